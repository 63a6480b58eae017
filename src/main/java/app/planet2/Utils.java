/*
 * Static helpers with no shared state: arithmetic, Paint and Drawable setup, text building for
 * compass readouts, a zero-argument check that names its caller, and id-to-name lookups.
 * getEventName supplies the bundle keys for ResultThread.sendMessage. Every lookup throws
 * NullPointerException on an unknown id, except getDimensionName.
 */
package app.planet2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

import app.common.AppUtils;

/**
 * Small static helpers for drawing, formatting and message keys
 */
@SuppressWarnings("SameParameterValue")
public abstract class Utils {
    /**
     * Returns ((y * x) + r) * s + t
     */
    public static float polynomial(float y, float x, float r, float s, float t) {
        // Example: y 2, x 3, r 1, s 4 and t 5 give (6 + 1) × 4 + 5 = 33.
        return ((y * x) + r) * s + t;
    }

    /**
     * Sets the alignment on the given paint and returns a new paint
     */
    public static Paint withAlign(Paint paint, Paint.Align align) {
        // The alignment stays on the paint passed in; the returned Paint is newly constructed with
        // default settings.
        paint.setTextAlign(align);
        return new Paint();
    }

    public static Drawable createDrawable(Context context, int resource, InputStream inputStream) {
        // The resource id is only used for its name, as the drawable's source name; an unknown id
        // makes getResourceName throw Resources.NotFoundException.
        return Drawable.createFromStream(inputStream, context.getResources().getResourceName(resource));
    }

    /**
     * Appends the prefix, compass point and suffix; returns the altitude as text
     */
    public static String appendFormatted(StringBuilder sb, String s1, float azimuth, String s2, float altitude) {
        sb.append(s1);
        sb.append(AppUtils.compassPoint(azimuth));
        sb.append(s2);
        return Float.toString(altitude);
    }

    /**
     * Appends part of the status, cut at the shorter of the column count
     * and the length of the altitude's text
     */
    public static void appendSubstring(float altitude, int columnCount, String status, int start, StringBuilder sb) {
        // Example: altitude 12.5 gives text of length 4, so with columnCount 10 the end is 4 and
        // status.substring(start, 4) is appended. A start above that end, or an end past the
        // status length, throws StringIndexOutOfBoundsException.
        sb.append(status.substring(start, Math.min(Float.toString(altitude).length(), columnCount)));
    }

    public static void checkParameterNotNull(int value1, String method) {
        // Only a value of 0 counts as missing; the second argument is printed as the parameter's
        // name in the message.
        if (value1 == 0) {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            String cName = Utils.class.getName();
            int index = 0;

            // Finds the first stack frame that belongs to Utils.
            for (index = 0; !elements[index].getClassName().equals(cName); index++) {
            }

            /**
             * Skip past the Utils frames to the caller
             */
            for (; elements[index].getClassName().equals(cName); index++) {
            }

            // After both loops, index points at the first frame past the Utils frames, which is
            // the caller; its class and method name go into the message.
            StackTraceElement element = elements[index];
            final NullPointerException nullPointer = new NullPointerException("Parameter specified as non-null is null: method " + element.getClassName() + "." + element.getMethodName() + ", parameter " + method);
            AppUtils.trimStackTrace(Utils.class.getName(), nullPointer);
            throw nullPointer;
        }
    }

    /**
     * Any non-null value fails the cast
     */
    public static void requireNull(final Object continuation) {
        if (continuation != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Event 1 is used for snapshots and event 2 for player events.
     */
    public static String getEventName(int id) {
        switch (id) {
            case 1:
                return "CELESTIALDATA";
            case 2:
                return "PLAYEREVENT";
            default:
                throw new NullPointerException();
        }
    }

    public static String getOrbitName(int orbitName) {
        switch (orbitName) {
            case 1:
                return "PLANETORBIT";
            default:
                throw new NullPointerException();
        }
    }

    /**
     * The ids are not in name order: 1 is NONE, 7 is CENTER, and 8 and 9 are the single axes.
     */
    public static String getAlignName(int align) {
        switch (align) {
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            case 7:
                return "CENTER";
            case 2:
                return "LEFT";
            case 4:
                return "RIGHT";
            case 3:
                return "TOP";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 1:
                return "NONE";
            default:
                throw new NullPointerException();
        }
    }

    public static String getDimensionName(int value) {
        switch (value) {
            case 1:
                return "UNKNOWN";
            case 2:
                return "HORIZONTAL_DIMENSION";
            case 3:
                return "VERTICAL_DIMENSION";
            case 4:
                return "LEFT";
            case 5:
                return "RIGHT";
            case 6:
                return "TOP";
            case 7:
                return "BOTTOM";
            case 8:
                return "BASELINE";
            default:
                // An unknown value returns the text null instead of throwing.
                return "null";
        }
    }

}
