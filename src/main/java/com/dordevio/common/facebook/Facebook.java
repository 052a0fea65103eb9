/*
 * Static helper that runs Facebook login and reports the outcome to Unity. init stores a weak
 * reference to the activity, creates the callback manager and registers the login callback. login
 * then requests public_profile and email, and onActivityResult passes results to the callback
 * manager, which fires that callback. On success, a user request sends the id and email to Unity
 * as JSON under OnFacebookSignIn. Cancel or error sends OnFacebookSignInFail. init must run before
 * login or onActivityResult.
 */
package com.dordevio.common.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dordevio.common.facebook.callbacks.GetUserCallback;
import com.dordevio.common.facebook.entities.User;
import com.dordevio.common.facebook.requests.UserRequest;
import com.dordevio.common.util.AndroidToUnity;
import com.dordevio.common.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {
    private static final String TAG = "Facebook";
    private static WeakReference<Activity> mActivity;
    private static CallbackManager mCallbackManager;

    public static void init(Activity activity) {
        // A weak reference stops this static field from keeping the activity alive after it is
        // destroyed.
        mActivity = new WeakReference<>(activity);
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.d(TAG, "login facebook success");
                requestUser();
            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "login facebook cancel");
                AndroidToUnity.SendMessageToUnity("OnFacebookSignInFail", "cancel");
            }

            @Override
            public void onError(FacebookException facebookException) {
                Logger.e(TAG, facebookException);
                AndroidToUnity.SendMessageToUnity("OnFacebookSignInFail", facebookException.getMessage());
            }
        });
    }

    public static void login() {
        // Clearing any existing session first makes each call a fresh login rather than a reuse of
        // the previous token.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(mActivity.get(), Arrays.asList("public_profile", "email"));
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private static void requestUser() {
        UserRequest.makeUserRequest(new GetUserCallback(new GetUserCallback.IGetUserResponse() {
            @Override
            public void onCompleted(User user) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", user.getId());
                    // The email is sent under the short key "m"; Unity reads the payload with
                    // these keys.
                    jsonObject.put("m", user.getEmail());
                } catch (JSONException e) {
                    // If a put fails, the partly filled object is still sent to Unity below.
                    e.printStackTrace();
                }
                Logger.d(TAG, "request user complete " + user.getId());
                AndroidToUnity.SendMessageToUnity("OnFacebookSignIn", jsonObject.toString());
            }
        }).getCallback());
    }
}
