// Stand-in for the Play Billing result.
package com.android.billingclient.api;

public class d_2 {

    private final int responseCode;

    public d_2(int responseCode) {
        this.responseCode = responseCode;
    }

    /** getResponseCode */
    public int b() {
        return responseCode;
    }
}
