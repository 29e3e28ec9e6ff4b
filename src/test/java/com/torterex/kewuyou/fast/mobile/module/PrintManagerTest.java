package com.torterex.kewuyou.fast.mobile.module;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.Shop;
import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrintHistoryDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.Printer;
import com.torterex.kewuyou.fast.mobile.view.activity.HandOverActivity;
import com.torterex.kewuyou.fast.mobile.view.activity.MainActivity;
import com.torterex.kewuyou.fast.mobile.view.activity.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import stub.PrinterSink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24 order tickets, J25 server-composed tickets, J26 hand-over ticket. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintManagerTest.BtPrinter.class)
public class PrintManagerTest extends Shop {
    private final List<PrinterSink> sinks = new ArrayList<>();

    /** Robolectric's Bluetooth device whose RFCOMM sockets keep what the built-in/Bluetooth printer is sent. */
    @Implements(BluetoothDevice.class)
    public static class BtPrinter extends ShadowBluetoothDevice {
        static final List<ByteArrayOutputStream> JOBS = new ArrayList<>();
        static final List<String> ADDRESSES = new ArrayList<>(); // of each job
        static final List<BluetoothSocket> SOCKETS = new ArrayList<>(); // of each job
        @RealObject
        BluetoothDevice device;

        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class); // the shadow's own is one for all devices
            ByteArrayOutputStream job = new ByteArrayOutputStream();
            synchronized (JOBS) {
                JOBS.add(job);
                ADDRESSES.add(device.getAddress());
                SOCKETS.add(socket);
            }
            shadowOf(socket).setOutputStream(new PipedOutputStream() { // what the printer is sent, as written
                @Override
                public void write(byte[] b, int off, int len) {
                    synchronized (job) {
                        job.write(b, off, len);
                    }
                }

                @Override
                public void write(int b) {
                    synchronized (job) {
                        job.write(b);
                    }
                }
            });
            return socket;
        }

        static String text(int i) {
            ByteArrayOutputStream job = JOBS.get(i);
            synchronized (job) {
                return new String(job.toByteArray(), Charset.forName("GB2312"));
            }
        }

        /** What the device at the address was sent, all jobs in order. */
        public static String textTo(String address) {
            StringBuilder text = new StringBuilder();
            synchronized (JOBS) {
                for (int i = 0; i < JOBS.size(); i++) {
                    text.append(address.equals(ADDRESSES.get(i)) ? text(i) : "");
                }
            }
            return text.toString();
        }
    }

    public static Printer printer(String type, String ip, String noteType, String spe, int copies) throws Exception {
        Printer printer = Printer.getDefaultPrint(type);
        printer.name = noteType + ip;
        printer.ip = ip;
        printer.notetype = noteType;
        printer.spe = spe;
        printer.setCount(copies + "份");
        new PrinterDao().add(printer, 1);
        return printer;
    }

    PrinterSink sink(String ip) throws IOException {
        PrinterSink sink = new PrinterSink(ip);
        sinks.add(sink);
        return sink;
    }

    @Before
    public void dropNetworkPrinters() { // the database lives on across the tests of a class
        BtPrinter.JOBS.clear();
        BtPrinter.ADDRESSES.clear();
        BtPrinter.SOCKETS.clear();
        for (Printer printer : new PrinterDao().getPrintersByType("网络")) {
            new PrinterDao().deleteById(printer.id);
        }
    }

    @After
    public void stopSinks() throws IOException {
        for (PrinterSink sink : sinks) {
            sink.stop();
        }
    }

    public static void checkoutByCash(MainActivity main, int... taps) {
        ListView products = main.findViewById(R.id.list_product);
        for (int position : taps) {
            products.performItemClick(null, position, position);
        }
        click(main, R.id.tv_goto_pay_activity);
        Intent intent = shadowOf(main).getNextStartedActivity();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        type(pay, R.id.edt_real_in_money, "100");
        click(pay, R.id.tv_pay_action);
        waitUntil(pay::isFinishing);
    }

    @Test
    public void aCheckoutPrintsKitchenTicketsAndTheFrontReceiptOnEachAutoPrinter() throws Exception {
        PrinterSink kitchen = sink("127.0.0.31"), front = sink("127.0.0.32");
        printer("网络", "127.0.0.31", "后厨", "80mm", 1);
        printer("网络", "127.0.0.32", "前台", "58mm", 2);
        MainActivity main = loginToMain();
        checkoutByCash(main, 0, 3);
        waitUntil(() -> kitchen.jobs().size() == 1 && front.jobs().size() == 1 && BtPrinter.JOBS.size() == 1);
        String[] tickets = kitchen.text(0).split("\u001dVB\u0000"); // one cut ticket per item
        assertEquals(2, tickets.length);
        assertTrue(tickets[0], tickets[0].matches("(?s).*牌号：1.*打印序号：1.*鸡腿饭 +×1.*"));
        assertTrue(tickets[1], tickets[1].matches("(?s).*牌号：1.*打印序号：1.*炸鸡翅 +×1.*"));
        String receipt = front.text(0).split("\u001dVB\u0000")[0];
        assertEquals(receipt + "\u001dVB\u0000" + receipt + "\u001dVB\u0000", front.text(0)); // 2 copies
        String no = (String) server.state().getAsJsonArray("orders").get(0).getAsJsonObject()
                .getAsJsonObject("order_info").get("no").getAsString();
        assertTrue(receipt, receipt.matches("(?s).*好味快餐 #1.*订单号：" + no + ".*鸡腿饭 +22 +1 +22\n炸鸡翅 +12 +1 +12"
                + ".*合计： +34.00.*实收： +34.00.*优惠： +0.00.*现金支付:34元.*"));
        waitUntil(() -> BtPrinter.text(0).contains("现金支付:34元")); // the built-in printer, by Bluetooth
        assertTrue(BtPrinter.text(0).contains("订单号：" + no));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the queue lets the printer go after its job
        assertFalse(BtPrinter.SOCKETS.get(0).isConnected());

        checkoutByCash(main, 0); // the next order the same day, then on another day
        waitUntil(() -> kitchen.jobs().size() == 2);
        assertTrue(kitchen.text(1).matches("(?s).*牌号：2.*打印序号：2.*鸡腿饭.*"));
        SPUtils.put("print_order_day", "0");
        checkoutByCash(main, 0);
        waitUntil(() -> kitchen.jobs().size() == 3);
        assertTrue(kitchen.text(2).matches("(?s).*打印序号：1.*鸡腿饭.*"));
    }

    @Test
    public void anAutoAcceptedOrdersServerTicketsReachTheFrontAndTheNamedKitchenPrinter() throws Exception {
        PrinterSink front = sink("127.0.0.41"), kitchen = sink("127.0.0.42");
        printer("网络", "127.0.0.41", "前台", "58mm", 1);
        printer("网络", "127.0.0.42", "后厨", "80mm", 1);
        MainActivity main = loginToMain();
        main.autoConfirm("W20240601001");
        waitUntil(() -> front.jobs().size() == 1 && kitchen.jobs().size() == 3);
        assertTrue(front.text(0), front.text(0).matches("(?s).*好味快餐.*W20240601001.*牛肉面.*炸鸡翅.*可乐.*合计.*58.00.*"));
        String kitchenText = kitchen.text(0) + kitchen.text(1) + kitchen.text(2); // one connection each, in any order
        for (String line : new String[]{"牛肉面 +x2", "炸鸡翅 +x1", "可乐 +x2"}) {
            assertTrue(kitchenText, kitchenText.matches("(?s).*堂食订单 A3桌.*" + line + ".*"));
        }
    }

    @Test
    public void signingOutWithThePrintBoxTickedPrintsTheShiftReportOnTheFrontPrinters() throws Exception {
        PrinterSink front = sink("127.0.0.51");
        printer("网络", "127.0.0.51", "前台", "80mm", 1);
        MainActivity main = loginToMain();
        checkoutByCash(main, 0);
        waitUntil(() -> front.jobs().size() == 1 && BtPrinter.JOBS.size() == 1); // its receipt
        GridView menu = main.findViewById(R.id.grid_menu);
        waitUntil(() -> menu.getAdapter() != null);
        menu.performItemClick(null, 7, 7);
        HandOverActivity hand = Robolectric.buildActivity(HandOverActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView count = hand.findViewById(R.id.tv_order_count);
        waitUntil(() -> "1".equals(count.getText().toString()));
        int rows = PrintHistoryDao.getInstance().queryAll().size();
        click(hand, R.id.cb_handover_print);
        click(hand, R.id.btn_signout);
        waitUntil(() -> front.jobs().size() == 2 && BtPrinter.JOBS.size() == 2);
        String report = front.text(1);
        assertTrue(report, report.matches("(?s).*交接班报表.*收银员 +小王.*订单数 +1\n.*销售额 +22.00.*现金支付 +22.00.*"));
        waitUntil(() -> (BtPrinter.text(0) + BtPrinter.text(1)).contains("交接班报表")); // and on the built-in printer
        Thread.sleep(200);
        assertEquals(rows, PrintHistoryDao.getInstance().queryAll().size()); // the report is not an order's job
    }
}
