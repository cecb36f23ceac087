package com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.interf

/** Something a part of the comment input offers to the other parts of the same page. */
interface IAbility
