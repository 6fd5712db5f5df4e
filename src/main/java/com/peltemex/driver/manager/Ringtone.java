/*
 * Plays one of two bundled sounds and hands control back to TtsManager when the sound ends, fails,
 * or cannot be set up. Instances come from RingtoneManager. The isSpeak flag chooses between the
 * msg_in and msg_failure raw resources. play stores the current TtsModel before building the
 * player, because every callback passes that field to TtsManager.playNext, and this keeps the
 * queue moving.
 */
package com.peltemex.driver.manager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.peltemex.driver.R;
import com.peltemex.driver.utils.LogUtil;

import java.io.IOException;

/**
 * A Ringtone contains a description of a sound effect.
 */
public class Ringtone {
    private static String TAG = Ringtone.class.getSimpleName();

    private Context mContext;
    private MediaPlayer mAudio;
    /**
     * Set to STREAM_MUSIC by both constructors and applied before prepare.
     */
    private int mStreamType = -1;
    private boolean isSpeak = false;
    private AudioManager mAudioManager;

    Ringtone(Context context) {
        mContext = context;
        mStreamType = AudioManager.STREAM_MUSIC;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        isSpeak = false;
    }

    Ringtone(Context context, boolean isSpeak) {
        this.isSpeak = isSpeak;
        mContext = context;
        mStreamType = AudioManager.STREAM_MUSIC;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }


    /**
     * Releases any old player and then builds and prepares a new one. Setup errors are caught here
     * rather than thrown, so callers see only a null mAudio.
     */
    private void openMediaPlayer() throws IOException {
        if (mAudio != null) {
            mAudio.release();
        }

        try {
            mAudio = new MediaPlayer();
            if (!isSpeak) { //提示音
                AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(R.raw.msg_in);
                mAudio.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else { // 语音
                AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(R.raw.msg_failure);
                mAudio.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            }
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            mAudio.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.d(TAG, " @@@ ");
                    if (!isSpeak) {
                        TtsManager.getInstantce().playNext(mTtsModel);
                    } else {
                        TtsManager.getInstantce().playNext(mTtsModel);
                    }
                    return true;
                }
            });
            mAudio.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.d(TAG, " @@@ ");
                    if (!isSpeak) {
                        TtsManager.getInstantce().playNext(mTtsModel);
                    } else {
                        TtsManager.getInstantce().playNext(mTtsModel);
                    }

                }
            });

            mAudio.setAudioStreamType(mStreamType);
            mAudio.prepare();
        } catch (Exception e) {//抓住异常继续运行 并且 语音播报下一条
            e.printStackTrace();
            LogUtil.d(TAG, " @@@ ");
            if (mAudio != null) {
                mAudio.release();
                mAudio = null;
            }
            TtsManager.getInstantce().playNext(mTtsModel);
        }
    }


    private TtsManager.TtsModel mTtsModel;

    public void play(TtsManager.TtsModel ttsModel) {
        // Must be set before openMediaPlayer, because its catch path and listeners read mTtsModel.
        mTtsModel = ttsModel;
        // A player that is already prepared is reused; a new one is built only after stop or on
        // first use.
        if (mAudio == null) {
            try {
                openMediaPlayer();
            } catch (Exception ex) {
                mAudio = null;
            }
        }

        // When setup failed, mAudio is null and nothing starts; playNext has already been called.
        if (mAudio != null) {
            mAudio.start();
        }
    }

    /**
     * Stops a playing ringtone.
     */
    public void stop() {
        if (mAudio != null) {
            // mAudio is set to null afterwards, so the next play builds a fresh player.
            mAudio.reset();
            mAudio.release();
            mAudio = null;
        }
    }

    /**
     * Whether this ringtone is currently playing.
     *
     * @return True if playing, false otherwise.
     */
    public boolean isPlaying() {
        return (mAudio != null && mAudio.isPlaying());
    }
}
