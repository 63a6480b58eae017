package mobile.PlanetFinder.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Starts the app as a phone would, with Robolectric as the phone (not a surefire test: no *Test
 * suffix). Run by `mvn -o -q test-compile exec:java@run-app -Dlaunch="ARGS"`, ARGS being any of:
 * <ul>
 * <li>granted | denied: the answer to every permission request (granted when not given);</li>
 * <li>location=LAT,LON[,ALT]: the device's location fix (none when not given);</li>
 * <li>KEY=VALUE: a setting already stored on the device, e.g. KEYDBSTARTMODE=Compass.</li>
 * </ul>
 * It starts the manifest's launcher activity, answers its permission requests, and follows each
 * activity that is started for a result into the next one, printing which screen is up and what
 * it shows, and saving a PNG of each screen under target/screenshots where native graphics load
 * (Linux x86_64).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    boolean granted = true;
    double[] location;
    final List<String[]> settings = new ArrayList<>();
    boolean png;

    @Test
    public void launch() throws Exception {
        // The test runs in Robolectric's own class loader: main hands the arguments over in system properties.
        for (String arg : System.getProperty("launch", "").trim().split("\\s+")) {
            if (arg.equals("granted") || arg.equals("denied")) {
                granted = arg.equals("granted");
            } else if (arg.startsWith("location=")) {
                location = Arrays.stream(arg.substring(9).split(",")).mapToDouble(Double::parseDouble).toArray();
            } else if (arg.contains("=")) {
                settings.add(arg.split("=", 2));
            }
        }
        png = Boolean.getBoolean("launch.png");
        Application app = RuntimeEnvironment.getApplication();
        for (String[] setting : settings) {
            store(app, setting[0], setting[1]);
            System.out.println("stored setting " + setting[0] + " = " + setting[1]);
        }
        if (location != null) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(location[0]);
            fix.setLongitude(location[1]);
            fix.setAltitude(location.length > 2 ? location[2] : 0);
            fix.setTime(System.currentTimeMillis());
            ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
            locations.setLocationEnabled(true);
            locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            System.out.println("device location: " + fix.getLatitude() + ", " + fix.getLongitude() + ", altitude " + fix.getAltitude());
        }

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        int screen = 1;
        ActivityController<? extends Activity> controller = start(main);
        Activity activity = controller.get();
        answerPermissions(app, controller);
        show(activity, screen);

        ShadowActivity.IntentForResult next = nextScreen(activity);
        while (next != null) {
            screen++;
            System.out.println(activity.getClass().getSimpleName() + " opens " + next.intent.getComponent().getShortClassName()
                    + " (request " + next.requestCode + ") with:");
            Bundle extras = next.intent.getExtras();
            if (extras != null) {
                for (String key : new java.util.TreeSet<>(extras.keySet())) {
                    System.out.println("  " + key + " = " + extras.get(key));
                }
            }
            try {
                controller = start(next.intent);
            } catch (Throwable failure) {
                System.out.println("screen " + screen + " did not start: " + failure);
                throw failure;
            }
            activity = controller.get();
            show(activity, screen);
            next = nextScreen(activity);
        }
    }

    /** The next activity that the app started for a result, past the permission requests answered above. */
    static ShadowActivity.IntentForResult nextScreen(Activity activity) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        while (next != null && next.intent.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivityForResult();
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Answers each permission request as the command line says, as the phone's dialogs would: the
     * activity pauses, gets the result of each request that it makes, and resumes after the last.
     */
    void answerPermissions(Application app, ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        ShadowActivity.PermissionsRequest answered = null;
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        controller.pause();
        while (request != null && request != answered) {
            String[] permissions = request.requestedPermissions;
            int[] results = new int[permissions.length];
            Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (granted) {
                shadowOf(app).grantPermissions(permissions);
            } else {
                shadowOf(app).denyPermissions(permissions);
            }
            System.out.println(activity.getClass().getSimpleName() + " asks for " + String.join(", ", permissions)
                    + " (request " + request.requestCode + "): " + (granted ? "granted" : "denied"));
            activity.onRequestPermissionsResult(request.requestCode, permissions, results);
            answered = request;
            request = shadowOf(activity).getLastRequestedPermission();
        }
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the screen and the texts that it shows, and saves its PNG where native graphics load. */
    void show(Activity activity, int screen) throws Exception {
        System.out.println("screen " + screen + ": " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("  shows: " + text);
        }
        if (png && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File(System.getProperty("build.dir", "target") + "/screenshots/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("  picture: " + out.getPath());
        }
    }

    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Stores a setting as the app's settings would have stored it. */
    static void store(Context context, String key, String value) {
        b_2 stored = new b_2(context);
        stored.G();
        Cursor cursor = stored.w(key);
        if (cursor != null && cursor.getCount() == 1) {
            stored.O(key, value);
        } else {
            stored.f(key, value);
        }
        if (cursor != null) {
            cursor.close();
        }
        stored.e();
    }

    public static void main(String[] args) {
        // Through Maven the arguments come as -Dlaunch="...", since exec.args would go to the build's own exec steps too.
        if (args.length > 0) {
            System.setProperty("launch", String.join(" ", args));
        }
        for (String arg : System.getProperty("launch", "").trim().split("\\s+")) {
            if (!arg.isEmpty() && !arg.equals("granted") && !arg.equals("denied") && !arg.contains("=")) {
                System.err.println("unknown argument: " + arg);
                System.exit(2);
            }
        }
        // Native graphics (needed for pictures) load on Linux x86_64 only.
        String arch = System.getProperty("os.arch");
        boolean png = System.getProperty("os.name").startsWith("Linux") && (arch.equals("amd64") || arch.equals("x86_64"));
        System.setProperty("launch.png", String.valueOf(png));
        System.setProperty("robolectric.graphicsMode", png ? "NATIVE" : "LEGACY");
        if (!png) {
            System.out.println("no pictures: native graphics do not load on " + System.getProperty("os.name") + " " + arch);
        }
        Result result = JUnitCore.runClasses(LaunchApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric leaves a non-daemon main thread: exec:java would wait for it forever, so exit.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
