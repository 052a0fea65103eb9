// Stand-in for Google Play Billing (3.x API), which no registry here serves; see PlayStore.
package com.android.billingclient.api;

public final class BillingResult {
  private final int mResponseCode;
  private final String mDebugMessage;

  BillingResult(int responseCode, String debugMessage) {
    mResponseCode = responseCode;
    mDebugMessage = debugMessage;
  }

  public int getResponseCode() {
    return mResponseCode;
  }

  public String getDebugMessage() {
    return mDebugMessage;
  }
}
