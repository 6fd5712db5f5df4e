package com.peltemex.lib_btts;

/**
 * Hears how an utterance given to BaiduSpeech.playText goes: it started, and it is over (spoken,
 * or ended without being spoken). Both are called on the engine's thread; subclasses override
 * what they need.
 */
public class MessageListener {

    public void onSpeechStart(String text) {
    }

    public void onSpeechFinish(String text) {
    }
}
