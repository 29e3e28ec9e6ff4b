/*
 * Describes one order line: unit price, quantity, a discount on a 10-point scale, a gift flag,
 * flavors, and bonus trade, which swaps points for a per-unit price cut. Constructors build a line
 * from a catalog Product or a ShoppingCart entry. Its getters give the original, real, gift and
 * discounted amounts that Order sums for totals and in recountDiscountPrice. For price 30, trade
 * cut 20 and rate 8, the real 8, discounted 2 and trade 20 add back to 30. setDiscountRate makes
 * the order held by OrderManager recount.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import android.text.TextUtils;

import com.torterex.kewuyou.fast.mobile.app.utils.OrderManager;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.DecimalUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderPro implements Serializable {

    public String name = ""; // 菜品名称,带上规格
    /**
     * Unit price before discount; Order.discount may rewrite it to include a markup.
     */
    public float price;
    /**
     * A float, so weighed items can hold fractional quantities.
     */
    public float num = 1;
    public String remark = "";
    private String mFlavor = "";
    /**
     * "Y" marks a gift: its real price is 0 and its full value goes to the gift total.
     */
    public String is_present = "N";
    public String is_gift = "N";
    private String label_print = "N"; //是否已标签打印
    public boolean hasPromotion;

    public float original_price;
    /**
     * 10 is full price, 8 is 80% of it, and values above 10 are markups handled by Order.discount.
     */
    public float discount = 10f;
    public float stock_num;
    public String type = "普通";
    public String style_id = "0";
    public String cateId;
    public String proid;
    public String unit_name;
    public String bar_code;
    //优惠标签 优惠活动的对应id
    public String promotion_id = "";
    //口味
    public ArrayList<Flavor> flavors = new ArrayList<>();
    public String selected_flavor;

    //会员价的索引 vip_price
    public int vip_price_index;

    // 积分换购
    private boolean use_trade;
    public float trade_bonus;
    public float trade_price;

    public OrderPro() {
    }

    public OrderPro(Product pro) {
        this.price = DecimalUtil.parse(pro.getPrice());
        this.num = DecimalUtil.parse(pro.getNum());

        String style_name = "";
        if (!TextUtils.isEmpty(pro.getStyle_name())) {
            style_name = "(" + pro.getStyle_name() + ")";
        }
        this.name = pro.getName() + style_name;
        this.proid = pro.getProid();
        this.cateId = pro.getCate_id();
        this.unit_name = pro.getUnit_name();
        this.style_id = pro.getStyle_id();

        if (!TextUtils.isEmpty(pro.getStyle_id())) {
            this.style_id = pro.getStyle_id();
        }
        this.type = pro.getType();
        this.stock_num = DecimalUtil.parse(pro.getStock_sum());
        this.discount = DecimalUtil.trim((float) pro.getDiscount_percent());

        if (pro.getBonus_change() != null) {
            // trade_price is the part of the price the points replace: price 30 with an exchange
            // price of 10 gives 20. A difference of 0 or less zeroes both fields and leaves
            // use_trade false.
            float price = this.price - pro.getBonus_change().price;
            if (price > 0) {
                this.use_trade = true;
                this.trade_price = price;
                this.trade_bonus = pro.getBonus_change().bonus;
            } else {
                this.trade_bonus = 0;
                this.trade_price = 0;
            }
        }

        this.remark = pro.getRemark();
        if (pro.getFlavor() != null) {
            if (pro.getFlavor().size() > 0) {
                this.flavors.addAll(pro.getFlavor());
            }
        }

        bar_code = pro.getBar_code();

    }

    public OrderPro(ShoppingCart cart) {
        this.proid = cart.getProid();
        this.style_id = cart.getStyle_id();
        this.unit_name = cart.getUnit_name();
        this.cateId = cart.getCate_id();
        this.price = DecimalUtil.trim(cart.getPrice());
        this.num = DecimalUtil.trim(cart.getNum());
        String style_name;
        if (TextUtils.isEmpty(cart.getStyle_name())) {
            style_name = "";
        } else {
            style_name = "(" + cart.getStyle_name() + ")";
        }
        this.name = cart.getName() + style_name;
        this.type = cart.getType();
        this.remark = cart.getRemark();
        is_present = "N";

        //积分换购商品
        use_trade = cart.use_trade;
        // Same difference clamped at 0; points are kept only with a positive cut, while use_trade
        // is copied from the cart as is.
        this.trade_price = this.price - cart.trade_price > 0 ? this.price - cart.trade_price : 0;
        this.trade_bonus = this.trade_price > 0 ? cart.trade_bonus : 0;

        // An empty cache makes getFlavorNames rebuild the text.
        mFlavor = "";
        this.bar_code = cart.getBar_code();
    }

    public boolean hasVipPrice() {
        return false;
    }

    public boolean isGift() {
        return is_present.equals("Y");
    }

    public boolean discounted() {
        return discount < 10 && !isGift();
    }

    public float getTradePrice() {
        return DecimalUtil.trim(trade_price * num);
    }

    // 获取商品名称
    public String getName() {
        return name;
    }

    // 打印单据使用
    public String getNameForPrint() {
        String res = name;
        if (discounted()) {
            // Example: rate 8.5 gives "(8.5折)name"; the gift check runs last, so a gift prefix
            // replaces it.
            res = "(" + discount + "折)" + name;
        }
        if (isGift()) {
            res = "(赠)" + name;
        }
        return res;
    }

    // 单品原价
    public float getOriginalPrice() {
        return DecimalUtil.trim(price);
    }

    // 是否使用了会员价
    public boolean useVipPrice() {
        if (!hasVipPrice() || isGift() || vip_price_index == 0) {
            return false;
        }
        return false;
    }

    public boolean isCombo() {
        return false;
    }

    public OrderPro copy() {
        OrderPro pro = new OrderPro();
        pro.price = this.price;
        pro.name = this.name;
        pro.num = this.num;
        pro.remark = this.remark;
        pro.is_present = this.is_present;
        pro.discount = this.discount;
        pro.stock_num = this.stock_num;
        pro.type = this.type;
        pro.style_id = this.style_id;
        isCombo();
        pro.cateId = this.cateId;
        pro.proid = this.proid;
        pro.unit_name = this.unit_name;

        pro.flavors.addAll(this.flavors);
        pro.mFlavor = mFlavor;

        pro.vip_price_index = vip_price_index;

        pro.trade_bonus = this.trade_bonus;
        pro.trade_price = this.trade_price;
        return pro;
    }

    // 菜品总金额(原价,没有折扣)
    public float getTotalPrice() {
        // Multiplies the rounded unit price by quantity without rounding the result.
        return getOriginalPrice() * num;
    }

    public static ArrayList<OrderPro> sortProsByCate(ArrayList<OrderPro> prolist) {
        // Sorts a copy by numeric category id, ascending, with an exchange sort; the given list is
        // unchanged and lines with equal ids may change order.
        ArrayList<OrderPro> list = new ArrayList<>(prolist);
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (DecimalUtil.parseInt(list.get(i).cateId) > DecimalUtil.parseInt(list.get(j).cateId)) {
                    OrderPro pro = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, pro);
                }
            }
        }
        return list;
    }

    public String getFlavorNames() {
        // Cached in mFlavor, and an empty or null cache triggers a rebuild, so a line with no
        // selected flavor rebuilds on every call.
        if (TextUtils.isEmpty(mFlavor)) {
            String selected_flavor = "";
            for (Flavor fl : flavors) {
                List<FlavorName> flavorNames = fl.getFlavorNames();
                for (FlavorName name : flavorNames) {
                    if (name.is_selected()) {
                        selected_flavor += name.getName() + " ";
                    }
                }
            }
            if (selected_flavor.length() > 0) {
                // Drops the trailing space from the space-joined names.
                selected_flavor = selected_flavor.substring(0, selected_flavor.length() - 1);
            }
            this.mFlavor = selected_flavor;
            return selected_flavor;
        }
        return mFlavor;
    }

    // 商品实收价,考虑到折扣
    public float getRealPrice() {
        float realPrice = getSingleRealPrice();

        // 使用了会员价, 就不算折扣
        if (useVipPrice()) {
            return DecimalUtil.trim(realPrice * num);
        } else {
            realPrice = realPrice * num;
            return DecimalUtil.trim(realPrice);
        }
    }

    // 商品单品实收价,考虑到折扣
    public float getSingleRealPrice() {
        if (isGift()) {
            return 0;
        }
        float realPrice = getOriginalPrice();

        // 使用了会员价, 就不算折扣
        if (useVipPrice()) {
            return DecimalUtil.trim(realPrice);

        }

        // Example: price 30, trade_price 20 and rate 8 give (30 - 20) * 0.8 = 8 per unit.
        if (use_trade) {
            realPrice -= trade_price;
        }

        // The clamp keeps a large trade cut from giving a negative price before the rate is
        // applied.
        realPrice = realPrice < 0 ? 0 : realPrice;
        realPrice = realPrice * (discount * 0.1f);
        return DecimalUtil.trim(realPrice);
    }

    //赠送菜品的金额
    public float getGiftPrice() {
        if (isGift()) {
            // Uses the stored price, so a markup built in by Order.discount raises the gift value
            // too.
            return DecimalUtil.trim(price * num);
        }
        return 0;
    }

    // 获取菜品优惠金额(单品折扣)
    public float getDiscountedPrice() {
        if (!discounted()) {
            return 0;
        }
        float price = getOriginalPrice();
        if (use_trade) {
            price -= trade_price;
        }
        price = price < 0 ? 0 : price;
        // The discount is taken on the price left after the trade cut, as in getSingleRealPrice.
        // Example: price 30, trade 20, rate 8, one unit gives 10 * 0.2 = 2.
        float money = price * (1.0f - discount * 0.1f) * num;
        return DecimalUtil.trim(money);
    }

    @Override
    public String toString() {
        return "OrderPro{" +
                ", name='" + name + '\'' +
                ", num=" + num +
                ", price=" + price +
                ", remark='" + remark + '\'' +
                '}';
    }

    public float getDiscountRate() {
        return DecimalUtil.trim(discount);
    }

    public void setDiscountRate(float discount) {
        // Ignores an unchanged value and any rate not above 1 or above 10, so rates set here stay
        // in (1, 10].
        if (this.discount == discount) {
            return;
        }
        if (discount <= 1.0f || discount > 10) {
            return;
        }
        this.discount = discount;
        // Recounts only when OrderManager's order holds this line, keeping its discount pay entry
        // current.
        if (OrderManager.get().contians(this)) {
            OrderManager.get().getOrder().recountDiscountPrice();
        }
    }

    public String getType() {
        if (TextUtils.isEmpty(type)) {
            return "普通";
        }
        return type;
    }

    public void setVipPriceIndex(int index) {
        if (hasVipPrice()) {
            this.vip_price_index = index;
        }
    }


    public String getLabel_print() {
        return label_print;
    }

    public void setLabel_print(String label_print) {
        this.label_print = label_print;
    }

    public boolean isTemp() {
        return !TextUtils.isEmpty(type) && type.equals("临时菜");
    }

    public boolean isSubPro() {
        return !TextUtils.isEmpty(type) && type.equals("套餐内商品");
    }

    /**
     * 是否是称重类菜品
     */
    public boolean isUnitOfWeight() {
        // Matches a fixed set of weight unit names; unit_name must not be null here.
        if (unit_name.equals("斤") || unit_name.equals("两")
                || unit_name.equals("克") || unit_name.equals("公斤")
                || unit_name.equals("G") || unit_name.equals("g")
                || unit_name.equals("kg") || unit_name.equals("KG")
                ) {
            return true;
        }
        return false;
    }

    public void addNum(float num) {
        this.num += num;
    }

    /**
     * Overloads rather than overrides Object.equals, so contains or remove on a list use identity.
     * Lines match when product, style, remark, rate, gift flag, flavor text and trade settings
     * agree; quantity and price are not compared.
     */
    public boolean equals(OrderPro p) {
        return this.proid.equals(p.proid)
                && this.style_id.equals(p.style_id)
                && this.remark.equals(p.remark)
                && this.discount == p.discount
                && this.isGift() == p.isGift()
                && this.getFlavorNames().equals(p.getFlavorNames())
                && this.trade_bonus == p.trade_bonus
                && this.trade_price == p.trade_price
                && this.use_trade == p.use_trade;
    }

    /**
     * 传递商品属性
     */
    public void trans(OrderPro p) {
        // The rate goes through setDiscountRate first, so an out-of-range rate is dropped and any
        // recount runs before the gift and trade fields below are copied.
        this.setDiscountRate(p.discount);
        this.is_present = p.is_present;
        this.trade_price = p.trade_price;
        this.trade_bonus = p.trade_bonus;
        this.use_trade = p.use_trade;
    }

    public void setFlavors(ArrayList<Flavor> flavors) {
        this.flavors = flavors;
        // Null clears the cached flavor text so getFlavorNames rebuilds it from the new list.
        this.mFlavor = null;
    }

    public float getBonus() {
        return DecimalUtil.trim(trade_bonus * num);
    }

    public boolean hasDiscounts() {
        return discounted()
                || hasVipPrice() || trade_price > 0;
    }

    /**
     * A gift never uses bonus trade, even with use_trade set.
     */
    public boolean useBonus() {
        return use_trade && !isGift();
    }

    public void setUseBonus(boolean use_trade) {
        this.use_trade = use_trade;
    }
}
