/*
 * Shows the printer list screen. initView attaches an adapter over an initially empty list, and
 * onResume reloads the network printers from PrinterDao each time the screen comes to the front,
 * so changes made in the settings screen appear on return. Taps on the fixed rows and add buttons,
 * and list-item taps reported by the adapter through onClick, all open PrinterSettingActivity.
 * Each such launch carries one printerID_extra string, holding either a type key or a list
 * position.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.Printer;
import com.torterex.kewuyou.fast.mobile.view.adapter.PrintListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PrinterListActivity extends BaseActivity implements PrintListAdapter.OnViewCheckedListener {
    ImageView ivPrintSettingClose;
    RelativeLayout rlInnerPrinter;
    RelativeLayout rlNetPrinter;
    RecyclerView rvNetPrint;
    TextView tvAddBtPrint;
    public boolean isModified;
    TextView tvAddNetPrint;
    private PrintListAdapter netPrintListAdapter;

    private List<Printer> netPrinterList = new ArrayList<>();
    private PrinterDao printerDao = new PrinterDao();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_printer_list);
        // Binding must follow setContentView because the views are looked up in that layout, and
        // initView needs rvNetPrint to be non-null.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        netPrintListAdapter = new PrintListAdapter(this, netPrinterList);
        rvNetPrint.setAdapter(netPrintListAdapter);
        rvNetPrint.setLayoutManager(new LinearLayoutManager(this));
        rvNetPrint.setNestedScrollingEnabled(false);
        // Where App.isM1Device is true, the built-in printer row is hidden, so its click case
        // cannot be reached.
        if (App.isM1Device()) {
            rlInnerPrinter.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This type key is the same one the network row and its add button send to the settings
        // screen.
        List<Printer> printers = printerDao.getPrintersByType("网络");
        netPrintListAdapter.refresh(printers);
    }

    public void onViewClicked(View view) {
        Intent intent = new Intent();
        intent.setClass(this, PrinterSettingActivity.class);

        // Unlisted ids do nothing, and the close case finishes without using the prepared intent.
        switch (view.getId()) {
            case R.id.iv_print_setting_close:
                finish();
                break;
            case R.id.rl_inner_printer:
                intent.putExtra("printerID_extra", "内置");
                startActivity(intent);
                break;

            case R.id.rl_net_printer:
            case R.id.tv_add_net_print:
                intent.putExtra("printerID_extra", "网络");
                startActivity(intent);
                break;

            case R.id.tv_add_bt_print:
                intent.putExtra("printerID_extra", "蓝牙");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(int position) {
        Intent intent = new Intent();
        intent.setClass(this, PrinterSettingActivity.class);
        // The position is sent as decimal text under the key the type buttons use; for example,
        // position 2 becomes "2".
        intent.putExtra("printerID_extra", position+"");
        startActivity(intent);
    }
}
