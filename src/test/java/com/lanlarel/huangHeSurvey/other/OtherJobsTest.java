/*
 * Robolectric tests that run one user flow each on real activities: the performance ranking in its
 * week, month and chosen-date modes, the message tabs, the web page's OCR and login bridges, the
 * data search entries, two demo screens, the assistant dialog, and the APK and network helpers.
 * Each test starts from Backend.restart(), and calls Backend.signIn first where a session is
 * needed, so the fixed amounts and counts it asserts come from the backend's starting data.
 * Screens update asynchronously, so each check waits with Backend.waitUntil for the expected text
 * or view instead of asserting right after a click. OtherRulesTest imports the static helpers
 * here, so a change to them changes both classes.
 */
package com.lanlarel.huangHeSurvey.other;

import static com.lanlarel.huangHeSurvey.Backend.open;
import static com.lanlarel.huangHeSurvey.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dodola.patcher.utils.ApkInfoTool;
import com.dodola.patcher.utils.YouHttpTask;
import com.lanlarel.huangHeSurvey.Backend;
import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.interfaces.WebjsInterface;
import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.view.activity.BannerTestActivity;
import com.lanlarel.huangHeSurvey.view.activity.DataSearchActivity;
import com.lanlarel.huangHeSurvey.view.activity.DialogTestActivity;
import com.lanlarel.huangHeSurvey.view.activity.MainActitivty;
import com.lanlarel.huangHeSurvey.view.activity.MessageActivity;
import com.lanlarel.huangHeSurvey.view.activity.MygradActivity;
import com.lanlarel.huangHeSurvey.view.activity.WebShowActivity;
import com.lanlarel.huangHeSurvey.view.component.AssistentHelperDialog;
import com.lanlarel.ocr.sid.NewSIDOcrActivity;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Performance, messages, the OCR web page, data search, the test screens and the helpers: one test each, as a user runs them against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the totals and counts asserted below assume the backend is in
        // its starting state when each test begins.
        Backend.restart();
    }

    // ---------------------------------------------------------------- helpers

    /** Waits for a new toast after `before` toasts and returns its text. */
    static String nextToast(int before) throws InterruptedException {
        // Polls until the number of shown toasts passes the number the caller read before acting,
        // so an older toast is never taken as the answer; callers must read
        // ShadowToast.shownToastCount() before the click that shows the toast.
        Backend.waitUntil(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that checks the root itself before its children and returns the first
        // match in child order, or null when nothing under root is of that type.
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks a day in the TimePickerView stand-in's dialog, confirms it and waits for any query it starts. */
    static void pickDay(View field, Calendar day) throws InterruptedException {
        // The click must show an AlertDialog holding a DatePicker; otherwise the cast or the
        // search below fails with ClassCastException or NullPointerException.
        field.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), DatePicker.class)
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button is what applies the picked date; idling the main looper then runs
        // the callbacks the confirm queued, before the wait starts.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns only once the picker has closed, so a following pickDay does not find this old
        // dialog as the latest one.
        Backend.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * n may be negative or zero, and Calendar rolls over month and year, so -3 early in a month
     * lands in the previous month; each call reads the clock anew.
     */
    static Calendar daysFromNow(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        return c;
    }

    /** Calls a page bridge as the page's script thread does and completes the OCR screen it opens. */
    static String scan(WebShowActivity web, Callable<String> bridge, Class<? extends Activity> screen,
                       String... values) throws Exception {
        // The bridge blocks in a timed wait until the OCR result arrives, so it must run off the
        // test thread; the thread is a daemon so a bridge that never returns cannot keep the JVM
        // alive after a failure.
        FutureTask<String> call = new FutureTask<>(bridge);
        Thread script = new Thread(call);
        script.setDaemon(true);
        script.start();
        // Both conditions are needed: the intent shows the OCR screen was asked for, and
        // TIMED_WAITING shows the bridge has reached its wait before the result is fed back below.
        Backend.waitUntil(() -> shadowOf(web).peekNextStartedActivityForResult() != null
                && script.getState() == Thread.State.TIMED_WAITING);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        // Checks that the bridge asked for the expected OCR screen class, not just any activity
        // for a result.
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        // The OCR screen is built from the very intent the page started, so any extras it reads
        // are the ones the bridge sent.
        Activity ocr = Robolectric.buildActivity(screen, asked.intent).setup().get();
        // The form is taken as the first child of the first child of the content view; a change to
        // the OCR screens' layout breaks this lookup.
        ViewGroup form = (ViewGroup) ((ViewGroup) ocr.findViewById(android.R.id.content)).getChildAt(0);
        form = (ViewGroup) form.getChildAt(0);
        int v = 0;
        // Values fill the EditTexts in layout order; surplus values are ignored, and EditTexts
        // beyond the values are left as they are.
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof EditText && v < values.length) {
                ((EditText) form.getChildAt(i)).setText(values[v++]);
            }
        }
        // The last child of the form is clicked as the confirm control, which sets the OCR
        // screen's result.
        form.getChildAt(form.getChildCount() - 1).performClick();
        // Hands the OCR screen's result code and data back to the web activity as its activity
        // result, which is what releases the waiting bridge.
        shadowOf(web).receiveResult(asked.intent, shadowOf(ocr).getResultCode(), shadowOf(ocr).getResultIntent());
        // The five-second limit turns a bridge that never returns into a TimeoutException instead
        // of a hung test.
        return call.get(5, TimeUnit.SECONDS);
    }

    // ---------------------------------------------------------------- jobs

    /** 35: Home "我的等级" → week on opening, month, then chosen dates; an end after today is refused. */
    @Test
    public void myPerformance() throws Exception {
        Backend.signIn("13800000001", "abc123");
        Activity main = Robolectric.buildActivity(MainActitivty.class).setup().get();
        // Home content appears after setup, so the test waits for the grade entry before clicking
        // it.
        Backend.waitUntil(() -> main.findViewById(R.id.home_grade_layout) != null);
        main.findViewById(R.id.home_grade_layout).performClick();
        MygradActivity grade = open(main, MygradActivity.class);

        // Opening shows the week figures; waiting on the total makes sure the first answer is on
        // screen before the other fields are read.
        Backend.waitUntil(() -> text(grade, R.id.grade_detail_grade_all).equals("5150元"));
        assertFalse(Backend.logged("我的业绩请求参数为:", "13800000001")); // the query is not logged
        assertEquals("本周业绩", text(grade, R.id.grade_detail_grade_all_text));
        assertEquals("共2单", text(grade, R.id.grade_detail_grade));
        assertEquals("257.5元", text(grade, R.id.grade_detail_count));
        assertEquals("第2名", text(grade, R.id.grade_detail_paiming));
        assertEquals("第1名", text(grade, R.id.grade_detail_week_best));
        assertEquals("李红", text(grade, R.id.grade_detail_first_name));
        assertEquals("5600元", text(grade, R.id.grade_detail_first_price));
        assertEquals("王晓明", text(grade, R.id.grade_detail_secound_name));
        assertEquals("共1单", text(grade, R.id.grade_detail_thrid_count));

        grade.findViewById(R.id.grade_switch_month).performClick();
        // Switching to month sends a new query, and the fields change only when its answer
        // arrives, hence the wait on the new total.
        Backend.waitUntil(() -> text(grade, R.id.grade_detail_grade_all).equals("8250元"));
        assertEquals("第1名", text(grade, R.id.grade_detail_paiming));
        assertEquals("王晓明", text(grade, R.id.grade_detail_first_name));

        grade.findViewById(R.id.grade_switch_free).performClick();
        // In chosen-date mode with neither date set, the query covers all time.
        Backend.waitUntil(() -> text(grade, R.id.grade_detail_grade_all).equals("10000元"));   // no dates yet: all
        // A start three days back with no end narrows the total.
        pickDay(grade.findViewById(R.id.my_grade_detail_time_start), daysFromNow(-3));
        Backend.waitUntil(() -> text(grade, R.id.grade_detail_grade_all).equals("5150元"));
        // Read before picking, so nextToast waits for the toast this pick causes.
        int toasts = ShadowToast.shownToastCount();
        pickDay(grade.findViewById(R.id.my_grade_detail_time_end), daysFromNow(1));
        // An end after today is refused on the screen with a toast, and the end field is left
        // blank.
        assertEquals("止期不能晚于当前日期", nextToast(toasts));
        assertEquals("", text(grade, R.id.my_grade_detail_time_end));
        pickDay(grade.findViewById(R.id.my_grade_detail_time_end), daysFromNow(-2));
        // Start three days back and end two days back give a window holding a single order.
        Backend.waitUntil(() -> text(grade, R.id.grade_detail_grade_all).equals("4200元"));
        assertEquals("共1单", text(grade, R.id.grade_detail_grade));
        assertEquals("第2名", text(grade, R.id.grade_detail_paiming));
        assertEquals("李红", text(grade, R.id.grade_detail_first_name));
        // For this window the third-place row is hidden rather than shown empty.
        assertEquals(View.GONE, grade.findViewById(R.id.thrid_layout).getVisibility());
    }

    /** 36: Mine tab → messages: each tab asks `message` for its type; pull-to-refresh asks again. */
    @Test
    public void messages() throws Exception {
        Backend.signIn("13800000001", "abc123");
        Activity main = Robolectric.buildActivity(MainActitivty.class).setup().get();
        // The fourth tab holds the Mine page; its message entry appears only after the tab is
        // shown, hence the wait.
        main.findViewById(R.id.lay_four).performClick();
        Backend.waitUntil(() -> main.findViewById(R.id.mine_message) != null);
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.mine_message).performClick();
        MessageActivity messages = open(main, MessageActivity.class);
        // Opening the screen loads the first tab at once, and its count comes back as a toast.
        assertEquals("共2条消息", nextToast(toasts));
        ListView list = messages.findViewById(R.id.message_list);
        // The list carries header and footer views, so they are subtracted to count message rows
        // only.
        assertEquals(6, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        toasts = ShadowToast.shownToastCount();
        // Each tab switch sends a new message query for its own type and toasts that type's count.
        messages.findViewById(R.id.message_switch_system).performClick();
        assertEquals("共1条消息", nextToast(toasts));
        toasts = ShadowToast.shownToastCount();
        messages.findViewById(R.id.message_switch_remind).performClick();
        assertEquals("共3条消息", nextToast(toasts));

        toasts = ShadowToast.shownToastCount();
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();   // the pull-to-refresh header
        assertEquals("共3条消息", nextToast(toasts));
    }

    /** 37: the web OCR page: page and both bridges; a scan returns what was entered; getUser the login answer. */
    @Test
    public void webOcrPage() throws Exception {
        Backend.signIn("13800000001", "abc123");
        WebShowActivity web = Robolectric.buildActivity(WebShowActivity.class).setup().get();
        WebView page = web.findViewById(R.id.web_show_content);
        // The screen loads the bundled page from the assets folder.
        assertEquals("file:///android_asset/pages/page.html", shadowOf(page).getLastLoadedUrl());
        // The activity itself is registered under this bridge name, so its scan methods called
        // below are what the page reaches.
        assertTrue(shadowOf(page).getJavascriptInterface("JavaScriptInterface") == web);
        WebjsInterface user = (WebjsInterface) shadowOf(page).getJavascriptInterface("WebjsInterface");

        // The three values fill the ID card screen's fields in order, and the bridge returns them
        // as one JSON object keyed as asserted below.
        String json = scan(web, web::toNewSIDOcrActivity, NewSIDOcrActivity.class, "张伟", "北京市海淀区", "110101199001011234");
        Map<?, ?> fields = new Gson().fromJson(json, Map.class);
        assertEquals("张伟", fields.get("nsName"));
        assertEquals("北京市海淀区", fields.get("nsAddress"));
        assertEquals("110101199001011234", fields.get("nsIDNum"));

        String login = user.getUser();
        // getUser returns the stored loginResult preference string unchanged.
        assertEquals(SharePreferenceUtil.getUserPreference(web).getString("loginResult", null), login);
        Map<?, ?> answer = new Gson().fromJson(login, Map.class);
        assertEquals(Boolean.TRUE, answer.get("success"));
        // The login answer keeps the backend's envelope, success plus obj, with the signed-in
        // phone inside obj.
        assertEquals("13800000001", ((Map<?, ?>) answer.get("obj")).get("telNo"));
    }

    /** 38: each of the five entries opens the web page screen. */
    @Test
    public void dataSearch() {
        DataSearchActivity search = Robolectric.buildActivity(DataSearchActivity.class).setup().get();
        // Each entry is clicked in turn on the same search screen, and every one must open the web
        // screen showing the same bundled page.
        for (int id : new int[]{R.id.data_guifan, R.id.data_kaoqin, R.id.data_mobilensurance,
                R.id.data_autoinsurance, R.id.data_otherinsuance}) {
            search.findViewById(id).performClick();
            WebShowActivity web = open(search, WebShowActivity.class);
            assertEquals("file:///android_asset/pages/page.html",
                    shadowOf((WebView) web.findViewById(R.id.web_show_content)).getLastLoadedUrl());
        }
    }

    /** 39: the banner shows its title; a tap toasts the position. */
    @Test
    public void bannerTestScreen() throws Exception {
        BannerTestActivity screen = Robolectric.buildActivity(BannerTestActivity.class).setup().get();
        ViewGroup banner = screen.findViewById(R.id.banner_test);
        // The first TextView found in the banner is its title.
        TextView title = find(banner, TextView.class);
        assertEquals("十大星级品牌联盟，全场2折起", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        // Pages are added to the banner's first child after setup, so the test waits before
        // tapping one.
        Backend.waitUntil(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // Tapping that first page reports position 1 in the toast.
        assertEquals("你点击了：1", ShadowToast.getTextOfLatestToast());
    }

    /** 40: the list dialog toasts the tapped item and closes; the message dialog shows its text. */
    @Test
    public void dialogTestScreen() {
        DialogTestActivity screen = Robolectric.buildActivity(DialogTestActivity.class).setup().get();
        screen.findViewById(R.id.dialog_kind1).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        // The list lives in the dialog's window, not the activity's, so the search starts from the
        // dialog's decor view.
        ListView items = find(list.getWindow().getDecorView(), ListView.class);
        assertEquals(3, items.getAdapter().getCount());
        // Position and id are both 1; the view passed is a freshly built row for that position.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        assertEquals("1dasdq", ShadowToast.getTextOfLatestToast());
        // An item tap both toasts and dismisses the dialog.
        assertFalse(list.isShowing());

        screen.findViewById(R.id.dialog_kind2).performClick();
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        // Message and title are read through the shadow, since AlertDialog has no public getters
        // for them.
        assertEquals("提示框", shadowOf(message).getMessage().toString());
        assertEquals("标题", shadowOf(message).getTitle().toString());
    }

    /** 41: the assistant dialog lists its rows; a row opens the messages screen. */
    @Test
    public void assistantDialog() throws Exception {
        // A bare Activity hosts the dialog, so any screen started from a row shows up as started
        // by it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AssistentHelperDialog dialog = new AssistentHelperDialog(home, Arrays.<Object>asList("1", "2", "3"));
        dialog.show();
        ListView rows = dialog.findViewById(R.id.assistent_helper_list);
        // Rows are laid out asynchronously; waiting for three child views makes getChildAt(1) safe
        // to call.
        Backend.waitUntil(() -> rows.getChildCount() == 3);
        assertEquals(3, rows.getAdapter().getCount());
        // The click target is the row's inner layout, not the row view itself.
        rows.getChildAt(1).findViewById(R.id.assistent_helper_layout).performClick();
        assertNotNull(open(home, MessageActivity.class));
    }

    /** 42: version, an APK's icon, backup of the installed APK, and a task that runs only with a network. */
    @Test
    public void appInfoTools() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both values come from the app's manifest as Robolectric loads it.
        assertEquals("1.0.0", ApkInfoTool.getVersionName(app));
        assertEquals(1, ApkInfoTool.getVersionCode(app));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The copy lands in the external storage root as the package name plus .apk, which is
        // where the next line looks.
        ApkInfoTool.backupApp(app.getPackageName(), activity);
        File copy = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + ".apk");
        File installed = new File(app.getPackageManager().getApplicationInfo(app.getPackageName(), 0).sourceDir);
        // A byte-for-byte match with the installed APK shows the copy is complete.
        assertTrue(Arrays.equals(Files.readAllBytes(installed.toPath()), Files.readAllBytes(copy.toPath())));
        assertNotNull(ApkInfoTool.getApkIcon(app, copy.getAbsolutePath()));

        // A one-element array lets the anonymous task hand its result back to the test.
        final String[] ran = {null};
        YouHttpTask<String, String> task = new YouHttpTask<String, String>() {
            @Override
            protected String doInBackground(String... params) {
                return params[0] + " ok";
            }

            @Override
            protected void onPostExecute(String result) {
                ran[0] = result;
            }
        };
        // The task needs a context; without a network it toasts and does not run, as
        // OtherRulesTest checks.
        task.setContext(activity);
        // A non-null return means the task was started; when it refuses to start, executeProxy
        // returns null.
        assertNotNull(task.executeProxy("check"));
        // onPostExecute runs later, so the test waits for it instead of checking right away.
        Backend.waitUntil(() -> ran[0] != null);
        assertEquals("check ok", ran[0]);
    }
}
