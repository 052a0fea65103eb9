/*
 * Google Play implementation of the publish-channel hooks: account sign-in through Google Sign-In,
 * payment through a lazily created PaymentGoogle, and expansion-file handling delegated to
 * ObbUtil. init must run first, because it stores the activity that signIn and silentSignIn use.
 * Each sign-in outcome reaches Unity as an OnPublishChannelSignIn message. The payload is a JSON
 * object on success and an empty string on any failure. onStop and onDestroy only forward to
 * ObbUtil.
 */
package com.dordevio.googleLibrary;

import android.app.Activity;
import android.content.Intent;

import com.dordevio.common.IPublishChannelInstance;
import com.dordevio.common.defination.ObbStatus;
import com.dordevio.common.payment.PaymentBase;
import com.dordevio.common.util.AndroidToUnity;
import com.dordevio.common.util.Logger;
import com.dordevio.googleLibrary.obb.ObbUtil;
import com.dordevio.googleLibrary.payment.PaymentGoogle;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleInstance implements IPublishChannelInstance {
  private static final String TAG = "GoogleActivity";
  private Activity mActivity;
  /**
   * Request code that lets onActivityResult recognize the sign-in activity's result; it must
   * differ from any other request code the activity uses.
   */
  private static final int RC_SIGN_IN = 9001;
  private PaymentBase mPaymentBase;

  @Override
  public void init(Activity activity) {
    Logger.d(TAG, "Init Google Instance");
    mActivity = activity;
    ObbUtil.Init(activity);
  }

  @Override
  public void onStop() {
    ObbUtil.OnStop();
  }

  @Override
  public void onDestroy() {
    ObbUtil.OnDestroy();
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // Returns true only for the sign-in code, telling the caller the result was handled. getResult
    // throws ApiException when sign-in failed or was cancelled, and that sends the failure message
    // instead.
    if (requestCode == RC_SIGN_IN) {
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
      try {
        Logger.d(TAG, "sign in success");
        onConnected(task.getResult(ApiException.class));
      } catch (ApiException exception) {
        onDisconnected(exception.getMessage());
      }
      return true;
    }
    return false;
  }

  @Override
  public void signIn() {
    GoogleSignInOptions signInOptions =
        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build();
    GoogleSignInClient client = GoogleSignIn.getClient(mActivity, signInOptions);
    // Signing out first clears the default account so the chooser is shown again instead of
    // reusing the last account.
    client.signOut();
    Intent intent = client.getSignInIntent();
    mActivity.startActivityForResult(intent, RC_SIGN_IN);
  }

  @Override
  public void silentSignIn() {
    Logger.d(TAG, "silentSignIn");
    // The check needs the scopes of DEFAULT_GAMES_SIGN_IN, which are not the options signIn
    // builds. With no previous account, getLastSignedInAccount gives null, hasPermissions returns
    // false, and the failure message is sent.
    GoogleSignInOptions signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
    GoogleSignInAccount lastAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
    if (GoogleSignIn.hasPermissions(lastAccount, signInOptions.getScopeArray())) {
      Logger.d(TAG, "use last signed in account");
      onConnected(lastAccount);
    } else {
      onDisconnected("has not signed in");
    }
  }

  @Override
  public PaymentBase getPayment() {
    // Created on first call and then reused for every later call.
    if (mPaymentBase == null) {
      mPaymentBase = new PaymentGoogle();
    }
    return mPaymentBase;
  }

  @Override
  public ObbStatus getObbStatus() {
    return ObbUtil.getObbStatus();
  }

  private boolean isSignIn() {
    return GoogleSignIn.getLastSignedInAccount(mActivity) != null;
  }

  /**
   * Called when we are connected to the Google Play services.
   */
  private void onConnected(GoogleSignInAccount account) {
    // A null account is reported the same way as a failed sign-in.
    if (account == null) {
      onDisconnected("google sign in account is null");
    } else {
      // Payload is {"id":<account id>,"m":<email>}. JSONObject.put with a null value removes the
      // key, so "m" is absent when no email is available.
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("id", account.getId());
        jsonObject.put("m", account.getEmail());
      } catch (JSONException e) {
        e.printStackTrace();
      }

      Logger.d(
          TAG,
          "onConnected: connected to Google APIs " + account.getId() + " " + account.getEmail());

      AndroidToUnity.SendMessageToUnity("OnPublishChannelSignIn", jsonObject.toString());
    }
  }

  private void onDisconnected(String message) {
    Logger.d(TAG, "onDisconnected");
    if (message != null) {
      Logger.e(TAG, message);
    }
    // Failure always sends an empty string, so Unity tells the outcomes apart by empty versus
    // non-empty payload.
    AndroidToUnity.SendMessageToUnity("OnPublishChannelSignIn", "");
  }
}
