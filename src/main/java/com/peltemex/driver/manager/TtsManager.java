/*
 * Queues spoken prompts and plays them one at a time on a single background thread, using a
 * ringtone helper for notification sounds and a speech engine for text. putTtsModel and
 * putTtsModelAtHead create the deque when it is first needed and start the worker. The worker
 * takes each model and usually waits on the mRingtoneManager monitor until a speech-finish
 * callback, stopTTS or playNext wakes it. Speech start and end are broadcast over EventBus as
 * order events keyed by the order id. Each enqueue re-applies the max-volume setting, and
 * restoreStreamVolume puts back HomeActivity.mCurrVolume.
 */
package com.peltemex.driver.manager;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.models.RecordEvent;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.OrderBaseEvent;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.lib_btts.BaiduSpeech;
import com.peltemex.lib_btts.MessageListener;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 百度TTS播放语音管理类
 *
 */
public class TtsManager {

	public static final String TAG = TtsManager.class.getSimpleName();

	/**
	 * Created lazily by getInstantce with double-checked locking on the class object.
	 */
	private static TtsManager _INSTANCE = null;



	/**
	 * Creating mRingtoneManager here means it is non-null before the worker, stopTTS or any
	 * listener synchronizes on it.
	 */
	private TtsManager()
	{
		initCurrentStreamVolume();
	}
	public static final TtsManager getInstantce()
	{
		if(_INSTANCE == null)
		{
			synchronized (TtsManager.class)
			{
				if(_INSTANCE == null)
				{
					_INSTANCE = new TtsManager();
				}
			}
		}
		return _INSTANCE;
	}

	/**
	 * Plays notification sounds and also serves as the monitor the worker waits on and that finish
	 * and stop paths notify.
	 */
	private RingtoneManager mRingtoneManager;
	/**
	 * Unbounded, and null until the first put. The worker takes from the head, and
	 * putTtsModelAtHead pushes to the front so that model is played next.
	 */
	private LinkedBlockingDeque<TtsModel> mTtsModelQueue;
	/**
	 * Non-null while a worker is running. stopPlayWork resets it to null so the next put starts a
	 * fresh worker.
	 */
	private ExecutorService mSingleExecutor = null;

	private int mStreamType = AudioManager.STREAM_MUSIC;

	/**
	 * True after restoreStreamVolume and false after setStreamMaxVolume runs its body. It is
	 * volatile because it is read and written from different threads.
	 */
	private volatile boolean mRestoredVolume = false;
	private AudioManager mAudioManager;
	private int mOriginalStreamVolume;

	/**
	 * The order id of the model most recently handed to the speech listener, which stopTTS uses to
	 * post the stop event.
	 */
	private String mOrderId;

	/**
	 * Runs on every startPlayWork call, so each enqueue re-applies the max-volume setting, not
	 * just the first one.
	 */
	private void initTTS() {
		// 设置参数
		setTTSParam();
		if (mRingtoneManager == null) {
			mRingtoneManager = new RingtoneManager(HLApplication.getInstance());
		}
	}

