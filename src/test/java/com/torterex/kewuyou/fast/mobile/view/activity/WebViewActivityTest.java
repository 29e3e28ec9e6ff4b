package com.torterex.kewuyou.fast.mobile.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.Shop;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;
import com.torterex.kewuyou.fast.mobile.view.widget.webview.JavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22 Web pages and their JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends Shop {

    private static String loaded(Intent page) {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void theMenuAndTheMemberAddButtonOpenThePagesWithTheSession() {
        MainActivity main = loginToMain();
        String session = "sessionid/" + SPUtils.get("sessionid", "");
        String[] pages = {"pendingOrderList", "orderList", "productManage", "vipCreate", "member"};
        for (int id = 0; id < pages.length; id++) {
            assertEquals("https://shop-backend.example/FastWeb/" + pages[id] + "/" + session, loaded(openMenu(main, id)));
        }

        main.onScanSuccess("6900000001011");
        click(main, R.id.tv_goto_pay_activity);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        click(pay, R.id.layout_vip);
        MemberLoginActivity member = Robolectric.buildActivity(MemberLoginActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        click(member, R.id.tv_add);
        assertEquals("https://www.shop.example/FastWeb/vipCreate/" + session, loaded(shadowOf(member).getNextStartedActivity()));
    }

    @Test
    public void thePageBridgePrintsScansUpdatesStockAndAnswers() throws Exception {
        ByteArrayOutputStream front = netPrinter("前台");
        ByteArrayOutputStream kitchen = netPrinter("后厨");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf((WifiManager) App.getContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        MainActivity main = loginToMain();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, openMenu(main, 2)).setup().get();
        WebView view = web.findViewById(R.id.webview);
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, view.getSettings().getMixedContentMode()); // no plain-HTTP script gets the bridge
        JavaScriptInterface page = (JavaScriptInterface) shadowOf(view).getJavascriptInterface("JSInterface");

        assertEquals(SPUtils.get("sessionid", ""), page.getSessionId());
        assertEquals(App.getSn(), page.getSn());
        assertEquals(1, page.getVersionCode());
        assertEquals(PushServiceFactory.getCloudPushService().getDeviceId(), page.getDeviceId());
        assertEquals("192.168.1.", page.getIpAddress());
        JsonArray printers = new JsonParser().parse(page.getPrinterList()).getAsJsonArray();
        assertEquals(1, printers.size());
        String kitchenId = printers.get(0).getAsJsonObject().get("id").getAsString();

        page.print("[{\"title\":\"WEB-FRONT\",\"print_data\":[[\"WEB-FRONT\",\"MAX\"],[\"A\",\"1\",\"\"]]}]");
        page.printBackground("[{\"title\":\"WEB-KITCHEN\",\"config\":{\"id\":\"" + kitchenId + "\"},\"print_data\":[[\"WEB-KITCHEN\",\"MAX\"]]}]");
        waitUntil(() -> front.toString().contains("WEB-FRONT") && kitchen.toString().contains("WEB-KITCHEN"));

        page.updateStock_sum("101", "", "stock_sum", "7");
        ListView products = main.findViewById(R.id.list_product);
        TextView surplus = products.getAdapter().getView(0, null, products).findViewById(R.id.tv_surplus_product);
        assertEquals("（剩余7.0）", surplus.getText().toString());

        page.openScanActivity();
        Intent scan = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals("com.sunmi.sunmiqrcodescanner", scan.getPackage());
        HashMap<String, String> code = new HashMap<>();
        code.put("VALUE", "6900000001011");
        Bundle result = new Bundle();
        result.putSerializable("data", new ArrayList<>(Collections.singletonList(code)));
        shadowOf(web).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtras(result));
        assertEquals("javascript:onCodeCaught('6900000001011');", shadowOf(view).getLastLoadedUrl());

        assertFalse(web.isFinishing());
        page.finishActivity();
        assertTrue(web.isFinishing());
    }
}
