// Stand-in for Google Play services sign-in, which no registry here serves.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * The sign-in screen's result names the account in the extras EXTRA_ID and EXTRA_EMAIL, with the
 * scopes granted in EXTRA_SCOPES; a result without EXTRA_ID signed no one in.
 */
public final class GoogleSignIn {
  public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
  public static final String EXTRA_ID = "id";
  public static final String EXTRA_EMAIL = "email";
  public static final String EXTRA_SCOPES = "scopes";
  /** The status code of a sign-in that the user cancelled. */
  public static final int SIGN_IN_CANCELLED = 12501;

  static GoogleSignInAccount sLastAccount;

  private GoogleSignIn() {}

  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    return new GoogleSignInClient(options);
  }

  public static GoogleSignInAccount getLastSignedInAccount(Context context) {
    return sLastAccount;
  }

  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    if (data == null || data.getStringExtra(EXTRA_ID) == null) {
      return Task.forException(new ApiException(SIGN_IN_CANCELLED, "no account was signed in"));
    }
    LinkedHashSet<Scope> scopes = new LinkedHashSet<>();
    ArrayList<String> granted = data.getStringArrayListExtra(EXTRA_SCOPES);
    for (String scope : granted == null ? new ArrayList<String>() : granted) {
      scopes.add(new Scope(scope));
    }
    sLastAccount = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_EMAIL), scopes);
    return Task.forResult(sLastAccount);
  }

  /** True only when the account holds every scope asked. */
  public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
    return account != null && account.mGrantedScopes.containsAll(Arrays.asList(scopes));
  }
}
