package app.ui;

import java.util.Calendar;

/**
 * Small text helpers: the stored setting names parsed to 1-based ints, string joins and the glyph
 * placement of the HUD labels. Also used as a bare type to pick a constructor overload.
 */
public final class TextFormat {

    private TextFormat() {
    }

    /**
     * SLOW 1, MEDIUM 2, FAST 3. Any other text throws IllegalArgumentException, null throws
     * NullPointerException, as an enum's valueOf would.
     */
    public static int parseRefreshRate(String value) {
        switch (value) {
            case "SLOW":
                return 1;
            case "MEDIUM":
                return 2;
            case "FAST":
                return 3;
            default:
                throw new IllegalArgumentException("No refresh rate " + value);
        }
    }

    /**
     * MEDIUM 1, FAST 2, MAX 3.
     */
    public static int parseSensorSpeed(String value) {
        switch (value) {
            case "MEDIUM":
                return 1;
            case "FAST":
                return 2;
            case "MAX":
                return 3;
            default:
                throw new IllegalArgumentException("No sensor speed " + value);
        }
    }

    /**
     * SPACEX 1, XWING 2.
     */
    public static int parseShipType(String value) {
        switch (value) {
            case "SPACEX":
                return 1;
            case "XWING":
                return 2;
            default:
                throw new IllegalArgumentException("No ship type " + value);
        }
    }

    /**
     * Compass 1, AugmentedReality 2.
     */
    public static int parseStartMode(String value) {
        switch (value) {
            case "Compass":
                return 1;
            case "AugmentedReality":
                return 2;
            default:
                throw new IllegalArgumentException("No start mode " + value);
        }
    }

    public static int shipIndex(String value) {
        return parseShipType(value);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Appends both parts onto builder and returns its whole text.
     */
    public static String concat(StringBuilder builder, Object first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String concat(StringBuilder builder, String first, Object second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }

    public static String join(String first, String second, String third) {
        return concat(first, second, third);
    }

    public static String build(StringBuilder builder, String first, String second) {
        return concat(builder, first, second);
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Appends the calendar field as two digits, then the separator: 7 gives "07".
     */
    public static void appendField(Calendar calendar, int field, StringBuilder builder, String separator) {
        int value = calendar.get(field);
        if (value < 10) {
            builder.append('0');
        }
        builder.append(value).append(separator);
    }

    public static String withNumber(String text, long number) {
        return text + number;
    }

    /**
     * Name of a 1-based backend status.
     */
    public static String statusName(int status) {
        switch (status) {
            case 1:
                return "OK";
            case 2:
                return "TRANSIENT_ERROR";
            case 3:
                return "FATAL_ERROR";
            case 4:
                return "INVALID_PAYLOAD";
            default:
                return "null";
        }
    }

    /**
     * Centre of the glyph at position (0 is the middle) in a row whose step is
     * aspect * spacing + scale.
     */
    public static float centerOffset(float aspect, float spacing, float scale, float position) {
        return (aspect * spacing + scale) * position;
    }

    /**
     * Moves a centre by (scale + aspect) / divisor towards the middle, by the sign of its position,
     * for rows with an even glyph count that skip position 0.
     */
    public static float adjustOffset(float scale, float aspect, float sign, float divisor, float center) {
        return center - (scale + aspect) * sign / divisor;
    }
}
