/*
 * Lets the user search products by keyword and add them to or take them out of the cart stored
 * through ShoppingCartDao. Each text change reruns searchProduct, which refills the products list
 * shared with the adapter and posts an EditOrderEvent. This activity's own handler for that event
 * then recomputes each product's ordered count from all cart rows and refreshes the list. Tapping
 * a row adds one portion directly or opens AddProDialogActivity, while the minus button posts a
 * MinusEvent that the MinusEvent handler applies to the cart.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.refactor.library.CompatUtils;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.ArithUtil;
import com.torterex.kewuyou.fast.mobile.app.utils.DecimalUtil;
import com.torterex.kewuyou.fast.mobile.model.bean.BonusTrade;
import com.torterex.kewuyou.fast.mobile.model.bean.Product;
import com.torterex.kewuyou.fast.mobile.model.bean.ShoppingCart;
import com.torterex.kewuyou.fast.mobile.model.bean.StyleList;
import com.torterex.kewuyou.fast.mobile.model.db.dao.ProductDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.ShoppingCartDao;
import com.torterex.kewuyou.fast.mobile.module.event.EditOrderEvent;
import com.torterex.kewuyou.fast.mobile.module.event.MinusEvent;
import com.torterex.kewuyou.fast.mobile.view.adapter.CommonAdapter;
import com.torterex.kewuyou.fast.mobile.view.adapter.ViewHolder;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class SearchProductActivity extends BaseActivity {
    EditText edtSearch;
    ImageView ivDelete;
    ListView lvProdcut;
    private ProductDao productDao;
    private ShoppingCartDao shoppingCartDao;
    /**
     * The adapter receives this same instance, so it is only cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<Product> products = new ArrayList<>();
    private CommonAdapter productAdapter;
    /**
     * Set when AddProDialogActivity is opened for result with request code 5 and cleared only by
     * onActivityResult for that code, so a second tap before the dialog returns opens nothing.
     */
    private boolean is_edit_order_activity_showing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search_product);
        // Binding must come before initView, which uses edtSearch, ivDelete and lvProdcut straight
        // away.
        ButterKnife.bind(this);
        // Registration comes before initView because every non-empty search posts an
        // EditOrderEvent, which reaches this activity's handler only once it is registered.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        productDao = new ProductDao();
        shoppingCartDao = new ShoppingCartDao();
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the clear done through iv_delete, so the delete
                // icon shows only while there is text and the list is searched again with the
                // trimmed text.
                if(edtSearch.getText().length() > 0){
                    ivDelete.setVisibility(View.VISIBLE);
                }else{
                    ivDelete.setVisibility(View.GONE);
                }
                searchProduct(edtSearch.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        productAdapter = new CommonAdapter<Product>(SearchProductActivity.this, products, R.layout.item_product) {
            @Override
            public void convert(ViewHolder holder, final Product item, int position) {
                final String unit_name = item.getUnit_name();
                // stock_sum and num are strings that must parse as numbers, or Double.parseDouble
                // throws while the row is drawn.
                final double stockNum = Double.parseDouble(item.getStock_sum());//库存
                final double num = Double.parseDouble(item.getNum());//已点数量
                // 设置内容
                holder.setText(R.id.tv_product_name, item.getName());
                holder.setText(R.id.tv_product_price, "¥" + item.getPrice() + "/" + item.getUnit_name());
                // 是否有加减背景
                if (num > 0) {
                    holder.getView(R.id.layout_minus).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_product_count).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_product_count, App.subZeroAndDot(item.getNum()));
                } else {
                    holder.getView(R.id.layout_minus).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.tv_product_count).setVisibility(View.INVISIBLE);
                }
                // 是否剩余不多
                if (stockNum < 10) {
                    holder.getView(R.id.tv_surplus_product).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_surplus_product).setVisibility(View.GONE);
                }
                //积分换购
                TextView textView = (TextView) holder.getView(R.id.tv_bonus_trade);
                BonusTrade bonusTrade = item.getBonus_change();
                if (bonusTrade != null) {
                    textView.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_bonus_trade);
                    // setCompoundDrawables draws only within the drawable's bounds, so the icon is
                    // given explicit 17dp square bounds first.
                    int size = CompatUtils.dp2px(SearchProductActivity.this, 17);
                    drawable.setBounds(new Rect(0, 0, size, size));
                    textView.setCompoundDrawables(drawable, null, null, null);
                    textView.setText("￥" + App.subTrim(bonusTrade.price) + "+" + App.subTrim(bonusTrade.bonus) + "积分换购");
                } else {
                    textView.setVisibility(View.GONE);
                }
                holder.getView(R.id.layout_minus).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 1，是否有规格属性
                        Collection<StyleList> styleItems = item.getStyle_list();
                        boolean hasStyle = false;
                        if (styleItems != null && styleItems.size() > 0) {
                            hasStyle = true;
                        }
                        // Only a product counted in "份" with no style options is decremented here;
                        // anything else opens AddProDialogActivity with plain startActivity, so
                        // is_edit_order_activity_showing is not touched.
                        if ("份".equals(unit_name) && !hasStyle) {
                            // 执行减一的商品的操作
                            String shoping_cart_id = item.getProid() + item.getStyle_id();
                            ShoppingCart shoppingCart = new ShoppingCart();
                            shoppingCart.setShoping_cart_id(shoping_cart_id);
                            shoppingCart.setRemark(item.getRemark());
                            shoppingCart.setChild_id(item.getChild_id());
                            shoppingCart.setIs_discount(item.getIs_discount());
                            shoppingCart.setDiscount_percent(item.getDiscount_percent());
                            shoppingCart.setSelected_flavor(item.getSelected_flavor());
                            // 2，查询购物车
                            ShoppingCart cart = shoppingCartDao.queryByShoppingCart(shoppingCart);
                            if (cart != null) {
                                int myid = cart.getMyid();
                                String myNum = cart.getNum();
                                float floatNum = Float.parseFloat(myNum);
                                // 最新的数量
                                float resultNum = DecimalUtil.trim(floatNum, 2) - 1;
                                // 刷新订单中的已点商品总数
                                String price = item.getPrice();
                                float prices = Float.parseFloat(price);
                                prices = DecimalUtil.trim(prices, 2);
                                DecimalFormat df = new DecimalFormat("#.00");
                                String newPrices = df.format(prices * resultNum);
                                MinusEvent event = new MinusEvent();
                                event.setMyid(myid);
                                event.setNum(resultNum);
                                event.setTotal_price(newPrices);
                                // The cart is not changed here; onEventMainThread(MinusEvent) does
                                // that when the event is delivered.
                                EventBus.getDefault().post(event);
                            }
                        } else {
                            Intent styleIntent = new Intent();
                            styleIntent.setClass(SearchProductActivity.this, AddProDialogActivity.class);
                            Bundle dataBundle = new Bundle();
                            dataBundle.putSerializable("product", item);
                            styleIntent.putExtra("extra_product", dataBundle);
                            startActivity(styleIntent);
                        }
                    }
                });
            }
        };
        lvProdcut.setAdapter(productAdapter);
        lvProdcut.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips a tapped position that products no longer holds.
                if (products != null && products.size() > position) {
                    Product product = products.get(position);
                    boolean hasStyleItems = false;
                    Collection<StyleList> styleItems = product.getStyle_list();
                    if (styleItems != null && styleItems.size() > 0) {
                        hasStyleItems = true;
                    }
                    // A null lookup result means no cart row exists yet for this product, so the
                    // first portion is being added.
                    ShoppingCart shoppingCart = App.product2ShoppingCart(product);
                    ShoppingCart cart = shoppingCartDao.queryByShoppingCart(shoppingCart);
                    if (cart == null) {
                        // Products with another unit, or with styles, go through the dialog;
                        // request code 5 is the value that onActivityResult matches to clear the
                        // guard flag.
                        if (!"份".equals(product.getUnit_name()) || hasStyleItems) {
                            if (!is_edit_order_activity_showing) {// 防止点击两次时重复打开
                                Intent styleIntent = new Intent();
                                styleIntent.setClass(SearchProductActivity.this, AddProDialogActivity.class);
                                Bundle dataBundle = new Bundle();
                                dataBundle.putSerializable("product", product);
                                styleIntent.putExtra("extra_product", dataBundle);
                                startActivityForResult(styleIntent, 5);
                                is_edit_order_activity_showing = true;
                            }
                        } else {
                            // A first plain portion is stored with num formatted from 1.0 and a
                            // total price of price times 1.0.
                            Double tempPrice = ArithUtil.multiply(Double.parseDouble(product.getPrice()), 1.0);
                            shoppingCart.setNum(App.subZeroAndDot(1.0 + ""));
                            shoppingCart.setTotal_price(tempPrice + "");
                            shoppingCartDao.add(shoppingCart);
                        }
                    } else {
                        if (!"份".equals(product.getUnit_name()) || hasStyleItems) {
                            if (!is_edit_order_activity_showing) {
                                Intent styleIntent = new Intent();
                                styleIntent.setClass(SearchProductActivity.this, AddProDialogActivity.class);
                                Bundle dataBundle = new Bundle();
                                dataBundle.putSerializable("product", product);
                                styleIntent.putExtra("extra_product", dataBundle);
                                startActivityForResult(styleIntent, 5);
                                is_edit_order_activity_showing = true;
                            }
                        } else {
                            // Example: an existing num of "2" and a price of "8" become num 3 and
                            // a total_price of price times 3, and the remark is rewritten from the
                            // converted row.
                            double newNum = Double.parseDouble(cart.getNum());
                            newNum = newNum + 1;
                            Double tempPrice = ArithUtil.multiply(Double.parseDouble(product.getPrice()), newNum);
                            HashMap<String, Object> value = new HashMap<String, Object>();
                            value.put("num", App.subZeroAndDot(newNum + ""));
                            value.put("total_price", tempPrice + "");
                            value.put("remark", shoppingCart.getRemark());
                            shoppingCartDao.updateByShoppingCart(shoppingCart, value);
                        }
                    }
                }
            }
        });
    }


    /**
     * 接收eventbus发过来的事件
     *
     * @param event
     */
    public void onEventMainThread(MinusEvent event) {
        if (event != null) {
            // 1，获取需要更理的商品的id
            int myid = event.getMyid();
            if (!TextUtils.isEmpty(myid + "")) {
                // 2，更新数据库中数量相关的按两个字段
                // 商品数量>0
                double num = event.getNum();
                // A positive count rewrites num and total_price on the row with that myid; zero or
                // a negative count deletes the row instead, so a decrement from 1 removes the
                // item.
                if (num > 0) {
                    String total_price = event.getTotal_price();
                    HashMap<String, String> value = new HashMap<>();
                    value.put("num", App.subZeroAndDot(num + ""));
                    value.put("total_price", total_price);
                    shoppingCartDao.updateByMyid(myid, value);
                } else {
                    // 商品数量=0,清除这个商品对象
                    HashMap<String, String> where = new HashMap<>(1);
                    where.put("myid", myid + "");
                    shoppingCartDao.deleteByMap(where);
                }
            }
        }
    }

    /**
     * 处理添加规格属性之后的至更新商品列表数量等属性的问题
     *
     * @param event
     */
    public void onEventMainThread(EditOrderEvent event) {
        // shoppingCartDao is created in initView, so events that arrive before then are ignored.
        if (shoppingCartDao != null) {
            // 查询出数据库中所有的已点的商品
            List<ShoppingCart> shoppingCarts = shoppingCartDao.queryAll();
            // 把当前页面的商品的已点数量设置为0
            for (Product product : products) {
                // Every count is reset first so that products with no cart rows end at "0" instead
                // of keeping an old count.
                product.setNum("0");
                Collection<StyleList> styleItems = product.getStyle_list();
                if (styleItems != null) {
                    for (StyleList style : styleItems) {
                        style.setCount("0");
                    }
                }
            }
            // 遍历已点商品列表，修改总的数量
            for (Product product : products) {
                double totalNum = 0;
                String productId = product.getProid();
                // Each cart row's price and num are parsed before proid is compared, so all rows
                // must hold numbers. Example: two rows for one proid with num 1 and 2.5 give that
                // product a num of "3.5" and the remark of the later row.
                for (ShoppingCart cart : shoppingCarts) {
                    String proid = cart.getProid();
                    String shoppingCartPrice = cart.getPrice();
                    String shoppingCartNum = cart.getNum();
                    float prices = Float.parseFloat(shoppingCartPrice);
                    float rowNum = Float.parseFloat(shoppingCartNum);
                    if (proid.equals(productId)) {
                        totalNum += rowNum;
                        product.setNum(totalNum + "");
                        product.setRemark(cart.getRemark());
                        prices = prices * rowNum;
                        prices = DecimalUtil.trim(prices, 2);
                    }
                }
            }
            // 刷新适配器
            if (productAdapter != null) {
                productAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 根据关键字查询产品
     *
     * @param keywords
     */
    private void searchProduct(final String keywords) {
        // 删除底层数据--一定要
        products.clear();
        // An empty or all-space keyword leaves the list empty and posts no event; the adapter is
        // still notified so that old results disappear.
        if (keywords.length() > 0) {
            // Rows are copied into products one at a time, which keeps the list reference the
            // adapter holds.
            List<Product> productList = productDao.queryProductByKeywords(false, keywords);
            if (productList != null && productList.size() > 0) {
                for (Product p : productList) {
                    products.add(p);
                }
            }
            // 通知刷新列表中的已点数量
            EventBus.getDefault().post(new EditOrderEvent());
        }

        productAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping and delivering events to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5, used by both row-tap launches of AddProDialogActivity, clears the
        // guard; resultCode and data are not read.
        if (requestCode == 5) {
            is_edit_order_activity_showing = false;
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                // Clearing the text fires onTextChanged, which hides the delete icon and empties
                // the results.
                edtSearch.setText(null);
                break;
        }
    }
}
