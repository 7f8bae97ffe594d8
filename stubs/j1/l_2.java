// Stand-in for the Play Billing purchases-updated listener.
package j1;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface l_2 {

    /** onPurchasesUpdated */
    void a(d_2 billingResult, List<Purchase> purchases);
}
