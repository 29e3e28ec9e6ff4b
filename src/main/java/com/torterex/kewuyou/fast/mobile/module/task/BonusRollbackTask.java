/*
 * Returns the points of an order's bonus-deduct payment to the member's card. exec finds the first
 * payment marked isBonusDeduct and posts its card number, price, points and pay_no as positive
 * amounts. Only after a successful reply does it remove that payment from the order and restore
 * the member's cached bonus, then apply any wallet or bonus values the reply carries. A missing
 * record, a null reply or an unsuccessful reply each throws an Exception with a message.
 */
package com.torterex.kewuyou.fast.mobile.module.task;

import android.text.TextUtils;

import com.torterex.kewuyou.fast.mobile.app.utils.ParamsMap;
import com.torterex.kewuyou.fast.mobile.model.bean.Order;
import com.torterex.kewuyou.fast.mobile.model.bean.PayMethod;
import com.torterex.kewuyou.fast.mobile.model.bean.UpdateBonusResult;
import com.torterex.kewuyou.fast.mobile.model.http.HttpRequest;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.DecimalUtil;

public class BonusRollbackTask extends Task {

    private Order order;

    public BonusRollbackTask(Order order, TaskListener listener) {
        this.order = order;
        this.listener = listener;
    }

    @Override
    public void exec() throws Exception {

        PayMethod bonusPayMethod = null;
        // 查找积分抵扣记录
        for (PayMethod payMethod : order.paymethod_list) {
            if (payMethod.isBonusDeduct()) {
                bonusPayMethod = payMethod;
                break;
            }
        }

        // With no deduction record nothing is sent, so a rollback on an order without a deduction
        // fails rather than reporting success.
        if (bonusPayMethod == null) {
            throw new Exception("没有积分抵扣记录");
        }

        UpdateBonusResult updateBonusResult = HttpRequest.syncPost("http://pos-api.example/FastApi/updateBonus",
                new ParamsMap().add("card_no", bonusPayMethod.card_no)
                        .add("bonus_price", bonusPayMethod.price)
                        .add("bonus_num", bonusPayMethod.deduct_bonus)
                        .add("pay_no", bonusPayMethod.pay_no),
                UpdateBonusResult.class);

        if (updateBonusResult == null) {
            throw new Exception("会员积分退换失败");
        }

        if (!updateBonusResult.isSucceed()) {
            throw new Exception(updateBonusResult.getErrmsg());
        }

        // Local state changes only after the server confirms, so a failed call leaves the payment
        // line in place.
        order.paymethod_list.remove(bonusPayMethod);
        order.mMember.setBonus(order.mMember.getBonus() + bonusPayMethod.deduct_bonus);

        if (!TextUtils.isEmpty(updateBonusResult.wallet))
            order.mMember.setWallet(updateBonusResult.wallet);

        if (!TextUtils.isEmpty(updateBonusResult.bonus))
            order.mMember.setBonus(DecimalUtil.parse(updateBonusResult.bonus));
    }
}
