// Stand-in for the Facebook SDK, served only as AARs from a repository not reached here.
package com.facebook;

public class FacebookException extends RuntimeException {
  public FacebookException(String message) {
    super(message);
  }
}
