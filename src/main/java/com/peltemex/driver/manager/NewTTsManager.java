/*
 * Queues text and speaks it through a speech synthesizer on a single worker thread. playText
 * appends and putTtsModelAtHead prepends to a blocking deque, then startPlayWork lazily creates
 * the synthesizer and one worker. The synthesizer's init listener applies the speech parameters.
 * The worker takes each item, waits while the synthesizer is speaking, and plays the item under
 * the instance lock. stopSpeaking shuts the worker down, destroys the synthesizer and clears the
 * queue, so the next enqueue rebuilds both; init and synthesis failures are posted to the server
 * as record events.
 */
package com.peltemex.driver.manager;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.models.RecordEvent;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class NewTTsManager implements SynthesizerListener {
    public static final String TAG = TtsManager.class.getSimpleName();
    private int mStreamType = AudioManager.STREAM_MUSIC;
    /**
     * Created by the first enqueue call; stopSpeaking empties it but keeps the object.
     */
    private LinkedBlockingDeque<String> mTtsModelQueue;
    /**
     * Null means no worker is running. startPlayWork creates one and stopSpeaking shuts it down
     * and nulls it, so the next enqueue starts a fresh worker.
     */
    private ExecutorService mSingleExecutor = null;
    private SpeechSynthesizer mSpeechSynthesizer;
    private Context mContext;
    public static NewTTsManager ttsManager;

    NewTTsManager(Context context) {
        mContext = context;
    }

    /**
     * The first context is kept; later context arguments are ignored.
     */
    public static NewTTsManager getInstance(Context context) {
        if (ttsManager == null) {
            ttsManager = new NewTTsManager(context);
        }
        return ttsManager;
    }


    /**
     * Empty or null text is dropped. Other text goes to the tail, behind items queued earlier, and
     * the worker is started if needed.
     */
    public void playText(String text) {
        LogUtil.d("playText.....");
        if (TextUtils.isEmpty(text)) return;
        LogUtil.d(TAG, "pushMsgEvent @@ TtsModel ## " + text);
        if (mTtsModelQueue == null) {
            mTtsModelQueue = new LinkedBlockingDeque<>();

            LogUtil.d(TAG, "pushMsgEvent2 @@ TtsModel ## " + text);
        }
        mTtsModelQueue.isEmpty();
        mTtsModelQueue.add(text);

        startPlayWork();
    }

    /**
     * shutdownNow interrupts the worker, whose take or sleep then throws and ends its loop. The
     * lock keeps this from running while the worker is inside its playNext block, and the nulled
     * synthesizer makes the worker stop at its next check.
     */
    public synchronized void stopSpeaking() {
        if (mSingleExecutor != null) {
            mSingleExecutor.shutdownNow();
            mSingleExecutor = null;
        }
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stopSpeaking();
            mSpeechSynthesizer.destroy();
            mSpeechSynthesizer = null;
        }
        if (mTtsModelQueue != null) {
            mTtsModelQueue.clear();
        }
    }

    @Override
    public void onSpeakBegin() {

    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    public void onSpeakProgress(int i, int i1, int i2) {

    }

    @Override
    public void onBufferProgress(int i, int i1, int i2, String s) {

    }

    /**
     * Called when an utterance ends. A non-null error's code is posted as a record event with the
     * driver id from the application's user info, and the reply is ignored.
     */
    @Override
    public void onCompleted(SpeechError speechError) {
        if (null != speechError) {
            LogUtil.d(" NewTTsManager", String.valueOf(speechError.getErrorCode()));
            Map params = new HashMap();
            params.put("data", JSONObject.toJSONString(new RecordEvent("", "DETAIL", "", String.valueOf(speechError.getErrorCode()), "" + HLApplication.getInstance().getUserInfoModel().getDriverId())));
            NetUtils.getInstance().post(CarAPI.RECORD_EVENT, params, null, new CommonCallback<CommonBean>() {
                @Override
                public void onSuccess(final CommonBean model) {

                }

                @Override
                public void onError(int code, Exception e, String msg) {

                }
            });
        }
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }

    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            LogUtil.d(TAG, "InitListener init() code = " + code);
            // A failed init is reported the same way as a synthesis error; success applies the
            // speech parameters.
            if (code != ErrorCode.SUCCESS) {
                LogUtil.e(TAG, "初始化失败,错误码：" + code);
                Map params = new HashMap();
                params.put("data", JSONObject.toJSONString(new RecordEvent("", "DETAIL", "", String.valueOf(code), "" + HLApplication.getInstance().getUserInfoModel().getDriverId())));
                NetUtils.getInstance().post(CarAPI.RECORD_EVENT, params, null, new CommonCallback<CommonBean>() {
                    @Override
                    public void onSuccess(final CommonBean model) {
                    }

                    @Override
                    public void onError(int code, Exception e, String msg) {

                    }
                });
            } else {
                if (code == ErrorCode.SUCCESS) {
                    try {
                        initSpeechSynthesizer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Any exception is printed and swallowed, including one from a synthesizer already nulled by
     * stopSpeaking. The stream type is sent as the integer text of mStreamType.
     */
    public void initSpeechSynthesizer() {
        try {
            mSpeechSynthesizer.setParameter(SpeechConstant.PARAMS, null);
            mSpeechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
            mSpeechSynthesizer.setParameter(SpeechConstant.SPEED, "65");  //设置合成语速
            mSpeechSynthesizer.setParameter(SpeechConstant.PITCH, "50");  //设置调节音调
            mSpeechSynthesizer.setParameter(SpeechConstant.VOLUME, "100");  //设置合成音量
            mSpeechSynthesizer.setParameter(SpeechConstant.STREAM_TYPE, String.valueOf(mStreamType));  //设置播放器音频流类型
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, so concurrent enqueues create one synthesizer and one worker; the parameters
     * are applied later by the init listener.
     */
    private synchronized void startPlayWork() {
        if (mSpeechSynthesizer == null) {
            mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
        }

        if (mSingleExecutor == null) {
            mSingleExecutor = Executors.newSingleThreadExecutor();
            mSingleExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        try {
                            // Blocks until an item is available.
                            String msgModel = mTtsModelQueue.take();
                            SpeechSynthesizer synthesizer = mSpeechSynthesizer;
                            // Polls once a second, so a queued item can start up to about a second
                            // after the previous one ends.
                            while (synthesizer != null && synthesizer.isSpeaking()) {
                                Thread.sleep(1 * 1000);
                            }
                            // Checking and playing under the instance lock keeps stopSpeaking from
                            // destroying the synthesizer in between. If stopSpeaking already ran,
                            // the worker exits and the taken item is dropped.
                            synchronized (NewTTsManager.this) {
                                if (Thread.currentThread().isInterrupted() || mSpeechSynthesizer == null) {
                                    break;
                                }
                                playNext(msgModel);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // Restoring the interrupt flag lets the loop condition end the worker.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            });
        }
    }

    /**
     * Passes this manager as the listener so onCompleted receives each result; it needs a non-null
     * synthesizer.
     */
    public void playNext(String msgModel) {
        mSpeechSynthesizer.startSpeaking(msgModel, this);
    }

    /**
     * putFirst on this unbounded deque does not block. Calling with A and then B plays B before A,
     * both after the current utterance.
     */
    public synchronized void putTtsModelAtHead(String headTtsModel) {

        if (TextUtils.isEmpty(headTtsModel)) return;
        LogUtil.d(TAG, "pushMsgEvent @@ TtsModel ## " + headTtsModel);
        if (mTtsModelQueue == null) {
            mTtsModelQueue = new LinkedBlockingDeque<>();
            LogUtil.d(TAG, "pushMsgEvent2 @@ TtsModel ## " + headTtsModel);
        }
        mTtsModelQueue.isEmpty();

        try {
            mTtsModelQueue.putFirst(headTtsModel);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        startPlayWork();
    }

}
