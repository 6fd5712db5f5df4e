/*
 * Toolbar that inflates its back, forward and refresh buttons into itself and drives a WebView
 * passed to setWebView. That WebView must be set before any button is tapped or onNetworkEnd runs,
 * since both dereference it. Back first offers the step to an optional callback and calls goBack
 * only if no callback is set or it returns false. Refresh plays a grow-then-shrink pulse whose
 * shrink step reloads the page, and further refresh taps are ignored until onNetworkEnd clears the
 * busy flag and sets each navigation button's enabled state.
 */
package com.peltemex.driver.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.peltemex.driver.R;

public class WebViewControl extends LinearLayout implements Animation.AnimationListener{

	private static final float PULSE_ANIMATION_DURATION = 0.5F;

	/**
	 * Fraction of the pulse spent growing: 1000 * 0.5 * 0.4 gives a 200ms grow, which is also the
	 * shrink step's start offset.
	 */
	private static final float PULSE_GROW_KEY_TIME = 0.4F;

	private static final float PULSE_INITIAL_SCALE = 1.0F;
	
	private static final float PULSE_GROWN_SCALE = 1.2F;
	
	/**
	 * Near-zero scale, so the button all but vanishes at the end of the pulse, after the 200ms
	 * grow and the 299ms shrink.
	 */
	private static final float PULSE_SHRUNKEN_SCALE = 0.001F;
	
	private static final int NUM_MILLIS_IN_SECS = 1000;
	
	private ProgressBar activityIndicator;

	private View btn_goback;

	private View btn_refresh;

	/**
	 * Set by a refresh tap and cleared only in onNetworkEnd, so refresh taps and refresh() do
	 * nothing in between.
	 */
	private boolean clickInProgress;

	private WebView _webview;
	private static int TITLE_WIDTH = 0;
	/**
	 * Caller-side allow flags; onNetworkEnd enables a button only when its flag and the WebView's
	 * history both allow it.
	 */
	private boolean _canGoBack = true;
	private boolean _canGoForward = true;

	private View btn_forward;

	public WebViewControl(Context context) {
		super(context);
	}

	public WebViewControl(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.webview_toolbar_view, this);
		ensureUI();
	}
	
	public void ensureUI() {
		this.btn_goback = findViewById(R.id.btn_goback);
		this.btn_goback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				if (!_webview.canGoBack())
					return;
				if(mWebViewControlCallback==null || !mWebViewControlCallback.doBack())
					_webview.goBack();
			}
		});
		this.btn_forward = findViewById(R.id.btn_forward);
		this.btn_forward.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				if (!_webview.canGoForward())
					return;
				_webview.goForward();
			}
		});
		
		this.btn_refresh = findViewById(R.id.btn_refresh);
		this.btn_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				if (clickInProgress)
					return;
				clickInProgress = true;
				AnimationSet localAnimationSet = new AnimationSet(true);
				float f_x = btn_refresh.getWidth() / 2.0F;
				float f_y = btn_refresh.getHeight() / 2.0F;
				ScaleAnimation localScaleAnimation1 = new ScaleAnimation(PULSE_INITIAL_SCALE, PULSE_GROWN_SCALE, PULSE_INITIAL_SCALE,
						PULSE_GROWN_SCALE, f_x, f_y);
				localScaleAnimation1.setDuration((long) (NUM_MILLIS_IN_SECS * (PULSE_ANIMATION_DURATION * PULSE_GROW_KEY_TIME)));
				localAnimationSet.addAnimation(localScaleAnimation1);
				ScaleAnimation localScaleAnimation2 = new ScaleAnimation(PULSE_GROWN_SCALE, PULSE_SHRUNKEN_SCALE, PULSE_GROWN_SCALE,
						PULSE_SHRUNKEN_SCALE, f_x, f_y);
				localScaleAnimation2.setDuration(299L);
				localScaleAnimation2.setStartOffset((long) (NUM_MILLIS_IN_SECS * (PULSE_ANIMATION_DURATION * PULSE_GROW_KEY_TIME)));
				// Only the shrink step carries this listener, so the reload in onAnimationStart
				// follows that step's start, not the grow step's.
				localScaleAnimation2.setAnimationListener(WebViewControl.this);
				localAnimationSet.addAnimation(localScaleAnimation2);
				btn_refresh.startAnimation(localAnimationSet);
			}
		});
	}
	private WebViewControlCallback mWebViewControlCallback;
	public void setWebViewControlCallback(WebViewControlCallback webViewControlCallback){
		mWebViewControlCallback=webViewControlCallback;
	}
	public void onNetworkEnd() {
		if (this.activityIndicator != null)
			this.activityIndicator.setVisibility(View.GONE);
		if (this.btn_refresh != null)
			this.btn_refresh.setVisibility(View.VISIBLE);
		this.clickInProgress = false;
		
		if (this._webview.canGoBack() && this._canGoBack) {
			this.btn_goback.setEnabled(true);
		} else {
			this.btn_goback.setEnabled(false);
		}
		if (this._webview.canGoForward() && this._canGoForward) {
			this.btn_forward.setEnabled(true);
		} else {
			this.btn_forward.setEnabled(false);
		}
	}
	
	public void setWebView(WebView _webView) {
		_webview = _webView;
	}

	public boolean isCanGoBack() {
		return _canGoBack;
	}

	public void setCanGoBack(boolean _canGoBack) {
		this._canGoBack = _canGoBack;
	}

	public boolean isCanGoForward() {
		return _canGoForward;
	}

	/**
	 * Runs the same click handler, so it is ignored while a refresh is still in progress.
	 */
	public void refresh() {
		btn_refresh.performClick();
	}

	public void setCanGoForward(boolean _canGoForward) {
		this._canGoForward = _canGoForward;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		_webview.reload();
	}
	
	
	public static  interface WebViewControlCallback{
		    boolean doBack();
	}
	

}
