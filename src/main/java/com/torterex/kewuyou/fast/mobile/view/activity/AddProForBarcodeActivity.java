/*
 * Lets the user add products to the shopping cart by camera scan or a typed barcode, shows the
 * cart with per-line amounts and a running total, and returns to the caller for payment. A caught
 * or typed code is looked up in the product table, and a match either inserts a cart row with
 * quantity 1 or raises the stored row's quantity by one. The visible list and total are rebuilt
 * from the cart table whenever an EditOrderEvent is delivered through EventBus. The minus control
 * only posts a MinusEvent and leaves the actual change to whoever handles it. onCreate must bind
 * views before initData, because the first refresh writes the total text.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.ArithUtil;
import com.torterex.kewuyou.fast.mobile.app.utils.DecimalUtil;
import com.torterex.kewuyou.fast.mobile.app.utils.SoundUtils;
import com.torterex.kewuyou.fast.mobile.model.bean.Product;
import com.torterex.kewuyou.fast.mobile.model.bean.ShoppingCart;
import com.torterex.kewuyou.fast.mobile.model.db.dao.ProductDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.ShoppingCartDao;
import com.torterex.kewuyou.fast.mobile.module.event.EditOrderEvent;
import com.torterex.kewuyou.fast.mobile.module.event.MinusEvent;
import com.torterex.kewuyou.fast.mobile.view.adapter.CommonAdapter;
import com.torterex.kewuyou.fast.mobile.view.adapter.ViewHolder;
import com.torterex.kewuyou.fast.mobile.view.widget.MyToast;
import com.torterex.kewuyou.fast.mobile.view.widget.ScannerView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddProForBarcodeActivity extends BaseActivity {

    ScannerView scanner;
    ImageView ivScaning;
    ImageView ivBack;
    ListView listProduct;
    TextView tvTotalPrice;
    TextView tvGotoPayActivity;
    EditText etInputBarcode;
    Button btQueryForBarcode;

    private CommonAdapter productAdapter;

    private ProductDao productDao;
    private List<Product> products = new ArrayList<>();
    private ArrayList<Product> prolist = new ArrayList<>();

    private ShoppingCartDao shoppingCartDao = new ShoppingCartDao();
    /**
     * The adapter holds this exact list object, so refreshes refill it in place instead of
     * assigning a new list.
     */
    private List<ShoppingCart> shoppingCarts = new ArrayList<>();
    private float total_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_pro_for_barcode);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        // initData runs before initView, so the first refresh finds a null adapter and only sets
        // the total; the adapter is then built on the already filled list.
        initData();
        initView();
    }

    private void initView() {
        etInputBarcode.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        if (shoppingCarts != null) {
            productAdapter = new CommonAdapter<ShoppingCart>(this, shoppingCarts, R.layout.item_shop_cart_product) {
                @Override
                public void convert(ViewHolder holder, final ShoppingCart item, int position) {

                    item.getUnit_name();
                    // 商品数量
                    double num = Double.parseDouble(item.getNum());

                    // The line amount is unit price times quantity, e.g. price 2.5 and num 3 show
                    // ¥7.50.
                    double allNum = ArithUtil.multiply(Double.parseDouble(item.getPrice()), num);

                    String style_name = TextUtils.isEmpty(item.getStyle_name()) ? "" : "(" + item.getStyle_name() + ")";
                    // 商品名称
                    holder.setText(R.id.tv_product_name, item.getName() + style_name);

                    // 商品价格
                    holder.setText(R.id.tv_product_price, "¥" + new DecimalFormat("#0.00").format(allNum));

                    // 商品数量
                    if (num > 0) {
                        // For a positive quantity the minus control and count are shown; at zero
                        // they become INVISIBLE, which keeps their space so the row layout does
                        // not shift.
                        holder.getView(R.id.layout_minus).setVisibility(View.VISIBLE);
                        holder.getView(R.id.tv_product_count).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_product_count, App.subZeroAndDot(num + ""));
                    } else {
                        holder.getView(R.id.layout_minus).setVisibility(View.INVISIBLE);
                        holder.getView(R.id.tv_product_count).setVisibility(View.INVISIBLE);
                    }

                    // 减 1
                    View view = holder.getView(R.id.layout_minus);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final float oldNum = Float.parseFloat(item.getNum());
                            float newNum = 0.0f;
                            // Quantities above 1 drop by one, and anything at or below 1, such as
                            // 1 or 0.5, goes straight to 0. Example: num 3 at price 2.5 gives
                            // newNum 2 and total 5.0.
                            if (oldNum > 1) {
                                newNum = oldNum - 1;
                            }

                            float newAllPrice = Float.parseFloat(item.getPrice()) * newNum;
                            newAllPrice = DecimalUtil.trim(newAllPrice, 2);
                            // Only an event is posted; this listener never writes the cart table
                            // itself.
                            MinusEvent evt = new MinusEvent();
                            evt.setMyid(item.getMyid());
                            evt.setNum(DecimalUtil.trim(newNum, 2));
                            evt.setTotal_price(newAllPrice + "");
                            EventBus.getDefault().post(evt);
                        }
                    });
                }
            };
            listProduct.setAdapter(productAdapter);
            listProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a row adds one more of that product by re-reading it from the
                    // product table through the row's barcode; a product no longer in that table
                    // is ignored.
                    if (shoppingCarts == null || shoppingCarts.size() <= position)
                        return;
                    ShoppingCart shoppingCart = shoppingCarts.get(position);
                    Product product = productDao.queryProductByBarcode(shoppingCart.getBar_code());
                    if (product != null) {
                        addToShoppingCart(product);
                    }
                }
            });
            listProduct.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // A long press deletes the cart row matched by myid, and returning true
                    // consumes the press so no item click follows.
                    ShoppingCart shoppingCart = shoppingCarts.get(position);
                    HashMap<String, String> sMap = new HashMap<>(1);
                    sMap.put("myid", shoppingCart.getMyid() + "");
                    shoppingCartDao.deleteByMap(sMap);
                    return true;
                }
            });
        }

        //关闭扫码提示音
        scanner.setSoundEnabled(false);
        //设置条码识别监听事件。
        scanner.setCodeCaughtListener(new ScannerView.CodeCaughtListener() {
            @Override
            public void onCodeCaught(String barcode) {
                // A hit plays the app's own sound, because the scanner's built-in sound was
                // switched off above.
                SoundUtils.getInstance(AddProForBarcodeActivity.this).playSound(0, 0);
                addToShoppingCart(barcode);
            }
        });
        ivScaning.setAlpha(0.5f);
        // The scan line slides horizontally from 30% of the parent's width left of its origin to
        // 120% right, with no vertical travel, restarting every 3.5 s without end (-1 is
        // INFINITE).
        Animation mAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -0.3f, Animation.RELATIVE_TO_PARENT, 1.2f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        mAnimation.setDuration(3500);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.RESTART);
        ivScaning.startAnimation(mAnimation);
    }

    //通过条码添加商品到购物车
    private boolean addToShoppingCart(String barcode) {
        boolean isAdded = true;
        Product product = productDao.queryProductByBarcode(barcode);
        if (product != null) {
            addToShoppingCart(product);
        } else {
            isAdded = false;
            MyToast.show(AddProForBarcodeActivity.this, "找不到匹配的商品");
        }
        return isAdded;
    }


    private void addToShoppingCart(Product product) {
        ShoppingCart shoppingCart = App.product2ShoppingCart(product);
        // Whether a cart row already exists is decided by the DAO from the converted cart item,
        // not from the product object.
        ShoppingCart storedCart = shoppingCartDao.queryByShoppingCart(shoppingCart);
        if (storedCart == null) {
            double newNum = 1.0;
            // 计算加1后的总金额
            double newAllPrice = ArithUtil.multiply(Double.parseDouble(product.getPrice()), newNum);
            shoppingCart.setNum(App.subZeroAndDot(newNum + ""));
            shoppingCart.setTotal_price(newAllPrice + "");
            shoppingCartDao.add(shoppingCart);
        } else {
            product.getUnit_name();
            // 计算旧的加1后的数量
            double newNum = Double.parseDouble(storedCart.getNum()) + 1;
            // 计算加1后的总金额
            double newAllPrice = ArithUtil.multiply(Double.parseDouble(product.getPrice()), newNum);

            HashMap<String, Object> uMap = new HashMap<>();
            uMap.put("num", App.subZeroAndDot(newNum + ""));
            uMap.put("total_price", newAllPrice + "");
            uMap.put("remark", shoppingCart.getRemark());
            shoppingCartDao.updateByShoppingCart(shoppingCart, uMap);
        }
    }

    private void initData() {
        productDao = new ProductDao();
        shoppingCarts = shoppingCartDao.queryAll();
        // Calling the handler directly fills the list and total once at start without posting an
        // event.
        onEventMainThread(new EditOrderEvent());
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_query_for_barcode:
                // Empty input is ignored; on a match the field is cleared, and on a miss the text
                // stays.
                String barcode = etInputBarcode.getText().toString();
                if (!TextUtils.isEmpty(barcode)) {
                    if (addToShoppingCart(barcode)) {
                        etInputBarcode.setText("");
                    }
                }
                break;
            case R.id.tv_goto_pay_activity:
                // Hands result code 4 back to the calling screen before closing.
                setResult(4);
                finish();
                break;
        }
    }

    public void onEventMainThread(EditOrderEvent event) {
        if (shoppingCartDao != null) {
            shoppingCarts.clear();
            shoppingCarts.addAll(shoppingCartDao.queryAll());

            // The total is recomputed from each row's price times num rather than read from the
            // stored total_price, e.g. rows 1.5×2 and 4×1 give ¥7.00.
            double sumPrice = 0;
            for (ShoppingCart shoppingCart : shoppingCarts) {
                sumPrice += ArithUtil.multiply(Double.parseDouble(shoppingCart.getPrice()), Double.parseDouble(shoppingCart.getNum()));
            }

            if (sumPrice == 0.0) {
                tvTotalPrice.setText("¥0.00");
            } else {
                DecimalFormat df = new DecimalFormat("#0.00");
                tvTotalPrice.setText("¥" + df.format(sumPrice));
            }
            if (productAdapter != null)
                productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering on destroy stops EventBus from delivering events to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
