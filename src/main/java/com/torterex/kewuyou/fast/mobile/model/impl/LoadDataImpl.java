/*
 * Turns point-of-sale operations into POST requests, parses each JSON reply into the caller's
 * class, and reports back through a LoadDataListener. Most public request methods build a string
 * map of form fields and hand it to loadData. loadData calls onLoading on the caller's thread,
 * sends the map through HttpRequest.post, and later posts onLoadSuccess or onLoadFailure to the
 * main looper. getProductList goes through loadProduct instead, which also wipes and refills the
 * local category, product, sku, style and flavor tables before it reports success. getMenu and
 * getPayType make no request: they build fixed lists, shaped by values read through SPUtils, and
 * answer at once on the calling thread.
 */
package com.torterex.kewuyou.fast.mobile.model.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.utils.JsonUtil;
import com.torterex.kewuyou.fast.mobile.app.utils.MD5;
import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;
import com.torterex.kewuyou.fast.mobile.model.bean.Flavor;
import com.torterex.kewuyou.fast.mobile.model.bean.MenuBean;
import com.torterex.kewuyou.fast.mobile.model.bean.PayType;
import com.torterex.kewuyou.fast.mobile.model.bean.Product;
import com.torterex.kewuyou.fast.mobile.model.bean.ProductList;
import com.torterex.kewuyou.fast.mobile.model.bean.Sku;
import com.torterex.kewuyou.fast.mobile.model.bean.StyleList;
import com.torterex.kewuyou.fast.mobile.model.db.dao.CateDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.FlavorDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.ProductDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.SkuDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.StyleListDao;
import com.torterex.kewuyou.fast.mobile.model.http.HttpRequest;
import com.torterex.kewuyou.fast.mobile.model.interfaces.LoadDataListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Description: <业务逻辑类><br>
 */
public class LoadDataImpl<T> {

    /**
     * Log tag used by both network paths when they write the requested URL together with the full
     * raw reply body.
     */
    private static final String TAG = LoadDataImpl.class.getName();

    /**
     * 创建会员
     *
     * @param name
     * @param tel
     * @param vip_no
     * @param loadDataListener
     * @param clazz
     */
    public void vipCreate(String name, String tel, String vip_no, LoadDataListener loadDataListener, Class<T> clazz) {
        // Each argument goes out under its own key, unchanged; nothing checks name, tel or vip_no
        // before sending.
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("tel", tel);
        params.put("vip_no", vip_no);
        loadData("https://www.pos-api.example/FastApi/vipCreate", params, loadDataListener, clazz);
    }

    /**
     * 会员支付结果
     *
     * @param price
     * @param card_no
     * @param no
     * @param loadDataListener
     * @param clazz
     */
    public void vipPayResult(String price, String card_no, String no, LoadDataListener loadDataListener, Class<T> clazz) {
        // The price travels as a string, so any formatting or rounding has to happen in the caller
        // before this point.
        HashMap<String, String> params = new HashMap<>();
        params.put("price", price);
        params.put("card_no", card_no);
        params.put("no", no);
        loadData("https://www.pos-api.example/FastApi/vipPayResult", params, loadDataListener, clazz);
    }

    /**
     * 选择门店
     *
     * @param shop_id
     * @param loadDataListener
     * @param clazz
     */
    public void setShop(String shop_id, LoadDataListener loadDataListener, Class<T> clazz) {
        // Sends only the shop id; nothing is stored locally here, and the reply is simply parsed
        // into clazz like every other loadData call.
        HashMap<String, String> params = new HashMap<>();
        params.put("shop_id", shop_id);
        loadData("https://www.pos-api.example/FastApi/setShop", params, loadDataListener, clazz);
    }

    /**
     * 门店配置
     *
     * @param key
     * @param value
     * @param loadDataListener
     * @param clazz
     */
    public void setShopConf(String key, String value, LoadDataListener loadDataListener, Class<T> clazz) {
        // One key/value pair per call, so changing several settings takes several requests.
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("value", value);
        loadData("https://www.pos-api.example/FastApi/setShopConf", params, loadDataListener, clazz);
    }

