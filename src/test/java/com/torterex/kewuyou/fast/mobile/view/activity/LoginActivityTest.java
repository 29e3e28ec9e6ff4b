/*
 * Covers logging in from LoginActivity. Success opens the main screen titled with the shop and
 * stores a session id. The remember box decides whether the password is refilled next time, a
 * wrong password shows the server's message, and an empty password is stopped before any screen
 * starts. The login(...) helper returns the intent the screen started, or null when none was.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.content.Intent;
import android.widget.TextView;

import cn.refactor.library.SmoothCheckBox;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.Shop;
import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J1 Login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends Shop {

    @Test
    public void loginOpensTheMainScreenTitledWithTheShopAndRemembersThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ticks remember before logging in so the next login screen refills shop id and password.
        click(login, R.id.ll_remember);
        Intent main = login(login, SHOP_ID, PHONE, PASSWORD);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(((String) SPUtils.get("sessionid", "")).isEmpty());
        MainActivity shown = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("好味快餐", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PASSWORD, ((TextView) next.findViewById(R.id.et_password)).getText().toString());
        assertEquals(SHOP_ID, ((TextView) next.findViewById(R.id.et_shop_id)).getText().toString());

        click(next, R.id.ll_remember); // unticked: the password is forgotten
        login(next, SHOP_ID, PHONE, PASSWORD);
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new screen after the unticked login shows an empty password and an unticked box.
        assertEquals("", ((TextView) third.findViewById(R.id.et_password)).getText().toString());
        assertFalse(((SmoothCheckBox) third.findViewById(R.id.cb_remember)).isChecked());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Null means no screen was started; the toast carries the server's text.
        assertNull(login(login, SHOP_ID, PHONE, "000000"));
        assertEquals("密码错误", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyFieldIsRefusedWithoutARequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only shop id and phone are typed, leaving the password empty.
        type(login, R.id.et_shop_id, SHOP_ID);
        type(login, R.id.et_tel, PHONE);
        click(login, R.id.bt_login);
        assertEquals("用户名和密码不能为空", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // No session id was stored, so no login went through.
        assertEquals("", SPUtils.get("sessionid", ""));
    }
}
