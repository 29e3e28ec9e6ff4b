/*
 * Settles an order's payment methods and reports each step to a GatherListener. exec first sorts
 * the methods by a fixed priority. If the order carries a bonus trade payment with positive
 * points, it then deducts those points from the logged-in member on the server, clears every
 * product's trade_bonus and recounts discounts. Next it walks the sorted list: each balance
 * payment is posted as an offline payment, removed from the list and reported through onPayAdded,
 * and the first method with any other name hands the remaining list to onPayComplete. Errors go to
 * onPayError and end exec; loopQuery polls a pay number every three seconds until a final result
 * arrives.
 */
package com.torterex.kewuyou.fast.mobile.module.task;

import com.torterex.kewuyou.fast.mobile.app.utils.OrderManager;
import com.torterex.kewuyou.fast.mobile.app.utils.ParamsMap;
import com.torterex.kewuyou.fast.mobile.model.bean.BaseBean;
import com.torterex.kewuyou.fast.mobile.model.bean.FeeInfo;
import com.torterex.kewuyou.fast.mobile.model.bean.Order;
import com.torterex.kewuyou.fast.mobile.model.bean.OrderPro;
import com.torterex.kewuyou.fast.mobile.model.bean.PayMethod;
import com.torterex.kewuyou.fast.mobile.model.bean.PayResult;
import com.torterex.kewuyou.fast.mobile.model.bean.UpdateBonusResult;
import com.torterex.kewuyou.fast.mobile.model.http.CallbackPro;
import com.torterex.kewuyou.fast.mobile.model.http.HttpRequest;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.DecimalUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;

public class Gather extends Task {

    /**
     * This shadows the base class listener field, because this task reports through GatherListener
     * callbacks rather than TaskListener.
     */
    private GatherListener listener;
    private final Order mOrder;
    /**
     * The order number is captured once at construction, so every request from this task uses the
     * same value.
     */
    private final String mOrderNo;
    /**
     * This list is the caller's own object: it is sorted in place and shrinks as balance payments
     * succeed.
     */
    private ArrayList<PayMethod> payMethods;

    public Gather(Order order, ArrayList<PayMethod> payMethods, GatherListener listener) {
        this.listener = listener;
        this.payMethods = payMethods;
        this.mOrder = order;
        this.mOrderNo = mOrder.getNo();
    }

