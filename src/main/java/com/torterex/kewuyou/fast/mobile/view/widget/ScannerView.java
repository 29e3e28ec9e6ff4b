package com.torterex.kewuyou.fast.mobile.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Camera barcode scanner view. Stand-in: a plain view with no camera; a decoded code reaches the
 * registered CodeCaughtListener.
 */
public class ScannerView extends View {

    private boolean soundEnabled = true;
    private CodeCaughtListener codeCaughtListener;

    public ScannerView(Context context) {
        super(context);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
    }

    public void setCodeCaughtListener(CodeCaughtListener listener) {
        this.codeCaughtListener = listener;
    }

    public interface CodeCaughtListener {
        void onCodeCaught(String code);
    }
}
