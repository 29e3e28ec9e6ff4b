/*
 * Product is a product row stored by ORMLite. Only @DatabaseField fields are persisted, and myid
 * is the generated key. style_list and flavor are foreign collections, and productList links the
 * row to its owning ProductList. The stock flag, add-order flag, sub products, discount values,
 * selected flavor and the parsed bonus_change exist only in memory. bonus_change_json is the
 * persisted form of bonus_change. Prices and counts are strings, and getPrice and getNum return
 * "0" when the value is empty.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.torterex.kewuyou.fast.mobile.app.utils.ArithUtil;
import com.torterex.kewuyou.fast.mobile.app.utils.JsonUtil;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.DecimalUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;


@DatabaseTable()
public class Product implements Serializable {

    /**
     * A plain column, not the key; the generated myid identifies the row.
     */
    @DatabaseField
    private String id;
    @DatabaseField
    private String proid;
    @DatabaseField
    private String name;
    @DatabaseField
    private String cn_py;
    @DatabaseField
    private String price;
    @DatabaseField
    private String type;
    @DatabaseField
    private String unit_name;
    @DatabaseField
    private String bar_code;
    @DatabaseField
    private String pic_url;
    @DatabaseField
    private String cate_id;

    @DatabaseField
    private String num;

    @DatabaseField
    private String remark;

    @DatabaseField
    private String stock_sum;

    /**
     * Defaults to "0", and copy() leaves that default in place.
     */
    @DatabaseField
    private String style_id = "0";

    @DatabaseField
    private String style_name;

    /**
     * Foreign reference: ORMLite stores the owning ProductList's id in this row, which lets
     * ProductList's prolist collection find it.
     */
    @DatabaseField(canBeNull = true, foreign = true)
    private ProductList productList;

    @DatabaseField
    private String child_id;
    /**
     * Only the exact value "Y" makes isAllow_fluctuation_price() true, so the "" default reads as
     * not allowed.
     */
    @DatabaseField
    private String allow_fluctuation_price = "";


    @ForeignCollectionField
    private Collection<StyleList> style_list;

    @ForeignCollectionField
    private Collection<Flavor> flavor;

    /**
     * Assigned by ORMLite on insert and stays 0 until then, including for objects built by either
     * constructor.
     */
    @DatabaseField(generatedId = true)
    private int myid;

    private boolean isOutOfSku = false;

    private boolean isAddOrder = false;

    /**
     * Must not be null: getTotalPrice and getChildStr iterate it without a check.
     */
    private List<Product> sub_prolist = new ArrayList<>();

    private String label_print;

    private boolean is_discount = false;

    private double discount_percent = 0;

    private double after_discount = 0;

    private String selected_flavor;

    /**
     * Persisted JSON of the bonus trade; setBonus_change keeps it in step with the cached object.
     */
    @DatabaseField
    public String bonus_change_json;

    /**
     * Cache parsed from bonus_change_json on first access by getBonus_change.
     */
    private BonusTrade bonus_change;


    public Product() {
    }

    /**
     * Builds an in-memory product from an order line. id and myid stay unset, and after_discount
     * stays 0.
     */
    public Product(OrderPro pro) {
        this.proid = pro.proid;
        this.name = pro.name;
        this.cate_id = pro.cateId;
        this.unit_name = pro.unit_name;
        this.bar_code = pro.bar_code;
        this.selected_flavor = pro.getFlavorNames();
        // Takes the original price from the order line, not the discounted one, and passes it
        // through DecimalUtil.subZeroAndDot.
        this.price = DecimalUtil.subZeroAndDot(pro.getOriginalPrice());
        this.num = DecimalUtil.subZeroAndDot(pro.num);
        this.style_id = pro.style_id;
        this.remark = pro.remark;
        // Copies discount_percent from pro.discount, while is_discount comes from
        // pro.discounted().
        this.discount_percent = pro.discount;
        this.type = pro.type;
        this.is_discount = pro.discounted();
    }

    public Collection<Flavor> getFlavor() {
        return flavor;
    }

    public void setFlavor(Collection<Flavor> flavor) {
        this.flavor = flavor;
    }

    public String getSelected_flavor() {
        return selected_flavor;
    }

    public void setSelected_flavor(String selected_flavor) {
        this.selected_flavor = selected_flavor;
    }

    /**
     * True only when label_print is exactly "是". This class never sets label_print, and it is not
     * persisted.
     */
    public boolean isLablePrint() {
        return !TextUtils.isEmpty(label_print) && label_print.equals("是");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getStyle_id() {
        return style_id;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    public String getNum() {
        // Substitutes "0" for a null or empty count.
        return TextUtils.isEmpty(num) ? "0" : num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return TextUtils.isEmpty(price) ? "0" : price;
    }

    /**
     * Adds each sub product's price to this one's, a missing price counting as 0, rounded to two
     * decimals. For example, "10" with a sub of "2" gives "12.0". With no subs, the raw price is
     * returned unchanged.
     */
    public String getTotalPrice() {
        String result = price;
        if (sub_prolist.size() > 0) {
            result = getPrice();
            for (Product p : sub_prolist) {
                // getPrice turns an empty price into "0", but a non-numeric price makes
                // Double.parseDouble throw NumberFormatException.
                result = ArithUtil.add(Double.parseDouble(result), Double.parseDouble(p.getPrice())) + "";
            }
        }

        return result;

    }

    /**
     * Joins the sub product names with commas and drops the last comma. For example, subs "A" and
     * "B" build "A,B," and return "A,B". With no subs it returns "".
     */
    public String getChildStr() {
        String result = "";
        for (Product p : sub_prolist) {
            result += p.getName() + ",";
        }

        return result.length() > 1 ? result.substring(0, result.length() - 1) : result;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public Collection<StyleList> getStyle_list() {
        return style_list;
    }

    public void setStyle_list(Collection<StyleList> style_list) {
        this.style_list = style_list;
    }

    public String getStock_sum() {
        return stock_sum;
    }

    public void setStock_sum(String stock_sum) {
        this.stock_sum = stock_sum;
    }

    public String getCn_py() {
        return cn_py;
    }

    public void setCn_py(String cn_py) {
        this.cn_py = cn_py;
    }

    public int getMyid() {
        return myid;
    }

    public void setMyid(int myid) {
        this.myid = myid;
    }

    public String getStyle_name() {
        return style_name;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public boolean isOutOfSku() {
        return isOutOfSku;
    }

    public void setOutOfSku(boolean outOfSku) {
        isOutOfSku = outOfSku;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public boolean isAddOrder() {
        return isAddOrder;
    }

    public void setAddOrder(boolean addOrder) {
        isAddOrder = addOrder;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public List<Product> getSub_prolist() {
        return sub_prolist;
    }

    public void setSub_prolist(List<Product> sub_prolist) {
        this.sub_prolist = sub_prolist;
    }

    public boolean getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(boolean is_discount) {
        this.is_discount = is_discount;
    }

    public double getDiscount_percent() {
        return discount_percent;
    }

    public void setDiscount_percent(double discount_percent) {
        this.discount_percent = discount_percent;
    }

    public double getAfter_discount() {
        return after_discount;
    }

    public void setAfter_discount(double after_discount) {
        this.after_discount = after_discount;
    }

    /**
     * Builds an add-on line: the name gets the " -(加)" prefix, and only num and remark are copied.
     * price stays null, so getPrice() gives "0", and style_id keeps its "0" default.
     */
    public Product copy() {

        Product pro = new Product();

        pro.name = " -(加)" + name;
        pro.num = num;
        pro.setRemark(remark);

        return pro;
    }


    /**
     * Parses the JSON once and returns the cached object afterwards. If the parse yields null,
     * each call parses again. Because bonus_change_json is public, writing it directly after the
     * cache is filled does not change what this returns.
     */
    public BonusTrade getBonus_change() {
        if (bonus_change == null) {
            bonus_change = JsonUtil.fromJson(bonus_change_json, BonusTrade.class);
        }
        return bonus_change;
    }

    /**
     * Stores a copy of the argument, not the caller's object, and serializes that copy so the
     * field and its JSON agree. Passing null clears both, with the JSON set to "".
     */
    public void setBonus_change(BonusTrade bonus_change) {
        if (bonus_change != null) {
            this.bonus_change = bonus_change.copy();
            this.bonus_change_json = JsonUtil.toJson(this.bonus_change);
        } else {
            this.bonus_change = null;
            this.bonus_change_json = "";
        }
    }

    public boolean isAllow_fluctuation_price() {
        return !TextUtils.isEmpty(allow_fluctuation_price) && allow_fluctuation_price.equals("Y");
    }
}
