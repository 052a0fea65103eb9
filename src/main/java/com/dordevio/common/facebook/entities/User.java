package com.dordevio.common.facebook.entities;

/**
 * The signed-in Facebook user, as the Graph API's "me" answers it.
 */
public class User {
    private final String mId;
    private final String mEmail;

    public User(String id, String email) {
        mId = id;
        mEmail = email;
    }

    public String getId() {
        return mId;
    }

    public String getEmail() {
        return mEmail;
    }
}
