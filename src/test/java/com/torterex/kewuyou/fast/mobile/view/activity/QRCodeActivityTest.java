/*
 * Drives QR payment through the UI against the in-process backend. showQr goes from the pay screen
 * to the QR screen. The first test decodes the shown code, opens its URL as a customer would, and
 * waits for the screen to close and the server to record the payment. The second test clears the
 * server's pending payments and expects the screen to end with an error toast.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J16 QR pay: the customer's phone reads the QR shown and opens its page. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest extends Shop {

    /** Picks QR pay and taps pay: the QR screen, once its code is shown. */
    static QRCodeActivity showQr(PayActivity pay) {
        PayActivityTest.pickPayType(pay, "二维码支付");
        click(pay, R.id.tv_pay_action);
        QRCodeActivity qr = MemberLoginActivityTest.open(pay, QRCodeActivity.class);
        // The image is set later, so decoding before this point would find no drawable.
        waitUntil(() -> ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable() != null);
        return qr;
    }

    @Test
    public void theCustomerOpensTheQrPageAndThePaymentClosesTheOrder() throws Exception {
        PayActivity pay = PayActivityTest.toPay(loginToMain(), 0, 3);
        QRCodeActivity qr = showQr(pay);
        ImageView image = qr.findViewById(R.id.iv_qrcode);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Row-major ARGB ints with a stride equal to the width, the layout RGBLuminanceSource
        // expects.
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText();
        try (InputStream page = new URL(url).openStream()) {
            // The \A delimiter makes next() return the whole page as one token.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("支付成功"));
        }
        waitUntil(() -> {
            // Advancing the main looper's clock 3 seconds per round lets the screen's status poll
            // run without a real wait.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the polling interval
            return qr.isFinishing();
        });
        MemberLoginActivityTest.back(pay, qr);
        waitUntil(pay::isFinishing);
        // Items 0 and 3 total 34, so the recorded order must carry a 微信支付 payment of 34.0.
        waitUntil(() -> server.state().getAsJsonArray("orders").toString().contains("\"name\":\"微信支付\",\"price\":34.0"));
    }

    @Test
    public void aPaymentTheServiceNoLongerKnowsEndsTheWaitWithItsMessage() {
        QRCodeActivity qr = showQr(PayActivityTest.toPay(loginToMain(), 0));
        synchronized (server) { // the payment service drops the pending payment
            JsonObject pays = server.state().getAsJsonObject("pays");
            // The keys are copied first, because removing entries while iterating the live key set
            // could fail.
            new ArrayList<>(pays.keySet()).forEach(pays::remove);
        }
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            return qr.isFinishing();
        });
        assertEquals("订单不存在", toast());
    }
}
