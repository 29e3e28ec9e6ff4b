/*
 * Drives search, barcode adding and the cart screen through real activities under Robolectric.
 * Each step is checked against the cart table, read by CatalogueTest.cart(), and against labels on
 * the screens. Each test logs in to a MainActivity kept in a field and follows the activities it
 * starts with CatalogueTest.next(). It idles the main looper so posted work lands before each
 * assertion, and the closing hook pauses and destroys that main screen after every test. In the
 * checks, cart rows give unit prices while screens show totals, e.g. two units at 12 show as
 * ¥24.0.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.Shop;
import com.torterex.kewuyou.fast.mobile.view.widget.ScannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static com.torterex.kewuyou.fast.mobile.view.activity.CatalogueTest.cart;
import static com.torterex.kewuyou.fast.mobile.view.activity.CatalogueTest.minus;
import static com.torterex.kewuyou.fast.mobile.view.activity.CatalogueTest.next;
import static com.torterex.kewuyou.fast.mobile.view.activity.CatalogueTest.rowText;
import static com.torterex.kewuyou.fast.mobile.view.activity.CatalogueTest.tap;
import static com.torterex.kewuyou.fast.mobile.view.activity.CatalogueTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J7 search, J8 add by barcode, J9 cart screen (and J6 in it). */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends Shop {
    /**
     * Stays null if login fails, and CatalogueTest.close() skips null, so the closing hook never
     * fails on its own.
     */
    private MainActivity main;

    @After
    public void closeMain() {
        CatalogueTest.close(main);
    }

    /** Holds a finger on the row at index, past the long-press time, then lifts it. */
    static void longPress(ListView list, int index) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // laid out
        // getChildAt counts visible children, so the index matches the adapter position only while
        // the list is scrolled to its top.
        View row = list.getChildAt(index);
        // Touches 10 px in from the row's left edge and halfway down it, so the point falls inside
        // the row.
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling past the system long-press timeout, plus 200 ms slack, lets the list's pending
        // long-press check run while the finger is still down. The up event reuses the same down
        // time, so the pair reads as one gesture.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Lets work posted by the long press, such as removing a line, finish before the caller
        // asserts.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void searchFindsByNamePinyinAndBarcodeAndKeepsTheMainScreenRight() {
        main = loginToMain();
        click(main, R.id.iv_search_icon);
        SearchProductActivity search = next(main, SearchProductActivity.class);
        ListView found = search.findViewById(R.id.lv_prodcut);
        // "nc" finds the product by pinyin initials; the next two searches use a full barcode and
        // then a name.
        type(search, R.id.edt_search, "nc");
        assertEquals("奶茶", rowText(found, 0, R.id.tv_product_name));
        type(search, R.id.edt_search, "6900000001066");
        assertEquals("可乐", rowText(found, 0, R.id.tv_product_name));
        type(search, R.id.edt_search, "鸡翅");
        assertEquals(1, found.getAdapter().getCount());
        // Three taps then one minus leave 2 units, and 2 × 12 = ¥24.0 on main. This proves the
        // search screen writes to the same cart that main reads.
        tap(found, 0);
        tap(found, 0);
        tap(found, 0);
        minus(found, 0);
        assertEquals("2", rowText(found, 0, R.id.tv_product_count));
        assertEquals("炸鸡翅 2 12;", cart());
        assertEquals("2", text(main, R.id.tv_count));
        assertEquals("¥24.0", text(main, R.id.tv_real_price));
    }

    @Test
    public void scannerBroadcastAndScanGunAddTheProductOrSayNoneMatches() {
        main = loginToMain();
        // The scan broadcast carries the code under a "data" extra here and under "barcode" below.
        // Both must be accepted, which is why the second scan raises the line to 2.
        main.sendBroadcast(new Intent("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED").putExtra("data", "6900000001011"));
        ShadowLooper.idleMainLooper();
        assertEquals("鸡腿饭 已加入到购物车", toast());
        main.sendBroadcast(new Intent("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED").putExtra("barcode", "6900000001011"));
        ShadowLooper.idleMainLooper();
        assertEquals("鸡腿饭 2 22;", cart());

        // Each key below is tagged with an input device named as a USB barcode scanner.
        InputDevice gun = ShadowInputDevice.makeInputDeviceNamed("USB Barcode Scanner");
        for (char c : "6900000001042\n".toCharArray()) {
            // Maps a character to a key code: Enter for the newline, otherwise KEYCODE_0 plus the
            // digit, e.g. '4' gives KEYCODE_4. Only digits and a newline map correctly.
            int code = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + c - '0';
            // Sends down then up for every key, as hardware does. The cart check follows the whole
            // sequence ending in Enter, so the digits must be gathered into one code.
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                long now = SystemClock.uptimeMillis();
                KeyEvent key = new KeyEvent(now, now, action, code, 0);
                shadowOf(key).setDevice(gun);
                main.dispatchKeyEvent(key);
            }
        }
        assertEquals("鸡腿饭 2 22;炸鸡翅 1 12;", cart());

        // A code that matches no product raises the no-match toast.
        main.sendBroadcast(new Intent("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED").putExtra("data", "123"));
        ShadowLooper.idleMainLooper();
        assertEquals("找不到匹配的商品", toast());
    }

    @Test
    public void barcodeScreenAddsByCameraAndTypedCodeThenGoesToPayment() throws Exception {
        main = loginToMain();
        click(main, R.id.iv_scan);
        AddProForBarcodeActivity scan = next(main, AddProForBarcodeActivity.class);
        // The camera callback is a private field of ScannerView, so reflection pulls the listener
        // out and calls it as if the camera had read the code.
        Field listener = ScannerView.class.getDeclaredField("codeCaughtListener");
        listener.setAccessible(true);
        ((ScannerView.CodeCaughtListener) listener.get(scan.findViewById(R.id.scanner))).onCodeCaught("6900000001516");
        type(scan, R.id.et_input_barcode, "6900000001042");
        click(scan, R.id.bt_query_for_barcode);
        // A successful query clears the typed code so the next one starts empty; the unknown code
        // that follows only toasts.
        assertEquals("", text(scan, R.id.et_input_barcode));
        type(scan, R.id.et_input_barcode, "6900000009999");
        click(scan, R.id.bt_query_for_barcode);
        assertEquals("找不到匹配的商品", toast());
        ListView lines = scan.findViewById(R.id.list_product);
        assertEquals("奶茶(中杯)", rowText(lines, 0, R.id.tv_product_name));
        // ¥24.00 is the two lines on this screen, 12 + 12, shown with two decimals where main
        // shows one.
        assertEquals("¥24.00", text(scan, R.id.tv_real_price));
        assertEquals("2", text(main, R.id.tv_count));
        // Long-pressing the first line removes it, leaving only the wings line.
        longPress(lines, 0);
        assertEquals("炸鸡翅 1 12;", cart());

        click(scan, R.id.tv_goto_pay_activity);
        // Going to pay ends the barcode screen with a result. Handing that result code back to
        // main is what makes main start PayActivity.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(scan).getResultCode(), null);
        PayActivity pay = next(main, PayActivity.class);
        assertEquals("实收 ¥12.0", text(pay, R.id.tv_real_price));
    }

    @Test
    public void cartScreenListsLinesKeepsRemarksAndTakesAway() {
        main = loginToMain();
        ListView products = main.findViewById(R.id.list_product);
        click(main, R.id.layout_shopping_cart);
        // The cart screen stays open while the barcode screen and main's product list change the
        // cart, so its list must follow changes made elsewhere.
        ShopCartActivity cart = next(main, ShopCartActivity.class);
        ListView lines = cart.findViewById(R.id.list_product);
        click(cart, R.id.iv_scan);
        AddProForBarcodeActivity scan = next(cart, AddProForBarcodeActivity.class);
        type(scan, R.id.et_input_barcode, "6900000001011");
        click(scan, R.id.bt_query_for_barcode);
        // Finishing the barcode screen returns to the cart screen, whose first line is the scanned
        // product.
        scan.finish();
        assertEquals("鸡腿饭", rowText(lines, 0, R.id.tv_product_name));

        // Product 1 twice and product 3 once on main's list give three lines with the rice. The
        // second line totals 2 × 18 = ¥36.0 and the order 22 + 36 + 12 = ¥70.0.
        tap(products, 1);
        tap(products, 1);
        tap(products, 3);
        assertEquals(3, lines.getAdapter().getCount());
        assertEquals("¥36.0", rowText(lines, 1, R.id.tv_product_price));
        assertEquals("¥70.0", text(cart, R.id.tv_real_price));

        // Tapping a cart line opens a remark dialog; saving it fills that line's remark field.
        tap(lines, 1);
        Dialog remark = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) remark.findViewById(R.id.edt_remark)).setText("少辣");
        remark.findViewById(R.id.btn_remark).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("少辣", rowText(lines, 1, R.id.tv_remark));

        minus(lines, 1);
        assertEquals("1", rowText(lines, 1, R.id.tv_product_count));
        Dialog shown = ShadowDialog.getLatestDialog();
        // Removes the rice line, leaving 18 + 12 = ¥30.0 over two units.
        longPress(lines, 0);
        assertEquals(shown, ShadowDialog.getLatestDialog()); // the release taps no line
        assertEquals("牛肉面 1 18;炸鸡翅 1 12;", cart());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // laid out again, rows reused
        // Reads the on-screen child rather than a fresh adapter row. This checks that the view
        // which showed the remark is reset when reused for the wings line.
        View second = lines.getChildAt(1);
        assertEquals("炸鸡翅", ((android.widget.TextView) second.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.tv_remark).getVisibility());
        assertEquals("¥30.0", text(cart, R.id.tv_real_price));
        assertEquals("2", text(main, R.id.tv_count));

        // Checkout from the cart screen takes the remaining ¥30.0 to payment.
        click(cart, R.id.tv_goto_pay_activity);
        PayActivity pay = next(cart, PayActivity.class);
        assertEquals("实收 ¥30.0", text(pay, R.id.tv_real_price));

        // Clearing empties both the list and the table; the empty total shows with two decimals.
        click(cart, R.id.iv_clear);
        assertEquals(0, lines.getAdapter().getCount());
        assertEquals("¥0.00", text(cart, R.id.tv_real_price));
        assertEquals("", cart());
    }
}
