/*
 * Drives HomeActivity and the screens it opens against AppTestBase's fake server, shadowed
 * location, permissions and package manager. The flows covered are version updates, profile
 * refresh, tabs, the nearest station and its prices, location failure and city or station choice,
 * navigation, banners, login-gated tiles, the first-run guide, new-user dialogs and the double
 * back press. Asynchronous results are waited for with waitUntil or shown(), and animations are
 * let run by idling the main looper in animate(). The helpers read view trees as text joined by
 * "|", so most checks are one string comparison of several views at once.
 */
package com.zaldefen.carosprojects.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.zaldefen.carosprojects.AppTestBase;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.app.CarOSApplication;
import com.zaldefen.carosprojects.dialog.RegisterLiDialog;
import com.zaldefen.carosprojects.dialog.RegisterLiFirstDialog;
import com.zaldefen.carosprojects.ui.activity.home.BannerDetailActivity;
import com.zaldefen.carosprojects.ui.activity.home.HomeActivity;
import com.zaldefen.carosprojects.ui.activity.home.NavigationActivity;
import com.zaldefen.carosprojects.ui.activity.home.SelectCityActivity;
import com.zaldefen.carosprojects.ui.activity.home.SelectOilsActivity;
import com.zaldefen.carosprojects.ui.activity.mine.IntegralShopActivity;
import com.zaldefen.carosprojects.ui.activity.mine.MyCarQuanActivity;
import com.zaldefen.carosprojects.ui.activity.mine.MyErwmActivity;
import com.zaldefen.carosprojects.ui.activity.mine.RechargeActivity;
import com.zaldefen.carosprojects.ui.activity.userLogin.LoginActivity;
import com.zaldefen.carosprojects.utils.SPHelper;
import java.security.Permission;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    /**
     * Both storage permissions are denied and granted together, so the update goes through the
     * permission request path.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void versionCheckShowsEachUpdateDialogAndAcceptingDownloads() {
        // Version 9.9.9 is newer than the app; with "0" the plain update dialog appears.
        server.setAppVersion("9.9.9", "0");
        shadowOf(app).denyPermissions(STORAGE);
        HomeActivity home = start(HomeActivity.class);
        Dialog d = waitForDialog();
        assertEquals("发现新版本|立即更新", text(d, R.id.tip_tv) + "|" + text(d, R.id.right_btn));
        d.findViewById(R.id.right_btn).performClick();
        // With storage denied, the update button asks for permission instead of downloading.
        assertEquals(STORAGE[0], shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(STORAGE);
        // The result is delivered by hand; grantPermissions only changes what permission checks
        // return.
        home.onRequestPermissionsResult(17, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("开始下载...", toast());
        // The finished download is handed on as an activity start with the APK MIME type.
        waitUntil("the install of the download", () -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            return i != null && "application/vnd.android.package-archive".equals(i.getType());
        });
        start(HomeActivity.class);
        settle();
        // Opening home again shows no new dialog, so this update is offered only once.
        assertSame("the optional update is offered once", d, ShadowDialog.getLatestDialog());

        server.setAppVersion("9.9.9", "1");
        start(HomeActivity.class);
        // With "1", another dialog appears even though the earlier one was already offered.
        waitUntil("the forced update", () -> ShadowDialog.getLatestDialog() != d);
        assertEquals("请进行更新！", text(ShadowDialog.getLatestDialog(), R.id.tip_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        assertEquals("开始下载...", toast());
    }

    @Test
    public void configRefreshesProfileAndDisabledAccountClearsIt() {
        login("13800000001");
        server.user("13800000001").name = "新名字";
        start(HomeActivity.class);
        waitUntil("refreshed name", () -> "新名字".equals(stored("name", "")));
        // Only a flag is stored for the pay password, not the password.
        assertEquals("only whether a pay password is set", "1", stored("payPsd", ""));
        server.user("13800000001").disable = "1";
        start(HomeActivity.class);
        // Disabling the account on the server clears the stored token on the next config call.
        waitUntil("cleared token", () -> "".equals(stored("jwt", "")));
        // Settling and checking again makes sure no late response puts the token back.
        settle();
        assertEquals("", stored("jwt", ""));
        // The defaults of "x" show the keys now hold "" rather than being removed.
        assertEquals("", stored("payPsd", "x"));
        assertEquals("", stored("payTaxesNum", "x"));
    }

    @Test
    public void tabsSwitchBetweenHomeAndMine() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.rb_mine);
        // Lets the fragment transaction and its animation finish before visibility is read.
        animate();
        assertTrue(fragment(home, "MimeFragment").isVisible());
        assertTrue(fragment(home, "HomePagersFragment").isHidden());
        click(home, R.id.rb_recreation);
        animate();
        assertTrue(fragment(home, "HomePagersFragment").isVisible());
        assertTrue(fragment(home, "MimeFragment").isHidden());
    }

    @Test
    public void homeShowsNearestStationWithItsOwnPricesCachesAndRefreshes() {
        login("13800000001");
        assertEquals("13800000001", stored("phone", ""));
        // shown() waits until the station card is filled, which is after location and the station
        // list have loaded.
        HomeActivity home = shown(start(HomeActivity.class));
        assertEquals("杭州市", text(home, R.id.head_message_btn));
        // GPS at Hangzhou's centre: station 3 (拱墅, ~1.8 km) is nearer than station 1 (~2.4 km), the list's first
        assertStation3(home);
        // The marquee starts with a member phone masked the way partEncryption masks it.
        assertTrue(texts(home.findViewById(R.id.marqueeView)).startsWith("会员:138****1234  3分钟前在此加油200元|"));
        assertEquals(2, ((android.support.v4.view.ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        waitUntil("weather", () -> "晴".equals(text(home, R.id.tv_weather_text)));
        assertEquals("晴|26°|适宜洗车", text(home, R.id.tv_weather_text) + "|" + text(home, R.id.tv_themp) + "|" + text(home, R.id.tv_weather_do));
        assertEquals(R.drawable.weather, shadowOf(((ImageView) home.findViewById(R.id.sun_image)).getDrawable()).getCreatedFromResId());

        // Clearing the station name makes the shown() below wait for the refresh to fill it again,
        // instead of returning at once.
        type(home, R.id.tv_oils_name, "");
        View refresh = home.findViewById(R.id.refresh_layout);
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            // A drag from y 10 to 900 at x 100, ended with UP, is the pull that triggers the
            // refresh.
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), e[0], 100, e[1], 0));
        }
        shown(home);

        // With the server stopped, a new home can only show station 3 from what it kept from the
        // earlier load.
        server.stop();
        HomeActivity cached = start(HomeActivity.class);
        assertStation3(cached);
    }

    @Test
    public void locationFailureOffersRetryAndCityWithoutStationsLeadsToCityChoice() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // No last known GPS location makes locating fail, which opens the failure dialog.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        HomeActivity home = start(HomeActivity.class);
        Dialog d = waitForDialog();
        assertEquals("您定位当前位置失败", text(d, R.id.tv_title_01));
        d.findViewById(R.id.right_btn).performClick();
        // Closing the dialog with the right button leaves 重新定位 (locate again) as the city button's
        // text.
        assertEquals("重新定位", text(home, R.id.head_message_btn));
        click(home, R.id.head_message_btn);
        waitUntil("the dialog again", () -> ShadowDialog.getLatestDialog() != d);
        // The location is set before retrying, so the retry's left button now finds Hangzhou.
        setGps(30.2741, 120.1551);
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        shown(home);
        assertEquals("杭州市", text(home, R.id.head_message_btn));

        // This position resolves to 宁波市, which has no stations, so the city-choice prompt appears.
        setGps(29.8683, 121.5440);
        start(HomeActivity.class);
        Dialog none = waitForDialog();
        assertEquals("该城市暂未开通，重新选择城市！", text(none, R.id.tip_title));
        none.findViewById(R.id.sure_btn).performClick();
        // The prompt's button opens the city list with the located city passed as the "city"
        // extra.
        assertEquals("宁波市", nextStarted(SelectCityActivity.class).getStringExtra("city"));
    }

    @Test
    public void choosingCityUpdatesHome() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = shown(c.get());
        click(home, R.id.head_message_btn);
        SelectCityActivity pick = startNext(SelectCityActivity.class);
        assertEquals("杭州市", text(pick, R.id.tv_city));
        waitUntil("cities", () -> row(pick.findViewById(R.id.ryv_view), "上海市") != null);
        // Home is paused while the city list is in front, as it would be on a device.
        c.pause();
        row(pick.findViewById(R.id.ryv_view), "上海市").performClick();
        assertTrue(pick.isFinishing());
        // The city button changes even while home is paused; the station only reloads after
        // resume.
        assertEquals("上海市", text(home, R.id.head_message_btn));
        c.resume();
        waitUntil("Shanghai's station", () -> "中正石油浦东加油站".equals(text(home, R.id.tv_oils_name)));
        // The app-wide city code follows the chosen city.
        assertEquals("021", CarOSApplication.getCityCode());
    }

    @Test
    public void leavingCityChoiceBeforeTheLocationAnswersDropsIt() {
        ActivityController<SelectCityActivity> c = Robolectric.buildActivity(SelectCityActivity.class,
                new Intent().putExtra("city", "宁波市")).setup();
        // Asks for the location and then destroys the screen before any answer arrives.
        click(c.get(), R.id.ll_dingwei);
        c.pause().stop().destroy();
        settle();
        // The late answer is dropped, so the label keeps the city passed in.
        assertEquals("宁波市", text(c.get(), R.id.tv_city));
    }

    @Test
    public void choosingStationShowsItOnHome() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = shown(c.get());
        click(home, R.id.tv_car_ybox_adress);
        SelectOilsActivity pick = startNext(SelectOilsActivity.class);
        // A station row reads name, address and distance, in whole kilometres.
        assertEquals("中正石油西湖加油站|杭州市西湖区文三路100号|2km|", texts(row(pick.findViewById(R.id.rv_oils), "西湖")));
        c.pause();
        row(pick.findViewById(R.id.rv_oils), "滨江").performClick();
        assertTrue(pick.isFinishing());
        c.resume();
        waitUntil("station 2", () -> "中正石油滨江加油站".equals(text(home, R.id.tv_oils_name)));
        animate();
        // Station 2 shows its own prices, which differ from station 3's list in assertStation3.
        assertEquals("92#|7.31|95#|7.79|98#|8.57|", texts(home.findViewById(R.id.course_type_grid_view)));
    }

    @Test
    public void navigationHandsRouteToMapApp() throws Exception {
        HomeActivity home = shown(start(HomeActivity.class));
        click(home, R.id.fl_btn_click);
        Intent nav = nextStarted(NavigationActivity.class);
        ComponentName map = new ComponentName("com.autonavi.minimap", "com.autonavi.map.activity.NewMapActivity");
        // Registers a map app that handles ACTION_VIEW with its scheme, so NavigationActivity
        // finds a target to hand the route to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(map);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("androidamap");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(map, filter);
        NavigationActivity n = start(NavigationActivity.class, nav);
        String route = shadowOf(app).getNextStartedActivity().getDataString();
        // The route starts at the device's GPS position and ends at the station's coordinates.
        assertTrue(route, route.contains("&slat=30.2741&slon=120.1551&") && route.contains("&dlat=30.29&dlon=120.152&"));
        // NavigationActivity closes itself after handing the route on.
        assertTrue(n.isFinishing());
    }

    @Test
    public void bannerClickOpensItsLink() {
        HomeActivity home = shown(start(HomeActivity.class));
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        BannerDetailActivity detail = startNext(BannerDetailActivity.class);
        String link = "https://www.app-host.example/oilApp/HTML/banner/summer.html";
        assertEquals(link, detail.getIntent().getStringExtra("link"));
        assertEquals(link, shadowOf((android.webkit.WebView) detail.findViewById(R.id.content_web_view)).getLastLoadedUrl());
    }

    @Test
    public void tilesAskLoggedOutUserToLoginAndOpenScreensOnceLoggedIn() {
        HomeActivity home = shown(start(HomeActivity.class));
        int[] tiles = {R.id.ll_my_quan_pager, R.id.ll_yue_cz, R.id.recharge_shop, R.id.cars_server};
        // The tiles sit at position 1 of the list, so they are scrolled into view and laid out
        // before they are clicked.
        scroll(home, 1);
        for (int tile : tiles) {
            click(home, tile);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            // Logged out, every tile opens the same login prompt, and its right button just closes
            // it.
            assertEquals("您还没有注册登录|是否前往登录|注册登录|返回首页|", texts(d.getWindow().getDecorView()));
            d.findViewById(R.id.right_btn).performClick();
            assertFalse(d.isShowing());
        }
        scroll(home, 2);
        ((ViewGroup) home.findViewById(R.id.recycler_footer)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        nextStarted(LoginActivity.class);
        assertTrue(home.isFinishing());

        HomeActivity again = shown(start(HomeActivity.class));
        login("13800000001");
        scroll(again, 1);
        // Logged in, each tile opens its own screen, in the same order as tiles.
        Class<?>[] screens = {MyCarQuanActivity.class, RechargeActivity.class, IntegralShopActivity.class, MyErwmActivity.class};
        for (int i = 0; i < 4; i++) {
            click(again, tiles[i]);
            nextStarted(screens[i]);
        }
    }

    @Test
    public void guideShowsOnceAndNewUserAndCouponDialogsClose() {
        HomeActivity home = shown(start(HomeActivity.class));
        for (int page = 0; page < 3; page++) {
            // The guide takes three clicks to pass its pages; after that it is gone and the seen
            // flag is stored.
            guide(home.getWindow().getDecorView()).performClick();
        }
        assertNull(guide(home.getWindow().getDecorView()));
        assertEquals(true, stored("is_new_first", false));
        HomeActivity second = shown(start(HomeActivity.class));
        assertNull(guide(second.getWindow().getDecorView()));

        // A stored coupon plus a new user's login makes home show both the red packet and coupon
        // dialogs.
        SPHelper.setSimpleKeyValue(app, "couponDTO", "{\"couponName\":\"加油返券\",\"reduction\":\"1500\",\"fullAmount\":\"15000\"}");
        login("13800000000");
        assertEquals(true, stored("newUser", false));
        start(HomeActivity.class);
        Dialog coupon = null, red = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof RegisterLiFirstDialog) coupon = d;
            if (d instanceof RegisterLiDialog) red = d;
        }
        assertTrue(red.isShowing() && coupon.isShowing());
        // The JSON amounts appear divided by 100: reduction 1500 shows as 15, and fullAmount 15000
        // as 150.
        assertEquals("送你15元红包|15|满150元可用|加油返券", text(coupon, R.id.tv_title_money01) + "|" + text(coupon, R.id.tv_reducle_money)
                + "|" + text(coupon, R.id.tv_full_amount) + "|" + text(coupon, R.id.tv_title_name01));
        red.findViewById(R.id.cancle).performClick();
        coupon.findViewById(R.id.cancle).performClick();
        assertFalse(red.isShowing() || coupon.isShowing());
        // Closing the dialogs clears both the new-user flag and the stored coupon, so they don't
        // show again.
        assertEquals(false, stored("newUser", true));
        assertEquals("", stored("couponDTO", "x"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        HomeActivity home = start(HomeActivity.class);
        home.onBackPressed();
        // The first press only toasts "press again to exit" and keeps home open.
        assertEquals("再按一次退出程序", toast());
        assertFalse(home.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // The manager turns System.exit into an exception so the test JVM keeps running and the
        // status can be read. The empty checkPermission lets the manager be installed and later
        // replaced.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onBackPressed();
            fail("no exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restoring the previous manager keeps the exit block from reaching other tests.
            System.setSecurityManager(before);
        }
        assertTrue(home.isFinishing());
        // Only the first press toasted; the clock isn't advanced, so the second press counts as
        // within the window.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    // ------------------------------------------------------------------ helpers

    private void assertStation3(HomeActivity home) {
        // Going by the ~1.8 km noted above, the distance is shown cut to whole kilometres as 1km.
        assertEquals("中正石油拱墅加油站|杭州市拱墅区湖墅南路200号|1km", text(home, R.id.tv_oils_name) + "|"
                + text(home, R.id.tv_caros_adress) + "|" + text(home, R.id.tv_juli));
        animate();
        RecyclerView prices = home.findViewById(R.id.course_type_grid_view);
        assertEquals("92#|7.28|95#|7.75|98#|8.55|0#|7.10|", texts(prices));
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < prices.getChildCount(); i++) {
            // A row's mark uses up_yellow or another drawable; station 3's four prices read down,
            // up, down, up.
            ImageView mark = prices.getChildAt(i).findViewById(R.id.img_95);
            marks.append(shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.up_yellow ? "up " : "down ");
        }
        assertEquals("down up down up ", marks.toString());
        assertEquals("便利店|", texts(home.findViewById(R.id.gv_car_service)));
    }

    private static HomeActivity shown(HomeActivity home) {
        // Every station name in these tests starts with 中正, so a filled card means a station has
        // loaded.
        waitUntil("the station", () -> text(home, R.id.tv_oils_name).startsWith("中正"));
        return home;
    }

    private static Dialog waitForDialog() {
        // Waits for the latest dialog to be both created and showing.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return String.valueOf(((TextView) d.findViewById(id)).getText());
    }

    private static Fragment fragment(HomeActivity home, String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void scroll(HomeActivity home, int position) {
        ((RecyclerView) home.findViewById(R.id.quality_recyclerView)).scrollToPosition(position);
        animate();
    }

    private static void animate() {
        // Runs main-looper tasks due within the next 500 ms, enough for the animations these tests
        // wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The texts of all TextViews under v, each followed by "|". */
    private static String texts(View v) {
        // Buttons and EditTexts are TextViews too, so their texts are included; the walk is
        // depth-first in child order.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The list's row that shows a text containing s. */
    private static View row(View list, String s) {
        // Only rows currently laid out as children are searched; it returns the first row that
        // matches, or null if none does.
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(s)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static View guide(View v) {
        // The guide view is matched by its simple class name. The search is depth-first, returning
        // the first match or null once the guide is gone.
        if (v.getClass().getSimpleName().equals("GuideLayout")) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = guide(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
