package com.lanlarel.huangHeSurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.view.activity.LoginActivity;
import com.lanlarel.huangHeSurvey.view.activity.MainActitivty;
import com.lanlarel.huangHeSurvey.vo.entity.ImageAttributes;
import com.lanlarel.huangHeSurvey.vo.entity.User;

import java.util.function.BooleanSupplier;

import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Test helper: runs the backend stand-in (stubs/server) on the proxy port every test is given
 * (http.proxyPort), so the app's requests to the address in its code arrive there, and waits for
 * the app's answers on the main looper.
 */
public final class Backend {
    private static BackendServer server;
    /** The proxy port every test is given, where the backend listens. */
    private static final String PORT = System.getProperty("http.proxyPort");
    /** The Application of the test that last restarted the backend. */
    private static Application app;

    /** Starts the backend afresh from its seed data, so each test begins from the same state. */
    public static void restart() throws Exception {
        if (server != null) server.stop();
        if (app != RuntimeEnvironment.getApplication()) {
            settle();
            app = RuntimeEnvironment.getApplication();
        }
        server = BackendServer.start(Integer.parseInt(PORT));
    }

    /**
     * Runs the tap offline (the app's requests go to a closed port and fail, while the backend keeps its state)
     * and waits for the toast of the failure.
     */
    public static void offline(Runnable tap) throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        System.setProperty("http.proxyPort", "1");
        try {
            tap.run();
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            System.setProperty("http.proxyPort", PORT);
        }
    }

    /**
     * At the start of a test: lets the requests an earlier test left running end (its backend is
     * gone, so they fail or their answers arrive) and their callbacks run, then undoes what those
     * stored, so the test begins as the fresh install Robolectric gave it.
     */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) { // xUtils idle, three looks running
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            boolean busy = Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().startsWith("xTID") && t.getState() != Thread.State.WAITING);
            quiet = busy ? 0 : quiet + 1;
        }
        shadowOf(Looper.getMainLooper()).idle();
        DataSupport.deleteAll(User.class);
        DataSupport.deleteAll(ImageAttributes.class);
        SharePreferenceUtil.getUserPreference(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    /** The check code the backend last "sent" to this phone. */
    public static String lastCode(String telNo) {
        return server.lastCode(telNo);
    }

    /**
     * Signs in through LoginActivity as a user does and waits until the main screen is opened;
     * returns the login screen.
     */
    public static Activity signIn(String phone, String password) throws InterruptedException {
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phoneNumber)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        shadowOf(login).clearNextStartedActivities(); // kept app-wide: a main screen an earlier sign-in opened is not this one
        login.findViewById(R.id.login_submit).performClick();
        waitUntil(() -> {
            Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActitivty.class.getName());
        });
        return login;
    }

    /** Opens the screen the activity last started, as the system would. */
    public static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Whether anything the app logged under the tag holds the text. */
    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(entry -> entry.msg.contains(text));
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the condition holds, failing after 15 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for the app");
    }
}
