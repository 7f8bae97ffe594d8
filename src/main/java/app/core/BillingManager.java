/*
 * Wraps a billing client to track whether the single in-app product "pro_version" is owned and to
 * start its purchase, mirroring each outcome into the premium value kept by SettingsStore and
 * reporting to one BillingListener. connect() must run first: it builds the client and hands this
 * object both to the builder and to the client's g call, and the overridden a, b and c are where
 * results enter. b queries existing "inapp" purchases; when none exist it requests product
 * details, which launchBillingFlow and getProductTitle later read. Listener calls are posted with
 * runOnUiThread, so context must be an Activity and setListener must be called before any result
 * arrives.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;

import j1.a_2;
import j1.h_2;
import j1.l_2;
import j1.m_2;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements h_2, l_2 {

    private BillingListener listener;
    private Context context;
    public boolean loading = false;
    public boolean restored = false;
    public boolean connected = false;

    public interface BillingListener {
        void onProductReady();
        void onSuccess();
        void onFailure();
        void onUnlocked();
    }

    /**
     * Set only by onProductDetailsResponse, from the first entry of a non-empty list; while null,
     * launchBillingFlow does nothing and getProductTitle falls back to a resource string.
     */
    private f_2 productDetails;
    private com.android.billingclient.api.a_2 billingClient;

    public BillingManager(Context context) {
        this.context = context;
    }

    /**
     * Wraps the cached product in a one-element list and passes it to the client with the context
     * cast to Activity; any exception, including a ClassCastException from a non-Activity context,
     * is swallowed, so a failure is silent.
     */
    public void launchBillingFlow() {
        if (productDetails != null) {
            try {
                List<c_2.b_2> p = new ArrayList<>();
                p.add(c_2.b_2.a().b(productDetails).a());
                c_2 params = c_2.a().b(p).a();
                billingClient.c((Activity) context, params);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Picks one of three titles: a fixed resource when stored premium is 2, else the text from
     * productDetails once details have loaded, else a second fixed resource.
     */
    public String getProductTitle() {
        if (SettingsStore.getPremium(context) == 2) {
            return context.getResources().getString(2131755221);
        }
        if (productDetails != null && productDetails.a() != null) {
            return productDetails.a().a();
        }
        return context.getResources().getString(2131755088);
    }

    public void setListener(BillingListener l) {
        listener = l;
    }

    public void connect() {
        // Builds a new client on every call, replacing any earlier one; billingClient stays null
        // until this runs.
        billingClient = com.android.billingclient.api.a_2.d(context).b().d(this).a();
        billingClient.g(BillingManager.this);
    }

    @Override
    public void a(d_2 billingResult, List purchases) {
        // Code 0 passes each purchase to handlePurchase and skips a null list; code 7 stores
        // premium 1 and reports through notifyError; any other code changes nothing.
        if (billingResult.b() == 0) {
            if (purchases != null) {
                for (Purchase p : (List<Purchase>) purchases) {
                    handlePurchase(p);
                }
            }
        } else if (billingResult.b() == 7) {
            SettingsStore.setPremium(context, 1);
            ((Activity) context).runOnUiThread(BillingManager.this::notifyError);
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Purchase state 1: purchased, 2: pending
        if (purchase.b() == 1) {
            if (!purchase.e()) {
                a_2 params =
                        a_2.b()
                                .b(purchase.c())
                                .a();
                // Runs only for a b() of 1 whose e() is false; the value from c() goes into the
                // request, and the result comes back through acknowledgeSuccess.
                billingClient.a(params, acknowledgeBillingResult -> acknowledgeSuccess(acknowledgeBillingResult));
            }
        } else if (purchase.b() == 2) {
            if (SettingsStore.getPremium(context) != 2) {
                SettingsStore.setPremium(context, 2);
            }
            ((Activity) context).runOnUiThread(BillingManager.this::onPurchaseUnlocked);
        }
    }

    private void onPurchaseUnlocked() {
        listener.onUnlocked();
    }

    /**
     * Ignores the result it receives, stores premium 1 and posts the listener's onSuccess.
     */
    private void acknowledgeSuccess(d_2 billingResult) {
        SettingsStore.setPremium(context, 1);
        ((Activity) context).runOnUiThread(BillingManager.this::notifyCancelled);
    }

    private void notifyError() {
        listener.onFailure();
    }

    private void notifyCancelled() {
        listener.onSuccess();
    }

    @Override
    public void b(d_2 billingResult) {
        // When the client's b() is true, purchases are queried and routed through
        // onPurchasesQueried; when false, onFailure fires unless premium is already 1, so a stored
        // 1 suppresses the failure report.
        if (billingClient.b()) {
            m_2 params =
                    m_2.a()
                            .b("inapp")
                            .a();
            billingClient.f(
                    params,
                    (billingResult1, list) -> onPurchasesQueried(billingResult1, list));
        } else if (SettingsStore.getPremium(context) != 1) {
            listener.onFailure();
        }
    }

    @Override
    public void c() {
        // Same guard as the false branch of b: onFailure unless premium is 1.
        if (SettingsStore.getPremium(context) != 1) {
            listener.onFailure();
        }
    }

    private void onPurchasesQueried(
            d_2 billingResult, List<Purchase> purchasesList) {
        ((Activity) context).runOnUiThread(() -> handlePurchasesList(purchasesList));
    }

    /**
     * Only the first purchase is read. Example: p.b() of 1 stores 1 and calls notifyPurchased, and
     * 2 stores 2 and calls notifyPending, each write skipped when the value already matches; any
     * other state changes nothing. An empty list resets premium to 0 and requests product details.
     */
    private void handlePurchasesList(List<Purchase> purchasesList) {
        int premium = SettingsStore.getPremium(context);
        if (purchasesList.size() > 0) {
            Purchase purchase = purchasesList.get(0);
            if (purchase.b() == 1) {
                if (premium != 1) {
                    SettingsStore.setPremium(context, 1);
                }
                ((Activity) context).runOnUiThread(BillingManager.this::notifyPurchased);
            } else if (purchase.b() == 2) {
                if (premium != 2) {
                    SettingsStore.setPremium(context, 2);
                }
                ((Activity) context).runOnUiThread(BillingManager.this::notifyPending);
            }
        } else {
            if (premium != 0) {
                SettingsStore.setPremium(context, 0);
            }
            List<g_2.b_2> productList1 = new ArrayList<>();
            productList1.add(g_2.b_2.a()
                    .b("pro_version")
                    .c("inapp")
                    .a());
            g_2 querySkuDetailsParams =
                    g_2.a()
                            .b(productList1)
                            .a();

            // notifyNoPurchase is posted without waiting for the details callback, so the listener
            // can't assume productDetails is set when that onFailure arrives.
            billingClient.e(querySkuDetailsParams,
                    (billingResult1, productDetailsList1) -> {
                        onProductDetailsResponse(billingResult1, productDetailsList1);
                    });
            ((Activity) context).runOnUiThread(() -> notifyNoPurchase());
        }
    }

    private void onProductDetailsResponse(d_2 billingResult, List<f_2> productDetailsList) {
        // Only code 0 has an effect; an empty list keeps any earlier details, or null, yet still
        // posts onProductReady.
        if (billingResult.b() == 0) {
            if (productDetailsList.size() > 0) {
                productDetails = productDetailsList.get(0);
            }
            ((Activity) context).runOnUiThread(BillingManager.this::onProductReady);
        }
    }

    private void notifyNoPurchase() {
        listener.onFailure();
    }

    private void onProductReady() {
        listener.onProductReady();
    }

    private void notifyPurchased() {
        listener.onFailure();
    }

    private void notifyPending() {
        listener.onFailure();
    }
}
