/*
 * Holds a bonus-update response: a wallet value and the bonus text.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

public class UpdateBonusResult extends BaseBean {

    public String wallet;

    /**
     * 微生活的积分
     */
    public String bonus;
}
