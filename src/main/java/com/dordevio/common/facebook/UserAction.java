/*
 * Requests the current Facebook user through UserRequest, acting as its own response handler;
 * onCompleted ignores the returned user.
 */
package com.dordevio.common.facebook;

import com.dordevio.common.facebook.callbacks.GetUserCallback;
import com.dordevio.common.facebook.entities.User;
import com.dordevio.common.facebook.requests.UserRequest;

public class UserAction implements GetUserCallback.IGetUserResponse {
    public void request() {
        UserRequest.makeUserRequest(new GetUserCallback(this).getCallback());
    }

    @Override
    public void onCompleted(User user) {
    }
}
