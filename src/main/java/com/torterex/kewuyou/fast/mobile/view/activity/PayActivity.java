/*
 * Drives the checkout screen for the current cart. It loads the cart rows from the local database
 * and the prices from the launching intent, then rebuilds the shared order from them. The cashier
 * can pick one payment type, enter a discount, a rounding-off and the cash received, and log in a
 * member. Each change is applied to the order, and refreshUI then reads the totals back, so fields
 * such as final_real_pay_price are cached copies of the order's state. Paying either starts the
 * scan, QR code or member login activity, opens the BotingVipPayDialog flow, or queues a Gather
 * task whose listener callbacks add payments. Once the order reports it is paid up, an
 * OrderFinishTask completes it, and afterOrderFinish lowers local stock, empties the cart and
 * closes the screen.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.refactor.library.CompatUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.DecimalUtil;
import com.torterex.kewuyou.fast.mobile.app.utils.DialogUtil;
import com.torterex.kewuyou.fast.mobile.app.utils.MD5;
import com.torterex.kewuyou.fast.mobile.app.utils.OrderManager;
import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;
import com.torterex.kewuyou.fast.mobile.model.bean.BonusDeduct;
import com.torterex.kewuyou.fast.mobile.model.bean.Member;
import com.torterex.kewuyou.fast.mobile.model.bean.Order;
import com.torterex.kewuyou.fast.mobile.model.bean.OrderPro;
import com.torterex.kewuyou.fast.mobile.model.bean.PayDetail;
import com.torterex.kewuyou.fast.mobile.model.bean.PayMethod;
import com.torterex.kewuyou.fast.mobile.model.bean.PayType;
import com.torterex.kewuyou.fast.mobile.model.bean.ShoppingCart;
import com.torterex.kewuyou.fast.mobile.model.bean.VipSmsCodeResult;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.ProductDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.ShoppingCartDao;
import com.torterex.kewuyou.fast.mobile.model.impl.LoadDataImpl;
import com.torterex.kewuyou.fast.mobile.model.interfaces.LoadDataListener;
import com.torterex.kewuyou.fast.mobile.module.custom.FloatValueTextWatcher;
import com.torterex.kewuyou.fast.mobile.module.task.BonusRollbackTask;
import com.torterex.kewuyou.fast.mobile.module.task.Gather;
import com.torterex.kewuyou.fast.mobile.module.task.OrderFinishTask;
import com.torterex.kewuyou.fast.mobile.module.task.Task;
import com.torterex.kewuyou.fast.mobile.module.task.TaskListener;
import com.torterex.kewuyou.fast.mobile.module.task.TaskManager;
import com.torterex.kewuyou.fast.mobile.view.adapter.CommonAdapter;
import com.torterex.kewuyou.fast.mobile.view.adapter.ViewHolder;
import com.torterex.kewuyou.fast.mobile.view.widget.AlertDialog;
import com.torterex.kewuyou.fast.mobile.view.widget.BotingVipPayDialog;
import com.torterex.kewuyou.fast.mobile.view.widget.MemberDetailDialog;
import com.torterex.kewuyou.fast.mobile.view.widget.MyToast;
import com.torterex.kewuyou.fast.mobile.view.widget.VerificationCodeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements GatherListener so that the queued Gather task reports its results here. Each callback
 * does its UI work inside runOnUiThread.
 */
public class PayActivity extends BaseActivity implements Gather.GatherListener {

    /**
     * These fields are filled by the view binder during onCreate. They are package-private so the
     * binder can assign them, and the binder sets them back to null on unbind.
     */
    GridView gridPayType;
    ImageView ivBack;
    TextView tvVipName;
    TextView tvVipBalance;
    TextView tvReceivable;
    TextView tvTotalPrice;
    TextView tvTradeBonus;
    ImageView ivDelBonusTrade;
    RelativeLayout rlVipLogin;
    TextView tvGiveChange;
    RelativeLayout rlTradeBonus;
    LinearLayout llTotalOriginalPrice;
    LinearLayout llGiveChange;
    TextView tvRealPrice;
    EditText edtRealInMoney;

    EditText edtDiscount;
    EditText edtFraction;
    ImageView ivUnlogin;
    TextView tvVipLabel;

