/*
 * Turns the iFlytek speech synthesizer callbacks into order events: when speech starts or
 * finishes, it posts an OrderBaseEvent on the default EventBus, tagged with the order id held in
 * this listener. Only the begin and completion callbacks do anything; paused, resumed, progress
 * and generic events are ignored. An empty or null order id suppresses both posts, so such speech
 * only logs its completion.
 */
package com.peltemex.driver.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.peltemex.driver.push.event.OrderBaseEvent;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

import de.greenrobot.event.EventBus;

/**
 * 简化SynthesizerListener实现
 */
public class SimpleSynthesizerListener implements SynthesizerListener {

    /**
     * Public and also changed through the synchronized setter; the callbacks read the field
     * directly when they fire.
     */
    public String orderId;

    public SimpleSynthesizerListener(String orderId) {
        this.orderId = orderId;
    }

    public synchronized String getOrderId() {
        return orderId;
    }

    public synchronized void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onSpeakBegin() {
        // Subscribers receive TYPE_START_PLAYING_ORDER when speech begins and TYPE_STOP_PLAYING_ORDER
        // when it completes. Both carry this orderId.
        if (!TextUtils.isEmpty(orderId)) {
            OrderBaseEvent event = new OrderBaseEvent(orderId, OrderBaseEvent.TYPE_START_PLAYING_ORDER);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    public void onBufferProgress(int i, int i1, int i2, String s) {

    }

    @Override
    public void onSpeakProgress(int i, int i1, int i2) {

    }

    @Override
    public void onCompleted(SpeechError speechError) {
        // The stop event is posted after logging either success or the error text, so subscribers
        // see the stop even when speechError is set.
        if (speechError == null) {
            LogUtil.d("SimpleSynthesizerListener", "播放完成");
        } else if (speechError != null) {
            LogUtil.d("SimpleSynthesizerListener", speechError.getPlainDescription(true));
        }
        if (!TextUtils.isEmpty(orderId)) {
            OrderBaseEvent event = new OrderBaseEvent(orderId, OrderBaseEvent.TYPE_STOP_PLAYING_ORDER);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }


}
