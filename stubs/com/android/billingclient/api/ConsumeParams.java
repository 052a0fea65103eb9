// Stand-in for Google Play Billing (3.x API), which no registry here serves; see PlayStore.
package com.android.billingclient.api;

public final class ConsumeParams {
  private final String mPurchaseToken;

  private ConsumeParams(String purchaseToken) {
    mPurchaseToken = purchaseToken;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public String getPurchaseToken() {
    return mPurchaseToken;
  }

  public static final class Builder {
    private String mPurchaseToken;

    public Builder setPurchaseToken(String purchaseToken) {
      mPurchaseToken = purchaseToken;
      return this;
    }

    public ConsumeParams build() {
      return new ConsumeParams(mPurchaseToken);
    }
  }
}
