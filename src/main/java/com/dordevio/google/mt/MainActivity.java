/*
 * Supplies the shared activity base with this build's publish channel name and channel-instance
 * class name.
 */
package com.dordevio.google.mt;

import com.dordevio.common.CommonActivity;

public class MainActivity extends CommonActivity {
    @Override
    public String getPublishChannel() {
        return BuildConfig.PUBLISH_CHANNEL;
    }

    @Override
    public String getPublishChannelInstanceClassName() {
        return BuildConfig.PUBLISH_CHANNEL_INSTANCE_CLASS_NAME;
    }
}
