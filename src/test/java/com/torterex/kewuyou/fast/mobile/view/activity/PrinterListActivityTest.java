/*
 * Tests the printer list and printer settings screens. Network, Bluetooth and USB printers are
 * added through the settings rows; each row opens a dialog filled by `dialogText`, `dialogRadio`
 * or `pick`. The tests check what `PrinterDao` stored, then edit, delete and refuse duplicates.
 * Receipts and shift reports are printed through the Bluetooth shadow or the `UsbPrinter` shadow,
 * which records each bulk write. `@Before` removes every printer but the built-in one, because the
 * database persists across the tests of the class.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.suke.widget.SwitchButton;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.Shop;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;
import com.torterex.kewuyou.fast.mobile.module.PrintManagerTest;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.Printer;

import java.nio.charset.Charset;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23 Printers (and J26 on a USB printer). */
@RunWith(RobolectricTestRunner.class)
public class PrinterListActivityTest extends Shop {

    @Before
    public void keepOnlyTheBuiltInPrinter() { // the database lives on across the tests of a class
        // Printers typed "内置" (built-in) are kept; every other printer is deleted by id.
        for (Printer printer : new PrinterDao().queryAll()) {
            if (!printer.type.equals("内置")) {
                new PrinterDao().deleteById(printer.id);
            }
        }
    }

