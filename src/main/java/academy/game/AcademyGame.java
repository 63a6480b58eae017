/*
 * Holds one academy game setup in public mutable fields: a mode, a count, a list of names, two
 * maps keyed by String (Double arrays and CelestialState values), an input mode and the current
 * AcademyGameState. The class adds only value equality, a matching hash and a readable string. Any
 * code may write the fields directly, so the hash changes whenever a field does.
 */
package academy.game;

import app.common.AppUtils;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

public final class AcademyGame {
    public AcademyMode celType;
    public int celNumber;
    public String[] celList;
    public Map<String, Double[]> celHashMap;
    public Map<String, CelestialState> academyCelStateHashMap;
    public InputMode academyTrackMode;
    public AcademyGameState state;

    /**
     * Fields are checked in declaration order, and the first difference returns false. celType and
     * academyTrackMode compare by reference, celList compares by element contents through
     * Arrays.equals, and the maps and state go through AppUtils.equalsNullable.
     */
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AcademyGame)) {
            return false;
        }
        AcademyGame other = (AcademyGame) object;
        if (this.celType != other.celType) {
            return false;
        }
        if (this.celNumber != other.celNumber) {
            return false;
        }
        if (!Arrays.equals(this.celList, other.celList)) {
            return false;
        }
        if (!AppUtils.equalsNullable(this.celHashMap, other.celHashMap)) {
            return false;
        }
        if (!AppUtils.equalsNullable(this.academyCelStateHashMap, other.academyCelStateHashMap)) {
            return false;
        }
        if (this.academyTrackMode != other.academyTrackMode) {
            return false;
        }
        return AppUtils.equalsNullable(this.state, other.state);
    }

    /**
     * Folds the seven field hashes with the usual multiplier of 31, in the same order as equals.
     * Objects.hashCode turns null into 0, and Arrays.hashCode hashes celList by content, so arrays
     * that are equal under Arrays.equals hash alike.
     */
    public final int hashCode() {
        return (((((Objects.hashCode(this.celType) * 31 + Integer.hashCode(this.celNumber)) * 31 + Arrays.hashCode(this.celList)) * 31 + Objects.hashCode(this.celHashMap)) * 31 + Objects.hashCode(this.academyCelStateHashMap)) * 31 + Objects.hashCode(this.academyTrackMode)) * 31 + Objects.hashCode(this.state);
    }

    public final String toString() {
        AcademyMode celType = this.celType;
        int celNumber = this.celNumber;
        // Arrays.toString prints the elements of celList instead of the array's identity hash.
        String celList = Arrays.toString(this.celList);
        Map<String, Double[]> celHashMap = this.celHashMap;
        Map<String, CelestialState> academyCelStateHashMap = this.academyCelStateHashMap;
        InputMode academyTrackMode = this.academyTrackMode;
        AcademyGameState state = this.state;
        return "AcademyGame(celType=" + celType + ", celNumber=" + celNumber + ", celList=" + celList + ", celHashMap=" + celHashMap + ", academyCelStateHashMap=" + academyCelStateHashMap + ", academyTrackMode=" + academyTrackMode + ", state=" + state + ")";
    }
}
