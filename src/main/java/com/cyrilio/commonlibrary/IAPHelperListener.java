/*
 * Callback contract for an in-app billing helper. It receives product details in a map keyed by
 * string, a single completed purchase, and the purchase history list.
 */
package com.cyrilio.commonlibrary;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.List;

public interface IAPHelperListener {
    void onSkuListResponse(HashMap<String, SkuDetails> skuDetailsMap);
    void onPurchaseCompleted(Purchase purchase);
    void onPurchasehistoryResponse(List<Purchase> purchasesList);
}
