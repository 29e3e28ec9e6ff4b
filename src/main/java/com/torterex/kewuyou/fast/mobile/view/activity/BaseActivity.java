/*
 * Common base for the app's screens. It forces portrait with no title bar and offers shortcuts for
 * toasts, the loading dialog, parameter maps and null or empty checks. It also tracks whether the
 * screen is in the foreground between onResume and onPause. On every touch-down it hides the soft
 * keyboard when an EditText has focus and the touch lands outside that field.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torterex.kewuyou.fast.mobile.app.utils.ParamsMap;
import com.torterex.kewuyou.fast.mobile.view.widget.LoadingDialog;
import com.torterex.kewuyou.fast.mobile.view.widget.MyToast;

public class BaseActivity extends AppCompatActivity {

    private boolean isFront = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so subclasses call
        // setContentView only after this super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void statusBarLightMode() {
        // The light-status-bar flag makes status icons dark, and layout-fullscreen lets content
        // draw beneath the status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public void showLoadingDialog() {
        LoadingDialog.showDialog(this);
    }

    public void dismissLoadingDialog() {
        LoadingDialog.dismissDialog();
    }

    public void toast(String msg) {
        MyToast.show(this, msg);
    }

    public void toast(String msg, boolean isLong) {
        MyToast.show(this, msg, isLong);
    }

    public ParamsMap makeParams() {
        return new ParamsMap();
    }

    public ParamsMap makeParams(String key1, String value1) {
        return new ParamsMap().add(key1, value1);
    }

    protected boolean notNull(Object obj) {
        return !isNull(obj);
    }

    protected boolean isNull(Object obj) {
        return null == obj;
    }

    protected boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    protected boolean notEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public void verifyPermissions(Activity activity) {
        ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Asks for storage read, storage write and camera at once with request code 1; the answer
        // arrives through onRequestPermissionsResult.
        ActivityCompat.requestPermissions(
                activity,
                PERMISSIONS_STORAGE,
                REQUEST_EXTERNAL_STORAGE
        );
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The check runs before normal dispatch, so the touch still reaches the view under it
            // after the keyboard closes.
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the field's window position using strict bounds. For example,
     * a field at (40,200) sized 300×60 spans x 40–340 and y 200–260, so a touch at (500,230)
     * returns true, and a touch exactly on an edge also counts as outside. A null or non-EditText
     * focus returns false.
     */
    protected boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput(View token) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.showSoftInput(token, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     */
    public void hideSoftInput(View token) {
        if (token != null) {
            //关闭软键盘
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(token.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFront is true only while the activity is resumed.
        this.isFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isFront = false;
    }

    public boolean isFront() {
        return this.isFront;
    }
}
