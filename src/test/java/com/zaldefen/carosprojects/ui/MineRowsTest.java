/*
 * Exercises the screens that the mine tab's rows open. Each test logs in as the seeded driver P1,
 * shows home's mine tab, then clicks a row and starts the activity it asks for. Assertions read
 * widget text, adapter counts, WebView URLs, the latest dialog and the intents Robolectric's
 * shadows record. Several tests first edit the server's seeded data, such as coupons, order state
 * or the disable flag, to steer what a screen loads. mine() sets the home field that row() clicks
 * on, so row() must follow mine().
 */
package com.zaldefen.carosprojects.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.zaldefen.carosprojects.AppTestBase;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.adapter.MainAdapter;
import com.zaldefen.carosprojects.server.FuelData;
import com.zaldefen.carosprojects.ui.activity.home.CarServiceActivity;
import com.zaldefen.carosprojects.ui.activity.home.HomeActivity;
import com.zaldefen.carosprojects.ui.activity.mine.*;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The screens the mine tab's rows open. */
public class MineRowsTest extends AppTestBase {

    private static final String P1 = "13800000001";
    private HomeActivity home;

    /** Logged in as the seeded driver, the home's mine tab shown. */
    private void mine() {
        login(P1);
        home = start(HomeActivity.class);
        click(home, R.id.rb_mine);
        settle();
    }

    /** Clicks a row of the mine tab (or of the given screen) and starts the screen it asks for. */
    private <T extends Activity> T row(int id, Class<T> cls) {
        click(home, id);
        return startNext(cls);
    }

