package app.text;

import java.util.Calendar;

import app.ui.TextFormat;

/**
 * The calendar field formatting of TextFormat under the name that the compass renderer calls: one
 * field as two digits, then the separator.
 */
public final class CalendarText {

    private CalendarText() {
    }

    public static void appendField(Calendar calendar, int field, StringBuilder builder, String separator) {
        TextFormat.appendField(calendar, field, builder, separator);
    }
}
