/*
 * Applies a member points deduction to an order as a payment line, working inside exec. It reads
 * the requested deduction from the order and finds any existing bonus-deduct payment. If that
 * payment has no card number it is simply dropped; if it was made with a different card, its
 * points are first refunded on the server and then it is removed. The new deduction is then posted
 * with negated price and points, and is either merged into the kept payment or appended as a new
 * one. The member's cached bonus and wallet are updated from the reply, and failures are thrown as
 * SQLException carrying a message.
 */
package com.torterex.kewuyou.fast.mobile.module.task;

import android.text.TextUtils;

import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.ParamsMap;
import com.torterex.kewuyou.fast.mobile.model.bean.BonusDeduct;
import com.torterex.kewuyou.fast.mobile.model.bean.Order;
import com.torterex.kewuyou.fast.mobile.model.bean.PayMethod;
import com.torterex.kewuyou.fast.mobile.model.bean.UpdateBonusResult;
import com.torterex.kewuyou.fast.mobile.model.http.HttpRequest;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.DecimalUtil;

import java.sql.SQLException;

public class BonusDeductTask extends Task {

    private Order order;

    public BonusDeductTask(Order order, TaskListener listener) {
        this.order = order;
        this.listener = listener;
    }

    @Override
    public void exec() throws Exception {

        BonusDeduct newBonusDeduct = order.getCurDeductModel();
        // A missing deduction model and one that reports isEmpty both stop the task before any
        // network call, so no points move.
        if (newBonusDeduct == null || newBonusDeduct.isEmpty()) {
            throw new SQLException("积分抵扣数据有误");
        }

        // This holds only the first bonus-deduct payment's values, because the loop breaks on the
        // first match.
        BonusDeduct oldBonusDeduct = new BonusDeduct();

        PayMethod payMethod = null;
        //获取已经抵扣的积分
        for (PayMethod payMethod_t : order.paymethod_list) {
            if (payMethod_t.isBonusDeduct()) {
                payMethod = payMethod_t;
                oldBonusDeduct.deduct_unit_num = payMethod.deduct_unit_num;//抵扣了几个单位的金额
                oldBonusDeduct.deduct_price = payMethod.price;// 抵扣金额
                oldBonusDeduct.deduct_bonus = payMethod.deduct_bonus;//抵扣的积分数量
                oldBonusDeduct.card_no = payMethod.card_no;//抵扣时会员的卡号，用与换卡时判断
                break;
            }
        }

        // This separate reference is kept because payMethod may be set to null below to mean "book
        // a new payment line", while the old record is still needed for removal and for its
        // pay_no.
        PayMethod bounsPayMethod = payMethod;//抵扣记录
        //如果抵扣记录存在
        if (payMethod != null) {

            //此支付记录没有卡号信息，不需退回积分，直接删除即可
            if (TextUtils.isEmpty(oldBonusDeduct.card_no)) {
                order.paymethod_list.remove(bounsPayMethod);
                // Setting this to null sends the new deduction under a freshly generated pay_no
                // and adds it as a new line.
                payMethod = null;
            } else {

                //与本次抵扣的会员卡不同，需退换抵扣的积分
                if (!newBonusDeduct.card_no.equals(oldBonusDeduct.card_no)) {

                    // Positive price and points are sent here to give the old card back what it
                    // spent, keyed by the old payment's pay_no; the deduction below sends the same
                    // fields negated.
                    UpdateBonusResult updateBonusResult = HttpRequest.syncPost("http://pos-api.example/FastApi/updateBonus",
                            new ParamsMap().add("card_no", oldBonusDeduct.card_no)
                                    .add("bonus_price", oldBonusDeduct.deduct_price)
                                    .add("bonus_num", oldBonusDeduct.deduct_bonus)
                                    .add("pay_no", bounsPayMethod.pay_no),
                            UpdateBonusResult.class);

                    if (updateBonusResult == null) {
                        throw new SQLException("会员积分退换失败");
                    }

                    if (!updateBonusResult.isSucceed()) {
                        throw new SQLException(updateBonusResult.getErrmsg());
                    }

                    order.paymethod_list.remove(bounsPayMethod);

                    // The local bonus is first restored by the refunded points, then replaced if
                    // the reply carries its own bonus figure.
                    order.mMember.setBonus(order.mMember.getBonus() + oldBonusDeduct.deduct_bonus);

                    if (!TextUtils.isEmpty(updateBonusResult.wallet))
                        order.mMember.setWallet(updateBonusResult.wallet);

                    if (!TextUtils.isEmpty(updateBonusResult.bonus))
                        order.mMember.setBonus(DecimalUtil.parse(updateBonusResult.bonus));

                    // With the old record removed, the new deduction is booked as a new payment
                    // line under a new pay_no.
                    payMethod = null;
                }
            }
        }

        //抵扣本次积分
        String pay_no = App.genPayNo("");

        // Price and points are negated for the deduction; for example, 100 points worth 1.0 go out
        // as bonus_num -100 and bonus_price -1.0.
        ParamsMap params = new ParamsMap()
                .add("card_no", newBonusDeduct.card_no)
                .add("bonus_price", -newBonusDeduct.deduct_price)
                .add("bonus_num", -newBonusDeduct.deduct_bonus);

        // When the card is unchanged, the request reuses the existing payment's pay_no, and that
        // payment's totals are raised below instead of a second line being added.
        if (payMethod != null) {
            params.add("pay_no", payMethod.pay_no);
        } else {
            params.add("pay_no", pay_no);
        }

        UpdateBonusResult updateBonusResult = HttpRequest.syncPost("http://pos-api.example/FastApi/updateBonus",
                params, UpdateBonusResult.class);

        if (updateBonusResult == null) {
            throw new SQLException("会员积分抵扣失败");
        }

        if (!updateBonusResult.isSucceed()) {
            throw new SQLException(updateBonusResult.getErrmsg());
        }

        if (payMethod == null) {//payMethod为空，按收当前抵扣数据，直接加上
            PayMethod pay = PayMethod.newBonusDeductPayMethod(newBonusDeduct.deduct_price,
                    order.mMember.getCard_no(),
                    newBonusDeduct.deduct_bonus,
                    newBonusDeduct.deduct_unit_num);
            // The generated pay_no is stored on the new line, matching the one sent in the
            // request.
            pay.pay_no = pay_no;
            order.paymethod_list.add(pay);

        } else {//payMethod非空，重上次抵扣数据基础上继续抵扣
            // This accumulates onto the existing line: an earlier 2 units and 200 points plus a
            // new 1 unit and 100 points leaves 3 units and 300 points on one payment.
            payMethod.deduct_bonus += newBonusDeduct.deduct_bonus;
            payMethod.price += newBonusDeduct.deduct_price;
            payMethod.deduct_unit_num += newBonusDeduct.deduct_unit_num;
        }

        // The local bonus drops by the points just spent, and a bonus value from the reply, when
        // present, replaces this figure.
        order.mMember.setBonus(order.mMember.getBonus() - newBonusDeduct.deduct_bonus);

        if (!TextUtils.isEmpty(updateBonusResult.wallet))
            order.mMember.setWallet(updateBonusResult.wallet);

        if (!TextUtils.isEmpty(updateBonusResult.bonus))
            order.mMember.setBonus(DecimalUtil.parse(updateBonusResult.bonus));

    }
}
