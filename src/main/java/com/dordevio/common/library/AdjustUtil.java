/*
 * Starts the Adjust SDK for the application and passes each later activity resume and pause on to
 * it, so the SDK sees when the app is in the foreground. Plain events go straight to Adjust.
 * Revenue events always use one fixed event token and US dollars.
 */
package com.dordevio.common.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.dordevio.common.BuildConfig;

/**
 * Static wrapper over the Adjust SDK.
 */
public class AdjustUtil
{
    private static final String REVENUE_EVENT_TOKEN = "YOUR_ADJUST_REVENUE_EVENT_TOKEN";
    private static final String REVENUE_CURRENCY = "USD";

    /**
     * Starts Adjust in the sandbox when debug, else in production, and tells it of each activity
     * resume and pause.
     */
    public static void init(Application application, boolean debug)
    {
        String environment = debug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        // The app token comes from the build config, and onCreate runs before the callbacks are
        // registered, so the SDK is configured before the first forwarded resume.
        Adjust.onCreate(new AdjustConfig(application, BuildConfig.ADJUST_TOKEN, environment));
        // Only lifecycle events after this registration are reported, so an activity already
        // resumed when init runs sends no onResume here.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityResumed(Activity activity)
            {
                Adjust.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity)
            {
                Adjust.onPause();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {
            }

            @Override
            public void onActivityStarted(Activity activity)
            {
            }

            @Override
            public void onActivityStopped(Activity activity)
            {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState)
            {
            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
            }
        });
    }

    public static void trackEvent(String token)
    {
        Adjust.trackEvent(new AdjustEvent(token));
    }

    public static void trackRevenue(float total, String orderId)
    {
        // For example, a total of 4.99 with order id GPA.1 goes out as revenue 4.99 in USD
        // carrying that order id.
        AdjustEvent event = new AdjustEvent(REVENUE_EVENT_TOKEN);
        event.setRevenue(total, REVENUE_CURRENCY);
        event.setOrderId(orderId);
        Adjust.trackEvent(event);
    }
}
