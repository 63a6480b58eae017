/*
 * Builds a Configuration from fixed defaults, then overrides its fields with values stored under
 * string keys. Each key is fetched through the w method of one b_2 helper, between its G and e
 * calls. A key counts only when its query returns a cursor with exactly one row; a null cursor or
 * any other row count keeps the default. Every construction also refills the ten default celestial
 * rows and replaces the static mySkyCelestials with a fresh copy of them. That copy becomes the
 * configuration's items, and stored rows for slots 1 to 10 replace its entries in place.
 * DialogActionListener builds instances partly to refresh this static state before it reads it.
 */
package app.settings;

import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.security.KeyStore;
import java.util.ArrayList;

import javax.crypto.SecretKey;

import androidx.appcompat.app.b_2;
import app.astro.AstroUtils;
import app.ui.TextFormat;
import mobile.PlanetFinder.com.R;

public final class CelestialSettings {
    /**
     * Comma-joined string forms of ten SkyLayer values in a fixed order, built once when the class
     * loads.
     */
    public static final String ALL_LAYERS;
    /**
     * Default for configuration.name: three of those layers joined the same way. A stored
     * KEYDBCELNAVIGATION value replaces it as a raw string.
     */
    public static final String DEFAULT_NAVIGATION;
    /**
     * Ten rows, one per slot, refilled by every constructor. Each row has eleven
     * semicolon-separated fields, and DialogActionListener reads the last two as a user celestial
     * id and an is-user flag.
     */
    public static final ArrayList DEFAULT_MY_SKY_CELESTIALS;
    /**
     * Shared by every instance and by the configuration built last, since
     * configuration.items is the same list object.
     */
    public static ArrayList mySkyCelestials;
    /**
     * Set by the constructor to a new Configuration, so each instance holds its own object even
     * though its items list is the shared static one.
     */
    public Configuration config;

    static {
        // String concatenation uses each SkyLayer's toString form. If those are the plain enum
        // names, this reads MYSKY,PLANETS,BR_STARS and so on up to UNI_EDGE: ten entries with nine
        // commas.
        ALL_LAYERS = SkyLayer.MYSKY + "," + SkyLayer.PLANETS + "," + SkyLayer.BR_STARS + "," + SkyLayer.CLO_STARS
                + "," + SkyLayer.MILKYWAY + "," + SkyLayer.BR_GALAXIES + "," + SkyLayer.CLO_GALAXIES
                + "," + SkyLayer.CLO_GALGROUPS + "," + SkyLayer.CLO_SUPCLUSTERS + "," + SkyLayer.UNI_EDGE;
        DEFAULT_NAVIGATION = SkyLayer.PLANETS + "," + SkyLayer.BR_STARS + "," + SkyLayer.CLO_STARS;
        // Capacity 10 only sizes the backing array. Both lists stay empty until a constructor
        // fills or replaces them, so reading them before the first construction finds no rows.
        DEFAULT_MY_SKY_CELESTIALS = new ArrayList(10);
        mySkyCelestials = new ArrayList(10);
    }

