package com.torterex.kewuyou.fast.mobile.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torterex.kewuyou.fast.mobile.app.utils.JsonUtil;

import java.io.Serializable;

/**
 * 商品规格. id is the style's own id; proid and unit_name are copied from the product when the
 * catalogue is stored.
 */
@DatabaseTable
public class StyleList implements Serializable {

    @DatabaseField
    private String id;
    @DatabaseField
    private String proid;
    @DatabaseField
    private String name;
    @DatabaseField
    private String price;
    @DatabaseField
    private String bar_code;
    @DatabaseField
    private String stock_sum;
    @DatabaseField
    private String unit_name;

    //已点数量
    @DatabaseField
    private String count;

    /**
     * bonus_change_json is the stored form of bonus_change, as in Product.
     */
    @DatabaseField
    public String bonus_change_json;

    private BonusTrade bonus_change;

    //规格所属的品项
    @DatabaseField(canBeNull = true, foreign = true)
    private Product product;

    public String getId() {
        return id;
    }

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getBar_code() {
        return bar_code;
    }

    public String getStock_sum() {
        return stock_sum;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Parsed from bonus_change_json once and then cached, like Product.getBonus_change.
     */
    public BonusTrade getBonus_change() {
        if (bonus_change == null) {
            bonus_change = JsonUtil.fromJson(bonus_change_json, BonusTrade.class);
        }
        return bonus_change;
    }
}
