// Stand-in for the Play Billing product details; the stand-in offers no price.
package com.android.billingclient.api;

public class f_2 {

    final String productId;

    f_2(String productId) {
        this.productId = productId;
    }

    /** getOneTimePurchaseOfferDetails: null, no price is offered here. */
    public a_2 a() {
        return null;
    }

    public interface a_2 {
        /** getFormattedPrice */
        String a();
    }
}
