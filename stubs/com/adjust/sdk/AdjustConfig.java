// Stand-in for the Adjust SDK, served only as an AAR for Gradle; it reports to a server that this
// machine can't reach.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
  public static final String ENVIRONMENT_SANDBOX = "sandbox";
  public static final String ENVIRONMENT_PRODUCTION = "production";

  final String mAppToken;
  final String mEnvironment;

  public AdjustConfig(Context context, String appToken, String environment) {
    mAppToken = appToken;
    mEnvironment = environment;
  }
}
