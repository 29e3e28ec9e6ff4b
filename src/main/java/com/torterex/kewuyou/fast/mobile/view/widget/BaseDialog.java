/*
 * Base dialog that drops the title bar and keeps the soft keyboard hidden. It adds toast helpers,
 * a show variant that sizes and centres the window as a fraction of the display, and a way to turn
 * off the window animation. show swallows any exception from the platform, so callers never see a
 * failed show.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.torterex.kewuyou.fast.mobile.R;

public class BaseDialog extends Dialog {

    protected Context mContext;

    /**
     * Only this constructor stores mContext, so the themed constructor leaves it null.
     */
    public BaseDialog(Context context) {
        super(context, R.style.loading_dialog_style);
        mContext = context;
        initDialog();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context,themeResId);
        initDialog();
    }

    /**
     * requestWindowFeature has to run before any content is set. Calling it here, inside the
     * constructor, puts it ahead of a subclass's setContentView.
     */
    private void initDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void toast(String status) {
        MyToast.show(getContext(), status);
    }

    public void toast(String status, boolean durationLong)
    {
        MyToast.show(getContext(), status, durationLong);
    }

    /**
     * 显示居中弹窗
     *
     * @param percentW 宽度占比
     * @param percentH 高度占比
     */
    public void show(float percentW, float percentH) {
        // 初始化对话框之后再获取对话框实例
        Display display = getWindow().getWindowManager().getDefaultDisplay();

        // With a transparent window background, only the layout's own shapes show.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // 获取window的相关属性
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Example: a 1080 by 1920 display with percentW 0.8 and percentH 0.5 gives a width of 864
        // and a height of 960. The int cast drops any fraction.
        p.height = (int) (display.getHeight() * percentH);
        p.width = (int) (display.getWidth() * percentW);
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);

        show();
    }

    /**
     * Sets the area behind the dialog to 70% dim and removes the enter and exit window animations.
     */
    protected void cancelAnim() {
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.7f);
            window.setWindowAnimations(0);
        }
    }

    @Override
    public void show() {
        // Any exception from showing is printed and swallowed, so the dialog may silently not
        // appear.
        try {
            super.show();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
