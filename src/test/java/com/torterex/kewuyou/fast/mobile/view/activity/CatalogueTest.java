/*
 * Checks the catalogue as loaded into local tables and shown on the main screen, plus adding and
 * removing products by tap, dialog and minus button. It also holds static helpers that CartTest
 * reuses: reading labels, building fresh rows from a list's adapter, tapping, pressing minus,
 * following started activities and dumping the cart table as one string. The clicking helpers idle
 * the main looper afterwards so the activity's posted updates land before the next read. Some
 * tests rewrite the server's state and rebuild main from its old intent so it loads again.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.Shop;
import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;
import com.torterex.kewuyou.fast.mobile.model.bean.Cate;
import com.torterex.kewuyou.fast.mobile.model.bean.ShoppingCart;
import com.torterex.kewuyou.fast.mobile.model.db.dao.FlavorDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.ShoppingCartDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.SkuDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.StyleListDao;

import androidx.test.platform.app.InstrumentationRegistry;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 catalogue, J4 browse, J5 add by tap, J6 take away on the main screen, J10 line edit. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends Shop {
    /**
     * Null until login returns; close() tolerates null.
     */
    private MainActivity main;

    /** Leaves the main screen as Android would, so it hears no later test's events. */
    @After
    public void closeMain() {
        close(main);
    }

    static void close(Activity activity) {
        if (activity != null) {
            // Runs the activity's own onPause and then onDestroy through the instrumentation, in
            // lifecycle order.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        // With no convertView the adapter builds a new row on each call, reflecting its current
        // data rather than an on-screen view. Reuse is tested separately by passing a row back in.
        return list.getAdapter().getView(position, null, list);
    }

    static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static void tap(ListView list, int position) {
        // The clicked view is a detached fresh row and the id equals the position. The looper is
        // idled so any work the click posts has run before the caller checks.
        list.performItemClick(row(list, position), position, position);
        ShadowLooper.idleMainLooper();
    }

    static void minus(ListView list, int position) {
        // Works on a detached row because the adapter wires the minus button while building the
        // row.
        row(list, position).findViewById(R.id.layout_minus).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the screen the activity started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the newest started intent, so calling twice for one start fails the not-null
        // check.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, giving the screen in the state a user would see.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** "name(style) num total" of each cart line. */
    static String cart() {
        StringBuilder s = new StringBuilder();
        // One entry per row, in the order the DAO returns them; an empty table yields "".
        for (ShoppingCart c : new ShoppingCartDao().queryAll()) {
            // The style is added in parentheses only when not empty, and the suffix marks a line
            // taken by points exchange. The number after the count is the unit price, e.g. two
            // rice at 22 read "鸡腿饭 2 22;" while the screen totals ¥44.0.
            s.append(c.getName()).append(android.text.TextUtils.isEmpty(c.getStyle_name()) ? "" : "(" + c.getStyle_name() + ")")
                    .append(' ').append(c.getNum()).append(' ').append(c.getPrice()).append(c.use_trade ? " 换购" : "").append(';');
        }
        return s.toString();
    }

    static void pickStyle(AddProDialogActivity dialog, int position) {
        RecyclerView styles = dialog.findViewById(R.id.recycler_style);
        // Needs the style list laid out; an unbound position gives a null holder and the call
        // throws.
        styles.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void catalogueLoadsIntoTablesAndShowsWithPriceAndStock() {
        main = loginToMain();
        ListView cates = main.findViewById(R.id.list_category);
        ListView products = main.findViewById(R.id.list_product);
        // After login there are 3 categories and 6 products, and the tables hold 7 SKUs, 2 styles
        // and 2 flavors. Row 4's price carries its unit and row 5 shows its exchange offer.
        assertEquals(3, cates.getAdapter().getCount());
        assertEquals("饮品", rowText(cates, 2, R.id.tv_category_name));
        assertEquals(6, products.getAdapter().getCount());
        assertEquals("鸡腿饭", rowText(products, 0, R.id.tv_product_name));
        assertEquals("¥12/杯", rowText(products, 4, R.id.tv_product_price));
        assertEquals("￥2+50积分换购", rowText(products, 5, R.id.tv_bonus_trade));
        assertEquals(7, new SkuDao().queryAll().size());
        assertEquals(2, new StyleListDao().queryAll().size());
        assertEquals(2, new FlavorDao().queryAll().size());

        // Gives product 2 a stock of 3 and each of product 4's styles a stock of 2, then rebuilds
        // main from its old intent so it loads again.
        server.state().getAsJsonArray("prolist").get(2).getAsJsonObject().addProperty("stock_sum", "3");
        for (JsonElement style : server.state().getAsJsonArray("prolist").get(4).getAsJsonObject().getAsJsonArray("style_list")) {
            style.getAsJsonObject().addProperty("stock_sum", "2"); // 奶茶: 4 left in all
        }
        close(main);
        main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        ListView list = main.findViewById(R.id.list_product);
        // The reload is asynchronous, so the test waits for the adapter before reading rows.
        waitUntil(() -> list.getAdapter() != null);
        // Stock is shown as a decimal, 3 becoming 3.0.
        assertEquals("（剩余3.0）", rowText(list, 2, R.id.tv_surplus_product));
        View reused = list.getAdapter().getView(4, row(list, 2), list); // 奶茶 (styles: no count shown) scrolled into that row
        assertEquals(View.GONE, reused.findViewById(R.id.tv_surplus_product).getVisibility());
    }

    @Test
    public void pricesAddUpWhereTheDecimalSeparatorIsAComma() {
        Locale locale = Locale.getDefault();
        // German formats decimals with a comma. Restoring the locale in finally keeps later tests
        // from running under it.
        Locale.setDefault(Locale.GERMANY);
        try {
            main = loginToMain();
            ListView products = main.findViewById(R.id.list_product);
            tap(products, 0);
            tap(products, 0);
            assertEquals("鸡腿饭 2 22;", cart());
            // 2 × 22 must still show ¥44.0 with a dot under German defaults.
            assertEquals("¥44.0", text(main, R.id.tv_real_price));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void anErrorReplyShowsItsMessage() {
        main = loginToMain();
        // A session id the server does not know makes the reloaded main's request fail, and the
        // error reply's own message must come up as a toast.
        SPUtils.put("sessionid", "expired");
        close(main);
        main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        waitUntil(() -> "登录已失效，请重新登录".equals(toast()));
    }

    @Test
    public void categoryTapMovesTheProductsAndScrollingMovesTheHighlight() {
        main = loginToMain();
        ListView cates = main.findViewById(R.id.list_category);
        ListView products = main.findViewById(R.id.list_product);
        tap(cates, 2);
        assertEquals(4, products.getSelectedItemPosition()); // 奶茶, first of 饮品, scrolled into view
        assertTrue(products.getFirstVisiblePosition() > 0);
        assertTrue(((Cate) cates.getAdapter().getItem(2)).isChecked());

        // Replays a user drag on the list's own scroll listener: touch-scroll state first, then 3
        // rows shown from position 2 out of 6.
        AbsListView.OnScrollListener scroll = shadowOf(products).getOnScrollListener();
        scroll.onScrollStateChanged(products, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        scroll.onScroll(products, 2, 3, 6);
        // Product 2 lies in category 1, so the highlight moves there and off category 2.
        assertTrue(((Cate) cates.getAdapter().getItem(1)).isChecked());
        assertFalse(((Cate) cates.getAdapter().getItem(2)).isChecked());
    }

    @Test
    public void tapAddsPlainProductsAtOnceAndOthersThroughTheDialog() {
        main = loginToMain();
        ListView products = main.findViewById(R.id.list_product);
        // A product with no options goes straight in: two taps give 2 units and 2 × 22 = ¥44.0.
        tap(products, 0);
        tap(products, 0);
        assertEquals("2", text(main, R.id.tv_count));
        assertEquals("¥44.0", text(main, R.id.tv_real_price));
        assertEquals("2", rowText(products, 0, R.id.tv_product_count));

        tap(products, 4); // 奶茶: style, keypad count, then +
        AddProDialogActivity dialog = next(main, AddProDialogActivity.class);
        // Picks style 1 and keys 3, then + makes 4, and 4 × 15 = 60.0 shows before confirming.
        pickStyle(dialog, 1);
        click(dialog, R.id.tv_three);
        click(dialog, R.id.btn_add);
        assertEquals("4", text(dialog, R.id.tv_count));
        assertEquals("60.0", text(dialog, R.id.tv_real_price));
        click(dialog, R.id.keyboard_confirm);
        // Passes the dialog's intent back to main with result code 5.
        shadowOf(main).receiveResult(dialog.getIntent(), 5, null);
        close(dialog);
        assertFalse(EventBus.getDefault().isRegistered(dialog)); // a closed dialog hears no later count

        tap(products, 2); // 卤味拼盘: price may be changed, after a keypad count
        dialog = next(main, AddProDialogActivity.class);
        // Keys 3 as the count, switches to the price field and keys 2 then 5, so 3 × 25 = 75.0.
        // Back on the count, keying 1 then minus reaches 0, and + makes 1 for the line.
        click(dialog, R.id.tv_three);
        click(dialog, R.id.tv_price);
        click(dialog, R.id.tv_two);
        click(dialog, R.id.tv_five);
        assertEquals("25 75.0", text(dialog, R.id.tv_price) + " " + text(dialog, R.id.tv_real_price));
        click(dialog, R.id.tv_count);
        click(dialog, R.id.tv_one);
        click(dialog, R.id.btn_minus);
        assertEquals("0", text(dialog, R.id.tv_count));
        click(dialog, R.id.btn_add);
        click(dialog, R.id.keyboard_confirm);
        shadowOf(main).receiveResult(dialog.getIntent(), 5, null);

        tap(products, 5); // 可乐 taken with the points exchange
        dialog = next(main, AddProDialogActivity.class);
        click(dialog, R.id.btn_add);
        click(dialog, R.id.keyboard_confirm);

        // 9 units is 2 + 4 + 1 + 2. The total ¥133.0 equals 44 + 60 + 25 + 4, which fits the two
        // exchanged units being charged 2 each, the cash part of their exchange label, not their
        // unit price 5.
        assertEquals("鸡腿饭 2 22;奶茶(大杯) 4 15;卤味拼盘 1 25;可乐 2 5 换购;", cart());
        assertEquals("9", text(main, R.id.tv_count));
        assertEquals("¥133.0", text(main, R.id.tv_real_price));
    }

    @Test
    public void minusOnAProductRowLowersThenRemovesTheLine() {
        main = loginToMain();
        ListView products = main.findViewById(R.id.list_product);
        tap(products, 3);
        tap(products, 3);
        // Two taps then minus leave one unit at ¥12.0. A second minus deletes the line, hides
        // main's count badge and makes the row's minus button invisible while keeping its space.
        minus(products, 3);
        assertEquals("炸鸡翅 1 12;", cart());
        assertEquals("¥12.0", text(main, R.id.tv_real_price));
        minus(products, 3);
        assertEquals("", cart());
        assertEquals(View.GONE, main.findViewById(R.id.tv_count).getVisibility());
        assertEquals(View.INVISIBLE, row(products, 3).findViewById(R.id.layout_minus).getVisibility());
    }
}
