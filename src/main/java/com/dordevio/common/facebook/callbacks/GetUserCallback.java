/*
 * Adapts a Graph API JSON callback so that the handler given to the constructor receives a User
 * built from the response's id and email. Hand getCallback() to the request. When the response
 * object is null, the error is only logged.
 */
package com.dordevio.common.facebook.callbacks;

import com.dordevio.common.facebook.entities.User;
import com.dordevio.common.util.Logger;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * Turns the Graph API's answer to "me" into a User for the response handler.
 */
public class GetUserCallback {
    private static final String TAG = "GetUserCallback";

    public interface IGetUserResponse {
        void onCompleted(User user);
    }

    private final IGetUserResponse mGetUserResponse;
    private final GraphRequest.GraphJSONObjectCallback mCallback;

    public GetUserCallback(final IGetUserResponse getUserResponse) {
        mGetUserResponse = getUserResponse;
        mCallback = new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // The handler hears nothing when the request failed.
                if (object == null) {
                    Logger.e(TAG, "request user failed: " + response.getError());
                    return;
                }
                // optString returns an empty string for a missing field, so the User may hold an
                // empty id or email but never a null one.
                mGetUserResponse.onCompleted(new User(object.optString("id"), object.optString("email")));
            }
        };
    }

    public GraphRequest.GraphJSONObjectCallback getCallback() {
        return mCallback;
    }
}
