/*
 * Edits the cart quantity of one product, or of each style variant of a product, from a bottom
 * sheet sized to 88% of the display height. initView reads the product from the extra_product
 * bundle and fills currentProductMap with one Product per style, or with the product itself. It
 * then wires a StyleAdapter, the numeric keyboard and a text watcher on tvCount. Each change to
 * tvCount's text posts an EditCountEvent, which onEventMainThread turns into the selected
 * product's num and the displayed total. The keyboard's confirm button writes every map entry to
 * ShoppingCartDao and closes the activity.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.refactor.library.CompatUtils;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.DecimalUtil;
import com.torterex.kewuyou.fast.mobile.model.bean.Product;
import com.torterex.kewuyou.fast.mobile.model.bean.ShoppingCart;
import com.torterex.kewuyou.fast.mobile.model.bean.StyleList;
import com.torterex.kewuyou.fast.mobile.model.db.dao.ShoppingCartDao;
import com.torterex.kewuyou.fast.mobile.module.event.EditCountEvent;
import com.torterex.kewuyou.fast.mobile.view.adapter.StyleAdapter;
import com.torterex.kewuyou.fast.mobile.view.widget.DividerItemDecoration;
import com.torterex.kewuyou.fast.mobile.view.widget.MyKeyboardView;
import com.torterex.kewuyou.fast.mobile.view.widget.MyToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车商品编辑页面
 */
public class EditOrderActivity extends Activity {

    /**
     * Assigned by EditOrderActivity$$ViewBinder during ButterKnife.bind. These fields cannot be
     * private, because the binder writes them directly from the same package.
     */
    TextView tvBarCode;
    TextView tvName;
    TextView tvSubName;
    TextView tvStockSum;
    TextView tvPrice;
    TextView tvDoDiscount;
    TextView tvDiscountPercent;
    RelativeLayout layoutDiscountPercent;
    RecyclerView recyclerStyle;
    LinearLayout layoutStyle;
    ImageButton btnMinus;
    TextView tvCount;
    ImageButton btnAdd;
    TextView tvTotalPriceLabel;
    TextView tvTotalPrice;
    TextView tvOldTotalPrice;
    TextView tvBonusTrade;
    TextView tvBonusTradeToggle;
    MyKeyboardView keyboard;

    private ShoppingCartDao shoppingCartDao;
    private StyleAdapter styleAdapter;
    /**
     * Keys are consecutive indexes from 0 that match StyleAdapter positions. initView and
     * onClickConfirm loop over 0..size()-1 and depend on that. Each value carries its variant's
     * pending num.
     */
    private HashMap<Integer, Product> currentProductMap = new HashMap<>();

    /**
     * Quantity for the selected product. The +/- buttons and setCurrentProduct change it, and
     * onEventMainThread overwrites it with whatever tvCount shows.
     */
    private float count = 0f;
    private Product currentProduct;//当前点击的规格商品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_edit_order);
        // Binding must come after setContentView, so the views exist, and before initView, which
        // uses them at once.
        ButterKnife.bind(this);

        // Registered before initView because initView posts an EditCountEvent that this activity
        // handles.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        Window viewWindow = this.getWindow();
        viewWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = viewWindow.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // For a display 1920 pixels high, the height is (int) 1689.6 = 1689. With full width and
        // BOTTOM gravity, the activity sits on the lower part of the screen.
        wlp.height = (int) (viewWindow.getWindowManager().getDefaultDisplay().getHeight() * 0.88f);//设置activity高度
        wlp.gravity = Gravity.BOTTOM;
        viewWindow.setAttributes(wlp);
        viewWindow.setWindowAnimations(R.style.shop_cart_activity_style);

