package com.lanlarel.huangHeSurvey.account;

import static com.lanlarel.huangHeSurvey.Backend.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.lanlarel.huangHeSurvey.Backend;
import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.view.activity.ChangePhoneActivity;
import com.lanlarel.huangHeSurvey.view.activity.ForgetPasswordActivity;
import com.lanlarel.huangHeSurvey.view.activity.LoginActivity;
import com.lanlarel.huangHeSurvey.view.activity.MainActitivty;
import com.lanlarel.huangHeSurvey.view.activity.MessageActivity;
import com.lanlarel.huangHeSurvey.view.activity.ModifyPasswordActivity;
import com.lanlarel.huangHeSurvey.view.activity.MyDataAcitivty;
import com.lanlarel.huangHeSurvey.view.activity.MygradActivity;
import com.lanlarel.huangHeSurvey.view.activity.RegistActivity;
import com.lanlarel.huangHeSurvey.view.activity.ShowViewActivity;
import com.lanlarel.huangHeSurvey.view.activity.StartActivity;
import com.lanlarel.huangHeSurvey.view.activity.UsualSettingActivity;
import com.lanlarel.huangHeSurvey.view.activity.VersionAboutActivity;
import com.lanlarel.huangHeSurvey.vo.entity.ImageAttributes;
import com.lanlarel.huangHeSurvey.vo.entity.ImageShow;
import com.lanlarel.huangHeSurvey.vo.entity.User;
import com.yongchun.library.view.ImageSelectorActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start and account, each run as a user runs it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The avatar source the seeded account starts with. The Mine tab tests compare Glide's model
     * against it to tell the seeded avatar from an uploaded one.
     */
    private static final String SEEDED_AVATAR = "http://203.0.113.10:10087/img/head_U001.png";

    @Before
    public void fresh() throws Exception {
        Backend.restart();
    }

    /**
     * Opens one of the app's private preference files by name; the tests read "config" for the
     * device id and "user" for credentials and login results.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Waits until the activity has started one of the given class, then opens it from that intent. */
    private static <T extends Activity> T opened(Activity from, Class<T> cls) throws InterruptedException {
        return open(from, cls).get();
    }

    /**
     * Only the head of the started-activity queue is checked. If a screen first started some other
     * activity, the wait fails rather than skipping ahead. Once the head names cls, it is taken
     * off the queue and the activity is built from that intent with setup().
     */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) throws InterruptedException {
        Backend.waitUntil(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(cls.getName());
        });
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup();
    }

    /**
     * Only the latest toast is compared, so a matching toast already replaced by a newer one does
     * not count.
     */
    private static void toastShown(String text) throws InterruptedException {
        Backend.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Signs in and opens the main screen on the Mine tab. */
    private static ActivityController<MainActitivty> mineTab(String phone, String password) throws InterruptedException {
        // Backend.signIn returns the screen the main activity is opened from.
        ActivityController<MainActitivty> main = open(Backend.signIn(phone, password), MainActitivty.class);
        // lay_four is clicked to switch to the Mine tab.
        main.get().findViewById(R.id.lay_four).performClick();
        // The null check covers the moment before the tab's views exist. The label prefix then
        // shows that the customer count has been filled in from the backend.
        Backend.waitUntil(() -> main.get().findViewById(R.id.mine_customer_count) != null
                && text(main.get(), R.id.mine_customer_count).startsWith("客户数量"));
        return main;
    }

    /** What Glide last loaded (or is loading) into the view. */
    private static Object loadedFrom(ImageView view) {
        // The view's tag is taken to be Glide's request object. Its private field "model" holds
        // the source it was given, such as a URL string or a file path.
        try {
            Object request = view.getTag();
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test rather than returning null.
            throw new AssertionError(e);
        }
    }

    /** Start with no saved credentials: splash, device id, images stored, guide, skip to Login. */
    @Test
    public void startShowsGuideAndSkipOpensLogin() throws Exception {
        // Built without visible(), because this test checks views and intents, not drawing.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ImageView splash = (ImageView) start.findViewById(R.id.welcomeImg);
        // A GlideDrawable on the splash view shows that Glide finished loading the splash image.
        Backend.waitUntil(() -> splash.getDrawable() instanceof GlideDrawable);
        ShowViewActivity guide = opened(start, ShowViewActivity.class);
        // The start screen finishes itself once it has opened the guide.
        assertTrue(start.isFinishing());
        assertFalse(prefs("config").getString("deviceId", "").isEmpty());
        // Three records of image type 1 must be stored locally by the time the guide opens.
        assertEquals(3, DataSupport.where("imgType = ?", "1").find(ImageAttributes.class).size());
        ImageShow shown = (ImageShow) guide.getIntent().getSerializableExtra("showView");
        assertEquals(1, shown.getImages().size());
        assertEquals("/img/guide1.png", shown.getImages().get(0).getImgUrl());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.show_view_in).getVisibility());
        // The banner's first child is treated as its pager. The wait needs exactly one page,
        // showing an image Glide has finished loading.
        ViewGroup pager = (ViewGroup) ((ViewGroup) guide.findViewById(R.id.show_view_banner)).getChildAt(0);
        Backend.waitUntil(() -> pager.getChildCount() == 1
                && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof GlideDrawable);

        // The skip button goes to Login and closes the guide, whatever credentials are saved.
        guide.findViewById(R.id.show_view_out).performClick();
        opened(guide, LoginActivity.class);
        assertTrue(guide.isFinishing());
    }

    /** The guide's "进入" signs in with saved credentials; with none, or refused, it opens Login. */
    @Test
    public void guideEnterAutoLogsIn() throws Exception {
        // First case: with no saved credentials, the enter button falls back to Login.
        ShowViewActivity guide = opened(Robolectric.buildActivity(StartActivity.class).setup().get(), ShowViewActivity.class);
        guide.findViewById(R.id.show_view_in).performClick();
        opened(guide, LoginActivity.class);

        // commit() writes synchronously, so the guide built next reads these values.
        prefs("user").edit().putString("telNo", "13800000001").putString("passwd", "wrong1").commit();
        // Rebuilt from the same intent, so the guide gets the same image extra without another
        // pass through the start screen.
        guide = Robolectric.buildActivity(ShowViewActivity.class, guide.getIntent()).setup().get();
        guide.findViewById(R.id.show_view_in).performClick();
        opened(guide, LoginActivity.class);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        // Only the password is replaced; the phone saved above stays.
        prefs("user").edit().putString("passwd", "abc123").commit();
        guide = opened(Robolectric.buildActivity(StartActivity.class).setup().get(), ShowViewActivity.class);
        guide.findViewById(R.id.show_view_in).performClick();
        opened(guide, MainActitivty.class);
        assertTrue(guide.isFinishing());
        // A successful login stores the user with a non-empty token in LitePal and keeps the raw
        // answer in preferences.
        User user = DataSupport.findFirst(User.class);
        assertEquals("王晓明", user.getMyName());
        assertFalse(user.getUserToken().isEmpty());
        assertTrue(prefs("user").getString("loginResult", "").contains("登录成功"));
    }

    /** The login form signs in; a refused login shows the server's message; the version label. */
    @Test
    public void loginSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String version = login.getPackageManager().getPackageInfo(login.getPackageName(), 0).versionName;
        // The label is "TEST_" followed by the package's version name, read here from the package
        // manager rather than hard-coded.
        assertEquals("TEST_" + version, text(login, R.id.login_version));
        type(login, R.id.login_phoneNumber, "13800000001");
        // One character off the right password, so the backend refuses it and the screen stays
        // open.
        type(login, R.id.login_password, "abc124");
        login.findViewById(R.id.login_submit).performClick();
        toastShown("密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.login_password, "abc123");
        login.findViewById(R.id.login_submit).performClick();
        MainActitivty main = opened(login, MainActitivty.class);
        assertTrue(login.isFinishing());
        assertNotNull(main.findViewById(R.id.lay_one));
        SharedPreferences user = prefs("user");
        // After a successful login, the phone and the plain password are kept in preferences, next
        // to the login answer and the user JSON.
        assertEquals("13800000001", user.getString("telNo", ""));
        assertEquals("abc123", user.getString("passwd", ""));
        assertTrue(user.getString("loginResult", "").contains("\"success\":true"));
        assertTrue(user.getString("user", "").contains("王晓明"));
        assertEquals("13800000001", DataSupport.findFirst(User.class).getTelNo());
    }

    /** Back once warns, Back again within 3 s finishes every live activity. */
    @Test
    public void backTwiceOnLoginExits() throws Exception {
        // A second live activity, to show that the exit closes more than the current screen.
        Activity other = Robolectric.buildActivity(VersionAboutActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        login.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Four seconds is longer than the 3 s window, so the next Back counts as a first press
        // again and only warns.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        login.dispatchKeyEvent(back);
        assertFalse(login.isFinishing());
        // This press is within the window of the previous one, so it finishes every activity and
        // starts the home screen.
        login.dispatchKeyEvent(back);
        assertTrue(login.isFinishing());
        assertTrue(other.isFinishing());
        assertTrue(shadowOf(login).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /** "获取验证码" asks the backend to send a code to the typed phone. */
    @Test
    public void registerSendsCheckCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_regist).performClick();
        RegistActivity regist = opened(login, RegistActivity.class);
        type(regist, R.id.regist_phoneNumber, "13900000009");
        regist.findViewById(R.id.regist_getCode).performClick();
        toastShown("验证码已发送");
        assertEquals(6, Backend.lastCode("13900000009").length());
    }

    /** Registering with the sent code signs the new user in and opens the main screen, closing Login. */
    @Test
    public void registerSignsInNewUser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_regist).performClick();
        RegistActivity regist = opened(login, RegistActivity.class);
        type(regist, R.id.regist_workNumber, "E2001");
        type(regist, R.id.regist_userName, "张新");
        type(regist, R.id.regist_phoneNumber, "13900000009");
        type(regist, R.id.regist_password, "new123");
        regist.findViewById(R.id.regist_getCode).performClick();
        Backend.waitUntil(() -> Backend.lastCode("13900000009") != null);
        type(regist, R.id.regist_checkCode, Backend.lastCode("13900000009"));
        regist.findViewById(R.id.regist_submit).performClick();
        opened(regist, MainActitivty.class);
        Backend.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // 绑定中 and 正在登录
        // Registering closes both the registration screen and the Login screen that opened it.
        assertTrue(regist.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("张新", DataSupport.findFirst(User.class).getMyName());
        assertEquals("13900000009", prefs("user").getString("telNo", ""));
    }

    /** Forgot password from Login: the new password then signs in. */
    @Test
    public void forgotPasswordChangesIt() throws Exception {
        // Signs in first so that a user with a session is stored for the forgot-password screen to
        // act on.
        Backend.signIn("13800000001", "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget_pass).performClick();
        ForgetPasswordActivity forget = opened(login, ForgetPasswordActivity.class);
        type(forget, R.id.modify_password_old, "abc123");
        type(forget, R.id.modify_password_new, "xyz789");
        type(forget, R.id.modify_password_confirm, "xyz789");
        forget.findViewById(R.id.modify_password_submit).performClick();
        toastShown("密码修改成功");
        assertTrue(forget.isFinishing());
        assertEquals("", prefs("user").getString("passwd", "x")); // the old one no longer fills the form
        // Signing in with the new password is the check that the backend took the change.
        Backend.signIn("13800000001", "xyz789");
    }

    /** Mine → modify password: back on Login with the main screen closed; the new password works. */
    @Test
    public void modifyPasswordReturnsToLogin() throws Exception {
        // A second seeded account is used, so this test's password change does not touch the one
        // the other tests sign in with.
        MainActitivty main = mineTab("13800000002", "pass456").get();
        main.findViewById(R.id.mine_password_modify).performClick();
        ModifyPasswordActivity modify = opened(main, ModifyPasswordActivity.class);
        type(modify, R.id.modify_password_old, "pass456");
        type(modify, R.id.modify_password_new, "word789");
        type(modify, R.id.modify_password_confirm, "word789");
        modify.findViewById(R.id.modify_password_submit).performClick();
        LoginActivity login = opened(modify, LoginActivity.class);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The Mine tab's main screen is closed, not just left under Login.
        assertTrue(main.isFinishing());
        assertEquals("", prefs("user").getString("passwd", "x"));
        // The Login form comes back with the phone already filled in, but the saved password has
        // been cleared.
        assertEquals("13800000002", text(login, R.id.login_phoneNumber));
        Backend.signIn("13800000002", "word789");
    }

    /** Mine → change phone with the code sent to the old one: back on Login, the new phone signs in. */
    @Test
    public void changePhoneReturnsToLogin() throws Exception {
        // The code is sent to the old number, and the new number is only typed afterwards.
        MainActitivty main = mineTab("13800000003", "test789").get();
        main.findViewById(R.id.mine_phone_change).performClick();
        ChangePhoneActivity change = opened(main, ChangePhoneActivity.class);
        type(change, R.id.change_phone_old_phone, "13800000003");
        change.findViewById(R.id.change_phone_get_check).performClick();
        toastShown("验证码已发送");
        type(change, R.id.change_phone_new_phone, "13700000003");
        type(change, R.id.change_phone_check_code, Backend.lastCode("13800000003"));
        change.findViewById(R.id.change_phone_submit).performClick();
        LoginActivity login = opened(change, LoginActivity.class);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertEquals("13700000003", text(login, R.id.login_phoneNumber));
        // Submitted as the form was filled in when it opened, with no password typed here.
        login.findViewById(R.id.login_submit).performClick();
        opened(login, MainActitivty.class);
        // The stored user now carries the new phone.
        assertEquals("13700000003", DataSupport.findFirst(User.class).getTelNo());
    }

    /** Settings: cache size and clearing, About, logout back to Login with the main screen closed. */
    @Test
    public void settingsClearCacheAboutLogout() throws Exception {
        MainActitivty main = mineTab("13800000001", "abc123").get();
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "junk.bin"))) {
            // Three MiB of zeros in the cache directory, so the size label shows a value starting
            // with "3.".
            out.write(new byte[3 * 1024 * 1024]);
        }
        main.findViewById(R.id.mine_setting).performClick();
        UsualSettingActivity settings = opened(main, UsualSettingActivity.class);
        assertTrue(text(settings, R.id.usual_setting_cache_size).startsWith("3."));
        settings.findViewById(R.id.usual_setting_clear).performClick();
        toastShown("清除完毕");
        // After clearing, the label reads exactly 0.0KB, so nothing the app counts as cache is
        // left behind.
        assertEquals("0.0KB", text(settings, R.id.usual_setting_cache_size));

        settings.findViewById(R.id.usual_setting_about).performClick();
        VersionAboutActivity about = opened(settings, VersionAboutActivity.class);
        assertEquals("版本 1.0.0", text(about, R.id.version_about_version));

        // Logout is clicked on the settings screen, which stays underneath About.
        settings.findViewById(R.id.usual_setting_logout).performClick();
        opened(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        // Logout clears the saved password, the same way the password and phone changes do.
        assertEquals("", prefs("user").getString("passwd", "x"));
    }

    /** My data shows the user, picks an avatar, submits; back on the Mine tab, it shows them. */
    @Test
    public void myDataSubmitsAndMineTabShowsIt() throws Exception {
        // An 8x8 PNG in the public Pictures folder is the one file the image picker should list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File png = new File(pictures, "me.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ActivityController<MainActitivty> main = mineTab("13800000001", "abc123");
        main.get().findViewById(R.id.mine_own_data).performClick();
        MyDataAcitivty data = opened(main.get(), MyDataAcitivty.class);
        // Pausing the main screen here lets main.resume() later bring it back to the foreground,
        // as when the user returns to it.
        main.pause();
        assertEquals("王晓明", text(data, R.id.my_data_name));
        assertEquals("专注车险十年", text(data, R.id.my_data_desc));
        assertTrue(((RadioButton) data.findViewById(R.id.my_data_gender_male)).isChecked());

        data.findViewById(R.id.my_data_icon_select).performClick();
        // The avatar button starts the picker for a result. Its intent is reused both to build the
        // picker and to deliver the result back.
        Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick).setup().get();
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The first list entry is the file's name, so the picker found the PNG written above.
        assertEquals("me.png", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // Hands the picker's result code and intent back to the data screen, as the system would
        // when the picker closes.
        shadowOf(data).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Right after picking, the avatar view loads from the local file path.
        assertEquals(png.getAbsolutePath(), loadedFrom((ImageView) data.findViewById(R.id.my_data_icon)));
        type(data, R.id.my_data_name, "王小明");
        type(data, R.id.my_data_desc, "车险家财险都做");
        ((RadioButton) data.findViewById(R.id.my_data_gender_female)).setChecked(true);
        data.findViewById(R.id.my_data_submit).performClick();
        toastShown("个人资料修改成功");
        assertTrue(data.isFinishing());
        assertFalse(Backend.logged("获取个人资料返回参数为:", "13800000001")); // the profile is not logged
        assertFalse(Backend.logged("更新个人资料请求参数为:", "13800000001"));
        // Choosing the female radio button stores sex as "2".
        assertEquals("2", DataSupport.findFirst(User.class).getSex());

        main.resume();
        Activity shown = main.get();
        // Waits for both changes: the new name, and an avatar source that is no longer the seeded
        // one.
        Backend.waitUntil(() -> "王小明".equals(text(shown, R.id.mine_name))
                && !loadedFrom((ImageView) shown.findViewById(R.id.mine_pic)).equals(SEEDED_AVATAR));
        assertEquals("车险家财险都做", text(shown, R.id.mine_desc_detail));
        ImageView pic = (ImageView) shown.findViewById(R.id.mine_pic);
        Backend.waitUntil(() -> pic.getDrawable() instanceof GlideDrawable);
        // Opening the URL Glide loads and comparing the bytes with the picked file shows the
        // upload is served back unchanged.
        URLConnection served = new URL((String) loadedFrom(pic)).openConnection();
        assertArrayEquals(Files.readAllBytes(png.toPath()), served.getInputStream().readAllBytes());
    }

    /** The Mine tab shows the signed-in user and opens its six screens. */
    @Test
    public void mineTabShowsUserAndOpensScreens() throws Exception {
        MainActitivty main = mineTab("13800000001", "abc123").get();
        assertEquals("王晓明", text(main, R.id.mine_name));
        assertEquals("13800000001", text(main, R.id.mine_phoneNumber));
        assertEquals("专注车险十年", text(main, R.id.mine_desc));
        assertTrue(text(main, R.id.mine_customer_count).matches("客户数量\\d+位"));
        assertTrue(text(main, R.id.mine_ply_conut).matches("保单数量\\d+件"));
        ImageView pic = (ImageView) main.findViewById(R.id.mine_pic);
        Backend.waitUntil(() -> pic.getDrawable() instanceof GlideDrawable);
        assertEquals(SEEDED_AVATAR, loadedFrom(pic));
        // ids[i] must open screens[i]; the post count label opens MygradActivity.
        int[] ids = {R.id.mine_message, R.id.mine_setting, R.id.mine_ply_conut, R.id.mine_password_modify,
                R.id.mine_own_data, R.id.mine_phone_change};
        Class<?>[] screens = {MessageActivity.class, UsualSettingActivity.class, MygradActivity.class,
                ModifyPasswordActivity.class, MyDataAcitivty.class, ChangePhoneActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // getNextStartedActivity takes each intent off the queue, so every pass sees only the
            // intent its own click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
