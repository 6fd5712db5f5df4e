// Stand-in for iFlytek MSC's SpeechSynthesizer (com.iflytek.cloud). The speech engine is vendor
// code and not here: the stand-in accepts the text and reports, on the main thread, what a
// synthesis that speaks nothing reports (begin, buffered, progress to the end, completed with
// no error). Initialisation reports success the same way.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private volatile boolean mSpeaking;
    private int mSession;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    /** PARAMS with a null value clears every parameter, as in the SDK. */
    public boolean setParameter(String key, String value) {
        synchronized (mParams) {
            if (SpeechConstant.PARAMS.equals(key) && value == null) {
                mParams.clear();
            } else {
                mParams.put(key, value);
            }
        }
        return true;
    }

    public synchronized int startSpeaking(final String text, final SynthesizerListener listener) {
        final int session = ++mSession;
        mSpeaking = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSession) return;
                int length = text != null ? text.length() : 0;
                if (listener != null) {
                    listener.onSpeakBegin();
                    listener.onBufferProgress(100, 0, length, null);
                    listener.onSpeakProgress(100, 0, length);
                }
                mSpeaking = false;
                if (listener != null) {
                    listener.onCompleted(null);
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    /** Ends the current synthesis; its listener hears nothing more. */
    public synchronized void stopSpeaking() {
        mSession++;
        mSpeaking = false;
    }

    public boolean isSpeaking() {
        return mSpeaking;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
