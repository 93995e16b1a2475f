/*
 * Drives the login screen under Robolectric against the in-process server from the base class. The
 * tests cover asking for an SMS code, phone login, WeChat login for a bound and an unbound user,
 * the agreement page and skipping login. Each test starts LoginActivity and types and clicks
 * through the base helpers. It then checks toasts, the next started activity and values stored in
 * preferences. The WeChat tests steer the login answer through the wechat.auth.code system
 * property, so the property is cleared after every test to keep a bound answer from reaching the
 * next one.
 */
package com.zaldefen.carosprojects.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import com.zaldefen.carosprojects.AppTestBase;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.ui.activity.home.HomeActivity;
import com.zaldefen.carosprojects.ui.activity.userLogin.LoginActivity;
import com.zaldefen.carosprojects.ui.activity.userLogin.UserRegsterActivity;
import com.zaldefen.carosprojects.wxapi.WXEntryActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;

public class LoginTest extends AppTestBase {

    private static final String P1 = "13800000001";

    @After
    public void clearWeChatCode() {
        System.clearProperty("wechat.auth.code");
    }

    /**
     * Types the phone, taps send and blocks until the sent toast shows, so later reads of
     * server.lastCode come after the request.
     */
    private void askCode(LoginActivity login, String phone) {
        type(login, R.id.et_phone, phone);
        click(login, R.id.tv_send_sms);
        waitForToast("验证码已发送");
    }

    @Test
    public void phoneLoginCountsDownStoresProfileSetsAliasAndGoesHome() {
        LoginActivity login = start(LoginActivity.class);
        askCode(login, P1);
        // After three seconds of main-looper time the send label must read a countdown such as
        // '57秒后重发'. The pattern fixes the tens digit at 5, so it holds only while 50 to 59 seconds
        // remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(text(login, R.id.tv_send_sms), text(login, R.id.tv_send_sms).matches("5\\d秒后重发"));
        type(login, R.id.et_ver_code, server.lastCode(P1));
        click(login, R.id.btn_login);
        waitUntil("login", login::isFinishing);
        nextStarted(HomeActivity.class);
        // The profile saved by the login is checked as strings, including usedOil and payPsd.
        assertEquals("老车主", stored("name", ""));
        assertEquals("95", stored("usedOil", ""));
        assertEquals("1", stored("payPsd", ""));
        // The push alias is kept in its own preferences file and must equal the phone.
        assertEquals(P1, app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", ""));
    }

    @Test
    public void loginRefusesEmptyPhoneEmptyCodeUnaskedCodeAndWrongCode() {
        LoginActivity login = start(LoginActivity.class);
        // Refusals are checked in the screen's order: an empty phone for both buttons, then an
        // empty code, then a code never asked for.
        click(login, R.id.tv_send_sms);
        assertEquals("电话号码不能为空", toast());
        click(login, R.id.btn_login);
        assertEquals("电话号码不能为空", toast());
        type(login, R.id.et_phone, P1);
        click(login, R.id.btn_login);
        assertEquals("手机验证码不能为空！", toast());
        type(login, R.id.et_ver_code, "123456");
        click(login, R.id.btn_login);
        assertEquals("手机验证码错误！", toast());
        askCode(login, P1);
        // Picks a code that always differs from the real one: 111111 when the real code is 000000,
        // else 000000. The server's refusal is then what the toast shows.
        type(login, R.id.et_ver_code, "000000".equals(server.lastCode(P1)) ? "111111" : "000000");
        click(login, R.id.btn_login);
        waitForToast("验证码错误");
        // A refused code stores no token and leaves the screen open.
        assertEquals("", stored("jwt", ""));
        assertFalse(login.isFinishing());
    }

    /** The login screen after its WeChat button's answer has gone through WXEntryActivity. */
    private LoginActivity weChat() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.img_wechat_login);
        WXEntryActivity entry = startNext(WXEntryActivity.class);
        waitUntil("weixinLogin", entry::isFinishing);
        return login;
    }

    @Test
    public void weChatLoginBoundGoesHomeUnboundBindsPhone() {
        // A bound answer: login finishes, home starts and the seeded phone is stored.
        System.setProperty("wechat.auth.code", "wx-bound");
        LoginActivity bound = weChat();
        waitUntil("home", bound::isFinishing);
        nextStarted(HomeActivity.class);
        assertEquals(P1, stored("phone", ""));

        // Without the property the answer is unbound, so the screen stays open to bind a phone by
        // SMS code.
        System.clearProperty("wechat.auth.code");
        LoginActivity unbound = weChat();
        assertFalse(unbound.isFinishing());
        String phone = "13800000000";
        askCode(unbound, phone);
        type(unbound, R.id.et_ver_code, server.lastCode(phone));
        click(unbound, R.id.btn_login);
        waitUntil("bindPhone", unbound::isFinishing);
        nextStarted(HomeActivity.class);
        // Binding puts the WeChat union id on the phone's server user and stores the phone and a
        // newUser flag of true.
        assertEquals("union-wxcode-local", server.user(phone).wxUnionId);
        assertEquals(phone, stored("phone", ""));
        assertEquals(true, stored("newUser", false));
    }

    @Test
    public void userAgreementOpensFromLogin() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.ll_user_regster);
        UserRegsterActivity agreement = startNext(UserRegsterActivity.class);
        assertEquals("用户协议", String.valueOf(((Toolbar) agreement.findViewById(R.id.toolbar)).getTitle()));
    }

    @Test
    public void skipLoginGoesHome() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_cancle_login);
        nextStarted(HomeActivity.class);
        assertTrue(login.isFinishing());
    }
}
