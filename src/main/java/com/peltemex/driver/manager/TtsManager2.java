/*
 * Plays queued prompts one at a time using an iFlytek SpeechSynthesizer that is created when first
 * needed and destroyed by stopTTS. Puts append or prepend a TtsModel, raise the volume when the
 * deque is empty, and start one worker thread. The worker takes each model, polls every second
 * while the engine is still speaking, then either calls the ringtone helper and waits on its
 * monitor or calls playNext. playNext speaks the text and always notifies that monitor in its
 * finally block. Because stopTTS nulls the engine, the next initTTS or playNext builds and
 * configures a new one.
 */
package com.peltemex.driver.manager;

import android.content.Context;
import android.media.AudioManager;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.models.RecordEvent;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.SimpleSynthesizerListener;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 讯飞TTS播放语音管理类
 *
 */
public class TtsManager2 {

	public static final String TAG = TtsManager2.class.getSimpleName();

	private static TtsManager2 _INSTANCE = null;



	private TtsManager2()
	{
		initCurrentStreamVolume();
	}
	public static final TtsManager2 getInstantce()
	{
		if(_INSTANCE == null)
		{
			synchronized (TtsManager2.class)
			{
				if(_INSTANCE == null)
				{
					_INSTANCE = new TtsManager2();
				}
			}
		}
		return _INSTANCE;
	}

	/**
	 * Null until initTTS runs and again after stopTTS destroys it. Every worker check and speak
	 * call depends on that null state.
	 */
	private SpeechSynthesizer mTts;
	private RingtoneManager mRingtoneManager;
	private LinkedBlockingDeque<TtsModel> mTtsModelQueue;
	private ExecutorService mSingleExecutor = null;

	/**
	 * One listener reused across utterances, with its order id reset per model.
	 */
	private SimpleSynthesizerListener mTtsListener= null;

	private int mStreamType = AudioManager.STREAM_MUSIC;

	private volatile boolean mRestoredVolume = false;
	private AudioManager mAudioManager;
	private int mOriginalStreamVolume;

	/**
	 * Parameters and the max-volume step are set whenever mTts is null; the ringtone manager is
	 * created only once.
	 */
	private synchronized void initTTS() {
		// The method is synchronized on the manager, so concurrent callers create only one
		// synthesizer.
		if (mTts == null) {
			// 使用SpeechSynthesizer 合成=== 初始化
			mTts = SpeechSynthesizer.createSynthesizer(
					HLApplication.getInstance(), mTtsInitListener);
			// 设置参数
			setTTSParam();
			if (mRingtoneManager == null) mRingtoneManager = new RingtoneManager(HLApplication.getInstance());
		}

	}