    @Test
    public void addANetworkPrinterEditAndDeleteIt() {
        MainActivity main = loginToMain();
        GridView menu = main.findViewById(R.id.grid_menu);
        waitUntil(() -> menu.getAdapter() != null);
        // Main-menu item 5 opens the printer list.
        menu.performItemClick(null, 5, 5);
        Intent opened = shadowOf(main).getNextStartedActivity();
        ActivityController<PrinterListActivity> shown = Robolectric.buildActivity(PrinterListActivity.class, opened).setup();
        PrinterListActivity list = shown.get();
        click(list, R.id.tv_add_net_print);
        PrinterSettingActivity setting = Robolectric.buildActivity(PrinterSettingActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        dialogText(setting, R.id.rl_print_name, "后厨一号");
        dialogText(setting, R.id.rl_print_ip, "127.0.0.21");
        dialogRadio(setting, R.id.rl_print_spe, R.id.dialog_radio1); // 58mm
        dialogRadio(setting, R.id.rl_print_notetype, R.id.dialog_radio2); // 后厨
        dialogRadio(setting, R.id.rl_print_count, R.id.dialog_radio2); // 2份
        dialogRadio(setting, R.id.rl_print_font_size, R.id.dialog_radio3); // 大号
        ((SwitchButton) setting.findViewById(R.id.sb_print_both)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // its animation
        click(setting, R.id.tv_print_save);
        assertEquals("添加打印机成功", toast());
        Printer saved = new PrinterDao().getPrintersByType("网络").get(0);
        // Count 2 and size 1 are what the second count radio and the third font-size radio saved,
        // alongside the name, IP, paper width, note type and both-dishes switch.
        assertEquals("后厨一号 127.0.0.21 58mm 后厨 2 1 true", saved.name + " " + saved.ip + " " + saved.spe + " "
                + saved.notetype + " " + saved.count + " " + saved.size + " " + saved.isPrintBothDish);

        RecyclerView rows = list.findViewById(R.id.rv_net_print);
        // Pausing and resuming the list reloads it from the database, so the new printer shows up
        // in it.
        shown.pause().resume();
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals("后厨一号", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_print_name_item)).getText().toString());

        // The edit screen opens on the saved printer; saving it again updates the same id, with
        // the third count radio giving 3.
        rows.getChildAt(0).performClick(); // edit
        setting = Robolectric.buildActivity(PrinterSettingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("2份", ((TextView) setting.findViewById(R.id.tv_print_count)).getText().toString());
        dialogRadio(setting, R.id.rl_print_count, R.id.dialog_radio3);
        click(setting, R.id.tv_print_save);
        assertEquals("修改打印机成功", toast());
        assertEquals(3, new PrinterDao().getPrinterById(saved.id).count);

        // The delete icon asks for confirmation by printer name. OK removes the row from the
        // adapter and the printer from the database, so looking up its id returns null.
        rows.getChildAt(0).findViewById(R.id.iv_print_delete_item).performClick(); // delete
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定删除打印机:后厨一号?", ((TextView) ((ViewGroup) ask.findViewById(R.id.dialog_content)).getChildAt(0)).getText().toString());
        ask.findViewById(R.id.dialog_btn_ok).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(null, new PrinterDao().getPrinterById(saved.id));
    }

    @Test
    public void theBuiltInPrinterIsEditedAndDuplicatesRefused() throws Exception {
        // The built-in printer opens in the same settings screen under its own title, and the
        // change to 80mm is saved on it.
        PrinterListActivity list = Robolectric.buildActivity(PrinterListActivity.class).setup().get();
        click(list, R.id.rl_inner_printer);
        PrinterSettingActivity setting = Robolectric.buildActivity(PrinterSettingActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("内置打印机", ((TextView) setting.findViewById(R.id.tv_print_setting_title)).getText().toString());
        dialogRadio(setting, R.id.rl_print_spe, R.id.dialog_radio2); // 80mm
        click(setting, R.id.tv_print_save);
        assertEquals("修改打印机成功", toast());
        assertEquals("80mm", new PrinterDao().getInnerPrinter().spe);

        Printer first = Printer.getDefaultPrint("网络");
        first.name = "前台一号";
        first.ip = "127.0.0.22";
        // A network printer is stored straight through the DAO, so the screen must refuse both a
        // second printer with the same name and one with the same IP. Only that first printer
        // remains.
        new PrinterDao().add(first, 1);
        click(list, R.id.tv_add_net_print);
        setting = Robolectric.buildActivity(PrinterSettingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        dialogText(setting, R.id.rl_print_name, "前台一号");
        dialogText(setting, R.id.rl_print_ip, "127.0.0.23");
        click(setting, R.id.tv_print_save);
        assertEquals("请修改名称，以便区分其它打印机", toast());
        dialogText(setting, R.id.rl_print_name, "前台二号");
        dialogText(setting, R.id.rl_print_ip, "127.0.0.22");
        click(setting, R.id.tv_print_save);
        assertEquals("不能重复添加相同ip的打印机", toast());
        assertEquals(1, new PrinterDao().getPrintersByType("网络").size());
    }

    @Test
    @Config(shadows = PrintManagerTest.BtPrinter.class)
    public void aBluetoothPrinterTakesAPairedDevicesAddressAndPrintsTheReceiptThere() {
        // Two paired devices are offered. Choosing the second shows that the picked address is
        // stored, not just the first one listed. The checkout then prints the receipt to that
        // address through the Bluetooth shadow.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(
                adapter.getRemoteDevice("00:11:22:33:44:01"), adapter.getRemoteDevice("00:11:22:33:44:02"))));
        MainActivity main = loginToMain();
        PrinterListActivity list = Robolectric.buildActivity(PrinterListActivity.class).setup().get();
        click(list, R.id.tv_add_bt_print);
        PrinterSettingActivity setting = Robolectric.buildActivity(PrinterSettingActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.rl_print_bt_address).getVisibility());
        click(setting, R.id.rl_print_bt_address);
        pick("00:11:22:33:44:02");
        assertEquals("00:11:22:33:44:02", ((TextView) setting.findViewById(R.id.tv_print_bt_address)).getText().toString());
        click(setting, R.id.tv_print_save);
        assertEquals("添加打印机成功", toast());
        assertEquals("00:11:22:33:44:02", new PrinterDao().getPrintersByType("蓝牙").get(0).address);

