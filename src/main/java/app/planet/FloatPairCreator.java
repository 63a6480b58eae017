/*
 * Rebuilds FloatPair objects from a Parcel and sizes arrays of them for Android's Parcelable
 * machinery.
 */
package app.planet;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.AppUtils;

import mobile.PlanetFinder.com.moduleplanet3d.FloatPair;

public final class FloatPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        AppUtils.checkParameterNotNull(parcel, "parcel");
        // Java evaluates arguments left to right, so the first float read becomes the first
        // constructor argument; the writer must emit the two values in that order.
        return new FloatPair(parcel.readFloat(), parcel.readFloat());
    }

    @Override
    public final Object[] newArray(int size) {
        return new FloatPair[size];
    }
}
