/*
 * Edits one printer setting, chosen by style, and reports the new value through
 * OnCompleteListener. The constructor fills the shared dialog_print_setting shell with either a
 * radio layout of up to three options or a text field, preselects the option whose label equals
 * str, shows itself and then wires both buttons. OK reports the trimmed text for the name, IP and
 * port styles, or the checked radio label for the others; both buttons dismiss.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.view.activity.PrinterSettingActivity;

/**
 * 描述：打印配置对话框
 */
public class PrintSettingDialog extends Dialog {

    private OnCompleteListener onCompleteListener;
    public int[] ids = {R.id.dialog_radio1, R.id.dialog_radio2, R.id.dialog_radio3};
    /**
     * Set from the constructor argument and used by the OK handler to choose between text and
     * radio results.
     */
    public int style = -1;
    /**
     * Assigned only for the radio styles; rb3 only for count and font size.
     */
    public RadioButton rb1;
    public RadioButton rb2;
    public RadioButton rb3;
    private RadioGroup rg;
    private Button btOk;
    private EditText ip;
    private Button btCancel;
    private RelativeLayout dialogContent;
    private TextView title;

    /**
     * Styles without a case in the constructor, such as SETTING_FOOD_SORT, add no inner view.
     */
    public static final int SETTING_PRINT_USB_DEVICENAME = 0;
    public static final int SETTING_PRINT_IP = 1;
    public static final int SETTING_FOOD_SORT = 2;
    public static final int SETTING_PRINT_COUNT = 3;
    public static final int SETTING_PRINT_NOTETYPE = 4;
    public static final int SETTING_PRINT_FONTSIZE = 5;
    public static final int SETTING_PRINT_SPE = 6;
    public static final int SETTING_PRINT_NAME = 7;
    public static final int SETTING_PRINT_PORT = 8;
    public static final int SETTING_PRINT_DELETE = 9;


