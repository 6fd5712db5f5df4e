package com.peltemex.lib_btts;

import android.content.Context;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Speaks texts through the Baidu TTS engine. This build carries no Baidu TTS engine, so nothing
 * can be spoken: each text is logged and its listener hears, on the engine's thread, that the
 * utterance started and, once an engine would have spoken it, that it is over.
 */
public class BaiduSpeech {

    private static final String TAG = "BaiduSpeech";
    private static BaiduSpeech instance;
    /** About how long the engine takes to speak one character. */
    private static final long MS_PER_CHAR = 100;

    /** The engine's own thread, which tells when a text has been spoken. */
    private final Timer engine = new Timer(TAG, true);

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
            // Reported from the engine's own thread, as the engine reports: the start at once, the
            // end once the text would have been spoken, so a caller that waits for it is woken.
            engine.schedule(new TimerTask() {
                @Override
                public void run() {
                    listener.onSpeechStart(text);
                }
            }, 0);
            engine.schedule(new TimerTask() {
                @Override
                public void run() {
                    listener.onSpeechFinish(text);
                }
            }, text.length() * MS_PER_CHAR);
        }
    }

    /**
     * Stops speaking; with no engine nothing is heard, and the text's end is reported as planned.
     */
    public void stop() {
    }
}