        shoppingCartDao = new ShoppingCartDao();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerStyle.setLayoutManager(layoutManager);
        recyclerStyle.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));

        // Without this bundle, no product is loaded and no event is posted. The keyboard and the
        // watcher are still set up below.
        Bundle bundle = getIntent().getBundleExtra("extra_product");
        if (bundle != null) {
            Product product = (Product) bundle.get("product");
            if (product != null) {
                String name = product.getName();
                String price = product.getPrice();
                ArrayList<StyleList> styleList = new ArrayList<StyleList>(product.getStyle_list());
                tvName.setText(name);
                tvPrice.setText("¥" + price);

                // With styles, each StyleList becomes its own Product under key i and
                // currentProduct stays null until the user taps a variant. Without styles, the
                // product itself is entry 0 and is selected at once.
                if (styleList.size() > 0) {
                    layoutStyle.setVisibility(View.VISIBLE);
                    for (int i = 0; i < styleList.size(); i++) {
                        Product style2Product = App.style2Product(product, styleList.get(i));
                        currentProductMap.put(i, style2Product);
                    }
                } else {
                    layoutStyle.setVisibility(View.INVISIBLE);
                    currentProduct = product;
                    //是否已在购物车中有数量
                    String shoppingCartsId = currentProduct.getProid() + currentProduct.getStyle_id();
                    // A saved num such as "2.5" becomes count 2.5. A missing row or a saved 0
                    // falls back to 1 below.
                    ShoppingCart shoppingCart = shoppingCartDao.queryByShoppingCartId(shoppingCartsId);
                    if (shoppingCart != null) {
                        String num = shoppingCart.getNum();
                        count = Float.parseFloat(num);
                        count = DecimalUtil.trim(count, 2);
                    }
                    if (count == 0f) {
                        count = 1f;
                    }
                    // count + "" yields Java float text such as "1.0", which App.subZeroAndDot
                    // formats before the value is stored on the product and shown.
                    String countStr = App.subZeroAndDot(count + "");
                    currentProduct.setNum(countStr);
                    currentProductMap.put(0, currentProduct);
                    tvCount.setText(countStr);
                }

                ArrayList<Product> products = new ArrayList<>();
                // Builds the adapter list by key, so list position i is map entry i;
                // setCurrentProduct(position) relies on this to find the tapped variant.
                for (int i = 0; i < currentProductMap.size(); i++) {
                    products.add(currentProductMap.get(i));
                }
                styleAdapter = new StyleAdapter(EditOrderActivity.this, products);
                recyclerStyle.setAdapter(styleAdapter);
                styleAdapter.setOnItemClickLitener(new StyleAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        //点击规格单品，显示其信息
                        setCurrentProduct(position);
                        styleAdapter.setClickPosition(position);
                    }
                });
            }

            // Posts the starting count so onEventMainThread can compute the initial total. In the
            // styled case currentProduct is still null, so the handler ignores this event.
            EditCountEvent event = new EditCountEvent();
            event.setNum(App.subZeroAndDot(count + ""));
            EventBus.getDefault().post(event);
        }

        Drawable drawable = getResources().getDrawable(R.mipmap.ic_bonus_trade);
        // setCompoundDrawables needs bounds already set on the drawable, so the icon is sized here
        // to a 17dp square first.
        int size = CompatUtils.dp2px(this, 17f);
        drawable.setBounds(new Rect(0, 0, size, size));// 设置边界
        tvBonusTrade.setCompoundDrawables(drawable, null, null, null);

        // The keyboard starts bound to tvCount; onViewClicked later switches it between tvCount
        // and tvDiscountPercent.
        keyboard.setTextView(tvCount);
        keyboard.setKeyboardOnClickListener(new MyKeyboardView.KeyboardOnClickListener() {
            @Override
            public void onClickNum(String num) {
                // While no variant is chosen, a digit key shows the toast and resets tvCount to
                // "0".
                if (currentProduct == null) {
                    MyToast.show(EditOrderActivity.this, "未选择任何规格", false);
                    tvCount.setText("0");
                }
            }

            @Override
            public void onClickDelete(String num) {

            }

            @Override
            public void onClickConfirm() {
                //根据当期productMap更新购物车数据
                for (int i = 0; i < currentProductMap.size(); i++) {
                    // An empty num counts as 0. A product not yet in the cart is added only if its
                    // quantity is above 0. It is marked use_trade when the toggle reads 积分换购 and
                    // its trade_price is positive. A product already in the cart gets its num
                    // updated, or its row deleted by myid when the quantity is 0 or less.
                    Product product = currentProductMap.get(i);
                    if (product != null) {
                        String num = product.getNum();
                        if (TextUtils.isEmpty(num)) {
                            num = "0";
                        }
                        float quantity = Float.parseFloat(num);

                        ShoppingCart shoppingCarts_bean = App.product2ShoppingCart(product);
                        ShoppingCart shoppingCart = shoppingCartDao.queryByShoppingCart(shoppingCarts_bean);
                        if (shoppingCart == null) {
                            if (quantity > 0) {
                                if (tvBonusTradeToggle.getText().equals("积分换购")) {
                                    if (shoppingCarts_bean.trade_price > 0) {
                                        shoppingCarts_bean.use_trade = true;
                                    }
                                }
                                shoppingCartDao.add(shoppingCarts_bean);
                            }
                        } else {
                            if (quantity > 0) {
                                HashMap<String, Object> saveMap = new HashMap<>();
                                saveMap.put("num", product.getNum());
                                shoppingCartDao.updateByShoppingCart(shoppingCarts_bean, saveMap);
                            } else {
                                shoppingCartDao.deleteByMyid(shoppingCart.getMyid() + "");
                            }
                        }
                    }
                }
                finish();
            }
        });

        tvCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change lands here, including those from the +/- buttons and
                // setCurrentProduct, so those updates reach onEventMainThread as events.
                if (currentProduct != null) {
                    EditCountEvent event = new EditCountEvent();
                    event.setNum(charSequence.toString());
                    EventBus.getDefault().post(event);
                } else {
                    MyToast.show(EditOrderActivity.this, "未选中任何规格", false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Shared by the binder's seven listeners. It switches on the clicked view's id, and an id with
     * no case does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.tv_do_discount:
                // Hiding the discount field gives the keyboard back to the count. Showing it falls
                // through to the next case, which makes tvDiscountPercent the keyboard target.
                if (layoutDiscountPercent.getVisibility() == View.VISIBLE) {
                    layoutDiscountPercent.setVisibility(View.GONE);
                    keyboard.setTextView(tvCount);
                    tvCount.setBackgroundColor(getResources().getColor(R.color.blue));
                    tvCount.setTextColor(getResources().getColor(R.color.white));
                    break;
                } else {
                    layoutDiscountPercent.setVisibility(View.VISIBLE);
                    keyboard.setTextView(tvDiscountPercent);
                    tvCount.setBackgroundColor(getResources().getColor(R.color.white));
                    tvCount.setTextColor(getResources().getColor(R.color.black));
                }
                // falls through: the discount field becomes the active input
            case R.id.tv_discount_percent:
                keyboard.setTextView(tvDiscountPercent);
                tvCount.setBackgroundColor(getResources().getColor(R.color.white));
                tvCount.setTextColor(getResources().getColor(R.color.black));
                tvDiscountPercent.setBackgroundColor(getResources().getColor(R.color.blue));
                tvDiscountPercent.setTextColor(getResources().getColor(R.color.white));
                break;
            // Steps down by 1 but never below 0: 2.5 becomes 1.5, while 1 or 0.5 becomes 0.
            // Setting the text triggers the tvCount watcher, which records the new value on
            // currentProduct.
            case R.id.btn_minus:
                if (currentProduct != null) {
                    if (count > 1) {
                        count = count - 1;
                    } else {
                        count = 0;
                    }
                    tvCount.setText(App.subZeroAndDot(DecimalUtil.trim(count, 2) + ""));
                } else {
                    MyToast.show(this, "未选中任何规格", false);
                }
                break;
            // Gives the keyboard back to tvCount and restores the discount field's gray and red
            // idle colors.
            case R.id.tv_count:
                keyboard.setTextView(tvCount);
                tvCount.setBackgroundColor(getResources().getColor(R.color.blue));
                tvCount.setTextColor(getResources().getColor(R.color.white));
                tvDiscountPercent.setBackgroundColor(getResources().getColor(R.color.discount_gray));
                tvDiscountPercent.setTextColor(getResources().getColor(R.color.red));
                break;
            case R.id.btn_add:
                count = count + 1;
                if (currentProduct != null) {
                    tvCount.setText(App.subZeroAndDot(DecimalUtil.trim(count, 2) + ""));
                } else {
                    MyToast.show(this, "未选中任何规格", false);
                }
                break;
        }
    }

    /**
     * Parses the selected product's price and the event's num, with an empty string counting as 0.
     * It stores the quantity as both count and currentProduct's num, then shows quantity times
     * price: price "12.5" and num "2" give 25.0. Nothing happens while no variant is selected.
     */
    public void onEventMainThread(EditCountEvent event) {
        if (event != null) {
            if (currentProduct != null) {
                String price = currentProduct.getPrice();
                float unitPrice = 0;
                if (!TextUtils.isEmpty(price)) {
                    unitPrice = Float.parseFloat(price);
                }

                String num = event.getNum();
                float quantity = 0;
                if (!TextUtils.isEmpty(num)) {
                    quantity = Float.parseFloat(num);
                }
                count = quantity;
                // Stored as float text, e.g. "2.0"; onClickConfirm and setCurrentProduct parse it
                // back.
                currentProduct.setNum(quantity + "");
                float total = quantity * unitPrice;
                tvTotalPrice.setText(DecimalUtil.trim(total, 2) + "");

                if (styleAdapter != null) {
                    styleAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate. setResult(5) sets the result code handed back to
        // the caller.
        EventBus.getDefault().unregister(this);
        setResult(5);
    }

    /**
     * Makes map entry position the currentProduct and shows its stock, bar code, quantity and
     * price. A position at or beyond the map size is ignored.
     */
    private void setCurrentProduct(int position) {
        if (currentProductMap != null && currentProductMap.size() > position) {
            currentProduct = currentProductMap.get(position);
            //规格库存
            float stockSum = DecimalUtil.trim(Float.parseFloat(currentProduct.getStock_sum()), 2);
            // Stock is shown only when below 10; for example, 7.5 gives "（剩余：7.5" followed by the
            // unit name. At 10 or more, tvStockSum keeps its current visibility.
            if (stockSum < 10) {
                tvStockSum.setVisibility(View.VISIBLE);
                tvStockSum.setText("（剩余：" + stockSum + currentProduct.getUnit_name() + "）");
            }

            //商品条码
            if (!TextUtils.isEmpty(currentProduct.getBar_code())) {
                tvBarCode.setVisibility(View.VISIBLE);
                tvBarCode.setText("商品条码：" + currentProduct.getBar_code());
            } else {
                tvBarCode.setVisibility(View.INVISIBLE);
            }

            //数量
            count = DecimalUtil.trim(Float.parseFloat(currentProduct.getNum()), 2);
            // A variant whose num is 0 starts at 1. Setting tvCount then posts an event that
            // stores this value on the product.
            if (count == 0f) {
                count = 1f;
            }
            tvCount.setText(App.subZeroAndDot(count + ""));

            //价格
            tvPrice.setText("¥" + currentProduct.getPrice());
        }
    }
}
