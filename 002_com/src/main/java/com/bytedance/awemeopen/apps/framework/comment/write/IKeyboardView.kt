/*
 * Contract for a view that shows the keyboard panel by tag, hides it, and exposes it.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

interface IKeyboardView {
    fun isShowing(): Boolean

    fun hideView()

    fun showView(tag: String)

    fun getPanel(): IKeyboardInterface
}
