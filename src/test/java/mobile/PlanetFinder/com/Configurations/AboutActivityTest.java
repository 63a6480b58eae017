/*
 * Opens the about screen and checks that it starts on the licence text. It then checks the release
 * notes radio button and expects the same TextView to switch to the release notes string.
 */
package mobile.PlanetFinder.com.Configurations;

import static org.junit.Assert.assertEquals;

import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobile.PlanetFinder.com.R;

/** The about screen switches between the licence text and the release notes. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void radioGroupSwitchesTexts() {
        AboutActivity screen = Robolectric.setupActivity(AboutActivity.class);
        TextView text = screen.findViewById(R.id.aboutText);
        assertEquals(screen.getString(R.string.eulaText), text.getText().toString());
        ((RadioGroup) screen.findViewById(R.id.rgabout)).check(R.id.rbreleasenotes);
        assertEquals(screen.getString(R.string.releaseNotes), text.getText().toString());
    }
}
