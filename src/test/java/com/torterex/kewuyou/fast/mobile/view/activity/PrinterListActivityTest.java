package com.torterex.kewuyou.fast.mobile.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.Shop;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.Printer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J23 Printers. */
@RunWith(RobolectricTestRunner.class)
public class PrinterListActivityTest extends Shop {

    @Before
    public void keepOnlyTheBuiltInPrinter() { // the database lives on across the tests of a class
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
        assertEquals("后厨一号 127.0.0.21 58mm 后厨 2 1 true", saved.name + " " + saved.ip + " " + saved.spe + " "
                + saved.notetype + " " + saved.count + " " + saved.size + " " + saved.isPrintBothDish);

        RecyclerView rows = list.findViewById(R.id.rv_net_print);
        shown.pause().resume();
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals("后厨一号", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_print_name_item)).getText().toString());

        rows.getChildAt(0).performClick(); // edit
        setting = Robolectric.buildActivity(PrinterSettingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("2份", ((TextView) setting.findViewById(R.id.tv_print_count)).getText().toString());
        dialogRadio(setting, R.id.rl_print_count, R.id.dialog_radio3);
        click(setting, R.id.tv_print_save);
        assertEquals("修改打印机成功", toast());
        assertEquals(3, new PrinterDao().getPrinterById(saved.id).count);

        rows.getChildAt(0).findViewById(R.id.iv_print_delete_item).performClick(); // delete
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定删除打印机:后厨一号?", ((TextView) ((ViewGroup) ask.findViewById(R.id.dialog_content)).getChildAt(0)).getText().toString());
        ask.findViewById(R.id.dialog_btn_ok).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(null, new PrinterDao().getPrinterById(saved.id));
    }

    @Test
    public void theBuiltInAndABluetoothPrinterAndDuplicatesRefused() throws Exception {
        PrinterListActivity list = Robolectric.buildActivity(PrinterListActivity.class).setup().get();
        click(list, R.id.rl_inner_printer);
        PrinterSettingActivity setting = Robolectric.buildActivity(PrinterSettingActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("内置打印机", ((TextView) setting.findViewById(R.id.tv_print_setting_title)).getText().toString());
        dialogRadio(setting, R.id.rl_print_spe, R.id.dialog_radio2); // 80mm
        click(setting, R.id.tv_print_save);
        assertEquals("修改打印机成功", toast());
        assertEquals("80mm", new PrinterDao().getInnerPrinter().spe);

        click(list, R.id.tv_add_bt_print);
        setting = Robolectric.buildActivity(PrinterSettingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("添加打印机", ((TextView) setting.findViewById(R.id.tv_print_setting_title)).getText().toString());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.rl_print_bt_address).getVisibility());
        click(setting, R.id.tv_print_save);
        assertEquals("添加打印机成功", toast());
        assertEquals("蓝牙打印机", new PrinterDao().getPrintersByType("蓝牙").get(0).name);

        Printer first = Printer.getDefaultPrint("网络");
        first.name = "前台一号";
        first.ip = "127.0.0.22";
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

    private static void dialogText(PrinterSettingActivity setting, int row, String text) {
        click(setting, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.tv_print_ip_setting)).setText(text);
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
    }

    private static void dialogRadio(PrinterSettingActivity setting, int row, int radio) {
        click(setting, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(radio).performClick();
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
    }
}
