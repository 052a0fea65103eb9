// Stand-in for Google Play Billing (3.x API), which no registry here serves; see PlayStore.
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams {
  private final List<String> mSkus;

  private SkuDetailsParams(List<String> skus) {
    mSkus = skus;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public List<String> getSkusList() {
    return mSkus;
  }

  public static final class Builder {
    private List<String> mSkus;

    public Builder setSkusList(List<String> skus) {
      mSkus = skus;
      return this;
    }

    /** Only in-app products are sold here. */
    public Builder setType(String type) {
      return this;
    }

    public SkuDetailsParams build() {
      return new SkuDetailsParams(mSkus);
    }
  }
}
