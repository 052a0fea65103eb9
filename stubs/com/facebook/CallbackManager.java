// Stand-in for the Facebook SDK, served only as AARs from a repository not reached here.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes an activity result to the SDK part that asked for it by its request code.
 */
public class CallbackManager {
  public interface Callback {
    void onActivityResult(int resultCode, Intent data);
  }

  private final Map<Integer, Callback> mCallbacks = new HashMap<>();

  private CallbackManager() {}

  public void registerCallback(int requestCode, Callback callback) {
    mCallbacks.put(requestCode, callback);
  }

  /** False for a request code that no part of the SDK asked for. */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    Callback callback = mCallbacks.get(requestCode);
    if (callback == null) {
      return false;
    }
    callback.onActivityResult(resultCode, data);
    return true;
  }

  public static class Factory {
    public static CallbackManager create() {
      return new CallbackManager();
    }
  }
}
