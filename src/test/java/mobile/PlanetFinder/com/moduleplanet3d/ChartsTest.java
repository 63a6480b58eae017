/*
 * Opens each chart activity through an intent with a fixed 480 by 800 screen and draws its
 * BarChart onto a bitmap canvas that records the filled rectangles. The test then sends a touch
 * into one recorded bar and reads the marker text. The Sun and CO2 tests first hand e_2 a
 * three-entry JSON series. The Earth health test checks the text built from its extras, then which
 * activity its CO2 button starts before and after the unlock that the test sets.
 */
package mobile.PlanetFinder.com.moduleplanet3d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.TextView;

import app.academy2.MultiClickListener;
import app.data.Period;
import app.settings.CelestialSettings;
import app.settings.Configuration;

import com.android.billingclient.api.e_2;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

import mobile.PlanetFinder.com.Configurations.BillingActivity;
import mobile.PlanetFinder.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The Sun and CO2 charts draw the stored series; Earth health shows the last CO2 value and keeps the CO2 chart locked. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    /** Draws the chart and returns the rectangles that it filled: its bars, then the legend's key. */
    private static List<RectF> draw(BarChart chart) {
        List<RectF> rects = new ArrayList<>();
        // Only drawRect(float, float, float, float, Paint) is overridden, so rectangles drawn
        // another way are not recorded; createBitmap throws for a zero width or height, so the
        // chart must already be laid out.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects.add(new RectF(left, top, right, bottom));
            }
        });
        return rects;
    }

    private static String touchBar(Activity activity, int index) {
        BarChart chart = activity.findViewById(R.id.barchart);
        List<RectF> rects = draw(chart);
        // Three stored values give three bars plus one legend key, so 4 rects, and an index from 0
        // to 2 then picks a bar.
        assertEquals("one bar a value and the legend's key", 4, rects.size());
        RectF bar = rects.get(index);
        // A lone ACTION_UP at the bar's centre, one pixel above its bottom edge, so the point lies
        // inside even a short bar.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.centerX(), bar.bottom - 1, 0));
        return ((TextView) activity.findViewById(R.id.tvMarker)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> chart) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), chart)
                .putExtra("EXTRASCREENWIDTH", 480).putExtra("EXTRASCREENHEIGHT", 800);
        return Robolectric.buildActivity(chart, intent).setup().get();
    }

    @Test
    public void sunChartDrawsTheStoredDaysAndNamesTheTouchedOne() {
        new e_2(RuntimeEnvironment.getApplication(), "sunspotmetrickey", Period.DATE)
                .b("[{\"Key\":\"20240801\",\"Value\":181},{\"Key\":\"20240802\",\"Value\":200},{\"Key\":\"20240803\",\"Value\":237}]");
        // Bar 1 is the second entry: key 20240802 and value 200 come back as 2024-08-02 and 200
        // sunspots.
        assertEquals("2024-08-02\n200 sunspots", touchBar(open(SunChartActivity.class), 1));
    }

    @Test
    public void co2ChartDrawsTheStoredMonthsAndNamesTheTouchedOne() {
        new e_2(RuntimeEnvironment.getApplication(), "co2metrickey", Period.MONTH)
                .b("[{\"Key\":\"202301\",\"Value\":419.47},{\"Key\":\"202302\",\"Value\":420.31},{\"Key\":\"202303\",\"Value\":420.99}]");
        // Bar 2 is the last month: key 202303 with value 420.99 is shown as 2023-03: 420.99 ppm.
        assertEquals("2023-03: 420.99 ppm", touchBar(open(CO2ChartActivity.class), 2));
    }

    @Test
    public void earthHealthShowsTheLastValueAndItsChartButtonAsksToUnlock() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EarthHealthActivity.class)
                .putExtra("EXTRACO2MONTHLYLASTVALUE", 420.99f).putExtra("EXTRACO2MONTHLYLASTDATE", "2023-03")
                .putExtra("EXTRASCREENWIDTHBILLING", 480);
        EarthHealthActivity activity = Robolectric.buildActivity(EarthHealthActivity.class, intent).setup().get();
        // Both CO2 extras appear in the text: the date 2023-03 and the value 420.99.
        assertEquals("C02 measured for 2023-03 is 420.99 ppm.", ((TextView) activity.findViewById(R.id.earhhealthcurrco2)).getText().toString());

        activity.findViewById(R.id.earthhelthco2).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BillingActivity.class.getName(), next.intent.getComponent().getClassName());
        // While locked, the button starts BillingActivity for a result under request code 16
        // instead of the chart.
        assertEquals(16, next.requestCode);
        // After an unlock (set by the test itself) the button opens the CO2 chart.
        Configuration unlocked = new CelestialSettings(activity).config;
        unlocked.label = "525509b5-9566-4644-8a29-f06c68c20c86";
        // The listener is called directly with id 1 and the changed config instead of through a
        // click, so it sees the new label at once.
        new MultiClickListener(activity, 1, unlocked).onClick(null);
        assertEquals(CO2ChartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
