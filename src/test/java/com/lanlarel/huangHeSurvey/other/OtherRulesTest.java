/*
 * Robolectric tests of the edge rules behind the same flows: date limits and an empty period on
 * the performance screen, the keys each OCR bridge returns, backing out of a scan, getUser with
 * nobody signed in, the task helper without a network, and APK backup over an old copy or for a
 * missing package. It reuses OtherJobsTest's static helpers, so their behaviour matters here too.
 * Each test starts from Backend.restart().
 */
package com.lanlarel.huangHeSurvey.other;

import static com.lanlarel.huangHeSurvey.other.OtherJobsTest.daysFromNow;
import static com.lanlarel.huangHeSurvey.other.OtherJobsTest.nextToast;
import static com.lanlarel.huangHeSurvey.other.OtherJobsTest.pickDay;
import static com.lanlarel.huangHeSurvey.other.OtherJobsTest.scan;
import static com.lanlarel.huangHeSurvey.Backend.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.webkit.WebView;
import android.view.View;

import com.dodola.patcher.utils.ApkInfoTool;
import com.dodola.patcher.utils.YouHttpTask;
import com.lanlarel.huangHeSurvey.Backend;
import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.interfaces.WebjsInterface;
import com.lanlarel.huangHeSurvey.view.activity.MygradActivity;
import com.lanlarel.huangHeSurvey.view.activity.WebShowActivity;
import com.lanlarel.ocr.backcard.bankcode.NewBackOcrActivity;
import com.lanlarel.ocr.dl.NewDLOcrActivity;
import com.lanlarel.ocr.plate.PLCardActivity;
import com.lanlarel.ocr.sid.NewSIDOcrActivity;
import com.lanlarel.ocr.vin.vincode.NewVinOcrActivity;
import com.lanlarel.ocr.vl.NewVLOcrActivity;
import com.lanlarel.utils.DateUtil;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The rules the performance, message, OCR and helper jobs rest on: date limits, empty periods, every OCR bridge, no network, backups. */
@RunWith(RobolectricTestRunner.class)
public class OtherRulesTest {

    @Before
    public void setUp() throws Exception {
        // Same reset as in OtherJobsTest: the amounts asserted below assume the backend's starting
        // state.
        Backend.restart();
    }

    /** Chosen dates: an end of today is allowed, a start after the end is refused by the server, an empty period hides the top three. */
    @Test
    public void chosenDates() throws Exception {
        Backend.signIn("13800000001", "abc123");
        // The screen is opened directly; its first answer, the week total, is awaited before
        // switching so it is not mixed up with the switch's answer.
        MygradActivity grade = Robolectric.buildActivity(MygradActivity.class).setup().get();
        Backend.waitUntil(() -> text(grade, R.id.grade_detail_grade_all).equals("5150元"));
        grade.findViewById(R.id.grade_switch_free).performClick();
        Backend.waitUntil(() -> text(grade, R.id.grade_detail_grade_all).equals("10000元"));

        pickDay(grade.findViewById(R.id.my_grade_detail_time_end), daysFromNow(0));
        // The expected text is built with DateUtil.getTime, so the check follows the app's own
        // date format.
        assertEquals(DateUtil.getTime(daysFromNow(0).getTime()), text(grade, R.id.my_grade_detail_time_end));

        int toasts = ShadowToast.shownToastCount();
        // With the end set to today, a start of tomorrow is refused with this message and the
        // total keeps its all-time figure.
        pickDay(grade.findViewById(R.id.my_grade_detail_time_start), daysFromNow(1));
        assertEquals("起期不能晚于止期", nextToast(toasts));
        assertEquals("10000元", text(grade, R.id.grade_detail_grade_all));

        pickDay(grade.findViewById(R.id.my_grade_detail_time_start), daysFromNow(0));
        // Start and end both today give an empty window: zero amount and count, yet rank 1, since
        // no salesperson is ahead.
        Backend.waitUntil(() -> text(grade, R.id.grade_detail_grade_all).equals("0元"));
        assertEquals("共0单", text(grade, R.id.grade_detail_grade));
        assertEquals("第1名", text(grade, R.id.grade_detail_paiming));
        // With no policy written in the window, the top-list block and the second row are hidden.
        assertEquals(View.GONE, grade.findViewById(R.id.my_grade_detail_queen_all).getVisibility());
        assertEquals(View.GONE, grade.findViewById(R.id.secound_layout).getVisibility());
    }

