/*
 * Drives scan-to-pay: a station QR code opens the pay screen, the user picks an oil number and an
 * amount, and pays by balance with a password, by Alipay or by WeChat. Each flow ends on the
 * success or the failed screen. Tests read the resulting orders and users from the in-process
 * server to check amounts in cents, pay type, invoice flag and coupon. Screens are started from
 * the intent the app asked for, through awaitStart, or built directly. payScreen keeps the
 * controller of the pay screen built last, so tests can pause and resume it.
 */
package com.zaldefen.carosprojects.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.zaldefen.carosprojects.AppTestBase;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.app.CarOSApplication;
import com.zaldefen.carosprojects.bean.OCodeBean;
import com.zaldefen.carosprojects.dialog.PayPsdDialog;
import com.zaldefen.carosprojects.server.FuelData.Order;
import com.zaldefen.carosprojects.ui.activity.home.HomeActivity;
import com.zaldefen.carosprojects.ui.activity.home.OneAddOPayActivity;
import com.zaldefen.carosprojects.ui.activity.home.PayLoseActivity;
import com.zaldefen.carosprojects.ui.activity.home.PaySuccessActivity;
import com.zaldefen.carosprojects.ui.activity.home.ScanActivity;
import com.zaldefen.carosprojects.ui.activity.mine.MyCarQuanActivity;
import com.zaldefen.carosprojects.ui.activity.mine.SetMyFPActivity;
import com.zaldefen.carosprojects.ui.activity.mine.SetUserPsdActivity;
import com.zaldefen.carosprojects.wxapi.WXPayEntryActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends AppTestBase {

    private static final String P1 = "13800000001";
    private static final String P2 = "13800000002";
    private static final String QR = "cheyoufu1-43504-1";
    private ActivityController<OneAddOPayActivity> payScreen;

    @After
    public void clearScanImage() {
        System.clearProperty(CaptureFragment.PROP_SCAN_IMAGE);
    }

    /** Waits for the app to start this activity (other starts on the way are passed over). */
    private Intent awaitStart(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitUntil("start of " + cls.getSimpleName(), () -> {
            // Takes one started intent per poll and keeps it only if it names cls, so intents
            // before the match are consumed.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && cls.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The pay screen as a scan of this code opens it. */
    private OneAddOPayActivity open(String code) {
        // Builds and sets up the pay screen directly, with the code as its scan extra, skipping
        // the scanner.
        payScreen = Robolectric.buildActivity(OneAddOPayActivity.class,
                new Intent(app, OneAddOPayActivity.class).putExtra("scan_invite_code", code)).setup();
        return payScreen.get();
    }

    private OneAddOPayActivity pay(String phone) {
        login(phone);
        OneAddOPayActivity a = open(QR);
        // The screen counts as ready once the oil-number grid has items.
        waitUntil("oil numbers", () -> grid(a, R.id.code_grid).getCount() > 0);
        return a;
    }

    private static GridView grid(OneAddOPayActivity a, int id) {
        return a.findViewById(id);
    }

    /** Picks an oil number and a preset amount by their places (-1: keep). */
    private static void choose(OneAddOPayActivity a, int oil, int amount) {
        // Clicks with a null view, using the place as both position and id; a negative place
        // leaves that grid's choice as it was.
        if (oil >= 0) grid(a, R.id.code_grid).performItemClick(null, oil, oil);
        if (amount >= 0) grid(a, R.id.price_grid).performItemClick(null, amount, amount);
    }

    /** Only the item at this place shows the chosen look: white text on blue. */
    private static void assertDrawnChosen(GridView grid, int chosen) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView item = (TextView) grid.getChildAt(i);
            // The chosen item must draw Color.WHITE and every other one 0xFF333333; the item's
            // text is the failure message.
            assertEquals(item.getText().toString(), i == chosen ? Color.WHITE : 0xFF333333, item.getCurrentTextColor());
        }
    }

    private static PayPsdDialog passwordDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from newest to oldest, so the latest password dialog wins; returns null when
        // none was shown.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof PayPsdDialog) return (PayPsdDialog) shown.get(i);
        }
        return null;
    }

    private static void typePassword(String password) {
        waitUntil("password dialog", () -> passwordDialog() != null && passwordDialog().isShowing());
        PayPsdDialog d = passwordDialog();
        ((TextView) ((ViewGroup) d.findViewById(R.id.icv_pay_psd)).getChildAt(1)).setText(password);
        d.findViewById(R.id.left_btn).performClick();
    }

    private static String qrImage(String text) throws Exception {
        // Encodes the text into a 240x240 matrix and paints set modules black and the rest white
        // into a temp PNG. Its path is what the scan property receives.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        }
        File f = File.createTempFile("scan", ".png");
        f.deleteOnExit();
        ImageIO.write(image, "png", f);
        return f.getPath();
    }

    @Test
    public void scanOfStationCodeOpensPayScreenWithOilsAmountsAndBalance() throws Exception {
        login(P1);
        System.setProperty(CaptureFragment.PROP_SCAN_IMAGE, qrImage(QR));
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.btn_one_add_o);
        start(ScanActivity.class, awaitStart(ScanActivity.class));
        OneAddOPayActivity a = start(OneAddOPayActivity.class, awaitStart(OneAddOPayActivity.class));
        // Three oil numbers and four preset amounts, the fourth being 500; the balance label reads
        // 500.00.
        waitUntil("oil numbers", () -> grid(a, R.id.code_grid).getCount() == 3);
        assertEquals("中正石油西湖加油站", text(a, R.id.tv_station_name));
        assertEquals("95#", text(a, R.id.tv_oils_number));
        assertEquals(4, grid(a, R.id.price_grid).getCount());
        assertEquals("500", ((OCodeBean) grid(a, R.id.price_grid).getItemAtPosition(3)).getPrice());
        assertEquals("(余额：500.00)", text(a, R.id.tv_yue_pay));
    }

    @Test
    public void balancePayAsksPasswordThenPaySucceeds_orLeadsToSettingOne() {
        OneAddOPayActivity a = pay(P1);
        choose(a, 0, 0);
        settle();
        assertDrawnChosen(grid(a, R.id.code_grid), 0);
        assertDrawnChosen(grid(a, R.id.price_grid), 0);
        ((CheckBox) a.findViewById(R.id.cb_box)).setChecked(true);
        click(a, R.id.rl_left_wrap);
        click(a, R.id.btn_pay);
        typePassword("123456");
        Order o = server.order(awaitStart(PaySuccessActivity.class).getStringExtra("orderNumber"));
        assertEquals("1", o.payStatus);
        assertEquals("92", o.oilNum);
        // Amounts are in cents: preset 0 is 100 yuan, so 10000. Afterwards the user's topUpTotal
        // reads 40000.
        assertEquals(10000, o.payAmount);
        assertEquals("1", o.invoiceStatus);
        assertEquals(40000, server.user(P1).topUpTotal);

        // With the pay password cleared, paying by balance starts the set-password screen instead
        // of the dialog.
        server.user(P1).payPwd = "";
        OneAddOPayActivity b = open(QR);
        waitUntil("oil numbers", () -> grid(b, R.id.code_grid).getCount() > 0);
        choose(b, -1, 0);
        click(b, R.id.rl_left_wrap);
        click(b, R.id.btn_pay);
        awaitStart(SetUserPsdActivity.class);
    }

    @Test
    public void balancePayShowsServerMessagesForWrongPasswordAndLowBalance() {
        OneAddOPayActivity a = pay(P2);
        choose(a, -1, 0);
        click(a, R.id.rl_left_wrap);
        click(a, R.id.btn_pay);
        // For P2 a wrong password shows the server's message; the right one then meets low
        // balance, and topUpTotal is 1000 afterwards.
        typePassword("654321");
        waitForToast("支付密码错误");
        typePassword("123456");
        waitForToast("余额不足");
        assertEquals(1000, server.user(P2).topUpTotal);
    }

    @Test
    public void alipayUnpaidOpensPayFailed_whichShowsOrderPaysAgainAndCancelsHome() {
        OneAddOPayActivity a = pay(P1);
        // Place 1 is 200, paid without picking WeChat. The unpaid result opens the failed screen,
        // and the order has pay type "1" and pay status "0".
        choose(a, -1, 1);
        click(a, R.id.btn_pay);
        Intent failed = awaitStart(PayLoseActivity.class);
        String no = failed.getStringExtra("orderNumber");
        assertEquals("1", server.order(no).payType);
        assertEquals("0", server.order(no).payStatus);

        PayLoseActivity lose = start(PayLoseActivity.class, failed);
        waitUntil("order", () -> text(lose, R.id.tv_stations_name).length() > 0);
        assertEquals("中正石油西湖加油站", text(lose, R.id.tv_stations_name));
        assertEquals("95#", text(lose, R.id.tv_oils_nums));
        assertEquals("200.00元", text(lose, R.id.tv_order_moneys));
        assertEquals("支付宝支付", text(lose, R.id.tv_pay_ways));
        // The repay button carries the amount, and tapping it opens a failed screen for the same
        // number again.
        assertEquals("重新支付 ￥200.00", text(lose, R.id.btn_cx_pay));
        click(lose, R.id.btn_cx_pay);
        assertEquals(no, awaitStart(PayLoseActivity.class).getStringExtra("orderNumber"));
        // Cancelling goes home and sets the order status to "3".
        click(lose, R.id.btn_cancle_order);
        awaitStart(HomeActivity.class);
        assertEquals("3", server.order(no).orderStatus);
    }

    @Test
    public void weChatPayResultReachesWXPayEntryWhichChecksTheOrder_alsoWhenPaidAgain() {
        OneAddOPayActivity a = pay(P1);
        choose(a, -1, 0);
        click(a, R.id.ll_wechat_wrap);
        click(a, R.id.btn_pay);
        // The WeChat answer comes by starting WXPayEntryActivity, which the test starts itself.
        // Unpaid, it opens the failed screen, and the order has pay type "2".
        Intent result = awaitStart(WXPayEntryActivity.class);
        start(WXPayEntryActivity.class, result);
        Intent failed = awaitStart(PayLoseActivity.class);
        String no = failed.getStringExtra("orderNumber");
        assertEquals("2", server.order(no).payType);

        CarOSApplication.setOrderNumber(null); // a new process: the order list opens the failed order
        PayLoseActivity lose = start(PayLoseActivity.class, failed);
        waitUntil("order", () -> text(lose, R.id.tv_pay_ways).equals("微信支付"));
        click(lose, R.id.btn_cx_pay);
        result = awaitStart(WXPayEntryActivity.class);
        // The order is marked paid before the entry runs again, so its check opens success for the
        // same number.
        assertTrue(server.markOrderPaid(no));
        start(WXPayEntryActivity.class, result);
        assertEquals(no, awaitStart(PaySuccessActivity.class).getStringExtra("orderNumber"));
    }

    /** Opens the coupon row's list, checks the first coupon's name colour and taps it. */
    private MyCarQuanActivity tapFirstCoupon(OneAddOPayActivity a, int nameColor) {
        click(a, R.id.ll_yh_on);
        MyCarQuanActivity coupons = startNext(MyCarQuanActivity.class);
        RecyclerView list = coupons.findViewById(R.id.rv_view);
        waitUntil("coupons", () -> list.getAdapter().getItemCount() == 3);
        // A short idle lets the first row bind before its holder is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The name colour for the chosen oil must match the given colour: my_wallet_color for
        // diesel, suc_pay_text for oil 0.
        assertEquals(app.getResources().getColor(nameColor), ((TextView) first.findViewById(R.id.tv_coupon_name)).getCurrentTextColor());
        first.performClick();
        return coupons;
    }

    @Test
    public void chosenCouponShowsItsReductionAndGoesWithTheOrder_butNotWithDiesel() {
        OneAddOPayActivity a = pay(P1);
        // Place 2 is diesel: tapping the coupon toasts that it cannot be used, and the list stays
        // open.
        choose(a, 2, 0);
        MyCarQuanActivity diesel = tapFirstCoupon(a, R.color.my_wallet_color);
        assertEquals("该优惠券不能使用", toast());
        assertFalse(diesel.isFinishing());
        diesel.finish();

        choose(a, 0, -1);
        // With oil 0 the coupon is taken and the list closes, and the resumed pay screen shows the
        // reduction.
        assertTrue(tapFirstCoupon(a, R.color.suc_pay_text).isFinishing());
        payScreen.pause().resume();
        waitUntil("reduction", () -> text(a, R.id.tv_jian_amount).length() > 0);
        // 10 off the 100 preset: 100 - 10 = 90.00 on the button, so the order stores coupon 1 and
        // 9000 cents.
        assertEquals("已减免10元", text(a, R.id.tv_jian_amount));
        assertEquals("90.00元，确认支付", text(a, R.id.btn_pay));
        click(a, R.id.btn_pay);
        Order o = server.order(awaitStart(PayLoseActivity.class).getStringExtra("orderNumber"));
        assertEquals(1, o.couponId);
        assertEquals(9000, o.payAmount);
    }

    @Test
    public void invoiceBoxWithoutInvoiceHeadOpensInvoiceScreen() {
        OneAddOPayActivity a = pay(P2);
        CheckBox box = a.findViewById(R.id.cb_box);
        // P2 has no invoice head, so checking the box opens the invoice screen and leaves the box
        // unchecked. The order then has invoice status "0".
        box.performClick();
        awaitStart(SetMyFPActivity.class);
        assertFalse(box.isChecked());
        choose(a, -1, 0);
        click(a, R.id.btn_pay);
        assertEquals("0", server.order(awaitStart(PayLoseActivity.class).getStringExtra("orderNumber")).invoiceStatus);
    }

    @Test
    public void payScreenRefusesWrongCodeDieselWithCouponAndAmountUnderCouponMinimum() {
        login(P1);
        // A URL is refused as a wrong code, and the app goes home.
        open("http://example.com/station/1");
        waitForToast("二维码错误");
        awaitStart(HomeActivity.class);

        // Presets a chosen coupon with id 1, 10 off and a minimum of 100. An amount of 50 is under
        // the minimum, and diesel with the 100 preset is refused for the coupon.
        CarOSApplication.setYhId("1");
        CarOSApplication.setYhReduction("10");
        CarOSApplication.setFullAmount(100);
        OneAddOPayActivity a = open(QR);
        waitUntil("oil numbers", () -> grid(a, R.id.code_grid).getCount() > 0);
        type(a, R.id.et_money, "50");
        click(a, R.id.btn_pay);
        assertEquals("您的订单金额不符合优惠券的使用！", toast());
        choose(a, 2, 0);
        click(a, R.id.btn_pay);
        assertEquals("柴油油品不能使用优惠券！", toast());
    }

    @Test
    public void amountInputNeverCrashesAndKeepsItsCents() {
        // Opened without a session, so only the local input handling runs.
        OneAddOPayActivity early = open(QR); // no session: the member info never answers
        settle();
        choose(early, -1, 0);
        assertEquals("100.00元，确认支付", text(early, R.id.btn_pay));
        type(early, R.id.et_money, ".");
        // A lone '.' counts as 0.00, and the appended '#' is dropped, leaving '0.'.
        assertEquals("0.00元，确认支付", text(early, R.id.btn_pay));
        ((EditText) early.findViewById(R.id.et_money)).append("#");
        assertEquals("0.", text(early, R.id.et_money));

        OneAddOPayActivity a = pay(P1);
        type(a, R.id.et_money, "19.99");
        click(a, R.id.btn_pay);
        Order o = server.order(awaitStart(PayLoseActivity.class).getStringExtra("orderNumber"));
        // Typed 19.99 becomes 1999 cents in both the order amount and the pay amount.
        assertEquals(1999, o.orderAmount);
        assertEquals(1999, o.payAmount);
    }

    @Test
    public void failedBalanceRepayLeavesOnePayFailedScreen() {
        login(P1);
        String no = "CY201809010000001";
        // The seeded order is marked unpaid. Repaying by balance with a wrong password opens a new
        // failed screen for it and finishes this one.
        server.order(no).payStatus = "0";
        PayLoseActivity lose = start(PayLoseActivity.class, new Intent().putExtra("orderNumber", no));
        waitUntil("order", () -> text(lose, R.id.tv_pay_ways).equals("余额支付"));
        click(lose, R.id.btn_cx_pay);
        typePassword("654321");
        assertEquals(no, awaitStart(PayLoseActivity.class).getStringExtra("orderNumber"));
        assertTrue(lose.isFinishing());
    }

    @Test
    public void paySucceededShowsTheOrderAndGoesHome() {
        login(P1);
        String no = "CY201809010000001";
        PaySuccessActivity s = start(PaySuccessActivity.class, new Intent().putExtra("orderNumber", no));
        waitUntil("order", () -> text(s, R.id.tv_station_names).length() > 0);
        assertEquals("中正石油西湖加油站", text(s, R.id.tv_station_names));
        assertEquals("200.00元", text(s, R.id.tv_sf_price));
        assertEquals("95#", text(s, R.id.tv_oils_nums));
        // The code line shows the order's extractedCode, and the OK button goes home.
        assertEquals(server.order(no).extractedCode, text(s, R.id.tv_order_hs));
        click(s, R.id.btn_payed_ok);
        awaitStart(HomeActivity.class);
    }
}
