// Stand-in for the Play Billing purchase.
package com.android.billingclient.api;

public class Purchase {

    private final int state;
    private final String token;
    boolean acknowledged;

    /** state 1: purchased, 2: pending. */
    public Purchase(int state, boolean acknowledged, String token) {
        this.state = state;
        this.acknowledged = acknowledged;
        this.token = token;
    }

    /** getPurchaseState */
    public int b() {
        return state;
    }

    /** getPurchaseToken */
    public String c() {
        return token;
    }

    /** isAcknowledged */
    public boolean e() {
        return acknowledged;
    }
}
