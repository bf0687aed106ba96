/*
 * Tests the checks behind the start and account flows separately from the flows themselves. For
 * the form screens it covers the order in which each screen refuses bad input, the characters the
 * fields filter out, and the first error the backend returns. For the helpers it covers the phone
 * and password rules and how HttpClientUtil builds the Base64 body and the signature headers.
 * Local toasts are read at once with refused. Answers from the backend are awaited with answered,
 * both after a fresh toast reset. token recomputes the signature on its own, so a change to the
 * signing formula fails here.
 */
package com.lanlarel.huangHeSurvey.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.widget.EditText;

import com.lanlarel.huangHeSurvey.Backend;
import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.HttpClientUtil;
import com.lanlarel.huangHeSurvey.util.PwdCheckUtil;
import com.lanlarel.huangHeSurvey.util.TextUtils;
import com.lanlarel.huangHeSurvey.view.activity.ChangePhoneActivity;
import com.lanlarel.huangHeSurvey.view.activity.ForgetPasswordActivity;
import com.lanlarel.huangHeSurvey.view.activity.LoginActivity;
import com.lanlarel.huangHeSurvey.view.activity.ModifyPasswordActivity;
import com.lanlarel.huangHeSurvey.view.activity.MyDataAcitivty;
import com.lanlarel.huangHeSurvey.view.activity.RegistActivity;
import com.lanlarel.huangHeSurvey.vo.entity.User;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.BaseParams;
import org.xutils.http.RequestParams;

