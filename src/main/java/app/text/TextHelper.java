/*
 * Trims a CharSequence by scanning inward from both ends with Character.isWhitespace and returning
 * the subSequence in between.
 */
package app.text;

/**
 * Text helpers.
 */
public final class TextHelper {

    private TextHelper() {
    }

    /**
     * The text without leading and trailing whitespace (Character.isWhitespace).
     */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length() - 1;
        while (start <= end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end >= start && Character.isWhitespace(text.charAt(end))) {
            end--;
        }
        // Empty or all-whitespace text ends with end = start - 1, which gives an empty
        // subSequence.
        return text.subSequence(start, end + 1);
    }
}
