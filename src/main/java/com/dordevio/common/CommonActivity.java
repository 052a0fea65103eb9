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

/**
 * Base activity hosting the Unity player. Subclasses name the publish-channel class, which
 * onCreate creates by reflection.
 */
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
        // Holds the most recently created instance. getActivity returns null until the first
        // onCreate runs.
        m_activity = this;
        UnityToAndroid.Init(this);
        Facebook.init(this);
        AdjustUtil.trackEvent("ppc9bi");
        try {
            // If the class is missing, not accessible or cannot be instantiated, the error is only
            // printed. mPublishChannelInstance then stays null, and every channel call below is
            // skipped.
            this.mPublishChannelInstance = (IPublishChannelInstance) Class.forName(getPublishChannelInstanceClassName()).newInstance();
            this.mPublishChannelInstance.init(this);
            // Payment is set up only after the channel's init returns, because it needs that
            // channel's payment object.
            PaymentUtil.CreatePay(this.mPublishChannelInstance.getPayment(), this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (InstantiationException e3) {
            e3.printStackTrace();
        }
        Logger.i(TAG, "Common Activity create finish.");
    }

    @Override
    protected void onStop() {
        IPublishChannelInstance iPublishChannelInstance = this.mPublishChannelInstance;
        if (iPublishChannelInstance != null) {
            iPublishChannelInstance.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        PaymentUtil.OnDestroy();
        IPublishChannelInstance iPublishChannelInstance = this.mPublishChannelInstance;
        if (iPublishChannelInstance != null) {
            iPublishChannelInstance.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Paired with login in onResume, so each pause/resume cycle reports one logout and one
        // login.
        EventTrack.logout();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTrack.login();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // The result goes first to the channel, then to payment. Whichever returns true consumes
        // it, so Facebook and super see only results that neither of them claimed.
        IPublishChannelInstance iPublishChannelInstance = this.mPublishChannelInstance;
        if (iPublishChannelInstance != null && iPublishChannelInstance.onActivityResult(i, i2, intent)) {
            return;
        }
        if (PaymentUtil.OnActivityResult(i, i2, intent)) {
            return;
        }
        Facebook.onActivityResult(i, i2, intent);
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KEYCODE_BACK
        if (i == 4) {
            // Unity is told about the back key, but the event still reaches super.
            AndroidToUnity.SendMessageToUnity("Exit", "");
        }
        return super.onKeyDown(i, keyEvent);
    }

    public void publishChannelSignIn() {
        Logger.d(TAG, "publishChannelSignIn");
        IPublishChannelInstance iPublishChannelInstance = this.mPublishChannelInstance;
        if (iPublishChannelInstance != null) {
            iPublishChannelInstance.signIn();
        }
    }

    public void publishChannelSilentSignIn() {
        Logger.d(TAG, "publishChannelSilentSignIn");
        IPublishChannelInstance iPublishChannelInstance = this.mPublishChannelInstance;
        if (iPublishChannelInstance != null) {
            iPublishChannelInstance.silentSignIn();
        }
    }

    public ObbStatus getObbStatus() {
        IPublishChannelInstance iPublishChannelInstance = this.mPublishChannelInstance;
        if (iPublishChannelInstance != null) {
            return iPublishChannelInstance.getObbStatus();
        }
        // With no channel instance, Done is reported so callers do not wait on an expansion
        // download.
        return ObbStatus.Done;
    }

    public void Restart() {
        // Relaunches with the same intent in a cleared task. The process then exits, so static
        // state such as m_activity starts fresh.
        Intent intent = getIntent();
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        intent.setFlags(268468224);
        finish();
        startActivity(intent);
        System.exit(0);
    }

    public abstract String getPublishChannel();

    public abstract String getPublishChannelInstanceClassName();
}
