// Stand-in for Google Play Billing's ProductDetailsResponseListener: hears queryProductDetailsAsync's answer.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
