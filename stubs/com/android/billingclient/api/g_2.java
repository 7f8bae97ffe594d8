// Stand-in for the Play Billing product details query.
package com.android.billingclient.api;

import java.util.List;

public class g_2 {

    final List<b_2> products;

    private g_2(List<b_2> products) {
        this.products = products;
    }

    /** newBuilder */
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<b_2> products;

        /** setProductList */
        public Builder b(List<b_2> products) {
            this.products = products;
            return this;
        }

        /** build */
        public g_2 a() {
            return new g_2(products);
        }
    }

    public static class b_2 {
        final String productId;

        private b_2(String productId) {
            this.productId = productId;
        }

        /** newBuilder */
        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private String productId;

            /** setProductId */
            public Builder b(String productId) {
                this.productId = productId;
                return this;
            }

            /** setProductType */
            public Builder c(String productType) {
                // The type is dropped and build accepts a null id or type; Play Billing's build
                // throws for either.
                return this;
            }

            /** build */
            public b_2 a() {
                return new b_2(productId);
            }
        }
    }
}