    /**
     * 充值-充值支付结果查询
     *
     * @param recharge_id
     * @param loadDataListener
     * @param clazz
     */
    public void rechargePayQuery(String recharge_id, LoadDataListener loadDataListener, Class<T> clazz) {
        // The recharge id is sent under the key "no", not "recharge_id" as in recharge, so the
        // server key differs from the parameter name.
        HashMap<String, String> params = new HashMap<>();
        params.put("no", recharge_id);
        loadData("https://www.pos-api.example/FastApi/rechargePayQuery", params, loadDataListener, clazz);
    }

    /**
     * 会员充值
     *
     * @param recharge_id
     * @param card_no
     * @param original_price
     * @param pay_detail
     * @param auth_code
     * @param loadDataListener
     * @param clazz
     */
    public void recharge(String recharge_id, String card_no, String original_price, String pay_detail, String auth_code, LoadDataListener loadDataListener, Class<T> clazz) {
        // All five values travel as strings, with pay_detail and auth_code passed through
        // untouched; the caller must encode pay_detail in the form the endpoint expects.
        HashMap<String, String> params = new HashMap<>();
        params.put("recharge_id", recharge_id);
        params.put("card_no", card_no);
        params.put("original_price", original_price);
        params.put("pay_detail", pay_detail);
        params.put("auth_code", auth_code);
        loadData("https://www.pos-api.example/FastApi/recharge", params, loadDataListener, clazz);
    }

    /**
     * 商品编辑
     *
     * @param proid
     * @param style_id
     * @param bar_code
     * @param stock_sum
     * @param price
     * @param loadDataListener
     * @param clazz
     */
    public void proEdit(String proid, String style_id, String bar_code, String stock_sum, String price, LoadDataListener loadDataListener, Class<T> clazz) {
        // proid together with style_id picks the product variant being edited; stock_sum and price
        // are sent exactly as given.
        HashMap<String, String> params = new HashMap<>();
        params.put("proid", proid);
        params.put("style_id", style_id);
        params.put("bar_code", bar_code);
        params.put("stock_sum", stock_sum);
        params.put("price", price);
        loadData("https://www.pos-api.example/FastApi/proEdit", params, loadDataListener, clazz);
    }

    /**
     * 支付结果查询
     *
     * @param url
     * @param no
     * @param pay_no
     * @param desc
     * @param loadDataListener
     * @param clazz
     */
    public void payQuery(String url, String no, String pay_no, String desc, LoadDataListener loadDataListener, Class<T> clazz) {
        // Unlike the other queries, the endpoint comes from the caller, so the same three fields
        // can be posted to different payment query URLs; desc is sent under the key pay_remark.
        HashMap<String, String> params = new HashMap<>();
        params.put("no", no);
        params.put("pay_no", pay_no);
        params.put("pay_remark", desc);
        loadData(url, params, loadDataListener, clazz);
    }

    /**
     * 作废
     *
     * @param no
     * @param loadDataListener
     * @param clazz
     */
    public void orderScrap(String no, LoadDataListener loadDataListener, Class<T> clazz) {
        // Posts just the order number; a success callback means only that the reply parsed into
        // clazz, not that the server accepted the scrap.
        HashMap<String, String> params = new HashMap<>();
        params.put("no", no);
        loadData("https://www.pos-api.example/FastApi/orderScrap", params, loadDataListener, clazz);
    }

    /**
     * 退单
     *
     * @param params
     * @param loadDataListener
     * @param clazz
     */
    public void orderRollBack(HashMap<String, String> params, LoadDataListener loadDataListener, Class<T> clazz) {
        // The caller builds the whole field map, so this method adds no keys of its own.
        loadData("https://www.pos-api.example/FastApi/orderRollBack", params, loadDataListener, clazz);
    }


    /**
     * 催单
     *
     * @param no
     * @param loadDataListener
     * @param clazz
     */
    public void orderCall(String no, LoadDataListener loadDataListener, Class<T> clazz) {
        // Sends only the order number.
        HashMap<String, String> params = new HashMap<>();
        params.put("no", no);
        loadData("https://www.pos-api.example/FastApi/orderCall", params, loadDataListener, clazz);
    }

