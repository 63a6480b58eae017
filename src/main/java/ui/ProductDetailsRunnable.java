package ui;

import android.view.View;

import app.settings.BillingManager;

import java.lang.ref.WeakReference;

import mobile.PlanetFinder.com.Configurations.BillingActivity;

/**
 * Puts the premium product's text (with its price) on the unlock screen's button and starts its
 * purchase on a click, as long as the screen is still there.
 */
public final class ProductDetailsRunnable implements Runnable {
    public final BillingActivity activity;
    public final String text;
    public final com.android.billingclient.api.i_2 product;
    public final WeakReference<BillingActivity> master;
    public final int index;

    public ProductDetailsRunnable(BillingActivity activity, String text, com.android.billingclient.api.i_2 product,
            WeakReference<BillingActivity> master, int index) {
        this.activity = activity;
        this.text = text;
        this.product = product;
        this.master = master;
        this.index = index;
    }

    @Override
    public final void run() {
        final BillingActivity screen = master.get();
        if (screen == null) {
            return;
        }
        screen.premiumButton.setText(text);
        screen.premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BillingManager.billingClient.launchBillingFlow(screen, product);
            }
        });
    }
}
