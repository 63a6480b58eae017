/*
 * Shows the premium unlock screen and connects it to the shared BillingManager. onCreate wires the
 * views and scroll buttons and starts in the locked state. onStart initializes the billing client.
 * onResume reloads the settings, registers this activity with the manager again, unlocks the view
 * when the stored label matches the premium id, and asks for the premium product. Billing
 * callbacks arrive through the BillingListener methods and b, and each one posts a runnable to the
 * UI thread rather than touching views directly. onDestroy detaches and disconnects the manager.
 */
package mobile.PlanetFinder.com.Configurations;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.BillingManager;
import app.settings.Configuration;
import app.settings.CelestialSettings;
import app.settings.GrantSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import chartapi.BillingListener;

import mobile.PlanetFinder.com.R;

/**
 * Class handling purchases via in-app-purchase API.
 *  
 */
public class BillingActivity extends Activity implements com.android.billingclient.api.j_2, BillingListener 
{
	public Button premiumButton;
	public ImageView lockIcon;
	public TextView headerText;		
	/**
	 * The current app settings are refreshed on resume
	 */
	public Configuration configuration;	
	/**
	 * Static and set from a string resource in onCreate; b appends product text to it, so it has
	 * to be set before b runs.
	 */
	public static String purchaseButtonText;
	public BillingManager billing;
	/*
	 * GUI colors
	 */
	public final int goldColor = android.graphics.Color.rgb(255, 215, 0);
	public final int greyColor = android.graphics.Color.rgb(213, 213, 213);
	public final int redColor = android.graphics.Color.rgb(255, 0, 0); 
	
	 /**
     * Callbacks from the billing manager
     */
	@Override
	public final void onConnected()
	{
	   	// Each callback passes its own status code to BillingStatusRunnable: 3 here, 2 on
	   	// disconnect, 0 on failure and 1 on done.
	   	runOnUiThread(new app.settings.BillingStatusRunnable(this, 3));
	}

	/**
	 * Override required by the j_2 interface; only a result whose b field is 0 leads to scanning
	 * the product list.
	 */
	@Override
	public final void b(com.android.billingclient.api.f_2 result, ArrayList products) 
	{
		/*
		 * Fetch the premium product
		 */
		if(result.b == 0)
		{
			final int size = products.size();
			/*
			 * Small premium loop
			 */
			for(int i = 0; i< size; i++)
			{
				final com.android.billingclient.api.i_2 purchase = (com.android.billingclient.api.i_2) products.get(i);
				// Every matching entry posts its own runnable, so a duplicated premium id in the
				// list leads to two updates.
				if(purchase.c.equals("planetfinder.premium"))
				{
					String purchaseText = BillingActivity.purchaseButtonText;
					if(purchase.a() != null)
					{
						// The label is the static button text followed by a().a when a() is
						// present; without it the bare button text is used.
						purchaseText = purchaseText + purchase.a().a;
					}
					// The weak reference lets the runnable reach this activity without keeping it
					// from being collected if it is destroyed first.
					WeakReference<BillingActivity> master = new WeakReference<BillingActivity>(this);
					runOnUiThread(new ui.ProductDetailsRunnable(this, purchaseText, purchase, master, 1));
				}
			}
		}
	}

	@Override
	public final void queryPurchases() 
	{		
		billing.queryPremiumProduct(this);
	}
	
	public final void showLocked()
	{
		this.premiumButton.setVisibility(android.view.View.VISIBLE);	
		this.lockIcon.setVisibility(android.view.View.GONE);
		this.headerText.setText(getString(R.string.inAppPurchaseHeadlineLocked));
		this.headerText.setTextColor(greyColor);			
	}

	@Override
	public final void onBillingError(GrantSource source, String message) 
	{
		runOnUiThread(new tasks.MessageRunnable(this, source, message, 7));
	}

	@Override
	public final void onBillingDisconnected() 
	{	
		runOnUiThread(new app.settings.BillingStatusRunnable(this, 2));
	}

	@Override
	public final void onPurchaseFailed() 
	{	
		runOnUiThread(new app.settings.BillingStatusRunnable(this, 0));
	}

