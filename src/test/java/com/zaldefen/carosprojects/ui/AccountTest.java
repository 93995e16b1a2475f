/*
 * Drives the My info screens and the pay-password screen through AppTestBase: log in as a test
 * phone, open a screen, type into fields and press save. Each save resets toasts and then waits
 * for one message, so every validation message is checked in the order the fields are filled.
 * After a successful save, a test checks either the server's user record or a stored preference,
 * then opens My info again to see the new value. The password tests also go through the forgot
 * flow, which gets an SMS code from the server and enters it in PayPsdDialog.
 */
package com.zaldefen.carosprojects.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import com.zaldefen.carosprojects.AppTestBase;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.dialog.PayPsdDialog;
import com.zaldefen.carosprojects.ui.activity.mine.*;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /**
     * Three accounts. P1 and P2 have profiles shown on My info; NEW starts without a pay password,
     * as its first screen opens in set mode.
     */
    private static final String P1 = "13800000001", P2 = "13800000002", NEW = "13800000000";

    /** Logs in, opens My info and its row, and starts the screen that row asks for. */
    private <T extends Activity> T fromInfo(String phone, int row, Class<T> cls) {
        // Waiting for the phone to appear ensures the profile has loaded before the row is
        // clicked.
        login(phone);
        MyInfoActivity info = start(MyInfoActivity.class);
        waitUntil("profile", () -> text(info, R.id.user_phone).equals(phone));
        click(info, row);
        return startNext(cls);
    }

    /** My info, opened again, shows the value. */
    private void infoShows(int id, String value) {
        MyInfoActivity info = start(MyInfoActivity.class);
        waitUntil(value, () -> text(info, id).equals(value));
    }

    private static void save(Activity a, String message) {
        // Resetting toasts first keeps an earlier toast with the same text from satisfying the
        // wait.
        ShadowToast.reset();
        click(a, R.id.btn_save);
        waitForToast(message);
    }

    @Test
    public void nicknameSaves() {
        SetUserInfoActivity s = fromInfo(P1, R.id.ll_name, SetUserInfoActivity.class);
        assertEquals("老车主", text(s, R.id.et_name));
        // A lone space is rejected like an empty nickname.
        type(s, R.id.et_name, " ");
        save(s, "请输入昵称");
        type(s, R.id.et_name, "新车主");
        save(s, "设置昵称成功");
        assertEquals("新车主", stored("name", ""));
        infoShows(R.id.user_name, "新车主");
    }

    @Test
    public void plateNumberSavesUpperCased() {
        SetCarCardActivity s = fromInfo(P2, R.id.set_car_card, SetCarCardActivity.class);
        save(s, "请输入车牌号");
        // Lower-case input passes the format check on this screen and is stored upper-cased. Seven
        // characters are too short.
        type(s, R.id.et_car, "浙b6666");
        save(s, "请输入正确车牌号格式");
        type(s, R.id.et_car, "浙b66666");
        save(s, "设置车牌号成功");
        assertEquals("浙B66666", server.user(P2).plateNumber);
        infoShows(R.id.tv_set_car_number, "浙B66666");
    }

    @Test
    public void usualOilSaves() {
        SetOilsCYActivity s = fromInfo(P1, R.id.set_oils_cy, SetOilsCYActivity.class);
        assertEquals("当前常用油品：95#", text(s, R.id.tv_used_oil));
        ListView list = s.findViewById(R.id.lv_oils);
        // The list loads asynchronously, so it waits for its four oils before clicking. The first
        // row sets oil "92", stored without the "#" that My info adds.
        waitUntil("oil list", () -> list.getCount() == 4);
        list.performItemClick(null, 0, 0);
        waitForToast("设置常用油品成功");
        assertEquals("92", stored("usedOil", ""));
        infoShows(R.id.tv_user_oils, "92#");
    }

    @Test
    public void phoneChangesWithCode() {
        SetUpdatePhoneActivity s = fromInfo(P1, R.id.set_update_phone, SetUpdatePhoneActivity.class);
        save(s, "电话号码不能为空");
        type(s, R.id.et_phone, "13900000009");
        // The phone is checked before the code, so each missing or wrong field gives its own
        // message in this order. "123456" fails because no code has been sent yet.
        save(s, "手机验证码不能为空！");
        type(s, R.id.et_ver_code, "123456");
        save(s, "手机验证码错误！");
        click(s, R.id.tv_send_sms);
        waitForToast("验证码已发送");
        type(s, R.id.et_ver_code, server.lastCode("13900000009"));
        save(s, "更换手机号成功");
        assertEquals("13900000009", stored("phone", ""));
        infoShows(R.id.user_phone, "13900000009");
    }

    @Test
    public void invoiceHeadSaves() {
        SetMyFPActivity s = fromInfo(P2, R.id.set_my_fapiao, SetMyFPActivity.class);
        save(s, "请输入公司名");
        type(s, R.id.et_fp_head, "宁波示例有限公司");
        type(s, R.id.et_pay_num, "91330200000000000X");
        // The company name goes to the server, while the tax number is checked in local storage.
        save(s, "保存成功");
        assertEquals("宁波示例有限公司", server.user(P2).invoiceHead);
        assertEquals("91330200000000000X", stored("payTaxesNum", ""));
        // My info shows only that an invoice head is filled in (已填写), not the name itself.
        infoShows(R.id.tv_head_fp, "已填写");
    }

    private SetUserPsdActivity psdScreen(String button) {
        SetUserPsdActivity s = start(SetUserPsdActivity.class);
        // The save button's text tells set mode (确认设置) from change mode (确认修改). It is waited for
        // because the mode is only known after the screen has loaded.
        waitUntil(button, () -> text(s, R.id.btn_save).equals(button));
        return s;
    }

    private static void passwords(Activity s, String oldPsd, String newPsd, String again, String message) {
        // A null old password skips that field, as used in set mode and after the forgot flow.
        if (oldPsd != null) type(s, R.id.et_old_psd, oldPsd);
        type(s, R.id.et_new_psd, newPsd);
        type(s, R.id.et_que_psd, again);
        save(s, message);
    }

    /** Forgot: the confirm dialog sends a code to the stored phone, the code dialog takes it (validSMSCode). */
    private PayPsdDialog forgot(SetUserPsdActivity s) {
        // Tapping the title opens a confirm dialog; its left button sends a code to the stored
        // phone, and the code dialog opens after that.
        click(s, R.id.toolbar_title);
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        waitUntil("code dialog", () -> ShadowDialog.getLatestDialog() instanceof PayPsdDialog);
        return (PayPsdDialog) ShadowDialog.getLatestDialog();
    }

    private static void enterCode(Dialog d, String code) {
        ((EditText) ((ViewGroup) d.findViewById(R.id.icv_pay_psd)).getChildAt(1)).setText(code);
        d.findViewById(R.id.left_btn).performClick();
    }

    @Test
    public void payPasswordSetChangeAndForgot() {
        login(NEW);
        passwords(psdScreen("确认设置"), null, "123456", "123456", "密码设置成功！");
        // The server keeps a fixed 32-character hex string per password, never the typed digits.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", server.user(NEW).payPwd);
        passwords(psdScreen("确认修改"), "123456", "654321", "654321", "密码设置成功！");
        assertEquals("c33367701511b4f6020ec61ded352059", server.user(NEW).payPwd);
        SetUserPsdActivity s = psdScreen("确认修改");
        enterCode(forgot(s), server.lastCode(NEW));
        // A verified code switches the screen to set mode, so the new password is then saved
        // without the old one.
        waitUntil("forgot verified", () -> text(s, R.id.btn_save).equals("确认设置"));
        passwords(s, null, "111111", "111111", "密码设置成功！");
        assertEquals("96e79218965eb72c92a549dd5a330112", server.user(NEW).payPwd);
    }

    @Test
    public void payPasswordLengthAndMismatch() {
        login(P1);
        SetUserPsdActivity s = psdScreen("确认修改");
        // Each field is checked in turn: old, new, then confirm length. Next the two new values
        // must match, and only then is the old password compared on the server.
        passwords(s, "12345", "654321", "654321", "请输入6位数字旧密码！");
        passwords(s, "123456", "65432", "654321", "请输入6位数字新密码！");
        passwords(s, "123456", "654321", "65432", "请输入6位数字确认密码！");
        passwords(s, "123456", "654321", "654322", "设置密码与确认密码不相等！");
        passwords(s, "111111", "654321", "654321", "原支付密码错误");
        PayPsdDialog code = forgot(s);
        enterCode(code, "123");
        assertEquals("请输入正确格式的验证码", toast());
        // After the malformed code, the dialog is shown again before the real code is entered.
        code.show();
        enterCode(code, server.lastCode(P1));
        waitUntil("forgot verified", () -> text(s, R.id.btn_save).equals("确认设置"));
        passwords(s, null, "65432", "654321", "请输入6位数字密码！");
        passwords(s, null, "654321", "654322", "设置密码与确认密码不相等！");
        // P1's stored value is still the one NEW got for 123456, so none of the rejected attempts
        // changed it.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", server.user(P1).payPwd);
    }
}
