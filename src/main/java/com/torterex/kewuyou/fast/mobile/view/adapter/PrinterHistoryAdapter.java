/*
 * Shows the print history, one row per PrintHistoryBean with its id, title, time and a red status
 * for failed records, and lets the user reprint a record after confirming in a RecycleDialog. On
 * confirm the printer is looked up by the record's printer id, a bold reprint header sized for a
 * 58mm or 80mm writer is placed before the saved bytes, and the result is queued on the network,
 * USB or Bluetooth queue that matches the printer's type. Each queue also gets the record's copy
 * count and the bean itself, which is first marked as a reprint.
 */
package com.torterex.kewuyou.fast.mobile.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.PrintHistoryBean;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.Printer;
import com.torterex.kewuyou.fast.mobile.module.printer.bt.BtPrintQueue;
import com.torterex.kewuyou.fast.mobile.module.printer.net.NetPrintQueue;
import com.torterex.kewuyou.fast.mobile.module.printer.usb.USBPrintQueue;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterUtils;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterWriter;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterWriter58mm;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterWriter80mm;
import com.torterex.kewuyou.fast.mobile.view.widget.MyToast;
import com.torterex.kewuyou.fast.mobile.view.widget.RecycleDialog;

import java.util.List;

public class PrinterHistoryAdapter extends BaseRecyclerViewAdapter<PrinterHistoryAdapter.PrinterHistoryHolder,PrintHistoryBean> {

    public PrinterHistoryAdapter(Context context, List<PrintHistoryBean> data) {
        super(context, data);
    }

    @Override
    public PrinterHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_print_history, parent, false);
        return new PrinterHistoryHolder(v);
    }

    @Override
    public void onBindViewHolder(PrinterHistoryHolder holder, final int position) {
        // The status text is only changed for failed records and never reset here, so holders are
        // kept out of recycling; a reused holder would otherwise keep another row's red failure
        // text.
        holder.setIsRecyclable(false);
        holder.printNum.setText(data.get(position).id+"");
        holder.printTitle.setText(data.get(position).title);
        holder.printTime.setText(data.get(position).printTime);
        if (data.get(position).savestatus.equals("失败")){
            holder.printState.setText("失败");
            holder.printState.setTextColor(0xffFF0000);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAckDialog(position);
            }
        });
    }

    private void showAckDialog(final int position) {
        new RecycleDialog(getContext(), RecycleDialog.REPRINT_ALERT, new RecycleDialog.OnCompleteListener() {
            @Override
            public void OnComplete(String text, int id) {
                PrintHistoryBean historyBean =data.get(position);
                // The printer is read fresh from the database, so a printer deleted after printing
                // yields null and is handled below.
                Printer printer = new PrinterDao().getPrinterById(historyBean.printerID);
                //打印机可能被删除
                if (printer==null){
                    MyToast.show(context,"找不到该打印机");
                    return;
                }
                PrinterWriter printText=null;
                byte[] append =null;
                try {
                     // The 80mm writer is the default; only a spe value of exactly "58mm" switches
                     // to the 58mm writer.
                     printText = new PrinterWriter80mm();
                    if (printer.spe.equals("58mm")){
                         printText = new PrinterWriter58mm();
                    }
                    printText.setFontSize(1);
                    printText.setEmphasizedOn();
                    printText.print("（重打单）");
                    printText.printLineFeed();
                    byte[] data = printText.getData();
                    append = new byte[historyBean.data.length + data.length];
                    // The header bytes come first and the saved print data second, so the reprint
                    // marker is printed at the top of the slip.
                    append = PrinterUtils.mergerByteArray(data, historyBean.data);
                }catch (Exception e){
                    MyToast.show(context,"打印数据丢失");
                    e.printStackTrace();
                }
                // Set before the type check, so the bean is flagged even when the printer type
                // matches none of the branches and nothing is queued.
                historyBean.isReprint = true;
                if (printer.type.equals("网络")) {
                    String ip = printer.ip;
                    if (append!=null&&!TextUtils.isEmpty(ip)) {
                        // The ip comes from the current printer record but the port from the
                        // printer copy stored in the history bean; a non-numeric port makes
                        // Integer.parseInt throw NumberFormatException.
                        NetPrintQueue.getQueue(getContext(),ip, Integer.parseInt(historyBean.printer.port)).add(append,historyBean.printer.count, historyBean);
                    }else {
                        NetPrintQueue.getQueue(getContext(),historyBean.printer.ip, Integer.parseInt(historyBean.printer.port)).add(historyBean.data, historyBean.printer.count, historyBean);
                    }

                } else if (printer.type.equals("USB")) {
                    String deviceName = printer.deviceName;
                    // Uses the current device name when it is set and the header was built,
                    // otherwise the device name stored with the history record and the bare saved
                    // bytes.
                    if (append!=null&&!TextUtils.isEmpty(deviceName)) {
                        USBPrintQueue.getQueue(getContext(),deviceName).add(append,historyBean.printer.count, historyBean);
                    }else{
                        USBPrintQueue.getQueue(getContext(),historyBean.printer.deviceName).add(historyBean.data, historyBean.printer.count, historyBean);
                    }

                } else if (printer.type.equals("内置")||printer.type.equals("蓝牙")) {
                    String address=printer.address;
                    if (append!=null&&!TextUtils.isEmpty(address)){
                        BtPrintQueue.getQueue(getContext(),address).add(append,historyBean.printer.count, historyBean);
                    }else {
                        BtPrintQueue.getQueue(getContext(),historyBean.printer.address).add(historyBean.data, historyBean.printer.count, historyBean);
                    }
                }
            }
        },"确定重打此条记录? 序号："+data.get(position).id);
    }

    /**
     * Holds the four text views of one history row.
     */
    public class PrinterHistoryHolder extends RecyclerHolder {
        public TextView printNum;
        public TextView printTitle;
        public TextView printTime;
        public TextView printState;

        public PrinterHistoryHolder(View v) {
            super(v);
            printNum = (TextView) v.findViewById(R.id.tv_print_history_ordernum);
            printTitle = (TextView) v.findViewById(R.id.tv_print_history_title);
            printTime = (TextView) v.findViewById(R.id.tv_print_history_create_time);
            printState = (TextView) v.findViewById(R.id.tv_print_history_status);
        }
    }
}
