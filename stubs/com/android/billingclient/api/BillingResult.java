package com.android.billingclient.api;

/*
 * Stand-in for the Play Billing Library 3 (not served by any reachable registry): only the members
 * the app calls. No store is reached: nothing is ever owned, and a launched flow ends unpaid.
 */
public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
