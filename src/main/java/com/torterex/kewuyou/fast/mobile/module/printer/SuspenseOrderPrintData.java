/*
 * Builds the raw byte stream for two kinds of delivery-order tickets from a
 * SuspenseOrderDetail.Order: a short product ticket (the "background" methods) and a full customer
 * receipt (the "foreground" methods). Each public method creates an 80mm or 58mm PrinterWriter and
 * passes it to one private builder. The builder sends alignment, emphasis and font commands and
 * text to that writer, then returns the writer's accumulated bytes from getData(). The background
 * builder has two modes: with isReceipt true it prints one header and one footer around all
 * products; with isReceipt false it prints a separate cut slip for each product. Both builders
 * return null when there is nothing to print.
 */
package com.torterex.kewuyou.fast.mobile.module.printer;

import android.text.TextUtils;

import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;
import com.torterex.kewuyou.fast.mobile.model.bean.SuspenseOrderDetail;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;
import com.torterex.kewuyou.fast.mobile.module.event.PrintMsgEvent;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.PrintHistoryBean;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.DecimalUtil;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterWriter;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterWriter58mm;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterWriter80mm;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.TextFormatUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every method is static and synchronized, so all of them lock the same class object. Only one
 * ticket is built at a time across threads, and the public wrappers can call the private builders
 * while already holding that lock.
 */
