/*
 * Stand-in for Google Play Billing, which is not rebuilt here: the store connects, but it sells
 * nothing and the user owns nothing (unpaid), unless a test itself sets owned purchases through
 * BillingClient.setOwnedPurchases. Only the members that the app calls.
 */
package com.android.billingclient.api;

/** Which purchase to acknowledge: its token. */
public final class AcknowledgePurchaseParams {

    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken = "";

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Unlike Play Billing, builds without a token too.
         */
        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
