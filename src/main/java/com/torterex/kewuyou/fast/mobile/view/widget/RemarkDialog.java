/*
 * Lets the user edit a remark, prefilled with the existing text, and passes the trimmed result to
 * the listener on confirm. The views are built in onCreate, when the dialog is first shown, so
 * edtRemark is null until then.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.torterex.kewuyou.fast.mobile.R;

/**
 * 描述：备注对话框
 */
public class RemarkDialog extends Dialog {

    public OnRemarkConfirmClickListener mOnRemarkConfirmClickListener;
    EditText edtRemark;
    private Context mContext;
    private String remarkText;

    public RemarkDialog(Context context, OnRemarkConfirmClickListener onRemarkConfirmClickListener, String showRemarkText) {
        super(context);
        mContext = context;
        remarkText = showRemarkText;
        mOnRemarkConfirmClickListener = onRemarkConfirmClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window dialogWindow = getWindow();
        // Transparent window background lets the layout draw its own frame.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.dialog_remark);
        ButterKnife.bind(this);
        // showRemarkText must be non-null; text that trims to nothing leaves the field empty.
        if (remarkText.trim().length() > 0) {
            edtRemark.setText(remarkText.trim());
        }
    }

    public void onViewClicked() {
        // The listener must be non-null; it receives the trimmed text, which may be empty.
        mOnRemarkConfirmClickListener.setRemarkText(edtRemark.getText().toString().trim());
        dismiss();
    }


    public interface OnRemarkConfirmClickListener {
        void setRemarkText(String remark);
    }
}
