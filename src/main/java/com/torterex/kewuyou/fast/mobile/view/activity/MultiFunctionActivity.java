/*
 * Sends key events from most input devices to a barcode scan helper instead of normal key
 * handling. A subclass calls initScanGun to create the helper and receives results through
 * onScanSuccess, which does nothing unless overridden. Until initScanGun runs, every key event
 * takes the normal path.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.view.InputDevice;
import android.view.KeyEvent;

import com.torterex.kewuyou.fast.mobile.app.utils.ScanGunKeyEventHelper;

public abstract class MultiFunctionActivity extends BaseActivity implements ScanGunKeyEventHelper.OnScanSuccessListener {
    protected ScanGunKeyEventHelper mScanGunKeyEventHelper;

    protected void initScanGun() {
        mScanGunKeyEventHelper = new ScanGunKeyEventHelper();
        mScanGunKeyEventHelper.setOnBarCodeCatchListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        InputDevice device = e.getDevice();
        // Events with no device, from a device whose name contains "mtk", or from the devices
        // named "Virtual" or "soc:matrix-keypad" skip the helper and are handled normally.
        if (device != null && !device.getName().contains("mtk")) {
            String name = device.getName();
            if (!"Virtual".equals(name) && !"soc:matrix-keypad".equals(name)) {
                if (mScanGunKeyEventHelper != null) {
                    mScanGunKeyEventHelper.analysisKeyEvent(e);
                    // Returning true consumes the key, so no view receives keystrokes that go to
                    // the helper.
                    return true;
                }

                return super.dispatchKeyEvent(e);
            } else {
                return super.dispatchKeyEvent(e);
            }
        } else {
            return super.dispatchKeyEvent(e);
        }
    }


    @Override
    public void onScanSuccess(String barcode) {

    }

    @Override
    protected void onDestroy() {
        if (mScanGunKeyEventHelper != null) {
            mScanGunKeyEventHelper.onDestroy();
        }
        super.onDestroy();
    }


}
