// Stand-in for the Play Billing flow parameters.
package com.android.billingclient.api;

import java.util.List;

public class c_2 {

    /** newBuilder */
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        /** setProductDetailsParamsList */
        public Builder b(List<b_2> params) {
            // The list is ignored and never checked; Play Billing's build rejects an empty list.
            return this;
        }

        /** build */
        public c_2 a() {
            return new c_2();
        }
    }

    public static class b_2 {
        /** newBuilder */
        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            /** setProductDetails */
            public Builder b(f_2 productDetails) {
                return this;
            }

            /** build */
            public b_2 a() {
                return new b_2();
            }
        }
    }
}
