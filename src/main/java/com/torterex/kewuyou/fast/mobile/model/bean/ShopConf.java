/*
 * ShopConf holds shop settings. Three public string flags sit beside private fields for the pay
 * method list, call_customer_num, the discount rate list, a deductible limit that defaults to 0,
 * and a bonus deductible ratio. The ratio is given by the inner BonusDeductibleRate as a pair of
 * bonus and price units. deductible_limit and bonus_deductible_ratio have getters but no setters
 * in this class.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import java.util.ArrayList;

public class ShopConf {

    public String check_vip_smscode;
    public String boting_shop_enable;
    public String wanyou_shop_enable;

    public String getCheck_vip_smscode() {
        return check_vip_smscode;
    }

    public void setCheck_vip_smscode(String check_vip_smscode) {
        this.check_vip_smscode = check_vip_smscode;
    }

    public ArrayList<String> getPay_method_list() {
        return pay_method_list;
    }

    public void setPay_method_list(ArrayList<String> pay_method_list) {
        this.pay_method_list = pay_method_list;
    }

    private ArrayList<String> pay_method_list;
    private String call_customer_num;
    private ArrayList<String> discount_rate_list;
    private float deductible_limit = 0;
    /**
     * Null until something outside the shown setters fills it, so callers check
     * getBonus_deductible_ratio() for null.
     */
    private BonusDeductibleRate bonus_deductible_ratio;

    public String getCall_customer_num() {
        return call_customer_num;
    }

    public void setCall_customer_num(String call_customer_num) {
        this.call_customer_num = call_customer_num;
    }

    public ArrayList<String> getDiscount_rate_list() {
        return discount_rate_list;
    }

    public void setDiscount_rate_list(ArrayList<String> discount_rate_list) {
        this.discount_rate_list = discount_rate_list;
    }


    public float getDeductible_limit() {
        return deductible_limit;
    }

    public BonusDeductibleRate getBonus_deductible_ratio() {
        return bonus_deductible_ratio;
    }

    /**
     * A non-static inner class, so building one outside ShopConf needs an instance, as in conf.new
     * BonusDeductibleRate(). Both units default to 0, so any ratio computed from them must handle
     * a zero divisor.
     */
    public class BonusDeductibleRate {
        public float bonus_unit = 0;
        public float price_unit = 0;

        public float getBonus_unit() {
            return bonus_unit;
        }

        public void setBonus_unit(float bonus_unit) {
            this.bonus_unit = bonus_unit;
        }

        public float getPrice_unit() {
            return price_unit;
        }

        public void setPrice_unit(float price_unit) {
            this.price_unit = price_unit;
        }
    }
}
