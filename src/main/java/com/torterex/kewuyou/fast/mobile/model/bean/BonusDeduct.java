/*
 * Records a points deduction tied to a member card: the unit count, the points used and the money
 * taken off.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import android.text.TextUtils;

public class BonusDeduct {

    public String card_no = "";
    //抵扣积分
    public int deduct_unit_num;
    public float deduct_bonus;
    //抵扣金额
    public float deduct_price;

    /**
     * Takes a BonusDeduct rather than Object, so it overloads equals and is used only when the
     * argument's static type is BonusDeduct. Both card numbers must be non-empty and equal, so
     * cardless deducts never match, not even themselves.
     */
    public boolean equals(BonusDeduct bonusDeduct) {
        return deduct_bonus == bonusDeduct.deduct_bonus &&
                deduct_price == bonusDeduct.deduct_price &&
                !TextUtils.isEmpty(card_no) && !TextUtils.isEmpty(bonusDeduct.card_no) && card_no.equals(bonusDeduct.card_no);
    }

    /**
     * Example: card "A", bonus 0, price 5 is not empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(card_no) || (deduct_bonus == 0f && deduct_price == 0f);
    }

}
