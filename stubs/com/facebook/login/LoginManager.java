// Stand-in for the Facebook SDK, served only as AARs from a repository not reached here.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in through a sign-in screen started for a result. The screen's result names the user in
 * the extras EXTRA_USER_ID and EXTRA_EMAIL, or carries EXTRA_ERROR; a cancelled screen gives
 * RESULT_CANCELED.
 */
public class LoginManager {
  public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
  public static final String EXTRA_PERMISSIONS = "permissions";
  public static final String EXTRA_USER_ID = "id";
  public static final String EXTRA_EMAIL = "email";
  public static final String EXTRA_ERROR = "error";
  /** The request code of the sign-in screen. */
  public static final int REQUEST_CODE = 0xface;

  private static final LoginManager sInstance = new LoginManager();

  private LoginManager() {}

  public static LoginManager getInstance() {
    return sInstance;
  }

  public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
    callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
      @Override
      public void onActivityResult(int resultCode, Intent data) {
        onLoginResult(resultCode, data, callback);
      }
    });
  }

  public void logOut() {
    AccessToken.setCurrentAccessToken(null);
  }

  public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
    Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
    activity.startActivityForResult(intent, REQUEST_CODE);
  }

  private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
    if (resultCode == Activity.RESULT_CANCELED) {
      callback.onCancel();
    } else if (data != null && data.hasExtra(EXTRA_USER_ID)) {
      JSONObject user = new JSONObject();
      try {
        user.put("id", data.getStringExtra(EXTRA_USER_ID)).putOpt("email", data.getStringExtra(EXTRA_EMAIL));
      } catch (JSONException e) {
        throw new IllegalStateException(e);
      }
      AccessToken accessToken = new AccessToken(user);
      AccessToken.setCurrentAccessToken(accessToken);
      callback.onSuccess(new LoginResult(accessToken));
    } else {
      callback.onError(new FacebookException(data == null ? "The sign-in screen gave no result." : data.getStringExtra(EXTRA_ERROR)));
    }
  }
}
