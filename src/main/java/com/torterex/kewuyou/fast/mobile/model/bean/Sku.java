/*
 * Stored as an ORMLite table, one row per sellable unit: a product without styles, or one style of
 * a product. sku_id repeats the cart's proid + style_id key, so a row can be matched to a cart
 * line by string equality.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One sellable unit: a product without styles, or one style of a product. sku_id is proid +
 * style_id, the same key as ShoppingCart.shoping_cart_id.
 */
@DatabaseTable
public class Sku {

    /**
     * Local row key generated by the database; it has no meaning to the backend.
     */
    @DatabaseField(generatedId = true)
    private int myid;
    /**
     * For example proid "12" with style_id "3" gives "123"; the setter does not check that the
     * value follows this rule.
     */
    @DatabaseField
    private String sku_id;
    @DatabaseField
    private String proid;
    @DatabaseField
    private String product_name;
    @DatabaseField
    private String cate_id;
    @DatabaseField
    private String cn_py;
    @DatabaseField
    private String unit_name;
    @DatabaseField
    private String style_id;
    @DatabaseField
    private String bar_code;
    /**
     * Stock is kept as the string received, like price, so any arithmetic must parse it first.
     */
    @DatabaseField
    private String stock_sum;
    @DatabaseField
    private String style_name;
    @DatabaseField
    private String price;
    @DatabaseField
    private String type;

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setCn_py(String cn_py) {
        this.cn_py = cn_py;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getStyle_id() {
        return style_id;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public String getStock_sum() {
        return stock_sum;
    }

    public void setStock_sum(String stock_sum) {
        this.stock_sum = stock_sum;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }
}