    /**
     * 查询未读消息
     *
     * @param loadDataListener
     * @param clazz
     */
    public void mainNotify(LoadDataListener loadDataListener, Class<T> clazz) {
        // Passes null in place of a field map, so the request carries no fields of its own;
        // handOverReport, getShop, getRechargePriceList, getAdList and getAd do the same.
        loadData("https://www.pos-api.example/FastApi/mailNotify", null, loadDataListener, clazz);
    }

    /**
     * 退出登录
     *
     * @param report_no
     * @param loadDataListener
     * @param clazz
     */
    public void logout(String report_no, LoadDataListener loadDataListener, Class<T> clazz) {
        // The report number is sent under report_no; nothing local, such as stored settings, is
        // cleared here.
        HashMap<String, String> params = new HashMap<>();
        params.put("report_no", report_no);
        loadData("https://www.pos-api.example/FastApi/loginOut", params, loadDataListener, clazz);
    }


    /**
     * 交接
     *
     * @param loadDataListener
     * @param clazz
     */
    public void handOverReport(LoadDataListener loadDataListener, Class<T> clazz) {

        // Takes no input; the report content comes entirely from the reply parsed into clazz.
        loadData("https://www.pos-api.example/FastApi/handOffReport", null, loadDataListener, clazz);
    }

    /**
     * 会员列表
     *
     * @param keyword
     * @param loadDataListener
     * @param clazz
     */
    public void getVipList(String keyword, LoadDataListener loadDataListener, Class<T> clazz) {
        // The keyword is sent as given, so an empty or null keyword reaches the server unchanged.
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        loadData("https://www.pos-api.example/FastApi/getVipList", params, loadDataListener, clazz);
    }

    /**
     * 查询所在门店
     *
     * @param loadDataListener
     * @param clazz
     */
    public void getShop(LoadDataListener loadDataListener, Class<T> clazz) {
        loadData("https://www.pos-api.example/FastApi/getShop", null, loadDataListener, clazz);
    }

    /**
     * 充值列表
     *
     * @param loadDataListener
     * @param clazz
     */
    public void getRechargePriceList(LoadDataListener loadDataListener, Class<T> clazz) {
        // Sends no fields; the offered amounts come back in the parsed reply.
        loadData("https://www.pos-api.example/FastApi/getRechargePriceList", null, loadDataListener, clazz);
    }

    /**
     * 加载商品列表
     *
     * @param loadDataListener
     * @param clazz
     */
    public void getProductList(LoadDataListener loadDataListener, Class<T> clazz) {
        // Routed through loadProduct rather than loadData, so a parsed reply also replaces the
        // local product tables before the listener hears of success.
        loadProduct("https://www.pos-api.example/FastApi/prolist", null, loadDataListener, clazz);
    }

    /**
     * 查询
     *
     * @param params
     * @param loadDataListener
     * @param clazz
     */
    public void getPayDetail(HashMap<String, String> params, LoadDataListener loadDataListener, Class<T> clazz) {
        // Uses a caller-built map and its own endpoint, unlike finishOrder below, which goes
        // through the shared order operation endpoint with op_type "finish".
        loadData("https://www.pos-api.example/FastApi/finishOrder", params, loadDataListener, clazz);
    }

    /**
     * 获取订单详情数据
     *
     * @param params
     * @param loadDataListener
     * @param clazz
     */
    public void getPintData(HashMap<String, String> params, LoadDataListener loadDataListener, Class<T> clazz) {
        // The caller supplies the full field map; the reply is parsed into clazz like the other
        // requests.
        loadData("https://www.pos-api.example/FastWeb/orderDetail/", params, loadDataListener, clazz);
    }

    /**
     * 订单列表
     *
     * @param date
     * @param keyword
     * @param page
     * @param page_size
     * @param loadDataListener
     * @param clazz
     */
    public void getOrderList(String date, String keyword, String page, String page_size, LoadDataListener loadDataListener, Class<T> clazz) {
        // Paging values are strings and get no range check; for example page "1" with page_size
        // "20" goes out as exactly those two strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("page_size", page_size);
        loadData("https://www.pos-api.example/FastApi/orderList", params, loadDataListener, clazz);
    }

