// Stand-in for Google Play Billing's BillingClient: a store with a catalog file and owned purchases kept in memory.
// Its billing sheet is answered by "the player", who cancels; only code in this package (tests) can change that.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillingClient {

    /**
     * Purchases the Play account owns and has not consumed. Static: every client of the process
     * talks to the same account.
     */
    private static final List<Purchase> OWNED_PURCHASES = new ArrayList<>();

    /** Answers each billing sheet; by default the player closes it. Tests in this package may swap it. */
    static Player player = new CancellingPlayer();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    /** Answers with the catalog entries of the requested ids and types; unknown ids are left out. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        List<ProductDetails> catalog = loadCatalog();
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            for (ProductDetails details : catalog) {
                if (details.getProductId().equals(product.getProductId())
                        && details.getProductType().equals(product.getProductType())) {
                    found.add(details);
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
            }
        });
    }

    /** Answers with the owned purchases; all catalog products are in-app ones. */
    public void queryPurchasesAsync(final QueryPurchasesParams params, final PurchasesResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> owned = new ArrayList<>();
                if (ProductType.INAPP.equals(params.getProductType())) {
                    synchronized (OWNED_PURCHASES) {
                        owned.addAll(OWNED_PURCHASES);
                    }
                }
                listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned);
            }
        });
    }

    /** Removes the owned purchase with the token; a token not owned gives ITEM_NOT_OWNED. */
    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        post(new Runnable() {
            @Override
            public void run() {
                boolean removed = false;
                synchronized (OWNED_PURCHASES) {
                    Iterator<Purchase> iterator = OWNED_PURCHASES.iterator();
                    while (iterator.hasNext()) {
                        if (token != null && token.equals(iterator.next().getPurchaseToken())) {
                            iterator.remove();
                            removed = true;
                            break;
                        }
                    }
                }
                if (removed) {
                    listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), token);
                } else {
                    listener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED,
                            "No owned purchase has the token " + token), token);
                }
            }
        });
    }

    /**
     * Shows the billing sheet (OK); the player's answer reaches the builder's listener later, on
     * the main looper.
     */
    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        final Player answering = player;
        post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener != null) {
                    answering.answer(params, purchasesUpdatedListener);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** Puts a purchase in the account's store (package-private, for tests). */
    static void addOwnedPurchase(Purchase purchase) {
        synchronized (OWNED_PURCHASES) {
            OWNED_PURCHASES.add(purchase);
        }
    }

    /** Empties the account's store (package-private, for tests). */
    static void clearOwnedPurchases() {
        synchronized (OWNED_PURCHASES) {
            OWNED_PURCHASES.clear();
        }
    }

    private static List<ProductDetails> loadCatalog() {
        try (InputStream in = BillingClient.class.getResourceAsStream("catalog.json")) {
            if (in == null) {
                throw new IllegalStateException("catalog.json not found on the class path");
            }
            JSONArray products = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("products");
            List<ProductDetails> catalog = new ArrayList<>();
            for (int i = 0; i < products.length(); i++) {
                catalog.add(new ProductDetails(products.getJSONObject(i)));
            }
            return catalog;
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("catalog.json cannot be read: " + e.getMessage(), e);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The person in front of the billing sheet. */
    interface Player {
        void answer(BillingFlowParams params, PurchasesUpdatedListener listener);
    }

    /** Closes the sheet without paying. */
    static final class CancellingPlayer implements Player {
        @Override
        public void answer(BillingFlowParams params, PurchasesUpdatedListener listener) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED,
                    "The player closed the billing sheet"), null);
        }
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }
}
