/*
 * Gives every comment ability a default abilityMessage equal to its runtime class's simple name.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.arch.ability

import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.interf.IAbility

interface ICmtAbility : IAbility {
    fun abilityMessage():String{
        return this.javaClass.simpleName
    }
}
