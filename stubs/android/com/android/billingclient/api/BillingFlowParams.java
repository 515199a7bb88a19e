/*
 * Stand-in for Google Play Billing, which is not rebuilt here: the store connects, but it sells
 * nothing and the user owns nothing (unpaid), unless a test itself sets owned purchases through
 * BillingClient.setOwnedPurchases. Only the members that the app calls.
 */
package com.android.billingclient.api;

import java.util.List;

/** What a purchase buys; this store sells nothing, so it keeps nothing of it. */
public final class BillingFlowParams {

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> products) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }

    public static final class ProductDetailsParams {

        private ProductDetailsParams() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public Builder setProductDetails(ProductDetails productDetails) {
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams();
            }
        }
    }
}
