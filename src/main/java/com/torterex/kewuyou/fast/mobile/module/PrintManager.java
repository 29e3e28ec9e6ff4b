/*
 * Builds receipt byte data for orders, delivery orders and shift-handover reports, and sends it to
 * the printers stored through PrinterDao. Each public method first picks its printers, either by
 * note type ("前台" front desk, "后厨" kitchen) or by an id carried in each PrintData. It then submits
 * one task to the shared single-thread executor. That task chooses a 58mm or 80mm builder from
 * printer.spe and adds the bytes to a transport queue: NetPrintQueue by ip and port, BtPrintQueue
 * by address, or USBPrintQueue by deviceName. A printer prints only when the caller forces it or
 * its auto flag is set; many jobs also carry a PrintHistoryBean with the printer, title, reprint
 * flag and bytes.
 */
package com.torterex.kewuyou.fast.mobile.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.utils.DecimalUtil;
import com.torterex.kewuyou.fast.mobile.app.utils.QREncode;
import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;
import com.torterex.kewuyou.fast.mobile.model.bean.HandOverReportResult;
import com.torterex.kewuyou.fast.mobile.model.bean.OrderDetail;
import com.torterex.kewuyou.fast.mobile.model.bean.PrintData;
import com.torterex.kewuyou.fast.mobile.model.bean.SuspenseOrderDetail;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;
import com.torterex.kewuyou.fast.mobile.module.printer.CustomPrintData;
import com.torterex.kewuyou.fast.mobile.module.printer.DinnerPrintData;
import com.torterex.kewuyou.fast.mobile.module.printer.SuspenseOrderPrintData;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.PrintHistoryBean;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.Printer;
import com.torterex.kewuyou.fast.mobile.module.printer.bt.BtPrintQueue;
import com.torterex.kewuyou.fast.mobile.module.printer.net.NetPrintQueue;
import com.torterex.kewuyou.fast.mobile.module.printer.usb.USBPrintQueue;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One instance is shared through getInstance, so every print method uses the same PrinterDao field
 * and the same executor, and print tasks from all callers are processed one after another.
 */
public class PrintManager {

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static PrintManager instance;
    /**
     * Stored in PrintHistoryBean.type to tag the kind of document a job printed; print also
     * compares its type argument with TYPE_DINNER.
     */
    public static final int TYPE_DINNER = 0;
    public static final int TYPE_SUSPENSE = 5;

    /**
     * These values equal the Printer.notetype strings that the methods below compare against as
     * literals.
     */
    public static final String PRINT_FOREGROUND = "前台";
    public static final String PRINT_BACKGROUND = "后厨";
    public static final String PRINT_BOTH = "*";

    /**
     * Used by printForeground, PrintBackground and printHandOver; print and printSuspenseOrder
     * create their own PrinterDao objects.
     */
    private PrinterDao printerDao;

    private PrintManager() {
        printerDao = new PrinterDao();

    }