    /**
     * A new dialog is created for each type-6 payment. onResume and onNewIntent forward to it only
     * while it is showing.
     */
    private BotingVipPayDialog mDialogBotingVipQuery;
    private boolean mIsBotingShop;
    /**
     * Used for the payment type list and for requesting member SMS codes.
     */
    private LoadDataImpl mLoadDataImpl;
    private List<PayType> payTypes;//支付方式集合:现金、扫码、刷卡等
    private CommonAdapter payTypeAdapter;
    /**
     * Starts as the price from the intent, but refreshUI overwrites it with the order's own total.
     */
    private float total_price = 0;//整单总原价
    private float total_trade_bonus;
    private float total_favorable_price = 0; // 整单会员卡总折扣金额
    /**
     * Holds the order's unpaid amount as last read. The grid click, the pay button and the login
     * result all take the selected type's amount from this field.
     */
    private float final_real_pay_price = 0;//最终实际支付（找零计算基准）
    private float real_in_money = 0;// 整单实际所有支付方式支付的总金额（包括现金、刷卡、扫码等）
    private float fraction = 0;// 整单抹零金额
    /**
     * Starts at 10, and the discount watcher also falls back to 10 when the input is zero or less.
     * Input is capped at 10, or at 50 when mIsBotingShop is set.
     */
    private float discount_percent = 10;// 整单打折的折扣
    private float discount_price = 0; // 整单打折后金额
    private String tel;//会员卡tel
    private String card_no;//接口检测返回的card_no
    private Member member;//会员信息
    private ArrayList<ShoppingCart> prolist;
    private Order mOrder;
    /**
     * Re-entry guard shared by all three text watchers. While one watcher or refreshUI is setting
     * text, the other watchers return at once instead of recalculating.
     */
    private boolean mTextHold;
    private float give_change; // 现金找零
    private ShoppingCartDao shoppingCartDao = new ShoppingCartDao();
    private VerificationCodeDialog verificationCodeDialog; // 验证码弹窗
    /**
     * Holds the code from the last successful SMS request. The verification listener compares it
     * with the MD5 of what the user typed.
     */
    private String vipSmsCode = "";// md5(验证码)， 接口获取, 和用户输入的 验证码 做比对
    private Gather gather;
    /**
     * Passed to VerificationCodeDialog, reset to 60 on each resend, and counted down by the
     * runnable below.
     */
    public int countDownTime = 60;// 验证码倒计时
    private PrinterDao printerDao = new PrinterDao();
    Handler handler = new Handler();
    /**
     * Ticks once a second. While countDownTime is above zero, it decrements the count, shows the
     * remaining seconds on the disabled send button, and posts itself again. At zero it restores
     * 60, re-enables the button and stops posting. For example, after a resend sets 60, the button
     * becomes usable again after 60 ticks. Ticks still run after the dialog reference is cleared,
     * but they skip the button.
     */
    Runnable runnable = new Runnable() {// 定时器
        public void run() {
            try {
                if (countDownTime > 0) {
                    --countDownTime;
                    if (verificationCodeDialog != null)
                        setBtnSendCode(true);
                    handler.postDelayed(this, 1000);
                } else {
                    countDownTime = 60;
                    if (verificationCodeDialog != null)
                        setBtnSendCode(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is requested before setContentView so the layout is inflated into the
        // full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pay);
        // Binding has to come before initData, because initData already writes to tvTradeBonus and
        // edtRealInMoney.
        ButterKnife.bind(this);
        initData();
        initView();
        refreshUI();
    }

    /**
     * Reads the shared order, the cart rows and the bundle prices, and resets the order to the
     * cart. It then requests the payment types asynchronously, so payTypes and payTypeAdapter stay
     * null until that request succeeds. If the bundle is missing, it shows a toast and calls
     * finish, and returns before prolist is read.
     */
    private void initData() {
        mOrder = OrderManager.get().getOrder();
        Bundle bundle = getIntent().getExtras().getBundle("bundle_extra");
        if (bundle == null) {
            Toast.makeText(this, "商品数据有误", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        prolist = shoppingCartDao.queryAll();
        total_price = DecimalUtil.trim(bundle.getFloat("total_price", 0), 2);
        total_trade_bonus = DecimalUtil.trim(bundle.getFloat("total_trade_bonus", 0), 2);
        real_in_money = final_real_pay_price = total_price;
        // When the cart uses bonus points, a 17dp square icon is drawn left of the points text.
        // Otherwise the points row and its delete icon are hidden.
        if (total_trade_bonus > 0) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_bonus_trade);
            int w = CompatUtils.dp2px(this, 17);
            drawable.setBounds(new Rect(0, 0, w, w));
            tvTradeBonus.setCompoundDrawables(drawable, null, null, null);
            tvTradeBonus.setText("消耗" + DecimalUtil.trim(total_trade_bonus) + "积分");
        } else {
            // 隐藏积分
            tvTradeBonus.setVisibility(View.GONE);
            ivDelBonusTrade.setVisibility(View.GONE);
        }
        // The shared order is cleared and then filled from the stored cart rows, so this screen
        // always starts from what the cart table holds.
        mOrder.clear();
        mOrder.transPros(prolist);

        // 唯一一个什么都不操作的情况下, 实收金额默认原价的情况
        edtRealInMoney.setText(total_price + "");

        mLoadDataImpl = new LoadDataImpl();
        // This flag decides which payment type is selected by default and the discount cap used in
        // initView.
        mIsBotingShop = (boolean) SPUtils.get("SP_CF_BOTING_SHOP", false);
        // 加载支付方式
        mLoadDataImpl.getPayType(new LoadDataListener<List<PayType>>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onLoadSuccess(List<PayType> result) {
                payTypes = result;
                if (payTypes != null && payTypes.size() > 0) {
                    // Selects index 2 for Boting shops and index 0 otherwise, with that type's
                    // amount set to total_price. With the flag set, the list needs at least three
                    // entries.
                    PayType paytype = payTypes.get(mIsBotingShop ? 2 : 0);
                    paytype.setSelected(true);
                    paytype.setAmount(DecimalUtil.trim(total_price, 2));
                }
                // Draws each type with its own icon. A selected type gets a pressed icon chosen by
                // id 1 to 6, and any other id gets a generic pressed icon.
                payTypeAdapter = new CommonAdapter<PayType>(PayActivity.this, payTypes, R.layout.item_pay_type) {
                    @Override
                    public void convert(ViewHolder holder, PayType payType, int position) {
                        holder.setImageResource(R.id.imageView_pay_type_icon, payType.getDrawableId());
                        if (payType.isSelected()) {
                            switch (payType.getId()) {
                                case 1:
                                    holder.setImageResource(R.id.imageView_pay_type_icon, R.mipmap.pay_type_cash_pressed);
                                    break;
                                case 2:
                                    holder.setImageResource(R.id.imageView_pay_type_icon, R.mipmap.pay_type_card_pressed);
                                    break;
                                case 3:
                                    holder.setImageResource(R.id.imageView_pay_type_icon, R.mipmap.pay_type_vip_pressed);
                                    break;
                                case 4:
                                    holder.setImageResource(R.id.imageView_pay_type_icon, R.mipmap.pay_type_scan_pressed);
                                    break;
                                case 5:
                                    holder.setImageResource(R.id.imageView_pay_type_icon, R.mipmap.pay_type_qrcode_pressed);
                                    break;
                                case 6:
                                    holder.setImageResource(R.id.imageView_pay_type_icon, R.mipmap.ic_pay_boting);
                                    break;
                                default:
                                    holder.setImageResource(R.id.imageView_pay_type_icon, R.mipmap.other_pay_method_pressed);
                                    break;
                            }

                        }
                        holder.setText(R.id.tv_pay_type, payType.getName());
                    }
                };
                // The adapter exists only after a successful load. The grid click handler and the
                // login result check for null because of this.
                gridPayType.setAdapter(payTypeAdapter);
            }

            @Override
            public void onLoadFailure(String msg) {

            }
        });
    }

    /**
     * Recomputes the amounts shown from the order's product lines. The original total sums every
     * line. Gift lines add nothing to the receivable, and bonus-traded lines subtract trade_price
     * times num, with the result floored at 0. For example, a line of 30 with trade_price 12 and
     * num 2 adds 30 - 24 = 6; with trade_price 20 it would be -10, so it adds 0. The method then
     * copies the order's totals, rounding and unpaid amount into the fields and text views.
     */
    private void refreshUI() {
        float totalPrice = 0;
        float totalOriginalPrice = 0;
        for (OrderPro oPro : mOrder.prolist) {
            float price = oPro.getTotalPrice();
            totalOriginalPrice += price;
            if (oPro.isGift()) continue;//兑换不计实收
            if (oPro.useBonus()) {
                price -= oPro.trade_price * oPro.num;
            }
            if (price < 0) price = 0;
            totalPrice += price;
        }
        totalPrice = DecimalUtil.trim(totalPrice);
        totalOriginalPrice = DecimalUtil.trim(totalOriginalPrice);
        tvReceivable.setText(App.subZeroAndDot(totalPrice + ""));
        // Exact float comparison after trimming. The original-price row is shown only when gifts
        // or bonus trades changed the total.
        if (totalOriginalPrice == totalPrice) {
            llTotalOriginalPrice.setVisibility(View.GONE);
        } else {
            llTotalOriginalPrice.setVisibility(View.VISIBLE);
            tvTotalPrice.setText(App.subZeroAndDot(totalOriginalPrice + ""));
        }
        total_price = mOrder.getTotalPrice();
        real_in_money = mOrder.getTotalRealPrice();
        fraction = mOrder.getFractionPrice();
        edtFraction.setText(App.subZeroAndDot(fraction + ""));
        final_real_pay_price = mOrder.getUnpaidPrice();
        // Setting this text fires the amount watcher unless mTextHold is set. In either case the
        // next statement sets the change back to 0.
        edtRealInMoney.setText(App.subZeroAndDot(final_real_pay_price + ""));
        tvRealPrice.setText("实收 ¥" + final_real_pay_price);
        // The assignment inside the call zeroes give_change before it is displayed.
        tvGiveChange.setText("现金找零：" + DecimalUtil.trim(give_change = 0f, 2));
    }

    /**
     * Wires the amount, discount and rounding watchers and the payment grid. Each watcher takes
     * mTextHold while it works, so the setText calls in it and in refreshUI do not set off the
     * others.
     */
    private void initView() {
        edtRealInMoney.setText(App.subZeroAndDot(mOrder.getTotalRealPrice() + ""));
        edtRealInMoney.addTextChangedListener(new FloatValueTextWatcher() {
            @Override
            public void onTextChanged(float value) {
                if (mTextHold) return;
                mTextHold = true;
                final_real_pay_price = mOrder.getUnpaidPrice();
                // Change is the typed cash minus the unpaid amount. For example, with 87.5 unpaid
                // and 100 typed, the change is 12.5. Typing less shows a negative change; the pay
                // button rejects that case.
                give_change = value - final_real_pay_price;
                tvGiveChange.setText("现金找零：" + DecimalUtil.trim(give_change, 2));
                mTextHold = false;
            }
        });
        edtDiscount.addTextChangedListener(new FloatValueTextWatcher() {
            @Override
            public void onTextChanged(float value) {
                if (mTextHold) return;
                mTextHold = true;
                discount_percent = value;
                // 全单打折，折扣有上限，不能等于0折
                //博听店 折扣超过这个值，则修改上限，还会 Toast 提示。
                int maxDiscount = mIsBotingShop ? 50 : 10;
                if (discount_percent > maxDiscount) {
                    discount_percent = maxDiscount;
                    MyToast.show(PayActivity.this, "折扣率不能大于" + maxDiscount, false);
                    edtDiscount.setText(App.subZeroAndDot(maxDiscount + ""));
                    edtDiscount.selectAll();
                } else if (discount_percent <= 0) {
                    discount_percent = 10;
                    MyToast.show(PayActivity.this, "折扣率不能小于等于0", false);
                    edtDiscount.setText("");
                    edtDiscount.selectAll();
                }
                // The order applies the discount, and refreshUI re-reads every total. The cursor
                // is then moved to the end because setText resets it.
                mOrder.discount(discount_percent);
                refreshUI();
                if (edtDiscount.isFocused()) edtDiscount.setSelection(edtDiscount.getText().length());
                mTextHold = false;
            }
        });
        edtFraction.addTextChangedListener(new FloatValueTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mTextHold) return;
                mTextHold = true;
                float value = DecimalUtil.trim(s.toString());
                // Removes any earlier rounding entry first, so the unpaid amount read next does
                // not include the old rounding.
                mOrder.delPayByName("抹零");
                final_real_pay_price = mOrder.getUnpaidPrice();
                fraction = value;
                // 抹零金额不能大于等于应收金额
                if (fraction >= final_real_pay_price) {
                    fraction = final_real_pay_price - 0.01f;
                    edtFraction.setText(App.subZeroAndDot(fraction + ""));
                    edtFraction.selectAll();
                    MyToast.show(PayActivity.this, "抹零不能大于应付金额" + final_real_pay_price, false);
                    mOrder.fraction(fraction);
                    refreshUI();
                } else {
                    mOrder.fraction(fraction);
                    refreshUI();
                    // Writes the typed text back after refreshUI. This is done under the hold
                    // flag, so it does not call the watcher again.
                    edtFraction.setText(s);
                }
                if (edtFraction.isFocused()) edtFraction.setSelection(edtFraction.getText().length());
                mTextHold = false;
            }

            @Override
            public void onTextChanged(float value) {

            }
        });
        tvRealPrice.setText("实收 ¥" + total_price);
        // Single selection: every type is cleared and its amount zeroed, then the tapped type is
        // selected with the full unpaid amount. The toggle therefore always ends selected, because
        // every flag was just cleared.
        gridPayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (payTypes == null || payTypeAdapter == null) {
                    return;
                }
                for (PayType payType : payTypes) {
                    payType.setSelected(false);
                    payType.setAmount(0);
                }
                PayType selectedType = payTypes.get(position);
                selectedType.setSelected(!selectedType.isSelected());
                selectedType.setAmount(DecimalUtil.trim(final_real_pay_price, 2));
                // Cash (id 1) keeps the amount field editable for the cash received and its
                // change. Every other id writes the full amount into the field and locks it.
                switch (selectedType.getId()) {
                    case 1:
                        edtRealInMoney.setEnabled(true);
                        edtRealInMoney.setSelection(edtRealInMoney.getText().length());
                        break;
                    case 5:
                        edtRealInMoney.setText(selectedType.getAmount() + "");
                        edtRealInMoney.setEnabled(false);
                        break;
                    case 2:
                        edtRealInMoney.setText(selectedType.getAmount() + "");
                        edtRealInMoney.setEnabled(false);
                        break;
                    case 3:
                        edtRealInMoney.setText(selectedType.getAmount() + "");
                        edtRealInMoney.setEnabled(false);
                        break;
                    case 4:
                        edtRealInMoney.setText(selectedType.getAmount() + "");
                        edtRealInMoney.setEnabled(false);
                        break;
                    default:
                        edtRealInMoney.setText(selectedType.getAmount() + "");
                        edtRealInMoney.setEnabled(false);
                }
                payTypeAdapter.notifyDataSetChanged();
            }
        });

        // The PayType at index 2 is marked selected in onLoadSuccess. Here the grid's own
        // selection is moved to the same position.
        if (mIsBotingShop) {
            gridPayType.setSelection(2);
            payTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the four bound click targets by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_vip:
                searchMemberForLogin();
                break;
            case R.id.rl_trade_bonus:
                // After confirmation, the order drops the bonus trade, the points row is hidden
                // and the totals are recomputed.
                DialogUtil.showConfirmDialog(PayActivity.this, "是否取消积分换购优惠？", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        mOrder.cancelBonusTrade();
                        tvTradeBonus.setVisibility(View.GONE);
                        ivDelBonusTrade.setVisibility(View.GONE);
                        refreshUI();
                    }
                });
                break;
            case R.id.tv_pay_action:
                // The pay checks run in order: the unpaid amount must not be negative, the typed
                // amount must be readable and not negative, and it must cover the unpaid amount.
                // For example, with 80 unpaid and 75 typed, the payment stops with a toast.
                if (mOrder.getUnpaidPrice() < 0) {
                    Toast.makeText(this, "支付金额不足", Toast.LENGTH_SHORT).show();
                    return;
                }
                float input = getPriceByTv(edtRealInMoney);
                if (input < 0) {
                    toast("金额有误");
                    return;
                }
                // 实收不能小于应收
                if (input < mOrder.getUnpaidPrice()) {
                    toast("支付金额不足");
                    return;
                }
                // If no type is selected, payType stays -1 and the default branch runs gather,
                // which then gets an empty list from genPayMethod.
                int payType = -1;
                for (PayType temp : payTypes) {
                    if (temp.isSelected()) {
                        temp.setAmount(DecimalUtil.trim(final_real_pay_price, 2));
                        PayDetail payDetail = new PayDetail();
                        payDetail.setPay_method(temp.getName());
                        payDetail.setPrice(temp.getAmount() + "");
                        payType = temp.getId();
                    }
                }
                // Type 6 goes to its own dialog before the bonus-login check, so that check
                // applies only to the other types.
                if (payType == 6) {
                    botingPay();
                    return;
                }
                if (mOrder.getBonusTrade() > 0 && !mOrder.isLogined()) {
                    toast("抵扣积分需先登录会员");
                    return;
                }
                switch (payType) {
                    case 4: // 扫码
                        // The scan result returns through onActivityResult with request code 2,
                        // and the QR code page returns with request code 3.
                        gotoScanActivity(mOrder.getUnpaidPrice());
                        break;
                    case 5: // 二维码
                        startActivityForResult(new Intent(PayActivity.this, QRCodeActivity.class), 3);
                        break;
                    case 3: // 会员卡
                        // Without a logged-in member, the click is redirected to the member login
                        // instead of paying.
                        if (!mOrder.isLogined()) {
                            onViewClicked(rlVipLogin);
                            return;
                        }
                        // When the stored flag is "Y", the code is verified by SMS before gather
                        // runs. Otherwise the card payment is gathered at once.
                        if (SPUtils.get("CF_CHECK_VIP_SMSCODE", "").equals("Y")) {
                            // 会员发送验证码
                            verificationCodeDialog = new VerificationCodeDialog(PayActivity.this, countDownTime);
                            // The typed code is hashed with MD5 and compared with vipSmsCode. The
                            // dialog reference is cleared after any attempt, so a wrong code means
                            // pressing pay again.
                            verificationCodeDialog.mOnInputVerificationCodeListener = new VerificationCodeDialog.OnInputVerificationCodeListener() {
                                @Override
                                public void getVerificationCode(String verificationCode) {
                                    //md5大小写千万别搞错，
                                    verificationCode = MD5.getMD5(verificationCode, false, false);
                                    // 接口返回的验证码转md5做比对
                                    if (vipSmsCode.equals(verificationCode)) {
                                        showLoadingDialog();
                                        gather();
                                    } else {
                                        toast("验证码错误");
                                    }
                                    verificationCodeDialog = null;
                                }

                                @Override
                                public void resendVerificationCode() {
                                    // 会员卡-重发验证码
                                    countDownTime = 60;
                                    mLoadDataImpl.getVipSmsCode(card_no, new LoadDataListener<VipSmsCodeResult>() {
                                        @Override
                                        public void onLoading() {

                                        }

                                        @Override
                                        public void onLoadSuccess(VipSmsCodeResult result) {
                                            if (result.getErrcode().equals("0")) {//不为“0”是出错信息
                                                vipSmsCode = result.getCode();
                                            } else {
                                                MyToast.show(PayActivity.this, result.getErrmsg(), false);
                                            }
                                        }

                                        @Override
                                        public void onLoadFailure(String msg) {
                                            MyToast.show(PayActivity.this, msg, false);
                                        }
                                    }, VipSmsCodeResult.class);
                                    setBtnSendCode(true);
                                    handler.removeCallbacks(runnable);
                                    handler.postDelayed(runnable, 1000);
                                }
                            };
                            verificationCodeDialog.show();
                        } else {
                            showLoadingDialog();
                            gather();
                        }
                        break;
                    // Cash, card and any other type are gathered at once.
                    default: // 其他
                        showLoadingDialog();
                        gather();
                        break;
                }
                break;
        }
    }

    private float getPriceByTv(TextView tv) {
        return DecimalUtil.trim(tv.getText().toString());
    }

    /**
     * The login result comes back through onActivityResult with request code 1.
     */
    private void searchMemberForLogin() {
        //跳转至会员登录页面
        Intent intent = new Intent(PayActivity.this, MemberLoginActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the scanner in micro-pay mode for the given amount, with request code 2.
     */
    private void gotoScanActivity(float price) {
        Intent intent = new Intent(PayActivity.this, ScanCodeActivity.class);
        intent.putExtra(ScanCodeActivity.EXTRA_SWIPE_MODE, ScanCodeActivity.MODE_MICRO_PAY);
        intent.putExtra(ScanCodeActivity.EXTRA_PRICE, price);
        startActivityForResult(intent, 2);
    }

    //------------------------------------------------博听支付---------------------------------------------------------//
    private void botingPay() {
        mDialogBotingVipQuery = new BotingVipPayDialog(PayActivity.this, new BotingVipPayDialog.BotingVipPayListener() {
            @Override
            public void PaySuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // As with the other payment paths, a paid-up order is finished; otherwise
                        // the screen is refreshed to show what is still unpaid.
                        if (mOrder.isPayup()) {
                            // 可直接完成单据
                            OrderFinish();
                        } else {
                            dismissLoadingDialog();
                            refreshUI();
                        }
                    }
                });
            }

            @Override
            public void queryFailure(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        Toast.makeText(PayActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void OnCancel() {
                dismissLoadingDialog();
            }

            @Override
            public void onMemberFound(final Member member) {
                new MemberDetailDialog(PayActivity.this, member) {
                    @Override
                    public void onConfirm() {
                        showLoadingDialog();
                        if (mDialogBotingVipQuery != null)
                            mDialogBotingVipQuery.boTingPay(member);
                    }

                }.show();
            }
        });
        if (!mDialogBotingVipQuery.isShowing()) {
            mDialogBotingVipQuery.show(mOrder);
        }
    }

    //------------------------------------------------收款---------------------------------------------------------//

    private void gather() {
        ArrayList<PayMethod> payMethods = genPayMethod();
        gather = new Gather(mOrder, payMethods, this);
        TaskManager.get().addCommand(gather);
    }

    /**
     * Returns one PayMethod for the first selected type, priced at the full unpaid amount, or an
     * empty list when none is selected.
     */
    private ArrayList<PayMethod> genPayMethod() {
        for (PayType temp : payTypes) {
            if (temp.isSelected()) {
                ArrayList<PayMethod> payments = new ArrayList<>();
                PayMethod pay = new PayMethod();
                pay.name = temp.getName();
                pay.type = "支付";
                pay.price = mOrder.getUnpaidPrice();
                payments.add(pay);
                return payments;
            }
        }
        return new ArrayList<>();
    }

    /**
     * true shows the countdown on a grey, disabled button, and false restores the red, enabled
     * "send" state. The dialog must be non-null when this is called.
     */
    private void setBtnSendCode(boolean isSend) {//倒计时方法
        if (isSend) {
            verificationCodeDialog.btnSendCode.setText(countDownTime + "s后可重发");
            verificationCodeDialog.btnSendCode.setBackground(getDrawable(R.drawable.shape_background_deep_gray));
            verificationCodeDialog.btnSendCode.setTextColor(getResources().getColor(R.color.black));

        } else {
            verificationCodeDialog.btnSendCode.setText("发送验证码");
            verificationCodeDialog.btnSendCode.setBackground(getDrawable(R.drawable.shape_background_red));
            verificationCodeDialog.btnSendCode.setTextColor(getResources().getColor(R.color.white));
        }
        verificationCodeDialog.btnSendCode.setEnabled(!isSend);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) { // 根据请求的requestCode对结果码进行判断
            case 1:
                if (data == null) {
                    return;
                }
                Bundle b = data.getBundleExtra("GetVipListResult");
                if (b == null) return;
                // The member is stored under the key "tel" in the returned bundle. If the order
                // does not accept it as logged in, nothing on screen changes.
                member = (Member) b.getSerializable("tel");
                mOrder.loginMember(member);
                if (!mOrder.isLogined()) {
                    return;
                }
                // The deduction offer comes before the member details are shown, and its dialog
                // runs on its own.
                if (mOrder.isDeductible()) { // 如果有积分可抵扣
                    bonusDeduct();
                }
                tel = member.getTel();
                card_no = member.getCard_no();
                String card_name = member.getName();
                String wallet = member.getWallet();
                ivUnlogin.setVisibility(View.GONE);
                tvVipName.setVisibility(View.VISIBLE);
                tvVipLabel.setText("会员余额：");
                tvVipBalance.setVisibility(View.VISIBLE);
                tvVipBalance.setText(wallet);
                if (!TextUtils.isEmpty(member.attaching_remark)) {
                    tvVipName.setText(card_name + "(" + member.attaching_remark + ")");
                } else {
                    tvVipName.setText(card_name);
                }
                // After login, index 2 is selected with the full unpaid amount, and the amount
                // field is locked as for any non-cash type.
                if (payTypes != null && payTypeAdapter != null) {
                    for (PayType payType : payTypes) {
                        payType.setSelected(false);
                        payType.setAmount(0);
                    }
                    PayType selectedType = payTypes.get(2);
                    selectedType.setSelected(!selectedType.isSelected());
                    selectedType.setAmount(DecimalUtil.trim(final_real_pay_price, 2));
                    edtRealInMoney.setText(selectedType.getAmount() + "");
                    edtRealInMoney.setEnabled(false);
                    payTypeAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (mOrder.isPayup()) { // 可直接完成单据
                    OrderFinish();
                } else {
                    refreshUI();
                }
                break;
            case 3: //处理二维码页面支付后返回的结果
                if (mOrder.isPayup()) { // 可直接完成单据
                    OrderFinish();
                } else {
                    refreshUI();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Offers to pay part of the order with the member's points, showing the deduction amount and
     * the points cost. On confirmation it runs the deduction task and refreshes either way, since
     * the totals may have changed. Nothing is shown when the order has no current deduction.
     */
    private void bonusDeduct() {
        if (!mOrder.isLogined()) {
            searchMemberForLogin();
            return;
        }
        BonusDeduct bonusDeduct = mOrder.getCurDeductModel();
        if (bonusDeduct == null) {
            return;
        }
        String html = "当前会员积分可抵扣金额<font color='red'>" + DecimalUtil.trim(bonusDeduct.deduct_price) +
                "</font>元，\r\n需扣除<font color='red'>" + DecimalUtil.trim(bonusDeduct.deduct_bonus) +
                "</font>积分。";
        new AlertDialog(this) {
            @Override
            public void onConfirm() {
                showLoadingDialog();
                TaskManager.get().bonusDeduct(mOrder, new TaskListener() {
                    @Override
                    public void onSucceed() {
                        dismissLoadingDialog();
                        // 抵扣成功, 商品原总价 可能已经发生变化（换购/抵扣等）就 刷新一下
                        refreshUI();
                    }

                    @Override
                    public void onFailed(String message) {
                        dismissLoadingDialog();
                        toast(message);
                        refreshUI();
                    }
                });
            }
        }.setTitle("提示").setHint(Html.fromHtml(html)).setCancelText("取消").setConfirmlText("抵扣").show();
    }

    // --------------------------------------------------------------------------------------------------------------

    private void OrderFinish() {
        Task orderFinishTask = new OrderFinishTask(mOrder)
                .setListener(new TaskListener() {
                    @Override
                    public void onSucceed() {
                        afterOrderFinish();
                    }

                    @Override
                    public void onFailed(String message) {
                        dismissLoadingDialog();
                        Toast.makeText(PayActivity.this, message, Toast.LENGTH_SHORT).show();
                        refreshUI();
                    }
                });
        TaskManager.get().addCommand(orderFinishTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the type-6 dialog when the activity returns to the foreground while it is
        // still showing.
        if (mDialogBotingVipQuery != null && mDialogBotingVipQuery.isShowing()) {
            mDialogBotingVipQuery.enable();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (mDialogBotingVipQuery != null && mDialogBotingVipQuery.isShowing()) {
            mDialogBotingVipQuery.onNewIntent(intent);
        }
    }

    @Override
    public void onPayComplete(ArrayList<PayMethod> list) {
        mOrder.addPay(list);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOrder.isPayup()) { // 可直接完成单据
                    OrderFinish();
                } else {
                    dismissLoadingDialog();
                    refreshUI();
                }
            }
        });
    }

    @Override
    public void onPayAdded(PayMethod pay) {
        mOrder.addPay(pay);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOrder.isPayup()) { // 可直接完成单据
                    OrderFinish();
                } else {
                    dismissLoadingDialog();
                    refreshUI();
                }
            }
        });
    }

    @Override
    public void onPayError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                Toast.makeText(PayActivity.this, message, Toast.LENGTH_SHORT).show();
                refreshUI();
            }
        });
    }

    @Override
    public void onPayLoopQuery(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                Toast.makeText(PayActivity.this, message, Toast.LENGTH_SHORT).show();
                refreshUI();
            }
        });
    }
    
    /**
     * Lowers local stock for each cart row by its quantity. For example, stock 5 and quantity 2
     * write 3, while stock 1 and quantity 3 give -2, and the stock is left at 1. Both values are
     * parsed with Float.parseFloat, so a non-numeric string throws. The screen then sets its
     * result, empties the cart and the order, and closes.
     */
    public void afterOrderFinish() {
        dismissLoadingDialog();
        for (ShoppingCart temp : prolist) {
            String proid = temp.getProid();
            String styleid = temp.getStyle_id();
            float stock = Float.parseFloat(temp.getStock_sum());
            float num = Float.parseFloat(temp.getNum());
            float sum = DecimalUtil.trim(stock - num, 2);
            // sum < 0时不修改本地库存
            if (sum >= 0) {
                new ProductDao().updateStock_sum(proid, styleid, "stock_sum", sum + "");
            }
        }
        setResult(257);
        shoppingCartDao.deleteAll();
        mOrder.clear();
        finish();
    }

    /**
     * Runs on every destroy, including after a finished order. A rollback task is queued whenever
     * the order still reports a bonus deduction at that moment.
     */
    @Override
    protected void onDestroy() {
        if (mOrder.getBonusDeduct() != null) {
            // 有抵扣
            TaskManager.get().addCommand(new BonusRollbackTask(mOrder, null));
        }
        super.onDestroy();
    }
}
