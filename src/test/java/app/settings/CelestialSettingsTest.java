/*
 * Writes raw values into the b_2 database, closes it, and reads them back through a fresh
 * CelestialSettings to see which Configuration field each key reaches. Field names do not match
 * the keys, and the assertions pin the mapping as it stands. The other tests cover a stored
 * application key and the UserCelestials rows that exist before any write.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import androidx.appcompat.app.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the settings screens store through the adapter is what the screens read from a fresh CelestialSettings. */
@RunWith(RobolectricTestRunner.class)
public class CelestialSettingsTest {

    /**
     * Fields are separated by ';'. As the row test below shows, field 5 is the celestial type and
     * the second-to-last is the row id.
     */
    private static final String SLOT = "Vega;18 36 56;0.6769017097;25;0.03;STAR;LY;A0V;lyr;0;false";

    @Test
    public void storedSettingsReachTheReadersNames() {
        Context context = RuntimeEnvironment.getApplication();
        // All writes go through this adapter; e() closes it before CelestialSettings opens its
        // own.
        b_2 db = new b_2(context).G();
        db.f("ISMANUALLOCATION", "true");
        db.f("LATITUDE", "12.5");
        db.f("LONGITUDE", "1");
        // Writing LONGITUDE again with O replaces the value that f stored, so -3.25 is read back.
        db.O("LONGITUDE", "-3.25");
        db.f("REFRESH_RATE", "FAST");
        db.f("KEYDBSENSORSPEED", "MAX");
        db.f("KEYDBSTARTMODE", "Compass");
        db.f("KEYDBSHIPTYPE", "XWING");
        db.f("KEYDBCELTYPE", "MYSKY");
        db.f("KEYDBCELNAVIGATION", "MYSKY,PLANETS");
        db.f("KEYDBPLANETMASK", "false,true");
        db.f("REDEYES", "true");
        db.f("KEYDBARORIENTATION", "true");
        db.f("KEYDBDISPABOVEHORIZONT", "true");
        db.f("KEYDBMYSKYCEL3", SLOT);
        db.f("KEYDBMYSKYCEL4", "");
        db.e();

        // LATITUDE lands in minMagnitude, LONGITUDE in maxMagnitude and ISMANUALLOCATION in
        // flipped.
        Configuration config = new CelestialSettings(context).config;
        assertTrue(config.flipped);
        assertEquals(12.5f, config.minMagnitude, 0f);
        assertEquals(-3.25f, config.maxMagnitude, 0f);
        // FAST and MAX both become 3, the "Compass" start mode gives zoomLevel 1, and XWING gives
        // shipType 2.
        assertEquals(3, config.fovX);
        assertEquals(3, config.fovY);
        assertEquals(1, config.zoomLevel);
        assertEquals(2, config.shipType);
        assertEquals(SkyLayer.MYSKY, config.celestialType);
        assertEquals("MYSKY,PLANETS", config.name);
        assertEquals("false,true", config.skyName);
        assertTrue(config.compassEnabled);
        assertTrue(config.showGrid);
        assertTrue(config.displayAboveHorizon);
        // Slots are 1-based: KEYDBMYSKYCEL3 fills index 2.
        assertEquals(SLOT, config.items.get(2));
        // An empty slot keeps its default; unstored settings keep theirs.
        assertEquals(CelestialSettings.DEFAULT_MY_SKY_CELESTIALS.get(3), config.items.get(3));
        // Ten slots in all, stored or not.
        assertEquals(10, config.items.size());
        assertTrue(config.showConstellations);
        assertFalse(config.showEcliptic);
    }

    @Test
    public void storedApplicationKeyDoesNotUnlockWithoutTheKeystoreKey() {
        Context context = RuntimeEnvironment.getApplication();
        b_2 db = new b_2(context).G();
        db.f("KEYDBAPPLICATIONKEY", "00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff");
        db.e();

        // Only the raw value is stored; the label must stay empty.
        assertEquals("", new CelestialSettings(context).config.label);
    }

    @Test
    public void seededUserCelestialsCarryTheirRowId() {
        Context context = RuntimeEnvironment.getApplication();
        b_2 db = new b_2(context).G();
        // Nothing is written first, so every row comes from creating the database.
        Cursor cursor = db.f.query("UserCelestials", new String[] {"_id", "celtype", "data"}, null, null, null, null, null);
        int rows = 0;
        while (cursor.moveToNext()) {
            String[] fields = cursor.getString(2).split(";");
            // The data string must repeat the row's _id in its second-to-last field and its
            // celtype in field 5.
            assertEquals(cursor.getString(0), fields[fields.length - 2]);
            assertEquals(cursor.getString(1), fields[5]);
            rows++;
        }
        cursor.close();
        db.e();
        int expected = 0;
        for (int array : new int[] {mobile.PlanetFinder.com.R.array.default_EXOPLANETS, mobile.PlanetFinder.com.R.array.default_STARCLUSTERS,
                mobile.PlanetFinder.com.R.array.default_NEBULAS, mobile.PlanetFinder.com.R.array.default_OTHERS}) {
            expected += context.getResources().getStringArray(array).length;
        }
        // One seeded row for each entry of the four default string arrays.
        assertEquals(expected, rows);
    }
}
