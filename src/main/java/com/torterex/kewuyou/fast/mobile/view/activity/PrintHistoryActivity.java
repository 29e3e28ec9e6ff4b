/*
 * Shows the stored print history in reverse of the order the DAO returns, with a spinner that
 * filters it by printer. onCreate binds the views, then initViewAndData loads all history and the
 * printer list, placing an all-printers entry with id -1 at the top. Each spinner selection
 * reloads the history for that printer's id through refreshHistoryListById. The activity is
 * registered on the default EventBus from onCreate to onDestroy, and a reprint event reloads the
 * list for the printer currently selected.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrintHistoryDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;
import com.torterex.kewuyou.fast.mobile.module.event.ReprintSucceedEvent;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.PrintHistoryBean;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.Printer;
import com.torterex.kewuyou.fast.mobile.view.adapter.PrinterHistoryAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrintHistoryActivity extends BaseActivity {

    ImageView ivPrintHistoryClose;
    Spinner spPrinters;
    TextView tvIsempty;
    RecyclerView rvPrintHistory;
    private PrinterHistoryAdapter historyAdapter;
    private PrintHistoryDao historyDao = new PrintHistoryDao();
    private List<PrintHistoryBean> historyList = new ArrayList<>();
    private ArrayAdapter<Printer> printerAdapter;
    private ArrayList<Printer> printers = new ArrayList<>();
    /**
     * -1 is the id of the all-printers entry, and is also the value used if a reprint event
     * arrives before any selection.
     */
    private int curPrinterID = -1;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.activity_print_history);
        // Paired with unregister in onDestroy, so the bus stops delivering events to this activity
        // once it is destroyed.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initViewAndData();
    }


    private void initViewAndData() {
        historyList = historyDao.queryAll();
        // Reverses the DAO's order, so the record the DAO lists last appears at the top.
        Collections.reverse(historyList);
        historyAdapter = new PrinterHistoryAdapter(this, historyList);
        rvPrintHistory.setAdapter(historyAdapter);
        rvPrintHistory.setLayoutManager(new LinearLayoutManager(this));
        // The empty-state text shows only when no history exists, e.g. zero records make it
        // VISIBLE.
        tvIsempty.setVisibility(historyList.size() > 0 ? View.GONE : View.VISIBLE);
        PrinterDao printerDao = new PrinterDao();
        printers = printerDao.queryAll();
        Printer allPrinter = new Printer();
        allPrinter.id = -1;
        allPrinter.name = "所有打印机";
        // Putting the all-printers entry at index 0 keeps spinner positions equal to indices in
        // printers, which onItemSelected relies on.
        printers.add(0, allPrinter);
        // ArrayAdapter shows each Printer through its toString.
        printerAdapter = new ArrayAdapter<Printer>(this, android.R.layout.simple_spinner_item, printers);
        printerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPrinters.setAdapter(printerAdapter);
        spPrinters.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: choosing position 0 stores -1 and reloads the history with printer id
                // -1.
                curPrinterID = printers.get(position).id;
                refreshHistoryListById(curPrinterID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void refreshHistoryListById(int printerID) {
        // historyList is replaced by a new query result, so the adapter has to be handed the new
        // list through refresh.
        historyList = historyDao.queryByPrinterId(printerID);
        Collections.reverse(historyList);
        tvIsempty.setVisibility(historyList.size() > 0 ? View.GONE : View.VISIBLE);
        historyAdapter.refresh(historyList);

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_print_history_close:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this method on the main thread, so views can be updated here. The current
     * filter is kept, e.g. with printer id 3 selected, only that printer's history is reloaded.
     */
    public void onEventMainThread(ReprintSucceedEvent reprintSucceedEvent) {
        refreshHistoryListById(curPrinterID);
    }
}
