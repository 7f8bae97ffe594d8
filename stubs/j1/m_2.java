// Stand-in for the Play Billing purchases query parameters.
package j1;

public class m_2 {

    /** newBuilder */
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        /** setProductType */
        public Builder b(String productType) {
            return this;
        }

        /** build */
        public m_2 a() {
            return new m_2();
        }
    }
}
