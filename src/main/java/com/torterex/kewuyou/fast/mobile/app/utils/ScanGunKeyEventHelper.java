/*
 * Rebuilds a barcode from the key events a scan gun types, one character per key-down. Shift
 * presses are tracked separately, so letters can be upper case even when the event's own meta
 * state shows no shift. Enter hands the collected text to the listener and empties the buffer. The
 * owner must forward every key event to analysisKeyEvent and call onDestroy when done.
 */
package com.torterex.kewuyou.fast.mobile.app.utils;

import android.view.KeyEvent;

/**
 * A scan gun types the code as key events and ends it with Enter. The characters are collected
 * and the whole code is handed to the listener on Enter.
 */
public class ScanGunKeyEventHelper {

    private final StringBuilder mBuffer = new StringBuilder();
    /**
     * True while a shift key is held, taken from the shift keys' own down and up events.
     */
    private boolean mCaps;
    private OnScanSuccessListener mListener;

    public void setOnBarCodeCatchListener(OnScanSuccessListener listener) {
        mListener = listener;
    }

    public void analysisKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            // Down sets and up clears the state, and the shift key itself adds no character.
            mCaps = event.getAction() == KeyEvent.ACTION_DOWN;
            return;
        }
        // Only key-down events add characters, so each key counts once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            String code = mBuffer.toString();
            // The buffer is emptied before the callback; a bare Enter gives an empty code, which
            // is dropped.
            mBuffer.setLength(0);
            if (code.length() > 0 && mListener != null) {
                mListener.onScanSuccess(code);
            }
            return;
        }
        char c = keyChar(event, mCaps || event.isShiftPressed());
        if (c != 0) {
            mBuffer.append(c);
        }
    }

    private char keyChar(KeyEvent event, boolean shift) {
        int keyCode = event.getKeyCode();
        // Letter key codes are contiguous: KEYCODE_C with shift gives 'C', without shift 'c'.
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            return (char) ((shift ? 'A' : 'a') + keyCode - KeyEvent.KEYCODE_A);
        }
        // Top-row digits count only without shift; a shifted digit goes to the key map and becomes
        // its symbol.
        if (!shift && keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            return (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
        }
        // Keypad digits are taken as digits whether or not shift is held.
        if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            return (char) ('0' + keyCode - KeyEvent.KEYCODE_NUMPAD_0);
        }
        // Keys with no character give 0, which analysisKeyEvent skips.
        return (char) event.getUnicodeChar(shift ? KeyEvent.META_SHIFT_ON : 0);
    }

    public void onDestroy() {
        mListener = null;
        mBuffer.setLength(0);
    }

    public interface OnScanSuccessListener {
        void onScanSuccess(String barcode);
    }
}
