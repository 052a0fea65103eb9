/*
 * Hosts the Unity player view and wires the platform services when it is created. It records
 * itself as the shared activity, starts the Unity bridge and Facebook login, and logs an Adjust
 * event. It then loads a channel-specific IPublishChannelInstance from the class name a subclass
 * returns and gives its payment object to PaymentUtil. Lifecycle and activity-result callbacks are
 * forwarded to that instance, PaymentUtil, EventTrack and Facebook. Sign-in and OBB status calls
 * delegate to the instance, and fall back to doing nothing or reporting Done when it failed to
 * load.
 */
package com.dordevio.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dordevio.common.defination.ObbStatus;
import com.dordevio.common.facebook.Facebook;
import com.dordevio.common.library.AdjustUtil;
import com.dordevio.common.library.EventTrack;
import com.dordevio.common.util.AndroidToUnity;
import com.dordevio.common.util.Logger;
import com.dordevio.common.util.PaymentUtil;
import com.dordevio.common.util.UnityToAndroid;
import com.dordevio.mt.UnityPlayerActivity;

public abstract class CommonActivity extends UnityPlayerActivity {
    private static final String TAG = "CommonActivity";
    private static CommonActivity m_activity;
    private IPublishChannelInstance mPublishChannelInstance;

    public static CommonActivity getActivity() {
        return m_activity;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(this.mUnityPlayer.getView());
        // Set after super.onCreate, so getActivity returns null before the first onCreate and the
        // most recently created activity afterwards.
        m_activity = this;
        UnityToAndroid.Init(this);
        Facebook.init(this);
        AdjustUtil.trackEvent("ppc9bi");
        try {
            // The named class needs an accessible no-argument constructor. If loading fails, the
            // exception is printed and the field stays null, so every later channel call is
            // skipped.
            this.mPublishChannelInstance = (IPublishChannelInstance) Class.forName(getPublishChannelInstanceClassName()).newInstance();
            this.mPublishChannelInstance.init(this);
            // init must run before getPayment, because the channel may build its payment object
            // during init.
            PaymentUtil.CreatePay(this.mPublishChannelInstance.getPayment(), this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "Common Activity create finish.");
    }

    @Override
    protected void onStop() {
        if (this.mPublishChannelInstance != null) {
            this.mPublishChannelInstance.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        PaymentUtil.OnDestroy();
        if (this.mPublishChannelInstance != null) {
            this.mPublishChannelInstance.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Paired with the login in onResume, so the tracked session covers only the time the
        // activity is in the foreground.
        EventTrack.logout();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTrack.login();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each handler returns true to claim the result. The chain stops at the first claim,
        // trying the channel, then payment, then Facebook.
        if (this.mPublishChannelInstance != null && this.mPublishChannelInstance.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (PaymentUtil.OnActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // Facebook always receives unclaimed results, and super still runs after it.
        Facebook.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Unity is told about the back press, but the event still goes on to super, so the
            // default handling also happens.
            AndroidToUnity.SendMessageToUnity("Exit", "");
        }
        return super.onKeyDown(keyCode, event);
    }

    public void publishChannelSignIn() {
        Logger.d(TAG, "publishChannelSignIn");
        if (this.mPublishChannelInstance != null) {
            this.mPublishChannelInstance.signIn();
        }
    }

    public void publishChannelSilentSignIn() {
        Logger.d(TAG, "publishChannelSilentSignIn");
        if (this.mPublishChannelInstance != null) {
            this.mPublishChannelInstance.silentSignIn();
        }
    }

    public ObbStatus getObbStatus() {
        if (this.mPublishChannelInstance != null) {
            return this.mPublishChannelInstance.getObbStatus();
        }
        // With no channel instance, OBB handling is reported as finished (status 4, zero sizes).
        return ObbStatus.Done;
    }

    public void Restart() {
        Intent intent = getIntent();
        // NEW_TASK with CLEAR_TASK replaces the whole task with a fresh copy of the launching
        // intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
        // Ends the process after the relaunch is requested, discarding static state such as
        // m_activity and the Facebook callback manager.
        System.exit(0);
    }

    public abstract String getPublishChannel();

    /**
     * Must return the fully qualified name of a class that implements IPublishChannelInstance.
     */
    public abstract String getPublishChannelInstanceClassName();
}
