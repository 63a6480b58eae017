/*
 * Robolectric tests that drive the AR sky activity. openAr builds it from compass-style extras:
 * the stored configuration, a fixed latitude and longitude, a start source and a 1000 x 600
 * screen. It then idles the main looper until the renderer's names array appears. tap sends a
 * confirmed single tap through the surface view's touch listener, and targetDialog plus startRound
 * drive the academy's setup dialog. Each test aims the orientation tracker, either by angles or by
 * a rotation-vector quaternion, or taps the HUD, then checks the named target, the tracking
 * fields, the camera setup, the exit intent or the academy score. The static target name is
 * cleared before each test, and the sky resources of any activity a test built are released after
 * it.
 */
package mobile.PlanetFinder.com.ModuleARCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.util.SizeF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;

import androidx.appcompat.app.b_2;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import academy.game.AcademyGame;
import academy.game.CelestialState;
import app.academy.AcademyScreen;
import app.academy.ResultRequest;
import app.academy.ResultsServer;
import app.academy2.SearchDialog;
import app.compass.ArOrientationTracker;
import app.compass.PanZoomTouchListener;
import app.compass.TouchHandler;
import app.hud.ConstellationData;
import app.settings.CelestialSettings;
import app.settings.Configuration;
import app.start.StartSource;
import mobile.PlanetFinder.com.ModuleCompass.CompassActivity;
import mobile.PlanetFinder.com.R;
import mobile.PlanetFinder.com.StartActivity;

/**
 * The AR sky view: opened by the start screen, the crosshair's name, search and tracking, exit, and
 * a round of the academy quiz.
 */
@RunWith(RobolectricTestRunner.class)
public class ARActivityTest {
    // 1000 x 600 px: HUD buttons of 60 px (TileMesh.slotA).
    static final int WIDTH = 1000;
    /**
     * With WIDTH, this gives the 60 px HUD buttons' centres 30 px in from an edge, e.g. the
     * bottom-left exit button at (30, 570).
     */
    static final int HEIGHT = 600;
    /**
     * Holds whatever activity the test built, so that stopSky can release its sky resources; it
     * stays null when a test builds none.
     */
    ARActivity ar;

    @Before
    public void noTarget() {
        // The field is static and so survives from one test to the next in the same class loader,
        // so an old name is cleared before it can satisfy a later assertion.
        ArOrientationTracker.currentTargetName = "";
    }

    @After
    public void stopSky() {
        if (ar != null) {
            // Each test that set ar releases the renderer's sky resources here, so that its sky
            // work does not run on into the next test.
            ar.renderer.releaseSkyResources();
        }
    }

    /** The AR view as the compass opens it, once its first sky frame has arrived. */
    static ARActivity openAr(StartSource source) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The same extras the compass passes; the coordinates are held fixed so that the sky, and
        // Mars's position in it, come from a known place.
        Intent intent = new Intent(app, ARActivity.class)
                .putExtra("EXTRACONFIGURATION", new CelestialSettings(app).config)
                .putExtra("EXTRALOCATIONLATITUDE", 48.858093f)
                .putExtra("EXTRALOCATIONLONGITUDE", 2.294694f)
                .putExtra("EXTRASTARTSOURCE", source)
                .putExtra("EXTRASCREENWIDTH", WIDTH)
                .putExtra("EXTRASCREENHEIGHT", HEIGHT);
        ARActivity ar = Robolectric.buildActivity(ARActivity.class, intent).setup().get();
        // Polls at most 200 times, 50 ms apart, for about 10 s, idling the main looper each time
        // so that work posted by the sky thread gets delivered; names stays null until the first
        // frame lands.
        for (int i = 0; i < 200 && ar.renderer.names == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If 10 s pass with no frame, the test fails here rather than with a null pointer later.
        assertNotNull("no sky frame", ar.renderer.names);
        return ar;
    }

