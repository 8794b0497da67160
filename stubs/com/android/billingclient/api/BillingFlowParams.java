package com.android.billingclient.api;

/*
 * Stand-in for the Play Billing Library 3 (not served by any reachable registry): only the members
 * the app calls. No store is reached: nothing is ever owned, and a launched flow ends unpaid.
 */
public final class BillingFlowParams {
    private SkuDetails skuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
