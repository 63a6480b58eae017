/*
 * SQLite helper for the database PlDb at schema version 4, with three tables: PLConfiguration and
 * PLMetrics for key/value text, and UserCelestials for celestial entries. A fresh install creates
 * all three and seeds UserCelestials from four string-array resources. An upgrade adds whichever
 * tables the old version lacked and reseeds while skipping existing key and celtype pairs. Each
 * seeded row is inserted first and then rewritten so its data text contains its own assigned _id.
 */
package app.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import mobile.PlanetFinder.com.R;

public final class PlanetDbHelper extends SQLiteOpenHelper {

    public final Context context;

    public PlanetDbHelper(Context context) {
        // Raising the version number makes SQLiteOpenHelper call onUpgrade on existing databases.
        super(context, "PlDb", null, 4);

        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.w("DbStorage", "Creating new database structure");
        db.execSQL(
                "create table PLConfiguration (_id integer primary key autoincrement, [key]"
                        + " text not null, value text not null);");
        db.execSQL(
                "create table PLMetrics (_id integer primary key autoincrement, metrickey"
                        + " text not null, value text not null);");
        db.execSQL(
                "create table UserCelestials (_id integer primary key autoincrement, [key]"
                        + " text not null, celtype text not null, data text not null);");

        // Now we should add default celestials
        seedDefaults(db, false);
    }

