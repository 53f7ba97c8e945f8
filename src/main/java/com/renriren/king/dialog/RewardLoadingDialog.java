/*
 * Wraps an AlertDialog that shows a full-width, centred Lottie loading animation, which a touch
 * outside does not cancel. The constructor inflates the view, show attaches it and plays the
 * animation, and hide dismisses and stops it; with a null activity nothing is created and both
 * calls do nothing.
 */
package com.renriren.king.dialog;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.renriren.king.R;

/**
 * 加载过程等待弹窗
 */
public class RewardLoadingDialog {

    /**
     * Set only by bindLayout, so it stays null when the constructor receives a null activity,
     * which makes show a no-op.
     */
    private Activity activity;
    private AlertDialog dialog;
    private View loadingView;

    private LottieAnimationView animationView;

    public RewardLoadingDialog(Activity activity) {
        if (activity != null) {
            dialog = new AlertDialog.Builder(activity).create();
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            dialog.setCanceledOnTouchOutside(false);
            bindLayout(activity, R.layout.custom_dialog_reward_loading);

        }
    }

    private void bindLayout(Activity activity, int resId) {
        this.activity = activity;
        loadingView = activity.getLayoutInflater().inflate(resId, null);
        animationView = loadingView.findViewById(R.id.anim_ad_loading);
    }

    /**
     * 展示对话框
     */
    public void show() {
        if (dialog != null && activity != null) {
            // Skips showing when the activity is finishing, since the dialog would attach to a
            // window that is being torn down.
            if (activity.isFinishing()) return;
            if (!dialog.isShowing()) {
                dialog.show();
                // The custom view is set after show because AlertDialog installs its own content
                // when first shown, which would replace a view set earlier.
                dialog.setContentView(loadingView);

                if (animationView != null) {
                    animationView.playAnimation();
                }

                Window window = dialog.getWindow();
                Display display = window.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = window.getAttributes();
                // Stretching the window to the display width lets the transparent dialog span the
                // screen horizontally.
                params.width = display.getWidth();
                params.gravity = Gravity.CENTER;
                window.setAttributes(params);
            }
        }
    }

    /**
     * 隐藏对话框
     */
    public void hide() {
        if (null != dialog) {
            dialog.dismiss();
        }
        if (animationView != null) {
            animationView.cancelAnimation();
        }

    }

}
