package com.torterex.kewuyou.fast.mobile.view.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.suke.widget.SwitchButton;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.Shop;
import com.torterex.kewuyou.fast.mobile.app.utils.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J21 Settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends Shop {

    @Test
    public void menuItem8SwitchesAutoAcceptAndTheSwitchesStayAfterARestart() {
        MainActivity main = loginToMain();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, openMenu(main, 8)).setup().get();
        SwitchButton inside = setting.findViewById(R.id.sb_auto_accept_inside);
        assertFalse(inside.isChecked());
        tap(inside);
        assertTrue(ConfigManager.getInstance().insideOrderAutoAccept());
        assertFalse(ConfigManager.getInstance().outsideOrderAutoAccept());
        click(setting, R.id.iv_etting_close);
        assertTrue(setting.isFinishing());

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_auto_accept_inside)).isChecked());
        SwitchButton outside = again.findViewById(R.id.sb_auto_accept_outside);
        assertFalse(outside.isChecked());
        tap(outside);
        assertTrue(ConfigManager.getInstance().outsideOrderAutoAccept());
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