    /** Each of the six bridges opens its own OCR screen (told by the keys it reads) and returns them all; backing out returns "". */
    @Test
    public void everyOcrBridge() throws Exception {
        // Nobody signs in during this test, which is why getUser returns an empty string at the
        // end.
        WebShowActivity web = Robolectric.buildActivity(WebShowActivity.class).setup().get();
        Object[][] bridges = {
                {(Callable<String>) web::toNewDLOcrActivity, NewDLOcrActivity.class, new String[]{"nsName", "nsIDNum", "nsDriveClass"}},
                {(Callable<String>) web::toNewSIDOcrActivity, NewSIDOcrActivity.class, new String[]{"nsName", "nsAddress", "nsIDNum"}},
                {(Callable<String>) web::toNewVLOcrActivity, NewVLOcrActivity.class,
                        new String[]{"nsPlateNo", "nsVIN", "nsEngineNo", "nsModel", "nsRegisterDate"}},
                {(Callable<String>) web::toPLCardActivity, PLCardActivity.class, new String[]{"nsPlateNo"}},
                {(Callable<String>) web::toNewBackOcrActivity, NewBackOcrActivity.class, new String[]{"nsCardNo"}},
                {(Callable<String>) web::toNewVinOcrActivity, NewVinOcrActivity.class, new String[]{"nsVIN"}},
        };
        // For each bridge the values are v0, v1 and so on in key order, so the expected map pairs
        // the i-th key with the i-th EditText on that screen.
        for (Object[] bridge : bridges) {
            String[] keys = (String[]) bridge[2];
            String[] values = new String[keys.length];
            for (int i = 0; i < keys.length; i++) values[i] = "v" + i;
            @SuppressWarnings("unchecked")
            Map<String, String> fields = new TreeMap<>(new Gson().fromJson(
                    scan(web, (Callable<String>) bridge[0], (Class<? extends Activity>) bridge[1], values), Map.class));
            Map<String, String> expected = new TreeMap<>();
            for (int i = 0; i < keys.length; i++) expected.put(keys[i], values[i]);
            assertEquals(expected, fields);
        }

        // The user backs out of the scan: the page gets "".
        FutureTask<String> call = new FutureTask<>(web::toPLCardActivity);
        Thread script = new Thread(call);
        script.setDaemon(true);
        script.start();
        Backend.waitUntil(() -> shadowOf(web).peekNextStartedActivityForResult() != null
                && script.getState() == Thread.State.TIMED_WAITING);
        Intent asked = shadowOf(web).getNextStartedActivityForResult().intent;
        Activity ocr = Robolectric.buildActivity(PLCardActivity.class, asked).setup().get();
        ocr.onBackPressed();
        shadowOf(web).receiveResult(asked, shadowOf(ocr).getResultCode(), shadowOf(ocr).getResultIntent());
        // Backing out gives the page an empty string, not null or an error.
        assertEquals("", call.get(5, TimeUnit.SECONDS));

        // Nobody signed in: getUser has no login answer to give.
        WebView page = web.findViewById(R.id.web_show_content);
        assertEquals("", ((WebjsInterface) shadowOf(page).getJavascriptInterface("WebjsInterface")).getUser());
    }

    /** Without a connected network the task does not run and the user is told; an APK backup replaces an older one. */
    @Test
    public void noNetworkAndBackups() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean[] ran = {false};
        // Two no-network cases: no active network at all, and a Wi-Fi network reported as
        // disconnected.
        for (NetworkInfo none : new NetworkInfo[]{null, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)}) {
            shadowOf(cm).setActiveNetworkInfo(none);
            YouHttpTask<String, String> task = new YouHttpTask<String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    ran[0] = true;
                    return null;
                }
            };
            task.setContext(activity);
            int toasts = ShadowToast.shownToastCount();
            // executeProxy returns null when it refuses to start, and each refusal shows exactly
            // one toast.
            assertNull(task.executeProxy("check"));
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("当前无网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
        }
        // Checked after both cases: doInBackground ran in neither.
        assertFalse(ran[0]);

        File copy = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + ".apk");
        byte[] installed = Files.readAllBytes(new File(app.getApplicationInfo().sourceDir).toPath());
        // A zero-filled file larger than the APK is written first, so an equal result shows the
        // backup replaced the old file instead of writing over its start.
        Files.write(copy.toPath(), new byte[installed.length + 4096]);
        ApkInfoTool.backupApp(app.getPackageName(), activity);
        assertArrayEquals(installed, Files.readAllBytes(copy.toPath()));

        // A package that is not installed leaves no file behind and throws nothing.
        ApkInfoTool.backupApp("com.example.not.installed", activity);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "com.example.not.installed.apk").exists());
        File notApk = new File(Environment.getExternalStorageDirectory(), "notes.apk");
        Files.write(notApk.toPath(), "not an archive".getBytes("UTF-8"));
        // A file that is not a valid archive gives a null icon rather than an exception.
        assertNull(ApkInfoTool.getApkIcon(app, notApk.getAbsolutePath()));
    }
}
