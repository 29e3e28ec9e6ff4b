/*
 * Closes out a finished order. It stamps the create and finish time, serialises the order as a
 * one-element sync list, stores that JSON as an offline order row and posts it to the order-sync
 * endpoint. The stored row is deleted only when the reply reports success. Without waiting for
 * that reply, it updates stock, saves the order's serial number and prints. A kitchen ticket
 * prints at once; the front-desk ticket prints at once for orders without a member, otherwise
 * after a member-detail lookup that may replace the member data shown.
 */
package com.torterex.kewuyou.fast.mobile.module.task;

import android.text.TextUtils;

import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.JsonUtil;
import com.torterex.kewuyou.fast.mobile.model.bean.BaseBean;
import com.torterex.kewuyou.fast.mobile.model.bean.Member;
import com.torterex.kewuyou.fast.mobile.model.bean.OfflineOrder;
import com.torterex.kewuyou.fast.mobile.model.bean.Order;
import com.torterex.kewuyou.fast.mobile.model.bean.OrderDetail;
import com.torterex.kewuyou.fast.mobile.model.bean.SyncOrderModel;
import com.torterex.kewuyou.fast.mobile.model.bean.VipDetailResult;
import com.torterex.kewuyou.fast.mobile.model.db.dao.DaoManager;
import com.torterex.kewuyou.fast.mobile.model.db.dao.OfflineOrderDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.SkuDao;
import com.torterex.kewuyou.fast.mobile.model.http.CallbackPro;
import com.torterex.kewuyou.fast.mobile.model.http.HttpRequest;
import com.torterex.kewuyou.fast.mobile.model.impl.LoadDataImpl;
import com.torterex.kewuyou.fast.mobile.model.interfaces.LoadDataListener;
import com.torterex.kewuyou.fast.mobile.module.PrintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class OrderFinishTask extends Task {

    private Order order;

    public OrderFinishTask(Order order) {
        this.order = order;
    }

    @Override
    public void exec() {

        // This is Unix time in whole seconds as a string, and create_time and finish_time both
        // take this same value.
        String finish_time = (System.currentTimeMillis() / 1000) + "";

        order.create_time = order.finish_time = finish_time;

        SyncOrderModel model = new SyncOrderModel(order);

        List<SyncOrderModel> orderModelList = new ArrayList<>();
        orderModelList.add(model);

        // The order is wrapped in a list even though there is only one, and the same JSON string
        // is both stored and sent.
        String orderModelJson = JsonUtil.toJson(orderModelList);

        // 离线订单信息存入数据库,同步成功后删除
        OfflineOrderDao dao = DaoManager.get().getOffLineOrderDao();

        final int id;
        // The row is written before the request so the order is kept if the sync fails; its id
        // lets the success callback delete exactly this row.
        id = dao.add(new OfflineOrder(orderModelJson));

        HashMap<String, String> params = new HashMap<>();
        params.put("order_list", orderModelJson);

        HttpRequest.post("http://pos-api.example/FastApi/synchroOrder", params, new CallbackPro<BaseBean>(BaseBean.class) {

            @Override
            public void success(BaseBean bean) {

                if (bean.isSucceed()) {

                    // An unsuccessful reply leaves the row in place, the same as a transport
                    // failure.
                    dao.deleteById(id);
                }
            }

            @Override
            public void failure(Call call, String msg) {

                // do nothing
            }
        });

        // 更新库存
        new SkuDao().updateStockSum(order);

        // 保存流水号
        App.saveSerialNo(order.getSerialNo());

        // 打印买单条
        print();
    }

    /**
     * Both tickets share one OrderDetail built from order.copy(), and the member lookup may
     * replace its member before the front-desk print.
     */
    private void print() {

        final OrderDetail orderDetail = new OrderDetail(order.copy());
        PrintManager.getInstance().print(
                App.getContext(),
                PrintManager.TYPE_DINNER,
                orderDetail,
                "后厨",
                false,
                false
        );

		/*
         * 获取会员当前余额、积分
		 */
        Member member = orderDetail.member;

        // Without a member no lookup is needed, so the front-desk ticket prints immediately.
        if (member == null) {

            PrintManager.getInstance().print(
                    App.getContext(),
                    PrintManager.TYPE_DINNER,
                    orderDetail,
                    "前台",
                    false,
                    false
            );

        } else {

            // This reports the payment-type amount, card number and order number; all three
            // callbacks are empty, so the outcome has no effect on printing.
            new LoadDataImpl().vipPayResult(order.getPayTypePrice() + "",
                    member.getCard_no(),
                    order.getNo(), new LoadDataListener<BaseBean>() {
                        @Override
                        public void onLoading() {
                        }

                        @Override
                        public void onLoadSuccess(BaseBean baseBean) {
                        }

                        @Override
                        public void onLoadFailure(String msg) {
                        }
                    }, BaseBean.class);

            // 获取会员信息用于打印，需要网络
            HashMap<String, String> params = new HashMap<>();
            params.put("vip_no", member.getCard_no());
            // bt_no is sent only when the member has a non-empty one.
            if (!TextUtils.isEmpty(member.getBt_no()))
                params.put("bt_no", member.getBt_no());

            HttpRequest.post("http://pos-api.example/FastApi/getVipDetail",
                    params,
                    new CallbackPro<VipDetailResult>(VipDetailResult.class) {

                        @Override
                        public void success(VipDetailResult result) {

                            // On an unsuccessful reply the original member stays on the detail,
                            // and the ticket still prints.
                            if (result.isSucceed()) {
                                orderDetail.member = result.vip;
                            }

                            PrintManager.getInstance().print(
                                    App.getContext(),
                                    PrintManager.TYPE_DINNER,
                                    orderDetail,
                                    "前台",
                                    false,
                                    false
                            );
                        }

                        @Override
                        public void failure(Call call, String msg) {
                            // The front-desk ticket also prints on network failure, using the
                            // member data already on the detail.
                            PrintManager.getInstance().print(
                                    App.getContext(),
                                    PrintManager.TYPE_DINNER,
                                    orderDetail,
                                    "前台",
                                    false,
                                    false
                            );
                        }
                    }
            );
        }
    }
}
