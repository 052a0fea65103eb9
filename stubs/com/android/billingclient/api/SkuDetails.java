// Stand-in for Google Play Billing (3.x API), which no registry here serves; see PlayStore.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
  private final String mOriginalJson;
  private final JSONObject mParsedJson;

  public SkuDetails(String originalJson) throws JSONException {
    mOriginalJson = originalJson;
    mParsedJson = new JSONObject(originalJson);
  }

  public String getSku() {
    return mParsedJson.optString("productId");
  }

  public String getOriginalJson() {
    return mOriginalJson;
  }

  @Override
  public String toString() {
    return "SkuDetails: " + mOriginalJson;
  }
}