	/**
	 * Synchronized so only one executor and loop are created until stopPlayWork clears
	 * mSingleExecutor.
	 */
	private synchronized void startPlayWork() {
		initTTS();
		if (mSingleExecutor == null) {
			mSingleExecutor = Executors.newSingleThreadExecutor();
			mSingleExecutor.submit(new Runnable() {
				@Override
				public void run() {

					while (!Thread.currentThread().isInterrupted()) {
						try {

							TtsModel ttsModel = mTtsModelQueue.take();
							// Holds the next model until the engine is silent, so it does not cut
							// off the current utterance. An interrupt during sleep ends the loop
							// through the catch.
							while (mTts != null && mTts.isSpeaking()) {
								Thread.sleep(1000);
							}
							if (ttsModel.isPlayNotification()) {
								// The only notify in this class is in playNext's finally block, so
								// this wait lasts until playNext runs on another thread or the
								// executor is shut down.
								synchronized (mRingtoneManager) {
									// 是否播放提示音
									if (ttsModel.isPlayNotification()) {
										mRingtoneManager.getRingtone(true);
										mRingtoneManager.wait();
									}
								}
							} else {
								if ("抢单失败".equals(ttsModel.getContent())) {
									LogUtil.d(TAG, "startPlayWork()@@ startPlayWork()4 ##");
									mRingtoneManager.getRingtone(false);
								} else {
									// Runs without waiting; its finally notifyAll finds no waiter
									// here, and the isSpeaking poll paces the next model.
									playNext(ttsModel);
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							// Restores the interrupt flag so the loop condition exits after
							// shutdownNow.
							Thread.currentThread().interrupt();
						}
					}
				}
			});
		}
	}

	/**
	 * The 抢单失败 text is not spoken. Otherwise, when readEnableSound returns false, the engine is
	 * recreated if stopTTS destroyed it, the volume is set to HomeActivity.mCurrVolume, and the
	 * text is spoken. When it returns true, the engine is stopped and destroyed.
	 */
	public void playNext(TtsModel ttsModel) {
		LogUtil.d(TAG, "ttsModel ### = " + ttsModel);
		try {
			// 判断开关状态
			if ("抢单失败".equals(ttsModel.getContent())){

			}else {
				if (!SettingsPrefHelper.readEnableSound()) {
					LogUtil.d(TAG, "ttsModel @@@@ = " + ttsModel);
					initTTS();
					mAudioManager.setStreamVolume(mStreamType, HomeActivity.mCurrVolume, 0);
					startSpeaking(ttsModel);
				} else {
					stopTTS();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including exceptions, so a worker waiting on the monitor is
			// always released by this call.
			synchronized (mRingtoneManager) {
				mRingtoneManager.notifyAll();
			}
		}
	}

	private void startSpeaking(TtsModel ttsModel) {
		if(mTtsListener==null){
			mTtsListener= new SimpleSynthesizerListener(ttsModel.getOrderId());
		}else{
			mTtsListener.setOrderId(ttsModel.getOrderId());
		}
		// A non-zero code means the synthesizer rejected the request; it is only logged, and the
		// worker continues.
		int code = mTts.startSpeaking(ttsModel.getContent(), mTtsListener);
		if (code != 0) {
			LogUtil.e(TAG, "语音合成失败,错误码: " + code);
		}
		LogUtil.e(TAG, " code : " + code);
	}

	/**
	 * Destroying the engine and setting it to null forces initTTS to build a new one on the next
	 * use. Exceptions from the engine are swallowed.
	 */
	public void stopTTS() {
		try {
			if (mTts != null) {
				mTts.stopSpeaking();
				// 退出时释放连接
				mTts.destroy();
				mTts = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases the engine, interrupts the worker and drops pending models. The next put then
	 * starts both the engine and the worker again.
	 */
	public synchronized void stopPlayWork() {

		stopTTS();
		if (mSingleExecutor != null) {
			mSingleExecutor.shutdownNow();
			mSingleExecutor = null;
		}
		if (mTtsModelQueue != null) {
			mTtsModelQueue.clear();
		}
	}

	/**
	 * The volume is raised only when the deque is empty at that moment. For example, a model put
	 * while two others are still queued leaves the volume unchanged.
	 */
	public synchronized void putTtsModel(TtsModel ttsModel) {
		if (ttsModel == null) {
			return;
		}
		LogUtil.d(TAG, "pushMsgEvent @@ TtsModel ## " + ttsModel);
		if (mTtsModelQueue == null) {
			mTtsModelQueue = new LinkedBlockingDeque<TtsModel>();
			LogUtil.d(TAG, "pushMsgEvent2 @@ TtsModel ## " + ttsModel);
		}
		if(mTtsModelQueue.isEmpty()){
			setStreamMaxVolume(true);
			LogUtil.d(TAG, "pushMsgEvent3 @@ TtsModel ## " + ttsModel);
		}
		mTtsModelQueue.add(ttsModel);
		startPlayWork();
	}

	/**
	 * Same empty-deque volume rule as putTtsModel, but the model goes to the front so the worker
	 * takes it next.
	 */
	public synchronized void putTtsModelAtHead(TtsModel ttsModel){
		if (ttsModel == null){
			return;
		}
		LogUtil.d(TAG, "pushMsgEvent @@ TtsModel ## " + ttsModel);
		if (mTtsModelQueue == null) {
			mTtsModelQueue = new LinkedBlockingDeque<TtsModel>();
		}
		if(mTtsModelQueue.isEmpty()){
			setStreamMaxVolume(true);
		}
		try {
			mTtsModelQueue.putFirst(ttsModel);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		startPlayWork();
	}

	/**
	 * Immutable prompt. The two-argument order constructor always requests a notification, and the
	 * content constructor uses an empty order id.
	 */
	public static class TtsModel {
		private final boolean playNotification;
		private final String orderId;
		private final String content;

		public TtsModel(String orderId, String content) {
			super();
			this.orderId = orderId;
			this.content = content;
			playNotification = true;
		}

		public TtsModel(String content, boolean playNotification) {
			super();
			this.orderId = "";
			this.content = content;
			this.playNotification = playNotification;
		}

		public String getOrderId() {
			return orderId;
		}

		public String getContent() {
			return content;
		}

		public boolean isPlayNotification() {
			return playNotification;
		}

		@Override
		public String toString() {
			return "TtsModel [playNotification=" + playNotification
					+ ", orderId=" + orderId + ", content=" + content + "]";
		}

	}

	private void setTTSParam() {
		if (mTts != null) {
			try {
				// Passing null for PARAMS clears earlier parameters before the values below are
				// applied.
				mTts.setParameter(SpeechConstant.PARAMS, null);
				// 设置合成
				mTts.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
				// 设置语速，范围0~100
				mTts.setParameter(SpeechConstant.SPEED, "65");
				// 设置音调，范围0~100
				mTts.setParameter(SpeechConstant.PITCH, "50");
				// 设置音量，范围0~100
				mTts.setParameter(SpeechConstant.VOLUME, "100");
				// 设置播放器音频流类型  播放大声音
				mTts.setParameter(SpeechConstant.STREAM_TYPE,
						String.valueOf(mStreamType));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs even when the engine is null, so the volume step happens regardless.
		setStreamMaxVolume(true);
	}

	/**
	 * Captures the stream volume before any restore. Unlike initTTS, it does not create the
	 * ringtone manager.
	 */
	private void initCurrentStreamVolume() {
		if(!mRestoredVolume){
			initAudioManager();
			mOriginalStreamVolume = mAudioManager.getStreamVolume(mStreamType);
		}

		LogUtil.e(TAG, "mOriginalStreamVolume : "+mOriginalStreamVolume+" @ mRestoredVolume = "+mRestoredVolume);

	}

	/**
	 *
	 * @param force 忽略mRestoredVolume状态，强制执行
	 */
	public void setStreamMaxVolume(boolean force) {
		LogUtil.e(TAG, "setStreamMaxVolume mOriginalStreamVolume : "+mOriginalStreamVolume+" @ mRestoredVolume = "+mRestoredVolume);
		// force skips the restored-flag check. The maximum is applied only if readMaxVoice is
		// true, and the flag is cleared either way.
		if(!mRestoredVolume||force){
			initAudioManager();
			if (SettingsPrefHelper.readMaxVoice()) {
				mAudioManager.setStreamVolume(mStreamType, mAudioManager.getStreamMaxVolume(mStreamType), 0);
			}
			mRestoredVolume = false;
		}
	}

	/**
	 * Resets the stream to HomeActivity.mCurrVolume once, and stays a no-op until
	 * setStreamMaxVolume clears the flag.
	 */
	public void  restoreStreamVolume() {
		if(!mRestoredVolume){
			initAudioManager();
				mAudioManager.setStreamVolume(mStreamType, HomeActivity.mCurrVolume, 0);
			mRestoredVolume = true;
		}
		LogUtil.e(TAG, "mOriginalStreamVolume : "+HomeActivity.mCurrVolume+" @ mRestoredVolume = "+HomeActivity.mCurrVolume);

	}

	private void initAudioManager() {
		if(mAudioManager==null){
		mAudioManager = (AudioManager) HLApplication.getInstance().getSystemService(
					Context.AUDIO_SERVICE);
		}
	}

	/**
	 * On a non-success init code from createSynthesizer, posts a RecordEvent with the code and
	 * driver id to the record-event endpoint, ignoring the response.
	 */
	private InitListener mTtsInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			LogUtil.d(TAG, "InitListener init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				LogUtil.e(TAG, "初始化失败,错误码：" + code);
				Map<String, String> params = new HashMap<>();
				RecordEvent recordEvent = new RecordEvent("", "DETAIL", "", String.valueOf(code),
						HLApplication.getInstance().getUserInfoModel().getDriverId() + "");
				String json = JSONObject.toJSONString(recordEvent);
				params.put("data", json);
				NetUtils.getInstance().post(CarAPI.RECORD_EVENT, params, null, new CommonCallback<CommonBean>() {
					@Override
					public void onSuccess(CommonBean result) {

					}

					@Override
					public void onError(int requestCode, Exception exception, String reason) {

					}
				});

			}
		}
	};

}
