/*
 * Holds static default values for time ranges, sweeps, retries and limits, all read without any
 * instance.
 */
package app.settings;

import java.util.Calendar;

public abstract class Defaults {
    public static boolean enabled = true;
    /**
     * Both calendars hold the current time when the class loads and are shared, so a change made
     * through one reference is seen by every reader.
     */
    public static Calendar startCalendar = Calendar.getInstance();
    public static Calendar endCalendar = Calendar.getInstance();
    public static int sweepLimit = 150;
    public static int intervalSeconds = 60 * 60;
    public static int timeoutSeconds = 3600;
    public static int stepCount = 1;
    public static int retryCount = 3;
    public static int batchSize = 3;
    public static boolean verbose = false;
    public static final int HALF_HOUR_SECONDS = 1800;
    public static final int TEN = 10;
    public static final int THIRTY = 30;
    public static final int ONE = 1;
    /**
     * Evaluates to 14400.
     */
    public static final int defaultMaximum = 60 * 60 * 4;
    public static final int defaultMinimum = 60;
    public static final int compass3dMaximum = 365;
    public static final int compass3dMinimum = 1;
}
