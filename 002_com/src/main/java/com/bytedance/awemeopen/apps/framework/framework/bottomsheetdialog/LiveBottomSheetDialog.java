/*
 * Shows a no-title dialog whose dismiss and cancel can wait for an injected exit animation to
 * finish. injectExitAnimator stores an animator and an optional view. dismiss() and cancel() then
 * start that animator and reach the superclass close only from its end or cancel callback, hiding
 * the view first. cancel(), which back presses also reach, goes ahead only while the dialog is
 * showing, cancelable and set to close on outside touch. The two setters keep the flags for that
 * check in step. Detaching from the window drops the animator and its listeners.
 */
package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.bytedance.awemeopen.infra.base.log.AoLogger;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class LiveBottomSheetDialog extends AppCompatDialog implements IInjectExitAnimatorDialog {
    /**
     * Copy of the value last passed to setCancelable, kept here because cancel() checks it before
     * doing anything.
     */
    boolean cancelable = true;

    private boolean mCanceledOnTouchOutside = true;
    /**
     * False until setCanceledOnTouchOutside runs or the theme value has been read once; after that
     * mCanceledOnTouchOutside is returned as is.
     */
    private boolean mCanceledOnTouchOutsideSet;

    private Animator mExitAnimator = null;
    private View mTargetExitAnimationView = null;

    public LiveBottomSheetDialog(Context context, int theme) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video"), theme);
        // A window feature must be requested before any content is set, which is why this call
        // sits in the constructor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AoLogger.d("LiveBottomSheetDialog", "#onCreate");

        // From API 28 on, this keeps the window out of display cutout areas; older releases have
        // no such attribute, so the step is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void setCancelable(boolean newCancelable) {
        super.setCancelable(newCancelable);
        if (cancelable != newCancelable) {
            cancelable = newCancelable;
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean newCanceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(newCanceledOnTouchOutside);
        // Turning on outside-touch cancel also makes the dialog cancelable, since cancel() would
        // otherwise still return early on the cancelable check.
        if (newCanceledOnTouchOutside && !cancelable) {
            cancelable = true;
        }

        mCanceledOnTouchOutside = newCanceledOnTouchOutside;
        // Marks the value as explicit, so shouldWindowCloseOnTouchOutside stops reading it from
        // the theme.
        mCanceledOnTouchOutsideSet = true;
    }

    boolean shouldWindowCloseOnTouchOutside() {
        // Resolves the default lazily and only once: below API 11 it is plain true, otherwise the
        // theme's windowCloseOnTouchOutside attribute, with true when the theme leaves it out.
        if (!mCanceledOnTouchOutsideSet) {
            if (Build.VERSION.SDK_INT < 11) {
                mCanceledOnTouchOutside = true;
            } else {
                TypedArray a = ((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "com.byted.saas.video"), Context.class, "com.byted.saas.video")).obtainStyledAttributes(
                        new int[] {android.R.attr.windowCloseOnTouchOutside});
                mCanceledOnTouchOutside = a.getBoolean(0, true);
                a.recycle();
            }
            mCanceledOnTouchOutsideSet = true;
        }
        return mCanceledOnTouchOutside;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // With an animator injected, the real dismiss waits for its end or cancel callback; while
        // it runs, further dismiss calls are dropped so the close starts only once.
        if (mExitAnimator != null) {
            if (mExitAnimator.isRunning()) {
                return;
            }
            mExitAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mTargetExitAnimationView != null) {
                        mTargetExitAnimationView.setVisibility(View.GONE);
                    }
                    // The qualified super call skips this override, so the animator path is not
                    // entered again.
                    LiveBottomSheetDialog.super.dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (mTargetExitAnimationView != null) {
                        mTargetExitAnimationView.setVisibility(View.GONE);
                    }
                    LiveBottomSheetDialog.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mExitAnimator.start();
        } else {
            super.dismiss();
        }
    }

    @Override
    public void injectExitAnimator(Animator exitAnimator, View view) {
        this.mExitAnimator = exitAnimator;
        this.mTargetExitAnimationView = view;
    }

    @Override
    public void cancel() {
        // Outside-touch state is checked here too, so setCanceledOnTouchOutside(false) also turns
        // cancel() and back presses into no-ops.
        if (!cancelable || !isShowing() || !shouldWindowCloseOnTouchOutside()) {
            return;
        }
        if (mExitAnimator != null) {
            if (mExitAnimator.isRunning()) {
                return;
            }
            mExitAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mTargetExitAnimationView != null) {
                        mTargetExitAnimationView.setVisibility(View.GONE);
                    }
                    // The listener removes itself and the animator is cleared, so a later dismiss
                    // or cancel goes straight to the superclass.
                    animation.removeListener(this);
                    mExitAnimator = null;
                    LiveBottomSheetDialog.super.cancel();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (mTargetExitAnimationView != null) {
                        mTargetExitAnimationView.setVisibility(View.GONE);
                    }
                    animation.removeListener(this);
                    mExitAnimator = null;
                    LiveBottomSheetDialog.super.cancel();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mExitAnimator.start();
        } else {
            super.cancel();
        }
    }


    @Override
    public void onBackPressed() {
        // Sends Back through cancel() so the same guards and exit animation apply instead of the
        // default dialog handling.
        cancel();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mExitAnimator != null) {
            // Listeners are removed before the cancel so that onAnimationCancel does not fire and
            // close a dialog that is already detached.
            mExitAnimator.removeAllListeners();
            mExitAnimator.cancel();
            mExitAnimator = null;
        }
    }
}