    /**
     * A single worker thread runs submitted tasks one at a time in submission order, so byte
     * building and queue adds happen off the caller's thread.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PrintManager getInstance() {
        if (instance == null) {
            instance = new PrintManager();
        }
        return instance;
    }

    /**
     * Prints a dinner order to every printer of noteType. Network printers print only when type is
     * TYPE_DINNER, and front-desk and kitchen printers get different layouts. Bluetooth and
     * built-in printers get only the front-desk layout. Printers of any other type get nothing.
     */
    @Deprecated
    public void print(final Context aContext, final int type, final OrderDetail orderDetail
            , final String noteType, final boolean force, final boolean isReprint) {//type 0:点菜单

        try {

            // If no printer matches, nothing is scheduled; exceptions from the lookup are caught
            // at the bottom of the method.
            final List<Printer> printers = new PrinterDao().getPrintersByNoteType(noteType);// 获取所有该单据的打印设备

            if (printers.size() > 0) {
                // The surrounding try covers only the lookup and the submission; an exception
                // thrown inside run surfaces on the executor thread and ends the loop for the
                // printers still left.
                singleThreadExecutor.execute(new Runnable() { //请求队列
                    @Override
                    public void run() {
                        for (Printer printer : printers) {

                            // A new bean per printer, so each queued job carries its own printer,
                            // title and bytes.
                            PrintHistoryBean b = new PrintHistoryBean();
                            b.printer = printer;
                            b.isReprint = isReprint;
                            b.type = type;
                            // Shop name read from SPUtils; "-1" is printed when it has not been
                            // saved.
                            b.title = (String) SPUtils.get("my_shop_name", "-1");//从本地缓存 获取 打印的时候一起打印
                            // force overrides the per-printer auto flag; with neither set, the
                            // printer is skipped.
                            if (force || printer.auto) {//非自动打印全部不打印

                                if (printer.type.equals("网络")) {//网络打印

                                    if (type == TYPE_DINNER) {
                                        byte[] data = null;
                                        // A front-desk printer whose isPrintOrder is false is
                                        // skipped entirely with continue.
                                        if (printer.notetype.equals("前台")) { //点菜 单 前台
                                            if (!printer.isPrintOrder) {
                                                continue;
                                            }

                                            if (printer.isFoodSingleLinePrint) {
                                                // Only the exact string "58mm" picks the narrow
                                                // builder; any other spe value, "80mm" included,
                                                // uses the 80 builder.
                                                if (printer.spe.equals("58mm")) {  //58mm
                                                    data = DinnerPrintData.getDinnerForeground58(orderDetail, printer.size);
                                                } else {
                                                    data = DinnerPrintData.getDinnerForeground80(orderDetail, printer.size);
                                                }
                                            } else {
                                                if (printer.spe.equals("58mm")) {  //58mm
                                                    data = DinnerPrintData.getDinnerForeground58(orderDetail, printer.size);
                                                } else {
                                                    data = DinnerPrintData.getDinnerForeground80(orderDetail, printer.size);
                                                }

                                            }

                                            if (data != null) {//打印点菜单
                                                // Integer.parseInt throws NumberFormatException for
                                                // a non-numeric port, which ends this run as
                                                // described above.
                                                int port = Integer.parseInt(printer.port);
                                                b.printer = printer;
                                                b.printerID = printer.id;
                                                b.data = data;
                                                NetPrintQueue.getQueue(aContext, printer.ip, port).add(data, printer.count, b);
                                            }

                                        } else if (printer.notetype.equals("后厨")) { //点菜单 后厨
                                            // The bean is set before building because it is passed
                                            // into the kitchen builder together with the printer's
                                            // all, ids and isPrintBothDish settings.
                                            b.printer = printer;
                                            b.printerID = printer.id;
                                            if (printer.isFoodSingleLinePrint) {
                                                if (printer.spe.equals("58mm")) {  //58mm
                                                    data = DinnerPrintData.getDinnerBackground58(orderDetail, printer.all,
                                                            printer.ids, printer.isPrintBothDish, printer.size, b);
                                                } else {
                                                    data = DinnerPrintData.getDinnerBackground80(orderDetail, printer.all,
                                                            printer.ids, printer.isPrintBothDish, printer.size, b);
                                                }

                                            } else {
                                                if (printer.spe.equals("58mm")) {  //58mm
                                                    data = DinnerPrintData.getDinnerBackground58(orderDetail, printer.all,
                                                            printer.ids, printer.isPrintBothDish, printer.size, b);
                                                } else {
                                                    data = DinnerPrintData.getDinnerBackground80(orderDetail, printer.all,
                                                            printer.ids, printer.isPrintBothDish, printer.size, b);
                                                }

                                            }


                                            // A null result means nothing was built for this
                                            // printer, so both the order-number update and the
                                            // queue add are skipped.
                                            if (data != null) {
                                                // Called with the printer id as a string before the
                                                // job is queued, and only for kitchen network
                                                // printers that produced data.
                                                new PrinterDao().setOrderNumByPrinterId(printer.id + "");
                                                int port = Integer.parseInt(printer.port);
                                                b.data = data;

                                                NetPrintQueue.getQueue(aContext, printer.ip, port).add(data, printer.count, b);
                                            }

                                        }

                                    }

                                } else if (printer.type.equals("蓝牙") || printer.type.equals("内置")) { //蓝牙
                                    // Bluetooth uses width 80 and built-in uses 50; the width
                                    // reaches only the 80 builder overload, and the 58mm path
                                    // ignores it.
                                    int width = 80;
                                    if (printer.type.equals("内置")) {
                                        width = 50;
                                    }
                                    // Only front-desk dinner slips print here; kitchen printers of
                                    // these two types get nothing from this method.
                                    if (type == TYPE_DINNER && printer.notetype.equals("前台")) { //点菜 单 前台
                                        byte[] data = null;

                                        if (printer.isPrintOrder) {
                                            if (printer.isFoodSingleLinePrint) {
                                                if (printer.spe.equals("58mm")) {  //58mm
                                                    data = DinnerPrintData.getDinnerForeground58(orderDetail, printer.size);
                                                } else {
                                                    data = DinnerPrintData.getDinnerForeground80(orderDetail, width, printer.size, null);//打印点菜单  前店
                                                }

                                            } else {
                                                if (printer.spe.equals("58mm")) {  //58mm
                                                    data = DinnerPrintData.getDinnerForeground58(orderDetail, printer.size);
                                                } else {
                                                    data = DinnerPrintData.getDinnerForeground80(orderDetail, width, printer.size, null);//打印点菜单  前店
                                                }
                                            }

                                            if (data != null) {
                                                b.printer = printer;
                                                b.printerID = printer.id;
                                                b.data = data;
                                                // The Bluetooth queue is keyed by the printer's
                                                // address rather than ip and port.
                                                BtPrintQueue.getQueue(aContext, printer.address).add(data, printer.count, b);
                                            }
                                        }

                                    }

                                } //end 蓝牙
                            }

                        }

                    }
                });
            }
        } catch (Exception e) {
            // Errors are only printed; the caller gets no signal that printing failed.
            e.printStackTrace();
        }

    }