    /**
     * Counts rows matching both key and celtype; only the count is used, not the selected columns.
     */
    public static boolean exists(SQLiteDatabase db, String key, String celType) {
        Cursor cursor = db.query("UserCelestials", new String[] {"key", "celtype", "data"}, "key=? and celtype=?", new String[] {key, celType}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    public static long insertCelestial(SQLiteDatabase db, String key, String celType, String data) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("key", key);
        initialValues.put("celtype", celType);
        initialValues.put("data", data);
        // SQLiteDatabase.insert returns -1 when the row could not be inserted.
        return db.insert("UserCelestials", null, initialValues);
    }

    public static void updateCelestial(SQLiteDatabase db, String id, String key, String celType, String data) {
        ContentValues args = new ContentValues();
        args.put("key", key);
        args.put("celtype", celType);
        args.put("data", data);
        // The id is joined straight into the where clause, so the row is matched by _id only.
        db.update("UserCelestials", args, "_id=" + id, null);
    }

    /**
     * Each resource entry is a semicolon-separated record with the key in field 0 and the celtype
     * in field 5, so every entry needs at least six fields or split throws. The four arrays are
     * processed alike and in order.
     */
    public void seedDefaults(SQLiteDatabase db, boolean noDuplicates) {
        Context ctx = this.context;

        String[] exoPlanets = ctx.getResources().getStringArray(R.array.default_EXOPLANETS);
        String[] starClusters = ctx.getResources().getStringArray(R.array.default_STARCLUSTERS);
        String[] nebulas = ctx.getResources().getStringArray(R.array.default_NEBULAS);
        String[] others = ctx.getResources().getStringArray(R.array.default_OTHERS);

        for (String str : exoPlanets) {
            String code = str.split(";")[0];
            String type = str.split(";")[5];

            // With noDuplicates set, an entry whose key and celtype pair already exists is skipped
            // entirely, neither inserted nor rewritten.
            if (noDuplicates && exists(db, code, type)) {
                continue;
            }

            // First, insert the item and get back the id
            long newId = insertCelestial(db, code, type, str);

            // Then, update item to include the newly assigned id
            if (newId != -1) {
                // Replaces the second-to-last field with the new id. For "A;b;c;d;e;T;0;x" and id
                // 42, the prefix before the last ";" is "A;b;c;d;e;T;0", its own last ";" cuts it
                // to "A;b;c;d;e;T", giving "A;b;c;d;e;T;42;x".
                String tweaked = str.substring(0, str.substring(0, str.lastIndexOf(";")).lastIndexOf(";")) + ";" + newId
                        + ";" + str.substring(str.lastIndexOf(";") + 1);
                updateCelestial(db, String.valueOf(newId), code, type, tweaked);
            }
        }
        for (String str : starClusters) {
            String code = str.split(";")[0];
            String type = str.split(";")[5];

            if (noDuplicates && exists(db, code, type)) {
                continue;
            }

            // First, insert the item and get back the id
            long newId = insertCelestial(db, code, type, str);

            // Then, update item to include the newly assigned id
            if (newId != -1) {
                String tweaked = str.substring(0, str.substring(0, str.lastIndexOf(";")).lastIndexOf(";")) + ";" + newId
                        + ";" + str.substring(str.lastIndexOf(";") + 1);
                updateCelestial(db, String.valueOf(newId), code, type, tweaked);
            }
        }
        for (String str : nebulas) {
            String code = str.split(";")[0];
            String type = str.split(";")[5];

            if (noDuplicates && exists(db, code, type)) {
                continue;
            }

            // First, insert the item and get back the id
            long newId = insertCelestial(db, code, type, str);

            // Then, update item to include the newly assigned id
            if (newId != -1) {
                String tweaked = str.substring(0, str.substring(0, str.lastIndexOf(";")).lastIndexOf(";")) + ";" + newId
                        + ";" + str.substring(str.lastIndexOf(";") + 1);
                updateCelestial(db, String.valueOf(newId), code, type, tweaked);
            }
        }
        for (String str : others) {
            String code = str.split(";")[0];
            String type = str.split(";")[5];

            if (noDuplicates && exists(db, code, type)) {
                continue;
            }

            // First, insert the item and get back the id
            long newId = insertCelestial(db, code, type, str);

            // Then, update item to include the newly assigned id
            if (newId != -1) {
                String tweaked = str.substring(0, str.substring(0, str.lastIndexOf(";")).lastIndexOf(";")) + ";" + newId
                        + ";" + str.substring(str.lastIndexOf(";") + 1);
                updateCelestial(db, String.valueOf(newId), code, type, tweaked);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade steps use independent ifs, so an old version 2 runs both blocks, while version 3
        // only adds PLMetrics.
        Log.w("DbStorage", "Upgrading database from version " + oldVersion + " to " + newVersion + ", we will now try to migrate data");

        if (oldVersion < 3) {
            // Set up celestial database
            db.execSQL(
                    "create table UserCelestials (_id integer primary key autoincrement, [key]"
                            + " text not null, celtype text not null, data text not null);");

            // Add MYSKY to the saved navigation list if it is missing

            String[] columns = new String[] {"value"};
            // Matches the navigation setting by its literal key in PLConfiguration.
            String where = "key= 'KEYDBCELNAVIGATION'";
            Cursor Dbcursor = db.query("PLConfiguration", columns, where, null, null, null, null);

            if (Dbcursor != null) {
                Dbcursor.moveToFirst();
                int rows = Dbcursor.getCount();
                // Only a single saved row is rewritten; with none or several, the setting is left
                // as is.
                if (rows == 1) {
                    String toBeSaved = Dbcursor.getString(0);
                    if (!toBeSaved.contains("MYSKY")) {
                        // SkyLayer.MYSKY and a comma are prepended, so it becomes the first entry
                        // of the comma-separated list.
                        toBeSaved = SkyLayer.MYSKY + "," + toBeSaved;

                        ContentValues updateValueArgs = new ContentValues();
                        updateValueArgs.put("key", "KEYDBCELNAVIGATION");
                        updateValueArgs.put("value", toBeSaved);
                        db.update("PLConfiguration", updateValueArgs, "key='KEYDBCELNAVIGATION'", null);

                    }
                }
            }
            Dbcursor.close();

            // Now we should add default celestials
            // Don't add duplicates this time
            seedDefaults(db, true);

        }
        // Databases from versions before 4 have no PLMetrics table.
        if (oldVersion < 4) {
            // Set up metric database
            db.execSQL(
                    "create table PLMetrics (_id integer primary key autoincrement, metrickey"
                            + " text not null, value text not null);");
        }
    }
}
