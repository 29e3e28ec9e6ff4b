/*
 * Shows a message in a custom toast layout through one shared static Toast, so each call swaps a
 * freshly inflated view and new settings into that same instance.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torterex.kewuyou.fast.mobile.R;

public class MyToast {
    private static Toast toast;

    public static void show(Context context, String str, boolean isLong) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        ((TextView) toastRoot.findViewById(R.id.toast_text)).setText(str);
        if (toast == null) {
            // Created with the application context, since it is held in a static field.
            toast = new Toast(context.getApplicationContext());
        }

        // Gravity is reset on every call because showTop leaves its offsets on the shared toast.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    public static void showTop(Context context, String str, boolean isLong) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        ((TextView) toastRoot.findViewById(R.id.toast_text)).setText(str);
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        }

        // Offsets are pixels from the centre: 830 to the right and 380 upward.
        toast.setGravity(Gravity.CENTER, 830, -380);
        toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * Defaults to a short duration.
     */
    public static void show(Context context, String str) {
        show(context, str, false);
    }
}
