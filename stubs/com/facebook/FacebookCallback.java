// Stand-in for the Facebook SDK, served only as AARs from a repository not reached here.
package com.facebook;

public interface FacebookCallback<RESULT> {
  void onSuccess(RESULT result);

  void onCancel();

  void onError(FacebookException error);
}
