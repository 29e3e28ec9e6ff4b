/*
 * Takes the current order, requests a payment link for its unpaid amount, shows that link as a QR
 * code, and then polls the payment status every three seconds. Calls run in the order onCreate,
 * initData, getUrl, then loopQuery repeatedly. The isPaying flag, shared with onPause and
 * onDestroy, decides whether another poll may start. A confirmed payment adds the returned
 * payments to the shared order before the screen closes, and any error shows a message and closes
 * it.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.ErrorRecorder;
import com.torterex.kewuyou.fast.mobile.app.utils.OrderManager;
import com.torterex.kewuyou.fast.mobile.app.utils.ParamsMap;
import com.torterex.kewuyou.fast.mobile.model.bean.JspayUrl;
import com.torterex.kewuyou.fast.mobile.model.bean.Order;
import com.torterex.kewuyou.fast.mobile.model.bean.PayMethod;
import com.torterex.kewuyou.fast.mobile.model.bean.ViceScreenPayQueryResult;
import com.torterex.kewuyou.fast.mobile.model.http.CallbackPro;
import com.torterex.kewuyou.fast.mobile.model.http.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class QRCodeActivity extends BaseActivity {
    ImageView ivBack;
    ImageView ivQrcode;
    TextView tvMsg;
    TextView tvPrice;
    private Handler mHandler;
    private String mOrderNo;
    private float mUnpaidPrice;
    private Order mOrder;
    /**
     * Starts true so the first poll can run. A confirmed payment, onPause or onDestroy clears it,
     * and nothing in this class sets it back.
     */
    private boolean isPaying = true;
    private ArrayList<PayMethod> paylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);
        initData();
        // Joining a float to text uses Java's float form, so 12.5 shows as ￥12.5 and 12 as ￥12.0;
        // getUrl sends the same text as the price.
        tvPrice.setText("￥" + mUnpaidPrice);
        getUrl();
    }

    private void getUrl() {
        Map<String, String> params = new HashMap<>();
        params.put("no", mOrder.getNo());
        params.put("price", mUnpaidPrice + "");
        params.put("coupon_use", "N");
        HttpRequest.post("https://api.shop.example/FastApi/getJspayUrl", params, new CallbackPro<JspayUrl>(JspayUrl.class) {
            @Override
            public void success(JspayUrl result) {
                if (result.isSucceed()) {
                    // Polling starts only once the 200 by 200 code is on screen, and an
                    // unsuccessful reply closes the screen instead.
                    Bitmap bitmap = App.creatQRCode(result.getUrl(), 200, 200, Color.WHITE
                            , Color.BLACK);
                    ivQrcode.setImageBitmap(bitmap);
                    tvMsg.setText("等待用户支付..");
                    loopQuery();
                } else {
                    Toast.makeText(QRCodeActivity.this, result.getErrmsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void failure(Call call, String msg) {
                Toast.makeText(QRCodeActivity.this, msg, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }


    private void initData() {
        // The order object from OrderManager is the one that later receives the payments. Its
        // fresh number is sent by both the link request and every poll.
        mOrder = OrderManager.get().getOrder();
        mOrder.setNo(App.createOrderNo());
        mOrder.setNo(App.createOrderNo());
        mOrderNo = mOrder.getNo();
        mUnpaidPrice = mOrder.getUnpaidPrice();
        // Delayed re-polls are posted to the main thread through this handler.
        mHandler = new Handler(Looper.getMainLooper());
    }


    public void loopQuery() {
        // A poll already scheduled when the screen paused or closed returns here without a
        // request.
        if (!isDestroyed()) {
            if (!isPaying) {
                return;
            }
            HttpRequest.post("https://api.shop.example/FastApi/scanJspayQuery", new ParamsMap()
                            .add("order_no", mOrderNo),
                    new CallbackPro<ViceScreenPayQueryResult>(ViceScreenPayQueryResult.class) {
                        @Override
                        public void success(final ViceScreenPayQueryResult result) {
                            if (result.isSucceed()) {
                                // Clearing the flag first keeps any pending scheduled poll from
                                // querying again after success.
                                isPaying = false;
                                paylist = result.paylist;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A success reply without a payment list goes through
                                        // failure, which shows the message and closes the screen.
                                        if (paylist == null) {
                                            failure(null, "支付数据为空");
                                            return;
                                        }
                                        tvMsg.setText("支付成功");
                                        mOrder.addPay(paylist);
                                        finish();
                                    }
                                });
                            } else if (result.needQuery()) {
                                // Each pending reply schedules the next poll 3000 ms later, so
                                // polls run at about 0, 3, 6 and 9 seconds plus request time. A
                                // payment made at 7 seconds is therefore seen at the fourth poll.
                                isPaying = true;
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loopQuery();
                                    }
                                }, 3000);
                            } else {
                                // A reply that is neither success nor pending ends the flow with
                                // the server's message.
                                failure(null, result.getErrmsg());
                            }
                        }

                        @Override
                        public void failure(Call call, final String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast(msg);
                                    finish();
                                }
                            });
                        }
                    });

        }
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            ErrorRecorder.get().commit("取消二维码支付", mOrderNo, mUnpaidPrice);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops polling for good, since no code in this class restarts it.
        isPaying = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPaying = false;
    }
}
