// Stand-in for Google Play Billing's ProductDetails: one catalog product with its one-time price.
package com.android.billingclient.api;

import org.json.JSONObject;

/**
 * Built from one catalog.json entry with optString and optLong, so missing keys give empty strings
 * and a zero price, productType defaults to inapp, and every product has a one-time offer.
 */
public final class ProductDetails {

    private final String productId;
    private final String productType;
    private final String name;
    private final String title;
    private final String description;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    /** Built from one entry of catalog.json. */
    ProductDetails(JSONObject entry) {
        productId = entry.optString("productId");
        productType = entry.optString("productType", BillingClient.ProductType.INAPP);
        name = entry.optString("name");
        title = entry.optString("title");
        description = entry.optString("description");
        oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails(
                entry.optLong("priceAmountMicros"),
                entry.optString("priceCurrencyCode"),
                entry.optString("formattedPrice"));
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public static final class OneTimePurchaseOfferDetails {

        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode, String formattedPrice) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.formattedPrice = formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
