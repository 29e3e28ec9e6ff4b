package com.torterex.kewuyou.fast.mobile.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.Shop;
import com.torterex.kewuyou.fast.mobile.model.bean.PayType;
import com.torterex.kewuyou.fast.mobile.model.bean.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 Pay by cash, card or a configured method. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest extends Shop {

    static PayActivity toPay(MainActivity main, int... taps) {
        ListView products = main.findViewById(R.id.list_product);
        for (int position : taps) {
            products.performItemClick(null, position, position);
        }
        click(main, R.id.tv_goto_pay_activity);
        Intent pay = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PayActivity.class, pay).setup().get();
    }

    static void pickPayType(PayActivity pay, String name) {
        GridView grid = pay.findViewById(R.id.grid_pay_type);
        waitUntil(() -> grid.getAdapter() != null);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((PayType) grid.getAdapter().getItem(i)).getName())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    static String stock(stub.BackendServer server, int i) {
        return server.state().getAsJsonArray("prolist").get(i).getAsJsonObject().get("stock_sum").getAsString();
    }

    @Test
    public void cashWithDiscountAndRoundingGivesChangeSyncsTheOrderAndEmptiesTheCart() {
        MainActivity main = loginToMain();
        PayActivity pay = toPay(main, 0, 0, 0);
        assertEquals("66", ((TextView) pay.findViewById(R.id.tv_receivable)).getText().toString());
        type(pay, R.id.edt_discount, "9");
        type(pay, R.id.edt_fraction, "0.4");
        assertEquals("59", ((TextView) pay.findViewById(R.id.edt_real_in_money)).getText().toString());
        type(pay, R.id.edt_real_in_money, "50");
        click(pay, R.id.tv_pay_action);
        assertEquals("支付金额不足", toast());
        type(pay, R.id.edt_real_in_money, "100");
        assertEquals("现金找零：41.0", ((TextView) pay.findViewById(R.id.tv_give_change)).getText().toString());
        click(pay, R.id.tv_pay_action);
        waitUntil(pay::isFinishing);
        waitUntil(() -> server.state().getAsJsonArray("orders").size() == 1);
        JsonObject order = server.state().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(59, order.getAsJsonObject("order_info").get("price").getAsDouble(), 0.001);
        assertTrue(order.get("order_pay").toString().contains("{\"type\":\"支付\",\"name\":\"现金支付\",\"price\":59.0"));
        assertEquals("27", stock(server, 0));
        shadowOf(main.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.tv_count).getVisibility());
        ListView products = main.findViewById(R.id.list_product);
        assertEquals("27.0", ((Product) products.getAdapter().getItem(0)).getStock_sum());
    }

    @Test
    public void aConfiguredMethodPaysTheWholeOrderAndANonPositiveDiscountIsRefused() {
        PayActivity pay = toPay(loginToMain(), 3);
        type(pay, R.id.edt_discount, "0");
        assertEquals("折扣率不能小于等于0", toast());
        pickPayType(pay, "团购券");
        click(pay, R.id.tv_pay_action);
        waitUntil(() -> server.state().getAsJsonArray("orders").size() == 1);
        assertTrue(server.state().getAsJsonArray("orders").toString().contains("\"name\":\"团购券\",\"price\":12.0"));
    }
}
