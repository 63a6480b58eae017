/*
 * Opens the unlock screen with a screen width of 200 and checks the locked state: the premium
 * button is shown, the lock icon is hidden, and the stored label differs from the given value. One
 * test scrolls the carousel with its arrow buttons. The other adds a purchase to the billing
 * client and waits for the verification error text. The singletons are cleared before each test so
 * that no test picks up another test's state.
 */
package mobile.PlanetFinder.com.Configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.settings.BillingManager;
import app.settings.CelestialSettings;
import app.ui.RequestHelper;

import com.android.billingclient.api.k_2;

import mobile.PlanetFinder.com.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The unlock screen with the billing stand-in: locked, its carousel scrolls, a purchase is refused. */
@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    @Before
    public void freshBilling() {
        // The manager and the request queue are singletons: each test starts with its own.
        BillingManager.instance = null;
        BillingManager.acknowledge = false;
        RequestHelper.instance = null;
    }

    private static BillingActivity open() {
        // The width extra sets the carousel's step, so one press to the right scrolls by 200.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillingActivity.class).putExtra("EXTRASCREENWIDTH", 200);
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
        // Runs the work the screen posted during setup, so that it is done before any check.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertLocked(BillingActivity activity) {
        assertEquals(View.VISIBLE, activity.premiumButton.getVisibility());
        assertEquals(View.GONE, activity.lockIcon.getVisibility());
        assertFalse(new CelestialSettings(activity).config.label.equals("525509b5-9566-4644-8a29-f06c68c20c86"));
    }

    @Test
    public void showsLockedAndScrollsTheCarousel() {
        BillingActivity activity = open();
        assertLocked(activity);
        assertEquals(activity.getString(R.string.inAppPurchaseHeadlineLocked), activity.headerText.getText().toString());

        HorizontalScrollView carousel = activity.findViewById(R.id.billingHorizontalScrollView);
        activity.findViewById(R.id.billingScrollRightBtn).performClick();
        // A press right followed by a press left returns the carousel to 0, its start.
        assertEquals(200, carousel.getScrollX());
        activity.findViewById(R.id.billingScrollLeftBtn).performClick();
        assertEquals(0, carousel.getScrollX());
    }

    @Test
    public void aPurchaseIsRefusedByThePurchaseServerAndStaysLocked() throws Exception {
        BillingActivity activity = open();
        BillingManager.billingClient.addTestPurchase(new k_2("{\"purchaseToken\":\"test-token\",\"purchaseState\":1,\"acknowledged\":false}"));
        // Sent for verification, which the purchase server (nothing answers on this machine) refuses.
        String refused = activity.getString(R.string.inAppPurchaseBackendErrorVerify);
        // Polls at most 200 times with 50 ms pauses, about ten seconds in all. Each pass idles the
        // main looper so that results posted from the verification reach the header text. The loop
        // ends early once the refusal text shows.
        for (int i = 0; i < 200 && !refused.equals(activity.headerText.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(refused, activity.headerText.getText().toString());
        // The refused purchase leaves acknowledge false and the screen locked.
        assertFalse(BillingManager.acknowledge);
        assertLocked(activity);
    }
}
