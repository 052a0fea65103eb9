/*
 * Wraps one Play BillingClient per instance. The constructor builds the client with pending
 * purchases enabled and this object as its purchase listener, then starts connecting. Every setup
 * result goes to connectedListener, and only an OK result is followed by
 * onBillingClientSetupFinished. A purchase begun in initiatePurchaseFlow comes back later through
 * onPurchasesUpdated, which sorts it into success, cancel or failure for the updates listener.
 * queryPurchases reports owned items through that same success path. destroy ends the connection.
 */
package com.dordevio.googleLibrary.payment;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dordevio.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the Play BillingClient: connects on construction and turns its answers into the
 * listeners' calls.
 */
public class GoogleBillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "GoogleBillingManager";

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, BillingResult result);

        void onPurchasesUpdated(List<Purchase> purchases);

        void onPurchaseFail(BillingResult result);

        void onPurchaseCancel();
    }

    public interface ServiceConnectedListener {
        void onServiceConnected(BillingResult billingResult);
    }

    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final BillingClient mBillingClient;

    public GoogleBillingManager(Activity activity, BillingUpdatesListener updatesListener,
                                final ServiceConnectedListener connectedListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // setListener(this) sends every purchase result from launchBillingFlow to
        // onPurchasesUpdated below.
        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The connected listener hears every result, failures included, before the updates
                // listener is told of a successful setup.
                connectedListener.onServiceConnected(billingResult);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged. Neither listener is told of the loss.
                Logger.w(TAG, "billing service disconnected");
            }
        });
    }

    public void initiatePurchaseFlow(SkuDetails skuDetails, String accountId, String profileId) {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(accountId)
                .setObfuscatedProfileId(profileId)
                .build();
        mBillingClient.launchBillingFlow(mActivity, params);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        // An OK result with a null list falls through to onPurchaseFail, which then carries the OK
        // result.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            mBillingUpdatesListener.onPurchaseCancel();
        } else {
            mBillingUpdatesListener.onPurchaseFail(billingResult);
        }
    }

    public void consumeAsync(String token) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(token).build();
        mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Passes on the token the service returns, together with the result, whether or
                // not the consume succeeded.
                mBillingUpdatesListener.onConsumeFinished(purchaseToken, billingResult);
            }
        });
    }

    /**
     * Hands the owned in-app purchases to onPurchasesUpdated, an empty list when the query failed.
     */
    public void queryPurchases() {
        // Synchronous: the query runs on the caller's thread.
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = result.getPurchasesList();
        // Uses the same onPurchasesUpdated as a fresh purchase, so the listener cannot tell owned
        // items from new buys.
        mBillingUpdatesListener.onPurchasesUpdated(purchases == null ? new ArrayList<Purchase>() : purchases);
    }

    public void querySkuDetailsAsync(String itemType, List<String> skuList, SkuDetailsResponseListener listener) {
        // itemType is a BillingClient.SkuType value. The answer goes straight to listener, not
        // through the updates listener.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build();
        mBillingClient.querySkuDetailsAsync(params, listener);
    }

    public void destroy() {
        // After this the client cannot be used again, so a new manager is needed to reconnect.
        mBillingClient.endConnection();
    }
}
