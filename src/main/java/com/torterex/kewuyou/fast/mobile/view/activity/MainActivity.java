/*
 * Main ordering screen: a category list beside a product list, with a cart kept in a local table
 * that is updated from taps, barcode scans and events, and totalled for checkout. onCreate binds
 * the views, registers with EventBus and calls initDataAndView, which requests the menu and the
 * product list. onLoadSuccess then fills cates and products and builds both list adapters. Cart
 * rows are written through ShoppingCartDao, and an EditOrderEvent rereads the table to rebuild
 * prolist, total_price and total_trade_bonus, which goToPayActivity passes on. Scans arrive as a
 * broadcast or a ScanGunKeyEvent and end in onPick. onDestroy unregisters the receiver and
 * EventBus and empties the cart table.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.refactor.library.CompatUtils;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.ArithUtil;
import com.torterex.kewuyou.fast.mobile.app.utils.ConfigManager;
import com.torterex.kewuyou.fast.mobile.app.utils.DecimalUtil;
import com.torterex.kewuyou.fast.mobile.app.utils.JsonUtil;
import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;
import com.torterex.kewuyou.fast.mobile.model.bean.BonusTrade;
import com.torterex.kewuyou.fast.mobile.model.bean.Cate;
import com.torterex.kewuyou.fast.mobile.model.bean.MenuBean;
import com.torterex.kewuyou.fast.mobile.model.bean.PayResult;
import com.torterex.kewuyou.fast.mobile.model.bean.Product;
import com.torterex.kewuyou.fast.mobile.model.bean.ProductList;
import com.torterex.kewuyou.fast.mobile.model.bean.ShoppingCart;
import com.torterex.kewuyou.fast.mobile.model.bean.StyleList;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.ProductDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.ShoppingCartDao;
import com.torterex.kewuyou.fast.mobile.model.http.CallbackPro;
import com.torterex.kewuyou.fast.mobile.model.http.HttpRequest;
import com.torterex.kewuyou.fast.mobile.model.impl.LoadDataImpl;
import com.torterex.kewuyou.fast.mobile.model.interfaces.LoadDataListener;
import com.torterex.kewuyou.fast.mobile.module.PrintManager;
import com.torterex.kewuyou.fast.mobile.module.event.ActivityManagerEvent;
import com.torterex.kewuyou.fast.mobile.module.event.EditOrderEvent;
import com.torterex.kewuyou.fast.mobile.module.event.MinusEvent;
import com.torterex.kewuyou.fast.mobile.module.event.NotifyEvent;
import com.torterex.kewuyou.fast.mobile.module.event.PrintMsgEvent;
import com.torterex.kewuyou.fast.mobile.module.event.ScanGunKeyEvent;
import com.torterex.kewuyou.fast.mobile.module.event.UpdateStockSumEvent;
import com.torterex.kewuyou.fast.mobile.view.adapter.CommonAdapter;
import com.torterex.kewuyou.fast.mobile.view.adapter.ViewHolder;
import com.torterex.kewuyou.fast.mobile.view.widget.LoadingDialog;
import com.torterex.kewuyou.fast.mobile.view.widget.MyToast;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

/**
 * Implements LoadDataListener<ProductList> so the product request started in initDataAndView
 * reports back through this activity's onLoading, onLoadSuccess and onLoadFailure.
 */
public class MainActivity extends MultiFunctionActivity implements LoadDataListener<ProductList> {
    /**
     * Broadcast action that registerReceiver subscribes mReceiver to; scans delivered under it
     * become ScanGunKeyEvents.
     */
    private static final String ACTION_DATA_CODE_RECEIVED = "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED";
    /**
     * The view fields are assigned by MainActivity$$ViewBinder during ButterKnife.bind in
     * onCreate, and set back to null by its unbind.
     */
    DrawerLayout drawer;
    GridView gridMenu;
    ImageView tvLog;
    ListView listCategory;
    ListView listProduct;
    ImageView ivNavIcon;
    TextView tvTitle;
    ImageView ivSearchIcon;
    ImageView ivShoppingCartIcon;
    TextView tvCount;
    TextView tvTotalPrice;

    /**
     * cates and products stay null until onLoadSuccess. They line up with the category and product
     * lists by position, because the click and scroll handlers index them with list positions.
     */
    private List<Cate> cates;
    private List<Product> products;
    private CommonAdapter categoryAdapter;
    private CommonAdapter productAdapter;
    private ProductDao productDao;
    private ShoppingCartDao shoppingCartDao;
    /**
     * Cart rows matched to products during the last EditOrderEvent; goToPayActivity goes on only
     * when this is non-empty.
     */
    private ArrayList<ShoppingCart> prolist;

