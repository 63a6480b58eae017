/*
 * Dialog button handler that opens GetManUserLocActivity for a result with request code 0, so the
 * activity given to the constructor receives the chosen location through its onActivityResult.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.common.AppUtils;

import mobile.PlanetFinder.com.Configurations.GetManUserLocActivity;

public final class ChooseLocationListener implements DialogInterface.OnClickListener {

    public final Activity mActivity;

    public ChooseLocationListener(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        AppUtils.checkParameterNotNull(mActivity, "$mActivity");
        mActivity.startActivityForResult(new Intent(mActivity, GetManUserLocActivity.class) ,0, null);
    }

}
