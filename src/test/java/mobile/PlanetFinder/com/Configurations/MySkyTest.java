/*
 * Covers the my-sky slot list and the per-slot editor. The list shows ten slots and opens the
 * editor with the slot index in EXTRA_SLOT. The editor flags bad right ascension and declination
 * fields as they are typed, and a saved star goes both to the UserCelestials table and into its
 * slot. Reset restores the default slots, and deleting a stored celestial removes it from the
 * table and resets the slots holding it. The slot helper reads CelestialSettings.mySkyCelestials,
 * so each check after a save or reset goes through a newly constructed settings object.
 */
package mobile.PlanetFinder.com.Configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import androidx.appcompat.app.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapRegionDecoder;
import org.robolectric.shadows.ShadowLooper;

import app.settings.CelestialSettings;
import app.settings.PlanetDbHelper;
import mobile.PlanetFinder.com.R;

/** The my-sky list, the celestial editor, Reset and deleting a user celestial. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MySkyTest.DefaultOptionsRegionDecoder.class)
public class MySkyTest {

    /** Robolectric's decoder needs options where the platform takes null for the defaults. */
    @Implements(BitmapRegionDecoder.class)
    public static class DefaultOptionsRegionDecoder extends ShadowBitmapRegionDecoder {
        @Implementation
        @Override
        protected Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
            // A null options argument is replaced by a default BitmapFactory.Options before the
            // parent decodes.
            return super.decodeRegion(rect, options == null ? new BitmapFactory.Options() : options);
        }
    }

    /**
     * Builds the editor for one slot through its intent extra, then runs the queued main-looper
     * work so the editor has loaded the slot before the test uses it.
     */
    private static MySkyCelestial editSlot(int slot) {
        Intent intent = new Intent().putExtra(MySkyCelestial.EXTRA_SLOT, slot);
        MySkyCelestial editor = Robolectric.buildActivity(MySkyCelestial.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    private static String slot(int index) {
        // The new CelestialSettings is discarded. It is constructed only so that the static list
        // read next reflects what is stored now.
        new CelestialSettings(RuntimeEnvironment.getApplication());
        return (String) CelestialSettings.mySkyCelestials.get(index);
    }

    @Test
    public void listShowsTenSlotsAndRowOpensEditor() {
        MySkyConfiguration list = Robolectric.setupActivity(MySkyConfiguration.class);
        assertEquals(10, list.listView.getAdapter().getCount());
        // Row position 3 must reach the editor as slot 3.
        list.listView.performItemClick(null, 3, 3);
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(MySkyCelestial.class.getName(), editor.getComponent().getClassName());
        assertEquals(3, editor.getIntExtra(MySkyCelestial.EXTRA_SLOT, -1));
    }

    @Test
    public void starIsCheckedSavedResetAndDeleted() {
        MySkyCelestial editor = editSlot(2);
        editor.typeSpinner.setSelection(4);
        // The listener is also called directly so the type change is handled before the next
        // check; position 4 gives STAR.
        editor.typeSpinner.getOnItemSelectedListener().onItemSelected(editor.typeSpinner, null, 4, 4);
        assertEquals("STAR", editor.currentType);
        editor.findViewById(R.id.btnCelNew).performClick();
        editor.nameField.setText("Test star");
        // RA hours must stay below 24, so 24 gets an error as soon as it is typed.
        editor.raHourField.setText("24");
        editor.raMinuteField.setText("10");
        editor.raSecondField.setText("5.5");
        editor.decDegreeField.setText("-20");
        editor.decMinuteField.setText("30");
        editor.decSecondField.setText("0");
        editor.magnitudeField.setText("4.5");
        editor.distanceField.setText("120");
        editor.propertyField.setText("G2V");
        // An hour of 24 is out of range: flagged, and Save keeps the slot.
        assertNotNull(editor.raHourField.getError());
        editor.findViewById(R.id.btnCelSave).performClick();
        assertFalse(editor.isFinishing());

        editor.raHourField.setText("23");
        editor.findViewById(R.id.btnCelSave).performClick();
        assertTrue(editor.isFinishing());
        SQLiteDatabase db = new PlanetDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor row = db.query("UserCelestials", new String[] {"data"}, "key=?", new String[] {"Test star"}, null, null, null);
        assertTrue(row.moveToFirst());
        String data = row.getString(0);
        row.close();
        // Declination -20° 30' 0" is -20.5 degrees, and -20.5 × π / 180 ≈ -0.3578 rad. So the row
        // keeps the RA as typed and stores the declination in radians.
        assertTrue(data.startsWith("Test star;23 10 5.5;-0.357"));
        assertTrue(data.endsWith(";true"));
        assertEquals(data, slot(2));

        MySkyConfiguration list = Robolectric.setupActivity(MySkyConfiguration.class);
        list.resetDialogListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        // Confirming Reset puts slot 2's default entry back.
        assertEquals(CelestialSettings.DEFAULT_MY_SKY_CELESTIALS.get(2), slot(2));

        // Deleting the user celestial resets every slot that holds it.
        b_2 settings = new b_2(RuntimeEnvironment.getApplication()).G();
        settings.f("KEYDBMYSKYCEL6", data);
        settings.f("KEYDBMYSKYCEL8", data);
        settings.e();
        // Slot 5 already holds the star, since the key ending in 6 is read back as list index 5;
        // the key number runs one above the index.
        MySkyCelestial owner = editSlot(5);
        assertEquals("STAR", owner.currentType);
        owner.deleteButton.performClick();
        owner.deleteDialogListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(CelestialSettings.DEFAULT_MY_SKY_CELESTIALS.get(5), slot(5));
        // Slot 7 was not the one being edited, yet it is reset too because it held the same data.
        assertEquals(CelestialSettings.DEFAULT_MY_SKY_CELESTIALS.get(7), slot(7));
        Cursor gone = db.query("UserCelestials", new String[] {"data"}, "key=?", new String[] {"Test star"}, null, null, null);
        assertEquals(0, gone.getCount());
        gone.close();
    }

    @Test
    public void raHourTooLongForANumberIsFlagged() {
        MySkyCelestial editor = editSlot(2);
        editor.findViewById(R.id.btnCelNew).performClick();
        editor.raHourField.setText("23");
        assertTrue(editor.decDegValid);
        // 99999999999 is above Integer.MAX_VALUE, 2147483647, so it is out of int range. The field
        // gets an error and decDegValid turns false.
        editor.raHourField.setText("99999999999");
        assertFalse(editor.decDegValid);
        assertNotNull(editor.raHourField.getError());
    }
}
