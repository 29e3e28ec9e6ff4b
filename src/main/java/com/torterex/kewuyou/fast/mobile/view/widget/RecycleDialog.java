/*
 * Shows a message under the title "提示" in the shared dialog shell and hands that same message back
 * to the listener when OK is pressed. ALERT and REPRINT_ALERT behave identically; only the style
 * passed to the listener tells them apart. Any other style shows an empty content area, and OK
 * then only dismisses.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torterex.kewuyou.fast.mobile.R;

public class RecycleDialog extends Dialog {

    public static final int ALERT = 9;
    public static final int REPRINT_ALERT = 10;
    public TextView title;
    private OnCompleteListener onCompleteListener;
    private Button btOk;
    private Button btCancel;
    private RelativeLayout dialogContent;
    private int style;

    public RecycleDialog(Context context, int style, OnCompleteListener onCompleteListener, String str) {
        super(context);
        this.onCompleteListener = onCompleteListener;
        this.style = style;
        setContentView(R.layout.dialog_print_setting);
        btOk = (Button) findViewById(R.id.dialog_btn_ok);
        btCancel = (Button) findViewById(R.id.dialog_btn_cancel);
        dialogContent = (RelativeLayout) findViewById(R.id.dialog_content);
        title = (TextView) findViewById(R.id.dialog_title);
        TextView textView = new TextView(getContext());
        // Message text is sized at 20 dip.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        switch (style) {
            case ALERT:
                title.setText("提示");
                textView.setText(str);
                dialogContent.addView(textView);
                break;
            // Falls through into default, which does nothing, so this matches ALERT.
            case REPRINT_ALERT:
                title.setText("提示");
                textView.setText(str);
                dialogContent.addView(textView);
            default:
                break;
        }
        show();
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCompleteListener != null) {
                    // The callback gets the original str, not any text read back from the view.
                    if (style == ALERT) {
                        onCompleteListener.OnComplete(str, style);
                    } else if (style == REPRINT_ALERT) {
                        onCompleteListener.OnComplete(str, style);
                    }
                }
                // Dismisses whether or not a callback ran; cancel never calls the listener.
                RecycleDialog.this.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecycleDialog.this.dismiss();
            }
        });
    }

    public interface OnCompleteListener {
        Object obj = null;

        /**
         * Receives the shown message and the style the dialog was created with.
         */
        void OnComplete(String result, int style);
    }
}
