/*
 * Drives the share dialog of CelestialOrbitData. The helper opens the dialog for a section and a
 * text, presses its share button, checks that a chooser was started, and unwraps the send intent
 * inside it. Robolectric keeps the latest dialog and the started activities, so each test can read
 * both after the helper returns. The tests compare the dialog's texts and the sent text with
 * string resources.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.celestial.CelestialOrbitData;
import mobile.PlanetFinder.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /**
     * Returns the inner intent rather than the chooser, so callers can check its action, type and
     * text directly.
     */
    private static Intent shareFromDialog(Activity activity, AppSection section, String text) {
        new CelestialOrbitData(activity).showShareDialog(section, text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.shareAppBtn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void appShareSendsTheAppTexts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent share = shareFromDialog(activity, AppSection.APP, "");
        TextView header = ShadowDialog.getLatestDialog().findViewById(R.id.shareTextHeader);
        assertEquals(activity.getString(R.string.shareAppHeader), header.getText().toString());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.shareAppContent) + activity.getString(R.string.shareGoogleContent),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void gameShareSendsTheScore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // For the game section, the text is the given score line followed by the shared closing
        // text, both in the dialog and in what is sent.
        Intent share = shareFromDialog(activity, AppSection.GAME, "I found 7 planets.");
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.shareTextContent);
        String expected = "I found 7 planets." + activity.getString(R.string.shareGoogleContent);
        assertEquals(expected, content.getText().toString());
        assertEquals(expected, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
