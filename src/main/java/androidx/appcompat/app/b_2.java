package androidx.appcompat.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.settings.PlanetDbHelper;

/**
 * The project's own settings-database adapter (not the library's): one value per key in the
 * PLConfiguration table of PlanetDbHelper. G() must run before the other calls, and e() closes.
 */
public final class b_2 {
    public final PlanetDbHelper a;
    public SQLiteDatabase f;

    public b_2(Context context) {
        this.a = new PlanetDbHelper(context);
    }

    /**
     * Opens the database for reading and writing.
     */
    public final b_2 G() {
        this.f = this.a.getWritableDatabase();
        return this;
    }

    /**
     * Rows holding the value stored under key; the value is column 0.
     */
    public final Cursor w(String key) {
        return this.f.query("PLConfiguration", new String[] {"value"}, "key=?", new String[] {key}, null, null, null);
    }

    /**
     * Replaces the value of an existing key; false when no row holds the key.
     */
    public final boolean O(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        return this.f.update("PLConfiguration", values, "key=?", new String[] {key}) > 0;
    }

    /**
     * Adds a row for key; returns the row id, or -1 on failure.
     */
    public final long f(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        return this.f.insert("PLConfiguration", null, values);
    }

    public final void e() {
        this.a.close();
    }
}
