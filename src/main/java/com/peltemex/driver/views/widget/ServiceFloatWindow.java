/*
 * Keeps one app-wide overlay view added directly to the WindowManager. Each ServiceStateEvent from
 * EventBus shows its alertDesc in tv_msg, which hides again 30 seconds after the latest event.
 * Tapping tv_msg opens the driver's own order, and tapping tv_hint fetches the in-service order
 * and opens it. destory detaches the view, unregisters from EventBus, cancels requests tagged with
 * nnid and drops pending hide messages.
 */
package com.peltemex.driver.views.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.acitivities.OrderDetailsActivity;
import com.peltemex.driver.models.InServiceOrderModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.ServiceStateEvent;
import com.peltemex.driver.utils.DisplayUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class ServiceFloatWindow {

	/**
	 * A per-instance tag for network requests, so destory can cancel exactly the calls this window
	 * started.
	 */
	private int nnid = this.hashCode();

	private View mView;
	
	private TextView tv_msg;
	
	private TextView tv_hint;

	private WindowManager.LayoutParams mParams;

	private static ServiceFloatWindow mInstance;

	private boolean isShow = false;

	private WindowManager mWM;

	private HintHandler mHandler = new HintHandler(this);

	private ServiceStateEvent mServiceState;

	/**
	 * Built once from HLApplication.getInstance(); the second null check inside the lock stops two
	 * threads from both constructing an instance.
	 */
	public static ServiceFloatWindow getInstance() {
		if (mInstance == null) {
			synchronized (ServiceFloatWindow.class) {
				if (mInstance == null) {
					mInstance = new ServiceFloatWindow(
							HLApplication.getInstance());
				}
			}
		}
		return mInstance;
	}

	private ServiceFloatWindow(Context context) {
		EventBus.getDefault().register(this);
		mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mParams = new WindowManager.LayoutParams();
		// 设置宽和高
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// 系统提示窗口级别
		mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// 不要获取焦点位
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// 设置像素格式，透明
		mParams.format = PixelFormat.TRANSPARENT;
		// 设置初始位置
		mParams.x = 0;
		// Integer division runs first: on a 1920-pixel screen, 1920 / 4 * 3 = 1440. With LEFT|TOP
		// gravity, the view sits at the left edge, three quarters of the way down.
		mParams.y = DisplayUtil.getScreenHeight(context) / 4 * 3;
		mParams.gravity = Gravity.LEFT | Gravity.TOP;

		initView();
	}

	private void initView() {
		mView = LayoutInflater.from(HLApplication.getInstance()).inflate(
				R.layout.layout_service_float_window, null);
		tv_msg = (TextView) mView
				.findViewById(R.id.tv_msg);
		tv_hint = (TextView) mView
				.findViewById(R.id.tv_hint);
		tv_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_msg.setVisibility(View.GONE);
				mHandler.removeCallbacksAndMessages(null);
				Intent intent = new Intent();
				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started through
				// HLApplication rather than from an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(TextUtils.isEmpty(mServiceState.shareId)){
					//自己的订单，前往订单详情
					intent.setClass(HLApplication.getInstance(), OrderDetailsActivity.class);
					intent.putExtra("extra_order_id", mServiceState.orderId);
					// Only the driver's own order opens a screen from here; a shared order's
					// intent has no target.
					HLApplication.getInstance().startActivity(intent);
				}
			}
		});
		tv_hint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled until the request answers, so repeated taps cannot post several
				// queries; both callbacks enable it again.
				tv_hint.setEnabled(false);
				NetUtils.getInstance().post(CarAPI.IN_SERVICE_URL,null, nnid, new CommonCallback<InServiceOrderModel>() {
					
					@Override
					public void onSuccess(InServiceOrderModel response) {
						tv_hint.setEnabled(true);
						ToastUtil.showShort(response.getMsg());
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Only the first entry of the returned list is used, and as with tv_msg, a
						// shared order opens nothing.
						InServiceOrderModel.DataBean data = response.getData().get(0);
						if(TextUtils.isEmpty(data.getShareId())){
							//自己的订单，前往订单详情
							intent.setClass(HLApplication.getInstance(), OrderDetailsActivity.class);
							intent.putExtra("extra_order_id", data.getOrderId());
							HLApplication.getInstance().startActivity(intent);
						}
					}
					
					@Override
					public void onError(int requestCode, Exception e, String errorLogMsg) {
						tv_hint.setEnabled(true);
						// A request code of 6 goes to HomeActivity with toIndex "123" instead of
						// showing the error text.
						if (requestCode == 6) {
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setClass(HLApplication.getInstance(), HomeActivity.class);
							intent.putExtra("toIndex", "123");
							HLApplication.getInstance().startActivity(intent);
						} else {
							ToastUtil.showShort(errorLogMsg);
						}
					}
				});
			}
		});
	}

	/**
	 * isShow guards addView and removeView, because WindowManager throws when adding a view that
	 * is already attached or removing one that is not.
	 */
	public void show() {
		if (!isShow) {
			isShow = true;
			mWM.addView(mView, mParams);
		}
	}

	public void dismiss() {
		if (isShow) {
			isShow = false;
			mWM.removeView(mView);
		}
	}
	
	public void destory(){
		dismiss();
		EventBus.getDefault().unregister(this);
		OkHttpUtils.getInstance().cancelTag(nnid);
		mHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * EventBus calls this on the main thread for each posted ServiceStateEvent. The stored event
	 * is what the tv_msg click reads later.
	 */
	public void onEventMainThread(ServiceStateEvent event){
		mServiceState = event;
		tv_msg.setVisibility(View.VISIBLE);
		tv_msg.setText(event.alertDesc);
		// Removing message 1234 first restarts the countdown, so tv_msg hides 30000 ms after the
		// latest event rather than the first.
		mHandler.removeMessages(1234);
		mHandler.sendEmptyMessageDelayed(1234, 30000);
	}

	private static class HintHandler extends Handler{
		
		/**
		 * Held weakly so a queued hide message does not keep the window reachable; if the window
		 * has been collected, the message does nothing.
		 */
		private WeakReference<ServiceFloatWindow> reference;
		
		public HintHandler(ServiceFloatWindow service){
			reference = new WeakReference<ServiceFloatWindow>(service);
		}
		@Override
		public void handleMessage(Message msg) {
			if(reference.get()!=null){
				reference.get().tv_msg.setVisibility(View.GONE);
			}
		}
	}
}
