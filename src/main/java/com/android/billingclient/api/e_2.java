package com.android.billingclient.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.data.Period;
import app.settings.PlanetDbHelper;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's store of a metric series (the charts' sunspot and CO2 values), kept under this name by
 * the code that uses it: a JSON array of {"Key", "Value"} objects, one a period, stored in PLMetrics
 * under its metric key. b holds the stored series, "[]" when there is none.
 */
public final class e_2 {

    public final Context context;
    public final String key;
    public final Period period;
    public String b;

    public e_2(Context context, String key, Period period) {
        this.context = context;
        this.key = key;
        this.period = period;
        SQLiteDatabase db = new PlanetDbHelper(context).getReadableDatabase();
        Cursor cursor = db.query("PLMetrics", new String[] {"value"}, "metrickey=?", new String[] {key}, null, null, null);
        b = cursor.moveToFirst() ? cursor.getString(0) : "[]";
        cursor.close();
        db.close();
    }

    /** Stores json as the whole series. */
    public final void b(String json) {
        b = json;
        SQLiteDatabase db = new PlanetDbHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("metrickey", key);
        values.put("value", json);
        if (db.update("PLMetrics", values, "metrickey=?", new String[] {key}) == 0) {
            db.insert("PLMetrics", null, values);
        }
        db.close();
    }

    /** Merges the values of json into the series: a new value of a stored Key replaces it, and the series stays in Key order. */
    public final void a(String json) {
        try {
            TreeMap<String, Object> byKey = new TreeMap<>();
            for (JSONArray array : new JSONArray[] {new JSONArray(b), new JSONArray(json)}) {
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.get(i);
                    if (item instanceof JSONObject) {
                        byKey.put(((JSONObject) item).getString("Key"), item);
                    }
                }
            }
            b(new JSONArray(byKey.values()).toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
