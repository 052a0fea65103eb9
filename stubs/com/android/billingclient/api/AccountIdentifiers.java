// Stand-in for Google Play Billing (3.x API), which no registry here serves; see PlayStore.
package com.android.billingclient.api;

public final class AccountIdentifiers {
  private final String mAccountId;
  private final String mProfileId;

  AccountIdentifiers(String accountId, String profileId) {
    mAccountId = accountId;
    mProfileId = profileId;
  }

  public String getObfuscatedAccountId() {
    return mAccountId;
  }

  public String getObfuscatedProfileId() {
    return mProfileId;
  }
}
