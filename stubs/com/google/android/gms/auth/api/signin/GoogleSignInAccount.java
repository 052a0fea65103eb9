// Stand-in for Google Play services sign-in, which no registry here serves.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public class GoogleSignInAccount {
  private final String mId;
  private final String mEmail;
  final Set<Scope> mGrantedScopes;

  GoogleSignInAccount(String id, String email, Set<Scope> grantedScopes) {
    mId = id;
    mEmail = email;
    mGrantedScopes = grantedScopes;
  }

  public String getId() {
    return mId;
  }

  public String getEmail() {
    return mEmail;
  }
}