public class SuspenseOrderPrintData {
    //打印外送单
    public static synchronized byte[] getBackgroundData80(SuspenseOrderDetail.Order order, int index, PrintHistoryBean printHistoryBean, boolean isReceipt, boolean isSpec,int fontSize, String productIds) {

        try {
            // The only difference from getBackgroundData58 is the writer: an 80mm writer also
            // makes the builder set a 48-byte line width. A null result means an empty product
            // list, no product selection, or an IOException inside the builder.
            return getBackgroundData(order,index, printHistoryBean,isReceipt, isSpec,fontSize, productIds,  new PrinterWriter80mm());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    //打印外送单
    public static synchronized byte[] getBackgroundData58(SuspenseOrderDetail.Order order, int index, PrintHistoryBean printHistoryBean, boolean isReceipt, boolean isSpec,int fontSize, String productIds) {

        try {
            // Same as getBackgroundData80, but with a 58mm writer, so TextFormatUtil keeps its
            // default line width.
            return getBackgroundData(order, index,printHistoryBean,isReceipt,isSpec,fontSize, productIds,  new PrinterWriter58mm());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * @param isReceipt true 为外送小票，false为后厨小票
     */
    private static synchronized byte[] getBackgroundData(SuspenseOrderDetail.Order order, int index, PrintHistoryBean printHistoryBean, boolean isReceipt, boolean isSpec, int fontSize, String productIds,PrinterWriter printWriter) {
        try {
            // Receipt mode prints the centered, emphasized title and the optional print sequence
            // number once, before any product. Kitchen mode prints them inside the product loops
            // instead.
            if (isReceipt) {
                printWriter.setAlignCenter();
                printWriter.setEmphasizedOn();
                printWriter.setFontSize(1);
                printWriter.printTitle("外送单" + " #" + order.day_serial_num, 1);
                printWriter.printLineFeed();
                printWriter.setFontSize(0);
                printWriter.setEmphasizedOff();
                printWriter.setAlignLeft();
                printWriter.setLineHeight(80);
                if (printHistoryBean != null) {
                    printWriter.printLineFeed();
                    // The number is read from the printer table keyed by printerID plus a trailing
                    // space, and it is written back into the caller's bean. In kitchen mode this
                    // lookup runs again for every slip, so the bean ends up holding the last value
                    // read.
                    printHistoryBean.orderNum = new PrinterDao().queryOrderNumById(printHistoryBean.printerID + " ");
                    printWriter.print("打印序号：" + printHistoryBean.orderNum);
                    printWriter.printLineFeed();
                }

                printWriter.printLine();
            }
            TextFormatUtil textFormatUtil = new TextFormatUtil();
            // Only the 80mm writer widens the formatted line, to 48 bytes. Product rows built by
            // textFormatUtil.endLine() depend on this width, so a new writer class would fall back
            // to the default width unless it is added here.
            if (printWriter instanceof PrinterWriter80mm) {
                textFormatUtil.setLineByteSize(48);
            }
            DecimalFormat df = new DecimalFormat("##0.00");
            List<SuspenseOrderDetail.Order.ProductList> products = order.product_list;
            // This check runs after the receipt header has already been written to printWriter.
            // Those bytes are dropped because null is returned instead of getData().
            if (products == null || products.size() <= 0) {
                return null;
            }

            // isSpec prints every product in the order and ignores productIds. Otherwise
            // productIds must be non-empty, or the method returns null without printing anything.
            if (isSpec) {
                for (SuspenseOrderDetail.Order.ProductList product : products) {
                    // Kitchen mode repeats the whole header for each product, so each cut slip
                    // carries the order's day serial number on its own.
                    if (!isReceipt) {
                        printWriter.printLineFeed();
                        printWriter.setAlignCenter();
                        printWriter.setEmphasizedOn();
                        printWriter.setFontSize(1);
                        printWriter.printTitle("外送单" + " #" + order.day_serial_num, 1);
                        printWriter.printLineFeed();
                        printWriter.setFontSize(0);
                        printWriter.setFontSize(8);
                        printWriter.setEmphasizedOff();
                        printWriter.setAlignLeft();
                        printWriter.setFontSize(0);

                        if (printHistoryBean != null) {
                            printWriter.printLineFeed();
                            printHistoryBean.orderNum = new PrinterDao().queryOrderNumById(printHistoryBean.printerID + " ");
                            printWriter.print("打印序号：" + printHistoryBean.orderNum);
                            printWriter.printLineFeed();
                        }

                        printWriter.printLine();
                    }
                    // The caller's fontSize applies only to the product row. The size is reset
                    // right after the row, so the header and footer always use the builder's fixed
                    // sizes.
                    printWriter.setFontSize(fontSize);
                    textFormatUtil.addLineElement(product.product_name, 5f);
                    // num is printed without trailing zeros, "2" as 2 and "1.50" as 1.5. null throws,
                    // and none of the IOException handlers catch it, so it reaches the caller.
                    textFormatUtil.addLineElement("×" + DecimalUtil.stripTrailingZeros(product.num, 2), 1f);
                    // endLine() returns the row text built from the two elements added above: the
                    // name with weight 5 and the quantity with weight 1. The same textFormatUtil
                    // is reused for every row.
                    printWriter.print(textFormatUtil.endLine());
                    printWriter.setFontSize(0);
                    printWriter.setFontSize(8);
                    // In kitchen mode each product is followed by its own footer and a partial
                    // cut. For three products that makes three slips, each holding one product
                    // line.
                    if (!isReceipt) {
                        printWriter.printLine();
                        if (!TextUtils.isEmpty(order.remark)) {
                            printWriter.printLineFeed();
                            printWriter.print("备注： " + order.remark);
                        }
                        printWriter.printLineFeed();
                        printWriter.print("订单号：" + order.no);
                        printWriter.printLineFeed();
                        // "下厨时间" is the moment this method runs, taken from new Date(), not the
                        // order's create_time. Slips for the same order can therefore show times a
                        // second apart.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        printWriter.print("下厨时间：" + format.format(new Date()));
                        printWriter.printLineFeed();
                        printWriter.printLineFeed();
                        printWriter.feedPaperCutPartial();
                    }
                }
                // Receipt mode closes the list with one footer and a single partial cut after all
                // product rows.
                if (isReceipt) {
                    printWriter.printLine();
                    printWriter.printLineFeed();
                    if (!TextUtils.isEmpty(order.remark))
                        printWriter.print("备注： " + order.remark);
                    printWriter.printLineFeed();
                    printWriter.print("订单号：" + order.no);
                    printWriter.printLineFeed();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    printWriter.print("下厨时间：" + format.format(new Date()));
                    printWriter.printLineFeed();
                    printWriter.printLineFeed();
                    printWriter.feedPaperCutPartial();
                }
            } else if (!TextUtils.isEmpty(productIds)) {
                // The split only drives the length check below. For productIds "12,34" it yields
                // two entries, so the check passes for every product. If the string holds only
                // commas, such as ",", split returns an empty array and no product is printed.
                String[] strings = productIds.split(",");
                boolean isHaveProduct = false;
                for (SuspenseOrderDetail.Order.ProductList product : products) {
                    // isHaveProduct is set as soon as any product passes this check. It decides
                    // later whether the built bytes or null are returned.
                    if (strings.length > 0) {
                        String targetId = strings[0];
                        isHaveProduct = true;
                        // In this branch the print sequence number comes before the title, while
                        // the isSpec branch prints the title first. This branch also adds extra
                        // line feeds around the separator line.
                        if (!isReceipt) {
                            if (printHistoryBean != null) {
                                printWriter.printLineFeed();
                                printHistoryBean.orderNum = new PrinterDao().queryOrderNumById(printHistoryBean.printerID + " ");
                                printWriter.print("打印序号：" + printHistoryBean.orderNum);
                                printWriter.printLineFeed();
                            }
                            printWriter.printLineFeed();
                            printWriter.setAlignCenter();
                            printWriter.setEmphasizedOn();
                            printWriter.setFontSize(1);
                            printWriter.printTitle("外送单" + " #" + order.day_serial_num, 1);
                            printWriter.printLineFeed();
                            printWriter.setFontSize(0);
                            printWriter.setEmphasizedOff();
                            printWriter.printLineFeed();
                            printWriter.setFontSize(8);
                            printWriter.setEmphasizedOff();
                            printWriter.setAlignLeft();
                            printWriter.setLineHeight(80);
                            printWriter.printLineFeed();
                            printWriter.printLine();
                            printWriter.printLineFeed();
                        }

                        printWriter.setFontSize(fontSize);
                        textFormatUtil.addLineElement(product.product_name, 5f);
                        textFormatUtil.addLineElement("×" + DecimalUtil.stripTrailingZeros(product.num, 2), 1f);
                        printWriter.print(textFormatUtil.endLine());
                        printWriter.setFontSize(0);
                        printWriter.setFontSize(8);
                        if (!isReceipt) {
                            printWriter.printLine();
                            printWriter.printLineFeed();
                            if (!TextUtils.isEmpty(order.remark))
                                printWriter.print("备注： " + order.remark);
                            printWriter.printLineFeed();
                            printWriter.print("订单号：" + order.no);
                            printWriter.printLineFeed();
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            printWriter.print("下厨时间：" + format.format(new Date()));
                            printWriter.printLineFeed();
                            printWriter.printLineFeed();
                            printWriter.printLineFeed();
                            printWriter.feedPaperCutPartial();
                        }
                    }
                }
                // The receipt footer is written even when no product passed the check. Those bytes
                // are then thrown away, because isHaveProduct is still false and null is returned.
                if (isReceipt) {
                    printWriter.printLine();
                    printWriter.printLineFeed();
                    if (!TextUtils.isEmpty(order.remark))
                        printWriter.print("备注： " + order.remark);
                    printWriter.printLineFeed();
                    printWriter.print("订单号：" + order.no);
                    printWriter.printLineFeed();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    printWriter.print("下厨时间：" + format.format(new Date()));
                    printWriter.printLineFeed();
                    printWriter.feedPaperCutPartial();

                }
                if (isHaveProduct) {
                    return printWriter.getData();
                } else {
                    return null;
                }
            } else {
                // With isSpec false and an empty or null productIds, no ticket is produced, even
                // in receipt mode where a header may already be written.
                return null;
            }

            // Reached only from the isSpec branch. The productIds branch and the empty case return
            // earlier.
            return printWriter.getData();
        } catch (IOException e) {

        }
        return null;
    }

    //    打印小票信息
    public static synchronized byte[] getForegroundData80(SuspenseOrderDetail.Order order, int index, PrintHistoryBean printHistoryBean, boolean isReceipt, boolean isSpec,int fontSize, String productIds) {
        try {
            // Customer receipt on an 80mm printer: the builder centers the shop-name title with
            // printTitle and sets a 48-byte table width.
            return getForegroundData(order,index, printHistoryBean,isReceipt, isSpec,fontSize, productIds,  new PrinterWriter80mm());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //    打印小票信息
    public static synchronized byte[] getForegroundData58(SuspenseOrderDetail.Order order, int index, PrintHistoryBean printHistoryBean, boolean isReceipt, boolean isSpec,int fontSize, String productIds) {
        try {
            // Customer receipt on a 58mm printer: the title is printed with plain print and not
            // centered, and the table keeps TextFormatUtil's default width.
            return getForegroundData(order,index, printHistoryBean,isReceipt, isSpec,fontSize, productIds,  new PrinterWriter58mm());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param isReceipt true 为外送小票，false为后厨小票
     */
    private static synchronized byte[] getForegroundData(SuspenseOrderDetail.Order order, int index, PrintHistoryBean printHistoryBean, boolean isReceipt, boolean isSpec,int fontSize, String productIds,PrinterWriter printWriter) {
        try {
            // A null or empty product list is reported through EventBus as a PrintMsgEvent, so any
            // subscriber can show the message, and null is returned before any bytes are written.
            if (order.product_list == null) {
                EventBus.getDefault().post(new PrintMsgEvent("暂无菜品需要打印"));
                System.out.println("暂无菜品需要打印");
                return null;
            }
            List<SuspenseOrderDetail.Order.ProductList> mList = new ArrayList<>();
            List<SuspenseOrderDetail.Order.ProductList> productList = order.product_list;
            if (productList.size()==0){
                EventBus.getDefault().post(new PrintMsgEvent("暂无菜品需要打印"));
                System.out.println("暂无菜品需要打印11");
                return null;
            }
            // The title joins the shop name stored under "my_shop_name" with the day serial
            // number, for example "Shop #12". If nothing is stored, the second argument "-1" is
            // passed to SPUtils.get.
            if (printWriter instanceof PrinterWriter80mm) {
                printWriter.setAlignCenter();
                printWriter.setEmphasizedOn();
                printWriter.setFontSize(1);
                printWriter.printTitle(SPUtils.get("my_shop_name", "-1")+" #" + order.day_serial_num, 1);
                printWriter.setFontSize(0);
                printWriter.setEmphasizedOff();
            } else {
                printWriter.setFontSize(1);
                printWriter.setEmphasizedOn();
                printWriter.print(SPUtils.get("my_shop_name", "-1") + " #" + order.day_serial_num);
                printWriter.setEmphasizedOff();
            }
            printWriter.printLineFeed();
            printWriter.setAlignLeft();
            printWriter.setFontSize(8);

            printWriter.setFontSize(0);
            printWriter.printLineFeed();
            printWriter.print("收货人：" + order.name);
            printWriter.printLineFeed();
            printWriter.print("收货地址：" + order.address);
            printWriter.printLineFeed();
            printWriter.print("联系方式：" + order.tel);
            printWriter.printLineFeed();
            // The payment status is printed as fixed text. No field of the order is read for it.
            printWriter.print("支付状态： 已支付");
            if (!TextUtils.isEmpty(order.remark)) {
                printWriter.printLineFeed();
                printWriter.print("备注： " + order.remark);
            }

            printWriter.printLineFeed();
            // package_price is printed as it is stored, with no number formatting, followed by
            // "元".
            printWriter.print("餐盒费：" + order.package_price + "元");

            printWriter.printLineFeed();
            printWriter.print("订单号：" + order.no);
            printWriter.printLineFeed();
            printWriter.print("下单时间：" + order.create_time);
            printWriter.printLineFeed();
            printWriter.printLine();
            printWriter.printLineFeed();

            TextFormatUtil textFormatUtil = new TextFormatUtil();
            if (printWriter instanceof PrinterWriter80mm) {
                textFormatUtil.setLineByteSize(48);
            }

            // The column headings use the same weights as the product rows below (5, 2.5, 2.5,
            // 2.5), so each heading sits above its values.
            textFormatUtil.addLineElement("品名", 5f);
            textFormatUtil.addLineElement("单价", 2.5f);
            textFormatUtil.addLineElement("数量", 2.5f);
            textFormatUtil.addLineElement("小计", 2.5f);
            printWriter.print(textFormatUtil.endLine());
            DecimalFormat df = new DecimalFormat("##0.00");
            printWriter.setFontSize(fontSize);
            String price;
            String name;
            float tempPrice;
            float totalPrice = 0;
            for (SuspenseOrderDetail.Order.ProductList product : productList) {
                name = product.product_name;
                price = product.price;

                // The line total is unit price times quantity in float. For price "12.5" and num
                // "2", tempPrice is 25.0. A null or non-numeric price or num throws an unchecked
                // exception that the IOException handler does not catch.
                tempPrice = Float.valueOf(price) * Float.valueOf(product.num);
                textFormatUtil.addLineElement(name, 5f);

                textFormatUtil.addLineElement(DecimalUtil.stripTrailingZeros(price, 2), 2.5f);
                // Quantity is shown with at most one decimal place here, while the background
                // tickets allow two.
                textFormatUtil.addLineElement("×" + DecimalUtil.stripTrailingZeros(product.num, 1), 2.5f);
                textFormatUtil.addLineElement(DecimalUtil.stripTrailingZeros(tempPrice, 2), 2.5f);
                printWriter.print(textFormatUtil.endLine());
                // totalPrice adds up the float line totals. For lines of 25.0 and 3.5 it reaches
                // 28.5, which the "##0.00" pattern prints as "28.50".
                totalPrice += tempPrice;
            }

            printWriter.setFontSize(0);
            printWriter.printLine();
            printWriter.printLineFeed();
            printWriter.setFontSize(8);
            // "合计" is the sum of the product lines only. It does not include the package fee or
            // the discount, which are printed as separate lines.
            printWriter.printInOneLine("合计：", df.format(totalPrice)+"   ", 0);
            printWriter.printLineFeed();
            price = order.price;
            if (!TextUtils.isEmpty(order.price)) {
                // order.price is rounded to two decimals here and then parsed and formatted again
                // below. For "18" the first step gives "18.00" and the second keeps "18.00". An
                // empty price skips the "实收" line.
                price = new DecimalFormat("##0.00").format(Float.valueOf(order.price));

            }
            if (!TextUtils.isEmpty(price)) {
                printWriter.printInOneLine("实收：", df.format(Float.parseFloat(price)) + "   ", 0);
            }
            printWriter.printLineFeed();
            printWriter.printLine();
            printWriter.setFontSize(0);
            printWriter.printLineFeed();

            // discount_price is parsed with no empty check, so null or non-numeric text throws. It
            // is printed only when it is above zero, and in its raw stored form.
            if (Float.valueOf(order.discount_price) > 0) {
                printWriter.print("优惠：" + order.discount_price + "元");
                printWriter.printLineFeed();
            }

            printWriter.printLineFeed();
            printWriter.feedPaperCutPartial();
            // The bytes returned include every command and text sent since the writer was created,
            // ending with the partial paper cut.
            return printWriter.getData();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
