/*
 * Hands out the comment keyboard panel and keeps one PortraitKeyboardContainer in a weak reference
 * for reuse. Each request records the key tag and sets the page window to adjust nothing for the
 * soft keyboard. If the cached container's page owner has the same activity as the requester, the
 * cached container only gets the new argument. Otherwise a new container is built and initialised.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import android.view.Window
import android.view.WindowManager

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.volcengine.zeus.transform.ZeusTransformUtils

import java.lang.ref.WeakReference

internal object KeyboardDialogFactory {

    /**
     * Weak, so this singleton alone does not keep the container alive; when it is null or cleared,
     * the next request builds a new container.
     */
    var keyboardContainer: WeakReference<PortraitKeyboardContainer>? = null
    var currentKeyboardTag: String = "input"

    fun createKeyboard(
        pageOwner: AosPageOwner,
        argument: KeyboardParam,
        fragmentTag: String? = null
    ): IKeyboardInterface {
        return getKeyBoardView(pageOwner, argument, fragmentTag)
    }

    @JvmStatic
    fun getKeyTag(fragmentTag: String? = null): String {
        var keyTag = "input"
        if (fragmentTag.isNullOrEmpty().not()) {
            keyTag += fragmentTag
        }
        return keyTag
    }

    private fun getKeyBoardView(
        pageOwner: AosPageOwner,
        argument: KeyboardParam,
        fragmentTag: String?
    ): IKeyboardInterface {
        currentKeyboardTag = getKeyTag(fragmentTag)
        val window: Window? = ZeusTransformUtils.getWindow(
            ZeusTransformUtils.getActivity(pageOwner, "com.byted.saas.video"),
            "com.byted.saas.video"
        )
        // Adjust-nothing keeps the window from resizing or panning when the soft keyboard opens.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        if (keyboardContainer?.get() == null) {
            val container = PortraitKeyboardContainer(pageOwner)
            keyboardContainer = WeakReference(container)
            container.setArgument(argument)
            container.init()
            // Both build paths call setArgument before init; !! throws if the container returns no
            // panel.
            return container.getPanel()!!
        } else {
            val oldActivityString = ZeusTransformUtils.getActivity(
                pageOwner,
                "com.byted.saas.video"
            ).toString()
            // Activity of the cached container's current page owner, or null when there is none;
            // it is compared as a string with the requester's activity.
            val newActivityString = if (keyboardContainer != null && keyboardContainer?.get() != null && keyboardContainer?.get()?.getCurrentPageOwner() != null) {
                ZeusTransformUtils.getActivity(keyboardContainer?.get()?.getCurrentPageOwner()!!, "com.byted.saas.video").toString()
            } else {
                null
            }
            if (oldActivityString == newActivityString.toString()) {
                // 同一Activity实例，无需重建
                keyboardContainer?.get()?.setArgument(argument)
            } else {
                // 不同Activity实例，重建view
                val container = PortraitKeyboardContainer(pageOwner)
                keyboardContainer =
                    WeakReference(container)
                container.setArgument(argument)
                container.init()
                return container.getPanel()!!
            }
        }
        return keyboardContainer?.get()?.getPanel()!!
    }
}
