// Stand-in for Google Play services sign-in, which no registry here serves.
package com.google.android.gms.common.api;

public final class Scope {
  private final String mScopeUri;

  public Scope(String scopeUri) {
    mScopeUri = scopeUri;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Scope && ((Scope) o).mScopeUri.equals(mScopeUri);
  }

  @Override
  public int hashCode() {
    return mScopeUri.hashCode();
  }

  @Override
  public String toString() {
    return mScopeUri;
  }
}
