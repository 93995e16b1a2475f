/*
 * startFresh runs before each test and stopActivities after it, so no activity, bus subscriber or
 * static value carries from one test into the next. The helpers build on each other. start creates
 * a screen, type and click act on its views, and waitUntil and settle pump the main looper.
 * nextStarted and startNext follow the app's navigation. login chains them into a full SMS login
 * against FuelServer.
 */
package com.zaldefen.carosprojects;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.zaldefen.carosprojects.app.CarOSApplication;
import com.zaldefen.carosprojects.server.FuelServer;
import com.zaldefen.carosprojects.ui.activity.userLogin.LoginActivity;
import com.zaldefen.carosprojects.utils.ActivityCollector;
import com.zaldefen.carosprojects.utils.HUD;
import com.zaldefen.carosprojects.utils.SPHelper;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared ground of the app's tests: a fresh server stand-in per test, the process-wide statics the app keeps
 * (CarOSApplication, EventBus, HUD, ActivityCollector) reset as a new process would have them, the device's
 * permissions granted and its GPS at Hangzhou, and small helpers that drive the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Granted up front in startFresh; LaunchApp instead grants permissions as they are requested.
     */
    protected static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};

    protected FuelServer server;
    protected Application app;

    @Before
    public void startFresh() throws Exception {
        FuelServer running = FuelServer.start();
        running.stop();
        server = FuelServer.start();
        app = RuntimeEnvironment.getApplication();
        // CzDetail 0 sends a WeChat pay result to the fuel-order query in WXPayEntryActivity
        // unless a test sets it.
        CarOSApplication.setListIndex(0);
        CarOSApplication.setCityCode("");
        CarOSApplication.setCityName("");
        CarOSApplication.setOrderMoney(0);
        CarOSApplication.setOrderNumber(null);
        CarOSApplication.setOnStatue(0);
        CarOSApplication.setYhId("");
        CarOSApplication.setYhReduction("");
        CarOSApplication.setFullAmount(0);
        CarOSApplication.setUpdateVersion(0);
        CarOSApplication.setCzDetail(0);
        CarOSApplication.setUseOils("");
        // With the private defaultInstance null, EventBus.getDefault builds a new bus, so
        // subscribers from an earlier test miss this test's events. HUD's instance field is
        // cleared the same way.
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(HUD.class, "instance", null);
        // Emptied so ActivityCollector's finishing calls reach only this test's activities.
        ActivityCollector.activities.clear();
        shadowOf(app).grantPermissions(PERMISSIONS);
        setGps(30.2741, 120.1551);
    }

    @After
    public void stopActivities() {
        ActivityCollector.finishAll();
    }

    /**
     * Enables the GPS provider on the shadow LocationManager and pushes a fix stamped now; a test
     * may call it again to move the device.
     */
    protected void setGps(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
    }

    /**
     * Writes a private static field by reflection, with null as the receiver as Field.set needs
     * for statics. A renamed field fails with NoSuchFieldException.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper (and lets OkHttp's threads answer) until the condition holds, 15 s at most. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // Each pass idles the main looper to run posted callbacks, checks the condition, then
        // sleeps 20 ms so background threads progress. After 15000 ms, fail throws and ends the
        // loop.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending answers arrive: runs the looper for a short while. */
    protected static void settle() {
        // Has no condition and always spends the full 600 ms, about 30 passes of idle plus a 20 ms
        // sleep.
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass makes the intent explicit for cls whatever it named before; setup runs create,
        // start and resume and makes the activity visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls));
        return controller.setup().get();
    }

    /** Starts the activity the app asked for last (from any activity or the application). */
    protected <T extends Activity> T startNext(Class<T> cls) {
        // The intent is consumed, so a second call needs a second start.
        Intent next = nextStarted(cls);
        return start(cls, next);
    }

    /** The next activity start the app asked for, asserting its class. */
    protected Intent nextStarted(Class<?> cls) {
        Intent next;
        // getNextStartedActivity removes each intent it returns, so starts of other classes before
        // the match are lost. Example: with A then B queued, asking for B discards A.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        fail("no start of " + cls.getSimpleName());
        return null;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        // The entry name in the message says which view was missing; performClick runs the
        // listener at once.
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    protected Object stored(String key, Object def) {
        return SPHelper.getSimpleParam(app, key, def);
    }

    /** A real login through LoginActivity and the server stand-in; returns the stored token. */
    protected String login(String phone) {
        ShadowToast.reset(); // the code's answer is its toast, not an earlier screen's
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        click(login, R.id.tv_send_sms);
        // Waits until FuelServer has recorded a code for this phone and a toast has appeared since
        // the reset above.
        waitUntil("the code's answer", () -> server.lastCode(phone) != null && ShadowToast.shownToastCount() > 0);
        type(login, R.id.et_ver_code, server.lastCode(phone));
        click(login, R.id.btn_login);
        // Login counts as done once a non-empty jwt is stored, the key
        // WXEntryActivity.saveUserInfo also writes.
        waitUntil("login", () -> !"".equals(stored("jwt", "")));
        // Drops the navigation the login caused, so later nextStarted calls see only new starts.
        shadowOf(app).clearNextStartedActivities();
        return String.valueOf(stored("jwt", ""));
    }
}
