/*
 * Holds a compiled regular expression that matches a single semicolon, and toString returns its
 * source text ";".
 */
package app.text;

import app.common.AppUtils;
import app.helpers.GameHelper;
import java.io.Serializable;
import java.util.regex.Pattern;

public final class SemicolonPattern implements Serializable {
    public final Pattern pattern;

    static {
        // Loading the class builds a GameHelper(20, 0) and discards it, so only the constructor's
        // side effects remain.
        new GameHelper(20, 0);
    }

    public SemicolonPattern() {
        Pattern compile = Pattern.compile(";");
        AppUtils.checkNotNullMessage(compile, "compile(pattern)");
        this.pattern = compile;
    }

    @Override
    public final String toString() {
        String pattern = this.pattern.toString();
        AppUtils.checkNotNullMessage(pattern, "nativePattern.toString()");
        return pattern;
    }
}
