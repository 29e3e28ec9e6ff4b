/*
 * Number pad that writes key presses into one TextView chosen by setTextView and reports each
 * change through KeyboardOnClickListener. onClick routes by view id: digits and double zero append
 * or replace depending on tmpText and the current text, point adds a single dot, delete trims one
 * character, and confirm passes a one-second guard. setTextView must come before any key has an
 * effect, and the listener must be set before digit or delete keys are pressed, since those calls
 * have no null check.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torterex.kewuyou.fast.mobile.R;

/**
 * 输入数字键盘的类
 */
public class MyKeyboardView extends FrameLayout {

    private Context context;
    /**
     * Text colors of the current target before it was turned white, put back when another field is
     * chosen.
     */
    private ColorStateList originColor;
    private TextView textView;
    @BindView(R.id.tv_one)
    public TextView tvOne;
    @BindView(R.id.tv_two)
    public TextView tvTwo;
    @BindView(R.id.tv_three)
    public TextView tvThree;
    @BindView(R.id.tv_four)
    public TextView tvFour;
    @BindView(R.id.tv_five)
    public TextView tvFive;
    @BindView(R.id.tv_six)
    public TextView tvSix;
    @BindView(R.id.tv_seven)
    public TextView tvSeven;
    @BindView(R.id.tv_eight)
    public TextView tvEight;
    @BindView(R.id.tv_nine)
    public TextView tvNine;
    @BindView(R.id.tv_zero)
    public TextView tvZero;
    @BindView(R.id.tv_double_zero)
    public TextView tvDoubleZero;
    @BindView(R.id.keyboard_delete)
    public RelativeLayout keyboardDelete;// 删除按钮
    @BindView(R.id.keyboard_confirm)
    public LinearLayout keyboardConfirm;// "完成"
    @BindView(R.id.tv_point)
    public TextView tvPoint;// 小数点
    /**
     * Null means the next digit replaces the field's text; any non-null value makes digits append.
     */
    private String tmpText;
    private KeyboardOnClickListener mKeyboardOnClickListener;

    //快速点击判断
    private long lastClickTime = 0;

    public MyKeyboardView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Inflates the layout into this view first, since the binding looks the keys up among its
     * children.
     */
    private void init() {
        inflate(getContext(), R.layout.view_my_keyborad, this);
        ButterKnife.bind(this);
    }

    /**
     * Moves input to another field. The previous target is deselected and gets its saved colors
     * back; the new one is turned white and selected, and its first digit replaces its text.
     * textView must not be null.
     */
    public void setTextView(TextView textView) {
        tmpText = null;
        if (this.textView != null) {
            this.textView.setSelected(false);
            this.textView.setTextColor(originColor);
        }
        originColor = textView.getTextColors();
        textView.setTextColor(Color.WHITE);
        this.textView = textView;
        this.textView.setSelected(true);
    }

    @OnClick({R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six, R.id.tv_seven, R.id.tv_eight, R.id.tv_nine, R.id.tv_double_zero, R.id.tv_zero, R.id.tv_point, R.id.keyboard_delete, R.id.keyboard_confirm})
    public void onClick(View v) {
        // No key has any effect until setTextView has given a target.
        if (textView == null) {
            return;
        }
        switch (v.getId()) {
            //完成
            case R.id.keyboard_confirm:
                confirm();
                return;
            //退格键
            case R.id.keyboard_delete:
                // After trimming, an empty field is shown as "0" and tmpText is set, so the next
                // digit replaces that 0; e.g. "5" becomes "0", and pressing 7 then gives "7".
                backspace();
                String number = textView.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    number = "0";
                    textView.setText(number);
                    tmpText = number;
                }
                mKeyboardOnClickListener.onClickDelete(number);
                return;
            //双零
            case R.id.tv_double_zero:
                if (textView == null) {
                    return;
                }

                String s = textView.getText().toString();
                // Double zero is refused on an empty field, right after a new field is chosen, or
                // on "0"; otherwise it falls through and appends like a digit.
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(tmpText) || s.equals("0")) {
                    return;
                }
                break;
            //小数点
            case R.id.tv_point:
                if (textView == null) {
                    return;
                }

                String s1 = textView.getText().toString();
                //已经存在
                if (s1.contains(".")) {
                    return;
                }

                //不支持直接点击小数点
                if (s1.length() == 0) {
                    return;
                }
                textView.setText(textView.getText() + ".");
                // Setting tmpText to the text before the dot keeps it non-null, so the next digit
                // appends after the dot; no listener call is made for the dot.
                tmpText = s1;
                return;
        }

        if (textView != null) {
            String number = textView.getText().toString();
            if (number.contains(".")) {
                int index = number.indexOf(".");
                //小数点及其后的部分
                String decimalPart = number.substring(index, number.length());
                String newStr = "";
                // 已有两位小数时，用新输入的数字重新开始
                if (!TextUtils.isEmpty(decimalPart) && decimalPart.length() > 2) {
                    newStr = ((TextView) v).getText().toString();
                    textView.setText(newStr);
                    tmpText = newStr;
                } else {
                    newStr = ((TextView) v).getText().toString();
                    if (number.equals("0")) {
                        textView.setText(newStr);
                        tmpText = newStr;
                    } else {
                        if (tmpText != null) {
                            textView.setText(number + newStr);
                        } else {
                            textView.setText(newStr);
                            tmpText = newStr;
                        }
                    }
                }
            } else {
                String newStr = ((TextView) v).getText().toString();
                if (number.equals("0")) {
                    textView.setText(newStr);
                    tmpText = newStr;
                } else {
                    // With a field just chosen showing "25", tmpText is null and pressing 3 gives
                    // "3"; pressing 4 next gives "34".
                    if (tmpText != null) {
                        textView.setText(number + newStr);
                    } else {
                        textView.setText(newStr);
                        tmpText = newStr;
                    }
                }
            }

            //触发点击事件
            number = textView.getText().toString();
            // The listener gets the full text after the change, not the key pressed.
            mKeyboardOnClickListener.onClickNum(number);

        }
    }

    //完成
    private void confirm() {

        // Confirm presses less than 1000 ms after the last accepted one are ignored; lastClickTime
        // starts at 0, so the first press always passes.
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = curClickTime;

        // Unlike the digit and delete paths, confirm checks the listener for null.
        if (mKeyboardOnClickListener != null) {
            mKeyboardOnClickListener.onClickConfirm();
        }
    }

    //删除
    public void backspace() {
        // Public so callers can trim the field directly; called this way it does not notify the
        // listener or apply the "0" fallback.
        if (textView != null) {
            //为空，直接返回
            if (TextUtils.isEmpty(textView.getText().toString())) {
                return;
            }
            textView.setText(textView.getText().toString().substring(0, textView.getText().toString().length() - 1));
        }
    }

    public void setKeyboardOnClickListener(KeyboardOnClickListener keyboardOnClickListener) {
        this.mKeyboardOnClickListener = keyboardOnClickListener;
    }

    /**
     * onClickDelete receives the text after trimming, "0" when it became empty.
     */
    public interface KeyboardOnClickListener {
        void onClickNum(String num);

        void onClickConfirm();

        void onClickDelete(String num);
    }
}
