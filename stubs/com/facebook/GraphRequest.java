// Stand-in for the Facebook SDK, served only as AARs from a repository not reached here.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Graph API's "me" request; it answers at once, on the caller's thread.
 */
public class GraphRequest {
  public interface GraphJSONObjectCallback {
    void onCompleted(JSONObject object, GraphResponse response);
  }

  private final AccessToken mAccessToken;
  private final GraphJSONObjectCallback mCallback;
  private Bundle mParameters = new Bundle();

  private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
    mAccessToken = accessToken;
    mCallback = callback;
  }

  public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
    return new GraphRequest(accessToken, callback);
  }

  public void setParameters(Bundle parameters) {
    mParameters = parameters;
  }

  /** Answers the fields asked for (only the id when none are) of the token's user. */
  public void executeAsync() {
    if (mAccessToken == null) {
      mCallback.onCompleted(null, new GraphResponse("An active access token is needed to query the current user."));
      return;
    }
    JSONObject answer = new JSONObject();
    try {
      for (String field : mParameters.getString("fields", "id").split(",")) {
        answer.putOpt(field.trim(), mAccessToken.mUser.opt(field.trim()));
      }
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    mCallback.onCompleted(answer, new GraphResponse(null));
  }
}
