package com.peltemex.driver.utils;

import android.content.Context;
import android.text.TextUtils;

import com.peltemex.driver.Configuration;

/**
 * The distribution channel sent as the "source" request parameter and as the first field of "p".
 * The build names its channel in Configuration.SOURCE.
 */
public class ChannelUtil {

    private static final String DEFAULT_CHANNEL = "AMarket";

    public static String getChannel(Context context) {
        String channel = Configuration.SOURCE;
        return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }
}
