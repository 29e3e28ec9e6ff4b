/*
 * Converts an Order into the payload sent when an order is synced. The constructor fills
 * order_info, a Pro for each OrderPro, and a Pay for each PayMethod, in list order. vip_info is
 * set only when the order has a logged-in member and stays null otherwise.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import android.text.TextUtils;

import com.torterex.kewuyou.fast.mobile.module.printer.utils.DecimalUtil;

import java.util.ArrayList;

//所有字段名称需要和后台接收order字段对应
public class SyncOrderModel {
    private OrderInfo order_info;
    private VipInfo vip_info;
    private ArrayList<Pro> order_pro = new ArrayList<>();
    private ArrayList<Pay> order_pay = new ArrayList<>();

    public SyncOrderModel(Order order){
        order_info = new OrderInfo(order);
        if (order.isLogined()){
            // The member is read only inside this branch, so an order without a logged-in member
            // never has mMember read here.
            vip_info = new VipInfo(order.mMember);
        }
        for (OrderPro proInfo : order.prolist) {
            order_pro.add(new Pro(proInfo));
        }
        for (PayMethod method : order.paymethod_list){
            order_pay.add(new Pay(method));
        }
    }

    private class Pro {
        public String proid;
        public String cate_id;
        public String style_id;
        public String type;   //0是单规格 1是多规格
        public String name;
        public String price;
        public float discount_percent;  //折扣率  8折此处为8，最大为10
        public String num;
        public String unit_name;
        public String original_price;  //原价
        public String bar_code;
        public String remark = "";
        public String selected_flavor = "";
        public String sale_staff_id;
        public ArrayList<Pro> sub_prolist;

        /**
         * Copies one order line. The discount is clamped before being copied, and price comes from
         * getSingleRealPrice while original_price comes from getOriginalPrice, both trimmed to
         * text.
         */
        public Pro(OrderPro proInfo) {
            this.proid = proInfo.proid;
            this.cate_id = proInfo.cateId;
            this.style_id = proInfo.style_id;
            this.type = proInfo.type;
            this.name = proInfo.name;
            // The clamp writes back into proInfo, so the source line also keeps the capped value;
            // for example a discount of 12 becomes 10 in both objects.
            if (proInfo.discount > 10){
                proInfo.discount = 10;
            }
            // String concatenation turns the numeric result into text in its default format,
            // unlike num and original_price, which go through DecimalUtil.trim2Str.
            this.price = proInfo.getSingleRealPrice() + "";
            this.discount_percent = proInfo.discount;
            this.num = DecimalUtil.trim2Str(proInfo.num);
            this.unit_name = proInfo.unit_name;
            this.original_price = DecimalUtil.trim2Str(proInfo.getOriginalPrice());
            // remark keeps its "" default unless the source has non-empty text, so the field is
            // never null in the payload.
            if (!TextUtils.isEmpty(proInfo.remark))
                this.remark = proInfo.remark;
            this.bar_code = proInfo.bar_code;
        }
    }

    private class Pay {
        public String type;
        public String name;
        public float price;
        public float fee;
        public float fee_back_price;
        public String openid;
        public String pay_no;

        /**
         * Copies one payment. pay_no stays null unless the source value is non-empty.
         */
        public Pay(PayMethod method){
            this.fee = method.fee;
            this.fee_back_price = method.fee_back_price;
            this.type = method.type;
            this.name = method.name;
            this.price = method.price;
            if (!TextUtils.isEmpty(method.pay_no))
                pay_no = method.pay_no;
            this.openid = method.openid;
        }
    }

    private class VipInfo {
        public String vip_no;
        public String name;
        public String tel;
        public String bt_no;

        /**
         * Takes card number, name, phone and bt_no from the member through its getters.
         */
        public VipInfo(Member member){
            vip_no = member.getCard_no();
            name = member.getName();
            tel = member.getTel();
            this.bt_no = member.getBt_no();
        }
    }

    private class OrderInfo {
        public String no;
        public String create_time;  //订单创建时间 结账时间
        public String finish_time;   //订单完成时间
        public float original_price;  //商品原价
        public float price;   //实付订单金额
        public String vip_no;    //会员卡号
        public String serial_no;  //收银机流水号
        public String staff_id;    //订单操作员id
        public String remark;

        /**
         * price comes from getPayTypePrice and original_price from getProOriginalPrice, so the two
         * totals can differ by any discount. vip_no is filled only for a logged-in member.
         */
        public OrderInfo(Order order){
            this.create_time = order.create_time;
            this.finish_time = order.finish_time;
            this.original_price = order.getProOriginalPrice();
            this.price = order.getPayTypePrice();
            this.serial_no = order.getSerialNo();
            if (order.isLogined())
                this.vip_no = order.mMember.getCard_no();
            this.remark = order.remark;
            this.no = order.getNo();
        }

    }
}
