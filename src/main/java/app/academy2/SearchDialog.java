/*
 * Holds a celestial search AlertDialog together with the name lists and coordinate maps it
 * searches. The constructor builds the dialog from the activity held by the weak reference and
 * attaches the inflated searchcelestial layout. setData fills the lists afterwards. Other
 * listeners read and write the public fields, such as mySkyMode, searchField and selectedIndex,
 * while the dialog is in use.
 */
package app.academy2;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.common.AppUtils;
import app.settings.Configuration;

import mobile.PlanetFinder.com.R;

public final class SearchDialog {

    public final AlertDialog alertDialog;
    public final View dialogView;
    public final WeakReference activityRef;
    public int selectedIndex;
    public String[] celestialNames;
    public String[] planetNames;
    public String[] starNames;
    public String[] northNames;
    public String[] southNames;
    public String[] mySkyNames;
    public Map planetData;
    public Map mySkyData;
    public Map starData;
    public boolean mySkyMode;
    public ArrayAdapter suggestionAdapter;
    public AutoCompleteTextView searchField;

    /**
     * The weak reference must still point to the activity here, since both the builder and the
     * inflater take its context; the configuration argument is not stored.
     */
    public SearchDialog(WeakReference activityRef, Configuration configuration) {
        this.activityRef = activityRef;
        this.alertDialog = new AlertDialog.Builder((Context) activityRef.get()).create();
        AppUtils.checkNotNullMessage(this.alertDialog, "create(...)");

        // Inflated without a parent; setView below attaches it to the dialog.
        this.dialogView = LayoutInflater.from((Context) activityRef.get()).inflate(R.layout.searchcelestial, null);
        AppUtils.checkNotNullMessage(this.dialogView, "inflate(...)");

        this.alertDialog.setView(this.dialogView);
        this.alertDialog.setTitle("Search for celestials");
        this.alertDialog.setIcon(R.mipmap.ic_launcher);
    }

    public final void setData(String[] celestialNames, String[] planetNames, String[] starNames, 
                               String[] northNames, String[] southNames, String[] mySkyNames,
                               Map mPlanetData, Map mStarData, Map mMySkyData) {
        // Only the three maps are checked; the name arrays are stored as given, and
        // TrackButtonListener loops over celestialNames and mySkyNames.
        AppUtils.checkParameterNotNull(mPlanetData, "mPlanetData");
        AppUtils.checkParameterNotNull(mStarData, "mStarData");
        AppUtils.checkParameterNotNull(mMySkyData, "mMySkyData");
        this.celestialNames = celestialNames;
        this.planetNames = planetNames;
        this.starNames = starNames;
        this.northNames = northNames;
        this.southNames = southNames;
        this.mySkyNames = mySkyNames;
        this.planetData = mPlanetData;
        this.starData = mStarData;
        this.mySkyData = mMySkyData;
    }
}
