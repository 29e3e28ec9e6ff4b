/*
 * Turns an order into printer byte streams for 80mm and 58mm paper, in two kinds. The foreground
 * builders print a priced receipt: a title, the order header, product rows with unit price,
 * quantity and subtotal, totals, payments, member details and an optional QR code. The background
 * builders print tickets without prices, showing the daily serial number, table, dishes and
 * quantities, either as one slip per order or one slip per dish, optionally limited to
 * comma-separated category IDs. Each builder writes into a fresh PrinterWriter and returns its
 * bytes, or null when there is nothing to print or an IOException occurs.
 */
package com.torterex.kewuyou.fast.mobile.module.printer;

import android.text.TextUtils;

import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;
import com.torterex.kewuyou.fast.mobile.model.bean.OrderDetail;
import com.torterex.kewuyou.fast.mobile.model.bean.PayDetail;
import com.torterex.kewuyou.fast.mobile.model.bean.Product;
import com.torterex.kewuyou.fast.mobile.model.bean.StyleList;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;
import com.torterex.kewuyou.fast.mobile.module.event.PrintMsgEvent;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.PrintHistoryBean;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.DecimalUtil;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterWriter58mm;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterWriter80mm;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.TextFormatUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static, synchronized builders, so calls from different threads lock on the class and
 * run one at a time; nothing is shared between calls except the SPUtils settings and PrinterDao
 * lookups.
 */
public class DinnerPrintData {

    private PrinterDao printDao;

    public DinnerPrintData() {
        printDao = new PrinterDao();
    }

    /**
     * Shorthand for the full 80mm receipt builder, passing 80 as the paper size and no
     * print-history bean.
     */
    public synchronized static byte[] getDinnerForeground80(OrderDetail orderDetail, final int textSize) {
        return getDinnerForeground80(orderDetail, 80, textSize, null);
    }

