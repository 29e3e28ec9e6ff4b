/*
 * Tests the print history screen with two network printers: one has a `PrinterSink` listening at
 * its address and one has nothing listening until later. A cash checkout records three jobs. The
 * history, opened from main-menu item 6, lists them newest first, filters them by printer through
 * a spinner, and reprints a failed job. Once a sink listens at the kitchen address, the reprint
 * succeeds and its row turns successful.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.Shop;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrintHistoryDao;
import com.torterex.kewuyou.fast.mobile.module.PrintManagerTest;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.Printer;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.PrinterSink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27 Print history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintManagerTest.BtPrinter.class)
public class PrintHistoryActivityTest extends Shop {

    static String row(RecyclerView rows, int i, int id) {
        // Measuring and laying out makes the list create its row views, so child `i` is the `i`-th
        // row only while the list sits unscrolled at the top; 2000 pixels is tall enough for all
        // three.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return ((TextView) rows.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void theHistoryListsJobsNewestFirstFiltersByPrinterAndAReprintOfAFailedOneTurnsItSucceeded() throws Exception {
        PrinterSink front = new PrinterSink("127.0.0.61");
        PrintManagerTest.printer("网络", "127.0.0.61", "前台", "80mm", 1);
        Printer kitchen = PrintManagerTest.printer("网络", "127.0.0.62", "后厨", "80mm", 1); // switched off
        MainActivity main = loginToMain();
        PrintManagerTest.checkoutByCash(main, 0);
        waitUntil(() -> PrintHistoryDao.getInstance().queryAll().size() == 3); // kitchen, front, built-in
        Thread.sleep(100);

        GridView menu = main.findViewById(R.id.grid_menu);
        waitUntil(() -> menu.getAdapter() != null);
        menu.performItemClick(null, 6, 6);
        PrintHistoryActivity history = Robolectric.buildActivity(PrintHistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = history.findViewById(R.id.rv_print_history);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Order numbers 3, 2, 1 show the newest job on top. The top row (the front printer)
        // succeeded, while the oldest row, the kitchen's, failed since nothing listened at its
        // address.
        assertEquals("3 2 1", row(rows, 0, R.id.tv_print_history_ordernum) + " " + row(rows, 1, R.id.tv_print_history_ordernum)
                + " " + row(rows, 2, R.id.tv_print_history_ordernum));
        assertEquals("好味快餐 成功 失败", row(rows, 0, R.id.tv_print_history_title) + " "
                + row(rows, 0, R.id.tv_print_history_status) + " " + row(rows, 2, R.id.tv_print_history_status));

        Spinner printers = history.findViewById(R.id.sp_printers);
        // Selects the spinner entry whose printer id is the kitchen's. Idling the looper
        // afterwards lets the screen refilter before the list is read.
        for (int i = 0; i < printers.getCount(); i++) {
            if (((Printer) printers.getItemAtPosition(i)).id == kitchen.id) {
                printers.setSelection(i);
            }
        }
        shadowOf(history.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("失败", row(rows, 0, R.id.tv_print_history_status));

        PrinterSink kitchenSink = new PrinterSink("127.0.0.62"); // switched on
        // Tapping the row asks for confirmation; OK sends the job again. The printed text must
        // show the reprint marker within its first 20 characters, then the order number and the
        // dish.
        rows.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        waitUntil(() -> kitchenSink.jobs().size() == 1);
        assertTrue(kitchenSink.text(0), kitchenSink.text(0).matches("(?s).{0,20}（重打单）.*牌号：1.*鸡腿饭.*"));
        waitUntil(() -> "成功".equals(row(rows, 0, R.id.tv_print_history_status)));
        click(history, R.id.iv_print_history_close);
        CatalogueTest.close(history);
        assertFalse(EventBus.getDefault().isRegistered(history)); // closed, it hears no later reprint
        front.stop();
        kitchenSink.stop();
    }
}
