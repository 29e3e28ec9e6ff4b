/*
 * Takes a member payment for an order from an NFC card. show(order) stores the order, starts the
 * waiting animation and turns on the NFC reader. The host activity passes its NFC intents to
 * onNewIntent, which reads a card number and looks up the member on the server. A found member
 * dismisses the dialog and goes to the listener, and the caller then passes that member to
 * boTingPay. On success, boTingPay clears the trade bonus, adds a payment record to the order and
 * reports PaySuccess.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.ErrorRecorder;
import com.torterex.kewuyou.fast.mobile.model.bean.BotingPayResult;
import com.torterex.kewuyou.fast.mobile.model.bean.BotingVipInfoResult;
import com.torterex.kewuyou.fast.mobile.model.bean.Member;
import com.torterex.kewuyou.fast.mobile.model.bean.Order;
import com.torterex.kewuyou.fast.mobile.model.bean.OrderPro;
import com.torterex.kewuyou.fast.mobile.model.bean.PayMethod;
import com.torterex.kewuyou.fast.mobile.model.http.CallbackPro;
import com.torterex.kewuyou.fast.mobile.model.http.HttpRequest;
import com.torterex.kewuyou.fast.mobile.module.nfc.T1miniNFC;

import java.util.HashMap;

import okhttp3.Call;

public class BotingVipPayDialog extends Dialog {

    private static final String TAG = BotingVipPayDialog.class.getName();

    ImageView imgCancel;
    ImageView imageStatus;
    TextView tvContent;
    ImageView imageAnim;
    TextView tvDescription;

    /**
     * Created in the constructor and replaced with a new instance in show, so it is never null
     * after construction.
     */
    private T1miniNFC t1miniNFC;

    private BotingVipPayListener mListener;
    private final Activity activity;
    /**
     * Stops a second payment request while one is still in flight.
     */
    private boolean isPaying;
    /**
     * Set only by show(Order). getVipInfo's error paths and boTingPay read it, so show must come
     * first.
     */
    private Order mOrder;

    public BotingVipPayDialog(Activity context, BotingVipPayListener listener) {
        super(context);
        this.activity = context;
        setContentView(R.layout.dialog_boting_pay);
        ButterKnife.bind(this);
        // The dialog cannot be cancelled with the back key. It closes only through the cancel
        // image or the result callbacks.
        setCancelable(false);

        t1miniNFC = new T1miniNFC(activity);
        mListener = listener;
    }

    private void getVipInfo(String cardNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vip_no", cardNo);
        HttpRequest.post("https://pay.example/FastBtApi/getVipAccountInfo", params,
                new CallbackPro<BotingVipInfoResult>(BotingVipInfoResult.class) {
                    @Override
                    public void success(BotingVipInfoResult result) {
                        // A successful reply with no vip_info reports an error, records it and
                        // closes the dialog. A successful reply with member data closes the
                        // dialog, which also turns off NFC, before handing the member on. A failed
                        // reply or a network error only records the error and reports it, leaving
                        // the dialog open so another card can be read.
                        if (result.isSucceed()) {
                            // 根据卡号获取会员信息
                            if (result.vip_info == null) {
                                mListener.queryFailure("会员数据错误");
                                ErrorRecorder.get().commit("会员数据错误", mOrder.getNo());
                                dismiss();
                            } else {
                                dismiss();
                                mListener.onMemberFound(result.vip_info);
                            }
                        } else {
                            ErrorRecorder.get().commit("柏庭会员支付错误", mOrder.getNo());
                            mListener.queryFailure(result.getErrmsg());
                        }
                    }

                    @Override
                    public void failure(Call call, String errMsg) {
                        ErrorRecorder.get().commit("柏庭会员支付网络异常", mOrder.getNo());
                        mListener.queryFailure("网络不给力");
                    }
                });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // OnCancel is called, and NFC disabled here, only when a listener exists. dismiss
            // disables NFC in either case.
            case R.id.img_cancel:
                if (mListener != null) {
                    t1miniNFC.disable();
                    mListener.OnCancel();
                }
                dismiss();
                break;
        }
    }

    /**
     * onDialogStop is an empty hook that runs each time the dialog stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        onDialogStop();
    }

    public void onDialogStop(){

    }

    public void show(Order order) {
        mOrder = order;
        // The image_anim drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable anim = (AnimationDrawable) imageAnim.getDrawable();
        anim.start();
        // Clearing isPaying here lets a new order be paid even if the last attempt ended in
        // failure.
        isPaying = false;

        // NFC is turned on only while the activity is alive and the device supports the scanner.
        if (!activity.isDestroyed() && App.isSupportSunmiScanner()) {
            t1miniNFC = new T1miniNFC(activity);
            t1miniNFC.enable();
        }
        super.show();
    }

    /**
     * If no card number can be read, the error is posted to the UI thread with runOnUiThread
     * before it reaches the listener.
     */
    public void onNewIntent(Intent intent) {
        if (t1miniNFC != null) {
            String cardNo = t1miniNFC.readCard(0, intent, false);
            if (!TextUtils.isEmpty(cardNo)) {
                getVipInfo(cardNo);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListener.queryFailure("读不到卡号");
                    }
                });
            }
        }
    }

    public void boTingPay(final Member member) {
        if (isPaying)
            return;
        isPaying = true;

        // String concatenation turns the unpaid price and bonus into decimal text for the form
        // parameters.
        HashMap<String, String> params = new HashMap<>();
        params.put("bt_no", member.getBt_no());
        params.put("price", "" + mOrder.getUnpaidPrice());
        params.put("bonus", "" + mOrder.getBonusTrade());
        params.put("no", mOrder.getNo());
        HttpRequest.post("https://pay.example/FastBtApi/vipPay", params,
                new CallbackPro<BotingPayResult>(BotingPayResult.class) {
                    @Override
                    public void success(BotingPayResult result) {
                        if (result.isSucceed()) {
                            // Every product's trade bonus is set to zero before
                            // recountDiscountPrice. The price recorded below is therefore the
                            // unpaid price after the recount.
                            for (OrderPro pro : mOrder.prolist) {
                                pro.trade_bonus = 0;
                            }
                            mOrder.recountDiscountPrice();
                            PayMethod pay = new PayMethod();
                            // The payment number defaults to one built from the card number. A
                            // non-empty pay_no from the server replaces it, and the bonus trade
                            // payment, if one exists, gets the same number.
                            pay.pay_no = App.genPayNo(member.getCard_no());
                            if (!TextUtils.isEmpty(result.pay_no)){
                                pay.pay_no=result.pay_no;
                                PayMethod bonusPay=mOrder.getBonusTradePay();
                                if (bonusPay!=null)
                                    bonusPay.pay_no=result.pay_no;
                            }
                            pay.name = "柏庭会员";
                            pay.type = "支付";
                            // loginMember must run before this line reads mOrder.mMember's card
                            // number.
                            mOrder.loginMember(member);
                            pay.card_no = mOrder.mMember.getCard_no();
                            pay.price = mOrder.getUnpaidPrice();
                            mOrder.addPay(pay);
                            // isPaying is reset only on success. After a failure it stays true
                            // until the next show.
                            isPaying = false;
                            mListener.PaySuccess();
                        } else {
                            mListener.queryFailure(result.getErrmsg());
                            dismiss();
                        }
                    }

                    @Override
                    public void failure(Call call, String errMsg) {
                        mListener.queryFailure("网络不给力");
                        dismiss();
                    }
                });
    }

    @Override
    public void dismiss() {
        // Every path that closes the dialog turns off the NFC reader first.
        if (t1miniNFC!=null)
            t1miniNFC.disable();
        super.dismiss();
    }

    /**
     * No null check is needed, because the constructor always sets t1miniNFC.
     */
    public void disable() {
        t1miniNFC.disable();
    }

    public void enable() {
        t1miniNFC.enable();
    }

    /**
     * The host implements this to learn about payment success, errors, a found member and
     * cancellation.
     */
    public interface BotingVipPayListener {
        void PaySuccess();

        void queryFailure(String errMsg);

        void onMemberFound(Member member);

        void OnCancel();
    }
}
