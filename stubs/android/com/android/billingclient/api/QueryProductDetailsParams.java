/*
 * Stand-in for Google Play Billing, which is not rebuilt here: the store connects, but it sells
 * nothing and the user owns nothing (unpaid), unless a test itself sets owned purchases through
 * BillingClient.setOwnedPurchases. Only the members that the app calls.
 */
package com.android.billingclient.api;

import java.util.List;

/** Which products to describe; this store has none, so it keeps nothing of them. */
public final class QueryProductDetailsParams {

    private QueryProductDetailsParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setProductList(List<Product> products) {
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams();
        }
    }

    public static final class Product {

        private Product() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public Builder setProductId(String productId) {
                return this;
            }

            public Builder setProductType(String productType) {
                return this;
            }

            public Product build() {
                return new Product();
            }
        }
    }
}
