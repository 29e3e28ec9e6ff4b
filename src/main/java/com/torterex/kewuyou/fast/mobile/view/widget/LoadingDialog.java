/*
 * Shows a single, app-wide loading dialog with a looping animation that the back key cannot close.
 * getDialog builds a new dialog on each call. showDialog closes the dialog held in a static field,
 * then builds and shows a new one, and dismissDialog closes it. Failures to show or dismiss are
 * printed and swallowed.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torterex.kewuyou.fast.mobile.R;

/*
 * 加载框
 *
 */

public class LoadingDialog {

    /**
     * Static, so the whole app shares one loading dialog at a time.
     */
    private static Dialog mDialog;
    private static ImageView spaceshipImage;

    /**
     * A null context returns null. Otherwise each call inflates a new layout, starts its animation
     * and overwrites spaceshipImage.
     */
    public static Dialog getDialog(Context context) {

        if (context == null)
            return null;

        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_loading, null); //得到加载view
        spaceshipImage = (ImageView) layout.findViewById(R.id.img);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.loading_dialog_anim);  //加载动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog_style);

        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        return loadingDialog;
    }

    /**
     * Each call closes the dialog still held, then builds a new one and keeps it in mDialog.
     */
    public static void showDialog(Context mContext) {
        dismissDialog();
        // A null context leaves mDialog null, so nothing is shown.
        mDialog = getDialog(mContext);
        if (mDialog != null) {
            try {
                mDialog.show();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    public static void dismissDialog() {
        // mDialog is not cleared after dismissal, so it holds the dismissed dialog until the next
        // showDialog replaces it.
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }
}
