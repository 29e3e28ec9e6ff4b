package com.torterex.kewuyou.fast.mobile.view.activity;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15 Scan-to-pay: the camera stand-in reads the customer's payment code. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest extends Shop {

    /** Picks scan-to-pay and taps pay: the camera screen. */
    static ScanCodeActivity open(PayActivity pay) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PayActivityTest.pickPayType(pay, "刷码支付");
        click(pay, R.id.tv_pay_action);
        ScanCodeActivity scan = MemberLoginActivityTest.open(pay, ScanCodeActivity.class);
        ShadowLooper.idleMainLooper();
        return scan;
    }

    /** The camera reads the code; answers the stand-in's code field. */
    static TextView read(ScanCodeActivity scan, String code) {
        ViewGroup fragment = (ViewGroup) ((ViewGroup) scan.findViewById(R.id.main_frame)).getChildAt(0);
        ((TextView) fragment.getChildAt(0)).setText(code);
        fragment.getChildAt(1).performClick();
        return (TextView) fragment.getChildAt(0);
    }

    /** Opens the camera screen, lets it read the code and waits until it closes. */
    static ScanCodeActivity scan(PayActivity pay, String code) {
        ScanCodeActivity scan = open(pay);
        read(scan, code);
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the polling interval
            return scan.isFinishing();
        });
        MemberLoginActivityTest.back(pay, scan);
        return scan;
    }

    @Test
    public void aCodeWaitingForThePasswordIsPolledUntilPaid() {
        PayActivity pay = PayActivityTest.toPay(loginToMain(), 0, 0, 0, 0, 0); // 110, asks for the password
        scan(pay, "134567890123456789");
        assertEquals("支付完成", toast());
        waitUntil(() -> server.state().getAsJsonArray("orders").size() == 1);
        assertTrue(server.state().getAsJsonArray("orders").toString().contains("\"name\":\"微信支付\",\"price\":110.0"));
        waitUntil(pay::isFinishing);
    }

    @Test
    public void aCodeOfNoPaymentAppIsIgnoredAndTheCameraReadsAgain() {
        ScanCodeActivity scan = open(PayActivityTest.toPay(loginToMain(), 0));
        TextView code = read(scan, "991234567890123456");
        ShadowLooper.idleMainLooper();
        assertEquals("", code.getText().toString());
        assertFalse(scan.isFinishing());
    }

    @Test
    public void aRefusedCodeShowsTheServiceMessage() {
        PayActivity pay = PayActivityTest.toPay(loginToMain(), 0);
        scan(pay, "1012345");
        assertEquals("付款码无效，请顾客刷新付款码", toast());
        assertEquals(0, server.state().getAsJsonArray("orders").size());
    }
}
