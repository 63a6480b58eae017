/*
 * Builds one Play services Feature named CLIENT_TELEMETRY at version 1, plus an array holding just
 * that feature, once in the static initializer.
 */
package app.ipc2;

import com.google.android.gms.common.Feature;

public abstract class ApiFeatures {

    public static final Feature telemetryFeature;
    public static final Feature[] allFeatures;

    static {
        telemetryFeature = new Feature("CLIENT_TELEMETRY", 1L);
        allFeatures = new Feature[] { telemetryFeature };
    }
}
