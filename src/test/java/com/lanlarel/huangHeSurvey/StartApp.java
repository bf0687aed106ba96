/*
 * Drives the app from its launcher screen through each screen it opens, one at a time. The start
 * method builds a screen, and show idles the main looper and saves a numbered PNG of it. The loop
 * then takes the intent that screen started and builds the next activity from it. The screen
 * counter is the only state the two methods share, so files are numbered in the order the screens
 * appeared. The loop acts on the guide and the login screen to move on, and stops at the first
 * other screen or when a screen starts nothing.
 */
package com.lanlarel.huangHeSurvey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.lanlarel.huangHeSurvey.view.activity.LoginActivity;
import com.lanlarel.huangHeSurvey.view.activity.ShowViewActivity;
import com.lanlarel.huangHeSurvey.view.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -B test -Dtest=StartApp [-Dphone=… -Dpassword=…]): starts the
 * backend stand-in, launches StartActivity as the launcher does, follows the screens the app opens
 * (skipping the guide, signing in when a phone and password are given) and saves a PNG of each
 * screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Pre-incremented in show, so the first file is 1-StartActivity.png and the numbers rise with
     * each screen shown.
     */
    private int screen = 0;

    @Test
    public void start() throws Exception {
        Backend.restart();
        // The login screen is filled in only when both properties are set; with either one
        // missing, the run stops at Login.
        String phone = System.getProperty("phone");
        String password = System.getProperty("password");
        // visible() attaches the window, so the decor view has a laid-out size when show draws it.
        Activity current = show(Robolectric.buildActivity(StartActivity.class).setup().visible().get());
        // Left only through one of the two returns below.
        while (true) {
            final Activity shown = current;
            Intent next;
            try {
                // Peeking leaves the intent queued for the next line to take. When waitUntil gives
                // up it throws AssertionError, which here means the screen opened nothing more.
                Backend.waitUntil(() -> shadowOf(shown).peekNextStartedActivity() != null);
                next = shadowOf(shown).getNextStartedActivity();
            } catch (AssertionError nothingOpened) {
                return;
            }
            // The class comes from the intent's component name, and the intent itself is passed on
            // so its extras reach the new screen.
            current = show(Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get());
            // On the guide, the skip button is clicked, so the next pass waits for the screen it
            // opens.
            if (current instanceof ShowViewActivity) {
                current.findViewById(R.id.show_view_out).performClick();
            } else if (current instanceof LoginActivity && phone != null && password != null) {
                ((EditText) current.findViewById(R.id.login_phoneNumber)).setText(phone);
                ((EditText) current.findViewById(R.id.login_password)).setText(password);
                // After submitting, the loop goes round and waits for whatever the login screen
                // opens next.
                current.findViewById(R.id.login_submit).performClick();
            } else if (!(current instanceof StartActivity)) {
                // Any other screen ends the run once its screenshot is saved, such as the main
                // screen or Login without credentials.
                return;
            }
        }
    }

    /** Lets the screen load for a moment, then saves it as target/screens/N-Name.png. */
    private Activity show(Activity activity) throws Exception {
        // About 40 passes of idling, 50 ms apart, give asynchronous loads time to post their
        // results before the screen is drawn.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // The configured screen is 360x640 dp at xhdpi, i.e. 720x1280 pixels. The bitmap takes
        // whatever size layout gave the decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir,
                ++screen + "-" + activity.getClass().getSimpleName() + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + screen + ": " + activity.getClass().getSimpleName());
        return activity;
    }
}
