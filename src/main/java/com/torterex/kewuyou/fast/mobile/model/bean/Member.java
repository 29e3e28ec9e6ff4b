package com.torterex.kewuyou.fast.mobile.model.bean;

import java.io.Serializable;

/**
 * A member as the backend sends it. Serializable because it travels in a Bundle from
 * MemberLoginActivity to PayActivity. wallet stays the string received; bonus is a number.
 */
public class Member implements Serializable {

    private String name;
    private String card_no;
    private String tel;
    private String wallet;
    private float bonus;
    private String bt_no;

    /**
     * The attached entry picked in CarListActivity; not part of the backend's member record.
     */
    public String attaching_remark;
    public String birthday;
    public String bt_membership_no;

    public String getName() {
        return name;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getTel() {
        return tel;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public float getBonus() {
        return bonus;
    }

    public void setBonus(float bonus) {
        this.bonus = bonus;
    }

    public String getBt_no() {
        return bt_no;
    }
}
