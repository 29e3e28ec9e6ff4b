/*
 * Bottom-anchored dialog activity for choosing the quantity, and optionally the style variant and
 * unit price, of one product, then writing the choice into the shopping cart store. onCreate binds
 * the views, registers with EventBus and calls initView, which reads the Product from the intent,
 * builds one Product per style in currentProductMap (one entry when there are no styles) and
 * installs the keyboard and text listeners. Count changes travel as tvCount text changes that post
 * an EditCountEvent, which this activity receives in onEventMainThread to update count, the
 * current product's num and the total. Confirming on the keyboard reconciles every map entry with
 * the cart and finishes; onDestroy unregisters from EventBus.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.refactor.library.CompatUtils;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.DecimalUtil;
import com.torterex.kewuyou.fast.mobile.model.bean.Product;
import com.torterex.kewuyou.fast.mobile.model.bean.ShoppingCart;
import com.torterex.kewuyou.fast.mobile.model.bean.StyleList;
import com.torterex.kewuyou.fast.mobile.model.db.dao.ShoppingCartDao;
import com.torterex.kewuyou.fast.mobile.module.custom.FloatValueTextWatcher;
import com.torterex.kewuyou.fast.mobile.module.event.EditCountEvent;
import com.torterex.kewuyou.fast.mobile.view.adapter.StyleAdapter;
import com.torterex.kewuyou.fast.mobile.view.widget.DividerItemDecoration;
import com.torterex.kewuyou.fast.mobile.view.widget.MyKeyboardView;
import com.torterex.kewuyou.fast.mobile.view.widget.MyToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class AddProDialogActivity extends Activity {

    @BindView(R.id.tv_bar_code)
    TextView tvBarCode;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sub_name)
    TextView tvSubName;
    @BindView(R.id.tv_stock_sum)
    TextView tvStockSum;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.recycler_style)
    RecyclerView recyclerStyle;
    @BindView(R.id.layout_style)
    LinearLayout layoutStyle;
    @BindView(R.id.btn_minus)
    ImageButton btnMinus;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.btn_add)
    ImageButton btnAdd;
    @BindView(R.id.tv_real_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_bonus_trade)
    TextView tvBonusTrade;
    @BindView(R.id.tv_bonus_trade_toggle)
    TextView tvBonusTradeToggle;
    @BindView(R.id.keyboard)
    MyKeyboardView keyboard;

    private StyleAdapter styleAdapter;
    private ShoppingCartDao shoppingCartDao;
    /**
     * Keys run 0..n-1 in style order, or only 0 without styles; the loops below read entries by
     * index up to size(), which relies on these dense keys.
     */
    private HashMap<Integer, Product> currentProductMap = new HashMap<>();
    /**
     * Stays null while a product with styles has no style tapped yet; the count handlers check for
     * this and show a toast instead.
     */
    private Product currentProduct;        //当前选中的规格
    /**
     * Kept in step with tvCount by onEventMainThread; the minus and add buttons change it and then
     * write it back into tvCount.
     */
    private float count = 0;                     // 该菜品实际数量




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏显示
        setContentView(R.layout.activity_add_pro);
        ButterKnife.bind(this);
        // Must precede initView, because initView posts EditCountEvents that only reach
        // onEventMainThread once this activity is registered.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        /**
         * 自定义全面显示activity
         */
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 83% of the display, e.g. a 1920 px display gives 1593.6, truncated by the int
        // cast to 1593.
        wl.height = (int) (window.getWindowManager().getDefaultDisplay().getHeight() * 0.83F);
        //设置显示位置
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        //设置显示动画
        window.setWindowAnimations(R.style.shop_cart_activity_style);//底部

        shoppingCartDao = new ShoppingCartDao();


        // 得到layoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerStyle.setLayoutManager(layoutManager);
        // 设置分隔线
        recyclerStyle.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));

        // Without this bundle no product loads, the map stays empty and confirming writes nothing
        // to the cart.
        Bundle extra = getIntent().getBundleExtra("extra_product");
        if (extra != null) {
            Product product = (Product) extra.get("product");
            if (product != null) {
                String proName = product.getName();
                String price = product.getPrice();
                // A null style list would make this ArrayList constructor throw.
                ArrayList<StyleList> styleLists = new ArrayList<>(product.getStyle_list());

                tvName.setText(proName);
                tvPrice.setText(price);

                if (styleLists.size() > 0) {//有规格
                    layoutStyle.setVisibility(View.VISIBLE);
                    //把主产品的数据复制给小产品
                    for (int i = 0; i < styleLists.size(); i++) {
                        StyleList style = styleLists.get(i);
                        // Each style becomes its own Product through App.style2Product, stored
                        // under its index.
                        Product styleProduct = App.style2Product(product, style);
                        currentProductMap.put(i, styleProduct);
                    }
                } else {//没有规格
                    layoutStyle.setVisibility(View.INVISIBLE);
                    currentProduct = product;
                    // The cart lookup key is the product id joined with its style id.
                    String uniqueId = currentProduct.getProid() + currentProduct.getStyle_id();
                    ShoppingCart shoppingCart = shoppingCartDao.queryByShoppingCartId(uniqueId);
                    if (shoppingCart != null) {
                        // 有数据，但是数据类型为String类型，需要转型
                        count = Float.parseFloat(shoppingCart.getNum());
                        count = DecimalUtil.trim(count, 2);
                    }

                    // A product not yet in the cart, or held there with zero, starts at 1, so
                    // opening the dialog proposes one unit.
                    if (count == 0) {
                        count = 1;
                    }
                    // Formatted with App.subZeroAndDot, then stored as the product's num and
                    // shown, so the map entry and the display agree.
                    String currentCount = App.subZeroAndDot("" + count);
                    currentProduct.setNum(currentCount);
                    currentProductMap.put(0, currentProduct);
                    tvCount.setText(currentCount);

                    // 设置可以编辑价格
                    if (currentProduct.isAllow_fluctuation_price()) {
                        ivEdit.setVisibility(View.VISIBLE);
                        // With an editable price, each price change rewrites the product's price
                        // and re-posts the current count, so onEventMainThread recomputes the
                        // total with the new price.
                        tvPrice.addTextChangedListener(new FloatValueTextWatcher() {
                            @Override
                            public void onTextChanged(float number) {
                                currentProduct.setPrice("" + number);
                                tvCount.setText(App.subZeroAndDot("" + DecimalUtil.trim(count, 2)));
                                //告诉购物车更改本商品的小计和单价
                                EditCountEvent editCountEvent = new EditCountEvent();
                                editCountEvent.setNum(App.subZeroAndDot("" + count));
                                EventBus.getDefault().post(editCountEvent);
                            }
                        });
                        // This first target is replaced by the setTextView(tvCount) call further
                        // down; tapping the price points the keyboard back at tvPrice.
                        keyboard.setTextView(tvPrice);
                        tvPrice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                keyboard.setTextView(tvPrice);
                            }
                        });
                    }
                }


                ArrayList<Product> products = new ArrayList<>();
                // Reads keys 0..size-1, which matches how the map was filled, so the adapter lists
                // products in style order.
                for (int i = 0; i < currentProductMap.size(); i++) {
                    products.add(currentProductMap.get(i));
                }
                styleAdapter = new StyleAdapter(this, products);
                recyclerStyle.setAdapter(styleAdapter);
                //暴露接口
                styleAdapter.setOnItemClickLitener(new StyleAdapter.OnItemClickLitener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        setCurrentProduct(position);
                        styleAdapter.setClickPosition(position);
                    }
                });

            }
            // Posted even when no product was loaded; onEventMainThread ignores it while
            // currentProduct is null, so with styles nothing updates until one is tapped.
            EditCountEvent editCountEvent = new EditCountEvent();
            editCountEvent.setNum(App.subZeroAndDot("" + count));
            EventBus.getDefault().post(editCountEvent);

        }

        // 外部图标设置
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_bonus_trade);
        // The icon is sized to a 17 dp square and placed to the left of the bonus text, because
        // setCompoundDrawables needs explicit bounds.
        int size = CompatUtils.dp2px(this, 17);
        Rect rect = new Rect(0, 0, size, size);
        drawable.setBounds(rect);
        tvBonusTrade.setCompoundDrawables(drawable, null, null, null);

        // tvCount is the keyboard's default target.
        keyboard.setTextView(tvCount);
        keyboard.setKeyboardOnClickListener(new MyKeyboardView.KeyboardOnClickListener() {
            @Override
            public void onClickNum(String value) {
                // Without a selected style a keystroke resets tvCount to 0; that text change
                // reaches the tvCount watcher, which shows its own toast instead of posting.
                if (currentProduct == null) {
                    MyToast.show(AddProDialogActivity.this, "未选择任何规格", false);
                    tvCount.setText("0");
                }
            }

            @Override
            public void onClickDelete(String number) {
            }

            @Override
            public void onClickConfirm() {
                // Every map entry is reconciled with the cart: new with num above 0 is added,
                // existing with num above 0 gets its num updated, existing with 0 is deleted, and
                // new with 0 is skipped.
                for (int i = 0; i < currentProductMap.size(); i++) {
                    Product proInfo = currentProductMap.get(i);
                    if (proInfo != null) {
                        String num = proInfo.getNum();
                        // An empty num counts as 0, which for a row already in the cart means
                        // deletion.
                        if (TextUtils.isEmpty(num)) num = "0";
                        float fNum = Float.parseFloat(num);
                        ShoppingCart s = App.product2ShoppingCart(proInfo);
                        ShoppingCart prepro = shoppingCartDao.queryByShoppingCart(s);
                        if (prepro == null) {
                            if (fNum > 0) {//新菜品
                                // Bonus trade is set only for new rows, when the toggle text reads
                                // 积分换购 and the item's trade price is positive; updates to existing
                                // rows leave use_trade as it was.
                                if (tvBonusTradeToggle.getText().equals("积分换购") && s.trade_price > 0) {
                                    s.use_trade = true;
                                }
                                shoppingCartDao.add(s);
                            }
                        } else {
                            if (fNum > 0) {//更新菜品
                                HashMap<String, Object> maps = new HashMap<>();
                                maps.put("num", proInfo.getNum());
                                // Only num is written for an existing row.
                                shoppingCartDao.updateByShoppingCart(s, maps);
                            } else {//删除菜品
                                shoppingCartDao.deleteByMyid("" + prepro.getMyid());
                            }
                        }
                    }
                }
                finish();
            }
        });

        // Every tvCount text change, whether from the keyboard, the buttons or setText in this
        // class, posts the new text as the count.
        tvCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (currentProduct != null) {
                    EditCountEvent editCountEvent = new EditCountEvent();
                    editCountEvent.setNum(charSequence.toString());
                    EventBus.getDefault().post(editCountEvent);
                } else {
                    MyToast.show(AddProDialogActivity.this, "未选中任何规格", false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        setResult(5);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_minus, R.id.tv_count, R.id.btn_add, R.id.tv_bonus_trade_toggle, R.id.bt_hide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_minus:
                //当前有数据
                if (currentProduct != null) {
                    //当前数量
                    //再-1之前要判断是否>1
                    if (count > 1) {
                        count = count - 1;
                    } else {
                        count = 0;
                    }
                    // 设置存放当前选中的规格中
                    tvCount.setText(App.subZeroAndDot("" + DecimalUtil.trim(count, 2)));
                } else {
                    MyToast.show(AddProDialogActivity.this, "未选中任何规格", false);
                }
                break;
            case R.id.tv_count:
                keyboard.setTextView(tvCount);
                break;
            case R.id.btn_add:
                // e.g. 1.5 becomes 2.5, trimmed to two decimals before display.
                count = count + 1;
                //当前有数据
                if (currentProduct != null) {
                    tvCount.setText(App.subZeroAndDot("" + DecimalUtil.trim(count, 2)));
                } else {
                    MyToast.show(AddProDialogActivity.this, "未选中任何规格", false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 这个更改后的数量
     *
     * @param editCountEvent
     */
    public void onEventMainThread(EditCountEvent editCountEvent) {
        // EventBus calls this on the main thread by naming convention. It parses price and num
        // (empty means 0), copies num into count and currentProduct, and sets the total, e.g.
        // price "2.5" and num "3" give 7.5.
        if (editCountEvent != null && currentProduct != null) {
            // 当前选中的规格
            // 更新自己的局部
            String priceString = currentProduct.getPrice();
            float price = 0;
            if (!TextUtils.isEmpty(priceString)) {
                // 单价字符串转浮点型
                price = Float.parseFloat(priceString);
            }
            float currentNum = 0;
            String currentCount = editCountEvent.getNum();
            if (!TextUtils.isEmpty(currentCount)) {
                currentNum = Float.parseFloat(currentCount);
            }
            count = currentNum;
            // 把当前的数量赋值给内存List中的对象
            // 由于currentProduct是内存List中产品的地址，它的数值发生了变化，引用类型，list中的相应数值也会变化
            currentProduct.setNum("" + currentNum);
            // 数量更新
            // 当前选中产品的数量乘以价格==总价
            tvTotalPrice.setText("" + DecimalUtil.trim(currentNum * price, 2));
            // 更新字颜色
            if (styleAdapter != null) {
                styleAdapter.notifyDataSetChanged();
            }
            String barCode = currentProduct.getBar_code();
            if (TextUtils.isEmpty(barCode)) {
                tvBarCode.setVisibility(View.GONE);
            } else {
                tvBarCode.setVisibility(View.VISIBLE);
                tvBarCode.setText("商品条码：" + currentProduct.getBar_code());
            }
            // 更细库存量
            float stockSum = DecimalUtil.trim(Float.parseFloat(currentProduct.getStock_sum()), 2);
            if (stockSum < 20) {
                tvStockSum.setVisibility(View.VISIBLE);
                tvStockSum.setText("（库存：" + stockSum + "）");
            } else {
                tvStockSum.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * 点击更换规格
     */
    private void setCurrentProduct(int position) {


        // 设置当前产品为点击项
        if (currentProductMap != null && currentProductMap.size() > position) {
            // Positions at or beyond the map size are ignored. The chosen style's saved num
            // becomes count, with 0 raised to 1, and setting tvCount then posts an event that
            // writes this count back into the product.
            currentProduct = currentProductMap.get(position);

            float stockSum = DecimalUtil.trim(Float.parseFloat(currentProduct.getStock_sum()), 2);
            if (stockSum < 20) {
                tvStockSum.setVisibility(View.VISIBLE);
                tvStockSum.setText("（库存：" + stockSum + "）");
            } else {
                tvStockSum.setVisibility(View.INVISIBLE);
            }
            count = Float.parseFloat(currentProduct.getNum());
            count = DecimalUtil.trim(count, 2);
            if (count == 0) {
                count = 1;
            }
            // 设置存放当前选中的规格中
            tvCount.setText(App.subZeroAndDot("" + count));

            // The displayed price follows the chosen style, and the total is computed from that
            // style's price.
            tvPrice.setText(currentProduct.getPrice());

            if (TextUtils.isEmpty(currentProduct.getBar_code())) {
                tvBarCode.setVisibility(View.GONE);
            } else {
                tvBarCode.setVisibility(View.VISIBLE);
                tvBarCode.setText("商品条码：" + currentProduct.getBar_code());
            }
        }
    }
}
