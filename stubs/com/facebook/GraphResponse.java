// Stand-in for the Facebook SDK, served only as AARs from a repository not reached here.
package com.facebook;

public class GraphResponse {
  private final String mError;

  GraphResponse(String error) {
    mError = error;
  }

  /** Null when the request succeeded. */
  public String getError() {
    return mError;
  }
}