    /**
     * str is the current value; the text styles call str.length(), so it must be non-null there.
     */
    public PrintSettingDialog(Context context, int style, OnCompleteListener onCompleteListener, String str) {
        super(context);
        this.onCompleteListener = onCompleteListener;
        this.style = style;
        setContentView(R.layout.dialog_print_setting);
        btOk = (Button) findViewById(R.id.dialog_btn_ok);
        btCancel = (Button) findViewById(R.id.dialog_btn_cancel);
        dialogContent = (RelativeLayout) findViewById(R.id.dialog_content);
        title = (TextView) findViewById(R.id.dialog_title);
        switch (style) {
            case SETTING_PRINT_COUNT:
                //打印份数
                View.inflate(context, R.layout.dialog_inner_notetype_or_count_or_fontsize, dialogContent);
                title.setText("打印份数");
                rg = (RadioGroup) dialogContent.findViewById(R.id.dialog_radiogroup);
                rb1 = (RadioButton) dialogContent.findViewById(R.id.dialog_radio1);
                rb2 = (RadioButton) dialogContent.findViewById(R.id.dialog_radio2);
                rb3 = (RadioButton) dialogContent.findViewById(R.id.dialog_radio3);
                // Count and font size use a third option that the two-option styles leave alone.
                rb3.setVisibility(View.VISIBLE);
                rb1.setText("1份");
                rb2.setText("2份");
                rb3.setText("3份");
                break;
            case SETTING_PRINT_FONTSIZE:
                //打印字号大小
                View.inflate(context, R.layout.dialog_inner_notetype_or_count_or_fontsize, dialogContent);
                title.setText("字号大小");
                rg = (RadioGroup) dialogContent.findViewById(R.id.dialog_radiogroup);
                rb1 = (RadioButton) dialogContent.findViewById(R.id.dialog_radio1);
                rb2 = (RadioButton) dialogContent.findViewById(R.id.dialog_radio2);
                rb3 = (RadioButton) dialogContent.findViewById(R.id.dialog_radio3);
                rb3.setVisibility(View.VISIBLE);
                rb1.setText("小号");
                rb2.setText("中号");
                rb3.setText("大号");
                // For this style the context must be a PrinterSettingActivity, since it is cast to
                // read the current printer's note type; for "前台" the large size is hidden, leaving
                // two choices.
                if (((PrinterSettingActivity) context).currentPrint.notetype.equals("前台")) {
                    rb3.setVisibility(View.GONE);
                }
                break;
            // The note type keeps the labels defined in the layout.
            case SETTING_PRINT_NOTETYPE:
                //小票类型
                View.inflate(context, R.layout.dialog_inner_notetype_or_count_or_fontsize, dialogContent);
                title.setText("小票类型");
                rg = (RadioGroup) dialogContent.findViewById(R.id.dialog_radiogroup);
                rb1 = (RadioButton) dialogContent.findViewById(R.id.dialog_radio1);
                rb2 = (RadioButton) dialogContent.findViewById(R.id.dialog_radio2);
                break;
            case SETTING_PRINT_SPE:
                //打印纸张规格
                View.inflate(context, R.layout.dialog_inner_notetype_or_count_or_fontsize, dialogContent);
                title.setText("打印纸张规格");
                rg = (RadioGroup) dialogContent.findViewById(R.id.dialog_radiogroup);
                rb1 = (RadioButton) dialogContent.findViewById(R.id.dialog_radio1);
                rb2 = (RadioButton) dialogContent.findViewById(R.id.dialog_radio2);
                rb1.setText("58mm");
                rb2.setText("80mm");
                break;
            case SETTING_PRINT_NAME:
            case SETTING_PRINT_IP:
            case SETTING_PRINT_PORT:
                // Port is the fallback title, since only the name, IP and port styles reach this
                // branch.
                String value = SETTING_PRINT_NAME == style ? "打印机名称" : SETTING_PRINT_IP == style ? "打印机IP地址" : "打印机端口号";
                title.setText(value);
                View.inflate(context, R.layout.dialog_inner_ip_or_name, dialogContent);
                ip = (EditText) dialogContent.findViewById(R.id.tv_print_ip_setting);
                ip.setText(str);
                // Puts the cursor after the prefilled text.
                ip.setSelection(str.length());
                if (SETTING_PRINT_IP == style) {
                    String txt;
                    if (!TextUtils.isEmpty(App.getIpAdress(context))) {
                        txt = App.getIpAdress(context).substring(0, App.getIpAdress(context).lastIndexOf(".") + 1);
                    } else {
                        txt = str;
                    }
                    ip.setText(txt);
                    ip.setSelection(txt.length());
                }
                // Opens the keyboard with the dialog for the text styles.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;
            default:
                break;
        }
        // rg stays null for the text styles and unlisted styles, which skip preselection.
        if (rg != null) {
            // Reads the children at indices 0, 2 and 4 as radio buttons and checks the one whose
            // text equals str, so a saved "80mm" preselects that option.
            for (int i = 0; i < 5; i += 2) {
                if (((RadioButton) rg.getChildAt(i)).getText().equals(str)) {
                    ((RadioButton) rg.getChildAt(i)).setChecked(true);
                }
            }
        }

        show();

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCompleteListener != null) {
                    // The text styles report the field's trimmed content even when it is empty.
                    if (style == SETTING_PRINT_IP || style == SETTING_PRINT_NAME || style == SETTING_PRINT_PORT) {
                        onCompleteListener.OnComplete(ip.getText().toString().trim(), style);
                    } else {
                        // Radio styles report the checked button, which the preselection above
                        // supplies when str matched a label. With none checked nothing changes.
                        RadioButton radioButton = (RadioButton) dialogContent.findViewById(rg.getCheckedRadioButtonId());
                        if (radioButton != null) {
                            onCompleteListener.OnComplete(radioButton.getText().toString().trim(), style);
                        }
                    }

                }
                PrintSettingDialog.this.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintSettingDialog.this.dismiss();
            }
        });
    }

    /**
     * style is echoed so one listener can route the result to the right setting.
     */
    public interface OnCompleteListener {
        void OnComplete(String result, int style);
    }
}