    /**
     * 订单详情
     *
     * @param no
     * @param loadDataListener
     * @param clazz
     */
    public void getOrderDetail(String no, LoadDataListener loadDataListener, Class<T> clazz) {
        // Sends the order number only.
        HashMap<String, String> params = new HashMap<>();
        params.put("no", no);
        loadData("https://www.pos-api.example/FastApi/orderDetail", params, loadDataListener, clazz);
    }

    /**
     * 每日统计
     *
     * @param page
     * @param page_size
     * @param loadDataListener
     * @param clazz
     */
    public void getEverydayStat(String page, String page_size, LoadDataListener loadDataListener, Class<T> clazz) {
        // Paged by page and page_size strings alone; no date or other filter is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", page_size);
        loadData("https://www.pos-api.example/FastApi/accountList", params, loadDataListener, clazz);
    }

    /**
     * 领取优惠券
     *
     * @param code
     * @param loadDataListener
     * @param clazz
     */
    public void getCoupon(String code, LoadDataListener loadDataListener, Class<T> clazz) {
        HashMap<String, String> params = new HashMap<>();
        // The code is posted as given; whether it is valid is decided by the server reply.
        params.put("code", code);
        loadData("https://www.pos-api.example/FastApi/getCoupon", params, loadDataListener, clazz);
    }

    /**
     * 获取广告列表
     *
     * @param loadDataListener
     * @param clazz
     */
    public void getAdList(LoadDataListener loadDataListener, Class<T> clazz) {
        // Sends no fields.
        loadData("https://www.pos-api.example/FastApi/backScreenAdList", null, loadDataListener, clazz);
    }

    /**
     * 获取广告配置
     *
     * @param loadDataListener
     * @param clazz
     */
    public void getAd(LoadDataListener loadDataListener, Class<T> clazz) {
        // Companion to getAdList; it also sends no fields.
        loadData("https://www.pos-api.example/FastApi/backScreenAd", null, loadDataListener, clazz);
    }

    /**
     * 删除订单
     *
     * @param no               单号
     * @param product_quantity 商品数量
     * @param loadDataListener
     * @param clazz
     */
    public void deleteOrder(String no, String product_quantity, LoadDataListener loadDataListener, Class<T> clazz) {
        // Order edits share one endpoint and are told apart by op_type, here "delete"; the product
        // quantities string goes under the key prolist.
        HashMap<String, String> params = new HashMap<>();
        params.put("no", no);
        params.put("op_type", "delete");
        params.put("prolist", product_quantity);
        loadData("https://www.pos-api.example/FastApi/orderOp", params, loadDataListener, clazz);
    }

    /**
     * 加菜
     *
     * @param no               单号
     * @param number           商品数量
     * @param loadDataListener
     * @param clazz
     */
    public void addOrder(String no, String number, LoadDataListener loadDataListener, Class<T> clazz) {
        // Same endpoint as deleteOrder but with op_type "add"; number also goes under prolist, so
        // both methods expect the caller to format that string the same way.
        HashMap<String, String> params = new HashMap<>();
        params.put("no", no);
        params.put("op_type", "add");
        params.put("prolist", number);
        loadData("https://www.pos-api.example/FastApi/orderOp", params, loadDataListener, clazz);
    }

    /**
     * 积分
     *
     * @param no
     * @param fraction
     * @param loadDataListener
     * @param clazz
     */
    public void fractionOrder(String no, String fraction, LoadDataListener loadDataListener, Class<T> clazz) {
        // op_type "fraction", with the value under the key fraction; no prolist is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("no", no);
        params.put("op_type", "fraction");
        params.put("fraction", fraction);
        loadData("https://www.pos-api.example/FastApi/orderOp", params, loadDataListener, clazz);
    }

    /**
     * 优惠券
     *
     * @param no
     * @param coupon
     * @param loadDataListener
     * @param clazz
     */
    public void couponOrder(String no, String coupon, LoadDataListener loadDataListener, Class<T> clazz) {
        // op_type "coupon", with the coupon under the key coupon.
        HashMap<String, String> params = new HashMap<>();
        params.put("no", no);
        params.put("op_type", "coupon");
        params.put("coupon", coupon);
        loadData("https://www.pos-api.example/FastApi/orderOp", params, loadDataListener, clazz);
    }

