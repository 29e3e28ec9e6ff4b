/*
 * Holds the text fields of a day statement and computes its total at construction from the online,
 * cash and bank amounts only. The wallet, debt and discount amounts are stored unchanged, and
 * printTime is left null.
 */
package com.torterex.kewuyou.fast.mobile.module.printer;

import java.text.DecimalFormat;

public class DayStatementModel {

    public String shopName;
    public String date;
    public String onlinePayPrice;
    public String cashPayPrice;
    public String bankPayPrice;
    public String total;
    public String wallet_pay_price;
    public String debt_price;
    public String discount_price;
    public String printTime;

    public DayStatementModel(String shopName, String date, String onlinePayPrice, String cashPayPrice, String bankPayPrice, String wallet_pay_price, String debt_price, String discount_price) {
        this.shopName = shopName;
        this.date = date;
        this.onlinePayPrice = onlinePayPrice;
        this.cashPayPrice = cashPayPrice;
        this.bankPayPrice = bankPayPrice;
        // Each of the three amounts must parse as a float, or the constructor throws. For example,
        // 10.5, 20 and 0.25 sum to 30.75 and format as 30.75.
        float total = Float.valueOf(onlinePayPrice) + Float.valueOf(cashPayPrice) + Float.valueOf(bankPayPrice);
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        this.total = decimalFormat.format(total);
        this.wallet_pay_price = wallet_pay_price;
        this.debt_price = debt_price;
        this.discount_price = discount_price;
    }
}
