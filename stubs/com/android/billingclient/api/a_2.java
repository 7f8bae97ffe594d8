// Stand-in for the Play Billing client as BillingManager calls it (Play Billing is not served
// here). It answers unpaid: the connection is ready, no purchase is owned unless a test's own call
// to setPurchase added one, products have no price, and the billing flow is cancelled by the user.
// Answers come on the main looper, as the real service's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import j1.h_2;
import j1.l_2;
import j1.m_2;

public class a_2 {

    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(d_2 result, List<Purchase> purchases);
    }

    public interface ProductDetailsResponseListener {
        void onProductDetailsResponse(d_2 result, List<f_2> productDetails);
    }

    public interface AcknowledgePurchaseResponseListener {
        void onAcknowledgePurchaseResponse(d_2 result);
    }

    private static Purchase purchase;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final l_2 purchasesUpdatedListener;
    private boolean ready;

    private a_2(l_2 purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** For tests: the purchase the account owns, or null for none. */
    public static void setPurchase(Purchase owned) {
        purchase = owned;
    }

    /** newBuilder */
    public static Builder d(Context context) {
        return new Builder();
    }

    /** startConnection */
    public void g(h_2 listener) {
        handler.post(() -> {
            ready = true;
            listener.b(new d_2(0));
        });
    }

    /** isReady */
    public boolean b() {
        return ready;
    }

    /** queryPurchasesAsync */
    public void f(m_2 params, PurchasesResponseListener listener) {
        List<Purchase> owned = purchase == null ? Collections.emptyList() : Collections.singletonList(purchase);
        handler.post(() -> listener.onQueryPurchasesResponse(new d_2(0), owned));
    }

    /** queryProductDetailsAsync */
    public void e(g_2 params, ProductDetailsResponseListener listener) {
        List<f_2> products = new ArrayList<>();
        for (g_2.b_2 product : params.products) {
            products.add(new f_2(product.productId));
        }
        handler.post(() -> listener.onProductDetailsResponse(new d_2(0), products));
    }

    /** launchBillingFlow: the user cancels (response 1) and nothing is bought. */
    public d_2 c(Activity activity, c_2 params) {
        handler.post(() -> purchasesUpdatedListener.a(new d_2(1), null));
        return new d_2(0);
    }

    /** acknowledgePurchase */
    public void a(j1.a_2 params, AcknowledgePurchaseResponseListener listener) {
        if (purchase != null && purchase.c().equals(params.purchaseToken)) {
            purchase.acknowledged = true;
        }
        handler.post(() -> listener.onAcknowledgePurchaseResponse(new d_2(0)));
    }

    public static class Builder {
        private l_2 listener;

        /** enablePendingPurchases */
        public Builder b() {
            return this;
        }

        /** setListener */
        public Builder d(l_2 listener) {
            this.listener = listener;
            return this;
        }

        /** build */
        public a_2 a() {
            return new a_2(listener);
        }
    }
}
