/*
 * Runs the real app once outside the test suite and records what it shows. main hands the nested
 * Launcher to JUnitCore so that Robolectric's runner builds the sandbox. launch places the device,
 * then resolves and builds the launcher activity. It pumps the looper while answering permission
 * prompts, then measures, prints and draws the window. The exit status is 0 only when launch
 * completes without failure.
 */
package com.zaldefen.carosprojects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zaldefen.carosprojects.server.FuelServer;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Not a test: starts the app the way its host does. The server stand-in starts in-process (in Robolectric's
 * sandbox, as in the tests), Robolectric launches the manifest's LAUNCHER activity, the main looper runs for
 * app.run.seconds (the device's GPS reports app.location "lat,lon"; a permission request is answered as a user
 * tapping "allow"), then the visible view tree is printed and the screen written to target/run/launcher.png.
 *   mvn -q test-compile exec:exec@run-app   [-Dapp.run.seconds=8]
 */
public final class LaunchApp {
    public static void main(String[] args) {
        // Request.aClass keeps the @RunWith Robolectric runner, which calling launch directly
        // would bypass.
        Result result = new JUnitCore().run(Request.aClass(Launcher.class));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes draw put real pixels into the bitmap written at the end.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launcher {
        @Test
        public void launch() throws Exception {
            FuelServer.start();     // here, not in main: its TLS then runs on the security provider the sandbox installs
            Context app = RuntimeEnvironment.getApplication();
            // Expects two numbers joined by a comma: "30.27,120.15" gives latitude 30.27 and
            // longitude 120.15. A missing comma throws ArrayIndexOutOfBoundsException and a
            // non-number throws NumberFormatException.
            String[] latLon = System.getProperty("app.location", "31.2304,121.4737").split(",");
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(latLon[0]));
            fix.setLongitude(Double.parseDouble(latLon[1]));
            fix.setTime(System.currentTimeMillis());
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(lm).simulateLocation(fix);

            Intent main = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // Limited to this package; if several activities declare LAUNCHER, the first one
            // returned is used.
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) throw new IllegalStateException("no LAUNCHER activity in manifest");
            String name = found.get(0).activityInfo.name;
            System.out.println("Launching " + name + " (application " + app.getClass().getName() + ")");
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            // setClassName makes the launcher intent explicit, and setup drives the activity to
            // resumed.
            Activity activity = Robolectric.buildActivity(cls, main.setClassName(app, name)).setup().get();

            // With the default 8 s and about 200 ms per pass, the loop runs roughly 40 times.
            long seconds = Long.getLong("app.run.seconds", 8);
            long end = System.currentTimeMillis() + seconds * 1000;
            ShadowActivity shadow = shadowOf(activity);
            // Compared by identity, so each request object is answered once and a later request is
            // answered again.
            ShadowActivity.PermissionsRequest answered = null;
            while (System.currentTimeMillis() < end) {      // let async work (threads, network) finish
                ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
                if (asked != null && asked != answered) {    // the user taps "allow"
                    // Granted in the shadow application first, so permission checks inside
                    // onRequestPermissionsResult already see them held.
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                    int[] granted = new int[asked.requestedPermissions.length];
                    Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    answered = asked;
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                }
                // idleFor advances the looper clock 100 ms and runs the tasks due in that span;
                // the real sleep gives network and worker threads time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }

            View root = activity.getWindow().getDecorView();
            // No real window sizes the view, so an exact 480 by 800 measure and layout come before
            // dump and draw.
            int w = 480, h = 800;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            dump(root, "");
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            // app.run.png overrides the path, and getAbsoluteFile gives a bare file name a parent
            // directory to create.
            File out = new File(System.getProperty("app.run.png", "target/run/launcher.png"));
            out.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // The quality argument has no effect for lossless PNG.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath() + " (" + out.length() + " bytes)");
        }

        private static void dump(View v, String indent) {
            // A view that is invisible or gone is skipped together with its whole subtree.
            if (v.getVisibility() != View.VISIBLE) return;
            // Buttons and edit texts are TextViews too, so their text is printed in quotes.
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            System.out.println(indent + v.getClass().getSimpleName() + text);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                // Each level of depth adds two spaces of indent.
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
