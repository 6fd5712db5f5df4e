/*
 * Holds the header bar views for an activity or fragment and routes their taps to a
 * HeaderClickListener. initViews looks the views up once, inside the fragment root given to
 * newHelperForFragment or else the window's decor view, and must run before any setter has an
 * effect. Back and right-title taps finish the activity when the listener returns false. The
 * lifecycle methods log each step, and onCreate and onDestroy add and remove the activity from
 * HLApplication's list.
 */
package com.peltemex.driver.acitivities.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.utils.LogUtil;

public final class BaseActivityHelper {

	private static final String TAG = "BaseActivityHelper";

	private Activity mActivity;

	private TextView mTitleTv, mRightTv;
	private TextView mRightTextView;
	public ImageView mBtnBack, mImageView;
	private ImageView chatTurnImg;
	private HeaderClickListener mHeaderClickListener;
	private View mRootView;

	public static BaseActivityHelper newHelper(Activity activity,
			HeaderClickListener clickListener) {
		return new BaseActivityHelper(activity, clickListener);
	}

	public static BaseActivityHelper newHelperForFragment(Activity activity,
			View rootView, HeaderClickListener clickListener) {
		return new BaseActivityHelper(activity, rootView, clickListener);
	}

	private BaseActivityHelper(Activity activity,
			HeaderClickListener clickListener) {
		this.mActivity = activity;
		this.mHeaderClickListener = clickListener;
	}

	private BaseActivityHelper(Activity activity, View rootView,
			HeaderClickListener clickListener) {
		this.mActivity = activity;
		this.mHeaderClickListener = clickListener;
		this.mRootView = rootView;
	}

