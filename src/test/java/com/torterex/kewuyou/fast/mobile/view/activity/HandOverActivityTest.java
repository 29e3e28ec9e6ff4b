/*
 * Runs the hand-over screen end to end against the server. A sale queued offline is synced when
 * the screen opens, the shift totals show, and signing out closes the shift, returns to login and
 * prints a report to the stream from netPrinter. A second test covers leaving without closing the
 * shift, and a shift closed on the server before sign-out, which must be refused with a toast and
 * no crash. Both tests reach the screen by the back key or a menu entry on main and build it from
 * the intent main started.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.Shop;
import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;
import com.torterex.kewuyou.fast.mobile.model.bean.BaseBean;
import com.torterex.kewuyou.fast.mobile.model.db.dao.DaoManager;
import com.torterex.kewuyou.fast.mobile.model.http.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 Hand over. */
@RunWith(RobolectricTestRunner.class)
public class HandOverActivityTest extends Shop {

    @Test
    public void backKeySyncsTheQueuedOrderShowsTheShiftAndSignsOutWithTheTicket() throws Exception {
        // Collects the bytes sent to the printer named 前台 so the report can be checked at the end.
        ByteArrayOutputStream front = netPrinter("前台");
        MainActivity main = loginToMain();
        // Nothing listens on loopback port 1, so the payment request fails and the order goes to
        // the offline table.
        SPUtils.put("server_url", "http://127.0.0.1:1"); // the network is down at checkout
        main.onScanSuccess("6900000001011");
        click(main, R.id.tv_goto_pay_activity);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        click(pay, R.id.tv_pay_action);
        waitUntil(pay::isFinishing);
        // Points requests back at the server before the hand-over screen opens and syncs the
        // queue.
        SPUtils.put("server_url", server.url());
        assertEquals(1, DaoManager.get().getOffLineOrderDao().queryAll().size());

        // The back key on main starts the hand-over screen instead of leaving.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        HandOverActivity hand = Robolectric.buildActivity(HandOverActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets the screen's delayed start-up work run before waiting on the sync toast.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil(() -> "订单同步完成".equals(toast()));
        TextView count = hand.findViewById(R.id.tv_order_count);
        waitUntil(() -> "1".equals(count.getText().toString()));
        // One order of 22 gives count 1 and sale 22.00, and the queue is empty once synced.
        assertEquals("22.00", ((TextView) hand.findViewById(R.id.tv_total_sale)).getText().toString());
        assertEquals("收银员：小王", ((TextView) hand.findViewById(R.id.tv_staff)).getText().toString());
        assertEquals(1, ((RecyclerView) hand.findViewById(R.id.rv_stat)).getAdapter().getItemCount());
        assertTrue(DaoManager.get().getOffLineOrderDao().queryAll().isEmpty());

        // Ticks printing before signing out so the report goes to the printer.
        click(hand, R.id.cb_handover_print);
        click(hand, R.id.btn_signout);
        waitUntil(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hand.isFinishing());
        JsonObject shift = server.state().getAsJsonArray("shifts").get(0).getAsJsonObject();
        assertTrue(shift.has("end_time"));
        // The printer stream is decoded as GB2312 to find the report title.
        waitUntil(() -> new String(front.toByteArray(), java.nio.charset.Charset.forName("GB2312")).contains("交接班报表"));
    }

    @Test
    public void exitKeepsTheShiftOpenAndAShiftClosedElsewhereIsRefusedWithoutCrashing() {
        MainActivity main = loginToMain();
        // Opens the screen from menu entry 7 and waits for its staff label, a sign that its data
        // has loaded.
        HandOverActivity hand = Robolectric.buildActivity(HandOverActivity.class, openMenu(main, 7)).setup().get();
        TextView staff = hand.findViewById(R.id.tv_staff);
        waitUntil(() -> staff.getText().length() > 0);
        click(hand, R.id.btn_exit);
        assertTrue(hand.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        JsonObject shift = server.state().getAsJsonArray("shifts").get(0).getAsJsonObject();
        // Exit, unlike sign-out, leaves the shift without an end time.
        assertFalse(shift.has("end_time"));

        MainActivity back = loginToMain(); // the same shift goes on
        assertEquals(1, server.state().getAsJsonArray("shifts").size());
        back.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        HandOverActivity again = Robolectric.buildActivity(HandOverActivity.class, shadowOf(back).getNextStartedActivity()).setup().get();
        TextView staffAgain = again.findViewById(R.id.tv_staff);
        waitUntil(() -> staffAgain.getText().length() > 0);
        // Closes the shift on the server directly by its report number, while the screen still
        // shows it open.
        BaseBean closed = HttpRequest.syncPost("https://www.pos-api.example/FastApi/loginOut",
                Collections.singletonMap("report_no", shift.get("report_no").getAsString()), BaseBean.class);
        assertEquals("0", closed.getErrcode());
        click(again, R.id.btn_signout);
        // Sign-out on the closed shift gets the expired-session message and the screen stays, with
        // main starting nothing.
        waitUntil(() -> "登录已失效，请重新登录".equals(toast()));
        assertFalse(again.isFinishing());
        assertNull(shadowOf(back).getNextStartedActivity());

        // Clears earlier toasts so the next wait needs a new one.
        ShadowToast.reset();
        // Built with no intent at all, the screen must still come up, show the message and keep
        // its order count at 0.
        HandOverActivity refused = Robolectric.buildActivity(HandOverActivity.class).setup().get();
        waitUntil(() -> "登录已失效，请重新登录".equals(toast()));
        assertEquals("0", ((TextView) refused.findViewById(R.id.tv_order_count)).getText().toString());
    }
}