    /**
     * 创建订单数据
     */
    public synchronized static byte[] getDinnerForeground80(OrderDetail orderDetail, final int printer_size,
                                               final int textSize, PrintHistoryBean printerBean) {
        // The receipt is built top to bottom in one pass: the header block, a four-column item
        // table, a totals block, payment lines, the member block, the QR block, then feeds and a
        // partial cut. Font size, alignment and emphasis are printer state, so each block sets
        // what it needs before writing and resets it afterwards. Any later block that prints text
        // depends on the resets made before it.
        try {
            // A null or empty filtered product list posts a PrintMsgEvent on the default EventBus
            // so a subscriber can tell the user, and returns null instead of printing a receipt
            // that holds only a header.
            if (orderDetail.getFiltProlist() == null || orderDetail.getFiltProlist().size() == 0) {
                EventBus.getDefault().post(new PrintMsgEvent("暂无菜品需要打印"));
                System.out.println("暂无菜品需要打印");
                return null;
            }

            List<Product> filtProlist = orderDetail.getFiltProlist();
            //最终返回数据
            PrinterWriter80mm printer = null;
            String content;

            if (filtProlist.size() != 0) {
                // The PrinterWriter80mm collects every command and text in order, and getData at
                // the end returns them as one byte array.
                printer = new PrinterWriter80mm();

                // The title is centred, emphasized and at font size 1. It joins the shop name
                // stored under "my_shop_name" (the string "-1" if unset) with " #" and the order's
                // daily serial number, e.g. "Shop #12".
                printer.setAlignCenter();
                printer.setEmphasizedOn();
                printer.setFontSize(1);
                printer.printTitle(SPUtils.get("my_shop_name", "-1") + " #"
                        + orderDetail.getDay_serial_num(), 1);
                printer.printLineFeed();
                // Size, emphasis and alignment are turned back off before the header lines, or
                // they would carry over to every line that follows.
                printer.setFontSize(0);
                printer.setEmphasizedOff();
                printer.setAlignLeft();
                printer.setFontSize(0);
                printer.printLineFeed();

                // Only the table number is written at the caller's textSize; the label stays at
                // size 0, and size 0 is restored before the line feed so the next lines are not
                // enlarged.
                if (!TextUtils.isEmpty(orderDetail.getTable_no())) {
                    printer.print("桌号：");
                    printer.setFontSize(textSize);
                    printer.print(orderDetail.getTable_no());
                    printer.setFontSize(0);
                    printer.printLineFeed();

                }
                printer.print("订单号：" + orderDetail.getNo());
                printer.printLineFeed();
                printer.print("下单时间：" + orderDetail.getCreate_time());
                printer.printLineFeed();
                // The order-level remark line is left out when the remark is null or empty.
                if (!TextUtils.isEmpty(orderDetail.remark)) {
                    printer.print("备注：" + orderDetail.remark);
                    printer.printLineFeed();
                }
                printer.printLine();
                printer.printLineFeed();
                // Each row is built as weighted columns: name 5, then unit price, quantity and
                // subtotal at 2.5 each, over a 48-byte line. endLine returns the padded row, and
                // the same formatter instance is reused for every row below.
                TextFormatUtil textformat = new TextFormatUtil();
                textformat.setLineByteSize(48);
                textformat.addLineElement("品名", 5f);
                textformat.addLineElement("单价", 2.5f, 2);
                textformat.addLineElement("数量", 2.5f, 2);
                textformat.addLineElement("小计", 2.5f, 2);
                printer.print(textformat.endLine());

                // Running sum of the rounded subtotals of products and of add-ons with a positive
                // count. It feeds the "合计" line, so that figure is computed here and is not read
                // from the order.
                float total = 0;
                DecimalFormat decimalFormat = new DecimalFormat("##0.00");
                // Item rows, including wrapped name pieces, flavour, remark and add-on lines, are
                // written at the caller's textSize until it is reset after the loop.
                printer.setFontSize(textSize);
                for (Product selfProduct : filtProlist) {

                    StyleList productStyle;
                    String productName;
                    String price;
                    // A null or empty style list means the product's own name and price are used.
                    // Otherwise only the first style is used: its name is appended in brackets and
                    // its price replaces the product price.
                    if (selfProduct.getStyle_list() == null || selfProduct.getStyle_list().isEmpty()) {
                        productName = selfProduct.getName();
                        price = selfProduct.getPrice();
                    } else {
                        ArrayList<StyleList> data = new ArrayList<>(selfProduct.getStyle_list());
                        productStyle = data.get(0);
                        productName = selfProduct.getName() + "[" + productStyle.getName() + "]";
                        price = productStyle.getPrice();
                    }
                    // Discounted products get a "(折)" prefix. It is added before wrapping, so it
                    // counts toward the eight-character limit below.
                    if (selfProduct.getIs_discount()) {
                        productName = "(折)" + productName;
                    }
                    //分行用
                    ArrayList<String> arrayList = new ArrayList<>();

                    // Names longer than eight characters are cut into fixed eight-character
                    // pieces, whatever the width of each character. A 10-character name gives
                    // pieces of 8 and 2, and a 16-character name gives two pieces of 8. Names of
                    // eight or fewer characters leave the list empty and are printed whole.
                    if (!TextUtils.isEmpty(productName) && productName.length() > 8) {

                        int l = 0;
                        for (int i = 0; i < productName.length(); i++) {
                            // A piece boundary falls at every multiple of 8 after index 0. l marks
                            // where the current piece starts, so substring(l, i) is always exactly
                            // eight characters.
                            if (i != 0 && i % 8 == 0) {
                                String shunxu = productName.substring(l, i);
                                arrayList.add(shunxu);
                                l = i;

                            }
                        }

                        // Keeps the tail after the last full eight-character piece. A name whose
                        // length is an exact multiple of 8 has its last piece added here too,
                        // because the loop never reaches i equal to the length.
                        if (productName.length() > l) {
                            String lastshunxu = productName.substring(l, productName.length());
                            arrayList.add(lastshunxu);
                        }

                    }

                    // The subtotal is the unit price times the quantity, rounded to two decimals
                    // through a US-locale "%.2f" string so the decimal separator is always a dot.
                    // Example: price "12.5" and num "3" give 37.5, then "37.50", then 37.5. A null
                    // or non-numeric price or quantity throws NumberFormatException, which the
                    // IOException handler does not catch.
                    float singlePrice = Float.valueOf(price) * Float.valueOf(selfProduct.getNum());
                    singlePrice = Float.valueOf(String.format(Locale.US, "%.2f", singlePrice));
                    // Only the first name piece shares the row with the price columns. With no
                    // wrapping, the whole name goes in the name column.
                    if (arrayList.size() > 0) {
                        textformat.addLineElement(arrayList.get(0), 5f);
                    } else {
                        textformat.addLineElement(productName, 5f);
                    }
                    //去掉末尾无用的0
                    textformat.addLineElement(DecimalUtil.stripTrailingZeros(price, 2), 2.5f, 2);
                    // Price, quantity and subtotal are shown with trailing zeros stripped at
                    // two-decimal precision, so the row shows compact numbers while the total
                    // keeps full two-decimal formatting.
                    textformat.addLineElement(DecimalUtil.stripTrailingZeros(selfProduct.getNum(), 2), 2.5f, 2);
                    textformat.addLineElement(DecimalUtil.stripTrailingZeros(singlePrice, 2), 2.5f, 2);
                    printer.print(textformat.endLine());
                    // The remaining name pieces each get their own line with no price columns,
                    // directly under the row they belong to.
                    if (arrayList.size() > 1) {
                        for (int i = 1; i < arrayList.size(); i++) {
                            printer.print(arrayList.get(i));
                            printer.printLineFeed();
                        }
                    }

                    // Flavour and product remark lines are written only when the value is
                    // non-empty, each wrapped in brackets on its own line.
                    if (!TextUtils.isEmpty(selfProduct.getSelected_flavor())) {
                        printer.print("(口味：" + selfProduct.getSelected_flavor() + ")");
                        printer.printLineFeed();
                    }

                    if (!TextUtils.isEmpty(selfProduct.getRemark())) {
                        printer.print("(备注：" + selfProduct.getRemark() + ")");
                        printer.printLineFeed();
                    }


                    // Add-ons are listed under their parent, and only those with a quantity above
                    // zero are printed and added to the total. Their rows use the same column
                    // weights but pass no third argument to the numeric columns, and the count is
                    // prefixed with "×".
                    if (selfProduct.getSub_prolist().size() > 0) {
                        for (Product subProduct : selfProduct.getSub_prolist()) {
                            float num = Float.valueOf(subProduct.getNum());
                            if (num > 0) {
                                // Add-on subtotal, rounded the same way as the product subtotal.
                                // Example: 2 × "1.5" gives 3.0, printed as "3".
                                float subPrice = num * Float.valueOf(subProduct.getPrice());
                                subPrice = Float.valueOf(String.format(Locale.US, "%.2f", subPrice));
                                textformat.addLineElement(" -(加)" + subProduct.getName(), 5f);
                                textformat.addLineElement(DecimalUtil.stripTrailingZeros(subProduct.getPrice(), 2), 2.5f);
                                textformat.addLineElement("×" + DecimalUtil.stripTrailingZeros(subProduct.getNum(), 2), 2.5f);
                                textformat.addLineElement(DecimalUtil.stripTrailingZeros(subPrice, 2), 2.5f);
                                printer.print(textformat.endLine());
                                total += subPrice;
                            }
                        }
                    }

                    // The product's own subtotal is added after its add-ons, so the total covers
                    // everything shown for that product.
                    total += singlePrice;
                }
                // Resets to size 0 so the closing separator prints at normal size rather than at
                // textSize.
                printer.setFontSize(0);
                printer.printLine();
                printer.printLineFeed();

                printer.setFontSize(8);
                // DecimalFormat "##0.00" always shows two decimals and at least one integer digit.
                // A total of 37.5 becomes "37.50", and 0 becomes "0.00", followed by three
                // trailing spaces in the value passed to printInOneLine.
                String sum_producut_prices = decimalFormat.format(total) + "   ";
                printer.printInOneLine("合计：", sum_producut_prices, 0);

                printer.printLineFeed();

                //汇总价格
                String payed_price = orderDetail.getPayed_price();
                // The paid amount is only formatted when present. A null or empty value skips the
                // "实收" line entirely. Example: "25" becomes "25.00".
                if (!TextUtils.isEmpty(orderDetail.getPayed_price())) {
                    payed_price = new DecimalFormat("##0.00").format(Float.valueOf(orderDetail.getPayed_price()));
                }
                if (!TextUtils.isEmpty(payed_price)) {
                    String itemPayed = decimalFormat.format(Float.parseFloat(payed_price)) + "   ";
                    printer.printInOneLine("实收：", itemPayed, 0);
                }
                //优惠
                String discount = orderDetail.getDiscount();
                // The discount line is printed only when a discount string is present, formatted
                // to two decimals like the paid amount.
                if (!TextUtils.isEmpty(discount)) {
                    String itemDiscount = decimalFormat.format(Float.parseFloat(discount)) + "   ";
                    printer.printInOneLine("优惠：", itemDiscount, 0);
                }
                printer.printLineFeed();

                printer.printLine();
                printer.setFontSize(0);
                printer.printLineFeed();
                // The debt line is printed only when the value is present and parses to a non-zero
                // number, and it prints the raw string as received, not a reformatted one.
                if (!TextUtils.isEmpty(orderDetail.getDebt_price()) && (Float.valueOf(orderDetail.getDebt_price()) != 0)) {
                    printer.print("挂账：" + orderDetail.getDebt_price() + "元");
                    printer.printLineFeed();
                }

                // One line per payment method, skipping entries whose amount parses to zero. The
                // raw price string is printed. Each price must be numeric, or Float.valueOf
                // throws.
                for (PayDetail payDetail : orderDetail.pay_detail) {
                    String payDetailPrice = payDetail.getPrice();
                    if (Float.valueOf(payDetailPrice) != 0) {
                        printer.print(payDetail.getPay_method() + ":" + payDetail.getPrice() + "元");
                        printer.printLineFeed();
                    }
                }
                // The member block is added only when the order carries a member. It is preceded
                // by its own separator and lists name, masked phone, wallet balance and bonus
                // points.
                if (orderDetail.member != null) {
                    printer.printLine();
                    printer.printLineFeed();
                    String mobile = orderDetail.member.getTel();
                    // Phones of 11 or more characters keep the first three and the characters at
                    // indexes 7 to 10, with "****" between. "13812345678" prints as "138****5678",
                    // and any characters past index 10 are dropped. Shorter numbers print
                    // unmasked.
                    if (mobile.length() >= 11) {
                        String mobile1 = mobile.substring(0, 3);
                        String mobile2 = mobile.substring(7, 11);
                        mobile = mobile1 + "****" + mobile2;
                    }
                    content = "会员：" + orderDetail.member.getName() + " 会员号码：" + mobile;
                    printer.print(content);
                    printer.printLineFeed();
                    printer.print("会员余额：" + orderDetail.member.getWallet() + " 会员积分：" + orderDetail.member.getBonus());
                    printer.printLineFeed();
                }
                //打印微信二维码
                if (orderDetail.getQr_bitmap() != null && (Boolean) SPUtils.get("CF_QRCODE_PRINT_SET", true)) {
                    // This block runs only when the order has a QR bitmap and the
                    // "CF_QRCODE_PRINT_SET" setting, true by default, is on. The bitmap and its
                    // caption are centred, and alignment is not reset because nothing else follows
                    // except feeds.
                    printer.setAlignCenter();
                    printer.printBitmap(orderDetail.getQr_bitmap());
                    content = "微信扫一扫，订单不错过";
                    printer.print(content);
                    printer.printLineFeed();
                }
                // Three blank feeds move the last text past the cutter before the partial cut.
                printer.printLineFeed();
                printer.printLineFeed();
                printer.printLineFeed();
                printer.feedPaperCutPartial();
                return printer.getData();

            }
            EventBus.getDefault().post(new PrintMsgEvent("暂无菜品需要打印"));
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * The 58mm receipt follows the same sequence as the 80mm one. It differs in four ways: it
     * starts with an extra feed, uses the formatter's default line width, narrows the quantity
     * column to weight 2, and wraps names by display width instead of a fixed character count.
     */
    public synchronized static byte[] getDinnerForeground58(OrderDetail orderDetail, final int textSize) {
        try {
            // Same guard as the 80mm builder: a null or empty product list posts "暂无菜品需要打印" and
            // returns null.
            if (orderDetail.getFiltProlist() == null || orderDetail.getFiltProlist().size() == 0) {
                EventBus.getDefault().post(new PrintMsgEvent("暂无菜品需要打印"));
                return null;
            }

            List<Product> filtProlist = orderDetail.getFiltProlist();
            //最终返回数据
            PrinterWriter58mm printer = null;
            String content;

            if (filtProlist.size() != 0) {
                printer = new PrinterWriter58mm();
                printer.printLineFeed();
                printer.setAlignCenter();
                printer.setEmphasizedOn();
                printer.setFontSize(1);
                // The title takes the same shop name and serial number as the 80mm receipt.
                // Alignment is set back to left right after it so the feeds that follow do not
                // stay centred.
                printer.printTitle(SPUtils.get("my_shop_name", "-1") + " #"
                        + orderDetail.getDay_serial_num(), 1);
                printer.setAlignLeft();
                printer.printLineFeed();
                printer.setFontSize(0);
                printer.setEmphasizedOff();
                printer.setAlignLeft();
                printer.printLineFeed();
                if (!TextUtils.isEmpty(orderDetail.getTable_no())) {
                    printer.print("桌号：");
                    printer.setFontSize(textSize);
                    printer.print(orderDetail.getTable_no());
                    printer.setFontSize(0);
                    printer.printLineFeed();
                }
                printer.print("订单号：" + orderDetail.getNo());
                printer.printLineFeed();
                printer.print("下单时间：" + orderDetail.getCreate_time());
                printer.printLineFeed();
                if (!TextUtils.isEmpty(orderDetail.remark)) {
                    printer.print("备注：" + orderDetail.remark);
                    printer.printLineFeed();
                }
                printer.printLine();
                printer.printLineFeed();

                // setLineByteSize is not called here, so the row width is whatever TextFormatUtil
                // uses by default, unlike the 48 set for 80mm.
                TextFormatUtil textformat = new TextFormatUtil();
                textformat.addLineElement("品名", 5f);
                textformat.addLineElement("单价", 2.5f, 2);
                // The quantity column gets weight 2 instead of 2.5, and the product rows below use
                // the same weights so their columns line up with this header.
                textformat.addLineElement("数量", 2f, 2);
                textformat.addLineElement("小计", 2.5f, 2);
                printer.print(textformat.endLine());

                float total = 0;
                DecimalFormat decimalFormat = new DecimalFormat("##0.00");
                printer.setFontSize(textSize);
                for (Product selfProduct : filtProlist) {

                    StyleList productStyle;
                    String productName;
                    String price;
                    if (selfProduct.getStyle_list() == null || selfProduct.getStyle_list().isEmpty()) {
                        productName = selfProduct.getName();
                        price = selfProduct.getPrice();
                    } else {
                        ArrayList<StyleList> data = new ArrayList<>(selfProduct.getStyle_list());
                        productStyle = data.get(0);
                        productName = selfProduct.getName() + "[" + productStyle.getName() + "]";
                        price = productStyle.getPrice();
                    }
                    // The discount prefix "(折)" is part of the name before the width check, so it
                    // uses up room on the first printed line.
                    if (selfProduct.getIs_discount()) {
                        productName = "(折)" + productName;
                    }
                    //名称过长时分行：汉字计1，其他字符计0.5，首行6，其后每行9
                    String str = "";
                    float len = 0;
                    ArrayList<String> arrayList = new ArrayList<>();
                    // Only names longer than six characters are considered for wrapping. Example
                    // with an eight-character Chinese name: the width reaches 6 at index 5, so the
                    // first six characters become piece one and last is 5. The remaining two
                    // characters reach the final index without hitting 9 and are added as
                    // substring(6).
                    if (!TextUtils.isEmpty(productName) && productName.length() > 6) {
                        int last = 0;
                        for (int i = 0; i < productName.length(); i++) {
                            char word = productName.charAt(i);
                            str += word;
                            // Characters in the range 0x4E00 to 0x9FA5 count as width 1 and
                            // everything else as 0.5. Twelve ASCII characters therefore fill the
                            // same first line as six Chinese characters.
                            len = len + ((word >= 0x4E00 && word <= 0x9FA5) ? 1 : 0.5f);
                            // The first line is limited to width 6 because it shares the row with
                            // the price columns. Later lines stand alone and take width 9. last is
                            // 0 only until the first break, which cannot happen before index 5, so
                            // it can tell the first line from the others.
                            if (len >= ((last == 0) ? 6 : 9)) {
                                arrayList.add(str);
                                str = "";
                                // last records the index of the final character in the piece just
                                // added. The tail is therefore taken from last + 1, and the width
                                // count restarts at 0 for the next line.
                                last = i;
                                len = 0;
                            } else {
                                // On the final character without a break, the unprinted tail is
                                // added. If no break ever happened, last is still 0 and the whole
                                // name is used. When the final character itself triggers a break,
                                // its piece was already added above, so no empty tail is added.
                                if (i == productName.length() - 1) {
                                    String lastshunxu = (last == 0) ? productName : productName.substring(last + 1, productName.length());
                                    if (!TextUtils.isEmpty(lastshunxu)) {
                                        arrayList.add(lastshunxu);
                                    }
                                }
                            }
                        }
                        // Fallback so that any name that went through the width check yields at
                        // least one piece.
                        if (arrayList.size() == 0) {
                            arrayList.add(productName);
                        }
                    }

                    // Same two-decimal rounding of price times quantity as the 80mm receipt, with
                    // the same NumberFormatException on non-numeric values.
                    float singlePrice = Float.valueOf(price) * Float.valueOf(selfProduct.getNum());
                    singlePrice = Float.valueOf(String.format(Locale.US, "%.2f", singlePrice));

                    if (arrayList.size() > 0) {
                        textformat.addLineElement(arrayList.get(0), 5f);
                    } else {
                        textformat.addLineElement(productName, 5f);
                    }
                    //去掉末尾无用的0
                    textformat.addLineElement(DecimalUtil.stripTrailingZeros(price, 2), 2.5f, 2);
                    textformat.addLineElement(DecimalUtil.stripTrailingZeros(selfProduct.getNum(), 2), 2f, 2);
                    textformat.addLineElement(DecimalUtil.stripTrailingZeros(singlePrice, 2), 2.5f, 2);
                    printer.print(textformat.endLine());
                    if (arrayList.size() > 1) {
                        for (int i = 1; i < arrayList.size(); i++) {
                            printer.print(arrayList.get(i));
                            printer.printLineFeed();
                        }
                    }

                    if (!TextUtils.isEmpty(selfProduct.getSelected_flavor())) {
                        printer.print("(口味：" + selfProduct.getSelected_flavor() + ")");
                        printer.printLineFeed();
                    }

                    if (!TextUtils.isEmpty(selfProduct.getRemark())) {
                        printer.print("(备注：" + selfProduct.getRemark() + ")");
                        printer.printLineFeed();
                    }


                    // Add-ons with a positive count are listed and added to the total as on the
                    // 80mm receipt, with the narrower quantity column of weight 2.
                    if (selfProduct.getSub_prolist().size() > 0) {
                        for (Product subProduct : selfProduct.getSub_prolist()) {
                            float num = Float.valueOf(subProduct.getNum());
                            if (num > 0) {
                                float subPrice = num * Float.valueOf(subProduct.getPrice());
                                subPrice = Float.valueOf(String.format(Locale.US, "%.2f", subPrice));
                                textformat.addLineElement(" -(加)" + subProduct.getName(), 5f);
                                textformat.addLineElement(DecimalUtil.stripTrailingZeros(subProduct.getPrice(), 2), 2.5f);
                                textformat.addLineElement("×" + DecimalUtil.stripTrailingZeros(subProduct.getNum(), 2), 2f);
                                textformat.addLineElement(DecimalUtil.stripTrailingZeros(subPrice, 2), 2.5f);
                                printer.print(textformat.endLine());
                                total += subPrice;
                            }
                        }
                    }
                    total += singlePrice;
                }
                printer.setFontSize(0);
                printer.printLine();
                printer.printLineFeed();

                printer.setFontSize(8);
                // Totals are padded with one trailing space here instead of three, matching the
                // narrower paper.
                String sum_producut_prices = decimalFormat.format(total) + " ";
                printer.printInOneLine("合计：", sum_producut_prices, 0);
                printer.printLineFeed();

                //汇总价格
                String payed_price = orderDetail.getPayed_price();
                if (!TextUtils.isEmpty(orderDetail.getPayed_price())) {
                    payed_price = new DecimalFormat("##0.00").format(Float.valueOf(orderDetail.getPayed_price()));
                }
                if (!TextUtils.isEmpty(payed_price)) {
                    String itemPayed = decimalFormat.format(Float.parseFloat(payed_price)) + " ";
                    printer.printInOneLine("实收：", itemPayed, 0);
                }
                //优惠
                String discount = orderDetail.getDiscount();
                if (!TextUtils.isEmpty(discount)) {
                    String itemDiscount = decimalFormat.format(Float.parseFloat(discount)) + " ";
                    printer.printInOneLine("优惠：", itemDiscount, 0);
                }
                printer.printLineFeed();

                printer.printLine();
                printer.setFontSize(0);
                printer.printLineFeed();
                if (!TextUtils.isEmpty(orderDetail.getDebt_price()) && (Float.valueOf(orderDetail.getDebt_price()) != 0)) {
                    printer.print("挂账：" + orderDetail.getDebt_price() + "元");
                    printer.printLineFeed();
                }

                // Zero-amount payment entries are skipped. The others print as "method:amount元"
                // using the raw string.
                for (PayDetail payDetail : orderDetail.pay_detail) {
                    String payDetailPrice = payDetail.getPrice();
                    if (Float.valueOf(payDetailPrice) != 0) {
                        printer.print(payDetail.getPay_method() + ":" + payDetail.getPrice() + "元");
                        printer.printLineFeed();
                    }
                }

                if (orderDetail.member != null) {
                    printer.printLine();
                    printer.printLineFeed();
                    String mobile = orderDetail.member.getTel();
                    // The phone is masked the same way as on the 80mm receipt: 11 or more
                    // characters become the first three, "****", then the characters at indexes 7
                    // to 10.
                    if (mobile.length() >= 11) {
                        String mobile1 = mobile.substring(0, 3);
                        String mobile2 = mobile.substring(7, 11);
                        mobile = mobile1 + "****" + mobile2;
                    }
                    // On 58mm the member name and the phone number go on separate lines, where the
                    // 80mm receipt puts them on one.
                    content = "会员：" + orderDetail.member.getName();
                    printer.print(content);
                    printer.printLineFeed();
                    content = "会员号码：" + mobile;
                    printer.print(content);
                    printer.printLineFeed();
                    printer.print("会员余额：" + orderDetail.member.getWallet() + " 会员积分：" + orderDetail.member.getBonus());
                    printer.printLineFeed();
                }
                //打印微信二维码
                if (orderDetail.getQr_bitmap() != null && (Boolean) SPUtils.get("CF_QRCODE_PRINT_SET", true)) {
                    printer.setAlignCenter();
                    printer.printBitmap(orderDetail.getQr_bitmap());
                    content = "微信扫一扫，订单不错过";
                    printer.print(content);
                    printer.printLineFeed();
                }
                printer.printLineFeed();
                printer.printLineFeed();
                printer.printLineFeed();
                printer.feedPaperCutPartial();
                return printer.getData();

            }
            EventBus.getDefault().post(new PrintMsgEvent("暂无菜品需要打印"));
            return null;
        } catch (IOException e) {
            return null;
        }
    }


    /**
     * Shorthand for the full 80mm ticket builder without a print-history bean, so no print
     * sequence number is queried or printed.
     */
    public synchronized static byte[] getDinnerBackground80(OrderDetail orderDetail, boolean is_list_print,
                                                            String kitchen_id, boolean is_whole_order, final int textSize) {
        return getDinnerBackground80(orderDetail, is_list_print, kitchen_id, is_whole_order, textSize, null);
    }

    /**
     * 计算后厨打印数据
     */
    public synchronized static byte[] getDinnerBackground80(OrderDetail orderDetail, boolean is_list_print, String kitchen_id,
                                               boolean is_whole_order, final int textSize, PrintHistoryBean printerBean) {
        // is_whole_order picks between one slip for the merged product list and one slip per
        // product from the filtered list. is_list_print picks between printing every product and
        // only products whose category ID appears in the comma-separated kitchen_id. No prices are
        // printed. Null is returned when the list is empty, when category mode has an empty
        // kitchen_id, or when no category matches.
        try {
            List<Product> mergeProlist;
            // Quantity prefix shared by every product and add-on row, e.g. "×2".
            String productNum = "×";
            PrinterWriter80mm printer = new PrinterWriter80mm();
            // In whole-order mode the header is written once, before the product list is checked.
            // If the list then turns out to be empty, the method returns null and these bytes are
            // discarded.
            if (is_whole_order) {
                printer.setAlignLeft();
                printer.setEmphasizedOn();
                printer.setFontSize(1);
                printer.print("牌号：" + orderDetail.getDay_serial_num());
                printer.printLineFeed();
                printer.setFontSize(0);
                printer.setEmphasizedOff();
                // When a history bean is supplied, a sequence number is fetched from a new
                // PrinterDao using the printer ID followed by a space. It is stored back on the
                // bean, so the caller sees the last number printed, and it is printed under the
                // serial number.
                if (printerBean != null) {
                    printer.printLineFeed();
                    printerBean.orderNum = new PrinterDao().queryOrderNumById(printerBean.printerID + " ");
                    printer.print("打印序号：" + printerBean.orderNum);
                    printer.printLineFeed();
                }
                if (!TextUtils.isEmpty(orderDetail.getTable_no())) {
                    printer.print("桌号：");
                    printer.setFontSize(textSize);
                    printer.print(orderDetail.getTable_no());
                    printer.setFontSize(0);
                    printer.printLineFeed();
                }
                if (!TextUtils.isEmpty(orderDetail.remark)) {
                    printer.print("备注：" + orderDetail.remark);
                    printer.printLineFeed();
                }
            }
            // Whole-order mode closes its header with a separator. Per-dish mode prints its
            // separator inside each slip instead.
            if (is_whole_order) {
                printer.setFontSize(8);
                printer.setEmphasizedOff();
                printer.setAlignLeft();
                printer.printLine();
                printer.printLineFeed();
            }
            TextFormatUtil textformat = new TextFormatUtil();
            // Rows use two columns, name at weight 5 and quantity at weight 1, over a 48-byte
            // line.
            textformat.setLineByteSize(48);
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            // Whole-order mode reads the merged list and per-dish mode the filtered list, so the
            // two modes can print different sets of products from the same order.
            mergeProlist = orderDetail.getMergeProlist();

            if (!is_whole_order) {
                mergeProlist = orderDetail.getFiltProlist();
            }

            if (null != mergeProlist && mergeProlist.size() > 0) {
                // List mode prints every product in the chosen list regardless of category.
                if (is_list_print) {
                    for (Product selfproduct : mergeProlist) {
                        // In per-dish mode each product repeats the full header: serial number,
                        // optional sequence number, table and order remark, then a separator. Each
                        // slip can then be read on its own after cutting.
                        if (!is_whole_order) {
                            printer.setAlignLeft();
                            printer.setEmphasizedOn();
                            printer.setFontSize(1);
                            printer.print("牌号：" + orderDetail.getDay_serial_num());
                            printer.printLineFeed();
                            printer.setFontSize(0);
                            printer.setEmphasizedOff();
                            if (printerBean != null) {
                                printer.printLineFeed();
                                // In per-dish mode the sequence number is queried again for every
                                // slip, so consecutive slips of one order can show different
                                // numbers, depending on what the DAO returns.
                                printerBean.orderNum = new PrinterDao().queryOrderNumById(printerBean.printerID + " ");
                                printer.print("打印序号：" + printerBean.orderNum);
                            }
                            printer.printLineFeed();
                            printer.setFontSize(8);
                            printer.setEmphasizedOff();
                            printer.setAlignLeft();
                            printer.printLineFeed();
                            printer.setFontSize(0);
                            if (!TextUtils.isEmpty(orderDetail.getTable_no())) {
                                printer.print("桌号：");
                                printer.setFontSize(textSize);
                                printer.print(orderDetail.getTable_no());
                                printer.setFontSize(0);
                                printer.printLineFeed();
                            }
                            if (!TextUtils.isEmpty(orderDetail.remark)) {
                                printer.print("备注：" + orderDetail.remark);
                                printer.printLineFeed();
                            }
                            printer.printLine();
                            printer.printLineFeed();
                        }
                        printer.setFontSize(textSize);
                        StyleList style_item = null;
                        // Only the first style, if any, is shown, appended in square brackets to
                        // the product name.
                        if (selfproduct.getStyle_list() != null && selfproduct.getStyle_list().size() > 0) {
                            ArrayList<StyleList> data = new ArrayList<>(selfproduct.getStyle_list());
                            style_item = data.get(0);
                        }
                        if (style_item == null) {
                            textformat.addLineElement(selfproduct.getName(), 5f);
                        } else {
                            textformat.addLineElement(selfproduct.getName() + "[" + style_item.getName() + "]", 5f);
                        }
                        // Quantities in the unit "份" print as the raw string, e.g. "×2". Any other
                        // unit is reformatted to two decimals, e.g. "1.5" in another unit prints
                        // as "×1.50". A non-numeric quantity in that branch throws
                        // NumberFormatException.
                        if ("份".equals(selfproduct.getUnit_name())) {
                            textformat.addLineElement(productNum + selfproduct.getNum(), 1f);
                        } else {
                            textformat.addLineElement(productNum + decimalFormat.format(Float.parseFloat(selfproduct.getNum())), 1f);
                        }
                        printer.print(textformat.endLine());
                        // Flavour and remark lines use font size 8 when textSize is 1, otherwise
                        // textSize itself, and the caller's size is restored after them.
                        printer.setFontSize(textSize == 1 ? 8 : textSize);
                        if (!TextUtils.isEmpty(selfproduct.getSelected_flavor())) {
                            printer.print("(口味：" + selfproduct.getSelected_flavor() + ")");
                            printer.printLineFeed();
                        }
                        if (!TextUtils.isEmpty(selfproduct.getRemark())) {
                            printer.print("(备注：" + selfproduct.getRemark() + ")");
                            printer.printLineFeed();
                        }
                        printer.setFontSize(textSize);
                        // Add-ons are only printed in per-dish mode, so a whole-order ticket lists
                        // parent products without their add-ons. Each positive-count add-on row is
                        // followed by the parent product's flavour and remark lines.
                        if (!is_whole_order) {
                            if (selfproduct.getSub_prolist().size() > 0) {
                                printer.setFontSize(textSize);
                                for (Product subProduct : selfproduct.getSub_prolist()) {
                                    if (Float.valueOf(subProduct.getNum()) > 0) {
                                        printer.setFontSize(textSize);
                                        textformat.addLineElement(" -(加)" + subProduct.getName(), 5f);
                                        if ("份".equals(subProduct.getUnit_name())) {
                                            textformat.addLineElement(productNum + subProduct.getNum(), 1f);
                                        } else {
                                            textformat.addLineElement(productNum + decimalFormat.format(Float.parseFloat(subProduct.getNum())), 1f);
                                        }
                                        printer.print(textformat.endLine());
                                        printer.setFontSize(textSize == 1 ? 8 : textSize);
                                        if (!TextUtils.isEmpty(selfproduct.getSelected_flavor())) {
                                            printer.print("(口味：" + selfproduct.getSelected_flavor() + ")");
                                            printer.printLineFeed();
                                        }
                                        if (!TextUtils.isEmpty(selfproduct.getRemark())) {
                                            printer.print("(备注：" + selfproduct.getRemark() + ")");
                                            printer.printLineFeed();
                                        }
                                    }
                                }
                                printer.setFontSize(textSize);
                            }
                            // Each per-dish slip ends with a separator at size 0, two feeds and a
                            // partial cut, so the bytes returned hold one cut slip per product.
                            printer.setFontSize(0);
                            printer.printLine();
                            printer.printLineFeed();
                            printer.printLineFeed();
                            printer.feedPaperCutPartial();
                        }
                    }
                    // A whole-order ticket gets a single closing separator and cut after all
                    // products.
                    if (is_whole_order) {
                        printer.setFontSize(0);
                        printer.printLine();
                        printer.printLineFeed();
                        printer.feedPaperCutPartial();
                    }
                    return printer.getData();
                } else {
                    // Category mode with an empty kitchen_id falls through to the final return of
                    // null, so nothing is printed.
                    if (!TextUtils.isEmpty(kitchen_id)) {
                        // kitchen_id is split on commas with no trimming. "3, 5" therefore gives "
                        // 5", which only matches a product whose category ID is exactly " 5".
                        String[] split = kitchen_id.split(",");
                        boolean firstHead = true;
                        for (Product souProduct : mergeProlist) {
                            for (String fen : split) {
                                // A product prints when its non-null category ID equals any listed
                                // ID. The break after printing stops the inner loop, so a product
                                // is printed once even if its category appears twice in
                                // kitchen_id.
                                if (souProduct.getCate_id() != null && souProduct.getCate_id().equals(fen)) {
                                    if (!is_whole_order) {
                                        printer.printLineFeed();
                                        printer.setAlignLeft();
                                        printer.setEmphasizedOn();
                                        printer.setFontSize(1);
                                        printer.print("牌号：" + orderDetail.getDay_serial_num());
                                        printer.printLineFeed();
                                        printer.setFontSize(0);
                                        printer.setEmphasizedOff();
                                        if (printerBean != null) {
                                            printer.printLineFeed();
                                            printerBean.orderNum = new PrinterDao().queryOrderNumById(printerBean.printerID + " ");
                                            printer.print("打印序号：" + printerBean.orderNum);
                                        }
                                        printer.setFontSize(8);
                                        printer.setEmphasizedOff();
                                        printer.setAlignLeft();
                                        printer.printLineFeed();
                                        printer.setFontSize(0);
                                        if (!TextUtils.isEmpty(orderDetail.getTable_no())) {
                                            printer.print("桌号：");
                                            printer.setFontSize(textSize);
                                            printer.print(orderDetail.getTable_no());
                                            printer.setFontSize(0);
                                            printer.printLineFeed();
                                        }
                                        if (!TextUtils.isEmpty(orderDetail.remark)) {
                                            printer.print("备注：" + orderDetail.remark);
                                            printer.printLineFeed();
                                        }
                                        printer.printLine();
                                        printer.printLineFeed();
                                    }
                                    // The product row, style, quantity and flavour/remark handling
                                    // are the same as in list mode.
                                    printer.setFontSize(textSize);
                                    StyleList style_item = null;
                                    if (souProduct.getStyle_list() != null && souProduct.getStyle_list().size() > 0) {
                                        ArrayList<StyleList> data = new ArrayList<>(souProduct.getStyle_list());
                                        style_item = data.get(0);
                                    }
                                    if (style_item == null) {
                                        textformat.addLineElement(souProduct.getName(), 5f);
                                    } else {
                                        textformat.addLineElement(souProduct.getName() + "[" + style_item.getName() + "]", 5f);
                                    }
                                    if ("份".equals(souProduct.getUnit_name())) {
                                        textformat.addLineElement(productNum + souProduct.getNum(), 1f);
                                    } else {
                                        textformat.addLineElement(productNum + decimalFormat.format(Float.parseFloat(souProduct.getNum())), 1f);
                                    }
                                    printer.print(textformat.endLine());
                                    printer.setFontSize(textSize == 1 ? 8 : textSize);
                                    if (!TextUtils.isEmpty(souProduct.getSelected_flavor())) {
                                        printer.print("(口味：" + souProduct.getSelected_flavor() + ")");
                                        printer.printLineFeed();
                                    }
                                    if (!TextUtils.isEmpty(souProduct.getRemark())) {
                                        printer.print("(备注：" + souProduct.getRemark() + ")");
                                        printer.printLineFeed();
                                    }
                                    // After the flavour and remark lines, font size 8 is set
                                    // before any add-ons and the closing separator. The add-on
                                    // branch then switches back to textSize.
                                    printer.setFontSize(8);
                                    if (!is_whole_order) {
                                        if (souProduct.getSub_prolist().size() > 0) {
                                            printer.setFontSize(textSize);
                                            for (Product subProduct : souProduct.getSub_prolist()) {
                                                if (Float.valueOf(subProduct.getNum()) > 0) {
                                                    printer.setFontSize(textSize);
                                                    textformat.addLineElement(" -(加)" + subProduct.getName(), 5f);
                                                    if ("份".equals(subProduct.getUnit_name())) {
                                                        textformat.addLineElement(productNum + subProduct.getNum(), 1f);
                                                    } else {
                                                        textformat.addLineElement(productNum + decimalFormat.format(Float.parseFloat(subProduct.getNum())), 1f);
                                                    }
                                                    printer.print(textformat.endLine());
                                                    printer.setFontSize(textSize == 1 ? 8 : textSize);
                                                    // Here each add-on row is followed only by the
                                                    // parent's remark line, not its flavour line as in
                                                    // list mode.
                                                    if (!TextUtils.isEmpty(souProduct.getRemark())) {
                                                        printer.print("(备注：" + souProduct.getRemark() + ")");
                                                        printer.printLineFeed();
                                                    }
                                                }
                                            }
                                            printer.setFontSize(textSize);
                                        }
                                        // Per-dish slips in category mode close at font size 1,
                                        // not the size 0 used in list mode, with a separator, one
                                        // feed and a partial cut.
                                        printer.setFontSize(1);
                                        printer.printLine();
                                        printer.printLineFeed();
                                        printer.feedPaperCutPartial();
                                    }
                                    // Set as soon as any product matches. A false value means at
                                    // least one row was written and the bytes are worth returning.
                                    firstHead = false;
                                    break;
                                }
                            }
                        }
                        // The whole-order ticket's closing feed, separator and cut are written
                        // even when nothing matched. firstHead then makes the method return null,
                        // so those bytes are thrown away.
                        if (is_whole_order) {
                            printer.printLineFeed();
                            printer.setFontSize(1);
                            printer.printLine();
                            printer.printLineFeed();
                            printer.feedPaperCutPartial();
                        }
                        // Returning null when no product matched keeps a header-only ticket from
                        // being sent to a printer whose categories have nothing in this order.
                        if (firstHead) {
                            return null;
                        } else {
                            return printer.getData();
                        }
                    }
                }
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Shorthand for the full 58mm ticket builder without a print-history bean.
     */
    public synchronized static byte[] getDinnerBackground58(OrderDetail orderDetail, boolean is_list_print, String kitchen_id,
                                                            boolean is_whole_order, final int textSize) {
        return getDinnerBackground58(orderDetail, is_list_print, kitchen_id, is_whole_order, textSize, null);
    }


    /**
     * 创建后厨打印数据
     */
    public synchronized static byte[] getDinnerBackground58(OrderDetail orderDetail, boolean is_list_print, String kitchen_id,
                                               boolean is_whole_order, final int textSize, PrintHistoryBean printerBean) {
        // Same modes and return rules as the 80mm ticket builder, laid out for 58mm paper. Headers
        // start with an extra feed, the formatter keeps its default width, and list-mode "份"
        // quantities are printed through Float.parseFloat instead of as the raw string.
        try {
            String productNum;

            PrinterWriter58mm printer = new PrinterWriter58mm();

            // The whole-order header is split into two blocks: the serial and sequence numbers,
            // then the table, order remark and separator. Both run before the product list is
            // checked, so an empty list discards them by returning null.
            if (is_whole_order) {
                printer.printLineFeed();
                printer.setAlignLeft();
                printer.setEmphasizedOn();
                printer.setFontSize(1);
                printer.print("牌号：" + orderDetail.getDay_serial_num());
                printer.printLineFeed();
                printer.setFontSize(0);
                printer.setEmphasizedOff();
                // The sequence number is fetched and stored on the bean in the same way as in the
                // 80mm builder, using the printer ID plus a space as the key.
                if (printerBean != null) {
                    printer.printLineFeed();
                    printerBean.orderNum = new PrinterDao().queryOrderNumById(printerBean.printerID + " ");
                    printer.print("打印序号：" + printerBean.orderNum);
                }
            }
            if (is_whole_order) {
                printer.printLineFeed();
                printer.setFontSize(8);
                printer.setAlignLeft();
                printer.printLineFeed();
                printer.setFontSize(0);
                if (!TextUtils.isEmpty(orderDetail.getTable_no())) {
                    printer.print("桌号：");
                    printer.setFontSize(textSize);
                    printer.print(orderDetail.getTable_no());
                    printer.setFontSize(0);
                    printer.printLineFeed();
                }
                if (!TextUtils.isEmpty(orderDetail.remark)) {
                    printer.print("备注：" + orderDetail.remark);
                    printer.printLineFeed();
                }
                printer.printLine();
                printer.printLineFeed();
            }
            // No line width is set, so the two-column rows, name at weight 5 and quantity at
            // weight 1, use TextFormatUtil's default width.
            TextFormatUtil textformat = new TextFormatUtil();
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            // The merged list feeds whole-order tickets and the filtered list feeds per-dish
            // slips, as on 80mm.
            List<Product> mergeProlist = orderDetail.getMergeProlist();
            if (!is_whole_order) {
                mergeProlist = orderDetail.getFiltProlist();
            }
            // An empty list returns null, as the 80mm builder does, so no header-only slip prints.
            if (mergeProlist == null || mergeProlist.size() <= 0) {
                return null;
            }

            productNum = "×";
            // List mode prints every product in the chosen list. In per-dish mode each product
            // gets its own header and cut.
            if (is_list_print) {
                for (Product selfproduct : mergeProlist) {
                    // The per-dish header repeats serial number, optional sequence number, table
                    // and order remark, then a separator.
                    if (!is_whole_order) {
                        printer.printLineFeed();
                        printer.setAlignLeft();
                        printer.setEmphasizedOn();
                        printer.setFontSize(1);
                        printer.print("牌号：" + orderDetail.getDay_serial_num());
                        printer.printLineFeed();
                        printer.setFontSize(0);
                        printer.setEmphasizedOff();
                        if (printerBean != null) {
                            printer.printLineFeed();
                            printerBean.orderNum = new PrinterDao().queryOrderNumById(printerBean.printerID + " ");
                            printer.print("打印序号：" + printerBean.orderNum);
                        }
                        printer.setFontSize(8);
                        printer.setAlignLeft();
                        printer.printLineFeed();
                        printer.setFontSize(0);
                        if (!TextUtils.isEmpty(orderDetail.getTable_no())) {
                            printer.print("桌号：");
                            printer.setFontSize(textSize);
                            printer.print(orderDetail.getTable_no());
                            printer.setFontSize(0);
                            printer.printLineFeed();
                        }
                        if (!TextUtils.isEmpty(orderDetail.remark)) {
                            printer.print("备注：" + orderDetail.remark);
                            printer.printLineFeed();
                        }
                        printer.printLine();
                        printer.printLineFeed();
                    }
                    printer.setFontSize(textSize);
                    StyleList style_item = null;
                    if (selfproduct.getStyle_list() != null && selfproduct.getStyle_list().size() > 0) {
                        ArrayList<StyleList> data = new ArrayList<>(selfproduct.getStyle_list());
                        style_item = data.get(0);
                    }
                    if (style_item == null) {
                        textformat.addLineElement(selfproduct.getName(), 5f);
                    } else {
                        textformat.addLineElement(selfproduct.getName() + "[" + style_item.getName() + "]", 5f);
                    }
                    // For "份" the quantity is parsed to a float and concatenated, so "2" prints as
                    // "×2.0" and "1.5" as "×1.5". Other units use two-decimal formatting, so "1.5"
                    // prints as "×1.50". Either branch throws NumberFormatException on a
                    // non-numeric quantity.
                    if ("份".equals(selfproduct.getUnit_name())) {
                        textformat.addLineElement(productNum + Float.parseFloat(selfproduct.getNum()), 1f);
                    } else {
                        textformat.addLineElement(productNum + decimalFormat.format(Float.parseFloat(selfproduct.getNum())), 1f);
                    }
                    printer.print(textformat.endLine());
                    // Flavour and remark lines use font size 8 when textSize is 1, otherwise
                    // textSize.
                    printer.setFontSize(textSize == 1 ? 8 : textSize);
                    if (!TextUtils.isEmpty(selfproduct.getSelected_flavor())) {
                        printer.print("(口味：" + selfproduct.getSelected_flavor() + ")");
                        printer.printLineFeed();
                    }
                    if (!TextUtils.isEmpty(selfproduct.getRemark())) {
                        printer.print("(备注：" + selfproduct.getRemark() + ")");
                        printer.printLineFeed();
                    }
                    // Size 8 is set after the product's detail lines. The add-on branch switches
                    // back to textSize, and the closing separator below uses size 1.
                    printer.setFontSize(8);
                    // Add-ons print only in per-dish mode. Each add-on row is followed by the
                    // parent product's remark.
                    if (!is_whole_order) {
                        if (selfproduct.getSub_prolist().size() > 0) {
                            printer.setFontSize(textSize);
                            for (Product subProduct : selfproduct.getSub_prolist()) {
                                if (Float.valueOf(subProduct.getNum()) > 0) {
                                    printer.setFontSize(textSize);
                                    textformat.addLineElement(" -(加)" + subProduct.getName(), 5f);
                                    if ("份".equals(subProduct.getUnit_name())) {
                                        textformat.addLineElement(productNum + subProduct.getNum(), 1f);
                                    } else {
                                        textformat.addLineElement(productNum + decimalFormat.format(Float.parseFloat(subProduct.getNum())), 1f);
                                    }
                                    printer.print(textformat.endLine());
                                    printer.setFontSize(textSize == 1 ? 8 : textSize);
                                    if (!TextUtils.isEmpty(selfproduct.getRemark())) {
                                        printer.print("(备注：" + selfproduct.getRemark() + ")");
                                        printer.printLineFeed();
                                    }
                                }
                            }
                            printer.setFontSize(textSize);
                        }
                        // Each per-dish slip ends with a separator at size 1, two feeds and a
                        // partial cut.
                        printer.setFontSize(1);
                        printer.printLine();
                        printer.printLineFeed();
                        printer.printLineFeed();
                        printer.feedPaperCutPartial();
                    }
                }
                // A whole-order ticket gets one closing separator, two feeds and a cut after all
                // products.
                if (is_whole_order) {
                    printer.setFontSize(1);
                    printer.printLine();
                    printer.printLineFeed();
                    printer.printLineFeed();
                    printer.feedPaperCutPartial();
                }
                return printer.getData();
            } else {
                // Category mode filters products by comma-separated category IDs. An empty
                // kitchen_id skips this block and reaches the final null return.
                if (!TextUtils.isEmpty(kitchen_id)) {
                    String[] split = kitchen_id.split(",");
                    boolean firstHead = true;
                    for (Product selfsproduct : mergeProlist) {
                        for (String fen : split) {
                            // A product prints once, on the first listed ID equal to its non-null
                            // category ID, and the break then moves on to the next product.
                            if (selfsproduct.getCate_id() != null && selfsproduct.getCate_id().equals(fen)) {
                                // This per-dish header prints the serial number, optional sequence
                                // number and table, with no order-remark line.
                                if (!is_whole_order) {
                                    printer.printLineFeed();
                                    printer.setAlignLeft();
                                    printer.setEmphasizedOn();
                                    printer.setFontSize(1);
                                    printer.print("牌号：" + orderDetail.getDay_serial_num());
                                    printer.printLineFeed();
                                    printer.setFontSize(0);
                                    printer.setEmphasizedOff();
                                    if (printerBean != null) {
                                        printer.printLineFeed();
                                        printerBean.orderNum = new PrinterDao().queryOrderNumById(printerBean.printerID + " ");
                                        printer.print("打印序号：" + printerBean.orderNum);
                                    }
                                    printer.printLineFeed();
                                    printer.setFontSize(8);
                                    printer.setAlignLeft();
                                    printer.printLineFeed();
                                    printer.setFontSize(0);
                                    if (!TextUtils.isEmpty(orderDetail.getTable_no())) {
                                        printer.print("桌号：");
                                        printer.setFontSize(textSize);
                                        printer.print(orderDetail.getTable_no());
                                        printer.setFontSize(0);
                                        printer.printLineFeed();
                                    }
                                    printer.printLine();
                                    printer.printLineFeed();
                                }
                                printer.setFontSize(textSize);
                                StyleList style_item = null;
                                if (selfsproduct.getStyle_list() != null && selfsproduct.getStyle_list().size() > 0) {
                                    ArrayList<StyleList> data = new ArrayList<>(selfsproduct.getStyle_list());
                                    style_item = data.get(0);
                                }
                                if (style_item == null) {
                                    textformat.addLineElement(selfsproduct.getName(), 5f);
                                } else {
                                    textformat.addLineElement(selfsproduct.getName() + "[" + style_item.getName() + "]", 5f);
                                }
                                // Quantity formatting is the same as in list mode: "份" goes
                                // through Float.parseFloat and concatenation, and other units get
                                // two decimals.
                                if ("份".equals(selfsproduct.getUnit_name())) {
                                    textformat.addLineElement(productNum + Float.parseFloat(selfsproduct.getNum()), 1f);
                                } else {
                                    textformat.addLineElement(productNum + decimalFormat.format(Float.parseFloat(selfsproduct.getNum())), 1f);
                                }
                                printer.print(textformat.endLine());
                                // In this branch the product's flavour and remark lines are not
                                // printed after the row. Remarks appear only after add-on rows.
                                printer.setFontSize(8);
                                if (!is_whole_order) {
                                    if (selfsproduct.getSub_prolist().size() > 0) {
                                        printer.setFontSize(textSize);
                                        for (Product subProduct : selfsproduct.getSub_prolist()) {
                                            if (Float.valueOf(subProduct.getNum()) > 0) {
                                                printer.setFontSize(textSize);
                                                textformat.addLineElement(" -(加)" + subProduct.getName(), 5f);
                                                if ("份".equals(subProduct.getUnit_name())) {
                                                    textformat.addLineElement(productNum + subProduct.getNum(), 1f);
                                                } else {
                                                    textformat.addLineElement(productNum + decimalFormat.format(Float.parseFloat(subProduct.getNum())), 1f);
                                                }
                                                printer.print(textformat.endLine());
                                                printer.setFontSize(textSize == 1 ? 8 : textSize);
                                                if (!TextUtils.isEmpty(selfsproduct.getRemark())) {
                                                    printer.print("(备注：" + selfsproduct.getRemark() + ")");
                                                    printer.printLineFeed();
                                                }
                                            }
                                        }
                                        printer.setFontSize(textSize);
                                    }
                                    printer.setFontSize(1);
                                    printer.printLine();
                                    printer.printLineFeed();
                                    printer.printLineFeed();
                                    printer.feedPaperCutPartial();
                                }
                                // Marks that at least one product matched, so the ticket bytes are
                                // returned instead of null.
                                firstHead = false;
                                break;
                            }
                        }
                    }
                    // The whole-order closing separator and cut are written even with no matches.
                    // They are discarded below when firstHead is still true.
                    if (is_whole_order) {
                        printer.setFontSize(1);
                        printer.printLine();
                        printer.printLineFeed();
                        printer.feedPaperCutPartial();
                    }
                    // Null when no product's category matched, so a printer serving other
                    // categories receives nothing for this order.
                    if (firstHead) {
                        return null;
                    } else {
                        return printer.getData();
                    }
                }
            }

        } catch (IOException e) {
            // The stack trace is printed and execution falls through to return null, the same
            // result as an empty kitchen_id in category mode.
            e.printStackTrace();
        }

        return null;
    }

}