    private ActionBarDrawerToggle toggle;
    private LoadDataImpl mLoadDataImpl;
    private CommonAdapter menuAdapter;
    /**
     * Both totals are reset to zero and summed again in each EditOrderEvent, then handed to
     * PayActivity unchanged.
     */
    private float total_price;
    private float total_trade_bonus;
    /**
     * Starts at -1, which is not SCROLL_STATE_TOUCH_SCROLL, so onScroll changes no category until
     * the user first drags the product list.
     */
    private int scroll_state = -1;
    /**
     * 编辑订单页面是否显示
     */
    private boolean is_edit_order_activity_showing = false;

    /**
     * Used only by autoConfirm, to send the printers of note type 后厨 with the confirm request.
     */
    private PrinterDao printerDao = new PrinterDao();

    // 接收扫码广播, 转发为扫描枪事件
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The code is read from the "data" extra, and from "barcode" when "data" is empty or
            // missing; if both are empty, nothing is posted.
            String code = intent.getStringExtra("data");
            if (TextUtils.isEmpty(code)) {
                code = intent.getStringExtra("barcode");
            }
            if (!TextUtils.isEmpty(code)) {
                // Posting an event, rather than handling the scan here, sends broadcast scans
                // through the same handler as scan-gun input, which drops them while the activity
                // is not in front.
                EventBus.getDefault().post(new ScanGunKeyEvent(code));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        // Must follow setContentView, because the binder looks up required views in the inflated
        // layout and fails if one is missing.
        ButterKnife.bind(this);

        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        App.resetPrintHistory();

        // Runs after binding because it uses drawer, tvLog, tvTitle and both lists straight away.
        initDataAndView();
    }


    /**
     * 注册接收广播的BroadcastReceiver
     */
    private void registerReceiver() {
        // 注册接收服务广播的BroadcastReceiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DATA_CODE_RECEIVED);
        // Paired with unregisterReceiver in onDestroy; since unregistering a receiver that was
        // never registered throws, this call at the end of initDataAndView must stay reachable.
        registerReceiver(mReceiver, filter);
    }

