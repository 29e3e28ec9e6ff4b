/*
 * Shows a dialog that asks for a verification code and reports back through
 * OnInputVerificationCodeListener. The caller must assign mOnInputVerificationCodeListener before
 * the dialog is shown, because onCreate asks the listener to send a code right away. The send
 * button asks for a resend. The confirm button passes the trimmed input to the listener and closes
 * the dialog.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.torterex.kewuyou.fast.mobile.R;

/**
 * 输入验证码
 */
public class VerificationCodeDialog extends Dialog {
    EditText editVerificationCode;
    public Button btnSendCode;

    private Context mContext;
    public OnInputVerificationCodeListener mOnInputVerificationCodeListener;
    /**
     * The number of seconds shown on the send button. The constructor always replaces the default
     * of 60.
     */
    private int mCoutDownTime = 60;

    public VerificationCodeDialog(Context context, int couldDownTime) {
        super(context);
        this.mContext = context;
        this.mCoutDownTime = couldDownTime;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window background transparent so only the layout's own drawing is visible.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.dialog_verification_code);
        ButterKnife.bind(this);
        // The label is set once here. With a countdown of 30, the button reads "30s后可重发".
        btnSendCode.setText(mCoutDownTime + "s后可重发");
        if (mOnInputVerificationCodeListener != null) {
            mOnInputVerificationCodeListener.resendVerificationCode();
        }
    }

    /**
     * 获取验证码
     */
    public interface OnInputVerificationCodeListener {
        void getVerificationCode(String code);

        void resendVerificationCode();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send_code:
                //发送验证码
                if (mOnInputVerificationCodeListener != null) {
                    mOnInputVerificationCodeListener.resendVerificationCode();
                }
                break;
            case R.id.btn_input_confirm:
                //输入验证码
                String code = editVerificationCode.getText().toString().trim();
                // Input made only of spaces trims to empty and is rejected. The dialog closes only
                // when a listener is also set; otherwise the toast appears and the dialog stays
                // open.
                if (code.length() > 0 && mOnInputVerificationCodeListener != null) {
                    mOnInputVerificationCodeListener.getVerificationCode(code);
                    dismiss();
                } else {
                    MyToast.show(mContext, "会员验证码不能为空", false);
                }
                break;
        }
    }

}
