/*
 * Wraps a single Play Billing BillingClient for in-app products. The listener given to the
 * constructor receives every purchase update: the first purchase of a successful update is
 * acknowledged if needed and then reported through onPurchased, and other results go to onError.
 * purchase, loadPurchasesHistory and loadSkuDetails each call startConnection and start their
 * query only in the setup callback. They report a failed setup or query through their own
 * listener's onError, and a dropped connection through onBillingServiceDisconnected. The listener
 * passed to purchase only hears about setup or launch failures, because the purchase outcome
 * arrives through the constructor's listener.
 */
package com.teldebex.prt.inapppurchase;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class BillingClientHelper {
    private static final String LOG_TAG = "BillingClientHelper";

    /**
     * Constant false, so every log call guarded by it is skipped.
     */
    private static final boolean NEED_LOGS = false;

    private final BillingClient mBillingClient;

    public BillingClientHelper(Context context, IPurchaseListener listener) {
        /*
          Listener to the updated responses from customer purchases.
         */
        mBillingClient = BillingClient.newBuilder(context)
                .setListener((billingResult, purchases) -> {
                    if (NEED_LOGS) Log.i(LOG_TAG, "BillingClient onPurchasesUpdated");
                    int responseCode = billingResult.getResponseCode();
                    // Any result other than OK with a non-empty list goes to onError. For example,
                    // OK with an empty or null list calls onError with the OK code itself.
                    if (responseCode == BillingClient.BillingResponseCode.OK
                            && purchases != null
                            && !purchases.isEmpty()) {

                        // Only the first purchase in the update is acknowledged and reported.
                        acknowledgePurchase(purchases.get(0), listener);
                    } else
                        listener.onError(responseCode);
                })
                .enablePendingPurchases()
                .build();
    }

    /*
       Acknowledges a completed purchase if that has not been done yet,
       then reports it to the listener.
    */
    private void acknowledgePurchase(@NonNull Purchase purchase, @NonNull IPurchaseListener listener) {
        if (NEED_LOGS) Log.i(LOG_TAG, "BillingClient acknowledgePurchase");

        // Purchases in any state other than PURCHASED, such as pending ones, produce no listener
        // call at all.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // onPurchased is called once the acknowledge call returns, whatever result code it
                // carries.
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, (billingResult) -> listener.onPurchased(purchase));
            } else {
                listener.onPurchased(purchase);
            }
        }
    }

    /*
      Launch purchases.
      1. Connect to the billing service
      2. Query the SkuDetails for the sku
      3. Create a BillingFlowParams object
      4. Launch the billing flow
    */
    public void purchase(@NonNull Activity activity, @NonNull String sku, @NonNull IPurchaseListener listener) {
        // This log call is not guarded by NEED_LOGS, so it always runs.
        Log.i(LOG_TAG, "BillingClient" + mBillingClient);
        // Each call starts its own connection. The SKU query and the billing flow only begin
        // inside the setup callback.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (NEED_LOGS) Log.i(LOG_TAG, "BillingClient onBillingSetupFinished");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add(sku);
                    SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();

                    if (NEED_LOGS) Log.i(LOG_TAG, "BillingClient querySkuDetailsAsync");
                    mBillingClient.querySkuDetailsAsync(params, (billingResult1, skuDetailsList) -> {
                        if (NEED_LOGS) Log.i(LOG_TAG, "BillingClient onSkuDetailsResponse");
                        // The flow is built from the first SkuDetails returned for the single
                        // requested sku.
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();
                        BillingResult responseCode = mBillingClient.launchBillingFlow(activity, billingFlowParams);
                        // Only a failed launch is reported here. A successful launch reports its
                        // result later through the constructor's purchases-updated listener.
                        if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            listener.onError(responseCode.getResponseCode());
                        }
                    });
                } else {
                    listener.onError(billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                listener.onBillingServiceDisconnected();
            }
        });
    }

    /**
     * Loads the INAPP purchase history. A non-OK result from setup or from the query is reported
     * through onError, and stops there.
     */
    public void loadPurchasesHistory(@NonNull IPurchasedItemsLoadListener listener) {
        if (NEED_LOGS) Log.i(LOG_TAG, "loadPurchasesHistory");
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (NEED_LOGS) Log.i(LOG_TAG, "onBillingSetupFinished");
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onError(billingResult.getResponseCode());
                    return;
                }

                mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, (purchasesBillingResult, purchasesHistoryRecordList) -> {
                    if (NEED_LOGS) Log.i(LOG_TAG, "onPurchaseHistoryResponse");
                    if (purchasesBillingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        listener.onError(purchasesBillingResult.getResponseCode());
                        return;
                    }
                    listener.onLoaded(purchasesHistoryRecordList);
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                listener.onBillingServiceDisconnected();
            }
        });
    }

    /**
     * Loads SkuDetails for all of the fixed product ids from getSkuList, with the same two-stage
     * error checks as loadPurchasesHistory.
     */
    public void loadSkuDetails(@NonNull ISkuDetailsLoadListener listener) {
        if (NEED_LOGS) Log.i(LOG_TAG, "loadSkuDetails");
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (NEED_LOGS) Log.i(LOG_TAG, "onBillingSetupFinished");
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onError(billingResult.getResponseCode());
                    return;
                }

                mBillingClient.querySkuDetailsAsync(createSkuDetailsParams(), (billingResult1, skuDetailsList) -> {
                    if (NEED_LOGS) Log.i(LOG_TAG, "onSkuDetailsResponse");

                    if (billingResult1.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        listener.onError(billingResult1.getResponseCode());
                        return;
                    }
                    listener.onLoaded(skuDetailsList);
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                listener.onBillingServiceDisconnected();
            }
        });
    }

    /**
     * Builds a new list of six INAPP product ids on each call, with the bundle id first.
     * createSkuDetailsParams uses it as the query list.
     */
    public List<String> getSkuList() {
        List<String> skuList = new ArrayList<>();
        skuList.add("com.runningrecordsllc.prt.android.programs.bundleallprogram");
        skuList.add("com.runningrecordsllc.prt.android.programs.1mileprogram");
        skuList.add("com.runningrecordsllc.prt.android.programs.5kprogram");
        skuList.add("com.runningrecordsllc.prt.android.programs.10kprogram");
        skuList.add("com.runningrecordsllc.prt.android.programs.halfmarathonprogram");
        skuList.add("com.runningrecordsllc.prt.android.programs.marathonprogram");
        return skuList;
    }

    private SkuDetailsParams createSkuDetailsParams() {
        List<String> skuList = getSkuList();
        return SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build();
    }

    /**
     * Starts a connection with a caller-supplied state listener, with no query of its own
     * afterwards.
     */
    public void connect(BillingClientStateListener listener) {
        if (NEED_LOGS) Log.i(LOG_TAG, "connect");
        mBillingClient.startConnection(listener);
    }

    /**
     * Error codes passed to onError are BillingClient.BillingResponseCode values taken from the
     * BillingResult.
     */
    public interface IPurchaseListener {
        void onBillingServiceDisconnected();

        void onError(int errorCode);

        void onPurchased(@NonNull Purchase purchase);
    }

    public interface IPurchasedItemsLoadListener {
        void onBillingServiceDisconnected();

        void onError(int errorCode);

        void onLoaded(@NonNull List<PurchaseHistoryRecord> purchasedList);
    }

    public interface ISkuDetailsLoadListener {
        void onBillingServiceDisconnected();

        void onError(int errorCode);

        void onLoaded(@NonNull List<SkuDetails> skuDetailsList);
    }
}
