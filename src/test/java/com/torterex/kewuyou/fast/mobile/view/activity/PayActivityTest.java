/*
 * Robolectric tests that drive the payment screen from the main product list and check both the
 * screen and the JSON state of the backend `server`: the orders it received, members' wallets and
 * points, product stock and the SMS codes it issued. `payScreen` taps products and opens
 * `PayActivity` with the intent the main screen started. `pickPayType`, `member` and
 * `payWithSmsCode` then work that screen and its dialogs. Waits through `waitUntil` are needed
 * because syncs, member lookups and point changes finish after the tap that starts them. The last
 * test calls `SkuDao` directly to check how a sale with a style changes stock.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.Shop;
import com.torterex.kewuyou.fast.mobile.model.bean.PayType;
import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;
import com.torterex.kewuyou.fast.mobile.model.bean.Order;
import com.torterex.kewuyou.fast.mobile.model.bean.OrderPro;
import com.torterex.kewuyou.fast.mobile.model.bean.Product;
import com.torterex.kewuyou.fast.mobile.model.db.dao.DaoManager;
import com.torterex.kewuyou.fast.mobile.model.db.dao.ProductDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.SkuDao;
import com.torterex.kewuyou.fast.mobile.view.widget.MemberDetailDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 Pay by cash, card or a configured method. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest extends Shop {

    /** Keeps the stand-in up until the app has had the reply to each sync (the queue outlives a test). */
    @After
    public void letTheSyncsFinish() {
        // Orders that are not yet synced sit in the offline order table. Waiting for it to empty
        // makes a sync still in flight land before the next test resets or reads the server.
        waitUntil(() -> DaoManager.get().getOffLineOrderDao().queryAll().isEmpty());
    }

    /**
     * Returns only the activity; use `payScreen` where a test must later pause, destroy or hand
     * the screen a new intent.
     */
    static PayActivity toPay(MainActivity main, int... taps) {
        return payScreen(main, taps).get();
    }

    /**
     * Taps happen in the order given, so a repeated position adds the same product again (0, 0, 0
     * puts three of the first product in the cart). `setup()` creates, starts and resumes the
     * screen with the intent the pay button started.
     */
    static ActivityController<PayActivity> payScreen(MainActivity main, int... taps) {
        ListView products = main.findViewById(R.id.list_product);
        for (int position : taps) {
            // Clicks with no view, passing the position as the item id as well.
            products.performItemClick(null, position, position);
        }
        click(main, R.id.tv_goto_pay_activity);
        Intent pay = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PayActivity.class, pay).setup();
    }

    /**
     * Clicks the first pay type whose name matches exactly. If none matches, it fails with the
     * wanted name as the message.
     */
    static void pickPayType(PayActivity pay, String name) {
        GridView grid = pay.findViewById(R.id.grid_pay_type);
        // The grid gets its adapter only after the screen is up, so reading it straight after
        // setup could find none.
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
        // Reads the server's `stock_sum` as a string, so "27" and "27.0" differ; the local product
        // list stores the latter.
        return server.state().getAsJsonArray("prolist").get(i).getAsJsonObject().get("stock_sum").getAsString();
    }

    @Test
    public void cashWithDiscountAndRoundingGivesChangeSyncsTheOrderAndEmptiesTheCart() {
        // Three of product 0 make 66, so one costs 22. The expected 59 fits 66 × 0.9 = 59.4 less
        // the 0.4 typed as a fraction. Paying 50 is refused; paying 100 leaves 100 − 59 = 41 in
        // change. Stock on the server falls by the three sold, to 27.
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
        // Runs what the main screen has queued after the payment, so the cart badge and the
        // product list are checked in their refreshed state.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.tv_count).getVisibility());
        ListView products = main.findViewById(R.id.list_product);
        assertEquals("27.0", ((Product) products.getAdapter().getItem(0)).getStock_sum());
    }

    @Test
    public void aConfiguredMethodPaysTheWholeOrderAndANonPositiveDiscountIsRefused() {
        // A single product 3 makes an order of 12, which must be paid entirely by the chosen
        // method. A discount of 0 is refused the moment it is typed.
        PayActivity pay = toPay(loginToMain(), 3);
        type(pay, R.id.edt_discount, "0");
        assertEquals("折扣率不能小于等于0", toast());
        pickPayType(pay, "团购券");
        click(pay, R.id.tv_pay_action);
        waitUntil(() -> server.state().getAsJsonArray("orders").size() == 1);
        assertTrue(server.state().getAsJsonArray("orders").toString().contains("\"name\":\"团购券\",\"price\":12.0"));
    }

    /** Logs the member found by the keyword in from the payment screen (no attached entries). */
    static void member(PayActivity pay, String keyword) {
        // Opens the member login over the payment screen, searches, and taps the first result once
        // one is listed. It then waits for the login to finish and returns its result to `pay`.
        click(pay, R.id.layout_vip);
        MemberLoginActivity login = MemberLoginActivityTest.open(pay, MemberLoginActivity.class);
        type(login, R.id.edit_search, keyword);
        MemberLoginActivityTest.tapWhenListed(login, R.id.list_vip, 0);
        waitUntil(login::isFinishing);
        MemberLoginActivityTest.back(pay, login);
    }

    /** Taps a button of the dialog on top, once it is attached (ButterKnife's debounce needs that). */
    static void tapInDialog(int id) {
        // Idling first lets the dialog attach before the click; idling after runs whatever the
        // click posted.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps pay; the SMS dialog asks the stand-in for a code; types the code and confirms. */
    String payWithSmsCode(PayActivity pay, String card, boolean right) {
        // The server files each code it sends under the card number in "sms". Removing the code
        // there makes a second call wait for a freshly sent one rather than reuse the old one.
        click(pay, R.id.tv_pay_action);
        waitUntil(() -> server.state().getAsJsonObject("sms").has(card));
        String code = server.state().getAsJsonObject("sms").remove(card).getAsString();
        ShadowLooper.idleMainLooper();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit_verification_code)).setText(right ? code : "x" + code);
        tapInDialog(R.id.btn_input_confirm);
        return code;
    }

    @Test
    public void balancePayChecksTheSmsCodeTakesTheWalletAndReportsThePayment() {
        // The payment report is only seen on standard output. It is captured here, and `finally`
        // restores `System.out` even when a wait fails.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            // One product 0 costs 22, which is the amount the report and the wallet change are
            // checked against.
            PayActivity pay = toPay(loginToMain(), 0);
            member(pay, "张三");
            payWithSmsCode(pay, "VIP0001", true);
            waitUntil(pay::isFinishing);
            waitUntil(() -> out.toString().contains("消费22.00元"));
        } finally {
            System.setOut(stdout);
        }
        JsonObject zhang = server.state().getAsJsonArray("members").get(0).getAsJsonObject();
        assertEquals("178.00", zhang.get("wallet").getAsString());
        waitUntil(() -> server.state().getAsJsonArray("orders").toString().contains("余额支付"));
    }

    @Test
    public void aWrongSmsCodeAndAnOverdraftAreRefused() {
        // With the wrong code, the payment stops at the code check. Retrying with the right code
        // reaches the balance check, which fails on a 0.00 wallet, so no order ever reaches the
        // server.
        PayActivity pay = toPay(loginToMain(), 0);
        member(pay, "王五");
        payWithSmsCode(pay, "VIP0003", false);
        assertEquals("验证码错误", toast());
        payWithSmsCode(pay, "VIP0003", true);
        waitUntil(() -> "会员余额不足，当前余额0.00".equals(toast()));
        assertEquals(0, server.state().getAsJsonArray("orders").size());
    }

    static double bonus(stub.BackendServer server, int member) {
        // Reads the `bonus` field of the member at that index in the server's member list, as a
        // number.
        return server.state().getAsJsonArray("members").get(member).getAsJsonObject().get("bonus").getAsDouble();
    }

    @Test
    public void pointsAreDeductedForAMemberAndGivenBackWhenLeavingUnpaid() {
        // Product 5 is confirmed through its add dialog and product 0 is then tapped, which puts 2
        // + 22 = 24 on the bill plus 50 points. Paying before a member is logged in is refused.
        MainActivity main = loginToMain();
        ListView products = main.findViewById(R.id.list_product);
        products.performItemClick(null, 5, 5); // 可乐: 2 + 50 points instead of 5
        click(MemberLoginActivityTest.open(main, AddProDialogActivity.class), R.id.keyboard_confirm);
        ActivityController<PayActivity> screen = payScreen(main, 0);
        PayActivity pay = screen.get();
        assertEquals("消耗50.0积分", ((TextView) pay.findViewById(R.id.tv_trade_bonus)).getText().toString());
        assertEquals("24", ((TextView) pay.findViewById(R.id.tv_receivable)).getText().toString());
        click(pay, R.id.tv_pay_action);
        assertEquals("抵扣积分需先登录会员", toast());

        member(pay, "张三"); // 1500 points; up to half of 27 may be paid with them, 100 a yuan
        // Confirming the alert shown after login brings the member's points on the server down
        // from 1500 to 200 and the amount to pay down to 11. Turning the deduction off from the
        // points row raises the amount to 14.
        tapInDialog(R.id.tv_confirm_alert);
        waitUntil(() -> bonus(server, 0) == 200);
        waitUntil(() -> "11".equals(((TextView) pay.findViewById(R.id.edt_real_in_money)).getText().toString()));
        click(pay, R.id.rl_trade_bonus);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("14", ((TextView) pay.findViewById(R.id.edt_real_in_money)).getText().toString());

        click(pay, R.id.iv_back);
        // Drives the screen through pause, stop and destroy by hand, since the test controls the
        // lifecycle. The points go back to 1500 only once the screen is left unpaid.
        screen.pause().stop().destroy();
        waitUntil(() -> bonus(server, 0) == 1500);
    }

    @Test
    public void aPartnerShopPaysFromTheMembersNfcCard() {
        // Turning on the partner-shop flag in the shop configuration and posing as the NFC
        // terminal routes payment through a card read.
        server.state().getAsJsonObject("shop_conf").addProperty("boting_shop_enable", "Y");
        MemberLoginActivityTest.sunmiTerminal();
        ActivityController<PayActivity> screen = payScreen(loginToMain(), 0);
        click(screen.get(), R.id.tv_pay_action); // 合作会员 is the method picked
        ShadowLooper.idleMainLooper();
        // The card is handed to the screen that is already running, as a new intent.
        screen.newIntent(MemberLoginActivityTest.card(0x04, 0xA1, 0xB2, 0xC3)); // read as 77705923
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MemberDetailDialog);
        assertEquals("赵六", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name_member)).getText().toString());
        tapInDialog(R.id.tv_confirm_alert);
        waitUntil(screen.get()::isFinishing);
        // The member at index 3 pays the 22 order from their wallet, and the order records the
        // partner method at 22.0.
        assertEquals("478.00", server.state().getAsJsonArray("members").get(3).getAsJsonObject().get("wallet").getAsString());
        waitUntil(() -> server.state().getAsJsonArray("orders").toString().contains("\"name\":\"柏庭会员\",\"price\":22.0"));
    }

    @Test
    public void anOrderTheServerRefusedStaysQueuedAndIsSentAtHandOver() throws Exception {
        MainActivity main = loginToMain();
        PayActivity pay = toPay(main, 0);
        // The current session is kept so it can be put back once the refused sync is seen.
        Object session = SPUtils.get("sessionid", "");
        SPUtils.put("sessionid", "expired"); // the stand-in refuses the sync
        click(pay, R.id.tv_pay_action);
        waitUntil(pay::isFinishing);
        waitUntil(() -> server.state().getAsJsonArray("refused").toString().contains("synchroOrder"));
        // Putting the session back before handover lets the queued order sync there.
        SPUtils.put("sessionid", session);
        assertEquals(1, DaoManager.get().getOffLineOrderDao().queryAll().size());
        assertEquals(0, server.state().getAsJsonArray("orders").size());

        HandOverActivity hand = Robolectric.buildActivity(HandOverActivity.class).setup().get();
        waitUntil(() -> {
            // Each round runs a second of delayed main-looper work, so the handover's sync and its
            // toast can happen.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return "订单同步完成".equals(toast());
        });
        assertEquals(1, server.state().getAsJsonArray("orders").size());
        assertEquals(0, DaoManager.get().getOffLineOrderDao().queryAll().size());
        waitUntil(() -> "1".equals(((TextView) hand.findViewById(R.id.tv_order_count)).getText().toString())); // reloaded
    }

    @Test
    public void aStyledSaleLowersTheStylesStockAndLeavesTheProductsSum() {
        loginToMain();
        // An order of 2 of style 51 of product 105 is built directly and applied through
        // `updateStockSum`. The style's stock falls from 20 to 18, while the product's `stock_sum`
        // stays 35.
        Order order = new Order();
        OrderPro cup = new OrderPro();
        cup.proid = "105"; // 奶茶 中杯 (20 of 35)
        cup.style_id = "51";
        cup.num = 2;
        order.prolist.add(cup);
        new SkuDao().updateStockSum(order);
        for (Product product : new ProductDao().queryAllProduct()) {
            if (product.getProid().equals("105")) {
                assertEquals("35", product.getStock_sum());
                assertEquals("18.0", product.getStyle_list().iterator().next().getStock_sum());
            }
        }
    }
}
