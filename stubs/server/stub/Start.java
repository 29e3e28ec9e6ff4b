package stub;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric (its host here) against the backend stand-in. Starts
 * BackendServer, points the `server_url` setting at it, launches the manifest's launcher activity
 * and prints what the screen shows. With -Dlogin=shopid,phone,password it also logs in and prints
 * the next screen.
 */
public class Start {
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            BackendServer server = BackendServer.start();
            SPUtils.put("server_url", server.url());
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup();
            show(controller.get());
            String login = System.getProperty("login", "");
            if (!login.isEmpty()) {
                String[] fields = login.split(",");
                Activity activity = controller.get();
                int[] ids = {activity.getResources().getIdentifier("et_shop_id", "id", pkg),
                        activity.getResources().getIdentifier("et_tel", "id", pkg),
                        activity.getResources().getIdentifier("et_password", "id", pkg)};
                for (int i = 0; i < ids.length; i++) {
                    ((TextView) activity.findViewById(ids[i])).setText(fields[i]);
                }
                activity.findViewById(activity.getResources().getIdentifier("bt_login", "id", pkg)).performClick();
                Intent next = null;
                for (int i = 0; i < 100 && next == null; i++) {
                    Thread.sleep(50);
                    ShadowLooper.idleMainLooper();
                    next = shadowOf(activity).getNextStartedActivity();
                    if (ShadowToast.getTextOfLatestToast() != null) {
                        break;
                    }
                }
                if (next == null) {
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                } else {
                    Class<? extends Activity> nextCls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    Activity shown = Robolectric.buildActivity(nextCls, next).setup().get();
                    for (int i = 0; i < 20; i++) {
                        Thread.sleep(50);
                        ShadowLooper.idleMainLooper();
                    }
                    show(shown);
                }
            }
            server.stop();
        }

        private static void show(Activity activity) {
            System.out.println("== " + activity.getClass().getSimpleName() + " ==");
            print(activity.getWindow().getDecorView());
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String shown = text.getText().length() > 0 ? text.getText().toString()
                        : text.getHint() == null ? "" : "(" + text.getHint() + ")";
                if (!shown.isEmpty()) {
                    System.out.println(view.getClass().getSimpleName() + ": " + shown);
                }
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i));
                }
            }
        }
    }
}
