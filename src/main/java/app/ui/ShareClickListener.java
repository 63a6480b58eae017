/*
 * Opens a share chooser for plain text from the activity held in host.data. For AppSection.APP,
 * the subject and chooser title name the app, and the text joins the shareAppContent and
 * shareGoogleContent resources. For any other section they name the game, and the text is
 * dynamicContent followed by shareGoogleContent. host.data is cast to Activity for each string and
 * for startActivity, so it must be one.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.celestial.CelestialOrbitData;
import app.common.AppUtils;

import mobile.PlanetFinder.com.R;

public final class ShareClickListener implements View.OnClickListener {

    public final AppSection shareType;
    public final CelestialOrbitData host;
    public final String dynamicContent;

    public ShareClickListener(AppSection shareType, CelestialOrbitData host, String dynamicContent){
        this.shareType = shareType;
        this.host = host;
        this.dynamicContent = dynamicContent;
    }

    @Override
    public void onClick(View v) {

        AppUtils.checkParameterNotNull(shareType, "$shareType");
        AppUtils.checkParameterNotNull(host, "this$0");
        AppUtils.checkParameterNotNull(dynamicContent, "$dynamicContent");

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT,(shareType == AppSection.APP) ? "PlanetFinder app" : "PlanetFinder learning game");
        if(shareType == AppSection.APP) {
            share.putExtra(Intent.EXTRA_TEXT,((Activity) host.data).getString(R.string.shareAppContent) + ((Activity) host.data).getString(R.string.shareGoogleContent));
        } else {
            share.putExtra(Intent.EXTRA_TEXT,dynamicContent + ((Activity) host.data).getString(R.string.shareGoogleContent));
        }

        ((Activity) host.data).startActivity(Intent.createChooser(share, (shareType == AppSection.APP) ? "Share PlanetFinder app via" : "Share PlanetFinder game via"));
    }
}
