/*
 * Captures the live state of one academy game: its status, the selected and target celestials,
 * score, time and two display strings. The fields are public and mutable. The constructor checks
 * only selectedCelestial for null. equals, hashCode and toString compare, hash and print every
 * field as a value.
 */
package academy.game;

import app.ui.TextFormat;
import app.common.AppUtils;
import java.util.Objects;

public final class AcademyGameState {
    public AcademyStatus academyGameType;
    public String selectedCelestial;
    public String currentCelToFind;
    public int score;
    public long time;
    public String txtViewGameInfo;
    public String txtViewCelInfo;

    /**
     * Only selectedCelestial goes through AppUtils.checkParameterNotNull. academyGameType,
     * currentCelToFind and both text fields are stored unchecked and may be null, which hashCode
     * handles through Objects.hashCode.
     */
    public AcademyGameState(AcademyStatus academyGameType, String selectedCelestial, String currentCelToFind,
                            int score, long time, String txtViewGameInfo, String txtViewCelInfo) {

        AppUtils.checkParameterNotNull(selectedCelestial, "selectedCelestial");
        this.academyGameType = academyGameType;
        this.selectedCelestial = selectedCelestial;
        this.currentCelToFind = currentCelToFind;
        this.score = score;
        this.time = time;
        this.txtViewGameInfo = txtViewGameInfo;
        this.txtViewCelInfo = txtViewCelInfo;
    }

    /**
     * academyGameType compares by reference, score and time by value, and the strings through
     * AppUtils.equalsNullable. The first mismatch in field order ends the check.
     */
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AcademyGameState)) {
            return false;
        }
        AcademyGameState other = (AcademyGameState) object;
        if (this.academyGameType != other.academyGameType) {
            return false;
        }
        if (!AppUtils.equalsNullable(this.selectedCelestial, other.selectedCelestial)) {
            return false;
        }
        if (!AppUtils.equalsNullable(this.currentCelToFind, other.currentCelToFind)) {
            return false;
        }
        if (this.score != other.score) {
            return false;
        }
        if (this.time != other.time) {
            return false;
        }
        if (!AppUtils.equalsNullable(this.txtViewGameInfo, other.txtViewGameInfo)) {
            return false;
        }
        return AppUtils.equalsNullable(this.txtViewCelInfo, other.txtViewCelInfo);
    }

    public final int hashCode() {
        // Uses the same field order as equals with a multiplier of 31. Nulls hash as 0 through
        // Objects.hashCode, and time folds to an int through Long.hashCode.
        return (((((Objects.hashCode(this.academyGameType) * 31 + Objects.hashCode(this.selectedCelestial)) * 31 + Objects.hashCode(this.currentCelToFind)) * 31 + Integer.hashCode(this.score)) * 31 + Long.hashCode(this.time)) * 31 + Objects.hashCode(this.txtViewGameInfo)) * 31 + Objects.hashCode(this.txtViewCelInfo);
    }

    public final String toString() {
        AcademyStatus academyGameType = this.academyGameType;
        String selectedCelestial = this.selectedCelestial;
        String currentCelToFind = this.currentCelToFind;
        int score = this.score;
        long time = this.time;
        String txtViewGameInfo = this.txtViewGameInfo;
        String txtViewCelInfo = this.txtViewCelInfo;
        // The builder holds every part except the last field. TextFormat.concat then receives the
        // builder, the txtViewCelInfo label, its value and the closing parenthesis, and its result
        // is returned.
        StringBuilder builder = new StringBuilder().append("AcademyGameState(academyGameType=").append(academyGameType).append(", selectedCelestial=").append(selectedCelestial).append(", currentCelToFind=").append(currentCelToFind).append(", score=").append(score).append(", time=").append(time).append(", txtViewGameInfo=").append(txtViewGameInfo);
        return TextFormat.concat(builder, ", txtViewCelInfo=", txtViewCelInfo, ")");
    }
}
