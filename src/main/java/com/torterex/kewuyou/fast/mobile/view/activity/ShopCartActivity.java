/*
 * Shows the locally stored shopping cart as a bottom window that covers 70% of the screen height,
 * with line prices, counts, remarks and a total. It also has buttons to clear the cart, scan
 * products and go to payment. onCreate loads prolist from ShoppingCartDao and builds the adapter
 * over it. It then posts an EditOrderEvent, which this activity receives in onEventMainThread to
 * reload prolist from the database and recompute the totals. The minus control only posts a
 * MinusEvent, which this class does not subscribe to. The totals and the list go to PayActivity,
 * and any return from that request closes the cart.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.refactor.library.CompatUtils;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.DecimalUtil;
import com.torterex.kewuyou.fast.mobile.model.bean.ShoppingCart;
import com.torterex.kewuyou.fast.mobile.model.db.dao.ShoppingCartDao;
import com.torterex.kewuyou.fast.mobile.module.event.EditOrderEvent;
import com.torterex.kewuyou.fast.mobile.module.event.MinusEvent;
import com.torterex.kewuyou.fast.mobile.view.adapter.CommonAdapter;
import com.torterex.kewuyou.fast.mobile.view.adapter.ViewHolder;
import com.torterex.kewuyou.fast.mobile.view.widget.MyToast;
import com.torterex.kewuyou.fast.mobile.view.widget.RemarkDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopCartActivity extends Activity {

    private ShoppingCartDao shoppingCartDao;
    /**
     * Shared by the adapter, both list click handlers and goToPayActivity. onEventMainThread
     * refills it in place with clear and addAll, so it must not be reassigned, or the adapter
     * would keep showing the old list.
     */
    private ArrayList<ShoppingCart> prolist;
    private CommonAdapter productAdapter;
    // bound by ShopCartActivity$$ViewBinder
    ListView listProduct;
    TextView title;
    ImageView ivClear;
    TextView tvTotalPrice;

    private ShoppingCart shoppingCart;
    /**
     * These totals are set only by onEventMainThread and are read by goToPayActivity.
     */
    private float total_price = 0;
    private float total_trade_bonus = 0;
    private float total_trade_price = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_shop_cart);
        // Binding has to follow setContentView, because the required lookups need the inflated
        // views.
        ButterKnife.bind(this);

        // Registration comes before the EditOrderEvent post further down, so this activity
        // receives its own first refresh.
        EventBus.getDefault().register(this);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // For example, a 1920 px tall display gives a window height of 1344 px.
        lp.height = (int) (window.getWindowManager().getDefaultDisplay().getHeight() * 0.7f);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.shop_cart_activity_style);

        // 初始化购物车数据
        shoppingCartDao = new ShoppingCartDao();
        prolist = shoppingCartDao.queryAll();

        // The adapter is made for an empty cart too, so lines added later from the scan button show.
        if (prolist != null) {
            productAdapter = new CommonAdapter<ShoppingCart>(this, prolist, R.layout.item_shop_cart_product) {
                @Override
                public void convert(final ViewHolder holder, final ShoppingCart p, int position) {
                    String style_name = p.getStyle_name();
                    style_name = TextUtils.isEmpty(style_name) ? "" : "(" + style_name + ")";
                    // parseFloat throws on a count or price that is not numeric, so stored values
                    // must be plain numbers.
                    float number = Float.parseFloat(p.getNum());
                    float price = Float.parseFloat(p.getPrice());// 单价
                    float amount = price * number;// 总金额
                    amount = DecimalUtil.trim(amount, 2);

                    TextView item_tv_trade_bonus = (TextView) holder.getView(R.id.item_tv_trade_bonus);
                    // Rows are recycled, so the points label is hidden first and is shown again
                    // only when the branch below applies.
                    item_tv_trade_bonus.setVisibility(View.GONE);

                    // 消耗积分
                    if(p.use_trade && amount > p.trade_price * number){
                        amount = amount - (amount - p.trade_price * number);
                        item_tv_trade_bonus.setVisibility(View.VISIBLE);
                        Drawable img = ShopCartActivity.this.getResources().getDrawable(R.mipmap.ic_bonus_trade);
                        int dp17 = CompatUtils.dp2px(ShopCartActivity.this, 17.0f);
                        img.setBounds(new Rect(0, 0, dp17, dp17));
                        item_tv_trade_bonus.setCompoundDrawables(img, null, null, null);
                        item_tv_trade_bonus.setText("消耗"+ DecimalUtil.trim(p.trade_bonus * number)+"积分");
                    }
                    holder.setText(R.id.tv_product_name, p.getName() + style_name);
                    holder.setText(R.id.tv_product_price, "¥" + DecimalUtil.trim(amount));

                    // 设置商品份数
                    if (number > 0) {
                        holder.getView(R.id.layout_minus).setVisibility(View.VISIBLE);
                        holder.getView(R.id.tv_product_count).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_product_count, App.subZeroAndDot("" + DecimalUtil.trim(number,2)));
                    } else {
                        holder.getView(R.id.layout_minus).setVisibility(View.INVISIBLE);
                        holder.getView(R.id.tv_product_count).setVisibility(View.INVISIBLE);
                    }

                    String remark = p.getRemark();
                    if (!TextUtils.isEmpty(remark)) {
                        holder.getView(R.id.tv_remark).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_remark, remark);
                    } else {
                        holder.getView(R.id.tv_remark).setVisibility(View.GONE);
                    }

                    // The new count is the count minus one, floored at 0, so 2.5 becomes 1.5, and
                    // both 1 and 0.5 become 0. The event carries the row's myid, the new count and
                    // price × new count, trimmed to 2 places. This listener changes neither the
                    // row nor the database itself.
                    holder.getView(R.id.layout_minus).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            float number = Float.parseFloat(p.getNum());
                            if (number > 1) {
                                number = number - 1;
                            } else {
                                number = 0;
                            }
                            float price = Float.parseFloat(p.getPrice());// 单价
                            float amount = price * number;// 总金额
                            amount = DecimalUtil.trim(amount, 2);
                            MinusEvent minusEvent = new MinusEvent();
                            minusEvent.setMyid(p.getMyid());
                            minusEvent.setNum(DecimalUtil.trim(number, 2));
                            minusEvent.setTotal_price("" + amount);
                            EventBus.getDefault().post(minusEvent);
                        }
                    });

                }
            };

            listProduct.setAdapter(productAdapter);
        }

        // Sends the first refresh that fills tvTotalPrice and recomputes prolist from the
        // database.
        EventBus.getDefault().post(new EditOrderEvent());

        // A long press deletes the row from the database by myid. prolist and the list view are
        // not refreshed here. It is consumed, so the release does not tap the row moved up.
        listProduct.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so position indexes prolist directly.
                ShoppingCart p = prolist.get(position);

                HashMap<String, String> params = new HashMap<>(1);
                params.put("myid", p.getMyid() + "");
                shoppingCartDao.deleteByMap(params);
                return true;
            }
        });

        listProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped line is stored in a field, and the dialog callback writes the remark
                // to whichever line was tapped last.
                shoppingCart = prolist.get(position);
                new RemarkDialog(ShopCartActivity.this, new RemarkDialog.OnRemarkConfirmClickListener() {
                    @Override
                    public void setRemarkText(String remark) {
                        final HashMap<String, Object> params = new HashMap<>(1);
                        params.put("remark", remark);
                        shoppingCartDao.updateByShoppingCart(shoppingCart, params);
                        productAdapter.notifyDataSetChanged();
                    }
                }, shoppingCart.getRemark()).show();
            }
        });
    }

    /**
     * Under the greenrobot EventBus naming rule, a method called onEventMainThread is delivered on
     * the UI thread, so it may touch views. It returns early until onCreate has created the DAO.
     */
    public void onEventMainThread(EditOrderEvent resultEvent) {
        if (shoppingCartDao == null) {
            return;
        }
        prolist.clear();
        prolist.addAll(shoppingCartDao.queryAll());

        float total_price = 0.0f;
        float total_trade_bonus = 0.0f;
        float total_trade_price = 0.0f;
        // Each line adds price × count, trimmed to 2 places. A line that uses points and costs
        // more than trade_price × count adds only trade_price × count, and it also adds to the
        // points and points-price totals. For example, line A at price 10, count 2, trade_price 6
        // and trade_bonus 3 adds 12 with 6 points, and line B at 5 × 1 adds 5, so the total is 17.
        for (ShoppingCart shoppingCart : prolist
                ) {
            float price = Float.parseFloat(shoppingCart.getPrice());
            float number = Float.parseFloat(shoppingCart.getNum());
            float total = price * number;
            if(shoppingCart.use_trade){
                if(total > shoppingCart.trade_price * number){
                    total_trade_bonus += shoppingCart.trade_bonus * number;
                    total_trade_price += shoppingCart.trade_price * number;
                    total = total-(total - shoppingCart.trade_price * number);
                }else{
                    // A line whose plain price does not exceed its points price drops the points
                    // flag. This is set on the in-memory object only; the DAO is not called here.
                    shoppingCart.use_trade = false;
                    total = DecimalUtil.trim(total, 2);
                }
            }else{
                total = DecimalUtil.trim(total, 2);
            }
            total_price += total;
        }
        this.total_price = total_price;
        this.total_trade_bonus = total_trade_bonus;
        this.total_trade_price = total_trade_price;
        // An exact zero shows "¥0.00". Any other total is trimmed to 2 decimals.
        if (this.total_price == 0) {
            tvTotalPrice.setText("¥0.00");
        } else {
            tvTotalPrice.setText("¥" + DecimalUtil.trim(this.total_price,2));
        }
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dispatches on the view id. The intent is used only by the scan case.
     */
    public void onViewClicked(View view) {

        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_clear:
                shoppingCartDao.deleteAll();
                if (prolist != null) {
                    prolist.clear();
                }
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_scan:
                intent.setClass(ShopCartActivity.this, AddProForBarcodeActivity.class);
                // Request code 4 is not handled in onActivityResult, so the scan screen's result
                // is ignored here.
                startActivityForResult(intent, 4);
                break;
            case R.id.tv_goto_pay_activity:
                goToPayActivity();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 3 is the payment request. Any result code, including a cancel, finishes the cart as
        // well.
        if (requestCode == 3) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the default bus stops holding and calling
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Needs a non-empty prolist, and otherwise only shows a toast. The list, total_price and
     * total_trade_bonus go to PayActivity inside a bundle under "bundle_extra", and request code 3
     * ties the return to onActivityResult.
     */
    private void goToPayActivity() {
        if (prolist != null && prolist.size() > 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("prolist", prolist);
            bundle.putFloat("total_price", total_price);
            bundle.putFloat("total_trade_bonus", total_trade_bonus);
            intent.setClass(ShopCartActivity.this, PayActivity.class);
            intent.putExtra("bundle_extra", bundle);
            startActivityForResult(intent, 3);
        } else {
            MyToast.show(ShopCartActivity.this, "未选择商品", false);
        }
    }
}
