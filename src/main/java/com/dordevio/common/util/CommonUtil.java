/*
 * Static shortcut that asks the current CommonActivity to restart.
 */
package com.dordevio.common.util;

import com.dordevio.common.CommonActivity;

public class CommonUtil
{
    public static void Restart()
    {
        CommonActivity.getActivity().Restart();
    }
}
