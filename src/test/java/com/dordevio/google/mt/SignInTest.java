/*
 * Checks Google and Facebook sign-in as the game sees it. Each call starts a sign-in screen for a
 * result, the test answers that screen through Robolectric's shadow activity, and the outcome
 * reaches the game as a message. An account comes back as JSON with id and m, and a cancel as an
 * empty string or, for Facebook, the text cancel. Silent sign-in answers from the last account
 * without opening a screen, and only when that account holds the games scope.
 */
package com.dordevio.google.mt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dordevio.common.util.UnityToAndroid;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SignInTest extends AppHarness {
  /**
   * The scope that silent sign-in requires of the last account; an account with only profile and
   * email is refused.
   */
  private static final String GAMES = "https://www.googleapis.com/auth/games_lite";

  /** The sign-in screen that the app started answers, as Android hands its result back. */
  private ShadowActivity.IntentForResult answerScreen(int resultCode, Intent result) {
    // Removes the newest pending screen from the shadow's list, then feeds resultCode and result
    // back as the activity's result for that screen's intent.
    ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
    shadowOf(activity).receiveResult(screen.intent, resultCode, result);
    return screen;
  }

  /**
   * Builds a sign-in result that carries the account id, the email and the granted scopes under
   * GoogleSignIn's extra keys.
   */
  private static Intent googleAccount(String id, String email, String... scopes) {
    return new Intent().putExtra(GoogleSignIn.EXTRA_ID, id).putExtra(GoogleSignIn.EXTRA_EMAIL, email)
        .putStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES, new ArrayList<>(Arrays.asList(scopes)));
  }

  @Test
  public void googleSignInShowsTheScreenAndTellsTheAccount() throws Exception {
    start();
    UnityToAndroid.PublishChannelSignIn();
    ShadowActivity.IntentForResult screen = answerScreen(Activity.RESULT_OK, googleAccount("g1", "a@b.c", "profile", "email"));
    // The screen that was started must carry Google's sign-in action, which shows that
    // PublishChannelSignIn opened it.
    assertEquals(GoogleSignIn.ACTION_SIGN_IN, screen.intent.getAction());
    JSONObject account = new JSONObject(lastHeard("OnPublishChannelSignIn"));
    assertEquals("g1", account.getString("id"));
    assertEquals("a@b.c", account.getString("m"));

    UnityToAndroid.PublishChannelSignIn();
    answerScreen(Activity.RESULT_CANCELED, null);
    // A cancelled screen gives an empty OnPublishChannelSignIn message rather than no message.
    assertEquals("", lastHeard("OnPublishChannelSignIn"));
  }

  @Test
  public void silentSignInNeedsALastAccountWithTheGamesScope() throws Exception {
    start();
    UnityToAndroid.PublishChannelSilentSignIn();
    // With no earlier account, silent sign-in answers empty at once.
    assertEquals("", lastHeard("OnPublishChannelSignIn"));

    UnityToAndroid.PublishChannelSignIn();
    answerScreen(Activity.RESULT_OK, googleAccount("g1", "a@b.c", "profile", "email"));
    UnityToAndroid.PublishChannelSilentSignIn();
    // The last account lacks GAMES, so silent sign-in still answers empty.
    assertEquals("", lastHeard("OnPublishChannelSignIn"));

    UnityToAndroid.PublishChannelSignIn();
    answerScreen(Activity.RESULT_OK, googleAccount("g2", "d@e.f", "profile", GAMES));
    UnityToAndroid.PublishChannelSilentSignIn();
    // Five messages: the two empty silent answers, the g1 and g2 screen sign-ins, and the silent
    // sign-in as g2.
    assertEquals(5, heard("OnPublishChannelSignIn").size());
    assertEquals("g2", new JSONObject(lastHeard("OnPublishChannelSignIn")).getString("id"));
    // No screen is left pending, so the last silent sign-in opened none.
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
  }

  @Test
  public void facebookSignInTellsTheUserOrWhyNot() throws Exception {
    start();
    UnityToAndroid.FacebookSignIn();
    ShadowActivity.IntentForResult screen = answerScreen(Activity.RESULT_OK,
        new Intent().putExtra(LoginManager.EXTRA_USER_ID, "f1").putExtra(LoginManager.EXTRA_EMAIL, "f@b.c"));
    // Facebook's screen carries LoginManager's login action.
    assertEquals(LoginManager.ACTION_LOGIN, screen.intent.getAction());
    JSONObject user = new JSONObject(lastHeard("OnFacebookSignIn"));
    assertEquals("f1", user.getString("id"));
    assertEquals("f@b.c", user.getString("m"));

    UnityToAndroid.FacebookSignIn();
    answerScreen(Activity.RESULT_CANCELED, null);
    UnityToAndroid.FacebookSignIn();
    answerScreen(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "no network"));
    // A cancel is reported as the text cancel and an error extra as its own text, both on
    // OnFacebookSignInFail, even though the error came with RESULT_OK.
    assertEquals(Arrays.asList("cancel", "no network"), heard("OnFacebookSignInFail"));
    // Only the first, successful login reached OnFacebookSignIn.
    assertEquals(1, heard("OnFacebookSignIn").size());
  }

  @Test
  public void eachResultReachesOnlyTheOneThatAskedForIt() throws Exception {
    start();
    UnityToAndroid.FacebookSignIn();
    UnityToAndroid.PublishChannelSignIn();
    // Robolectric hands the screens back newest first.
    ShadowActivity.IntentForResult google = shadowOf(activity).getNextStartedActivityForResult();
    ShadowActivity.IntentForResult facebook = shadowOf(activity).getNextStartedActivityForResult();
    shadowOf(activity).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
    // Answering Google's screen gives only Google's empty message, and Facebook, still pending,
    // hears nothing.
    assertEquals(Arrays.asList(""), heard("OnPublishChannelSignIn"));
    assertTrue(heard("OnFacebookSignInFail").isEmpty());

    shadowOf(activity).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
    assertEquals(Arrays.asList("cancel"), heard("OnFacebookSignInFail"));
    // Facebook's cancel goes only to Facebook, and Google's list keeps its single message.
    assertEquals(1, heard("OnPublishChannelSignIn").size());
  }
}
