package com.torterex.kewuyou.fast.mobile.model.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torterex.kewuyou.fast.mobile.app.App;

import java.io.Serializable;

@DatabaseTable
public class ShoppingCart implements Serializable {
    @DatabaseField
    private String id;   //商品id
    @DatabaseField
    private String cn_py;   //商品拼音
    @DatabaseField
    private String pic_url;   //商品图片
    @DatabaseField
    private String name;
    @DatabaseField
    private String total_price;  //购物车单个商品的总价  等于num * price
    @DatabaseField
    private String cate_id;   //分类id
    @DatabaseField
    private String style_id = "0";   //规格id
    @DatabaseField
    private String style_name;   //规格名称
    @DatabaseField
    private String bar_code;     //条码
    @DatabaseField
    private String type;					//商品是否多规格  0 单规格1 多规格
    @DatabaseField
    private String num;//商品数量
    @DatabaseField
    private String stock_sum;//商品库存
    @DatabaseField
    private String price;//单价
    @DatabaseField
    private String remark;
    @DatabaseField(generatedId = true)
    private int myid;//自增长主键
    @DatabaseField
    private String proid;
    @DatabaseField
    private String unit_name;
    @DatabaseField
    private String child_id;  //商品scm 商品id
    @DatabaseField
    private String flavor;  //口味
    @DatabaseField
    private String selected_flavor;  //选中的口味
    @DatabaseField
    private boolean is_discount = false;  //是否享受折扣
    @DatabaseField
    private double discount_percent = 0; //享受的折扣率
    @DatabaseField
    private double after_discount = 0;

    /**
     * 微生活是否使用
     */
    @DatabaseField
    public boolean use_trade;
    @DatabaseField
    public float trade_price;
    @DatabaseField
    public float trade_bonus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCn_py() {
        return cn_py;
    }

    public void setCn_py(String cn_py) {
        this.cn_py = cn_py;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    /**
     * Returns the same flag as getIs_discount.
     */
    public boolean is_discount() {
        return is_discount;
    }

    public String getSelected_flavor() {
        // Returns "" for both null and empty text, so callers can concatenate or compare without a
        // null check.
        return TextUtils.isEmpty(selected_flavor)?"":selected_flavor;
    }

    public void setSelected_flavor(String selected_flavor) {
        // Empty input is stored as "", so a saved row never holds null here once this setter has
        // run.
        this.selected_flavor = TextUtils.isEmpty(selected_flavor)?"":selected_flavor;
    }

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public int getMyid() {
        return myid;
    }

    public void setMyid(int myid) {
        this.myid = myid;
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

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        // Like the flavor accessors, returns "" when the remark is null or empty.
        return TextUtils.isEmpty(remark)?"":remark;
    }

    public void setRemark(String remark) {
        this.remark = TextUtils.isEmpty(remark)?"":remark;
    }

    public String getUnit_name() {
        return unit_name;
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

    public String getStyle_name() {
        return style_name;
    }

    public void setStyle_name(String style_name) {
        // The getter has no fallback, but the setter turns empty input into "", so null remains
        // only when the setter is never called.
        this.style_name = TextUtils.isEmpty(style_name)?"":style_name;
    }

    public String getNum() {
        // An empty or null quantity reads as "0", so numeric parsing of the result does not fail
        // on a missing value.
        return TextUtils.isEmpty(num)?"0":num;
    }

    public void setNum(String num) {
        // Input is passed through App.subZeroAndDot first, so the stored text may differ from what
        // the caller supplied.
        this.num = App.subZeroAndDot(num);
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = App.subZeroAndDot(total_price);
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = App.subZeroAndDot(price);
    }

	@DatabaseField
	private String shoping_cart_id;//商品属于哪个购物篮
	public String getShoping_cart_id() {
		return shoping_cart_id;
	}

	public void setShoping_cart_id(String shoping_cart_id) {
		this.shoping_cart_id = shoping_cart_id;
	}

	public String getStock_sum() {
		// A missing stock count reads as "0", matching the fallback used by getNum.
		return TextUtils.isEmpty(stock_sum)?"0":stock_sum;
	}

	public void setStock_sum(String stock_sum) {
		this.stock_sum = App.subZeroAndDot(stock_sum);
	}
	public String getBar_code() {
		return bar_code;
	}

	public void setBar_code(String bar_code) {
		this.bar_code = bar_code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getChild_id() {
		// Returns "" when the id is null or empty; the setter below stores empty input as "" as
		// well.
		return TextUtils.isEmpty(child_id)?"":child_id;
	}

	public void setChild_id(String child_id) {
		this.child_id = TextUtils.isEmpty(child_id)?"":child_id;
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

}