    public CelestialSettings(Context context) {
        // Clearing first keeps the list at exactly ten rows across repeated constructions. Without
        // it, each new instance would append ten more, the copy would grow too, and loops bounded
        // by the list size would run past slot 9.
        DEFAULT_MY_SKY_CELESTIALS.clear();
        // Field order, as DialogActionListener reads it: 0 name, 1 right ascension, 2 declination,
        // 3 distance, 4 magnitude, 5 type, 6 unit (LY, AU or MLY here), 7 spectral type, 8
        // constellation, 9 id, 10 user flag. Every default row has id 0 and flag false.
        DEFAULT_MY_SKY_CELESTIALS.add("Sirius;06 45 9;-0.291751177018097;8.6;-1.46;STAR;LY;A1Vm;CMa;0;false");
        // PLANET rows hold x in every field except name, type, unit, id and flag, so their
        // coordinate, distance and magnitude fields are not numeric.
        DEFAULT_MY_SKY_CELESTIALS.add("MERCURY;x;x;x;x;PLANET;AU;x;x;0;false");
        DEFAULT_MY_SKY_CELESTIALS.add("VENUS;x;x;x;x;PLANET;AU;x;x;0;false");
        DEFAULT_MY_SKY_CELESTIALS.add("MARS;x;x;x;x;PLANET;AU;x;x;0;false");
        DEFAULT_MY_SKY_CELESTIALS.add("MOON;x;x;x;x;PLANET;AU;x;x;0;false");
        DEFAULT_MY_SKY_CELESTIALS.add("SATURN;x;x;x;x;PLANET;AU;x;x;0;false");
        DEFAULT_MY_SKY_CELESTIALS.add("L Magellanic Cloud;05 23 34;-1.217473812;0.16298;0.9;GALAXY;MLY;IRR;Dor;0;false");
        DEFAULT_MY_SKY_CELESTIALS.add("Betelgeuse;05 55 10;0.129275568067858;427.3;0.50;STAR;LY;M1-2Ia-Iab;Ori;0;false");
        DEFAULT_MY_SKY_CELESTIALS.add("Andromeda;00 42 44;0.7202828379;2.53;3.5;GALAXY;MLY;SAB;And;0;false");
        DEFAULT_MY_SKY_CELESTIALS.add("Triangulum;01 33 50;0.5351227968;2.8;5.7;GALAXY;MLY;SAC;Tri;0;false");
        // ArrayList.clone makes a new list holding the same String references. Strings are
        // immutable, so the later list.set calls change only this copy and the defaults stay
        // intact for resets. Each construction swaps in a new list, so a Configuration built
        // earlier keeps the list it was given.
        mySkyCelestials = (ArrayList) DEFAULT_MY_SKY_CELESTIALS.clone();
        // isEmpty is true when the device reports no rotation-vector sensor. It becomes the
        // default for sensorFusion unless KEYDBSENSORFUSIONTYPE overrides it.
        boolean isEmpty = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ROTATION_VECTOR).isEmpty();
        // Boolean resource R.bool.isTablet, used only as the default for showMilkyWay.
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        Configuration configuration = new Configuration();
        this.config = configuration;
        configuration.showStars = false;
        // This default and the next are replaced by the values stored under LATITUDE and LONGITUDE
        // further down.
        configuration.minMagnitude = 48.858093f;
        configuration.maxMagnitude = 2.294694f;
        configuration.fovX = 2;
        configuration.compassEnabled = false;
        configuration.flipped = false;
        configuration.showEcliptic = false;
        configuration.showMagneticCompass = false;
        // Ten comma-separated flags. KEYDBPLANETMASK replaces the whole string without checking
        // its count or contents.
        configuration.skyName = "true,true,true,true,true,true,true,true,true,true";
        configuration.fovY = 1;
        configuration.showConstellations = true;
        configuration.arAdvancedGround = false;
        configuration.displayAboveHorizon = false;
        configuration.zoomLevel = 2;
        configuration.arDynamicBackground = true;
        configuration.altitudeLinesCompass = true;
        configuration.celestialType = SkyLayer.PLANETS;
        configuration.shipType = 1;
        configuration.name = DEFAULT_NAVIGATION;
        configuration.arDrawGrid = true;
        // From here on, items and the static mySkyCelestials are the same list object, so the slot
        // overrides below change both.
        configuration.items = mySkyCelestials;
        configuration.showGrid = false;
        configuration.sensorFusion = isEmpty;
        configuration.showNames = false;
        configuration.arDrawConstellations = true;
        configuration.showMilkyWay = isTablet;
        configuration.label = "";
        configuration.animateTransitions = true;
        // G runs before the first w query and e after the last; every key below is looked up
        // through w on this one helper.
        b_2 configDbHelper = new b_2(context);
        configDbHelper.G();
        // The same pattern holds for every key. A null cursor or a row count other than 1 leaves
        // the default. moveToFirst positions on the single row before getString(0), and the cursor
        // is closed in both outcomes on the normal path.
        Cursor query = configDbHelper.w("REFRESH_RATE");
        if (query != null) {
            query.moveToFirst();
            if (query.getCount() == 1) {
                String string = query.getString(0);
                int parseRefreshRate = TextFormat.parseRefreshRate(string);
                // Stored key names differ from the fields they set: REFRESH_RATE goes to fovX
                // through TextFormat.parseRefreshRate. Follow these blocks, not the names, when
                // adding or moving a key.
                configuration.fovX = parseRefreshRate;
            }
            query.close();
        }
        Cursor query2 = configDbHelper.w("REDEYES");
        if (query2 != null) {
            query2.moveToFirst();
            if (query2.getCount() == 1) {
                // Boolean.parseBoolean gives true only for "true" in any letter case. Values such
                // as "yes", "1" or null give false, so an unreadable stored value turns the flag
                // off instead of keeping its default.
                boolean parseBoolean = Boolean.parseBoolean(query2.getString(0));
                configuration.compassEnabled = parseBoolean;
            }
            query2.close();
        }
        Cursor query3 = configDbHelper.w("ANIMATETR");
        if (query3 != null) {
            query3.moveToFirst();
            if (query3.getCount() == 1) {
                String string2 = query3.getString(0);
                boolean parseBoolean2 = Boolean.parseBoolean(string2);
                configuration.animateTransitions = parseBoolean2;
            }
            query3.close();
        }
        Cursor query4 = configDbHelper.w("ISMANUALLOCATION");
        if (query4 != null) {
            query4.moveToFirst();
            if (query4.getCount() == 1) {
                String string3 = query4.getString(0);
                boolean parseBoolean3 = Boolean.parseBoolean(string3);
                // ISMANUALLOCATION feeds flipped.
                configuration.flipped = parseBoolean3;
            }
            query4.close();
        }
        Cursor query5 = configDbHelper.w("LATITUDE");
        if (query5 != null) {
            query5.moveToFirst();
            if (query5.getCount() == 1) {
                // Float.valueOf throws NumberFormatException for text such as "abc". The exception
                // leaves the constructor, so neither this value nor any later key is applied.
                Float valueOf = Float.valueOf(query5.getString(0));
                configuration.minMagnitude = valueOf.floatValue();
            }
            query5.close();
        }
        Cursor query6 = configDbHelper.w("LONGITUDE");
        if (query6 != null) {
            query6.moveToFirst();
            if (query6.getCount() == 1) {
                Float valueOf2 = Float.valueOf(query6.getString(0));
                // LONGITUDE feeds maxMagnitude, parsed and failing the same way as LATITUDE.
                configuration.maxMagnitude = valueOf2.floatValue();
            }
            query6.close();
        }
        Cursor query7 = configDbHelper.w("ROTATEEARTH");
        if (query7 != null) {
            query7.moveToFirst();
            if (query7.getCount() == 1) {
                String string4 = query7.getString(0);
                boolean parseBoolean4 = Boolean.parseBoolean(string4);
                // ROTATEEARTH feeds showEcliptic.
                configuration.showEcliptic = parseBoolean4;
            }
            query7.close();
        }
        Cursor query8 = configDbHelper.w("SHOWMAGNETICCOMPASS");
        if (query8 != null) {
            query8.moveToFirst();
            if (query8.getCount() == 1) {
                String string5 = query8.getString(0);
                boolean parseBoolean5 = Boolean.parseBoolean(string5);
                configuration.showMagneticCompass = parseBoolean5;
            }
            query8.close();
        }
        Cursor query9 = configDbHelper.w("KEYDBSHOWFPS");
        if (query9 != null) {
            query9.moveToFirst();
            if (query9.getCount() == 1) {
                String string6 = query9.getString(0);
                boolean parseBoolean6 = Boolean.parseBoolean(string6);
                // KEYDBSHOWFPS feeds showNames.
                configuration.showNames = parseBoolean6;
            }
            query9.close();
        }
        Cursor query10 = configDbHelper.w("KEYDBCELTYPE");
        if (query10 != null) {
            query10.moveToFirst();
            if (query10.getCount() == 1) {
                String string7 = query10.getString(0);
                // SkyLayer.valueOf needs the exact constant name, case included. Text such as
                // "planets" or an unknown name throws IllegalArgumentException out of the
                // constructor.
                SkyLayer valueOf3 = SkyLayer.valueOf(string7);
                configuration.celestialType = valueOf3;
            }
            query10.close();
        }
        Cursor query11 = configDbHelper.w("KEYDBSHIPTYPE");
        if (query11 != null) {
            query11.moveToFirst();
            if (query11.getCount() == 1) {
                String string8 = query11.getString(0);
                int parseShipType = TextFormat.parseShipType(string8);
                // Whatever TextFormat.parseShipType returns is stored as it is; no range check
                // happens here.
                configuration.shipType = parseShipType;
            }
            query11.close();
        }
        Cursor query12 = configDbHelper.w("KEYDBCELNAVIGATION");
        if (query12 != null) {
            query12.moveToFirst();
            if (query12.getCount() == 1) {
                String string9 = query12.getString(0);
                // The raw string is stored with no check that it names valid layers.
                configuration.name = string9;
            }
            query12.close();
        }
        Cursor query13 = configDbHelper.w("KEYDBPLANETMASK");
        if (query13 != null) {
            query13.moveToFirst();
            if (query13.getCount() == 1) {
                String string10 = query13.getString(0);
                configuration.skyName = string10;
            }
            query13.close();
        }
        Cursor query14 = configDbHelper.w("KEYDBSENSORSPEED");
        if (query14 != null) {
            query14.moveToFirst();
            if (query14.getCount() == 1) {
                String string11 = query14.getString(0);
                int parseSensorSpeed = TextFormat.parseSensorSpeed(string11);
                // KEYDBSENSORSPEED goes to fovY through TextFormat.parseSensorSpeed.
                configuration.fovY = parseSensorSpeed;
            }
            query14.close();
        }
        Cursor query15 = configDbHelper.w("KEYDBSENSORFUSIONTYPE");
        if (query15 != null) {
            query15.moveToFirst();
            if (query15.getCount() == 1) {
                String string12 = query15.getString(0);
                boolean parseBoolean7 = Boolean.parseBoolean(string12);
                // A stored value replaces the sensor-derived default, even on a device with no
                // rotation-vector sensor.
                configuration.sensorFusion = parseBoolean7;
            }
            query15.close();
        }
        Cursor query16 = configDbHelper.w("KEYDBISTABLET");
        if (query16 != null) {
            query16.moveToFirst();
            if (query16.getCount() == 1) {
                String string13 = query16.getString(0);
                boolean parseBoolean8 = Boolean.parseBoolean(string13);
                // A stored value replaces the resource default for showMilkyWay.
                configuration.showMilkyWay = parseBoolean8;
            }
            query16.close();
        }
        Cursor query17 = configDbHelper.w("KEYDBAPPLICATIONKEY");
        if (query17 != null) {
            query17.moveToFirst();
            if (query17.getCount() == 1) {
                try {
                    String string14 = query17.getString(0);
                    // The AndroidKeyStore is loaded with a null parameter. The key is then fetched
                    // by its alias and cast to SecretKey for AstroUtils.decrypt.
                    KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
                    instance.load(null);
                    String applicationKey = AstroUtils.decrypt(string14, (SecretKey) instance.getKey("plf-crypt-key", null));
                    configuration.label = applicationKey;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            query17.close();
        }
        Cursor query18 = configDbHelper.w("KEYDBTRACKPLANETS");
        if (query18 != null) {
            query18.moveToFirst();
            if (query18.getCount() == 1) {
                boolean parseBoolean9 = Boolean.parseBoolean(query18.getString(0));
                // KEYDBTRACKPLANETS feeds showConstellations.
                configuration.showConstellations = parseBoolean9;
            }
            query18.close();
        }
        Cursor query19 = configDbHelper.w("KEYDBARORIENTATION");
        if (query19 != null) {
            query19.moveToFirst();
            if (query19.getCount() == 1) {
                boolean parseBoolean10 = Boolean.parseBoolean(query19.getString(0));
                // KEYDBARORIENTATION feeds showGrid.
                configuration.showGrid = parseBoolean10;
            }
            query19.close();
        }
        Cursor query20 = configDbHelper.w("KEYDBARADVGROUND");
        if (query20 != null) {
            query20.moveToFirst();
            if (query20.getCount() == 1) {
                boolean parseBoolean11 = Boolean.parseBoolean(query20.getString(0));
                configuration.arAdvancedGround = parseBoolean11;
            }
            query20.close();
        }
        Cursor query21 = configDbHelper.w("KEYDBARDYNBACKGROUND");
        if (query21 != null) {
            query21.moveToFirst();
            if (query21.getCount() == 1) {
                boolean parseBoolean12 = Boolean.parseBoolean(query21.getString(0));
                configuration.arDynamicBackground = parseBoolean12;
            }
            query21.close();
        }
        Cursor query22 = configDbHelper.w("KEYDBARDRAWGRID");
        if (query22 != null) {
            query22.moveToFirst();
            if (query22.getCount() == 1) {
                boolean parseBoolean13 = Boolean.parseBoolean(query22.getString(0));
                configuration.arDrawGrid = parseBoolean13;
            }
            query22.close();
        }
        Cursor query23 = configDbHelper.w("KEYDBARDRAWCONST");
        if (query23 != null) {
            query23.moveToFirst();
            if (query23.getCount() == 1) {
                boolean parseBoolean14 = Boolean.parseBoolean(query23.getString(0));
                configuration.arDrawConstellations = parseBoolean14;
            }
            query23.close();
        }
        Cursor query24 = configDbHelper.w("KEYDBDISPABOVEHORIZONT");
        if (query24 != null) {
            query24.moveToFirst();
            if (query24.getCount() == 1) {
                boolean parseBoolean15 = Boolean.parseBoolean(query24.getString(0));
                configuration.displayAboveHorizon = parseBoolean15;
            }
            query24.close();
        }
        Cursor query25 = configDbHelper.w("KEYDBSTARTMODE");
        if (query25 != null) {
            query25.moveToFirst();
            if (query25.getCount() == 1) {
                String string15 = query25.getString(0);
                int parseStartMode = TextFormat.parseStartMode(string15);
                // KEYDBSTARTMODE goes to zoomLevel through TextFormat.parseStartMode.
                configuration.zoomLevel = parseStartMode;
            }
            query25.close();
        }
        Cursor query26 = configDbHelper.w("KEYDBALTLINESCOMPASS");
        if (query26 != null) {
            query26.moveToFirst();
            if (query26.getCount() == 1) {
                String string16 = query26.getString(0);
                boolean parseBoolean16 = Boolean.parseBoolean(string16);
                // KEYDBALTLINESCOMPASS follows the same parseBoolean rule, so any text other than
                // "true" turns the lines off.
                configuration.altitudeLinesCompass = parseBoolean16;
            }
            query26.close();
        }
        Cursor query27 = configDbHelper.w("KEYDBAPPVERSION");
        if (query27 != null) {
            query27.moveToFirst();
            if (query27.getCount() == 1) {
                query27.getString(0);
            }
            query27.close();
        }
        // list is the same object as configuration.items and mySkyCelestials, so each set below
        // updates all three.
        ArrayList list = configuration.items;
        Cursor query28 = configDbHelper.w("KEYDBMYSKYCEL1");
        if (query28 != null) {
            query28.moveToFirst();
            if (query28.getCount() == 1) {
                String string17 = query28.getString(0);
                // An empty stored string keeps the default row for that slot. A non-empty one
                // replaces it with no check of its field count.
                if (!string17.isEmpty()) {
                    // The slot index is the key number minus one: KEYDBMYSKYCEL7 sets index 6. set
                    // stays in bounds because the copy starts with ten rows in this constructor.
                    list.set(0, string17);
                }
            }
            query28.close();
        }
        Cursor query29 = configDbHelper.w("KEYDBMYSKYCEL2");
        if (query29 != null) {
            query29.moveToFirst();
            if (query29.getCount() == 1) {
                String string18 = query29.getString(0);
                if (!string18.isEmpty()) {
                    list.set(1, string18);
                }
            }
            query29.close();
        }
        Cursor query30 = configDbHelper.w("KEYDBMYSKYCEL3");
        if (query30 != null) {
            query30.moveToFirst();
            if (query30.getCount() == 1) {
                String string19 = query30.getString(0);
                if (!string19.isEmpty()) {
                    list.set(2, string19);
                }
            }
            query30.close();
        }
        Cursor query31 = configDbHelper.w("KEYDBMYSKYCEL4");
        if (query31 != null) {
            query31.moveToFirst();
            if (query31.getCount() == 1) {
                String string20 = query31.getString(0);
                if (!string20.isEmpty()) {
                    list.set(3, string20);
                }
            }
            query31.close();
        }
        Cursor query32 = configDbHelper.w("KEYDBMYSKYCEL5");
        if (query32 != null) {
            query32.moveToFirst();
            if (query32.getCount() == 1) {
                String string21 = query32.getString(0);
                if (!string21.isEmpty()) {
                    list.set(4, string21);
                }
            }
            query32.close();
        }
        Cursor query33 = configDbHelper.w("KEYDBMYSKYCEL6");
        if (query33 != null) {
            query33.moveToFirst();
            if (query33.getCount() == 1) {
                String string22 = query33.getString(0);
                if (!string22.isEmpty()) {
                    list.set(5, string22);
                }
            }
            query33.close();
        }
        Cursor query34 = configDbHelper.w("KEYDBMYSKYCEL7");
        if (query34 != null) {
            query34.moveToFirst();
            if (query34.getCount() == 1) {
                String string23 = query34.getString(0);
                if (!string23.isEmpty()) {
                    list.set(6, string23);
                }
            }
            query34.close();
        }
        Cursor query35 = configDbHelper.w("KEYDBMYSKYCEL8");
        if (query35 != null) {
            query35.moveToFirst();
            if (query35.getCount() == 1) {
                String string24 = query35.getString(0);
                if (!string24.isEmpty()) {
                    list.set(7, string24);
                }
            }
            query35.close();
        }
        Cursor query36 = configDbHelper.w("KEYDBMYSKYCEL9");
        if (query36 != null) {
            query36.moveToFirst();
            if (query36.getCount() == 1) {
                String string25 = query36.getString(0);
                if (!string25.isEmpty()) {
                    list.set(8, string25);
                }
            }
            query36.close();
        }
        Cursor query37 = configDbHelper.w("KEYDBMYSKYCEL10");
        if (query37 != null) {
            query37.moveToFirst();
            if (query37.getCount() == 1) {
                String string26 = query37.getString(0);
                if (!string26.isEmpty()) {
                    // KEYDBMYSKYCEL10 fills index 9, the last of the ten slots.
                    list.set(9, string26);
                }
            }
            query37.close();
        }
        // Assigns back the same list object, so items still points at mySkyCelestials.
        configuration.items = list;
        // e is called once, after the last query, pairing with the G call before the first.
        configDbHelper.e();
    }
}
