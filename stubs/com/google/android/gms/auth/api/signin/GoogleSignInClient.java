// Stand-in for Google Play services sign-in, which no registry here serves.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public class GoogleSignInClient {
  private final GoogleSignInOptions mOptions;

  GoogleSignInClient(GoogleSignInOptions options) {
    mOptions = options;
  }

  /** The sign-in screen; it lists the scopes asked in GoogleSignIn.EXTRA_SCOPES. */
  public Intent getSignInIntent() {
    ArrayList<String> scopes = new ArrayList<>();
    for (Scope scope : mOptions.getScopeArray()) {
      scopes.add(scope.toString());
    }
    return new Intent(GoogleSignIn.ACTION_SIGN_IN).putStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES, scopes);
  }

  public void signOut() {
    GoogleSignIn.sLastAccount = null;
  }
}
