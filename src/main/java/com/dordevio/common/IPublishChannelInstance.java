/*
 * Plugin contract that CommonActivity loads by reflection. It receives the activity in init and is
 * forwarded the lifecycle, activity-result, sign-in and OBB status calls.
 */
package com.dordevio.common;

import android.app.Activity;
import android.content.Intent;

import com.dordevio.common.defination.ObbStatus;
import com.dordevio.common.payment.PaymentBase;

public interface IPublishChannelInstance {
    ObbStatus getObbStatus();

    PaymentBase getPayment();

    void init(Activity activity);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onStop();

    void signIn();

    void silentSignIn();
}
