/*
 * Defines the single handle method that every push handler implements for one received message.
 */
package com.peltemex.driver.push.handle;

import android.content.Context;

import com.peltemex.driver.push.event.PushMsgEvent;

public abstract class PushHandle {

    public abstract void handle(Context context, PushMsgEvent msg);

}
