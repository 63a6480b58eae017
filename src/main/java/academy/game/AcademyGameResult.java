/*
 * Records the outcome of one academy round in a form Gson can map to and from JSON through the
 * SerializedName keys. A round covers the mode, date, celestial counts, score, elapsed time and
 * free-version flag, plus three user fields. The constructor fills the round data and gives the
 * three user fields fixed starting values. equals, hashCode and toString treat an instance as a
 * plain value.
 */
package academy.game;

import com.google.gson.annotations.SerializedName;
import app.common.AppUtils;

/**
 * Game result whose fields carry SerializedName key names. Equality and hash cover all twelve fields.
 */
public final class AcademyGameResult {
    /**
     * Each SerializedName value is the JSON key Gson reads and writes. Renaming a Java field
     * leaves the JSON unchanged, but editing an annotation value changes the key.
     */
    @SerializedName(
            value = "academyType"
    )
    private AcademyMode academyType;
    @SerializedName(
            value = "date"
    )
    private String date;
    @SerializedName(
            value = "numberOfCelestials"
    )
    private int numberOfCelestials;
    @SerializedName(
            value = "celestialsFound"
    )
    private int celestialsFound;
    /**
     * The key keeps this exact spelling. Correcting it in the annotation would change the JSON
     * key, so JSON written or read with the old key would no longer match.
     */
    @SerializedName(
            value = "celestialsSkiped"
    )
    private int celestialsSkiped;
    @SerializedName(
            value = "celestialsShown"
    )
    private int celestialsShown;
    @SerializedName(
            value = "score"
    )
    private int score;
    /**
     * Elapsed time is kept as a long, and hashCode folds it to an int through Long.hashCode, which
     * XORs its high and low 32 bits.
     */
    @SerializedName(
            value = "time"
    )
    private long time;
    @SerializedName(
            value = "freeVersion"
    )
    private boolean freeVersion;
    @SerializedName(
            value = "country"
    )
    private String country;
    @SerializedName(
            value = "userId"
    )
    private String userId;
    @SerializedName(
            value = "userAlias"
    )
    private String userAlias;

    /**
     * Only academyType goes through AppUtils.checkParameterNotNull, so date may be null. country
     * starts as "UnknownCountry", and userId and userAlias start as empty strings. As a result,
     * academyType, country, userId and userAlias are all non-null after construction.
     */
    public AcademyGameResult(
            AcademyMode academyType,
            String date,
            int numberOfCelestials,
            int celestialsFound,
            int celestialsSkiped,
            int celestialsShown,
            int score, long time, boolean freeVersion) {
        super();
        AppUtils.checkParameterNotNull(academyType, "academyType");
        this.academyType = academyType;
        this.date = date;
        this.numberOfCelestials = numberOfCelestials;
        this.celestialsFound = celestialsFound;
        this.celestialsSkiped = celestialsSkiped;
        this.celestialsShown = celestialsShown;
        this.score = score;
        this.time = time;
        this.freeVersion = freeVersion;
        this.country = "UnknownCountry";
        this.userId = "";
        this.userAlias = "";
    }

    /**
     * Compares fields in declaration order and returns false at the first mismatch. academyType
     * compares by reference, numbers and the flag compare by value, and the strings go through
     * AppUtils.equalsNullable.
     */
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof AcademyGameResult)) {
            return false;
        } else {
            AcademyGameResult other = (AcademyGameResult) object;
            if (this.academyType != other.academyType) {
                return false;
            } else if (!AppUtils.equalsNullable(this.date, other.date)) {
                return false;
            } else if (this.numberOfCelestials != other.numberOfCelestials) {
                return false;
            } else if (this.celestialsFound != other.celestialsFound) {
                return false;
            } else if (this.celestialsSkiped != other.celestialsSkiped) {
                return false;
            } else if (this.celestialsShown != other.celestialsShown) {
                return false;
            } else if (this.score != other.score) {
                return false;
            } else if (this.time != other.time) {
                return false;
            } else if (this.freeVersion != other.freeVersion) {
                return false;
            } else if (!AppUtils.equalsNullable(this.country, other.country)) {
                return false;
            } else if (!AppUtils.equalsNullable(this.userId, other.userId)) {
                return false;
            } else {
                return AppUtils.equalsNullable(this.userAlias, other.userAlias);
            }
        }
    }

    public final int hashCode() {
        // academyType, country, userId and userAlias are hashed by calling hashCode on them
        // directly, which depends on the non-null values the constructor sets. date is the only
        // field with a null check, hashing as 0 when null. freeVersion contributes 1 or 0.
        return ((((((((((this.academyType.hashCode() * 31 + (this.date == null ? 0 : this.date.hashCode())) * 31 + Integer.hashCode(this.numberOfCelestials)) * 31 + Integer.hashCode(this.celestialsFound)) * 31 + Integer.hashCode(this.celestialsSkiped)) * 31 + Integer.hashCode(this.celestialsShown)) * 31 + Integer.hashCode(this.score)) * 31 + Long.hashCode(this.time)) * 31 + (this.freeVersion ? 1 : 0)) * 31 + this.country.hashCode()) * 31 + this.userId.hashCode()) * 31 + this.userAlias.hashCode();
    }

    public final String toString() {
        AcademyMode academyType = this.academyType;
        String date = this.date;
        int numberOfCelestials = this.numberOfCelestials;
        int celestialsFound = this.celestialsFound;
        int celestialsSkiped = this.celestialsSkiped;
        int celestialsShown = this.celestialsShown;
        int score = this.score;
        long time = this.time;
        boolean freeVersion = this.freeVersion;
        String country = this.country;
        String userId = this.userId;
        String userAlias = this.userAlias;
        // The text lists every field, user fields included, in the form
        // AcademyGameResult(name=value, ...).
        return "AcademyGameResult(academyType=" + academyType + ", date=" + date + ", numberOfCelestials=" + numberOfCelestials + ", celestialsFound=" + celestialsFound + ", celestialsSkiped=" + celestialsSkiped + ", celestialsShown=" + celestialsShown + ", score=" + score + ", time=" + time + ", freeVersion=" + freeVersion + ", country=" + country + ", userId=" + userId + ", userAlias=" + userAlias + ")";
    }
}
