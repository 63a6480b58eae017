/*
 * Connects to Google Play Billing, queries the premium in-app product and turns purchase updates
 * into backend verification requests and a locally stored access grant. A single instance from
 * getInstance owns the local store and the request queue. The billing client, retry policy,
 * listeners, reconnect delay and the acknowledge and token guards are static and shared.
 * initBillingClient must run before connectBillingClient, queryPremiumProduct or
 * disconnectBilling, because each of them reads the static billingClient. Updates arrive through
 * PurchaseUpdateListener into processPurchases, which posts to the backend; PurchaseCallback and
 * PurchaseVerifier carry the replies back, and grantAccess stores the result and notifies the
 * BillingListener.
 */
package app.settings;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import app.astro.AstroUtils;
import app.common.AppUtils;
import app.listeners.NoOpListener;
import app.tasks.ReconnectTask;
import app.ui.RequestHelper;
import app.verify.PurchaseVerifier;

import chartapi.BillingListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import mobile.PlanetFinder.com.Configurations.BillingActivity;
import mobile.PlanetFinder.com.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingManager {
    /**
     * Starts at 1000 and is doubled by each scheduleReconnect call, so successive reconnects wait
     * 1000, 2000, 4000 ms and so on.
     */
    public static long reconnectDelay = 1000L;
    /**
     * Shared client, assigned in this class only by initBillingClient and read by every billing
     * call here.
     */
    public static com.android.billingclient.api.a_2 billingClient;
    public BillingListener accessCallback;
    public final androidx.appcompat.app.b_2 database;
    /**
     * Set from the configuration id in setup and overwritten by grantAccess; while true,
     * processPurchases sends no restore request for already acknowledged purchases.
     */
    public boolean premium;
    /**
     * Static listeners are replaced by every construction, so they call back into the most
     * recently built BillingManager.
     */
    public static PurchaseUpdateListener purchaseListener;
    public final RequestHelper requestQueue;
    /**
     * Built in the constructor with a 7000 ms initial timeout, one retry and a backoff multiplier
     * of 2, and applied to all three backend requests built in this class.
     */
    public static DefaultRetryPolicy retryPolicy;
    public String sessionId;
    public static BillingConnectionListener retryHandler;
    public String appId;
    /**
     * While true, processPurchases starts no further verify request; it is set when a request is
     * built and cleared on a JSON build failure or by PurchaseCallback's error handler.
     */
    public static boolean acknowledge;
    /**
     * Same kind of guard for the restore request sent for already acknowledged purchases; reset by
     * setup and when PurchaseCallback cannot read a reply.
     */
    public static boolean token;
    public static BillingManager instance;
    /**
     * Read from the purchaseBackendUrl string resource; both the VerifyPurchase and
     * AcknowledgePurchase paths are appended to it.
     */
    public final String backendUrl;

    /**
     * Runs for each billing update and returns at once unless the result's b is 0 and the list is
     * non-null, so a null list never reaches the revocation check at the end.
     */
    public static void processPurchases(BillingManager billingManager, com.android.billingclient.api.f_2 billingResult, List purchases, Context context) {

        if (billingResult.b != 0 || purchases == null) {
            return;
        }

        for (Object localPurchase : purchases) {
            com.android.billingclient.api.k_2 purchase = (com.android.billingclient.api.k_2) localPurchase;
            // A purchaseState of 4 gives state 2 and calls onConnected; any other value, including
            // a missing field that defaults to 1, gives state 1.
            int purchaseState = purchase.c.optInt("purchaseState", 1);
            boolean isPending = purchaseState == 4;
            int state = isPending ? 2 : 1;

            if (state == 1) {
                boolean acknowledged = purchase.c.optBoolean("acknowledged", true);

                // An unacknowledged purchase is sent for verification with DuplicateCheck true,
                // and onBillingDisconnected is called before the request is queued.
                if (!acknowledged && !acknowledge) {
                    acknowledge = true;
                    billingManager.accessCallback.onBillingDisconnected();

                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("PurchaseToken", purchase.a());
                        jsonObject.put("DuplicateCheck", true);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        acknowledge = false;
                    }

                    String url = billingManager.backendUrl + "/api/VerifyPurchase?code=YOUR_FUNCTION_KEY";
                    // PurchaseVerifier receives a successful reply and PurchaseCallback an error;
                    // Volley sends the request as a POST because a body is given.
                    PurchaseCallback callback = new PurchaseCallback(billingManager);
                    PurchaseVerifier verifier = new PurchaseVerifier(billingManager, jsonObject, context, purchase);
                    Request verifyRequest = new JsonObjectRequest(url, jsonObject, verifier, callback);
                    verifyRequest.setRetryPolicy(retryPolicy);
                    billingManager.requestQueue.addToRequestQueue(verifyRequest, context);

                } else if (purchase.c.optBoolean("acknowledged", true) && !billingManager.premium && !token) {
                    token = true;
                    JSONObject jsonObject2 = new JSONObject();

                    try {
                        jsonObject2.put("PurchaseToken", purchase.a());
                        jsonObject2.put("DuplicateCheck", false);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        token = false;
                    }

                    String restoreUrl = billingManager.backendUrl + "/api/VerifyPurchase?code=YOUR_FUNCTION_KEY";
                    PurchaseCallback restoreCallback = new PurchaseCallback(billingManager);
                    // Here PurchaseCallback takes the success reply and grants access when
                    // PurchaseState is Purchased, while a NoOpListener takes errors.
                    NoOpListener noOpListener2 = new NoOpListener(19);
                    Request restoreRequest = new JsonObjectRequest(restoreUrl, jsonObject2, restoreCallback, noOpListener2);
                    restoreRequest.setRetryPolicy(retryPolicy);
                    billingManager.requestQueue.addToRequestQueue(restoreRequest, context);
                }
            } else if (state == 2) {
                billingManager.accessCallback.onConnected();
            } else if (state == 0) {
                Log.i("BillingUtilities", "Unspecified state!");
            }
        }
        // Only an empty non-null list revokes access; grantAccess(false, false) blanks the stored
        // key and writes the revoked navigation value.
        if (purchases.size() == 0) {
            billingManager.grantAccess(false, false);
        }
    }

    /**
     * Tears down the shared client in a fixed order inside one try block: the d member, the h
     * connection with its fields cleared under its own lock, unbindService, then shutdownNow on v.
     * Exceptions are logged, and the finally block sets a to 3 even when a step failed; nothing
     * happens when billingClient is null.
     */
    public static void disconnectBilling() {
        if (billingClient != null) {
            Log.i("BillingUtilities", "disconnectBilling client called");
            com.android.billingclient.api.a_2 client = billingClient;

            client.getClass();
            client.j(com.android.billingclient.api.s_2.c(12));

            try {
                if (client.d != null) {
                    com.android.billingclient.api.x_2 receiverManager = client.d;
                    receiverManager.d.b(receiverManager.a);
                    receiverManager.e.b(receiverManager.a);
                }

                if (client.h != null) {
                    com.android.billingclient.api.r_2 serviceConn = client.h;
                    synchronized (serviceConn.a) {
                        serviceConn.c = null;
                        serviceConn.b = true;
                    }
                }

                // Unbinding runs only when both h and g are set, and h is nulled afterwards so a
                // repeated call skips it.
                if (client.h != null && client.g != null) {
                    com.google.android.gms.internal.play_billing.r_2.d("BillingClient", "Unbinding from service.");
                    client.e.unbindService(client.h);
                    client.h = null;
                }

                client.g = null;
                if (client.v != null) {
                    client.v.shutdownNow();
                    client.v = null;
                }
            } catch (Exception ex) {
                com.google.android.gms.internal.play_billing.r_2.f("BillingClient", "There was an exception while ending connection!", ex);
            } finally {
                client.a = 3;
            }
        }
    }

    /**
     * Creates the instance on the first call only; later calls return it and ignore their context.
     */
    public static BillingManager getInstance(Context context) {
        if (BillingManager.instance == null) {
            BillingManager.instance = new BillingManager(context);
        }
        return BillingManager.instance;
    }

    /**
     * Builds a one-item query for the inapp product planetfinder.premium and reports back through
     * purchaseListener, which must be a BillingActivity or the cast throws. A client whose b() is
     * false reports u_2.j, a client with p false reports u_2.o, and a null result from h reports
     * f(); each passes an empty list to b.
     */
    public static void queryPremiumProduct(com.android.billingclient.api.j_2 purchaseListener) {
        com.android.billingclient.api.l_2 param = new com.android.billingclient.api.l_2();
        param.a = "planetfinder.premium";
        param.b = "inapp";
        com.android.billingclient.api.m_2 productParam = new com.android.billingclient.api.m_2(param);

        // Create queryProductDetailsParams from productDetailsQueryList
        v3.l_2 productList = new v3.l_2(productParam);

        com.android.billingclient.api.n_2.Builder builder = new com.android.billingclient.api.n_2.Builder();
        // With the single inapp item built above, the list is not empty and the type set holds one
        // entry, so neither check throws.
        if (productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet productTypes = new HashSet();
        v3.i_2 productIterator = (v3.i_2) productList.f_3();
        while (!productIterator.e) {
            com.android.billingclient.api.m_2 item = (com.android.billingclient.api.m_2) productIterator.next();
            if (!"play_pass_subs".equals(item.b)) {
                productTypes.add(item.b);
            }
        }
        if (productTypes.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        builder.payload = com.google.android.gms.internal.play_billing.f_2.l(productList);
        com.android.billingclient.api.n_2 queryParams = new com.android.billingclient.api.n_2(builder);

        com.android.billingclient.api.a_2 client = BillingManager.billingClient;

        boolean ready = client.b();
        if (!ready) {
            com.android.billingclient.api.f_2 BILLING_UNAVAILABLE = com.android.billingclient.api.u_2.j;
            client.i(com.android.billingclient.api.s_2.a(2, 7, BILLING_UNAVAILABLE));
            ArrayList unavailableList = new ArrayList();
            ((BillingActivity) purchaseListener).b(BILLING_UNAVAILABLE, unavailableList);
        } else if (!client.p) {
            com.google.android.gms.internal.play_billing.r_2.e("BillingClient", "Querying product details is not supported.");
            com.android.billingclient.api.f_2 NOT_SUPPORTED = com.android.billingclient.api.u_2.o;
            client.i(com.android.billingclient.api.s_2.a(20, 7, NOT_SUPPORTED));
            ArrayList unsupportedList = new ArrayList();
            ((BillingActivity) purchaseListener).b(NOT_SUPPORTED, unsupportedList);
        } else {
            Object queryFuture = client.h(new com.android.billingclient.api.o_2(client, queryParams, purchaseListener, 0), 30000L,
                    new androidx.appcompat.widget.j_2(client, purchaseListener, 6), client.d());
            // When h returns null, the listener gets f()'s result and an empty list instead of
            // product details.
            if (queryFuture == null) {
                com.android.billingclient.api.f_2 error = client.f();
                client.i(com.android.billingclient.api.s_2.a(25, 7, error));
                ArrayList emptyList = new ArrayList();
                ((BillingActivity) purchaseListener).b(error, emptyList);
            }
        }
    }

    /**
     * Connects with the shared retryHandler unless b() is already true; the constructor and
     * initBillingClient must have run so both statics are set.
     */
    public final void connectBillingClient() {
        if (!billingClient.b()) {
            billingClient.c(retryHandler);
        }
    }

    /**
     * Posts a ReconnectTask after the current delay and then doubles the delay, so the third call
     * waits 4000 ms. new Handler() binds to the calling thread's Looper, so this must run on a
     * thread that has one.
     */
    public static void scheduleReconnect() {
        Log.i("BillingUtilities", "Trying to reconnect to google play billing called with delay in millis: " + reconnectDelay);
        ReconnectTask reconnectTask = new ReconnectTask(1);
        Handler asyncHandler = new Handler();
        asyncHandler.postDelayed(reconnectTask, reconnectDelay);
        reconnectDelay *= 2;
    }

    /**
     * Adds RegionCode to the given body and posts it to AcknowledgePurchase with the shared retry
     * policy; reply and error both go to NoOpListener objects, so nothing here reacts to the
     * outcome. A JSON failure clears acknowledge, but the request is still queued.
     */
    public final void acknowledgePurchase(JSONObject jsonObject, String regionCode, Context context) {
        try {
            jsonObject.put("RegionCode", regionCode);
        } catch (JSONException ex) {
            acknowledge = false;
            ex.printStackTrace();
        }

        // Build the request
        String url = backendUrl + "/api/AcknowledgePurchase?code=YOUR_FUNCTION_KEY";
        NoOpListener noopListener1 = new NoOpListener(20);
        NoOpListener noopListener2 = new NoOpListener(21);
        Request request = new JsonObjectRequest(url, jsonObject, noopListener1, noopListener2);
        request.setRetryPolicy(retryPolicy);

        // Add to request queue
        requestQueue.addToRequestQueue(request, context);
    }

    /**
     * Creates the shared client from g_2 settings with a true and b false and a fresh
     * PurchaseUpdateListener for this context; a null context throws IllegalArgumentException
     * before the client is made.
     */
    public final void initBillingClient(Context context) {
        // Create listener and client
        PurchaseUpdateListener listener = new PurchaseUpdateListener(this, context);

        com.android.billingclient.api.g_2 settings = new com.android.billingclient.api.g_2();
        settings.a = true;
        settings.b = false;

        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }

        com.android.billingclient.api.a_2 client = new com.android.billingclient.api.a_2(settings, context, listener);
        BillingManager.billingClient = client;
    }

    /**
     * Sets premium when configId equals the fixed identifier string and clears token so the next
     * update may send one restore request; a null configId throws NullPointerException.
     */
    public final void setup(BillingListener callback, String configId, String appId, String sessionId) {
        this.appId = appId;
        this.sessionId = sessionId;
        this.accessCallback = callback;
        this.premium = configId.equals("525509b5-9566-4644-8a29-f06c68c20c86");
        BillingManager.token = false;
    }

    /**
     * Stores the access result locally and then informs the callback. With robotsAllowed true, an
     * empty stored key is replaced by a newly encrypted generated key and a non-empty one is kept;
     * with it false, the key is blanked. A cursor with exactly one row is written through O and
     * any other row count through f.
     */
    public final void grantAccess(boolean robotsAllowed, boolean subscriptionActive) {
        androidx.appcompat.app.b_2 manager = this.database;
        try {
            manager.G();

            Cursor appKeyCursor = manager.w("KEYDBAPPLICATIONKEY");
            if (appKeyCursor != null) {
                String appLabel;
                appKeyCursor.moveToFirst();
                if (appKeyCursor.getCount() == 1) {
                    if (robotsAllowed && appKeyCursor.getString(0).equals("")) {
                        appLabel = AstroUtils.encryptAesHexWithIv(AppUtils.generateSecretKey());
                    } else if (robotsAllowed) {
                        appLabel = appKeyCursor.getString(0);
                    } else {
                        appLabel = "";
                    }
                    manager.O("KEYDBAPPLICATIONKEY", appLabel);
                } else {
                    String key;
                    if (!robotsAllowed) {
                        key = "";
                    } else {
                        key = AstroUtils.encryptAesHexWithIv(AppUtils.generateSecretKey());
                    }
                    manager.f("KEYDBAPPLICATIONKEY", key);
                }
            }
            appKeyCursor.close();

            // The navigation entry gets AccessValues.granted or revoked by the same one-row rule.
            Cursor navigationCursor = manager.w("KEYDBCELNAVIGATION");
            if (navigationCursor != null) {
                navigationCursor.moveToFirst();
                if (navigationCursor.getCount() == 1) {
                    manager.O("KEYDBCELNAVIGATION", robotsAllowed ? AccessValues.granted : AccessValues.revoked);
                } else {
                    manager.f("KEYDBCELNAVIGATION", robotsAllowed ? AccessValues.granted : AccessValues.revoked);
                }
            }
            navigationCursor.close();

            manager.e();

            // premium follows the flag only after both writes and e() succeed; an exception leaves
            // it unchanged.
            this.premium = robotsAllowed;

            // Notify callback
            if (robotsAllowed) {
                this.accessCallback.onPurchaseFailed();
            } else {
                this.accessCallback.onPurchaseDone();
            }

        } catch (Exception ex) {
            // Only a grant made with subscriptionActive false reports an APPLICATION billing error
            // with the app id; PurchaseCallback passes true for both flags, so its grants never
            // report here.
            if (robotsAllowed && !subscriptionActive) {
                this.accessCallback.onBillingError(GrantSource.APPLICATION, this.appId);
            }
            Log.i("BillingUtilities", "Exception happened while granting access to user..." + ex.getMessage());
            ex.printStackTrace();
            if (manager != null) {
                manager.e();
            }
        }
    }

    /**
     * Builds the local store and request queue, replaces the static retry policy and listeners,
     * and reads the backend URL from a string resource.
     */
    public BillingManager(Context context) {
        database = new androidx.appcompat.app.b_2(context);
        RequestHelper queue = RequestHelper.getInstance(context);

        requestQueue = queue;
        retryPolicy = new DefaultRetryPolicy(7000, 1, 2.0F);
        purchaseListener = new PurchaseUpdateListener(this, context);
        retryHandler = new BillingConnectionListener(28, this);
        backendUrl = context.getString(R.string.purchaseBackendUrl);
    }
}