	@SuppressLint("NewApi")
	public void initViews() {
		// Hardware volume keys adjust media volume while this activity is in front.
		mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (mRootView == null) {
			mRootView = mActivity.getWindow().getDecorView();
		}
		// Any of these ids may be absent from a layout, but setChatTopImage, setMessage and the
		// right-side setters use chatTurn and text_right without a check, so layouts that use them
		// must contain those ids.
		mBtnBack = (ImageView) mRootView.findViewById(R.id.btn_back);
		mTitleTv = (TextView) mRootView.findViewById(R.id.tv_title);
		mRightTv = (TextView) mRootView.findViewById(R.id.tv_left_title);
		
		mImageView = (ImageView) mRootView.findViewById(R.id.btn_right);
		mRightTextView = (TextView) mRootView.findViewById(R.id.text_right);
		chatTurnImg = (ImageView) mRootView.findViewById(R.id.chatTurn);
		if (mBtnBack != null) {
			mBtnBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!mHeaderClickListener.onLeftViewClick()) {
						if (mActivity instanceof Activity) {
							mActivity.finish();
						}
					}
				}
			});
		}
	}

	public void setHeaderTitle(String title) {
		if (mTitleTv != null) {
			mTitleTv.setText(title);
		}
	}

	public void setHeaderTitle(int title) {
		if (mTitleTv != null) {
			mTitleTv.setText(title);
		}
	}

	public void setImageResource(int resource) {
		if (mBtnBack != null) {
			mBtnBack.setImageResource(resource);
		}
	}

	public void setChatTopImage() {
		chatTurnImg.setVisibility(View.VISIBLE);
	}

	/**
	 * Showing the right image also hides and clears the text_right badge; taps go to
	 * onRrightImgeViewClick whenever a listener is set.
	 */
	public void setRightImageResource(int resource) {
		if (mImageView != null) {
			mImageView.setVisibility(View.VISIBLE);
			mImageView.setImageResource(resource);
			mRightTextView.setVisibility(View.GONE);
			mRightTextView.setText("");
			mImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mHeaderClickListener != null) {
						mHeaderClickListener.onRrightImgeViewClick();
					}

				}
			});
		}
	}

	/**
	 * Draws the count badge in text_right. With showText, 0 hides it, 150 shows "99+" and 7 shows
	 * "7"; without showText only visibility changes, visible for any non-zero number including
	 * negatives, and the old text stays.
	 */
	public void setMessage(int number, boolean showText) {
		if (showText) {
			if (number == 0) {
				mRightTextView.setVisibility(View.GONE);
				mRightTextView.setText("");
			} else if (number > 99) {
				mRightTextView.setVisibility(View.VISIBLE);
				mRightTextView.setText("99+");
			} else {
				mRightTextView.setVisibility(View.VISIBLE);
				mRightTextView.setText(number + "");
			}
		} else {
			if (number != 0) {
				mRightTextView.setVisibility(View.VISIBLE);
			} else {
				mRightTextView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * An empty or null title hides both the right title and the text_right badge; otherwise the
	 * title is shown with a tap listener that finishes the activity when onRightViewClick returns
	 * false.
	 */
	public void setRightTitle(String title) {
		if (mRightTv != null) {
			if (TextUtils.isEmpty(title)) {
				mRightTv.setVisibility(View.GONE);
				mRightTextView.setVisibility(View.GONE);
			} else {
				mRightTv.setText(title);
				mRightTv.setVisibility(View.VISIBLE);
				mRightTv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!mHeaderClickListener.onRightViewClick()) {
							if (mActivity instanceof Activity) {
								mActivity.finish();
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Only disabling acts: it hides the back button and drops its listener, and passing true later
	 * does not bring it back.
	 */
	public void enableBack(boolean enable) {
		if (!enable && mBtnBack != null) {
			mBtnBack.setVisibility(View.GONE);
			mBtnBack.setOnClickListener(null);
		}
	}

	public View getLeftView() {
		return mBtnBack;
	}

	View getRightView() {
		return mRightTv;
	}

	/**
	 * Paired with onDestroy, which removes the same activity from HLApplication.
	 */
	void onCreate(Bundle savedInstanceState) {
		LogUtil.d(TAG, mActivity.getClass().getSimpleName() + " onCreate() invoked!!");
		HLApplication.getInstance().addActivity(mActivity);
	}

	protected void onStart() {
		LogUtil.d(TAG, mActivity.getClass().getSimpleName() + " onStart() invoked!!");
	}

	protected void onRestart() {
		LogUtil.d(TAG, mActivity.getClass().getSimpleName() + " onRestart() invoked!!");
	}

	protected void onResume() {
		LogUtil.d(TAG, mActivity.getClass().getSimpleName() + " onResume() invoked!!");
	}

	protected void onPause() {
		LogUtil.d(TAG, mActivity.getClass().getSimpleName() + " onPause() invoked!!");
	}

	protected void onStop() {
		LogUtil.d(TAG, mActivity.getClass().getSimpleName() + " onStop() invoked!!");
	}

	protected void onDestroy() {
		LogUtil.d(TAG, mActivity.getClass().getSimpleName() + " onDestroy() invoked!!");
		HLApplication.getInstance().removeActivity(mActivity);
	}

	protected void openActivity(Class<?> clz) {
		openActivity(clz, null);
	}

	/**
	 * Starts clz by explicit intent from the held activity; a null bundle adds no extras.
	 */
	protected void openActivity(Class<?> clz, Bundle bundle) {
		Intent intent = new Intent(mActivity, clz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		mActivity.startActivity(intent);
	}

	protected void openActivity(String action) {
		openActivity(action, null);
	}

	/**
	 * Same as the class form, but the target is resolved by intent action.
	 */
	protected void openActivity(String action, Bundle bundle) {
		Intent intent = new Intent(action);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		mActivity.startActivity(intent);
	}

	public interface HeaderClickListener {
		/**
		 * @return If false, the callback will finish current activity
		 */
		boolean onRightViewClick();

		/**
		 * @return If false, the callback will finish current activity
		 */
		boolean onLeftViewClick();

		boolean onRrightImgeViewClick();
	}
}