    /**
     * 完结
     *
     * @param no
     * @param loadDataListener
     * @param clazz
     */
    public void finishOrder(String no, LoadDataListener loadDataListener, Class<T> clazz) {
        // op_type "finish" with just the order number; getPayDetail instead sends a caller map to
        // a separate endpoint.
        HashMap<String, String> params = new HashMap<>();
        params.put("no", no);
        params.put("op_type", "finish");
        loadData("https://www.pos-api.example/FastApi/orderOp", params, loadDataListener, clazz);
    }

    /**
     * 创建订单
     *
     * @param params
     * @param loadDataListener
     * @param clazz
     */
    public void createOrder(HashMap<String, String> params, LoadDataListener loadDataListener, Class<T> clazz) {
        // The caller-built map is the whole order; this method adds nothing to it.
        loadData("https://www.pos-api.example/FastApi/orderCreate", params, loadDataListener, clazz);
    }

    /**
     * 上报设备信息
     *
     * @param version
     * @param CID
     * @param mobileType
     * @param loadDataListener
     * @param clazz
     */
    public void deviceInfo(String version, String CID, String mobileType, LoadDataListener loadDataListener, Class<T> clazz) {
        // Arguments are renamed on the wire: version becomes ver_no, CID becomes clientid and
        // mobileType becomes os.
        HashMap<String, String> params = new HashMap<>();
        params.put("ver_no", version);
        params.put("clientid", CID);
        params.put("os", mobileType);
        loadData("https://www.pos-api.example/FastApi/deviceinfo", params, loadDataListener, clazz);
    }

    /**
     * 获取会员支付验证码: 发送短信
     *
     * @param card_no
     * @param loadDataListener
     * @param clazz
     */
    public void getVipSmsCode(String card_no, LoadDataListener loadDataListener, Class<T> clazz) {
        // Only the card number is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("card_no", card_no);
        loadData("https://www.pos-api.example/FastApi/getVipSmsCode", params, loadDataListener, clazz);
    }


