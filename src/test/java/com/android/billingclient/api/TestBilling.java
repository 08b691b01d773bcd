package com.android.billingclient.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** Test seam of the Play Billing stand-in: a player who pays, and purchases the account owns. */
public final class TestBilling {

    private TestBilling() {
    }

    /** From now on the player pays each billing sheet; the purchase ends in the given state. */
    public static void payWith(int purchaseState) {
        payWith(purchaseState, null);
    }

    /** As payWith(state), but the purchase names paidProductId (when not null) instead of the sheet's product. */
    public static void payWith(int purchaseState, String paidProductId) {
        BillingClient.player = (params, listener) -> {
            Purchase purchase = own(paidProductId != null ? paidProductId
                            : params.getProductDetailsParamsList().get(0).getProductDetails().getProductId(),
                    params.getObfuscatedAccountId(), params.getObfuscatedProfileId(), purchaseState);
            listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                    Collections.singletonList(purchase));
        };
    }

    /** Puts a fresh purchase of the product in the account's store. */
    public static Purchase own(String productId, String accountId, String profileId, int purchaseState) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("productId", productId)
                    .put("purchaseState", purchaseState)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("obfuscatedAccountId", accountId)
                    .put("obfuscatedProfileId", profileId);
            Purchase purchase = new Purchase(json.toString(), "");
            BillingClient.addOwnedPurchase(purchase);
            return purchase;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The purchases the account owns now (not consumed). */
    public static List<Purchase> owned() {
        List<Purchase> owned = new ArrayList<>();
        BillingClient.newBuilder(null).build().queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build(), (result, list) -> owned.addAll(list));
        shadowOf(Looper.getMainLooper()).idle();
        return owned;
    }
}