        PrintManagerTest.checkoutByCash(main, 0);
        waitUntil(() -> PrintManagerTest.BtPrinter.textTo("00:11:22:33:44:02").contains("现金支付:22元"));
        String receipt = PrintManagerTest.BtPrinter.textTo("00:11:22:33:44:02");
        assertTrue(receipt, receipt.matches("(?s).*鸡腿饭 +22 +1 +22.*合计： +22.00.*"));
    }

    /** Taps the item of the latest list dialog that reads the text. */
    private static void pick(String text) {
        // Lays the dialog's list out so its rows exist. Every row whose title matches is clicked,
        // not just the first; only rows that fit in 1000 × 1000 are searched.
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i).findViewById(R.id.md_title)).getText().toString().equals(text)) {
                items.getChildAt(i).performClick();
            }
        }
    }

    /** The attached printer: each bulk transfer it gets, in order. */
    @Implements(UsbDeviceConnection.class)
    public static class UsbPrinter extends ShadowUsbDeviceConnection {
        /**
         * Static and synchronized, because printing happens off the test thread and the list
         * outlives a single test.
         */
        static final List<byte[]> TRANSFERS = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            // An endpoint's direction is the high bit of its address, so 0x82 is IN and 0x01 is
            // OUT.
            if (endpoint.getDirection() != UsbConstants.USB_DIR_OUT) {
                return -1; // the printer's status channel takes no writes
            }
            // Only the first `length` bytes are kept, and the whole length is reported as written.
            TRANSFERS.add(Arrays.copyOf(buffer, length));
            return length;
        }
    }

    @Test
    @Config(shadows = UsbPrinter.class)
    public void aUsbPrinterIsPickedFromTheAttachedDevicesAndPrintsTheShiftReportInItsCopies() {
        // A printer-class interface with one bulk OUT and one bulk IN endpoint of 64 bytes. The
        // device's product id, 4660, is what the saved printer stores as its device name.
        UsbInterface printerPort = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        printerPort.setEndpoints(new Parcelable[]{new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x82, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)}); // out, then in: bidirectional
        UsbConfiguration configuration = new UsbConfiguration(1, "", 0, 0);
        configuration.setInterfaces(new Parcelable[]{printerPort});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0416, 4660, 0, 0, 0, "", "", "1.0",
                new UsbConfiguration[]{configuration}, "", false, false, false, false, false).build(new IUsbSerialReader.Default());
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // The device is registered with permission granted, so the app can open it without asking.
        shadowOf(usb).addOrUpdateUsbDevice(device, true);

        MainActivity main = loginToMain();
        PrinterListActivity list = Robolectric.buildActivity(PrinterListActivity.class).setup().get();
        click(list, R.id.tv_add_net_print);
        PrinterSettingActivity setting = Robolectric.buildActivity(PrinterSettingActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Choosing USB from the type list shows the device-name row. Saving without a device name
        // is refused.
        click(setting, R.id.rl_print_type);
        pick("USB");
        assertEquals(View.VISIBLE, setting.findViewById(R.id.rl_print_usb_devicename).getVisibility());
        click(setting, R.id.tv_print_save);
        assertEquals("设备名称不能为空", toast());
        dialogRadio(setting, R.id.rl_print_usb_devicename, 52843860); // the one attached device
        dialogRadio(setting, R.id.rl_print_count, R.id.dialog_radio2); // 2份
        click(setting, R.id.tv_print_save);
        assertEquals("添加打印机成功", toast());
        assertEquals("4660", new PrinterDao().getPrintersByType("USB").get(0).deviceName);

        HandOverActivity hand = Robolectric.buildActivity(HandOverActivity.class).setup().get();
        // Waiting for an order count of 0 means the handover screen has loaded. With printing
        // ticked, signing out prints the shift report. Two copies arrive as two identical bulk
        // writes, and the first is decoded as GB2312 to check its heading and cashier.
        waitUntil(() -> "0".equals(((TextView) hand.findViewById(R.id.tv_order_count)).getText().toString()));
        click(hand, R.id.cb_handover_print);
        click(hand, R.id.btn_signout);
        waitUntil(() -> UsbPrinter.TRANSFERS.size() == 2);
        String report = new String(UsbPrinter.TRANSFERS.get(0), Charset.forName("GB2312"));
        assertTrue(report, report.matches("(?s).*交接班报表.*收银员 +小王.*"));
        assertArrayEquals(UsbPrinter.TRANSFERS.get(0), UsbPrinter.TRANSFERS.get(1));
    }

    /**
     * Name and IP rows both open a dialog whose single text field is `tv_print_ip_setting`. The
     * text is set there and confirmed with OK.
     */
    private static void dialogText(PrinterSettingActivity setting, int row, String text) {
        click(setting, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.tv_print_ip_setting)).setText(text);
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
    }

    /**
     * The radio id must exist in the latest dialog, which is the one the row opened. The choice is
     * then confirmed with OK.
     */
    private static void dialogRadio(PrinterSettingActivity setting, int row, int radio) {
        click(setting, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(radio).performClick();
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
    }
}
