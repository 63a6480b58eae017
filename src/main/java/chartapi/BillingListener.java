package chartapi;

import app.settings.GrantSource;

/**
 * Callbacks a billing manager uses to report connection, purchase and error state.
 */
public interface BillingListener 
{
	/** A purchase is pending. */
	public void onConnected();
	public void queryPurchases();
	public void onBillingError( GrantSource source, String message);
	/** The unlock was granted. */
	public void onPurchaseFailed();
	/** The unlock was revoked (no valid purchase). */
	public void onPurchaseDone();
	public void connectBilling();
	/** A purchase is being verified. */
	public void onBillingDisconnected();
}
