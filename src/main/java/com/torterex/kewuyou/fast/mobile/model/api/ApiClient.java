/*
 * Collects every server address the app calls as string constants. Most API endpoints append a
 * path to URL. Web pages and the ping check are built on the private WEB_BASE_URL, and those page
 * addresses end with a slash. A few addresses are written out in full rather than built from
 * either base. All of these are compile-time constant expressions, so Java copies their values
 * into the classes that use them, and those classes must be recompiled after any change here.
 */
package com.torterex.kewuyou.fast.mobile.model.api;

public class ApiClient {
    /**
     * Private, so only the web-page and ping constants below can build on it.
     */
    private static final String WEB_BASE_URL = "https://www.pos-service.example";

    /**
     * Prefix for most API constants. Changing it moves them all, but not GET_PRINT_DATA, the two
     * Boting addresses or the two offline addresses. Those repeat the host literally and keep
     * their old value.
     */
    public static final String URL = "https://www.pos-service.example/FastApi";

    public static final String MAIL_NOTIFY = URL + "/mailNotify";
    public static final String DEVICE_INFO = URL + "/deviceinfo";
    public static final String LOGIN_HAND_SET = URL + "/loginHandSet";
    public static final String LOGOUT = URL + "/loginOut";
    public static final String GET_PRODUCT_LIST = URL + "/prolist";
    public static final String CREATE_ORDER = URL + "/orderCreate";
    public static final String EDIT_ORDER = URL + "/orderOp";
    public static final String GET_ORDER_LIST = URL + "/orderList";
    /**
     * Same path as SYNC_ORDER below, so both constants hold an identical string.
     */
    public static final String SYNCHRO_ORDER = URL + "/synchroOrder";
    public static final String ORDER_DERDELIVERY_LIST = URL + "/orderDeliveryList";
    public static final String ORDER_DERDELIVERY_OP = URL + "/orderDeliveryOp";
    /**
     * Despite the name, this resolves to the finishOrder path.
     */
    public static final String GET_PAY_DETAIL = URL + "/finishOrder";
    public static final String GET_ORDER_DETAIL = URL + "/orderDetail";
    public static final String PAY_QUERY = URL + "/payQuery";
    public static final String JS_PAY_QUERY = URL + "/jsPayQuery";

    public static final String SCAN_JSPAY_QUERY = URL + "/scanJspayQuery";

    public static final String RECHARGE = URL + "/recharge";
    public static final String RECHARGE_PRICE_LIST = URL + "/getRechargePriceList";
    public static final String RECHARGE_PAY_QUERY = URL + "/rechargePayQuery";

    public static final String VIP_CREATE = URL + "/vipCreate";
    /**
     * Written in full rather than from URL. It points at the web path, not the API path, and ends
     * with a slash.
     */
    public static final String GET_PRINT_DATA = "https://www.pos-service.example/FastWeb/orderDetail/";
    public static final String GET_EVERYDAY_STAT = URL + "/accountList";
    public static final String GET_VIP_SMS_CODE = URL + "/getVipSmsCode";
    public static final String GET_COUPON = URL + "/getCoupon";
    public static final String HAND_OVER_REPORT = URL + "/handOffReport";
    public static final String ORDER_CALL = URL + "/orderCall";
    public static final String SET_SHOP_CONF = URL + "/setShopConf";
    public static final String GET_SHOP = URL + "/getShop";
    public static final String SET_SHOP = URL + "/setShop";
    public static final String BACK_SCREEN_AD_LIST = URL + "/backScreenAdList";
    public static final String BACK_SCREEN_AD = URL + "/backScreenAd";
    public static final String GET_JSPAY_URL = URL + "/getJspayUrl";
    /**
     * Duplicates SYNCHRO_ORDER's value exactly.
     */
    public static final String SYNC_ORDER = URL + "/synchroOrder";
    public static final String VERSION_UPDATE = URL + "/version";
    public static final String GET_VIP_ATTACHING_INFO = URL + "/getVipAttachingInfo";
    public static final String ORDER_SCRAP = URL + "/orderScrap";
    public static final String ORDER_ROLL_BACK = URL + "/orderRollBack";
    public static final String GET_VIP_LIST = URL + "/getVipList";
    public static final String vipPayResult = URL + "/vipPayResult";

    /**
     * The web-page addresses from here on share WEB_BASE_URL and end in a slash, unlike the API
     * endpoints.
     */
    public static final String WEB_MEMBER = WEB_BASE_URL + "/FastWeb/vipCreate/";
    public static final String WEB_PRODUCT_MANAGER = WEB_BASE_URL + "/FastWeb/productManage/";
    public static final String WEB_MEMBER_RECHARGE = WEB_BASE_URL + "/FastWeb/member/";


    //预结单页面
    public static final String WEB_PANDING_ORDER_LIST = WEB_BASE_URL + "/FastWeb/pendingOrderList/";
    //历史页面
    public static final String WEB_ORDER_LIST = WEB_BASE_URL + "/FastWeb/orderList/";

    //服务器检测
    public static final String PING = WEB_BASE_URL + "/Api/ping";

    /**
     * ApiClient.URL is the same constant as URL; the class qualifier changes nothing.
     */
    public static final String GOODS_MANAGER = ApiClient.URL + "/proEdit";

    public static final String getVipDetail = ApiClient.URL + "/getVipDetail";
    public static final String updateBonus = ApiClient.URL + "/updateBonus";
    public static final String LOG = URL + "/log";

    /**
     * These Boting addresses sit under a separate API path and repeat the host literally, so
     * editing URL leaves them unchanged.
     */
    public static final String BOTING_VIP_PAY = "https://www.pos-service.example/FastBtApi/vipPay";
    public static final String GET_BOTING_VIP_INFO = "https://www.pos-service.example/FastBtApi/getVipAccountInfo";

    //离线支付
    public static final String OFF_LINE_PAY = "https://www.pos-service.example/FastApi/offlinePay";
    //离线查单
    public static final String OFF_LINE_QUERY = "https://www.pos-service.example/FastApi/offlineQuery";


}
