// Stand-in for Google Play services sign-in, which no registry here serves.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
  /** The message starts with the status code. */
  public ApiException(int statusCode, String message) {
    super(statusCode + ": " + message);
  }
}
