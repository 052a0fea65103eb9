// Stand-in for Google Play Billing (3.x API), which no registry here serves; see PlayStore.
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
  private final String mOriginalJson;
  private final JSONObject mParsedJson;

  /**
   * Unlike the Play Billing class, whose constructor also takes the purchase signature, this stub
   * takes only the JSON and keeps no signature.
   */
  public Purchase(String originalJson) throws JSONException {
    mOriginalJson = originalJson;
    mParsedJson = new JSONObject(originalJson);
  }

  public String getSku() {
    return mParsedJson.optString("productId");
  }

  public String getOrderId() {
    return mParsedJson.optString("orderId");
  }

  public String getOriginalJson() {
    return mOriginalJson;
  }

  /** Null when the flow gave neither obfuscated id. */
  public AccountIdentifiers getAccountIdentifiers() {
    String accountId = mParsedJson.optString("obfuscatedAccountId", null);
    String profileId = mParsedJson.optString("obfuscatedProfileId", null);
    if (accountId == null && profileId == null) {
      return null;
    }
    return new AccountIdentifiers(accountId, profileId);
  }

  public static class PurchasesResult {
    private final List<Purchase> mPurchases;

    PurchasesResult(List<Purchase> purchases) {
      mPurchases = purchases;
    }

    public List<Purchase> getPurchasesList() {
      return mPurchases;
    }
  }
}
