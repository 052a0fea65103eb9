// Stand-in for Google Play Billing (3.x API), which no registry here serves; see PlayStore.
package com.android.billingclient.api;

public final class BillingFlowParams {
  final SkuDetails mSkuDetails;
  final String mAccountId;
  final String mProfileId;

  private BillingFlowParams(Builder builder) {
    mSkuDetails = builder.mSkuDetails;
    mAccountId = builder.mAccountId;
    mProfileId = builder.mProfileId;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private SkuDetails mSkuDetails;
    private String mAccountId;
    private String mProfileId;

    public Builder setSkuDetails(SkuDetails skuDetails) {
      mSkuDetails = skuDetails;
      return this;
    }

    public Builder setObfuscatedAccountId(String accountId) {
      mAccountId = accountId;
      return this;
    }

    public Builder setObfuscatedProfileId(String profileId) {
      mProfileId = profileId;
      return this;
    }

    /**
     * Builds even with no SkuDetails set, unlike Play's builder, which throws.
     */
    public BillingFlowParams build() {
      return new BillingFlowParams(this);
    }
  }
}
