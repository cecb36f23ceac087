/*
 * Declares a comment-input ability whose implementers handle a publish click, given the entered
 * text, its extra structures and statistics parameters.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter

import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.ICmtAbility
import com.bytedance.awemeopen.apps.framework.comment.write.model.TextExtraStruct

interface PublishAbility : ICmtAbility {
  override fun abilityMessage(): String {
    return super.abilityMessage()
  }

  /**
   * Every argument is nullable, so implementations must handle null content, a null extra list and
   * null statistics parameters.
   */
  fun processClickPublishInternal(
    content: CharSequence?,
    textExtraList: List<TextExtraStruct>?,
    mobParams: CommentMobParameters?
  )
}
