package com.peltemex.lib_btts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Speaks texts through the Baidu TTS engine. This build carries no Baidu TTS engine, so nothing
 * can be spoken: each text is logged and its listener hears, on the main thread, that the
 * utterance is over, without a start (as the SDK ends an utterance it cannot synthesize).
 */
public class BaiduSpeech {

    private static final String TAG = "BaiduSpeech";
    private static BaiduSpeech instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BaiduSpeech() {
    }

    public static synchronized BaiduSpeech getInstance(Context context) {
        if (instance == null) {
            instance = new BaiduSpeech();
            Log.w(TAG, "no Baidu TTS engine in this build: texts are not spoken");
        }
        return instance;
    }

    public void playText(String text) {
        playText(text, null);
    }

    public void playText(final String text, final MessageListener listener) {
        Log.i(TAG, "not spoken (no engine): " + text);
        if (listener != null) {
            // Reported later, as an engine reports from its own thread, so a caller that waits for
            // the end right after this call is woken.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSpeechFinish(text);
                }
            });
        }
    }

    /**
     * Stops speaking; with no engine nothing is being spoken.
     */
    public void stop() {
    }
}
