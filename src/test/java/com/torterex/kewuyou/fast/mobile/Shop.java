package com.torterex.kewuyou.fast.mobile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;
import com.torterex.kewuyou.fast.mobile.view.activity.LoginActivity;
import com.torterex.kewuyou.fast.mobile.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.torterex.kewuyou.fast.mobile.model.bean.MenuBean;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.Printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import stub.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the backend stand-in in-process, the setting pointed at it, and a user's steps. */
public abstract class Shop {
    public static final String SHOP_ID = "8001", PHONE = "13900000000", PASSWORD = "123456";
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        SPUtils.put("server_url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies come from OkHttp's threads). */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** The text of the latest toast (MyToast's or a plain one), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife's debounce lets the next click through
    }

    /** Types the credentials on the launcher screen and taps login; answers the started intent. */
    public static Intent login(LoginActivity login, String shopId, String phone, String password) {
        type(login, R.id.et_shop_id, shopId);
        type(login, R.id.et_tel, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.bt_login);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || toast() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in as a user does and opens the main screen it leads to, with its catalogue loaded. */
    public static MainActivity loginToMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent main = login(login, SHOP_ID, PHONE, PASSWORD);
        assertNotNull(main);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ListView products = activity.findViewById(R.id.list_product);
        waitUntil(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
        return activity;
    }

    private static int sinks;

    /** Saves an auto network printer of the note type; what it is sent lands in the returned buffer. */
    public static ByteArrayOutputStream netPrinter(String noteType) throws IOException {
        ServerSocket sink = new ServerSocket(0, 5, InetAddress.getByName("127.0.5." + ++sinks));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Thread thread = new Thread(() -> {
            byte[] b = new byte[4096];
            while (true) {
                try (Socket c = sink.accept(); InputStream in = c.getInputStream()) {
                    for (int n; (n = in.read(b)) > 0; ) {
                        bytes.write(b, 0, n);
                    }
                } catch (IOException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        Printer printer = Printer.getDefaultPrint("网络");
        printer.notetype = noteType;
        printer.ip = sink.getInetAddress().getHostAddress();
        printer.port = String.valueOf(sink.getLocalPort());
        new PrinterDao().add(printer);
        return bytes;
    }

    /** Taps the main menu's item with the given id; answers the started intent. */
    public static Intent openMenu(MainActivity main, int id) {
        GridView menu = main.findViewById(R.id.grid_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuBean) menu.getItemAtPosition(i)).getId() == id) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }
}