	@Override
	public final void connectBilling() 
	{
		// Only a null manager, as onDestroy leaves it, is fetched and set up again; the connect
		// call runs on every invocation.
		if(billing == null)
		{
			billing = BillingManager.getInstance(getApplicationContext());
	        billing.setup(this, configuration.label, getString(R.string.inAppPurchaseApplicationErrorUnlock), getString(R.string.inAppPurchaseBackendErrorVerify));
		}
		billing.connectBillingClient();	
	}

	@Override
	public final void onPurchaseDone() 
	{
		runOnUiThread(new app.settings.BillingStatusRunnable(this, 1));
	}
		
	public final void showUnlocked()
	{
		this.premiumButton.setVisibility(android.view.View.GONE);
		this.lockIcon.setVisibility(android.view.View.VISIBLE);
		this.headerText.setText(getString(R.string.inAppPurchaseHeadlineUnLocked));
		this.headerText.setTextColor(goldColor);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billing);
		/*
		 * Incoming intent extras
		 */
		final Bundle bu = getIntent().getExtras();
		// Falls back to 500 pixels when the caller passed no width; the value is handed to both
		// scroll listeners.
		int displayWidth = bu.getInt("EXTRASCREENWIDTH", 500);			
		/*
		 *  Init vars
		 */	
		BillingActivity.purchaseButtonText = getString(R.string.inAppPurchaseBtnTxt);
		this.premiumButton =  (Button) findViewById(R.id.billing_btn_premium);
		this.headerText = (TextView) findViewById(R.id.billing_txt_header);
		this.lockIcon =  (ImageView) findViewById(R.id.billing_lock_open);
		final android.widget.HorizontalScrollView scroller = (HorizontalScrollView) findViewById(R.id.billingHorizontalScrollView);
		final ImageButton left = (ImageButton) findViewById(R.id.billingScrollLeftBtn);
		final ImageButton right = (ImageButton) findViewById(R.id.billingScrollRightBtn);
		/*
		 *  Horizontal scroll buttons
		 */
		left.setOnClickListener(new app.settings.ScrollClickListener(scroller, displayWidth, 0));
		right.setOnClickListener(new app.settings.ScrollClickListener(scroller, displayWidth, 1));
		/*
		 * Start locked
		 */
		showLocked();		
		/*
		 * init billing manager
		 */
		billing = BillingManager.getInstance(getApplicationContext());
	}

	/**
	 * Release the billing manager references for this activity
	 */
	@Override
	public final void onDestroy() 
	{
		super.onDestroy();
		/*
		 * Unbind
		 */
		if(billing != null)
		{
			// The callback is cleared before disconnecting so the manager no longer points at this
			// activity, and the field is nulled so a later connectBilling rebuilds it.
			billing.accessCallback = null;
			billing.disconnectBilling();
			billing = null;
		}
	}

	@Override
	public final void onPause() 
	{
		super.onPause();
	}

	@Override
	public final void onResume() 
	{
		super.onResume();	
		/*
		 * Fetch the configuration
		 */
		configuration = new CelestialSettings(getApplicationContext()).config;
		// Runs on every resume with the label just read, because setup needs configuration, which
		// is only loaded on the line above.
		billing.setup(this, configuration.label, getString(R.string.inAppPurchaseApplicationErrorUnlock), getString(R.string.inAppPurchaseBackendErrorVerify));
	   	if(BillingManager.billingClient == null || !BillingManager.billingClient.b())
	   	{ 	
	   		Log.i("BillingUtilities", "Connect to google play billing called");
	   		BillingManager.billingClient.c(BillingManager.retryHandler);
	   	}
	   	/*
		 * Unlocked when the configuration carries the premium id
		 */
		if(configuration.label.equals("PREMIUM_UNLOCK_ID"))
		{	
			// Only the exact label PREMIUM_UNLOCK_ID switches the view; any other label keeps
			// whatever state the view already has, which is locked after onCreate.
			showUnlocked();
		}
		billing.queryPremiumProduct(this);	
	}

	@Override
	public final void onStart() 
	{
		super.onStart();
		// onStart runs before onResume, so the client is initialized before onResume checks
		// BillingManager.billingClient.
		billing.initBillingClient(getApplicationContext());
	}
	
}