    /** A confirmed single tap at (x, y) on the HUD. */
    static void tap(ARActivity ar, float x, float y) {
        // The cast holds only while the activity installs a PanZoomTouchListener on the surface
        // view.
        PanZoomTouchListener touch = (PanZoomTouchListener) shadowOf(ar.surfaceView).getOnTouchListener();
        long now = SystemClock.uptimeMillis();
        // Down and event times are both now and the action is UP, with meta state 0; calling
        // onSingleTapConfirmed directly skips the gesture detector's double-tap wait.
        new TouchHandler(touch).onSingleTapConfirmed(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the tap posted, such as showing a dialog or starting an activity, before
        // the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The academy's target dialog, shown and laid out. */
    static AlertDialog targetDialog(ARActivity ar) {
        // Binding to the renderer and its configuration has to come before dialog is read and
        // shown.
        ar.renderer.targetDialog.bind(ar.renderer, ar.renderer.configuration);
        AlertDialog dialog = ar.renderer.targetDialog.dialog;
        dialog.show();
        // The category chooser fills in its count when it is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Starts a round of count targets of the chosen category. */
    static void startRound(AlertDialog dialog, String count) {
        ((EditText) dialog.findViewById(R.id.academySettingsNumber)).setText(count);
        // The count must already be in the number field when the positive button is clicked, since
        // startRound types it first.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storedStartModeTwoOpensArView() {
        Application app = RuntimeEnvironment.getApplication();
        // Writes KEYDBSTARTMODE = AugmentedReality the way LaunchApp.store does: O when w finds
        // exactly one row for the key, f otherwise, then e.
        b_2 stored = new b_2(app).G();
        Cursor row = stored.w("KEYDBSTARTMODE");
        if (row != null && row.getCount() == 1) {
            stored.O("KEYDBSTARTMODE", "AugmentedReality");
        } else {
            stored.f("KEYDBSTARTMODE", "AugmentedReality");
        }
        stored.e();
        // Both location permissions are granted before the start screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity.IntentForResult next = shadowOf(start).getNextStartedActivityForResult();
        // Entries that have no component, such as permission requests, are skipped, so next is the
        // first explicit activity started for a result.
        while (next != null && next.intent.getComponent() == null) {
            next = shadowOf(start).getNextStartedActivityForResult();
        }
        // The stored mode sends the start screen straight to the AR view, with request code 0.
        assertEquals(ARActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(0, next.requestCode);

        // The AR view is built from the start screen's own intent, so the extras it reads are the
        // ones the start screen put.
        ar = Robolectric.buildActivity(ARActivity.class, next.intent).setup().get();
        // The activity and its surface view must share one renderer, or HUD taps and the drawn
        // frames would belong to different objects.
        assertSame(ar.renderer, ar.surfaceView.renderer);
        assertNotNull(ar.renderer.skyThread);
    }

    @Test
    public void crosshairOnMarsNamesIt() throws InterruptedException {
        ar = openAr(StartSource.INTERNALACTIVITY);
        // Index 0 is Mars's azimuth and index 1 its altitude, both in radians, as
        // searchingMarsTracksIt confirms against targetYawRad and targetPitchRad.
        Double[] mars = (Double[]) ar.renderer.searchDialog.planetData.get("MARS");
        // The camera points at Mars: azimuth as Mars, pitch the negated altitude.
        ar.orientation.updateTargetForAngles((float) -mars[1], mars[0].floatValue());
        // The text view is read only after the main looper has run any pending work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MARS", ar.targetNameView.getText().toString());
    }

    @Test
    public void rotationVectorOnMarsNamesIt() throws InterruptedException {
        // A phone with a rotation vector sensor, which the settings then use.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before openAr, so the activity finds it when it sets up.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        ar = openAr(StartSource.INTERNALACTIVITY);
        Double[] mars = (Double[]) ar.renderer.searchDialog.planetData.get("MARS");
        // The phone held upright (a quarter turn about east), its camera raised by Mars's
        // altitude, then turned clockwise to Mars's azimuth, which the sensor reads from magnetic
        // north: qz(declination - azimuth) * qx(90 deg + altitude).
        double z = (Math.toRadians(ar.orientation.declination) - mars[0]) / 2;
        double x = (Math.PI / 2 + mars[1]) / 2;
        // The values are x, y, z, w of the product qz * qx, and the event is fed straight to the
        // tracker rather than through the sensor manager.
        ar.orientation.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
                .setValues(new float[] {(float) (Math.cos(z) * Math.sin(x)), (float) (Math.sin(z) * Math.sin(x)),
                        (float) (Math.sin(z) * Math.cos(x)), (float) (Math.cos(z) * Math.cos(x))}).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MARS", ar.targetNameView.getText().toString());
    }

    @Test
    public void crosshairAmidManyStarsNamesTheNearest() throws InterruptedException {
        ar = openAr(StartSource.INTERNALACTIVITY);
        // 25 stars within a degree and a half, loaded as the sky frames load them.
        Double[] points = new Double[50];
        String[] names = new String[25];
        for (int i = 0; i < 25; i++) {
            points[2 * i] = 0.1 + i * 0.001;
            points[2 * i + 1] = 0.2;
            names[i] = "Star " + i;
        }
        // These points replace whatever the first sky frame loaded, so only the 25 test stars are
        // candidates.
        ar.orientation.loadSkyData(points, names, ar.renderer.displayMode, 0);
        // Pitch -0.2 means altitude 0.2, and azimuth 0.1, which is exactly Star 0, so the nearest
        // star is the one at zero distance.
        ar.orientation.updateTargetForAngles(-0.2f, 0.1f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Star 0", ar.targetNameView.getText().toString());
    }

    @Test
    public void rotationVectorHeadingAddsDeclination() throws InterruptedException {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        ar = openAr(StartSource.INTERNALACTIVITY);
        // Registering with a declination of 10 degrees means a magnetic-north reading should come
        // out 10 degrees east.
        ar.orientation.register(ar, ar.renderer.configuration, 10f);
        // The phone held upright facing magnetic north: qx(90 deg).
        float half = (float) Math.sqrt(0.5);
        ar.orientation.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
                .setValues(new float[] {half, 0f, 0f, half}).build());
        // 10 degrees is 0.17453 rad; the heading is compared in radians within 1e-4.
        assertEquals(Math.toRadians(10), ar.orientation.azimuth, 1e-4);
    }

    @Test
    public void searchingMarsTracksIt() throws InterruptedException {
        ar = openAr(StartSource.INTERNALACTIVITY);
        // The search button: second column, top row.
        tap(ar, 100, 30);
        // The tap on the search button has to open the search dialog before the field can be
        // filled.
        assertTrue(ar.renderer.searchDialog.alertDialog.isShowing());
        ar.renderer.searchDialog.searchField.setText("MARS");
        ar.renderer.searchDialog.dialogView.findViewById(R.id.btnSearchGo).performClick();

        Double[] mars = (Double[]) ar.renderer.searchDialog.planetData.get("MARS");
        assertEquals("MARS", ar.orientation.targetName);
        // The tracked yaw and pitch must equal the planet table's values exactly (tolerance 0),
        // with no rounding on the way.
        assertEquals(mars[0], ar.orientation.targetYawRad, 0);
        assertEquals(mars[1], ar.orientation.targetPitchRad, 0);
        // Searching turns on both distance readiness and aiming, not just the target name.
        assertTrue(ar.orientation.distanceReady && ar.orientation.aimingEnabled);
        // A successful search also dismisses the dialog.
        assertTrue(!ar.renderer.searchDialog.alertDialog.isShowing());
    }

    @Test
    public void searchingOrionTracksAlnilan() throws InterruptedException {
        ar = openAr(StartSource.INTERNALACTIVITY);
        tap(ar, 100, 30);
        SearchDialog search = ar.renderer.searchDialog;
        // The search's entries 3 and 4: the northern and the southern constellations.
        assertEquals(Arrays.asList(ConstellationData.northernConstellations()), Arrays.asList(search.northNames));
        assertEquals(Arrays.asList(ConstellationData.southernConstellations()), Arrays.asList(search.southNames));
        search.searchField.setText("ORION");
        search.dialogView.findViewById(R.id.btnSearchGo).performClick();

        // The key is spelled Alnilan in starData, and searching ORION aims at that star's
        // coordinates.
        Double[] alnilan = (Double[]) search.starData.get("Alnilan");
        assertEquals(alnilan[0], ar.orientation.targetYawRad, 0);
        assertEquals(alnilan[1], ar.orientation.targetPitchRad, 0);
        // The selection type records that a constellation was chosen, even though the aim point is
        // one of its stars.
        assertEquals("Constellation", ar.renderer.selectedType);
    }

    @Test
    public void cameraButtonOpensCameraWithItsFieldOfView() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics characteristics = Shadow.extract(camera);
        // JPEG sizes (internal format 0x21, BLOB).
        characteristics.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, new Size(4000, 3000))
                .addOutputSize(0x21, new Size(1600, 960)).build());
        // A 4 mm focal length on a 5.6 x 4.2 mm sensor gives a horizontal field of 2 atan(5.6 / 8)
        // = 2 atan(0.7), about 69.98 degrees.
        characteristics.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {4.0f});
        characteristics.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(5.6f, 4.2f));
        // The camera is registered under id "0", and the permission is granted next so that the
        // camera button can open it.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", camera);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // As the start screen stores it.
        Configuration.sdkVersion = android.os.Build.VERSION.SDK_INT;
        ar = openAr(StartSource.INTERNALACTIVITY);
        // The GL thread's first callback makes the texture the camera draws into.
        ar.renderer.onSurfaceCreated(null, null);
        // The camera button: right column, bottom row.
        tap(ar, WIDTH - 30, HEIGHT - 30);
        // The tap must both open the camera and record cameraOn in the settings.
        assertTrue(ar.renderer.cameraOpen && ar.renderer.settings.cameraOn);
        // The JPEG size closest to the 1000 x 600 screen; 2 atan(5.6 / 8) = 70 degrees across.
        assertEquals(1600, ar.renderer.cameraController.previewWidth);
        assertEquals(70.0f, ar.renderer.cameraController.offsetX, 0.05f);
        // Pixels per degree follow from the field of view: 1000 / 70 is about 14.29.
        assertEquals(WIDTH / 70.0f, ar.renderer.pixelsPerDegreeX, 0.05f);
        // A non-null device shows that the camera was actually opened, not just flagged as open.
        assertNotNull(ar.renderer.cameraController.cameraDevice);
    }

    @Test
    public void exitOpensCompassWhenStartedFromStartScreen() throws InterruptedException {
        // Only the start-screen source makes exit go on to the compass.
        ar = openAr(StartSource.STARTACTIVITY);
        // The exit button: first column, bottom row.
        tap(ar, 30, HEIGHT - 30);
        // Exit starts the compass as a plain activity, not for a result.
        Intent next = shadowOf(ar).getNextStartedActivity();
        assertEquals(CompassActivity.class.getName(), next.getComponent().getClassName());
        // The configuration handed back has stars switched on.
        assertTrue(ar.renderer.configuration.showStars);
    }

    @Test
    public void planetRoundScoresMarksAndPostsResult() throws Exception {
        ResultsServer server = new ResultsServer(0);
        // The static URL is pointed at this local server, so the round's posted result lands in
        // server.results.
        ResultRequest.url = server.url();
        ar = openAr(StartSource.INTERNALACTIVITY);
        AlertDialog dialog = targetDialog(ar);
        // A top-ten category needs the unlock: the chooser snaps back to the planets and opens the unlock screen.
        Spinner categories = dialog.findViewById(R.id.academySettingsSpinner);
        // As on a phone, the chooser hears of a selection when it is laid out.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The real-selection property makes setSelection notify the listener on layout, as a phone
        // does; it is cleared again at 555 so later tests get the default behaviour.
        categories.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // Request code 16 opens the unlock screen, the same code the compass uses for
        // BillingActivity.
        assertEquals(16, shadowOf(ar).getNextStartedActivityForResult().requestCode);
        // The chooser falls back to position 0, the planets.
        assertEquals(0, categories.getSelectedItemPosition());
        shadowOf(Looper.getMainLooper()).idle();
        startRound(dialog, "3");
        AcademyScreen academy = ar.academyUi;
        AcademyGame game = academy.academyGame;
        // The count typed in the dialog, 3, becomes the round's number of targets.
        assertEquals(3, game.celNumber);

        academy.getStartButton().performClick();
        // Select with the crosshair on the target scores 1 (planets).
        String first = game.state.currentCelToFind;
        Double[] at = game.celHashMap.get(first);
        ar.orientation.updateTargetForAngles((float) -at[1], at[0].floatValue());
        academy.getSelectButton().performClick();
        assertEquals(CelestialState.FOUND, game.academyCelStateHashMap.get(first));
        assertEquals(1, game.state.score);
        // Show marks the second target shown (a skip leaves it so); Skip marks the third skipped.
        String second = game.state.currentCelToFind;
        academy.getShowButton().performClick();
        academy.getSkipButton().performClick();
        String third = game.state.currentCelToFind;
        academy.getSkipButton().performClick();
        assertEquals(CelestialState.SHOWN, game.academyCelStateHashMap.get(second));
        assertEquals(CelestialState.SKIPPED, game.academyCelStateHashMap.get(third));
        // The summary counts one found, one shown and one skipped out of 3; the time part is left
        // unchecked because it varies.
        assertTrue(academy.statusText.getText().toString().startsWith(
                "You made it!\nFound 1 of 3 PLANETS\n1 showed, 1 skipped\nScore is 1 points and time to complete was "));

        // The result is posted off the main thread, so the test waits up to 100 x 50 ms, or 5 s,
        // for it to arrive.
        for (int i = 0; i < 100 && server.results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server is closed before parsing; if nothing arrived, get(0) throws and the test
        // fails.
        server.close();
        JsonObject result = JsonParser.parseString(server.results.get(0)).getAsJsonObject();
        assertEquals("PLANETS", result.get("academyType").getAsString());
        assertEquals(3, result.get("numberOfCelestials").getAsInt());
        assertEquals(1, result.get("celestialsFound").getAsInt());
        // The JSON keys are checked exactly as the app spells them, celestialsSkiped included.
        assertEquals(1, result.get("celestialsSkiped").getAsInt());
        assertEquals(1, result.get("celestialsShown").getAsInt());
        assertEquals(1, result.get("score").getAsInt());
        // No unlock happened in this test, so the result reports the free version.
        assertTrue(result.get("freeVersion").getAsBoolean());
    }

    @Test
    public void southernConstellationRoundScoresTheAlphaStar() throws InterruptedException {
        ar = openAr(StartSource.INTERNALACTIVITY);
        AlertDialog dialog = targetDialog(ar);
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ((Spinner) dialog.findViewById(R.id.academySettingsSpinner)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // Position 4 is the southern constellations, and this round asks for 5 targets.
        startRound(dialog, "5");
        AcademyScreen academy = ar.academyUi;
        AcademyGame game = academy.academyGame;
        assertEquals(5, game.celNumber);

        academy.getStartButton().performClick();
        String constellation = game.state.currentCelToFind;
        // A constellation is aimed at through its alpha star: alphaStars gives the star's name,
        // and celHashMap gives its coordinates.
        Double[] at = game.celHashMap.get(ConstellationData.alphaStars.get(constellation));
        ar.orientation.updateTargetForAngles((float) -at[1], at[0].floatValue());
        academy.getSelectButton().performClick();
        assertEquals(CelestialState.FOUND, game.academyCelStateHashMap.get(constellation));
        // One constellation found scores 5, against 1 for a planet in the planet round.
        assertEquals(5, game.state.score);
    }

    @Test
    public void endInSensorModeLeavesViewFollowingPhoneAndAllButtonsFit() throws InterruptedException {
        ar = openAr(StartSource.INTERNALACTIVITY);
        startRound(targetDialog(ar), "3");
        AcademyScreen academy = ar.academyUi;
        academy.getStartButton().performClick();
        academy.getEndButton().performClick();
        // Ending the round hands the view back to the phone's sensors instead of leaving it on
        // manual orientation.
        assertTrue(!ar.orientation.manualOrientation);
        // A 360dp-wide portrait screen holds the whole button row.
        View root = academy.rootLayout;
        // A 360 dp width in pixels, e.g. 360 px at density 1.
        int width = (int) (360 * root.getResources().getDisplayMetrics().density);
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2 * width, View.MeasureSpec.EXACTLY));
        // The layout is portrait, twice as tall as wide.
        root.layout(0, 0, width, 2 * width);
        View share = root.findViewById(R.id.aracademysharebtn);
        // The share button's right edge, measured from the root, must not pass the screen's width.
        assertTrue(((View) share.getParent()).getLeft() + share.getRight() <= width);
    }
}