	/**
	 * Synchronized on the manager so two concurrent puts cannot create two executors. Only the
	 * first call after a stop submits the loop.
	 */
	private synchronized void startPlayWork() {
		initTTS();
		if (mSingleExecutor == null) {
			mSingleExecutor = Executors.newSingleThreadExecutor();
			mSingleExecutor.submit(new Runnable() {
				@Override
				public void run() {

					// shutdownNow interrupts the blocked take or wait. The catch below restores
					// the interrupt flag, so this condition ends the loop.
					while (!Thread.currentThread().isInterrupted()) {
						try {

							// Blocks until a model is queued.
							TtsModel ttsModel = mTtsModelQueue.take();
							LogUtil.d("text : "+ttsModel.getContent()+"  orderId:   "+ttsModel.getOrderId());
							if (ttsModel.isPlayNotification()) {
								// The lock is held before play starts and released only by wait. A
								// callback on another thread therefore cannot notify before the
								// worker is waiting, so the wake-up is not lost.
								synchronized (mRingtoneManager) {
									// 是否播放提示音
									if (ttsModel.isPlayNotification()&&!TextUtils.isEmpty(ttsModel.getOrderId())) {
										mRingtoneManager.getRingtone(true).play(ttsModel);
										LogUtil.d("  wait : "+Thread.currentThread().getName());
										mRingtoneManager.wait();
									}else  if (ttsModel.isPlayImMessage()&&ttsModel.isPlayNotification()){
										mRingtoneManager.getRingtone(true).play(ttsModel);
										mRingtoneManager.wait();
									} else {
										// A notification model with neither an order id nor the IM
										// flag is spoken directly rather than ringing.
										playNext(ttsModel);
										mRingtoneManager.wait();
									}
								}
							} else {
								// The 抢单失败 text does not wait; other texts wait for their speech
								// to finish before the next model is taken.
								if ("抢单失败".equals(ttsModel.getContent())) {
									LogUtil.d(TAG, "startPlayWork()@@ startPlayWork()4 ##");
									mRingtoneManager.getRingtone(false)
											.play(ttsModel);
								} else {
									// Same lock-before-start reasoning as above, so the finish
									// callback's notifyAll arrives after the worker is waiting.
									synchronized (mRingtoneManager) {
										playNext(ttsModel);
										mRingtoneManager.wait();
									}
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							// Restores the flag cleared by the exception so the while condition
							// stops the loop.
							Thread.currentThread().interrupt();
						}
					}
				}
			});
		}
	}

	/**
	 * The 抢单失败 text only wakes the worker. Models with an order id are spoken unless
	 * readEnableSound returns true, in which case stopTTS runs instead. Models without an order id
	 * are always spoken. Unless max voice is on, the stream volume is set to
	 * HomeActivity.mCurrVolume before speaking.
	 */
	public void playNext(TtsModel ttsModel) {
		LogUtil.d(TAG, "ttsModel ### = " + ttsModel);
		try {
			if ("抢单失败".equals(ttsModel.getContent())){
				synchronized (mRingtoneManager) {
					mRingtoneManager.notifyAll();
				}
			}else {
				if (!TextUtils.isEmpty(ttsModel.getOrderId())) {
					if (!SettingsPrefHelper.readEnableSound()) {
						LogUtil.d(TAG, "ttsModel @@@@ = " + ttsModel);
						if (!SettingsPrefHelper.readMaxVoice()) {
							mAudioManager.setStreamVolume(mStreamType, HomeActivity.mCurrVolume, 0);
						}
						startSpeaking(ttsModel);
					} else {
						// stopTTS also notifies the monitor, which releases a worker waiting on
						// this model.
						stopTTS();
					}
				} else {
					if (!SettingsPrefHelper.readMaxVoice()) {
						mAudioManager.setStreamVolume(mStreamType, HomeActivity.mCurrVolume, 0);
					}
					startSpeaking(ttsModel);
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One listener is reused for every utterance, with its order id swapped per model.
	 */
	private MessageTtsListener messageListener;

	private void startSpeaking(TtsModel ttsModel) {
		if(messageListener==null) {
			messageListener = new MessageTtsListener(ttsModel.getOrderId());
		}else{
			messageListener.setOrderId(ttsModel.getOrderId());
		}
		BaiduSpeech.getInstance(HLApplication.getInstance()).playText(ttsModel.getContent(),messageListener);
	}

	/**
	 * Declared as an inner class so it can write the manager's mOrderId and lock the manager's
	 * mRingtoneManager.
	 */
	public class MessageTtsListener extends MessageListener{
		public String orderId="";
		public MessageTtsListener(String orderId){
			this.orderId = orderId;
			// Mirrored into the manager so stopTTS can post a stop event for the order currently
			// playing.
			mOrderId = orderId;
		}
		public synchronized String getOrderId() {
			return orderId;
		}
		public synchronized void setOrderId(String orderId) {
			this.orderId = orderId;
			mOrderId = orderId;
		}
		@Override
		public void onSpeechStart(String text) {
			super.onSpeechStart(text);
			LogUtil.d(" 播放开始回调  "+text+"  orderId : "+orderId);
			// Prompts without an order id post no events.
			if(!TextUtils.isEmpty(orderId)){
				// Posts TYPE_START_PLAYING_ORDER on start. onSpeechFinish and stopTTS post
				// TYPE_STOP_PLAYING_ORDER for the same order.
				EventBus.getDefault().post(new OrderBaseEvent(orderId, OrderBaseEvent.TYPE_START_PLAYING_ORDER));
			}
		}
		@Override
		public void onSpeechFinish(String text) {
			super.onSpeechFinish(text);
			LogUtil.d(" 播放结束回调  "+text+"  orderId : "+orderId);
			if(!TextUtils.isEmpty(orderId)){
				EventBus.getDefault().post(new OrderBaseEvent(orderId, OrderBaseEvent.TYPE_STOP_PLAYING_ORDER));
			}
			// Wakes the worker waiting on this utterance so it takes the next model.
			synchronized (mRingtoneManager) {
				LogUtil.d(" notify :  "+Thread.currentThread().getName()+"  orderId : "+orderId);
				mRingtoneManager.notifyAll();
			}
		}
	}



	/**
	 * 暂停播放
	 */
	public void stopTTS() {
		// Stops the engine, posts a stop event for the last order id, then wakes any waiting
		// worker.
		BaiduSpeech.getInstance(HLApplication.getInstance()).stop();
		if(!TextUtils.isEmpty(mOrderId)){
			EventBus.getDefault().post(new OrderBaseEvent(mOrderId, OrderBaseEvent.TYPE_STOP_PLAYING_ORDER));
		}
		synchronized (mRingtoneManager) {
			LogUtil.d("stopTTS notify :  "+Thread.currentThread().getName()+"  orderId : "+mOrderId);
			mRingtoneManager.notifyAll();
		}
	}

	/**
	 * Stops speech and wakes the worker, interrupts it through shutdownNow, then clears the deque
	 * so pending models are dropped and the next put starts empty.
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
	 * Null models are ignored. Others are appended to the tail, and the worker is started if none
	 * is running.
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
		mTtsModelQueue.add(ttsModel);
		startPlayWork();
	}

	/**
	 * putFirst on this unbounded deque does not block, so the catch handles only the declared
	 * exception.
	 */
	public synchronized void putTtsModelAtHead(TtsModel ttsModel){
		if (ttsModel == null){
			return;
		}
		LogUtil.d(TAG, "pushMsgEvent @@ TtsModel ## " + ttsModel);
		if (mTtsModelQueue == null) {
			mTtsModelQueue = new LinkedBlockingDeque<TtsModel>();
		}
		try {
			mTtsModelQueue.putFirst(ttsModel);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		startPlayWork();
	}

	/**
	 * Immutable except for playImMessage, which only the three-argument constructor sets.
	 */
	public static class TtsModel {
		private final boolean playNotification;
		private final String orderId;
		private final String content;
		private boolean playImMessage;

		/**
		 * Order prompts always request a notification, so the worker sends them through the
		 * ringtone path.
		 */
		public TtsModel(String orderId, String content) {
			super();
			this.orderId = orderId;
			this.content = content;
			playNotification = true;
		}

		/**
		 * An empty order id makes this an IM or plain prompt, and no order events are posted for
		 * it.
		 */
		public TtsModel(boolean playImMessage, boolean playNotification, String content) {
			super();
			this.orderId = "";
			this.content = content;
			this.playNotification = playNotification;
			this.playImMessage = playImMessage;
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

		public boolean isPlayImMessage() {
			return playImMessage;
		}

		@Override
		public String toString() {
			return "TtsModel [playNotification=" + playNotification
					+ ", orderId=" + orderId + ", content=" + content + "]";
		}

	}

	/**
	 * Only adjusts stream volume; force is true so a prior restore does not block it.
	 */
	private void setTTSParam() {
		setStreamMaxVolume(true);
	}

	/**
	 * Records the current stream volume unless a restore has already happened.
	 */
	private void initCurrentStreamVolume() {
		if(!mRestoredVolume){
			initAudioManager();
			mOriginalStreamVolume = mAudioManager.getStreamVolume(mStreamType);
		}
		if (mRingtoneManager == null) {
			mRingtoneManager = new RingtoneManager(HLApplication.getInstance());
		}
		LogUtil.e(TAG, "mOriginalStreamVolume : "+mOriginalStreamVolume+" @ mRestoredVolume = "+mRestoredVolume);

	}

	/**
	 *
	 * @param force 忽略mRestoredVolume状态，强制执行
	 */
	public void setStreamMaxVolume(boolean force) {
		LogUtil.e(TAG, "setStreamMaxVolume mOriginalStreamVolume : "+mOriginalStreamVolume+" @ mRestoredVolume = "+mRestoredVolume);
		// force bypasses the restored flag. The stream is raised to its maximum only when
		// readMaxVoice is true, yet the flag is cleared either way. For example, force=false right
		// after restoreStreamVolume finds the flag true and does nothing.
		if(!mRestoredVolume||force){
			initAudioManager();
			if (SettingsPrefHelper.readMaxVoice()) {
				LogUtil.d("  设置最大音量 ... ");
				mAudioManager.setStreamVolume(mStreamType, mAudioManager.getStreamMaxVolume(mStreamType), 0);
			}
			mRestoredVolume = false;
		}
	}

	/**
	 * Runs once until the next setStreamMaxVolume clears the flag, so repeated calls do not keep
	 * resetting the volume.
	 */
	public void  restoreStreamVolume() {
		if(!mRestoredVolume){
			initAudioManager();
				mAudioManager.setStreamVolume(mStreamType, HomeActivity.mCurrVolume, 0);
			mRestoredVolume = true;
		}
		LogUtil.e(TAG, "mOriginalStreamVolume : "+HomeActivity.mCurrVolume+" @ mRestoredVolume = "+HomeActivity.mCurrVolume);

	}

	/**
	 * Fetched once from the application context and reused.
	 */
	private void initAudioManager() {
		if(mAudioManager==null){
		mAudioManager = (AudioManager) HLApplication.getInstance().getSystemService(
					Context.AUDIO_SERVICE);
		}
	}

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
