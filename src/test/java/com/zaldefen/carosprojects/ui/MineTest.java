/*
 * Covers the mine tab's login prompt and member data, the navigation of its rows, the profile
 * screen's avatar upload and WeChat unbinding and binding, and the wallet with recharge by Alipay
 * and WeChat. Tests log in through the base helper, run under Robolectric's native graphics mode
 * and watch the intents the app starts. await() drains the started-activity queue until the wanted
 * class appears. The intents it passes over are consumed, so a later nextStarted call will not see
 * them.
 */
package com.zaldefen.carosprojects.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;
import com.zaldefen.carosprojects.AppTestBase;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.app.CarOSApplication;
import com.zaldefen.carosprojects.ui.activity.home.HomeActivity;
import com.zaldefen.carosprojects.ui.activity.mine.*;
import com.zaldefen.carosprojects.ui.activity.userLogin.LoginActivity;
import com.zaldefen.carosprojects.wxapi.WXEntryActivity;
import com.zaldefen.carosprojects.wxapi.WXPayEntryActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import javax.imageio.ImageIO;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest extends AppTestBase {

    private static final String P1 = "13800000001";
    /**
     * One-slot holder that lets the lambda in await() hand its match back; it is reset at the
     * start of each call.
     */
    private final Intent[] found = new Intent[1];

    /** Waits for the app to ask for an activity of this class (the answer of a call on its way). */
    private Intent await(Class<?> cls) {
        found[0] = null;
        waitUntil("start of " + cls.getSimpleName(), () -> {
            // Pops started intents until one names cls or the queue is empty. Intents with a null
            // component or another class are dropped.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void clickDialogLeft() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.left_btn).performClick();
    }

    private HomeActivity mineTab() {
        HomeActivity home = start(HomeActivity.class);
        settle();
        click(home, R.id.rb_mine);
        settle();
        return home;
    }

    @Test
    public void mineTabAsksLoginThenShowsMemberAndPoints() {
        // Not logged in: the tab shows a dialog asking to register or log in, and its left button
        // opens login.
        mineTab();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("您还没有注册登录", String.valueOf(((TextView) d.findViewById(R.id.tv_title_01)).getText()));
        clickDialogLeft();
        nextStarted(LoginActivity.class);

        login(P1);
        HomeActivity home = mineTab();
        waitUntil("member info", () -> text(home, R.id.tv_user_name).equals("老车主"));
        assertEquals(P1, text(home, R.id.tv_user_phone));
        // The seeded member has 1234 points, and tapping the points row toasts them.
        assertEquals("1234", text(home, R.id.tv_integals));
        click(home, R.id.ll_my_integral);
        assertEquals("我的积分1234", toast());
    }

    @Test
    public void mineRowsOpenTheirScreens() {
        login(P1);
        HomeActivity home = mineTab();
        int[] rows = {R.id.img_user, R.id.linear_huiyuan, R.id.ll_my_erweima, R.id.ll_my_wallet, R.id.ll_tranc_record,
                R.id.ll_my_car, R.id.ll_my_order, R.id.ll_my_message, R.id.ll_integral_shop, R.id.ll_invitation,
                R.id.ll_help_center, R.id.ll_service, R.id.setting_image};
        Class<?>[] screens = {MyInfoActivity.class, MVPActivity.class, MyErwmActivity.class, MyWalletActivity.class,
                TransaceRecordActivity.class, MyCarQuanActivity.class, MyOrderActivity.class, MyMessageActivity.class,
                IntegralShopActivity.class, InvitationActivity.class, HelpCenterActivity.class, ServicerActivity.class,
                SettingActivity.class};
        // Clears the intents queued while the tab loaded, so each click's nextStarted sees its own
        // screen; rows and screens pair by index.
        shadowOf(app).clearNextStartedActivities();
        for (int i = 0; i < rows.length; i++) {
            click(home, rows[i]);
            nextStarted(screens[i]);
        }
    }

    @Test
    public void myInfoShowsProfileUploadsAvatarAndUnbindsThenBindsWeChat() throws Exception {
        login(P1);
        MyInfoActivity info = start(MyInfoActivity.class);
        waitUntil("profile", () -> text(info, R.id.user_name).equals("老车主"));
        assertEquals("95#", text(info, R.id.tv_user_oils));
        assertEquals("浙A12345", text(info, R.id.tv_set_car_number));
        assertEquals("已填写", text(info, R.id.tv_head_fp));
        assertEquals("已绑定", text(info, R.id.tv_wechat_number));

        // Handing back the crop's own intent as the result makes the screen upload the cropped
        // file, after which the server's head URL contains /files/head/.
        shadowOf(info).receiveResult(pickToCrop(info), Activity.RESULT_OK, new Intent());
        waitUntil("upload", () -> server.user(P1).headImgUrl.contains("/files/head/"));

        click(info, R.id.set_bind_wechat);
        // The left button confirms the unbind, which empties the server's union id.
        clickDialogLeft();
        waitUntil("unbound", () -> text(info, R.id.tv_wechat_number).equals("未绑定"));
        assertEquals("", server.user(P1).wxUnionId);
        click(info, R.id.set_bind_wechat);
        startNext(WXEntryActivity.class);
        waitForToast("绑定成功");
        // Binding again goes through the WeChat entry screen and sets the same union id the login
        // tests see.
        assertEquals("union-wxcode-local", server.user(P1).wxUnionId);
    }

    /** Avatar: the picker answers a photo, the system crop is asked for and writes its output; returns its start. */
    private Intent pickToCrop(MyInfoActivity info) throws Exception {
        click(info, R.id.img_user_set);
        ShadowActivity shadow = shadowOf(info);
        // The avatar button starts the photo picker for a result.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        File photo = new File(app.getCacheDir(), "pick.png");
        // Writes a 40x40 RGB PNG into the cache; its path is answered as the picker's single
        // selection.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS,
                new ArrayList<>(Collections.singletonList(photo.getPath()))));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // Copies the photo to the path the crop intent names as EXTRA_OUTPUT, so the screen finds
        // an image there when the crop answers.
        Files.copy(photo.toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
        return crop;
    }

    @Test
    public void avatarCropAnswerReachesTheRecreatedScreen() throws Exception {
        login(P1);
        ActivityController<MyInfoActivity> c = Robolectric.buildActivity(MyInfoActivity.class).setup();
        Intent crop = pickToCrop(c.get());
        // The crop answer goes to the recreated activity, so the upload only happens if the output
        // path outlives recreation.
        shadowOf(c.recreate().get()).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitUntil("upload", () -> server.user(P1).headImgUrl.contains("/files/head/"));
    }

    @Test
    public void walletShowsAmountsAndOpensRechargeAndNotes() {
        login(P1);
        MyWalletActivity w = start(MyWalletActivity.class);
        // The balance and the three amounts show two decimals, and the amounts end in 元.
        waitUntil("balance", () -> text(w, R.id.tv_yue_money).equals("500.00"));
        assertEquals("10.00元", text(w, R.id.tv_q_price));
        assertEquals("5.00元", text(w, R.id.tv_c_price));
        assertEquals("20.00元", text(w, R.id.tv_car_amount));
        click(w, R.id.btn_cz);
        nextStarted(RechargeActivity.class);
        click(w, R.id.toolbar_title);
        nextStarted(BalanceActivity.class);
    }

    @Test
    public void rechargeByAlipayFailsAndPaysAgainThenByWeChatSucceeds() {
        login(P1);
        RechargeActivity r = start(RechargeActivity.class);
        waitUntil("balance", () -> text(r, R.id.tv_user_phone).equals("余额：  500.00"));
        ((GridView) r.findViewById(R.id.price_grid)).performItemClick(null, 1, 1);
        assertEquals("200", text(r, R.id.et_money));
        click(r, R.id.btn_pay);
        // Paying without choosing a method ends at the failed-recharge screen, which shows 200.00元
        // and Alipay.
        RechargeLoseActivity lose = start(RechargeLoseActivity.class, await(RechargeLoseActivity.class));
        waitUntil("failed recharge", () -> text(lose, R.id.cz_amount).equals("200.00元"));
        assertEquals("支付宝支付", text(lose, R.id.tv_cz_type));
        click(lose, R.id.tv_cx_pay);
        // Paying again from the failed screen opens another failed screen for the same recharge
        // number.
        assertEquals(lose.getIntent().getStringExtra("rechargeNumber"),
                await(RechargeLoseActivity.class).getStringExtra("rechargeNumber"));

        click(r, R.id.ll_wechat_wrap);
        type(r, R.id.et_money, ".");
        assertEquals("a lone dot is read as 0.", "0.", text(r, R.id.et_money));
        type(r, R.id.et_money, "19.99");
        click(r, R.id.btn_pay);
        Intent wx = await(WXPayEntryActivity.class);
        String no = CarOSApplication.getOrderNumber();
        // 19.99 is kept as 1999 cents. Marking it paid on the server before WXPayEntryActivity
        // runs lets that screen open the success screen for the same number.
        assertEquals(1999, server.recharge(no).amount);
        assertTrue(server.markRechargePaid(no));
        start(WXPayEntryActivity.class, wx);
        RechargeSuccessActivity ok = start(RechargeSuccessActivity.class, await(RechargeSuccessActivity.class));
        waitUntil("recharge shown", () -> text(ok, R.id.cz_order).equals(no));
        assertEquals("19.99元", text(ok, R.id.cz_amount));
        click(r, R.id.toolbar_title);
        nextStarted(RechargeSpeakActivity.class);
    }
}