    private void initDataAndView() {
        productDao = new ProductDao();

        initScanGun();

        // The toggle is installed as the drawer listener; syncState then makes its state match
        // whether the drawer is open or closed at this moment.
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        // The SP_CF_BOTING_SHOP preference defaults to false; when it is true, the ImageView held
        // in tvLog is hidden.
        boolean sp_cf_boting_shop_row = (boolean) SPUtils.get("SP_CF_BOTING_SHOP", false);
        if (sp_cf_boting_shop_row) {
            tvLog.setVisibility(View.GONE);
        }
        mLoadDataImpl = new LoadDataImpl();
        // The menu callback builds the grid's adapter and click handler. Load failure and loading
        // are ignored, so the grid stays empty when the menu cannot be loaded.
        mLoadDataImpl.getMenu(new LoadDataListener<List<MenuBean>>() {
            @Override
            public void onLoadSuccess(final List<MenuBean> menuBeen) {
                menuAdapter = new CommonAdapter<MenuBean>(MainActivity.this, menuBeen, R.layout.item_menu) {
                    @Override
                    public void convert(ViewHolder holder, MenuBean menuBean, int position) {
                        holder.setImageResource(R.id.imageView_menu_icon, menuBean.getDrawableId());
                        holder.setText(R.id.tv_menu_name, menuBean.getName());
                    }
                };
                gridMenu.setAdapter(menuAdapter);
                gridMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MenuBean menuBean = menuBeen.get(position);
                        Intent intent = new Intent();
                        // Menu ids 0 to 4 open WebViewActivity with a page address in the "url"
                        // extra; ids 5 to 8 open local screens directly.
                        switch (menuBean.getId()) {
                            case 0:
                                intent.setClass(MainActivity.this, WebViewActivity.class);
                                intent.putExtra("url", "https://shop-backend.example/FastWeb/pendingOrderList/");
                                break;
                            case 1:
                                intent.setClass(MainActivity.this, WebViewActivity.class);
                                intent.putExtra("url", "https://shop-backend.example/FastWeb/orderList/");
                                break;
                            case 2:
                                intent.setClass(MainActivity.this, WebViewActivity.class);
                                intent.putExtra("url", "https://shop-backend.example/FastWeb/productManage/");
                                break;
                            case 3:
                                intent.setClass(MainActivity.this, WebViewActivity.class);
                                intent.putExtra("url", "https://shop-backend.example/FastWeb/vipCreate/");
                                break;
                            case 4:
                                intent.setClass(MainActivity.this, WebViewActivity.class);
                                intent.putExtra("url", "https://shop-backend.example/FastWeb/member/");
                                break;
                            case 5:
                                intent.setClass(MainActivity.this, PrinterListActivity.class);
                                break;
                            case 6:
                                intent.setClass(MainActivity.this, PrintHistoryActivity.class);
                                break;
                            case 7:
                                intent.setClass(MainActivity.this, HandOverActivity.class);
                                break;
                            case 8:
                                intent.setClass(MainActivity.this, SettingActivity.class);
                                break;
                        }
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onLoadFailure(String msg) {
            }

            @Override
            public void onLoading() {

            }
        });

        //接收来自主页面的数据
        String shop_name = getIntent().getStringExtra("shop_name");
        // The title shows the shop_name extra given to this activity's Intent.
        tvTitle.setText(shop_name);

        // 获取商品列表
        mLoadDataImpl.getProductList(this, ProductList.class);


        // One instance is shared by onPick, the minus buttons, the MinusEvent and EditOrderEvent
        // handlers, and onDestroy.
        shoppingCartDao = new ShoppingCartDao();
        // 点击类别事件
        listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null and size checks let taps that arrive before the product list loads do
                // nothing.
                if (cates != null && cates.size() > position) {
                    Cate cate = cates.get(position);
                    String cate_id = cate.getId();
                    if (!TextUtils.isEmpty(cate_id)) {
                        // Jumps to the first product whose cate_id matches. For example, if that
                        // category's first product is at index 7, this calls setSelection(7); if
                        // nothing matches, the product list stays where it is.
                        if (products != null && !products.isEmpty()) {
                            for (int i = 0; i < products.size(); i++) {
                                Product pro = products.get(i);
                                if (cate_id.equals(pro.getCate_id())) {
                                    listProduct.setSelection(i);
                                    break;
                                }
                            }
                        }

                        // Afterwards exactly the tapped category is checked, and the category
                        // adapter draws it in red on white.
                        for (Cate cate1 : cates) {
                            cate1.setChecked(false);
                        }
                        cate.setChecked(true);
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // 监听滑动事件, 设置类别状态
        listProduct.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scroll_state = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Category highlighting follows the top visible product only while a finger drags
                // the list. Flings, idle states and setSelection calls from category taps return
                // early.
                if (products == null) return;
                if (products.size() <= firstVisibleItem) return;
                if (scroll_state != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                    return;

                Product pro = products.get(firstVisibleItem);
                String cate_id = pro.getCate_id();
                if (TextUtils.isEmpty(cate_id)) return;
                if (cates == null || cates.isEmpty()) return;

                // Checks the matching category and unchecks every other one, then scrolls the
                // category list to it. For example, if the top product's cate_id matches cates
                // index 2, only that entry is checked and setSelection(2) is called.
                for (int i = 0; i < cates.size(); i++) {
                    Cate cate = cates.get(i);
                    if (cate_id.equals(cate.getId())) {
                        cate.setChecked(true);
                        if (categoryAdapter != null) categoryAdapter.notifyDataSetChanged();
                        listCategory.setSelection(i);
                    } else {
                        cate.setChecked(false);
                    }
                }
            }
        });
        // 条目点击事件
        listProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards taps that arrive before products is loaded, or after it has shrunk in an
                // UpdateStockSumEvent.
                if (products == null || products.size() <= position) return;
                Product product = products.get(position);
                // fromList is true here, so a direct add from a tap shows no toast.
                MainActivity.this.onPick(product, true);

            }
        });

        registerReceiver();
    }

    /**
     * Adds a product to the cart. fromList is true for a tap in the list and false for a scan, and
     * only scans show the added-to-cart toast. Items with unit "份" and no styles are added or
     * incremented directly; everything else goes through AddProDialogActivity.
     */
    private void onPick(Product product, boolean fromList) {
        Collection<StyleList> style_list = product.getStyle_list();
        if (style_list == null || style_list.size() < 1) {
            DecimalUtil.trim(Float.parseFloat(product.getStock_sum()), 2);
        }
        // A product with any styles always goes through AddProDialogActivity, both on its first
        // add and on later adds.
        boolean hasStyleList = (style_list != null && style_list.size() > 0);
        //将对应对象的数据存到ShoppingCart,返回整理好的对象
        ShoppingCart sc = App.product2ShoppingCart(product);
        //检查数据库是否存在对应的ShoppingCart，如果有就累加数量，否则就作为新添加的存入数据库
        ShoppingCart storedSC = shoppingCartDao.queryByShoppingCart(sc);
        // A null stored row means no cart row yet matches the ShoppingCart built from this
        // product.
        if (storedSC == null) {
            // The first add skips the dialog only for unit 份 products with no styles and no price
            // fluctuation. It stores quantity 1 and the total ArithUtil.multiply(price, 1); for
            // example, price "12.5" gives total_price from multiply(12.5, 1).
            if ("份".equals(product.getUnit_name()) && !hasStyleList && !product.isAllow_fluctuation_price()) {
                //跳过弹窗，直接按商品单价计算
                final double total_single_price = Double.parseDouble(product.getPrice());
                double total_number = 1;
                sc.setNum(App.subZeroAndDot(total_number + ""));
                sc.setTotal_price("" + ArithUtil.multiply(total_single_price, total_number));
                shoppingCartDao.add(sc);
                if (!fromList) MyToast.show(this, product.getName() + " 已加入到购物车");
            } else {
                // 弹出窗弹窗, 输入数量, 选择规格, 添加到数据库
                if (!is_edit_order_activity_showing) {
                    // The flag stops a second dialog from opening while one is showing;
                    // onActivityResult clears it for request code 5, whatever the result.
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, AddProDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("product", product);
                    intent.putExtra("extra_product", bundle);
                    startActivityForResult(intent, 5);
                    is_edit_order_activity_showing = true;
                }
            }
        } else {
            //检查storedSC对象对应的商品是否为计件商品
            if ("份".equals(product.getUnit_name()) && !hasStyleList) {
                //跳过弹窗，直接按商品单价计算
                double total_number = Double.parseDouble(storedSC.getNum()) + 1;
                // A repeat add of a unit 份 product with no styles adds 1 to the stored num and
                // reprices the whole line. For example, a stored num of "2" and price "12.5" give
                // num 3 and total_price 37.5. Price fluctuation is not checked on this path.
                double total_single_price = Double.parseDouble(product.getPrice());
                double total_price = ArithUtil.multiply(total_single_price, total_number);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("num", App.subZeroAndDot(total_number + ""));
                hashMap.put("total_price", total_price + "");
                hashMap.put("remark", sc.getRemark());
                // The row is matched through sc rather than storedSC, and its remark is
                // overwritten with sc's remark.
                shoppingCartDao.updateByShoppingCart(sc, hashMap);
            } else {
                // 弹出窗弹窗, 输入数量, 选择规格, 添加到数据库
                if (!is_edit_order_activity_showing) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, AddProDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("product", product);
                    intent.putExtra("extra_product", bundle);
                    startActivityForResult(intent, 5);
                    is_edit_order_activity_showing = true;
                }
            }
        }
    }

    /**
     * Applies a decrement computed by a product row's minus button. A positive num rewrites that
     * row's num and total_price by myid; zero or less deletes the row. For example, a minus on num
     * 2 updates the row to 1, and a minus on num 1 gives 0 and deletes it.
     */
    public void onEventMainThread(MinusEvent minusEvent) {
        if (minusEvent == null) return;
        String myidTemp = "" + minusEvent.getMyid();
        if (TextUtils.isEmpty(myidTemp)) return;
        int myid = Integer.parseInt(myidTemp);
        double num = minusEvent.getNum();
        if (num > 0) {
            String total_price = minusEvent.getTotal_price();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("num", App.subZeroAndDot(num + ""));
            hashMap.put("total_price", total_price);
            shoppingCartDao.updateByMyid(myid, hashMap);
        } else {
            HashMap<String, String> hashMap = new HashMap<>(1);
            hashMap.put("myid", myid + "");
            shoppingCartDao.deleteByMap(hashMap);
        }
    }

    /**
     * Rebuilds the cart view from the whole cart table: per-product counts, prolist, both totals,
     * the count badge and the product rows. Cart rows are matched to products by proid, so a row
     * whose proid matches no loaded product adds nothing.
     */
    public void onEventMainThread(EditOrderEvent editOrderEvent) {
        // A new list is created on each event, so rows from earlier events never carry over.
        prolist = new ArrayList<>();
        if (shoppingCartDao != null) {
            List<ShoppingCart> list = shoppingCartDao.queryAll();
            // 重置商品数量及规格数量
            for (Product p : products) {
                p.setNum("" + 0);

                Collection<StyleList> style_list = p.getStyle_list();
                if (style_list != null) {
                    Iterator<StyleList> iterator = style_list.iterator();

                    while (iterator.hasNext()) {
                        StyleList s = iterator.next();
                        s.setCount("" + 0);
                    }
                }
            }

            total_price = 0;
            total_trade_bonus = 0;
            int sum_count = 0;
            // Each product sums the nums of all cart rows with its proid. For example, rows with
            // num 1 and 2 set the product's num from 3 and add 3 to sum_count.
            for (Product p : products) {
                String proid = p.getProid();
                float pro_count = 0;
                // 选中的商品
                for (ShoppingCart sc : list) {
                    if (sc.getProid().equals(proid)) {
                        prolist.add(sc);
                        String price = sc.getPrice();
                        String count = sc.getNum();

                        float price_f = Float.parseFloat(price);
                        float count_f = Float.parseFloat(count);

                        pro_count += count_f;

                        p.setNum(App.subZeroAndDot("" + pro_count));

                        sum_count += count_f;
                        float subTotal = price_f * count_f;
                        float pricetotal;
                        // 是否使用积分换购
                        if (sc.use_trade) {
                            // With points exchange, the line is charged trade_price per unit
                            // instead of the subtotal, and trade_bonus per unit is added to the
                            // points total. For example, price 12, count 2 and trade_price 8 give
                            // subTotal 24 and discount 8, so 16 is added.
                            if (subTotal > sc.trade_price * count_f) {
                                total_trade_bonus += sc.trade_bonus * count_f;
                                float discount = subTotal - sc.trade_price * count_f;
                                total_price += subTotal - discount;
                                continue;
                            } else {
                                // When the trade price is not below the normal subtotal, the row's
                                // use_trade flag is switched off. The row is then charged its
                                // normal subtotal and earns no bonus.
                                sc.use_trade = false;

                                // DecimalUtil.trim(x, 2) limits each line to two decimals before
                                // it is added to total_price.
                                pricetotal = DecimalUtil.trim(subTotal, 2);
                            }
                        } else {
                            pricetotal = DecimalUtil.trim(subTotal, 2);
                        }
                        total_price += pricetotal;
                    }
                }
            }
            tvTotalPrice.setText("¥" + DecimalUtil.trim(total_price, 2));
            // The count badge is hidden when the cart holds no items.
            if (sum_count > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(sum_count + "");
            } else {
                tvCount.setVisibility(View.GONE);
            }

            // Redraws the product rows so their counts and minus buttons match the nums set above.
            if (productAdapter != null) productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads products from the local product table into the same list object that the product
     * adapter holds, so notifyDataSetChanged shows the new stock. Before the first load, products
     * is null and only the notify call runs.
     */
    public void onEventMainThread(UpdateStockSumEvent event) {
        // 修改商品集合
        if (products != null) {
            products.clear();
            ArrayList<Product> arrayList = (new ProductDao()).queryAllProduct();
            if (arrayList != null) {
                products.addAll(arrayList);
            }
        }

        if (productAdapter != null) productAdapter.notifyDataSetChanged();
    }

    /**
     * Receives clicks from all six views wired by MainActivity$$ViewBinder and dispatches on view
     * id; views without a case do nothing.
     */
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_nav_icon:
                if (!drawer.isDrawerOpen(Gravity.START)) {
                    drawer.openDrawer(Gravity.START);
                }
                break;
            case R.id.iv_search_icon:
                intent.setClass(MainActivity.this, SearchProductActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_shopping_cart:
                intent.setClass(MainActivity.this, ShopCartActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_goto_pay_activity:
                goToPayActivity();
                break;
            case R.id.iv_scan:
                intent.setClass(MainActivity.this, AddProForBarcodeActivity.class);
                // Request code 4 lets onActivityResult go straight to payment when the barcode
                // screen returns result code 4.
                startActivityForResult(intent, 4);
                break;
            default:
                break;
        }
    }

    private void goToPayActivity() {
        // Sends the rows and totals from the last EditOrderEvent in the bundle_extra Bundle. A
        // null or empty prolist only shows a toast, so PayActivity is never started without rows.
        if (prolist != null && prolist.size() > 0) {
            Intent newIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("prolist", prolist);
            bundle.putFloat("total_price", total_price);
            bundle.putFloat("total_trade_bonus", total_trade_bonus);
            newIntent.setClass(MainActivity.this, PayActivity.class);
            newIntent.putExtra("bundle_extra", bundle);
            startActivity(newIntent);
        } else {
            // 未选择
            MyToast.show(MainActivity.this, "未选择商品", false);
        }
    }

    //接受返回值回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 5 marks the add-product dialog as closed, whatever its result, so onPick can open
        // it again. Code 4 with result 4 continues to payment.
        switch (requestCode) {
            case 5://键盘输入数量
                this.is_edit_order_activity_showing = false;
                break;
            case 4://条码输入数量结果回调
                if (resultCode == 4) {
                    goToPayActivity();
                }
                break;
            default:
                break;
        }
    }


    // ===================================获取商品模块

    @Override
    public void onLoading() {
        // Shown while the product request runs; both onLoadSuccess and onLoadFailure dismiss it.
        LoadingDialog.showDialog(this);
    }

    @Override
    public void onLoadSuccess(ProductList productList) {

        // A response whose errcode is not "0" shows errmsg and keeps the current lists. Otherwise
        // the categories and products are copied into new lists and both adapters are rebuilt.
        LoadingDialog.dismissDialog();
        if (productList != null) {
            String errcode = productList.getErrcode();
            if (!"0".equals(errcode)) {
                // 错误码不为0
                String errmsg = productList.getErrmsg();
                MyToast.show(this, errmsg, false);
                return;
            }
        }

        Collection<Cate> catelist = productList.getCatelist();
        Collection<Product> prolist = productList.getProlist();
        // 类别
        cates = new ArrayList<>(catelist);
        categoryAdapter = new CommonAdapter<Cate>(MainActivity.this, cates, R.layout.item_category) {
            @Override
            public void convert(ViewHolder holder, Cate cate, int position) {
                holder.setText(R.id.tv_category_name, cate.getName());
                if (cate.isChecked()) {
                    holder.setTextColor(R.id.tv_category_name, getResources().getColor(R.color.red));
                    holder.setViewBackground(R.id.layout_cate_convert_view, R.color.white);
                } else {
                    holder.setTextColor(R.id.tv_category_name, getResources().getColor(R.color.black));
                    holder.setViewBackground(R.id.layout_cate_convert_view, R.color.category_bg);
                }
            }
        };
        listCategory.setAdapter(categoryAdapter);

        // 商品
        products = new ArrayList<>(prolist);

        productAdapter = new CommonAdapter<Product>(MainActivity.this, products, R.layout.item_product) {
            @Override
            public void convert(ViewHolder holder, Product pro, int position) {
                String unit_name = pro.getUnit_name();//计量单位
                // stock_sum and num are parsed with Float.parseFloat, so every product needs
                // numeric strings in both; a non-numeric value throws while the row is drawn.
                float surplus = DecimalUtil.trim(Float.parseFloat(pro.getStock_sum()), 2);//剩余库存
                float count = DecimalUtil.trim(Float.parseFloat(pro.getNum()), 2);
                Collection<StyleList> customSpecList = pro.getStyle_list();//商品规格列表

                holder.setText(R.id.tv_product_name, pro.getName());
                holder.setText(R.id.tv_product_price, "¥" + pro.getPrice() + "/" + pro.getUnit_name());
                // The minus button and the count show only when count is above zero, which happens
                // after an EditOrderEvent has set the product's num.
                if (count > 0) {
                    holder.getView(R.id.layout_minus).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_product_count).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_product_count, App.subZeroAndDot(count + ""));
                } else {
                    holder.getView(R.id.layout_minus).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.tv_product_count).setVisibility(View.INVISIBLE);
                }

                // 商品库存小于10时, 显示剩余数量; 否则隐藏
                // 没有商品规格时, 才显示
                if (surplus < 10 && (customSpecList == null || customSpecList.size() < 1)) {
                    holder.getView(R.id.tv_surplus_product).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_surplus_product, "（剩余" + surplus + "）");
                    // At zero or negative stock the name and price turn grey. Each branch sets
                    // both colours, so a row's look depends only on its own product.
                    if (surplus <= 0) {
                        ((TextView) holder.getView(R.id.tv_product_name)).setTextColor(Color.parseColor("#989898"));
                        ((TextView) holder.getView(R.id.tv_product_price)).setTextColor(Color.parseColor("#989898"));
                    } else {
                        ((TextView) holder.getView(R.id.tv_product_name)).setTextColor(Color.parseColor("#040404"));
                        ((TextView) holder.getView(R.id.tv_product_price)).setTextColor(Color.parseColor("#fe6061"));
                    }
                } else {
                    holder.getView(R.id.tv_surplus_product).setVisibility(View.GONE);
                    ((TextView) holder.getView(R.id.tv_product_name)).setTextColor(Color.parseColor("#040404"));
                    ((TextView) holder.getView(R.id.tv_product_price)).setTextColor(Color.parseColor("#fe6061"));
                }

                //积分换购活动标签
                TextView tv_bonus_trade = (TextView) holder.getView(R.id.tv_bonus_trade);
                BonusTrade bonus_change = pro.getBonus_change();
                // The bonus label is built as "￥" + subTrim(price) + "+" + subTrim(bonus) + 积分换购.
                // For example, price 8 and bonus 100 show those two values around the plus sign.
                if (bonus_change != null) {
                    tv_bonus_trade.setVisibility(View.VISIBLE);
                    Drawable bd = getResources().getDrawable(R.mipmap.ic_bonus_trade);
                    // The icon is sized to 17 dp converted to pixels, because setCompoundDrawables
                    // uses the bounds already set on the drawable.
                    int dp = CompatUtils.dp2px(MainActivity.this, 17);
                    bd.setBounds(new Rect(0, 0, dp, dp));
                    tv_bonus_trade.setCompoundDrawables(bd, null, null, null);
                    String s = "￥" + App.subTrim(bonus_change.price) + "+" + App.subTrim(bonus_change.bonus) + "积分换购";
                    tv_bonus_trade.setText(s);
                } else {
                    tv_bonus_trade.setVisibility(View.GONE);
                }

                holder.getView(R.id.layout_minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For unit 份 products, the minus button builds a lookup ShoppingCart keyed
                        // by proid + style_id, plus the remark, child, discount and flavor fields.
                        // It finds the stored row and posts a MinusEvent rather than writing the
                        // table itself. Other units open AddProDialogActivity without a request
                        // code, so is_edit_order_activity_showing is left unchanged.
                        if ("份".equals(unit_name)) {
                            String proid = pro.getProid();
                            String style_id = pro.getStyle_id();

                            String mid = proid + style_id;
                            ShoppingCart sc = new ShoppingCart();
                            sc.setShoping_cart_id(mid);
                            sc.setRemark(pro.getRemark());
                            sc.setChild_id(pro.getChild_id());

                            sc.setIs_discount(pro.getIs_discount());
                            sc.setDiscount_percent(pro.getDiscount_percent());
                            sc.setSelected_flavor(pro.getSelected_flavor());

                            ShoppingCart storedSC = shoppingCartDao.queryByShoppingCart(sc);
                            if (storedSC != null) {
                                int myid = storedSC.getMyid();

                                float mNum = Float.parseFloat(storedSC.getNum());
                                // For example, a stored num of "3" and price "12.5" give mNum 2
                                // and pricetotal "25.00". At num 1, mNum becomes 0, and the
                                // MinusEvent handler deletes the row.
                                mNum = DecimalUtil.trim(mNum, 2) - 1;

                                String price = pro.getPrice();
                                float mPrice = Float.parseFloat(price);
                                mPrice = DecimalUtil.trim(mPrice, 2);

                                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                                String pricetotal = decimalFormat.format(mPrice * mNum);

                                MinusEvent newMinusEvent = new MinusEvent();
                                newMinusEvent.setMyid(myid);
                                newMinusEvent.setNum(mNum);
                                newMinusEvent.setTotal_price(pricetotal);
                                EventBus.getDefault().post(newMinusEvent);
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(MainActivity.this, AddProDialogActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("product", pro);
                            intent.putExtra("extra_product", bundle);
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        listProduct.setAdapter(productAdapter);
        App.getVersionName();
    }

    @Override
    public void onLoadFailure(String msg) {
        // Dismisses the loading dialog and shows the failure message; cates and products keep
        // their earlier values.
        LoadingDialog.dismissDialog();
        MyToast.show(this, msg, false);
    }


    @Override
    protected void onDestroy() {
        // Undoes the registration from initDataAndView and empties the cart table, so the cart
        // does not outlive this screen.
        unregisterReceiver(mReceiver);
        shoppingCartDao.deleteAll();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A Back release opens HandOverActivity and returns false without calling super.onKeyUp,
        // so Back does not finish this activity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://监控退出键
                startActivity(new Intent(this, HandOverActivity.class));
                return false;
        }
        return super.onKeyUp(keyCode, event);

    }

    public void onEventMainThread(PrintMsgEvent printMsgEvent) {
        // Shows the print message as a toast, using the true flag rather than the false one used
        // for errors.
        MyToast.show(this, printMsgEvent.message, true);
    }

    public void onEventMainThread(ActivityManagerEvent event) {
        // A finish type of -1 opens LoginActivity and finishes this activity, which leads to
        // onDestroy's cleanup; other types are ignored.
        if (event.getFinishType() == -1) {
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        }
    }

    public void onEventMainThread(NotifyEvent event) {
        // "dinner" plays the door_open sound and auto-confirms when insideOrderAutoAccept is on.
        // Types starting with "delivery" use outsideOrderAutoAccept, and delivery_mt switches to
        // the mt sound. Types starting with "cancel_" only play the dispatcher_task_cancel sound,
        // and any other type does nothing.
        final String type = event.getType();
        Uri uri = null;
        if (type.equals("dinner")) {
            uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.door_open);
            if (ConfigManager.getInstance().insideOrderAutoAccept()) {
                autoConfirm(event.no);
            }
            App.playDinnerVoice(uri);
        } else if (type.startsWith("delivery")) {
            uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.door_open);
            if (type.equals("delivery_mt")) {
                uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.mt);
            } else if (type.equals("delivery_elm")) {
            }
            if (ConfigManager.getInstance().outsideOrderAutoAccept()) {
                autoConfirm(event.no);
            }
            App.playDinnerVoice(uri);
        } else if (type.startsWith("cancel_")) {
            uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.dispatcher_task_cancel);
            if (type.equals("cancel_delivery_mt")) {
                uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.dispatcher_task_cancel);
            } else if (type.equals("cancel_delivery_elm")) {
            }
            App.playDinnerVoice(uri);
        }
    }

    public void autoConfirm(String noNum) {
        HashMap<String, String> params = new HashMap<>();
        // App.temId holds the last number sent, so an empty number or a repeat of the previous one
        // sends no request; an order is confirmed once even if its notification arrives twice.
        if (!TextUtils.isEmpty(noNum) && !noNum.equals(App.temId)) {
            App.temId = noNum;
            params.put("no", noNum);
            params.put("op", "confirm");
            // The printers of note type 后厨 are sent as JSON, together with the saved sessionid,
            // which is "-1" when none has been saved.
            params.put("print_config", JsonUtil.toJson(printerDao.queryPrinterByNoteType("后厨")));
            params.put("sessionid", (String) SPUtils.get("sessionid", "-1"));
            HttpRequest.post("https://shop-backend.example/fastWeb/orderOp", params, new CallbackPro<PayResult>(PayResult.class) {
                @Override
                public void success(final PayResult data) {
                    String errcode = data.getErrcode();
                    // Only errcode "0" shows the server message and starts printing; other codes
                    // get no handling here.
                    if ("0".equals(errcode)) {
                        //成功
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                MyToast.show(MainActivity.this, data.getErrmsg(), false);
                                LoadingDialog.dismissDialog();
                                try {
                                    // The foreground job prints print_data and the background job
                                    // prints kitchen_print_data; an exception in the first skips
                                    // the second, and the catch only logs it.
                                    PrintManager.getInstance().printForeground(MainActivity.this, data.getPrint_data(), false, false);
                                    PrintManager.getInstance().PrintBackground(MainActivity.this, data.kitchen_print_data, false, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                @Override
                public void failure(Call call, String message) {
                    // A failed request shows a fixed message on the UI thread; App.temId already
                    // holds this number, so the same order is not confirmed again by a repeat
                    // notification.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyToast.show(MainActivity.this, "自动接单失败");
                            LoadingDialog.dismissDialog();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onScanSuccess(String barcode) {
        // The base class handling runs first, then the barcode is looked up here.
        super.onScanSuccess(barcode);
        // Barcodes are looked up only in the local product table. fromList is false, so a match
        // shows the added-to-cart toast.
        Product product = productDao.queryProductByBarcode(barcode);
        if (product != null)
            onPick(product, false);
        else
            MyToast.show(this, "找不到匹配的商品");
    }

    /**
     * 扫描枪事件处理函数, 仅在前台时处理
     * 如果有其他需求 重写onScanSuccess
     */

    public void onEventMainThread(ScanGunKeyEvent event) {
        // Scans that arrive while another screen is in front are dropped, not queued.
        if (!isFront()) {
            return;
        }
        onScanSuccess(event.code);
    }
}