    private static String dialogText(int id) {
        // Reads the text of a view inside the dialog ShadowDialog recorded last.
        return String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText());
    }

    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static String url(Activity a) {
        // The URL the screen's WebView was last asked to load, as recorded by its shadow.
        return shadowOf((WebView) a.findViewById(R.id.wv_view)).getLastLoadedUrl();
    }

    @Test
    public void transactionRecordsGroupByMonth() {
        mine();
        TransaceRecordActivity t = row(R.id.ll_tranc_record, TransaceRecordActivity.class);
        waitUntil("records", () -> t.findViewById(R.id.tv_oils_pin) != null);
        assertEquals("95#加油 中正石油西湖加油站", text(t, R.id.tv_oils_pin));
        assertEquals("200.00", text(t, R.id.tv_money));
        // The first header is either '本月' or a two-digit month, with a four-digit year prefix
        // where the pattern allows one.
        assertTrue(text(t, R.id.item_head_tv).matches("本月|(\\d{4}年)?\\d\\d月"));
        MainAdapter a = (MainAdapter) ((StickyListHeadersListView) t.findViewById(R.id.list_view)).getAdapter();
        // Three records load, and rows 0 and 2 must fall under different headers.
        assertEquals(3, a.getCount());
        // paid 3 and 40 days ago: never one month
        assertNotEquals(a.getHeaderId(0), a.getHeaderId(2));
    }

    @Test
    public void couponsLoadInPagesOfTenWithNotesAndOtherTab() {
        FuelData.User u = server.user(P1);
        // Nine copies of the first coupon join the seeded three to make twelve: a full first page
        // of ten and a second page of two.
        for (int i = 0; i < 9; i++) {
            u.coupons.add(u.coupons.get(0));
        }
        mine();
        click(home, R.id.ll_my_car);
        // Built from the intent home asked for, with its own controller, so the test can pause and
        // resume it later.
        ActivityController<MyCarQuanActivity> c =
                Robolectric.buildActivity(MyCarQuanActivity.class, nextStarted(MyCarQuanActivity.class)).setup();
        MyCarQuanActivity q = c.get();
        RecyclerView list = q.findViewById(R.id.rv_view);
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 10);
        settle();
        assertEquals("￥10.00", text(q, R.id.tv_money));
        assertEquals("满100元可使用", text(q, R.id.tv_man_money));
        assertEquals("适用于所有平台合作加油站", text(q, R.id.tv_area_name));
        click(q, R.id.toolbar_title);
        UsedSMActivity notes = startNext(UsedSMActivity.class);
        assertEquals("使用说明", String.valueOf(((android.support.v7.widget.Toolbar) notes.findViewById(R.id.toolbar)).getTitle()));
        // After returning from the notes screen, the pause and resume are followed by the wait for
        // the second page, which takes the count from 10 to 12.
        c.pause().resume();
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 12);
        click(q, R.id.ll_no_oils);
        settle();
        // The other tab's fragment is looked up by its tag; its empty view must be visible and the
        // fragment shown.
        View other = q.getSupportFragmentManager().findFragmentByTag("NoOilsFragment").getView();
        assertEquals(View.VISIBLE, other.findViewById(R.id.no_data_view).getVisibility());
        assertTrue(other.isShown());
    }

    @Test
    public void unpaidOrderPaysAndPaidOrderOpensDetail() {
        FuelData.Order o = server.order("CY201809010000001");
        // Marks the seeded order unpaid with order status "2" and a creation time of now, so the
        // list shows it as waiting for payment with its time-left field.
        o.payStatus = "0";
        o.orderStatus = "2";
        o.orderCreateTime = System.currentTimeMillis();
        mine();
        click(home, R.id.ll_my_order);
        ActivityController<MyOrderActivity> c =
                Robolectric.buildActivity(MyOrderActivity.class, nextStarted(MyOrderActivity.class)).setup();
        MyOrderActivity m = c.get();
        RecyclerView list = m.findViewById(R.id.rv_view);
        // The first page must hold two rows.
        waitUntil("orders", () -> list.getChildCount() == 2);
        assertEquals("待支付", text(m, R.id.pay_state));
        TextView timeLeft = m.findViewById(R.id.tv_times_sy);
        click(m, R.id.tv_pay_go);
        ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.icv_pay_psd)).getChildAt(1)).setText("123456");
        dialogClick(R.id.left_btn);
        waitForToast("支付成功");
        assertEquals("1", o.payStatus);
        // back on the screen: the first page again, the paid row's countdown stopped
        c.pause().resume();
        waitUntil("paid order", () -> text(m, R.id.pay_state).equals("已完成"));
        // Blanks the time-left text and lets two seconds pass. A running countdown would write it
        // again; a stopped one leaves it empty.
        timeLeft.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", String.valueOf(timeLeft.getText()));
        // The second row opens the order detail screen, which shows station, state, pay method and
        // amount.
        list.getChildAt(1).performClick();
        MyOrderDetailActivity d = startNext(MyOrderDetailActivity.class);
        waitUntil("order", () -> text(d, R.id.tv_station_name).length() > 0);
        assertEquals("中正石油滨江加油站", text(d, R.id.tv_station_name));
        assertEquals("交易成功", text(d, R.id.tv_pay_state));
        assertEquals("支付宝支付", text(d, R.id.tv_pat_way));
        assertEquals("290.00元", text(d, R.id.tv_sf_price));
        // a refused reload ends the pull
        server.user(P1).disable = "1";
        ViewGroup pull = m.findViewById(R.id.refresh_layout);
        // A synthetic drag at x=100: down at y=10, moves to 60 and then 900, and up at 900, far
        // enough to start a refresh. After the refusal the header text must be back at its idle
        // label.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        waitForToast("账号已被禁用");
        assertEquals("下拉刷新", String.valueOf(((TextView) pull.getChildAt(0)).getText()));
    }

    @Test
    public void messagesShowTheEmptyView() {
        mine();
        MyMessageActivity m = row(R.id.ll_my_message, MyMessageActivity.class);
        // With no messages the adapter is empty and the no-data view is shown.
        assertEquals(0, ((RecyclerView) m.findViewById(R.id.message_recycler)).getAdapter().getItemCount());
        assertTrue(m.findViewById(R.id.no_data_view).isShown());
    }

    @Test
    public void pointsShopTabItemExchangeAndOrders() {
        mine();
        IntegralShopActivity s = row(R.id.ll_integral_shop, IntegralShopActivity.class);
        RecyclerView list = s.findViewById(R.id.rv_main);
        waitUntil("goods", () -> list.getChildCount() > 0);
        ((TabLayout) s.findViewById(R.id.tab_main)).getTabAt(2).select();
        settle();
        assertEquals("智慧数码", text(s, R.id.tv_title));
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        ((RecyclerView) list.getChildAt(0).findViewById(R.id.rv_item_grid)).getChildAt(0).performClick();
        ShopDetailActivity d = startNext(ShopDetailActivity.class);
        waitUntil("goods name", () -> d.findViewById(R.id.tv_shop_names) != null);
        assertEquals("商品名称：iPhoneX 64GB 深空灰色", text(d, R.id.tv_shop_names));
        // Add, add, subtract: the shown count must end at 1.
        click(d, R.id.iamge_add);
        click(d, R.id.iamge_add);
        click(d, R.id.iamge_jian);
        assertEquals("1", text(d, R.id.tv_show));
        click(d, R.id.btn_duihuan);
        assertEquals("消耗积分：100000", dialogText(R.id.tv_pay_number));
        assertEquals("我的积分：1234", dialogText(R.id.tv_my_integral));
        // Remaining points = mine minus cost: 1234 - 100000 = -98766, shown negative. Confirming
        // then toasts that points are insufficient.
        assertEquals("剩余积分：-98766", dialogText(R.id.tv_sheng_integral));
        dialogClick(R.id.integral_order_btn);
        assertEquals("积分不足", toast());
        // The shop's toolbar title opens the exchange orders screen.
        click(s, R.id.toolbar_title);
        nextStarted(IntegralOrderActivity.class);
    }

    @Test
    public void invitationPageShares() {
        mine();
        InvitationActivity i = row(R.id.ll_invitation, InvitationActivity.class);
        assertEquals("https://www.app-host.example/oilApp/HTML/NewGiftBag/NewUser1.html", url(i));
        WebView w = i.findViewById(R.id.wv_view);
        // The page-finished callback is fired by hand with the loaded URL; after it the title must
        // read the share label.
        shadowOf(w).getWebViewClient().onPageFinished(w, url(i));
        assertEquals("分享红包", text(i, R.id.toolbar_title));
        click(i, R.id.toolbar_title);
        Dialog ways = ShadowDialog.getLatestDialog();
        dialogClick(R.id.tv_wechat);
        assertFalse(ways.isShowing());
        // Choosing WeChat closes the dialog and starts a system chooser wrapping a send intent
        // whose text ends with the page path.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("NewGiftBag/NewUser1.html"));
        click(i, R.id.toolbar_title);
        ways = ShadowDialog.getLatestDialog();
        dialogClick(R.id.share_cancel_btn);
        assertFalse(ways.isShowing());
        // the share screen's cancel closes its dialog
        click(start(com.zaldefen.carosprojects.text.TextActivity.class), R.id.tv_shared);
        Dialog share = ShadowDialog.getLatestDialog();
        dialogClick(R.id.share_cancel_btn);
        assertFalse(share.isShowing());
    }

    @Test
    public void webPagesLoadTheirUrls() {
        mine();
        assertEquals("https://www.carservice.example/stationOil/HTML/SecondEdition/HelpCenter.html",
                url(row(R.id.ll_help_center, HelpCenterActivity.class)));
        // The QR page URL carries the head image (empty here), the phone and the car wash amount
        // as query parameters.
        assertEquals("https://www.app-host.example/oilApp/HTML/SecondEdition/MyQR.html?headImgUrl=&phone=13800000001&carWashAmount=2000",
                url(row(R.id.ll_my_erweima, MyErwmActivity.class)));
        // About is reached through settings and opens the web screen of the home package.
        click(row(R.id.setting_image, SettingActivity.class), R.id.ll_about);
        assertEquals("https://www.carapp.example/oilApp/HTML/SecondEdition/AboutUS.html", url(startNext(CarServiceActivity.class)));
    }

    @Test
    public void customerServiceCopiesAndCallsAfterPermission() {
        mine();
        ServicerActivity s = row(R.id.ll_service, ServicerActivity.class);
        // A long press copies the support id to the clipboard and toasts.
        s.findViewById(R.id.ll_wechat).performLongClick();
        assertEquals("复制成功！", toast());
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support_service", String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()));
        String call = Manifest.permission.CALL_PHONE;
        // With the call permission denied, confirming asks for it with request code 17. Granting
        // it and replaying the result starts ACTION_CALL to the service number.
        shadowOf(app).denyPermissions(call);
        click(s, R.id.ll_phone);
        assertEquals("确定要拨打客服电话吗？", dialogText(R.id.tip_title));
        dialogClick(R.id.right_btn);
        assertEquals(17, shadowOf(s).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(call);
        s.onRequestPermissionsResult(17, new String[]{call}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-555-0100", dial.getDataString());
    }

    @Test
    public void settingsShowVersionClearCacheAndLogOut() throws Exception {
        // A 4096-byte file in the cache directory makes the shown cache size non-zero before it is
        // cleared.
        File old = new File(app.getCacheDir(), "old.tmp");
        java.nio.file.Files.write(old.toPath(), new byte[4096]);
        mine();
        // Settings is opened only once a version has been stored.
        waitUntil("version", () -> !"".equals(stored("version", "")));
        SettingActivity s = row(R.id.setting_image, SettingActivity.class);
        assertEquals("V1.0.0", text(s, R.id.tv_version));
        assertNotEquals("0.0", text(s, R.id.tv_clear_cache));
        click(s, R.id.ll_cache_data);
        dialogClick(R.id.right_btn);
        assertEquals("0.0", text(s, R.id.tv_clear_cache));
        assertFalse(old.exists());
        click(s, R.id.back_login);
        assertEquals("确定要退出登录吗？", dialogText(R.id.tip_title));
        dialogClick(R.id.right_btn);
        // The '-' default tells an emptied value from a missing key, so both the token and the
        // phone must be stored as empty strings.
        assertEquals("", stored("jwt", "-"));
        assertEquals("", stored("phone", "-"));
        HomeActivity h = startNext(HomeActivity.class);
        click(h, R.id.rb_mine);
        settle();
        // offline, the mine tab shows the stored (cleared) profile
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals("用户昵称", text(h, R.id.tv_user_name));
        assertEquals("0", text(h, R.id.tv_integals));
    }

    @Test
    public void memberPageShowsStoredLevel() {
        mine();
        // The member screen shows level 2 for the seeded driver.
        assertEquals("会员等级：2", text(row(R.id.linear_huiyuan, MVPActivity.class), R.id.tv_level));
    }
}
