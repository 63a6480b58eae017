package helpers;

/**
 * Message helpers for the index checks in AppUtils.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * Lenient formatter: each "%s" in template takes the next argument in turn. Arguments left over
     * are appended in square brackets, and a "%s" with no argument left stays as it is. For example,
     * ("%s (%s) must not be negative", "index", -1) gives "index (-1) must not be negative".
     */
    public static String formatMessage(String template, Object... args) {
        template = String.valueOf(template);
        if (args == null) {
            args = new Object[]{null};
        }
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int start = 0;
        int i = 0;
        while (i < args.length) {
            int placeholder = template.indexOf("%s", start);
            if (placeholder == -1) {
                break;
            }
            builder.append(template, start, placeholder).append(args[i++]);
            start = placeholder + 2;
        }
        builder.append(template, start, template.length());
        if (i < args.length) {
            builder.append(" [").append(args[i++]);
            while (i < args.length) {
                builder.append(", ").append(args[i++]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /** The same lenient "%s" formatting as formatMessage. */
    public static String formatTemplate(String template, Object... args) {
        return formatMessage(template, args);
    }
}
