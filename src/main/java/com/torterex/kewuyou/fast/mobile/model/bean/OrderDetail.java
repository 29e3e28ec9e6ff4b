package com.torterex.kewuyou.fast.mobile.model.bean;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.DecimalUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A finished order as the tickets print it, taken from an Order when it is built. Amounts are
 * strings, as in the backend's order detail. pay_detail holds the payments ("支付" entries) except
 * member credit, which is debt_price.
 */
public class OrderDetail {

    public Member member;
    public String remark;
    public List<PayDetail> pay_detail = new ArrayList<>();

    private String no;
    private String create_time;
    private String day_serial_num;
    private String debt_price;
    private String discount;
    private String payed_price;
    private String table_no;
    private String qr_url;

    private transient List<OrderPro> pros = new ArrayList<>();
    private transient Bitmap qr_bitmap;

    public OrderDetail(Order order) {
        member = order.mMember;
        remark = order.remark;
        no = order.getNo();
        day_serial_num = order.getSerialNo();
        create_time = order.create_time;
        // OrderFinishTask stamps the order in seconds since the epoch.
        if (!TextUtils.isEmpty(create_time) && TextUtils.isDigitsOnly(create_time)) {
            create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(create_time) * 1000));
        }
        float debt = 0f;
        for (PayMethod payMethod : order.paymethod_list) {
            if (payMethod.name.equals("会员挂账")) {
                debt += payMethod.price;
            } else if (payMethod.type.equals("支付")) {
                PayDetail payDetail = new PayDetail();
                payDetail.setPay_method(payMethod.name);
                payDetail.setPrice(DecimalUtil.subZeroAndDot(payMethod.price));
                pay_detail.add(payDetail);
            }
        }
        debt_price = DecimalUtil.subZeroAndDot(debt);
        discount = DecimalUtil.subZeroAndDot(order.getDiscountsPrice());
        payed_price = DecimalUtil.subZeroAndDot(order.getPayTypePrice());
        pros.addAll(order.prolist);
    }

    public String getNo() {
        return no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDay_serial_num() {
        return day_serial_num;
    }

    public String getDebt_price() {
        return debt_price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPayed_price() {
        return payed_price;
    }

    /**
     * Empty for a counter order; set only where the backend sends one.
     */
    public String getTable_no() {
        return table_no;
    }

    /**
     * The QR code of qr_url, made on first use; null when the order carries no link.
     */
    public Bitmap getQr_bitmap() {
        if (qr_bitmap == null && !TextUtils.isEmpty(qr_url)) {
            qr_bitmap = App.creatQRCode(qr_url, 200, 200, Color.WHITE, Color.BLACK);
        }
        return qr_bitmap;
    }

    /**
     * The lines to print, one product per order line, leaving out lines with no quantity.
     */
    public List<Product> getFiltProlist() {
        List<Product> list = new ArrayList<>();
        for (OrderPro pro : pros) {
            if (pro.num > 0) {
                list.add(new Product(pro));
            }
        }
        return list;
    }

    /**
     * The printed lines with the same product, style, flavor and remark merged into one, their
     * quantities added, for the whole-order kitchen ticket.
     */
    public List<Product> getMergeProlist() {
        List<Product> list = new ArrayList<>();
        for (Product p : getFiltProlist()) {
            Product same = null;
            for (Product m : list) {
                if (TextUtils.equals(m.getProid(), p.getProid()) && TextUtils.equals(m.getStyle_id(), p.getStyle_id())
                        && TextUtils.equals(m.getSelected_flavor(), p.getSelected_flavor())
                        && TextUtils.equals(m.getRemark(), p.getRemark())) {
                    same = m;
                    break;
                }
            }
            if (same == null) {
                list.add(p);
            } else {
                same.setNum(DecimalUtil.subZeroAndDot(DecimalUtil.parse(same.getNum()) + DecimalUtil.parse(p.getNum())));
            }
        }
        return list;
    }
}
