/*
 * Holds a sale in progress: its product lines, a pay list mixing real payments (type 支付) with
 * price reductions (type 优惠), and an optional member. Changes to lines, such as discounts, gifts,
 * bonus trade or member login, end in recountDiscountPrice. That method rebuilds the discount,
 * gift and bonus-trade pay entries from the lines so the pay list matches them. Totals are taken
 * from the original prices, and every pay entry counts as paid. An order is paid up when payments
 * plus reductions equal the original total. Bonus deduction limits come from the shop
 * configuration and the member's points, and the order and serial numbers are created on first
 * read.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import android.text.TextUtils;

import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.DecimalUtil;
import com.torterex.kewuyou.fast.mobile.app.utils.ShopConfUtils;

import java.util.ArrayList;
import java.util.Iterator;

//订单实体
public class Order {

    /**
     * Empty until getNo is first called, which fills it from App.createOrderNo; clear empties it
     * again so the next sale gets a fresh number.
     */
    private String no = "";
    private String serial_no = "";

    /**
     * Product lines; the totals and the derived discount, gift and bonus-trade pay entries are all
     * computed from this list.
     */
    public ArrayList<OrderPro> prolist = new ArrayList<>();
    /**
     * Every entry, reduction or real payment, adds to getPaidPrice, so a discount lowers the
     * unpaid amount exactly as a payment does.
     */
    public ArrayList<PayMethod> paymethod_list = new ArrayList<>();
    public String remark = "";

    public Member mMember;

    public int id;

    public float trade_bonus;

    public String create_time = "";
    public String finish_time = "";

    public String type = "客单";

    // 获取优惠金额
    public float getDiscountsPrice() {
        float dis_price = 0f;
        for (PayMethod payMethod : paymethod_list) {
            if (payMethod.type.equals("优惠")) {
                dis_price += payMethod.price;
            }
        }
        return DecimalUtil.trim(dis_price);
    }

    // 获取已支付金额
    public float getPaidPrice() {
        float payed = 0f;
        for (PayMethod payMethod : paymethod_list) {
            payed += payMethod.price;
        }
        return DecimalUtil.trim(payed);
    }

    // 获取未支付金额
    public float getUnpaidPrice() {
        // Measured against the original product total, because reductions already sit in the pay
        // list. Example: total 100, a discount entry of 20 and cash 50 leave 30 unpaid.
        return DecimalUtil.trim(getTotalPrice() - getPaidPrice());
    }

    // 实收金额(paytype)
    public float getPayTypePrice() {
        float pay_type_price = 0f;
        for (PayMethod payMethod : paymethod_list) {
            if (payMethod.type.equals("支付")) {
                pay_type_price += payMethod.price;
            }
        }
        return DecimalUtil.trim(pay_type_price);
    }

    // 获取抹零金额
    public float getFractionPrice() {
        // Only the first rounding-off entry counts; 0 when there is none.
        for (PayMethod pay_method : paymethod_list) {
            if (pay_method.name.equals("抹零")
                    && pay_method.type.equals("优惠")) {
                return DecimalUtil.trim(pay_method.price);
            }
        }
        return 0;
    }

    // 获取总金额(商品原价总和)
    public float getTotalPrice() {
        return getProOriginalPrice();
    }

    // 获取实收总额(商品实收总额)
    public float getTotalRealPrice() {
        return getProRealPrice();
    }

    // 商品实收总额
    public float getProRealPrice() {
        float price = 0f;
        for (OrderPro pro : prolist) {
            price += pro.getRealPrice();
        }
        return DecimalUtil.trim(price);
    }

    // 获取商品原价总额
    public float getProOriginalPrice() {
        float original_price = 0f;
        for (OrderPro pro : prolist) {
            original_price += pro.getTotalPrice();
        }
        return DecimalUtil.trim(original_price);
    }

    // 单品折扣
    public void discount(float value) {
        for (OrderPro pro : prolist) {
            // A rate above 10 means a markup was built into price, so it is divided out first.
            // Example: price 48 stored with rate 12 becomes 48 / 1.2 = 40; discount(8) then keeps
            // price 40 and the 80% is applied later by the line's price getters.
            if (pro.discount > 10) { // 修正单品原价
                pro.price = DecimalUtil.trim(pro.price / (pro.discount * (0.1f)));
            }
            // Only markups rewrite the stored price; a rate of 10 or below is kept as a rate.
            if (value > 10) {
                pro.price = DecimalUtil.trim((0.1f) * value * pro.price);
            }
            pro.discount = value;
        }
        recountDiscountPrice();
    }

    // 重新统计优惠金额
    public void recountDiscountPrice() {
        // Totals are rebuilt from scratch, so repeated calls give the same pay list.
        float gift_pay_money = 0f;
        float discount_pay_money = 0f;
        float trade_bonus = 0f;
        float trade_price = 0f;
        for (OrderPro pro : prolist) {
            // Gift lines add only to the gift total; their discount and bonus trade are skipped.
            if (pro.isGift()) {
                gift_pay_money += pro.getGiftPrice();
                continue;
            }
            //整单折扣和单品折扣
            if (pro.discounted()) {
                discount_pay_money += pro.getDiscountedPrice();
            }
            pro.useVipPrice();
            // Bonus trade is counted only for lines with a positive per-unit reduction that have
            // use_trade set, multiplied by quantity.
            if (pro.trade_price > 0){
                if (pro.useBonus()){
                    //积分换购商品
                    trade_bonus += pro.trade_bonus * pro.num;
                    //积分换购减价
                    trade_price += pro.trade_price * pro.num;
                }
            }
        }

        boolean containGiftPay = false;
        boolean containDiscountPay = false;
        boolean containBonusTrade = false;
        //优惠、赠送、会员价 ，退款不管
        Iterator<PayMethod> it = paymethod_list.iterator();
        // Each existing derived entry is overwritten with its new total or removed when that total
        // is zero. Member-price entries are always removed, and real payments and rounding-off
        // entries are left alone.
        while (it.hasNext()) {
            PayMethod pay_method = it.next();
            if (pay_method.isDiscount()) {
                if (discount_pay_money > 0) {
                    containDiscountPay = true;
                    pay_method.price = (discount_pay_money);
                } else {
                    it.remove();
                }
            } else if (pay_method.isGift()) {
                if (gift_pay_money > 0) {
                    containGiftPay = true;
                    pay_method.price = (gift_pay_money);
                } else {
                    it.remove();
                }
            } else if (pay_method.isVipPrice()) {
                it.remove();
            }else if (pay_method.isBonusTrade()){
                if (trade_price > 0){
                    containBonusTrade = true;
                    pay_method.price = DecimalUtil.trim(trade_price);
                    pay_method.deduct_bonus = DecimalUtil.trim(trade_bonus);
                }else {
                    it.remove();
                }
            }
        }
        // A new entry is appended only when none of that kind was found, so a repeat recount adds
        // no second one.
        if (!containDiscountPay && discount_pay_money > 0) {
            this.paymethod_list.add(PayMethod.newDiscountPayMethod(discount_pay_money));
        }

        if (!containGiftPay && gift_pay_money > 0) {
            this.paymethod_list.add(PayMethod.newGiftPayMethod(gift_pay_money));
        }

        if (!containBonusTrade && trade_price > 0){
            this.paymethod_list.add(PayMethod.newBonusTradePayMethod(DecimalUtil.trim(trade_price),DecimalUtil.trim(trade_bonus)));
        }
    }

    // 抹零
    public void fraction(float money) {
        // Negative amounts are ignored; zero removes an existing rounding-off entry.
        if (money < 0) {
            return;
        }
        for (PayMethod pay_method : paymethod_list) {
            if (pay_method.name.equals("抹零")
                    && pay_method.type.equals("优惠")
            ) {
                pay_method.price = DecimalUtil.trim(money);
                if (pay_method.price == 0) {
                    // The removal is followed directly by return, so the loop never continues over
                    // the changed list.
                    paymethod_list.remove(pay_method);
                }
                return;
            }
        }
        // With no existing entry, zero adds nothing.
        if (money != 0) {
            this.paymethod_list.add(PayMethod.newCleanFractionPayMethod(money));
        }
    }

    // 取消所有的折扣
    public void cancelDiscount() {
        for (OrderPro pro : prolist) {
            // 10 is full price on this scale, so discounted() becomes false for every line.
            pro.discount = 10;
        }
        recountDiscountPrice();
    }

    // 取消所有赠送
    public void cancelGift() {
        for (OrderPro pro : prolist) {
            if (pro.isGift()) {
                pro.is_present = "N";
            }
        }
        recountDiscountPrice();
    }

    public void cancelBonusTrade(){
        for (OrderPro pro : prolist) {
            pro.setUseBonus(false);
        }
        recountDiscountPrice();
    }

    // 会员登陆
    public void loginMember(Member member) {
        // A null member is ignored and leaves any current member logged in.
        if (member == null) return;
        this.mMember = member;
        recountDiscountPrice();
    }

    // 会员退出
    public void logoutMember() {
        this.mMember = null;
        boolean has_vip = false;
        for (OrderPro op : prolist) {
            if (op.vip_price_index != 0) {
                op.vip_price_index = 0;
                has_vip = true;
            }
        }
        // A recount is needed only when some line had a member price index set.
        if (has_vip) {
            recountDiscountPrice();
        }
    }

    public boolean isLogined() {
        return mMember != null;
    }

    public boolean containPay(String payname) {
        for (PayMethod pay_method : paymethod_list) {
            if (pay_method.name.equals(payname)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPayup() {
        // Compares floats exactly after DecimalUtil.trim, so payments plus reductions must equal
        // the original total. An order without products or pay entries is never paid up.
        return prolist.size() != 0
                && this.paymethod_list.size() != 0
                && getPaidPrice() == getTotalPrice();
    }

    public void addPay(ArrayList<PayMethod> pay_list) {
        for (PayMethod payMethod : pay_list) {
            addPay(payMethod);
        }
    }

    public void addPay(PayMethod pay_method) {
        // Online payments are always appended as their own entries, so two of the same name stay
        // separate.
        if (pay_method.isOnlinePay()) {
            this.paymethod_list.add(pay_method);
            return;
        }
        boolean exist = false;
        // Other entries merge by name and type: cash 20 then cash 30 leaves one cash entry of 50.
        // The passed object is stored only when no match exists.
        for (PayMethod method : paymethod_list) {
            if (method.name.equals(pay_method.name)
                    && method.type.equals(pay_method.type)) {
                method.price += pay_method.price; // 叠加金额
                exist = true;
                break;
            }
        }
        if (!exist) {
            this.paymethod_list.add(pay_method);
        }
    }

    public Order copy() {
        // The lists are new, but the line and pay objects and the member are shared, so editing a
        // line in the copy also changes this order. id and trade_bonus keep their defaults.
        Order order = new Order();
        order.no = this.no;
        order.serial_no = this.serial_no;
        order.prolist.addAll(this.prolist);
        order.paymethod_list.addAll(this.paymethod_list);
        order.remark = this.remark;
        order.mMember = this.mMember;
        order.create_time = this.create_time;
        order.finish_time = this.finish_time;
        order.type = this.type;
        return order;
    }

    public float getProCount() {
        // Quantities are floats, so weighed items add fractions.
        float count = 0;
        for (OrderPro pro : prolist) {
            count += pro.num;
        }
        return DecimalUtil.trim(count);
    }

    // 积分抵扣
    public BonusDeduct getCurDeductModel() {
        // Returns null unless a member is logged in and the shop configuration has a deductible
        // ratio.
        ShopConf shopConf = ShopConfUtils.get().getShopConf();
        if (mMember != null && shopConf != null && shopConf.getBonus_deductible_ratio() != null) {
            ShopConf.BonusDeductibleRate model = shopConf.getBonus_deductible_ratio();
            BonusDeduct deduct = new BonusDeduct();

            float bonusUnit = model.getBonus_unit();
            float priceUnit = model.getPrice_unit();
            // Example: 250 points with bonus_unit 100 gives 2 whole units; fewer points than one
            // unit returns null.
            int unitMaxNum = (int) (mMember.getBonus() / bonusUnit); //最多可抵扣次数
            if (unitMaxNum == 0) {
                return null;
            }

            //最多可抵扣的金额
            float deduct_max_money = getTotalPrice() * (shopConf.getDeductible_limit() * 0.01f);

            // 已有积分抵扣金额(仅计入无卡号或本会员卡的第一条积分抵扣)
            float usedDeductMoney = 0f;
            float selfCardDeductMoney = 0f;
            // Only the first bonus-deduction entry is examined. It releases its amount only when
            // it has no card number or this member's card.
            for (PayMethod payMethod : paymethod_list) {
                if (payMethod.isBonusDeduct()) {
                    if (TextUtils.isEmpty(payMethod.card_no) || payMethod.card_no.equals(mMember.getCard_no())) {
                        usedDeductMoney = payMethod.price;
                        selfCardDeductMoney = payMethod.price;
                    }
                    break;
                }
            }
            // 支持积分抵扣金额
            deduct_max_money = Math.min(deduct_max_money, getUnpaidPrice() + usedDeductMoney);// 取最小值
            // Example: total 100, limit 30%, own earlier deduction 10, unpaid 90. min(30, 100) is
            // 30, minus 10 leaves 20. With price_unit 1 that is 20 times, capped at 5 units,
            // giving 500 points for 5.
            deduct_max_money = deduct_max_money - selfCardDeductMoney; //释放出来给自己抵扣的金额
            // Nothing left after taking off the member's own earlier deduction means no further
            // deduction is offered.
            if (deduct_max_money <= 0) {
                return null;
            }
            // Truncates to whole price units, then caps the count by the units of points the
            // member holds.
            int dedutTimes = (int) (deduct_max_money / priceUnit);
            dedutTimes = Math.min(unitMaxNum, dedutTimes);

            if (dedutTimes == 0) {
                return null;
            }

            // Points and money are whole multiples of their units, so they stay in the configured
            // ratio.
            deduct.deduct_unit_num = dedutTimes;
            deduct.deduct_bonus = dedutTimes * bonusUnit;
            deduct.deduct_price = dedutTimes * priceUnit;
            deduct.card_no = mMember.getCard_no();

            return deduct;
        } else {
            return null;
        }
    }

    public boolean isDeductible() {
        BonusDeduct model = getCurDeductModel();
        // Builds the full model each call, reading the shop configuration and pay list every time.
        return model != null && model.deduct_price > 0;
    }

    public String getNo() {
        // Created once on first read and kept until setNo or clear.
        if (TextUtils.isEmpty(no)) {
            no = App.createOrderNo();
        }
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getSerialNo() {
        if (TextUtils.isEmpty(serial_no)) {
            serial_no = "" + App.createSerialNo();
        }
        return serial_no;
    }

    public void setSerialNo(String serial_no) {
        this.serial_no = serial_no;
    }

    /**
     * Resets lines, payments, member, numbers and remark; type, times, id and trade_bonus stay as
     * they were.
     */
    public void clear() {
        this.prolist.clear();
        this.paymethod_list.clear();
        mMember = null;
        no = "";
        remark = "";
        serial_no = "";
    }

    public float getBonusTrade(){
        PayMethod bonusTrade = getBonusTradePay();
        // Points spent on bonus trade, or 0 without such an entry.
        return bonusTrade != null? bonusTrade.deduct_bonus:0;
    }

    public PayMethod getBonusTradePay(){
        for (PayMethod payMethod : paymethod_list) {
            if (payMethod.name.equals("积分换购")
                    && payMethod.type.equals("优惠")) {
                return payMethod;
            }
        }
        return null;
    }

    public PayMethod getBonusDeduct(){
        for (PayMethod payMethod : paymethod_list) {
            if (payMethod.name.equals("积分抵扣")
                    && payMethod.type.equals("优惠")) {
                return payMethod;
            }
        }
        return null;
    }

    public void transPros(ArrayList<ShoppingCart> shoppingCarts){
        // Replaces every line with a fresh one built from the cart, then recounts so stale
        // reduction entries are updated or dropped.
        prolist.clear();
        for (ShoppingCart shoppingCart : shoppingCarts) {
            prolist.add(new OrderPro(shoppingCart));
        }
        recountDiscountPrice();
    }

    public void delPayByName(String name){
        // Removes only the first entry with that name, whatever its type, and returns straight
        // after.
        for (PayMethod payMethod : paymethod_list) {
            if (payMethod.name.equals(name)){
                paymethod_list.remove(payMethod);
                return;
            }
        }
    }
}