    @Override
    public void exec() throws Exception {

        //大项排在前面
        Collections.sort(payMethods, new Comparator<PayMethod>() {
            @Override
            public int compare(PayMethod lhs, PayMethod rhs) {
                // Priority is 3 for "会员挂账", 2 for "余额支付", 1 for "刷码支付" and 0 for any other name,
                // and returning pri2 - pri1 puts the higher priority first. For example, a balance
                // payment (2) compared with an unlisted name (0) returns -2, so the balance
                // payment stays ahead.
                int pri1 = 0;
                if (lhs.name.equals("会员挂账")) pri1 = 3;
                else if (lhs.name.equals("余额支付")) pri1 = 2;
                else if (lhs.name.equals("刷码支付")) pri1 = 1;
                int pri2 = 0;
                if (rhs.name.equals("会员挂账")) pri2 = 3;
                else if (rhs.name.equals("余额支付")) pri2 = 2;
                else if (rhs.name.equals("刷码支付")) pri2 = 1;
                return pri2 - pri1;
            }
        });

        PayMethod bonusPayMethod = mOrder.getBonusTradePay();

        // The points deduction runs before any payment is posted, so a failure here leaves every
        // payment unsent.
        if (bonusPayMethod != null && bonusPayMethod.deduct_bonus > 0f) {

            if (!mOrder.isLogined()) {
                listener.onPayError("抵扣积分需先登录会员");
                return;
            }

            // Only the points are negated here while bonus_price goes positive, and the request is
            // keyed by order_no rather than pay_no, unlike the deduct and rollback tasks.
            UpdateBonusResult updateBonusResult = HttpRequest.syncPost("http://pos-api.example/FastApi/updateBonus",
                    new ParamsMap().add("card_no", mOrder.mMember.getCard_no())
                            .add("bonus_price", bonusPayMethod.price)
                            .add("bonus_num", -bonusPayMethod.deduct_bonus)
                            .add("order_no", mOrderNo),
                    UpdateBonusResult.class);

            if (updateBonusResult == null) {
                listener.onPayError("会员积分抵扣失败");
                return;
            }

            if (!updateBonusResult.isSucceed()) {
                listener.onPayError(updateBonusResult.getErrmsg());
                return;
            }

            // 积分抵扣后，将商品中的积分单价清零
            for (OrderPro orderPro : mOrder.prolist) {// 抵扣积分单价清空
                // trade_bonus is zeroed on every product before recountDiscountPrice runs, so the
                // recount sees no per-item points price.
                orderPro.trade_bonus = 0;
            }

            mOrder.recountDiscountPrice();// 重新计算抵扣金额
        }

        Iterator<PayMethod> iterator = payMethods.iterator();
        while (iterator.hasNext()) {
            PayMethod payMethod = iterator.next();

            // Only the balance name has a case here; any other name reaches default, which returns
            // on the first such method it meets in sorted order.
            switch (payMethod.name) {
                case "余额支付": {
                    String url = null;
                    HashMap<String, String> params = new HashMap<>();
                    // Both the login check and the card number come from the order held by
                    // OrderManager.
                    if (!OrderManager.get().getOrder().isLogined()) {
                        listener.onPayError("请先登录会员");
                        return;
                    }
                    String card_no = OrderManager.get().getOrder().mMember.getCard_no();

                    if (payMethod.name.equals("会员挂账")) {
                        url = "";
                        payMethod.card_no = card_no;
                        params.put("vip_no", card_no);
                        payMethod.order_no = mOrderNo;
                        params.put("no", mOrderNo);
                        params.put("price", DecimalUtil.trim2Str(payMethod.price));
                    } else {
                        // Each balance payment records the card and order number it was charged
                        // against, and its price is sent as a string formatted by
                        // DecimalUtil.trim2Str.
                        url = "http://pos-api.example/FastApi/offlinePay";
                        payMethod.card_no = card_no;
                        params.put("card_no", card_no);
                        payMethod.order_no = mOrderNo;
                        params.put("order_no", mOrderNo);
                        params.put("price", DecimalUtil.trim2Str(payMethod.price));
                    }

                    BaseBean resultBasePro = HttpRequest.syncPost(url, params, BaseBean.class);

                    if (resultBasePro != null) {
                        if (resultBasePro.isSucceed()) {
                            // Removing through the iterator drops the settled payment without a
                            // ConcurrentModificationException, so the list later passed to
                            // onPayComplete no longer holds it.
                            iterator.remove();
                            listener.onPayAdded(payMethod);
                        } else {
                            listener.onPayError(resultBasePro.getErrmsg());
                            return;
                        }
                    } else {
                        // A null reply is reported as a network failure, and the payment stays in
                        // the list.
                        listener.onPayError("网络不给力，请重试");
                        return;
                    }
                }
                break;
                default:
                    // The remaining list, including this method, is handed to the listener.
                    listener.onPayComplete(payMethods);
                    return;
            }
        }

    }

    //查询支付结果
    private void loopQuery(final PayMethod pay, final String pay_no) {

        // An errcode of "0" fills in the fee, refund amount, pay_no and method name on the
        // payment, then completes. "NEED_QUERY" and transport failures both wait three seconds and
        // query again, and any other code reports its errmsg; polling goes on until a final code
        // arrives.
        HashMap<String, String> params = new HashMap<>();
        params.put("pay_no", pay_no);

        HttpRequest.post("http://pos-api.example/FastApi/offlineQuery", params, new CallbackPro<PayResult>(PayResult.class) {
            @Override
            public void success(PayResult bean) {

                String errcode = bean.getErrcode();

                if (errcode.equals("0")) {//支付成功
                    // 第三方平台收取的手续费及返款金额
                    FeeInfo info = bean.getFee_info();
                    if (null != info) {
                        pay.fee = DecimalUtil.parse(info.getFee());//手续费
                        pay.fee_back_price = DecimalUtil.parse(info.getFee_back_price());//返款金额
                    }

                    pay.pay_no = bean.getPay_no();// 支付单号
                    pay.name = bean.getPay_method();// 支付方式名称

                    listener.onPayComplete(payMethods);
                } else if (errcode.equals("NEED_QUERY")) {//3秒间隔轮询

                    try {
                        // The sleep blocks the thread running this callback before the next
                        // request is issued.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    loopQuery(pay, pay_no);
                } else {
                    listener.onPayError(bean.getErrmsg());
                }
            }

            @Override
            public void failure(Call call, String msg) {

                //3秒间隔重试
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                loopQuery(pay, pay_no);
            }
        });
    }

    /**
     * Each exec run makes zero or more onPayAdded calls followed by at most one onPayComplete or
     * onPayError.
     */
    public interface GatherListener {

        //一次支付走多次支付时，新增的一种支付方式
        void onPayAdded(PayMethod payMethod);

        //完成回调
        void onPayComplete(ArrayList<PayMethod> payMethods);

        //开始轮询回调
        void onPayLoopQuery(String pay_no);

        //一次支付走多次支付时，支付失败回调
        void onPayError(String msg);
    }
}
