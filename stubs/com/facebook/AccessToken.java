// Stand-in for the Facebook SDK, served only as AARs from a repository not reached here.
package com.facebook;

import org.json.JSONObject;

/**
 * The signed-in user's token; it carries the user's profile, which the stand-in's Graph API reads.
 */
public final class AccessToken {
  private static AccessToken sCurrent;
  final JSONObject mUser;

  public AccessToken(JSONObject user) {
    mUser = user;
  }

  public static AccessToken getCurrentAccessToken() {
    return sCurrent;
  }

  public static void setCurrentAccessToken(AccessToken accessToken) {
    sCurrent = accessToken;
  }
}
