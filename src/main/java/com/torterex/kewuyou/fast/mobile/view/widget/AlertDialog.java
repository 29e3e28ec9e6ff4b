/*
 * Shows a simple title, hint, cancel and confirm dialog on top of BaseDialog. The constructor sets
 * the layout, binds the views and turns off the window animation. Callers chain the setters to
 * fill in text, then override onConfirm, onCancel or onClose to react to the buttons that
 * onViewClicked routes by view id.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torterex.kewuyou.fast.mobile.R;

public class AlertDialog extends BaseDialog {

    ImageView ivCloseAlert;

    TextView tvTitleAlert;
    TextView tvHintAlert;
    TextView tvCancelAlert;
    TextView tvConfirmAlert;

    public AlertDialog(Context context) {
        super(context);
        init();
    }

    /**
     * setContentView must run before ButterKnife.bind, because binding looks for the views inside
     * this layout.
     */
    private void init() {
        setContentView(R.layout.dialog_alert);
        ButterKnife.bind(this);

        cancelAnim();
    }

    /**
     * Cancel and confirm always dismiss after their hook runs. The close icon dismisses only
     * through onClose, so an override of onClose that does not call dismiss leaves the dialog
     * open.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_alert:
                onClose();
                break;
            case R.id.tv_cancel_alert:
                onCancel();
                dismiss();
                break;
            case R.id.tv_confirm_alert:
                onConfirm();
                dismiss();
                break;
        }
    }

    public void onClose() {
        dismiss();
    }

    //点击取消按钮执行的代码
    public void onCancel() {
        dismiss();
    }

    //设置Title
    public AlertDialog setTitle(String title) {
        tvTitleAlert.setText(title);
        return this;
    }

    //设置取消按钮文字
    public AlertDialog setCancelText(String cancel_text) {
        // Among the shown setters, this is the only one that makes the cancel view visible.
        tvCancelAlert.setVisibility(View.VISIBLE);
        tvCancelAlert.setText(cancel_text);
        return this;
    }

    //设置确认按钮文字
    public AlertDialog setConfirmlText(String confirm_text) {
        tvConfirmAlert.setText(confirm_text);
        return this;
    }

    //设置提示文字
    public AlertDialog setHint(String hint) {
        tvHintAlert.setText(hint);
        return this;
    }

    //html提示文字
    public AlertDialog setHint(Spanned hint) {
        tvHintAlert.setText(hint);
        return this;
    }

    /**
     * TextView.setTextSize with a plain number reads the value as scaled pixels (sp).
     */
    public AlertDialog setHintTextSize(int size) {
        tvHintAlert.setTextSize(size);
        return this;
    }

    //点击确认按钮执行的代码
    public void onConfirm() {}
}
