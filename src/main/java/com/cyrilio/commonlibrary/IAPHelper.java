/*
 * Wraps a BillingClient for in-app items. The constructor starts the connection; once setup
 * succeeds, the SKU details for skuList are fetched and passed to the listener as a map keyed by
 * SKU. getPurchasedItems queries owned purchases, and if called before setup finishes it defers
 * itself until then. Completed purchases reach the listener through onPurchasesUpdated. The
 * connected and purchasesAsked flags carry this state between callers and the billing callbacks,
 * and a response other than OK never reaches the listener.
 */
package com.cyrilio.commonlibrary;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.HashMap;
import java.util.List;

/**
 * Connects to the billing service, hands the SKU details of skuList, the owned in-app purchases
 * and each completed purchase to the listener, and launches the billing flow.
 */
public class IAPHelper implements PurchasesUpdatedListener {
    private final AppCompatActivity activity;
    private final IAPHelperListener listener;
    private final List<String> skuList;
    private final BillingClient billingClient;
    /**
     * False until setup reports OK, and false again after a disconnect; while false,
     * getPurchasedItems only records the request.
     */
    private boolean connected;
    /**
     * Set when purchases were asked for before the connection was ready, and cleared when the
     * query actually runs.
     */
    private boolean purchasesAsked;

    public IAPHelper(AppCompatActivity activity, IAPHelperListener listener, List<String> skuList) {
        this.activity = activity;
        this.listener = listener;
        this.skuList = skuList;
        // The billing library requires enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any code other than OK leaves connected false, so no SKU query runs and a
                // deferred purchase request stays pending.
                connected = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                if (connected) {
                    querySkuDetails();
                    // A purchase query asked for before the connection was ready runs now.
                    if (purchasesAsked) {
                        getPurchasedItems();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    private void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            // An error or a null list skips the listener entirely.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();
                for (SkuDetails skuDetails : skuDetailsList) {
                    // Keyed by SKU id, so callers look details up with the same strings passed in
                    // skuList; SKUs the store did not return are absent.
                    skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                }
                listener.onSkuListResponse(skuDetailsMap);
            }
        });
    }

    public void getPurchasedItems() {
        if (!connected) {
            purchasesAsked = true;
            return;
        }
        purchasesAsked = false;
        // queryPurchases returns synchronously, and only an OK result is passed on.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            listener.onPurchasehistoryResponse(result.getPurchasesList());
        }
    }

    public void launchBillingFLow(SkuDetails skuDetails) {
        // A null skuDetails is ignored, so the flow starts only once details exist.
        if (skuDetails != null) {
            billingClient.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed purchase, or a null list, notifies no one.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                listener.onPurchaseCompleted(purchase);
            }
        }
    }

    public void endConnection() {
        billingClient.endConnection();
    }
}
