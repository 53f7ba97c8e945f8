/*
 * Builds and shows a full-screen update prompt over the current Activity. The constructor stores
 * the title, content and width and builds the view through createContentView, then sets the window
 * options and the dismiss listener. show places the prompt centered over the Activity's content
 * view and reports a show event. A click on cancel dismisses the prompt and reports the click. A
 * click on confirm reports it and hands control to UpdateDialogListener; this class does not
 * dismiss on confirm.
 */
package com.renriren.king.update;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renriren.king.R;
import com.renriren.king.utils.AdReporter;
import com.vallaria.ad.utils.DensityUtil;
import com.vallaria.ad.utils.StringUtil;

/**
 * 更新弹窗
 */
public class UpdatePopup extends PopupWindow implements View.OnClickListener {
    protected Context context;
    /**
     * Must be non-null once shown, because onClick calls it without a check.
     */
    private UpdateDialogListener listener;
    /**
     * The Activity's content view, used as the parent for showAtLocation in show; the
     * constructor's cast means the context must be an Activity.
     */
    private View rootView;

    protected TextView updateInfoView;
    protected TextView confirmView;
    protected View cancelView;
    public String content;
    public boolean forceUpdate;
    private String title;
    /**
     * Width in pixels used to cap the width of the update text.
     */
    public int screenWidth;

    public UpdatePopup(Context context,
                       String title,
                       String content,
                       int screenWidth,
                       PopupWindow.OnDismissListener onDismissListener,
                       UpdateDialogListener listener, boolean isForce) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;

        // forceUpdate is set false here whatever isForce is; isForce only reaches
        // createContentView, so onClick takes the onConfirmWithViews branch.
        forceUpdate = false;

        this.title = title;
        this.content = content;
        // screenWidth and content must be assigned before createContentView runs, because it
        // reads both to size and fill the text.
        this.screenWidth = screenWidth;
        // 1、获取根视图
        rootView = ((Activity) this.context).getWindow().getDecorView().findViewById(android.R.id.content);
        // 3、设置弹窗窗口
        View view = createContentView(LayoutInflater.from(context), isForce);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10.0f);
        }
        // An empty bitmap drawable gives the window a background without drawing anything visible.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        // Non-focusable, so key events such as back go to the Activity rather than to this window.
        setFocusable(false);
        setOnDismissListener(onDismissListener);
        setContentView(view);
        this.listener = listener;
    }

    /**
     * 创建弹窗视图
     *
     * @param inflater    LayoutInflater
     * @param forceUpdate 是否隐藏取消按钮
     * @return 弹窗视图
     */
    protected View createContentView(LayoutInflater inflater, boolean forceUpdate) {
        ConstraintLayout view = (ConstraintLayout) inflater.inflate(R.layout.pop_update, null);
        cancelView = view.findViewById(R.id.cancel_tv);
        // When forced, cancel is hidden and never gets this listener, leaving confirm as the only
        // clickable button.
        if (forceUpdate) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setOnClickListener(this);
        }
        updateInfoView = view.findViewById(R.id.update_info_tv);
        confirmView = view.findViewById(R.id.confirm_tv);
        confirmView.setOnClickListener(this);
        // 更新内容
        int maxUpdateInfoWidthValue = (int) (screenWidth * 0.8 - DensityUtil.dp2px(context, 52f));
        // This exact default message is centered; any other content keeps the layout's gravity.
        if (content.equals("使用最新版本  追求极致体验")) {
            updateInfoView.setGravity(Gravity.CENTER);
        }
        // Turns literal backslash-n pairs from the server into real line breaks before the text is
        // measured.
        content = content.replace("\\n", "\n");
        // The view is filled first so autoSplitText gets a view that already holds the text; its
        // result then replaces that text.
        updateInfoView.setText(content);

        updateInfoView.setText(StringUtil.autoSplitText(updateInfoView, maxUpdateInfoWidthValue, ""));
        return view;
    }

    /**
     * 视图点击
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                // Cancel closes the popup itself before reporting, while confirm leaves it open
                // for the listener.
                dismiss();
                // 弹窗取消
                AdReporter.reportEvent("report_pop_update_click_cancel");
                break;
            case R.id.confirm_tv:
                // 点击更新
                AdReporter.reportEvent("report_pop_update_click_ok");
                if (forceUpdate) {
                    listener.onConfirm();
                } else {
                    listener.onConfirmWithViews(confirmView, cancelView);
                }
                break;
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // 设置UpdatePopupWindow高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Height runs from the anchor's visible bottom to the bottom of the screen, e.g. 2340
            // - 300 = 2040 pixels for an anchor ending at y 300.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * 显示弹窗
     */
    public void show() {
        // 3、以指定坐标形式显示弹窗
        showAtLocation(rootView, Gravity.CENTER, 0, 0);
        AdReporter.reportEvent("report_pop_update_show");
    }

    /**
     * 弹窗监听
     * onConfirm / onConfirmWithViews：监听更新按钮点击
     */
    public interface UpdateDialogListener {
        void onConfirm();

        /**
         * Gets the confirm and cancel views so the caller can update them in place.
         */
        void onConfirmWithViews(TextView confirmBtn, View cancelBtn);
    }
}
