// Stand-in for the Play Billing acknowledge parameters.
package j1;

public class a_2 {

    public final String purchaseToken;

    private a_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /** newBuilder */
    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        /** setPurchaseToken */
        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /** build */
        public a_2 a() {
            // A null token is accepted; Play Billing's build throws.
            return new a_2(purchaseToken);
        }
    }
}
