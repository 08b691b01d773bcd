// Stand-in for Google Play Billing's PurchasesResponseListener: hears queryPurchasesAsync's answer.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