/** The rules the start and account jobs rest on: the screens' input checks and filters, the request signing, the helpers. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Before
    public void fresh() throws Exception {
        Backend.restart();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns what the field holds after its input filters, which can be shorter than what was
     * typed.
     */
    private static String typed(Activity a, int id, String text) {
        type(a, id, text);
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /** Clicks and returns the toast shown at once (a check that stops before any request). */
    private static String refused(Activity a, int button) {
        // Resetting the toasts first means a null result shows that the click produced no toast at
        // all.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        assertFalse(a.isFinishing());
        // Read without waiting, so only a toast shown during the click itself counts, from a check
        // that returns before any request.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks and waits for the toast the backend's answer brings. */
    private static String answered(Activity a, int button) throws InterruptedException {
        ShadowToast.reset();
        a.findViewById(button).performClick();
        // Any toast ends the wait, so the result is the first message shown after the click.
        Backend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(a.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginChecksPhoneAndPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checks run in order: empty phone, then a 10-digit phone, then a missing password;
        // each refuses before the next is tried.
        type(login, R.id.login_phoneNumber, "");
        type(login, R.id.login_password, "");
        assertEquals("请输入账号", refused(login, R.id.login_submit));
        type(login, R.id.login_phoneNumber, "1380000000");
        assertEquals("请输入正确的手机号", refused(login, R.id.login_submit));
        type(login, R.id.login_phoneNumber, "13800000001");
        assertEquals("请输入密码", refused(login, R.id.login_submit));
        // No dialog and no started screen confirm that all three checks stop before the login
        // request.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The same number signs in on another device: the session this app keeps goes stale, yet the form signs in. */
    @Test
    public void staleSessionStillSignsInFromTheForm() throws Exception {
        Backend.signIn("13800000001", "abc123");
        String stale = DataSupport.findFirst(User.class).getUserToken();
        // A second sign-in posted directly: the body is the Base64 of JSON with the MD5 of the
        // password. userLogin requests carry no signature headers, so none are set.
        HttpURLConnection other = (HttpURLConnection) new URL(
                "http://203.0.113.10:10087/pic-app/sales/login.do?method=esData&esType=userLogin").openConnection();
        other.setDoOutput(true);
        other.getOutputStream().write(Base64.encode(("{\"data\":{\"telNo\":\"13800000001\",\"passwd\":\""
                + HttpClientUtil.md5("abc123") + "\"}}").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        assertTrue(new String(other.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"success\":true"));

        Backend.signIn("13800000001", "abc123");
        // A new sign-in from the app replaces the stale token with a fresh one.
        assertNotEquals(stale, DataSupport.findFirst(User.class).getUserToken());
    }

    @Test
    public void registerChecksFormAndCode() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // A 10-digit phone is refused even when asking for a code.
        type(regist, R.id.regist_phoneNumber, "1390000000");
        assertEquals("请填写正确的手机号", refused(regist, R.id.regist_getCode));
        // Submit checks the fields in this order: work number, name, phone, password length, then
        // the mix of letters and digits.
        assertEquals("请填写销管工号", refused(regist, R.id.regist_submit));
        type(regist, R.id.regist_workNumber, "E2001");
        assertEquals("请填写您的姓名", refused(regist, R.id.regist_submit));
        type(regist, R.id.regist_userName, "张新");
        assertEquals("请填写正确的手机号", refused(regist, R.id.regist_submit));
        type(regist, R.id.regist_phoneNumber, "13900000009");
        type(regist, R.id.regist_password, "ab123");
        assertEquals("密码不能少于6位", refused(regist, R.id.regist_submit));
        type(regist, R.id.regist_password, "abcdef");
        assertEquals("密码由数据和字母组合而成", refused(regist, R.id.regist_submit));
        // None of the refused clicks opened a dialog or got a code sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(Backend.lastCode("13900000009"));

        type(regist, R.id.regist_password, "abc123");
        // The form passes every local check, so this code goes to the backend, which refuses it.
        type(regist, R.id.regist_checkCode, "000000");
        assertEquals("验证码错误", answered(regist, R.id.regist_submit));
    }

    /** Forgot and modify password check alike; a wrong old password is refused by the backend. */
    @Test
    public void passwordScreensCheckAndRefuseWrongOldPassword() throws Exception {
        Backend.signIn("13800000001", "abc123");
        // Both screens share the same field ids and run the same checks in the same order.
        for (Class<? extends Activity> screen : Arrays.asList(ForgetPasswordActivity.class, ModifyPasswordActivity.class)) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            assertEquals("请输入原密码", refused(a, R.id.modify_password_submit));
            type(a, R.id.modify_password_old, "abc124");
            // Five characters, one short of the six-character minimum.
            type(a, R.id.modify_password_new, "new12");
            assertEquals("密码不能少于6位", refused(a, R.id.modify_password_submit));
            type(a, R.id.modify_password_new, "123456");
            assertEquals("密码由数据和字母组合而成", refused(a, R.id.modify_password_submit));
            type(a, R.id.modify_password_new, "new123");
            assertEquals("请确认新密码", refused(a, R.id.modify_password_submit));
            type(a, R.id.modify_password_confirm, "new124");
            assertEquals("两次输入密码不一致", refused(a, R.id.modify_password_submit));
            type(a, R.id.modify_password_confirm, "new123");
            // The old password is one character off, so only the backend can refuse it.
            assertEquals("原密码错误", answered(a, R.id.modify_password_submit));
        }
        // Signing in again with the original password shows that neither refused attempt changed
        // it.
        Backend.signIn("13800000001", "abc123");
    }

    @Test
    public void changePhoneChecksBothNumbersAndCode() throws Exception {
        Backend.signIn("13800000003", "test789");
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        type(change, R.id.change_phone_old_phone, "1380000000");
        // The old number is checked before a code is requested, as well as on submit.
        assertEquals("原手机号输入有误", refused(change, R.id.change_phone_get_check));
        assertEquals("原手机号输入有误", refused(change, R.id.change_phone_submit));
        // Eleven digits, but refused because the second digit is 2, the same number pattern
        // phoneAndPasswordRules rejects.
        type(change, R.id.change_phone_old_phone, "12800000003");
        assertEquals("原手机号输入有误", refused(change, R.id.change_phone_submit));
        type(change, R.id.change_phone_old_phone, "13800000003");
        type(change, R.id.change_phone_new_phone, "1370000000");
        assertEquals("新手机号输入有误", refused(change, R.id.change_phone_submit));
        // Eleven digits with a second digit of 0, refused for the same reason.
        type(change, R.id.change_phone_new_phone, "10700000003");
        assertEquals("新手机号输入有误", refused(change, R.id.change_phone_submit));
        type(change, R.id.change_phone_new_phone, "13700000003");
        type(change, R.id.change_phone_check_code, "000000");
        assertEquals("验证码错误", answered(change, R.id.change_phone_submit));
        // After the refused change, the saved phone is still the old number.
        assertEquals("13800000003", change.getSharedPreferences("user", 0).getString("telNo", ""));
    }

    /** The fields keep only what they allow. */
    @Test
    public void inputFiltersKeepAllowedCharacters() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone field drops the letter and the space and keeps only the digits.
        assertEquals("13800000001", typed(login, R.id.login_phoneNumber, "138a0000 0001"));
        // The password field keeps only ASCII letters and digits, dropping the space, the Chinese
        // character and the "!".
        assertEquals("abc123", typed(login, R.id.login_password, "abc 中123!"));
        // A stored user with a phone, for the data screen to open with.
        User user = new User();
        user.setTelNo("13800000001");
        user.save();
        MyDataAcitivty data = Robolectric.buildActivity(MyDataAcitivty.class).setup().get();
        // The name keeps Chinese, letters and digits, and drops the space and the "!".
        assertEquals("王小明abc1", typed(data, R.id.my_data_name, "王小明 abc1!"));
        // The description drops Latin letters, but keeps Chinese, spaces and the "!".
        assertEquals("车险 十年!", typed(data, R.id.my_data_desc, "车险 ten十年!"));
    }

    @Test
    public void phoneAndPasswordRules() {
        // Accepted only when there are exactly 11 digits, and the second digit is not 2, as
        // 12800000001 is refused.
        assertTrue(TextUtils.isChinaPhoneLegal("13800000001"));
        assertFalse(TextUtils.isChinaPhoneLegal("12800000001"));
        assertFalse(TextUtils.isChinaPhoneLegal("1380000000"));
        assertFalse(TextUtils.isChinaPhoneLegal("138000000012"));
        assertFalse(TextUtils.isChinaPhoneLegal("1380000000a"));
        // A password must contain both a letter and a digit and nothing else; an empty string is
        // refused too.
        assertTrue(PwdCheckUtil.isLetterDigit("abc123"));
        assertFalse(PwdCheckUtil.isLetterDigit("abcdef"));
        assertFalse(PwdCheckUtil.isLetterDigit("123456"));
        assertFalse(PwdCheckUtil.isLetterDigit("abc 123"));
        assertFalse(PwdCheckUtil.isLetterDigit("abc中123"));
        assertFalse(PwdCheckUtil.isLetterDigit(""));
    }

    /** The password digest and the request: Base64 body, and the headers the backend checks. */
    @Test
    public void requestsAreSignedAsTheBackendChecks() throws Exception {
        // MD5 is given as 32 lower-case hex digits.
        assertEquals("e99a18c428cb38d5f260853678922e03", HttpClientUtil.md5("abc123"));
        // This digest starts with zeros, so the assertion shows leading zeros are kept and the
        // length stays 32.
        assertEquals("0000000018e6137ac2caab16074784a6", HttpClientUtil.md5("jk8ssl"));

        String json = "{\"data\":{\"imgType\":\"2\",\"name\":\"王\"}}";
        RequestParams images = HttpClientUtil.getHttpRequestParam("http://h/x.do?method=esData&esType=dynaimg", json + "\n");
        // The trailing newline is gone from the decoded body, and the Base64 text has no line
        // breaks in it.
        assertEquals(json, new String(Base64.decode(images.getBodyContent(), Base64.DEFAULT), StandardCharsets.UTF_8));
        assertFalse(images.getBodyContent().contains("\n"));
        Map<String, String> h = headers(images);
        // With no stored user, userName falls back to a fixed number and no userToken header is
        // sent.
        assertEquals("18600000000", h.get("userName"));
        assertNull(h.get("userToken"));
        assertEquals(token("dynaimg", h.get("timestamp"), "18600000000", json), h.get("token"));

        // A login request gets no headers at all.
        assertTrue(headers(HttpClientUtil.getHttpRequestParam("http://h/x.do?method=esData&esType=userLogin", json)).isEmpty());

        User user = new User();
        user.setTelNo("13800000002");
        user.setUserToken("t0k");
        user.save();
        // Once a user is stored, userName and userToken come from that user's phone and token.
        h = headers(HttpClientUtil.getHttpRequestParam("http://h/x.do?method=esData&esType=selfInfoSearch", json));
        assertEquals("13800000002", h.get("userName"));
        assertEquals("t0k", h.get("userToken"));
        assertEquals(token("selfInfoSearch", h.get("timestamp"), "13800000002", json), h.get("token"));
    }

    /**
     * Flattens the headers into a map; if a key repeats, the last value wins.
     */
    private static Map<String, String> headers(RequestParams params) {
        Map<String, String> map = new HashMap<>();
        for (BaseParams.Header header : params.getHeaders()) map.put(header.key, header.getValueStrOrNull());
        return map;
    }

    /** The backend's formula: upper-case MD5 hex of esType + timestamp + secret + userName + sorted JSON. */
    private static String token(String esType, String timestamp, String userName, String json) throws Exception {
        // The signature is taken over the JSON's characters in sorted order. For example, {"a":1}
        // becomes ""1:a{}. Spaces and newlines sort first, so the trim below removes them.
        char[] chars = json.toCharArray();
        Arrays.sort(chars);
        byte[] digest = MessageDigest.getInstance("MD5").digest((esType + timestamp + "APP_SECRET_PLACEHOLDER"
                + userName + new String(chars).trim()).getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, …) reads the digest as a positive number, and %032X prints it as 32
        // upper-case hex digits, padded with leading zeros.
        return String.format("%032X", new BigInteger(1, digest));
    }
}
