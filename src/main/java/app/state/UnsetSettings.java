/*
 * Settings value in which nothing is set, exposed as a shared singleton. Any two UnsetSettings
 * instances compare equal, and each gives the same hash code, so equals and hashCode agree.
 */
package app.state;

import app.common.AppUtils;
import app.model.SettingsValue;

import java.util.Arrays;

public final class UnsetSettings implements SettingsValue {
    public static final UnsetSettings INSTANCE = new UnsetSettings();

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UnsetSettings)) {
            return false;
        }
        // Every field is unset, so all instances compare equal.
        return AppUtils.equalsNullable(null, null) && AppUtils.equalsNullable(null, null) && AppUtils.equalsNullable(null, null)
                && AppUtils.equalsNullable(null, null) && AppUtils.equalsNullable(null, null);
    }

    public final int hashCode() {
        // Hashes a fixed array of four false values and five nulls, so the result is the same
        // constant for every instance.
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
