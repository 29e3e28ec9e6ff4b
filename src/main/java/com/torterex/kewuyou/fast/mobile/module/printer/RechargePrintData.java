/*
 * Builds a recharge receipt as printer bytes for 58mm or 80mm paper. Both public methods pick a
 * writer and delegate to one builder. The builder prints a bold, centred shop-name header, then
 * label/value lines for the order, the member and each payment, with separator lines between the
 * groups. It ends with two feeds and a partial cut. The caller's font size applies only to the
 * body lines, and an IOException yields null.
 */
package com.torterex.kewuyou.fast.mobile.module.printer;

import android.text.TextUtils;

import com.torterex.kewuyou.fast.mobile.model.bean.RechargeResult;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterWriter;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterWriter58mm;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterWriter80mm;

import java.io.IOException;

public class RechargePrintData {


    public RechargePrintData() {

    }

    public synchronized static byte[] getRechargeData80(RechargeResult rechargeResult, int FontSize) {
        try {
            return getRechargeData(rechargeResult, new PrinterWriter80mm(), FontSize);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized static byte[] getRechargeData58(RechargeResult rechargeResult, int FontSize) {
        try {
            return getRechargeData(rechargeResult, new PrinterWriter58mm(), FontSize);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only IOException is caught. rechargeResult, its order_detail, vip and paydetail must all be
     * non-null, or a NullPointerException reaches the caller.
     */
    private synchronized static byte[] getRechargeData(RechargeResult rechargeResult, PrinterWriter printWriter, int FontSize) {
        try {
            printWriter.setAlignCenter();
            printWriter.setEmphasizedOn();
            /**设置字体大小*/
            printWriter.setFontSize(1);
            printWriter.printTitle(rechargeResult.shop_name, 1);
            printWriter.printLineFeed();

            // Header state is reset before the body so the detail lines print plain and
            // left-aligned, with size 0 in effect before the first body line.
            printWriter.setFontSize(0);
            printWriter.setEmphasizedOff();
            printWriter.setAlignLeft();
            printWriter.setFontSize(8);


            printWriter.setFontSize(0);
            printWriter.printLineFeed();
            // Each value gets three trailing spaces before being paired with its label on one
            // line.
            printWriter.printInOneLine("充值单号：", rechargeResult.order_detail.no + "   ", FontSize);
            printWriter.printLineFeed();
            printWriter.printInOneLine("充值金额：", rechargeResult.order_detail.recharge_price + "   ", FontSize);
            printWriter.printLineFeed();

            // The time line is skipped when create_time is null or empty, leaving the receipt one
            // line shorter.
            if (!TextUtils.isEmpty(rechargeResult.order_detail.create_time)) {
                printWriter.printInOneLine("充值时间：", rechargeResult.order_detail.create_time + "   ", FontSize);
                printWriter.printLineFeed();
            }

            printWriter.printLine();
            printWriter.printLineFeed();

            printWriter.printInOneLine("会员姓名：", rechargeResult.order_detail.vip.name + "   ", FontSize);
            printWriter.printLineFeed();
            printWriter.printInOneLine("会员卡号：", rechargeResult.order_detail.vip.card_no + "   ", FontSize);
            printWriter.printLineFeed();
            printWriter.printInOneLine("会员余额：", rechargeResult.order_detail.vip.wallet + "   ", FontSize);
            printWriter.printLineFeed();
            printWriter.printInOneLine("手机号码：", rechargeResult.order_detail.vip.tel + "   ", FontSize);
            printWriter.printLineFeed();

            printWriter.printLine();
            printWriter.printLineFeed();

            // Prints one line per payment entry, pairing the method name with its amount. An empty
            // list prints no payment lines.
            for (RechargeResult.OrderDetailBean.PaydetailBean paydetailBean : rechargeResult.order_detail.paydetail) {
                printWriter.printInOneLine(paydetailBean.pay_method, paydetailBean.price + "   ", FontSize);
                printWriter.printLineFeed();
            }

            printWriter.printLineFeed();
            printWriter.printLineFeed();

            printWriter.feedPaperCutPartial();

            return printWriter.getData();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
