/*
 * Connects the game's generic payment interface to Google Play Billing, through a
 * GoogleBillingManager whose callbacks are turned into PaymentListener calls. SKU details must be
 * queried first, because purchase only launches a flow for an id whose SkuDetails are already
 * cached. Two busy flags stop overlapping purchase-order and SKU-detail queries. The SKU query
 * splits long lists into capped batches and sends them one after another, reporting the combined
 * results once the last batch returns.
 */
package com.dordevio.googleLibrary.payment;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dordevio.common.payment.PaymentBase;
import com.dordevio.common.payment.PaymentListener;
import com.dordevio.common.payment.SkuInfo;
import com.dordevio.common.util.GameConstant;
import com.dordevio.common.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PaymentGoogle implements PaymentBase {

    private static final String TAG = "PaymentGoogle";

    private Activity mActivity;
    private PaymentListener mListener;
    private GoogleBillingManager mBillingManager;
    /**
     * SKUs still waiting for a later batch, or null when the current batch is the last.
     */
    private List<String> m_toQuerySkuList;
    /**
     * Set by queryUnConsumeOrders and cleared only in onPurchasesUpdated or when the query call
     * throws.
     */
    private boolean m_isQueryingPurchaseOrder = false;
    private boolean m_isQueryingSkuDetails = false;
    /**
     * Cache keyed by SKU id, filled by querySkuDetails and read by purchase.
     */
    private Map<String, SkuDetails> m_skuDetails = new HashMap<>();
    /**
     * Parsed views of the cached details, returned by getSkuInfo and handed to
     * querySkuDetailComplete.
     */
    private Map<String, SkuInfo> m_skuInfos = new HashMap<>();

    @Override
    public void init(Activity activity, PaymentListener listener) {
        Logger.d(TAG, "init google payment");
        mActivity = activity;
        mListener = listener;

        mBillingManager = new GoogleBillingManager(activity, new GoogleBillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                Logger.d(TAG, "onBillingClientSetupFinished");
            }

            @Override
            public void onConsumeFinished(String token, BillingResult result) {
                Logger.d(TAG, "onConsumeFinished " + token + " " + result.getResponseCode());
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                // Clears the busy flag so queryUnConsumeOrders can run again once results arrive.
                m_isQueryingPurchaseOrder = false;
                for (Purchase purchase : purchases) {
                    Logger.d(TAG, "onPurchasesUpdated " + purchase.getOriginalJson());
                    AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                    // Without identifiers the listener gets a -1 failure and the method returns,
                    // so later purchases in the same list are not reported.
                    if (accountIdentifiers == null) {
                        mListener.paymentFail(-1, "account identifiers is null");
                        return;
                    } else {
                        // Passes the identifiers stored on the purchase so the listener can tie
                        // the order to an account and profile.
                        mListener.paymentSuccess(purchase.getSku(),
                                purchase.getOrderId(),
                                purchase.getOriginalJson(),
                                accountIdentifiers.getObfuscatedAccountId(),
                                accountIdentifiers.getObfuscatedProfileId());
                    }
                }
            }

            @Override
            public void onPurchaseFail(BillingResult result) {
                Logger.d(TAG, "onPurchaseFail");
                mListener.paymentFail(result.getResponseCode(), result.getDebugMessage());
            }

            @Override
            public void onPurchaseCancel() {
                Logger.d(TAG, "onPurchaseCancel");
                mListener.paymentCancel();
            }
        }, new GoogleBillingManager.ServiceConnectedListener() {
            @Override
            public void onServiceConnected(BillingResult billingResult) {
                Logger.d(TAG, "onServiceConnected " + billingResult.getResponseCode());
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false so the caller knows this handler did not use the activity result.
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy be called more than once without error.
        if (mBillingManager != null) {
            mBillingManager.destroy();
            mBillingManager = null;
        }
    }

    @Override
    public void purchase(String id, int accountId, long profileId) {
        Logger.d(TAG, "Launching purchase flow.");
        // Only ids returned by an earlier successful querySkuDetails can be bought; anything else
        // fails at once with code -1.
        if (!m_skuDetails.containsKey(id)) {
            Logger.e(TAG, "not have " + id + " sku details");
            mListener.paymentFail(-1, "not have sku details");
            return;
        }
        try {
            // Both ids are sent as decimal strings, e.g. accountId 42 becomes "42". An exception
            // here, including one from a destroyed manager, is reported as a -1 failure.
            mBillingManager.initiatePurchaseFlow(m_skuDetails.get(id), String.valueOf(accountId), String.valueOf(profileId));
        } catch (Exception e) {
            mListener.paymentFail(-1, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void consume(String token) {
        try {
            // Failures are only printed and the listener is not told; the result is logged in
            // onConsumeFinished.
            mBillingManager.consumeAsync(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryUnConsumeOrders() {
        // A second call while a query is pending is ignored rather than queued.
        if (m_isQueryingPurchaseOrder) {
            Logger.d(TAG, "Is querying un consume orders");
            return;
        }
        try {
            Logger.d(TAG, "Query purchase orders");
            m_isQueryingPurchaseOrder = true;
            mBillingManager.queryPurchases();
        } catch (Exception e) {
            m_isQueryingPurchaseOrder = false;
            e.printStackTrace();
        }
    }

    @Override
    public void querySkuDetails(List<String> skuList) {
        // Calls made during a pending query are dropped, including their SKU list.
        if (m_isQueryingSkuDetails) {
            Logger.d(TAG, "Is querying sku details");
            return;
        }
        // Null or empty input returns without calling querySkuDetailComplete.
        if (skuList == null || skuList.size() == 0) {
            Logger.d(TAG, "query sku list is invalid");
            return;
        }
        try {
            Logger.d(TAG, "Query sku details");
            m_isQueryingSkuDetails = true;
            List<String> queryList = null;
            // Query at most 15 skus per request; the rest are queried after this batch returns
            if (skuList.size() > GameConstant.Google_Query_Sku_Max) {
                // Both parts are copied because subList returns a view backed by the caller's
                // list.
                queryList = new ArrayList<String>(skuList.subList(0, GameConstant.Google_Query_Sku_Max));
                m_toQuerySkuList = new ArrayList<String>(skuList.subList(GameConstant.Google_Query_Sku_Max, skuList.size()));
            } else {
                queryList = skuList;
                m_toQuerySkuList = null;
            }
            // "inapp" asks for one-time products, not subscriptions.
            mBillingManager.querySkuDetailsAsync("inapp", queryList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    Logger.d(TAG, "Query sku detail finished.");
                    // On failure the remaining batches are dropped and the listener is never told
                    // the query finished.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                        Logger.d(TAG, "Failed to query sku detail: " + billingResult.getResponseCode());
                        m_isQueryingSkuDetails = false;
                        m_toQuerySkuList = null;
                    } else {
                        Logger.d(TAG, "Query sku detail was successful.");
                        Logger.d(TAG, skuDetailsList.toString());
                        for (SkuDetails details: skuDetailsList) {
                            // The first details stored for a SKU stay; later responses for it do
                            // not replace them.
                            if (!m_skuDetails.containsKey(details.getSku())) {
                                m_skuDetails.put(details.getSku(), details);
                                try {
                                    // If parsing fails, the SKU can still be bought but getSkuInfo
                                    // returns null for it.
                                    m_skuInfos.put(details.getSku(), new SkuInfo(details.getOriginalJson()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (m_toQuerySkuList != null && m_toQuerySkuList.size() > 0) {
                            // The next batch is a query of its own, which the busy flag would refuse.
                            m_isQueryingSkuDetails = false;
                            // Each call sends one batch and stores the rest, so with 40 SKUs and a
                            // cap of 15 the requests cover 15, 15, then 10.
                            querySkuDetails(m_toQuerySkuList);
                        } else {
                            m_isQueryingSkuDetails = false;
                            m_toQuerySkuList = null;
                            Logger.d(TAG, "Query sku details all complete");
                            // The map holds every SKU gathered across all batches and earlier
                            // queries, not just this list.
                            mListener.querySkuDetailComplete(m_skuInfos);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Resetting here lets a later query start after the request itself throws.
            m_isQueryingSkuDetails = false;
            e.printStackTrace();
        }
    }

    @Override
    public SkuInfo getSkuInfo(String skuId) {
        // Unknown or unparsed SKUs give null.
        if (m_skuInfos.containsKey(skuId)) {
            return m_skuInfos.get(skuId);
        }
        return null;
    }
}
