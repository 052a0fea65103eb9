// Stand-in for Google Play Billing (3.x API), which no registry here serves; see PlayStore.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers at once, on the caller's thread, from the stand-in store.
 */
public class BillingClient {
  public static final class BillingResponseCode {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;
  }

  public static final class SkuType {
    public static final String INAPP = "inapp";
  }

  public static final class Builder {
    private final Context mContext;
    private PurchasesUpdatedListener mListener;

    private Builder(Context context) {
      mContext = context;
    }

    public Builder enablePendingPurchases() {
      return this;
    }

    public Builder setListener(PurchasesUpdatedListener listener) {
      mListener = listener;
      return this;
    }

    public BillingClient build() {
      return new BillingClient(mContext, mListener);
    }
  }

  private final Context mContext;
  private PurchasesUpdatedListener mListener;

  private BillingClient(Context context, PurchasesUpdatedListener listener) {
    mContext = context;
    mListener = listener;
  }

  public static Builder newBuilder(Context context) {
    return new Builder(context);
  }

  public void startConnection(BillingClientStateListener listener) {
    listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
  }

  /** After this, purchase flows report to no one. */
  public void endConnection() {
    mListener = null;
  }

  /**
   * Here the returned result is the purchase outcome itself, and the listener hears it before the
   * call returns, whereas Play returns only whether the flow launched and reports the purchase
   * later.
   */
  public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
    List<Purchase> purchases = new ArrayList<>();
    BillingResult result = PlayStore.purchase(mContext.getPackageName(), params, purchases);
    if (mListener != null) {
      mListener.onPurchasesUpdated(result, result.getResponseCode() == BillingResponseCode.OK ? purchases : null);
    }
    return result;
  }

  public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
    boolean owned = PlayStore.consume(params.getPurchaseToken());
    listener.onConsumeResponse(owned ? new BillingResult(BillingResponseCode.OK, "")
        : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user."),
        params.getPurchaseToken());
  }

  /**
   * skuType is ignored, so every owned purchase comes back, unlike Play, which filters by type.
   */
  public Purchase.PurchasesResult queryPurchases(String skuType) {
    return new Purchase.PurchasesResult(PlayStore.ownedPurchases());
  }

  public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
    listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""),
        PlayStore.skuDetails(params.getSkusList()));
  }
}
