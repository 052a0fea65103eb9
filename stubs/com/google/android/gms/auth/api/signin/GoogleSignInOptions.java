// Stand-in for Google Play services sign-in, which no registry here serves.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {
  static final Scope SCOPE_PROFILE = new Scope("profile");
  static final Scope SCOPE_EMAIL = new Scope("email");
  static final Scope SCOPE_GAMES_LITE = new Scope("https://www.googleapis.com/auth/games_lite");

  /**
   * Holds only the profile scope, unlike Play services, whose default sign-in also asks for the
   * openid scope to get the account id.
   */
  public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(scopes(SCOPE_PROFILE));
  public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(scopes(SCOPE_GAMES_LITE));

  private final Set<Scope> mScopes;

  private GoogleSignInOptions(Set<Scope> scopes) {
    mScopes = scopes;
  }

  private static Set<Scope> scopes(Scope... scopes) {
    Set<Scope> set = new LinkedHashSet<>();
    for (Scope scope : scopes) {
      set.add(scope);
    }
    return set;
  }

  public Scope[] getScopeArray() {
    return mScopes.toArray(new Scope[0]);
  }

  public static final class Builder {
    private final Set<Scope> mScopes;

    public Builder(GoogleSignInOptions options) {
      mScopes = new LinkedHashSet<>(options.mScopes);
    }

    public Builder requestEmail() {
      mScopes.add(SCOPE_EMAIL);
      return this;
    }

    public GoogleSignInOptions build() {
      return new GoogleSignInOptions(mScopes);
    }
  }
}
