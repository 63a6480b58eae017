package androidx.activity;

import android.os.Bundle;

import app.settings.Configuration;
import app.start.StartSource;

/**
 * The project's own helper (not the library's): the compass screen's serializable extras read with
 * the typed getSerializable of API 33 and up.
 */
public final class q_2 {

    private q_2() {
    }

    public static Object f(Bundle extras) {
        return extras.getSerializable("EXTRACONFIGURATION", Configuration.class);
    }

    public static Object i(Bundle extras) {
        return extras.getSerializable("EXTRASTARTSOURCE", StartSource.class);
    }
}