    /**
     * 登录
     *
     * @param mShopId
     * @param mName
     * @param mPwd
     * @param loadDataListener
     * @param clazz
     */
    public void login(String mShopId, String mName, String mPwd, LoadDataListener loadDataListener, Class<T> clazz) {

        // The plain password never goes into the map; only the MD5.getMD5 result, called with both
        // flag arguments false, is sent under "password".
        String pwdMD5 = MD5.getMD5(mPwd, false, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("shop_id", mShopId);
        params.put("name", mName);
        params.put("password", pwdMD5);
        loadData("https://www.pos-api.example/FastApi/loginHandSet", params, loadDataListener, clazz);
    }

    /**
     * 获取主菜单数据
     *
     * @param loadDataListener
     */
    public void getMenu(LoadDataListener<List<MenuBean>> loadDataListener) {

        // Each entry gets an icon, a label and an id; the ids do not follow list order, so a
        // handler reacting to a tap cannot use the position in place of the id.
        MenuBean wait = new MenuBean();
        wait.setDrawableId(R.mipmap.ic_pending_orders);
        wait.setName("待处理订单");
        wait.setId(0);
        /*=================================================*/
        MenuBean handled = new MenuBean();
        handled.setDrawableId(R.mipmap.ic_history_orders);
        handled.setName("历史订单");
        handled.setId(1);

        /*=================================================*/
        MenuBean printRecord = new MenuBean();
        printRecord.setDrawableId(R.mipmap.ic_print_record);
        printRecord.setName("打印记录");
        printRecord.setId(6);
        /*=================================================*/
        MenuBean printer = new MenuBean();
        printer.setDrawableId(R.mipmap.ic_printer);
        printer.setName("打印机");
        printer.setId(5);

        /*=================================================*/
        MenuBean goods = new MenuBean();
        goods.setDrawableId(R.mipmap.ic_goods);
        goods.setName("商品管理");
        goods.setId(2);

        /*=================================================*/
        MenuBean vip = new MenuBean();
        vip.setDrawableId(R.mipmap.ic_vip);
        vip.setName("添加会员");
        vip.setId(3);
        /*=================================================*/
        MenuBean vipCharge = new MenuBean();
        vipCharge.setDrawableId(R.mipmap.ic_vip_recharge);
        vipCharge.setName("会员充值");
        vipCharge.setId(4);

        /*=================================================*/
        MenuBean exchangeDuty = new MenuBean();
        exchangeDuty.setDrawableId(R.mipmap.ic_hand_over);
        exchangeDuty.setName("交接班");
        exchangeDuty.setId(7);

        /*=================================================*/
        MenuBean setCenter = new MenuBean();
        setCenter.setDrawableId(R.mipmap.ic_set_center);
        setCenter.setName("设置");
        setCenter.setId(8);

        // The order of the adds is the list order. With the flag off, the ids run 0, 1, 6, 5, 2,
        // 3, 4, 7, 8; with it on, 3 and 4 are left out, giving 0, 1, 6, 5, 2, 7, 8.
        List<MenuBean> menus = new ArrayList<>();
        menus.add(wait);
        menus.add(handled);
        menus.add(printRecord);
        menus.add(printer);
        menus.add(goods);

        /*
         * 特定门店不显示添加会员和会员充值
         */
        Boolean isBotingShop = (Boolean) SPUtils.get("SP_CF_BOTING_SHOP", false);
        // The cast expects a stored Boolean; the default false means both member entries are shown
        // when the key was never saved.
        if (!isBotingShop) {
            menus.add(vip);
            menus.add(vipCharge);
        }

        // Added after the optional pair, so these two entries always close the list.
        menus.add(exchangeDuty);

        menus.add(setCenter);

        // Called synchronously on the caller's thread; onLoading is never called for the menu.
        loadDataListener.onLoadSuccess(menus);


    }

    /**
     * Builds the payment choices without a request and hands them to the listener on the calling
     * thread. Five entries come first, then one entry per name in the stored list. Built-in ids
     * run from 1 to 6 by kind, and stored names get ids from 100 upward.
     */
    public void getPayType(LoadDataListener loadDataListener) {
        PayType cash = new PayType();
        cash.setId(1);
        cash.setDrawableId(R.mipmap.pay_type_cash_normal);
        cash.setName("现金支付");


        PayType credit = new PayType();
        credit.setId(2);
        credit.setDrawableId(R.mipmap.pay_type_card_normal);
        credit.setName("银行卡支付");


        PayType vip = new PayType();
        vip.setId(3);
        vip.setDrawableId(R.mipmap.pay_type_vip_normal);
        vip.setName("余额支付");

        PayType scan = new PayType();
        scan.setId(4);
        scan.setDrawableId(R.mipmap.pay_type_scan_normal);
        scan.setName("刷码支付");

        PayType qrCode = new PayType();
        qrCode.setId(5);
        qrCode.setDrawableId(R.mipmap.pay_type_qrcode_normal);
        qrCode.setName("二维码支付");

        PayType boting = new PayType();
        boting.setId(6);
        boting.setDrawableId(R.mipmap.ic_pay_boting_gray);
        boting.setName("合作会员");

        List<PayType> payTypes = new ArrayList<>();
        payTypes.add(cash);
        payTypes.add(credit);
        // The third slot depends on the same flag as getMenu: true puts the id 6 entry there,
        // false puts the id 3 entry, so only one of the two ever appears.
        payTypes.add( (Boolean) SPUtils.get("SP_CF_BOTING_SHOP", false) ? boting : vip);
        payTypes.add(scan);
        payTypes.add(qrCode);

        // The default is non-empty, so a parse is attempted even when nothing was stored; only a
        // non-null, non-empty parsed list adds entries.
        String payList = (String) SPUtils.get("pay_method_list", "-1");
        if (!TextUtils.isEmpty(payList)) {
            List<String> strings = JsonUtil.fromJson(payList, new TypeToken<ArrayList<String>>() {
            }.getType());

            if (strings != null && strings.size() > 0) {
                for (int i = 0; i < strings.size(); i++) {
                    String s = strings.get(i);

                    PayType other = new PayType();
                    // Ids start at 100 to stay apart from the built-in 1 to 6; a stored list of
                    // two names gives ids 100 and 101, in stored order, both with the same icon.
                    other.setId(i + 100);
                    other.setDrawableId(R.mipmap.other_pay_method_normal);
                    other.setName(s);
                    payTypes.add(other);
                }
            }
        }


        // No onLoading call comes before this, unlike the network paths.
        loadDataListener.onLoadSuccess(payTypes);
    }

    /**
     * 加载商品
     *
     * @param url
     * @param params
     * @param loadDataListener
     * @param clazz
     */
    public void loadProduct(String url, HashMap<String, String> params,
                            final LoadDataListener loadDataListener, final Class<T> clazz) {
        // Called directly on the caller's thread before the request starts; here the listener is
        // used without a null check, so it must not be null, unlike in loadData.
        loadDataListener.onLoading();
        HttpRequest.post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The failure is posted to the main looper, so the listener runs on the UI thread
                // whatever thread the callback uses; it receives only the IOException's message.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadDataListener.onLoadFailure(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so it is kept as a string and parsed
                // twice below.
                final String responseStr = response.body().string();
                LogUtils.i(TAG, "====url====>" + url + "====日志====>" + responseStr);
                // This first parse, into the caller's class, decides success or failure; the
                // product tables are touched only when it yields a value.
                final T data = JsonUtil.fromJson(responseStr, clazz);
                if (data != null) {
                    // Second parse of the same text into ProductList for the local tables; if it
                    // yields null the tables keep their old rows, but success is still posted with
                    // data.
                    ProductList producList = JsonUtil.fromJson(responseStr, ProductList.class);
                    if (producList != null) {
                        CateDao cateDao = new CateDao();
                        // All five tables are emptied before any insert, so they are refilled from
                        // this one reply alone; entries missing from it vanish locally, and a null
                        // catelist or prolist leaves that table empty.
                        cateDao.deleteAll();
//=============== 商品表=============
                        ProductDao productDao = new ProductDao();
                        productDao.deleteAll();
//=============== sku表=============
                        SkuDao skuDao = new SkuDao();
                        skuDao.deleteAll();
//=============== styleList表=============
                        StyleListDao styleListDao = new StyleListDao();
                        styleListDao.deleteAll();
//=============== flavor表=============
                        FlavorDao flavorDao = new FlavorDao();
                        flavorDao.deleteAll();


                        Collection catelist = producList.getCatelist();
//=========分类
                        if (null != catelist) {
                            // The raw Collection is copied into a new ArrayList for the DAO add.
                            cateDao.add(new ArrayList(catelist));
                        }

//==========================商品表==================
                        Collection<Product> prolist = producList.getProlist();
                        if (null != prolist) {
                            productDao.add(new ArrayList<>(prolist));
                            //==========================size 表===================================
                            for (Product product : prolist) {
                                Collection<StyleList> styleLists = product.getStyle_list();
                                List<Sku> skus = new ArrayList<>();
                                if (null != styleLists && !styleLists.isEmpty()) {
                                    for (StyleList styleList : styleLists) {
                                        // Styles are nested inside products in the reply, so each
                                        // is stamped with its product's unit and proid before it
                                        // is stored.
                                        styleList.setUnit_name(product.getUnit_name());
                                        styleList.setProid(product.getProid());
//======================styleList还需要向sku添加副本
                                        Sku temp = new Sku();
                                        // The sku id is the product id followed by the style id as
                                        // text; for example proid "12" and style id "3" give
                                        // "123".
                                        temp.setSku_id(product.getProid() + styleList.getId());
                                        temp.setProid(product.getProid());
//=================       sku 有区别
                                        temp.setProduct_name(product.getName());
                                        temp.setCate_id(product.getCate_id());
                                        temp.setCn_py(product.getCn_py());
                                        temp.setUnit_name(product.getUnit_name());
//===============sku独有
                                        temp.setStyle_id(styleList.getId());
                                        temp.setBar_code(styleList.getBar_code());
                                        temp.setStock_sum(styleList.getStock_sum());
                                        temp.setStyle_name(styleList.getName());
                                        temp.setPrice(styleList.getPrice());
                                        skus.add(temp);
                                    }
                                    // A product's styles are stored in one call, after their sku
                                    // copies are built.
                                    styleListDao.add(new ArrayList<>(styleLists));
                                } else {
//======================单规格商品也向sku表添加一条
                                    Sku temp = new Sku();
                                    // Single-style products use the product's own style_id for the
                                    // id, and they also copy its type, which the multi-style
                                    // branch does not set.
                                    temp.setSku_id(product.getProid() + product.getStyle_id());
                                    temp.setProid(product.getProid());
//=================       sku 有区别
                                    temp.setStyle_id(product.getStyle_id());
                                    temp.setBar_code(product.getBar_code());
                                    temp.setStock_sum(product.getStock_sum());
                                    temp.setStyle_name(product.getStyle_name());
//拷贝product的信息
                                    temp.setProduct_name(product.getName());
                                    temp.setPrice(product.getPrice());
                                    temp.setCate_id(product.getCate_id());
                                    temp.setUnit_name(product.getUnit_name());
                                    temp.setCn_py(product.getCn_py());
                                    temp.setType(product.getType());
                                    skus.add(temp);
                                }
                                // One add per product; each branch has put at least one row into
                                // skus before this.
                                skuDao.add(skus);

                                /*
                                 * 商品表-》检索 flavor标签，得到flavor表，每个商品标签对应多个标签
                                 */
                                String proid = product.getProid();
                                // Flavors are stored per product with proid set, and flavor_names
                                // holds the string form of name_list; a null list becomes "null"
                                // through string concatenation.
                                Collection<Flavor> flavors = product.getFlavor();
                                if (null != flavors) {
                                    for (Flavor flavor : flavors) {
                                        flavor.setProid(proid);
                                        flavor.setFlavor_names(flavor.getName_list() + "");

                                    }
                                    // Copied into a new list like the other DAO adds.
                                    flavorDao.add(new ArrayList<>(flavors));
                                }
                            }
                        }

                    }

                    // The tables are written on the callback's thread before success is posted, so
                    // by the time onLoadSuccess runs the local data already matches the reply.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadDataListener.onLoadSuccess(data);
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // When the first parse yields null, the raw reply text becomes the
                            // failure message and no table is cleared.
                            loadDataListener.onLoadFailure(responseStr);
                        }
                    });
                }
            }
        });
    }

    /**
     * 加载数据
     *
     * @param url
     * @param params
     * @param loadDataListener
     * @param clazz
     */
    public void loadData(String url, HashMap<String, String> params,
                         final LoadDataListener loadDataListener, final Class<T> clazz) {
        // A null listener is allowed: the request still goes out, and each callback below is
        // skipped.
        if (loadDataListener != null) {
            loadDataListener.onLoading();
        }
        // Every public request method except getProductList ends up here; params is null for the
        // endpoints that take no fields.
        HttpRequest.post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The failure is moved onto the main looper before the listener sees it and
                // carries only the IOException's message.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadDataListener != null) {
                            loadDataListener.onLoadFailure(e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read once as a string, since the body cannot be read twice, then reused for the
                // log, the parse and the failure message.
                final String responseStr = response.body().string();
                LogUtils.i(TAG, "====url====>" + url + "====日志====>" + responseStr);
                // Success depends only on this parse giving a non-null object; any reply that
                // parses into clazz, whatever it says, reaches onLoadSuccess, so the listener has
                // to check its content.
                final T data = JsonUtil.fromJson(responseStr, clazz);
                if (data != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadDataListener != null) {
                                loadDataListener.onLoadSuccess(data);
                            }
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadDataListener != null) {
                                // A reply that does not parse surfaces as the raw response text
                                // rather than a short message, so onLoadFailure may receive a
                                // whole body.
                                loadDataListener.onLoadFailure(responseStr);
                            }
                        }
                    });
                }
            }
        });
    }
}
