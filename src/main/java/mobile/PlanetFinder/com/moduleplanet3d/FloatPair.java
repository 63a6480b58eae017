/*
 * Immutable pair of floats that can be written to a Parcel, compared by value and printed; the
 * chart activities use it for one bar's index and value.
 */
package mobile.PlanetFinder.com.moduleplanet3d;

import android.os.Parcel;
import android.os.Parcelable;

import app.planet.FloatPairCreator;

public final class FloatPair implements Parcelable {
    public static final FloatPairCreator CREATOR = new FloatPairCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Written x first, then y; whatever rebuilds a pair from the parcel must read them in that
        // order.
        parcel.writeFloat(this.xValue);
        parcel.writeFloat(this.yValue);
    }

    public final float xValue;
    public final float yValue;

    public FloatPair(float xValue, float yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof FloatPair)) {
            return false;
        } else {
            FloatPair other = (FloatPair)o;
            // Float.compare makes NaN equal to NaN and tells 0.0 from -0.0, which keeps equals
            // consistent with Float.hashCode.
            if (Float.compare(this.xValue, other.xValue) != 0) {
                return false;
            } else {
                return Float.compare(this.yValue, other.yValue) == 0;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = Float.hashCode(this.xValue) * 31;
        return Float.hashCode(this.yValue) + result;
    }

    @Override
    public String toString() {
        return "FloatPair(x=" + this.xValue + ", y=" + this.yValue + ")";
    }
}
