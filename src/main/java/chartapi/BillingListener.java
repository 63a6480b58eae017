package chartapi;

import app.settings.GrantSource;

/**
 * Callbacks a billing manager uses to report connection, purchase and error state.
 */
public interface BillingListener 
{
	public void onConnected();
	public void queryPurchases();
	public void onBillingError( GrantSource source, String message);
	public void onPurchaseFailed();
	public void onPurchaseDone();
	public void connectBilling();
	public void onBillingDisconnected();
}
