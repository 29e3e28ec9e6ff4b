/*
 * PayMethod records one payment or discount line of an order: a name, a type of "支付" or "优惠", an
 * amount, a creation time, plus optional card, bonus and fee data. Static factories build each
 * named kind with its fixed name and type and a fresh timestamp. The is… predicates later classify
 * a record by comparing those same name and type strings, so a string changed in a factory must be
 * changed in the matching predicate too. deletable() and isOnlinePay() build on those checks, and
 * copy() duplicates a subset of the fields.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import android.text.TextUtils;

import com.torterex.kewuyou.fast.mobile.app.App;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PayMethod implements Serializable {

    /**
     * Starts as "" rather than null, so it can be used as a string without a null check; copy()
     * carries it over.
     */
    public String auth_code = "";

    /**
     * Only type, pay_no and create_time get initial values here, so name and state start null.
     * create_time is stamped with the device's local time in the "yyyy-MM-dd HH:mm:ss" pattern
     * when the object is built.
     */
    public String name, state, type = "支付", pay_no = "", create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    public String openid;
    public String order_no;
    /**
     * Amount of this line; the factories store the price argument here unchanged.
     */
    public float price;
    public float fee;
    public float fee_back_price;
    public String card_no = "";

    public String pay_json = "";
    /**
     * Bonus points consumed; set by newBonusDeductPayMethod and newBonusTradePayMethod, otherwise
     * 0.
     */
    public float deduct_bonus;
    /**
     * Number of deduction units; set only by newBonusDeductPayMethod, otherwise 0.
     */
    public int deduct_unit_num;



    public static class ExtraData{


    }



    /**
     * Each factory sets create_time again with the same pattern, which only refreshes the time
     * stamped by the field initializer a moment before.
     */
    public static PayMethod newCleanFractionPayMethod(float price) {
        PayMethod method = new PayMethod();
        method.name = "抹零";
        method.type = "优惠";
        method.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        method.price = price;
        return method;
    }

    public static PayMethod newCouponsPayMethod(float price) {
        PayMethod method = new PayMethod();
        method.name = "优惠券";
        method.type = "优惠";
        method.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        method.price = price;
        return method;
    }

    public static PayMethod newDiscountPayMethod(float price) {
        PayMethod method = new PayMethod();
        method.name = "打折";
        method.type = "优惠";
        method.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        method.price = price;
        return method;
    }

    public static PayMethod newGiftPayMethod(float price) {
        PayMethod method = new PayMethod();
        method.name = "赠送";
        method.type = "优惠";
        method.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        method.price = price;
        return method;
    }

    public static PayMethod newVipPricePayMethod(float price) {
        PayMethod method = new PayMethod();
        method.name = "会员价优惠";
        method.type = "优惠";
        method.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        method.price = price;
        return method;

    }

    /**
     * The only factory that keeps type "支付". isOnlinePay() returns true for this name, and
     * deletable() returns false for it.
     */
    public static PayMethod newDebtPayMethod(float price) {
        PayMethod method = new PayMethod();
        method.name = "会员挂账";
        method.type = "支付";
        method.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        method.price = price;
        return method;
    }

    /**
     * vip_no is used twice: it is stored as card_no and passed to App.genPayNo to produce pay_no.
     * The bonus spent and the unit count are kept for later use.
     */
    public static PayMethod newBonusDeductPayMethod(float price, String vip_no, float bonus, int num) {
        PayMethod method = new PayMethod();
        method.name = "积分抵扣";
        method.type = "优惠";
        method.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        method.price = price;
        method.card_no = vip_no;
        method.pay_no = App.genPayNo(vip_no);
        method.deduct_bonus = bonus;
        method.deduct_unit_num = num;
        return method;
    }

    /**
     * Unlike the deduction factory, this one sets no card_no and no pay_no, so pay_no stays "".
     */
    public static PayMethod newBonusTradePayMethod(float price, float bonus) {
        PayMethod method = new PayMethod();
        method.name = "积分换购";
        method.type = "优惠";
        method.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        method.price = price;
        method.deduct_bonus = bonus;
        return method;

    }

    /**
     * Copies price, name, type, create_time, fee, auth_code, fee_back_price, card_no and the two
     * bonus fields. pay_no, pay_json, openid, order_no and state are not copied, so the copy has
     * their defaults: "" for pay_no and pay_json, and null for the other three.
     */
    public PayMethod copy() {
        PayMethod method = new PayMethod();
        method.price = price;
        method.name = name;
        method.type = type;
        method.create_time = create_time;
        method.fee = fee;
        method.auth_code = auth_code;
        method.fee_back_price = fee_back_price;
        method.card_no = card_no;
        method.deduct_bonus = deduct_bonus;
        method.deduct_unit_num = deduct_unit_num;
        return method;
    }







    /**
     * Returns false for a null or empty name, for the four online-pay names, and for 打折, 赠送 or
     * 会员价优惠 entries of type "优惠". It returns true for any other named line, such as 抹零, 优惠券 or
     * 积分抵扣.
     */
    public boolean deletable() {

        return !TextUtils.isEmpty(name) &&
                !name.equals("微信支付") &&
                !name.equals("支付宝支付") &&
                !name.equals("余额支付") &&
                !name.equals("会员挂账") &&
                !isDiscount() &&
                !isGift() &&
                !isVipPrice();
    }

    public boolean isOnlinePay()
    {
        // Checks the name only, so a record whose name is "会员挂账" counts as online whatever its
        // type.
        return !TextUtils.isEmpty(name) && (name.equals("微信支付") || name.equals("支付宝支付") ||name.equals("余额支付") || name.equals("会员挂账"));
    }

    public boolean isDiscount() {
        // Both name and type must match; a line named "打折" but typed "支付" is not treated as a
        // discount.
        return !TextUtils.isEmpty(name) && name.equals("打折") && type.equals("优惠");
    }

    public boolean isGift() {
        return !TextUtils.isEmpty(name) && name.equals("赠送") && type.equals("优惠");
    }

    public boolean isVipPrice() {
        return !TextUtils.isEmpty(name) && name.equals("会员价优惠") && type.equals("优惠");
    }

    public boolean isBonusTrade() {
        return !TextUtils.isEmpty(name) && name.equals("积分换购") && type.equals("优惠");
    }

    public boolean isBonusDeduct() {
        return !TextUtils.isEmpty(name) && name.equals("积分抵扣") && type.equals("优惠");
    }
}