    /**
     * 打印前台 订单
     */
    public void printForeground(final Context context, String printDataTotalJson, final boolean isReprint, final boolean force) {

        //查询前台打印机配置
        final ArrayList<Printer> printers = printerDao.queryPrinterByNoteType("前台");
        // Returns before any parsing when no front-desk printer is configured.
        if (printers == null || printers.size() == 0) {
            return;
        }

        // Gson returns null for empty JSON input, so an empty string also stops at the null check
        // below.
        if (printDataTotalJson == null) {
            return;
        }

        //打印订单
        System.out.println("printDataJson  >>>>>>  " + printDataTotalJson);

        // The anonymous TypeToken subclass keeps the generic type ArrayList<PrintData>, so Gson
        // builds PrintData objects instead of maps.
        Type type = new TypeToken<ArrayList<PrintData>>() {
        }.getType();
        final ArrayList<PrintData> printDatas = new Gson().fromJson(printDataTotalJson, type);

        if (printDatas == null) {
            return;
        }

        // QR images are made on the caller's thread, which uses the context's resources. Only the
        // first non-empty qr_url is encoded, and that bitmap is reused for later entries. For urls
        // A, "" and B, entries 1 and 3 both get A's bitmap and entry 2 gets none.
        Bitmap qrBitmap = null;
        QREncode.Builder builder;
        for (PrintData p : printDatas) {
            if (!TextUtils.isEmpty(p.qr_url)) {//生成二维码
                if (qrBitmap != null) {
                    p.qr_bitmap = qrBitmap;
                } else {
                    builder = new QREncode.Builder(context).setColor(context.getResources()
                            .getColor(R.color.black)).setContents(p.qr_url);
                    qrBitmap = QREncode.encodeQR(builder.build());
                    p.qr_bitmap = qrBitmap;
                }
            }
        }

        try {
            // Printer-major order: with 2 printers and 3 entries, execPrint runs 6 times, printer
            // 1's three entries first.
            singleThreadExecutor.execute(new Runnable() { //请求队列
                @Override
                public void run() {
                    for (Printer printer : printers) {
                        for (PrintData printData : printDatas) {
                            //执行打印
                            execPrint(printer, printData, isReprint, force, context);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 打印 后厨 单
     */

    public synchronized void PrintBackground(final Context context, String printDataTotalJson, final boolean isReprint, final boolean force) {
        // No printer-list check here, because each entry names its own printer.
        if (printDataTotalJson == null) {
            return;
        }
        //打印订单
        System.out.println("printDataJson background >>>>>>  " + printDataTotalJson);

        Type type = new TypeToken<ArrayList<PrintData>>() {
        }.getType();
        // Parsed on the caller's thread; a Gson syntax error is thrown to the caller, because the
        // try below covers only the submission.
        final ArrayList<PrintData> printDatas = new Gson().fromJson(printDataTotalJson, type);

        if (printDatas == null) {
            return;
        }


        try {
            singleThreadExecutor.execute(new Runnable() { //请求队列
                @Override
                public void run() {
                    // Each entry targets one printer through config.id, converted with
                    // DecimalUtil.trim and cast to int; entries whose id matches no stored printer
                    // are skipped.
                    for (PrintData printData : printDatas) {

                        //printConfig
                        int printerId = (int) DecimalUtil.trim(printData.config.id);
                        Printer printer = printerDao.queryById(printerId);
                        if (printer != null) {
                            //执行打印
                            execPrint(printer, printData, isReprint, force, context);
                        }


                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shared by printForeground and PrintBackground. It builds the history bean, renders the
     * PrintData with CustomPrintData at the printer's width, and queues it. Only "网络" and "内置"
     * printers are sent jobs; other types get nothing.
     */
    private void execPrint(Printer printer, PrintData printData, boolean isReprint, boolean active, Context context) {
        PrintHistoryBean b = new PrintHistoryBean();
        b.printer = printer;
        // Falls back to "订单" when the entry has no title, so null and empty titles behave the
        // same.
        b.title = !TextUtils.isEmpty(printData.title) ? printData.title : "订单";//单据标题
        b.isReprint = isReprint;
        b.printerID = printer.id;
        b.noteType = printer.notetype;

        // active plays the same role as force in print: it prints even on printers whose auto flag
        // is off.
        if (active || printer.auto) { //打印

            byte[] data = null;
            if (printer.spe.equals("58mm")) {  //58mm
                data = CustomPrintData.getData58(printData);
            } else {
                data = CustomPrintData.getData80(printData);
            }
            if (data != null) {
                b.data = data;
                if (printer.type.equals("网络")) {//网络打印
                    // The port is stored as text, so a non-numeric value throws here on the
                    // executor thread.
                    int port = Integer.parseInt(printer.port);//IP 端口
                    NetPrintQueue.getQueue(context, printer.ip, port).add(data, printer.count, b);
                } else if (printer.type.equals("内置")) {//蓝牙
                    BtPrintQueue.getQueue(context, printer.address).add(data, printer.count, b);
                }
            }
        }
    }

    /**
     * 打印交班报表
     *
     * @param active
     */
    public void printHandOver(Context context, final HandOverReportResult hor, final boolean active) {
        try {

            // Handover reports go to front-desk printers only.
            final List<Printer> printers = printerDao.queryPrinterByNoteType("前台");// 获取所有该单据的打印设备

            if (printers != null && printers.size() > 0) {
                singleThreadExecutor.execute(new Runnable() { //请求队列
                    @Override
                    public void run() {
                        for (Printer printer : printers) {
                            // Same rule as elsewhere: explicit request or the printer's auto flag.
                            if (active || printer.auto) {//打印

                                byte[] data = null;
                                if (printer.spe.equals("58mm")) {  //58mm
                                    // Every printer renders the same hor.print_data; only the
                                    // paper width differs.
                                    data = CustomPrintData.getData58(hor.print_data);
                                } else {
                                    data = CustomPrintData.getData80(hor.print_data);
                                }
                                if (data != null) {
                                    if (printer.type.equals("网络")) {//网络打印
                                        int port = Integer.parseInt(printer.port);//IP 端口
                                        // These jobs use the two-argument add, so no
                                        // PrintHistoryBean travels with a handover report.
                                        NetPrintQueue.getQueue(context, printer.ip, port).add(data, printer.count);
                                    } else if (printer.type.equals("内置") || printer.type.equals("蓝牙")) {
                                        BtPrintQueue.getQueue(context, printer.address).add(data, printer.count);

                                    } else if (printer.type.equals("USB")) {
                                        // USB printers are addressed by deviceName, not by ip or
                                        // address.
                                        USBPrintQueue.getQueue(context, printer.deviceName).add(data, printer.count);

                                    }
                                }

                            }

                        } //end for

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints a delivery order. The two flags decide which note types are loaded; kitchen printers
     * get the background layout, and front-desk printers get the foreground layout.
     */
    public synchronized void printSuspenseOrder(Context context, final SuspenseOrderDetail.Order order,
                                                final boolean active, final boolean isReprint,
                                                boolean printForeground, boolean printBackground, boolean isSendSelfRefresh) {

        try {

            // The list holds front-desk printers first, then kitchen ones, and the task visits
            // them in that order.
            final List<Printer> printers = new ArrayList<>();// 获取所有该单据的打印设备
            if (printForeground) {
                // These local DAOs shadow the printerDao field within their blocks.
                PrinterDao printerDao = new PrinterDao();
                List<Printer> printersForeground = printerDao.getPrintersByNoteType("前台");
                printers.addAll(printersForeground);
            }

            if (printBackground) {
                PrinterDao printerDao = new PrinterDao();
                List<Printer> printersBackground = printerDao.getPrintersByNoteType("后厨");
                printers.addAll(printersBackground);
            }


            // With both flags false, or no matching printers, nothing is scheduled.
            if (printers.size() > 0) {
                singleThreadExecutor.execute(new Runnable() { //请求队列
                    @Override
                    public void run() {
                        for (Printer printer : printers) {

                            if (active || printer.auto) {//满足打印条件 打印

                                // When isSendSelfRefresh is set, kitchen printers without
                                // isPrintThird are skipped; front-desk printers are not affected.
                                if (isSendSelfRefresh && !printer.isPrintThird && printer.notetype.equals("后厨")) {
                                    continue;
                                }

                                PrintHistoryBean b = new PrintHistoryBean();
                                b.printer = printer;
                                b.isReprint = isReprint;
                                b.noteType = printer.notetype;
                                b.type = TYPE_SUSPENSE;
                                b.printerID = printer.id;
                                // Shop name, three spaces, "#" and the daily serial; with no saved
                                // name and serial 12 this gives "-1   #12外送单".
                                b.title = SPUtils.get("my_shop_name", "-1") + "   #" + order.day_serial_num + "外送单";//从本地缓存 获取 打印的时候一起打印

                                if (printer.notetype.equals("后厨") && printBackground) {//需要打印后厨单

                                    byte[] data = null;

                                    if (printer.spe.equals("58mm")) {  //58mm
                                        // The kitchen builder receives the bean b, while the
                                        // front-desk builder below receives null in that position.
                                        data = SuspenseOrderPrintData.getBackgroundData58(order, printer.size, b,
                                                printer.isPrintBothDish, printer.all, printer.size, printer.ids);
                                    } else {
                                        data = SuspenseOrderPrintData.getBackgroundData80(order, printer.size, b,
                                                printer.isPrintBothDish, printer.all, printer.size, printer.ids);
                                    }

                                    if (data != null) {

                                        if (printer.type.equals("网络")) {//网络打印

                                            // The order number is updated only for kitchen network
                                            // printers, and only when data was built.
                                            new PrinterDao().setOrderNumByPrinterId(printer.id + "");
                                            int port = Integer.parseInt(printer.port);
                                            b.printer = printer;
                                            b.printerID = printer.id;

                                            b.data = data;
                                            NetPrintQueue.getQueue(context, printer.ip, port).add(data, printer.count, b);
                                        } else if (printer.type.equals("内置")) {//蓝牙
                                            // Built-in kitchen jobs are queued without the bean;
                                            // kitchen printers of type "蓝牙" or "USB" get no job
                                            // here.
                                            BtPrintQueue.getQueue(context, printer.address).add(data, printer.count);
                                        }

                                    }


                                } else if (printer.notetype.equals("前台")) {//前台
                                    byte[] data = null;

                                    if (printer.spe.equals("58mm")) {  //58mm
                                        // Front-desk bytes use the same order and printer filters
                                        // as the kitchen branch.
                                        data = SuspenseOrderPrintData.getForegroundData58(order, printer.size, null,
                                                printer.isPrintBothDish, printer.all, printer.size, printer.ids);
                                    } else {
                                        data = SuspenseOrderPrintData.getForegroundData80(order, printer.size, null,
                                                printer.isPrintBothDish, printer.all, printer.size, printer.ids);
                                    }

                                    if (data != null) {
                                        if (printer.type.equals("网络")) {//网络打印
                                            int port = Integer.parseInt(printer.port);
                                            // Only the network queue receives the bean; the
                                            // built-in and USB queues use the two-argument add.
                                            NetPrintQueue.getQueue(context, printer.ip, port).add(data, printer.count, b);
                                        } else if (printer.type.equals("内置")) {//蓝牙
                                            BtPrintQueue.getQueue(context, printer.address).add(data, printer.count);
                                        } else if (printer.type.equals("USB")) {//USB 使用deviceName 来管理设备
                                            USBPrintQueue.getQueue(context, printer.deviceName).add(data, printer.count);
                                        }
                                    }
                                }

                            } // end  满足打印条件 打印


                        } //end for

                    }
                });
            }
        } catch (Exception e) {
            // Only exceptions thrown before submission are caught here; failures inside the task
            // stay on the executor thread.
            e.printStackTrace();
        }
    }

}
