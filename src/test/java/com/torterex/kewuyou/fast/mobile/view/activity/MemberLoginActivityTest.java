/*
 * Logs a member in from the payment screen, once by name search and an entry pick and once by an
 * NFC card. Static helpers follow the started screen, feed each child's result back to its parent
 * as the platform would, and tap list rows once their data has arrived. The NFC test first makes
 * the device look like one with the scanner package so the card path is active.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.nfc.NfcAdapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J12 Member login by search, J18 by NFC card. */
@RunWith(RobolectricTestRunner.class)
public class MemberLoginActivityTest extends Shop {

    /** Opens the screen the parent started and answers it. */
    static <T extends Activity> T open(Activity parent, Class<T> type) {
        // Unlike CatalogueTest.next there is no null check, so a missing start fails inside
        // getComponent.
        Intent next = shadowOf(parent).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Hands the child's result back to the parent that started it. */
    static void back(Activity parent, Activity child) {
        // Sends the child's own intent, result code and result data to the parent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void tapWhenListed(Activity activity, int listId, int position) {
        AdapterView<?> list = activity.findViewById(listId);
        // Lists fill asynchronously, so this waits until the row exists. The clicked view is null,
        // so the handler must work from the position alone.
        waitUntil(() -> list.getAdapter().getCount() > position);
        list.performItemClick(null, position, position);
    }

    @Test
    public void searchPicksAMemberAndAnAttachedEntryShownOnPayment() {
        PayActivity pay = PayActivityTest.toPay(loginToMain(), 0);
        click(pay, R.id.layout_vip);
        MemberLoginActivity login = open(pay, MemberLoginActivity.class);
        type(login, R.id.edit_search, "李");
        tapWhenListed(login, R.id.list_vip, 0);
        // The entry list starts only after the member's data is back, so the test waits for it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        CarListActivity cars = open(login, CarListActivity.class);
        tapWhenListed(cars, R.id.gv_car, 1);
        // Results go back innermost first: the member screen gets the entry before its own result
        // reaches payment, which then shows name, entry and balance.
        back(login, cars);
        back(pay, login);
        assertEquals("李四(粤B67890)", ((TextView) pay.findViewById(R.id.tv_vip_name)).getText().toString());
        assertEquals("20.00", ((TextView) pay.findViewById(R.id.tv_vip_balance)).getText().toString());
    }

    /** Makes App.isSupportSunmiScanner() true, as on the shop's terminal; NFC goes with it. */
    static void sunmiTerminal() {
        PackageInfo scanner = new PackageInfo();
        scanner.packageName = "com.sunmi.scanner";
        // Installs a package info under the scanner's package name into the test package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(scanner);
    }

    /** The intent a tapped NFC card delivers to the activity. */
    static Intent card(int... id) {
        byte[] bytes = new byte[id.length];
        for (int i = 0; i < id.length; i++) {
            // Each int is cast to a byte, so values over 0x7F wrap negative, e.g. 0xFF becomes -1.
            bytes[i] = (byte) id[i];
        }
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, bytes);
    }

    @Test
    public void anNfcCardLogsItsMemberIn() {
        sunmiTerminal();
        PayActivity pay = PayActivityTest.toPay(loginToMain(), 0);
        click(pay, R.id.layout_vip);
        ActivityController<MemberLoginActivity> login = Robolectric.buildActivity(MemberLoginActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup();
        // A card with an empty id gets the cannot-read toast and no login.
        login.newIntent(card());
        assertEquals("读不到卡号", toast());
        login.newIntent(card(0x23, 0x59, 0x70, 0x77)); // read low byte first, in hex: 77705923
        // The member screen finishes on its own once the card's member is found, and its result is
        // then passed back to payment.
        waitUntil(() -> login.get().isFinishing());
        back(pay, login.get());
        assertEquals("赵六", ((TextView) pay.findViewById(R.id.tv_vip_name)).getText().toString());
    }
}
