package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog;

import android.animation.Animator;
import android.view.View;

/** A dialog that plays an exit animator on a view before it closes. */
public interface IInjectExitAnimatorDialog {
    void injectExitAnimator(Animator exitAnimator, View view);
}
