package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.IViewFinder

/** Finder of the keyboard panel's views; getRootView is the panel root. */
interface IInputViewFinder : IViewFinder
