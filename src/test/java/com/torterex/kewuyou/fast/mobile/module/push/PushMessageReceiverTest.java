/*
 * Drives the push path from start to finish. push hands a type and order number to the push
 * service, and the test then watches several results: the MediaPlayers created through
 * ShadowMediaPlayer, the latest toast, the order status kept in the test backend's state, and the
 * bytes the network printers receive. Each test logs in first so the main screen is running, and
 * @After unregisters it from EventBus.
 */
package com.torterex.kewuyou.fast.mobile.module.push;

import android.net.Uri;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.JsonObject;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.Shop;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.ConfigManager;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.Printer;
import com.torterex.kewuyou.fast.mobile.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J20 Incoming online order: push message → NotifyEvent → sound, auto-accept and tickets. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest extends Shop {
    /**
     * One shadow per MediaPlayer created, in order, so its size is the number of sounds started.
     */
    private final List<ShadowMediaPlayer> played = new ArrayList<>();
    private MainActivity main;

    @Before
    public void listenToSounds() {
        // ShadowMediaPlayer rejects a data source with no registered info. Each sound gets a 100
        // ms duration and no preparation delay.
        for (int raw : new int[]{R.raw.door_open, R.raw.mt, R.raw.dispatcher_task_cancel}) {
            ShadowMediaPlayer.addMediaInfo(sound(raw), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
    }

    @After
    public void leaveTheMainScreen() {
        EventBus.getDefault().unregister(main); // EventBus outlives the test
    }

    private static DataSource sound(int raw) {
        // Builds the android.resource URI of a raw sound, which the played players' data sources
        // are compared against.
        return DataSource.toDataSource(App.getContext(), Uri.parse("android.resource://" + App.getContext().getPackageName() + "/" + raw));
    }

    private static void push(String type, String no) {
        PushServiceFactory.getCloudPushService().deliver(App.getContext(), type, no);
    }

    @Test
    public void aPushedInsideOrderRingsAndIsAcceptedAndPrintedOnce() throws Exception {
        // Saves auto network printers for the front and the kitchen; whatever each is sent
        // collects in its buffer.
        ByteArrayOutputStream front = netPrinter("前台");
        ByteArrayOutputStream kitchen = netPrinter("后厨");
        Printer cook = new PrinterDao().queryPrinterByNoteType("后厨").get(0);
        cook.isPrintBothDish = true; // one kitchen ticket for the whole order
        new PrinterDao().update(cook);
        // With inside-order auto-accept on, a pushed dinner order is confirmed without any tap.
        ConfigManager.getInstance().setInsideOrderAutoAccept(true);
        main = loginToMain();
        // The same state object is read for the status later and reset at the second push.
        JsonObject order = server.state().getAsJsonArray("online_orders").get(0).getAsJsonObject();

        push("dinner", "W20240601001");
        waitUntil(() -> "接单成功".equals(toast()));
        assertEquals("confirmed", order.get("status").getAsString());
        // Exactly one sound, the door sound, started for the first push.
        assertEquals(1, played.size());
        assertEquals(sound(R.raw.door_open), played.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, played.get(0).getState());
        waitUntil(() -> new String(front.toByteArray(), Charset.forName("GB2312")).contains("堂食订单"));
        waitUntil(() -> new String(kitchen.toByteArray(), Charset.forName("GB2312")).contains("W20240601001"));

        // Resets the order to pending and pushes it again. It rings a second time, but it must
        // stay pending, since the order is accepted and printed only once.
        order.addProperty("status", "pending");
        push("dinner", "W20240601001");
        waitUntil(() -> played.size() == 2);
        // The sleep, then one pass of the main looper, lets any late reply land before the status
        // is checked.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals("pending", order.get("status").getAsString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void outsideOrdersRingByTypeAndWaitWhenTheirAutoAcceptIsOff() throws Exception {
        ConfigManager.getInstance().setInsideOrderAutoAccept(true);
        main = loginToMain();
        // Delivery orders ring with their own sounds, and a cancel rings another sound. Only
        // inside auto-accept is on, so the order must stay pending.
        push("delivery_mt", "W20240601001");
        push("cancel_delivery_mt", "W20240601001");
        waitUntil(() -> played.size() == 2);
        assertEquals(sound(R.raw.mt), played.get(0).getDataSource());
        assertEquals(sound(R.raw.dispatcher_task_cancel), played.get(1).getDataSource());
        // Gives a late accept request time to arrive and be handled before the status is read.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals("pending", server.state().getAsJsonArray("online_orders").get(0).getAsJsonObject().get("status").getAsString());
    }
}
