// Stand-in for the Play Billing connection listener.
package j1;

import com.android.billingclient.api.d_2;

public interface h_2 {

    /** onBillingSetupFinished */
    void b(d_2 billingResult);

    /** onBillingServiceDisconnected */
    void c();
}
