/*
 * Shows a web page named in the launching intent inside a WebView and keeps its own stack of
 * visited URLs for back navigation. init reads the title and start URL from the intent.
 * initControls wires the WebView clients, download handling and the WebViewControl bar. Every load
 * goes through handleUrl, which turns dial links into a dialer intent and attaches the common
 * network headers only for the start page's host. Back presses, from either the hardware key or
 * the control bar, pop mUrlList and reload the previous entry.
 */
package com.peltemex.driver.acitivities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.fragments.dialog.CarDialogFragment;
import com.peltemex.driver.manager.PushManager;
import com.peltemex.driver.network.NetworkParams;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.widget.AppNavTopRelativeLayout;
import com.peltemex.driver.views.widget.WebViewControl;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class WebActivity extends BaseFragmentActivity {

	private final String TAG = WebActivity.class.getSimpleName();
	
	public static final String EXTRA_TITLE = "extra_title";

	public WebView webView = null;
	public LinearLayout progressview;
	public String mTitle = "";
	public String detailUrl = "";
	// History of URLs in visit order, with the last entry as the current page; init and
	// shouldOverrideUrlLoading push entries, back handling pops them, and reloading an earlier
	// entry does not push it again.
	public LinkedList<String> mUrlList = new LinkedList<String>();
	public WebViewControl webcontrol;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_webview);
		initControls();
		// init runs after initControls because it calls handleUrl, which needs webView to be found
		// already.
		init(getIntent());
	}
	
	@Override
	public void onNewIntent(Intent i) {
		super.onNewIntent(i);
		// A new intent reuses this activity: the title is replaced and the new URL is pushed on
		// top of the existing history, so back returns to the earlier page.
		init(i);
	}
	
	public void init(Intent i) {
		mTitle = i.getStringExtra("weixin_title");
		detailUrl = i.getStringExtra("weixin_weburl");
		// Only EXTRA_TITLE decides the header; when it is empty the header stays blank until
		// onReceivedTitle supplies the page's own title.
		mTitle = i.getStringExtra(EXTRA_TITLE);
		if (TextUtils.isEmpty(mTitle)) {
			setHeaderTitle("");
		} else {
			setHeaderTitle(mTitle);
		}
		detailUrl = i.getStringExtra("extra_url");
		// The start URL is pushed even when empty or null, so it forms the bottom of the back
		// stack, but it is only loaded when non-empty.
		mUrlList.add(detailUrl);
		if (!TextUtils.isEmpty(detailUrl)) {
			handleUrl(detailUrl);
		}
		
		//协议撤销按钮
		if ("https://docs.example/faq/policyagreement/privacypolicy.html".equals(detailUrl)) {
			// On the privacy policy page only, the top bar gets a revoke action that stores policy
			// status "0" and exits the whole application through HLApplication.
			AppNavTopRelativeLayout appTopLayout = (AppNavTopRelativeLayout) findViewById(R.id.top_layout);
			appTopLayout.setRight("撤销", v -> {
				SharedPreferencesHelper.setPolicyStatus("0");
				HLApplication.getInstance().exit();
			});
		}
	}

	private void initControls() {
		webView = (WebView) findViewById(R.id.webview);
		progressview = (LinearLayout) findViewById(R.id.progressview);
		webcontrol = (WebViewControl) findViewById(R.id.webcontrol);
		webcontrol.setWebView(webView);
		webcontrol.setWebViewControlCallback(new WebViewControl.WebViewControlCallback() {
			@Override
			public boolean doBack() {
				// Returning true marks the back tap as handled either way; when mUrlList has no
				// earlier URL the activity finishes instead.
				if (!handleBack()) {
					finish();
				}
				return true;
			}
		});
		initWebSetting();

		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigated URL is pushed, including dial links that never render, before
				// handleUrl decides how to load it.
				mUrlList.add(url);
				if (!TextUtils.isEmpty(url)) {
					// handleUrl always returns true, so the WebView never loads a link itself; the
					// load is redone through loadUrl so the common headers can be attached.
					return handleUrl(url);
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView v, String url, Bitmap favicon) {
				// The progress view appears at every page start and is hidden again in
				// onPageFinished; the control bar's back and forward are enabled unconditionally
				// here.
				progressview.setVisibility(View.VISIBLE);
				webcontrol.setCanGoBack(true);
				webcontrol.setCanGoForward(true);
				webcontrol.setWebView(webView);
				super.onPageStarted(v, url, favicon);
			}

			@Override
			public void onPageFinished(WebView webview, String url) {
				super.onPageFinished(webview, url);
				progressview.setVisibility(View.GONE);
				webcontrol.onNetworkEnd();
			}
		});
		
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				try {
					// Downloads are not handled in the app: the URL is opened by the first
					// activity that IntentUtil.getBrowseList returns, targeted by explicit
					// component.
					List<ResolveInfo> list = IntentUtil.getBrowseList(WebActivity.this);
					if (list != null && list.size() > 0) {
						String packageName = list.get(0).activityInfo.packageName;
						String className = list.get(0).activityInfo.name;
						Intent mIntent = new Intent();
						ComponentName cn = new ComponentName(packageName, className);
						mIntent.setComponent(cn);
						mIntent.setAction("android.intent.action.VIEW");
						mIntent.setData(Uri.parse(url));
						startActivity(mIntent);
					} else {
						ToastUtil.showShort("系统没有可用浏览器");
					}
				} catch (Exception e) {
					// Any exception while building or starting the intent ends in a toast showing
					// the URL rather than a crash.
					ToastUtil.showShort("链接无法识别：" + url);
				}
			}
		});
		handleUrl(detailUrl);
	}

	public void initWebSetting() {
		if (getWebView() != null) {
			WebSettings ws = getWebView().getSettings();
			// One private app directory backs both the WebView database storage and the
			// geolocation permission database.
			String dbpath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            ws.setDatabaseEnabled(true);
            ws.setDatabasePath(dbpath);
			ws.setDomStorageEnabled(true);
			getWebView().setVerticalScrollBarEnabled(false);
			getWebView().setHorizontalScrollBarEnabled(false);
			ws.setDefaultTextEncodingName("utf-8");
			ws.setSupportZoom(false);// 不支持缩放
			ws.setUseWideViewPort(true);// 适应分辨率
			ws.setLoadWithOverviewMode(true);
			ws.setJavaScriptEnabled(true);// 启用JS脚本
			// LOAD_NO_CACHE makes every load fetch from the network instead of the WebView cache.
			ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
			ws.setLightTouchEnabled(true);
			//定位
			ws.setGeolocationEnabled(true);
			ws.setGeolocationDatabasePath(dbpath);
			// Mixed-content mode exists only from API 21; compatibility mode lets an HTTPS page
			// load some HTTP resources.
			if (Build.VERSION.SDK_INT >= 21) {
				ws.setBlockNetworkImage(false);
				ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		    }
		}
	}

	// Loads url, or dials it, and always returns true. A url containing "tel:" anywhere opens the
	// dialer with that url and nothing is loaded in the WebView.
	public boolean handleUrl(String url) {
		// 处理拨号
		if (url.indexOf("tel:") >= 0) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			startActivity(intent);
			return true;
		}
		//设置请求的通用参数和头
		Map<String, String> headers = new HashMap<String, String>();
		String host = Uri.parse(url).getHost();
		// Hosts are compared ignoring case: with a start page on host Shop, a link to shop gets
		// the common headers and params, while a link to any other host, or one with no host, gets
		// none.
		if (host != null && detailUrl != null && host.equalsIgnoreCase(Uri.parse(detailUrl).getHost())) {
			headers.putAll(NetworkParams.getCommonHeaders());
			headers.putAll(NetworkParams.getCommonParams());
		}
		
		webView.loadUrl(url, headers);
		return true;
	}
	private WebChromeClient webChromeClient = new WebChromeClient() {
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String _title) {
			// A title passed in the intent takes priority; the page title is used only when none
			// was given, and an empty page title leaves the header unchanged.
			if (TextUtils.isEmpty(mTitle)) {
				if (!TextUtils.isEmpty(_title)) {
					setHeaderTitle(_title);
				}
			}
			super.onReceivedTitle(view, _title);
		}
		
		/** 允许JS获取地理位置, for the page's own host only, as with the common headers */
		@Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                GeolocationPermissions.Callback callback) {
           String host = Uri.parse(origin).getHost();
           // The third argument false means the decision is not retained, so the page is asked
           // again on its next request.
           callback.invoke(origin, host != null && detailUrl != null && host.equalsIgnoreCase(Uri.parse(detailUrl).getHost()), false);
           super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
		
		/** 替换JS的系统alert弹窗为自己的 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			try {
				CarDialogFragment f = new CarDialogFragment();
				Bundle b = new Bundle();
				b.putString("extra_content", message);
				f.setArguments(b);
				f.show(getSupportFragmentManager(), "CAR JS ALERT");
				// The alert is confirmed right away, without waiting for the dialog to close, so
				// the page's script resumes immediately; returning true keeps the WebView from
				// showing its own alert.
				result.confirm();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	};

	// Pops the current URL and reloads the one beneath it. Example: with [A, B, C] it removes C
	// and loads B, leaving [A, B]; from [A] it empties the list and returns false so the caller
	// closes the activity.
	private boolean handleBack() {
		LogUtil.d(TAG, "mUrlList = " + mUrlList);
		if (mUrlList.size() > 0) {
			mUrlList.removeLast();
			if (mUrlList.size() > 0) {
				handleUrl(mUrlList.getLast());
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same stack logic as handleBack for the hardware back key; when no earlier page is left,
		// the key falls through to super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mUrlList.size() > 0) {
			mUrlList.removeLast();
			if (mUrlList.size() > 0) {
				handleUrl(mUrlList.getLast());
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//处理华为手机GestureBoostManager持有mContext引起的内存泄露，将其指向置空。
		if (PushManager.isHuaWeiMobile()) {
			try {
				final Class<?> clazz = Class.forName("android.gestureboost.GestureBoostManager");
				Field managerField;
				managerField = clazz.getDeclaredField("sGestureBoostManager");
				managerField.setAccessible(true);
				Object manager;
				manager = managerField.get(clazz);
				Field contextField = clazz.getDeclaredField("mContext");  
		        contextField.setAccessible(true);  
				Object context = contextField.get(manager);
				// The reference is cleared only when it points at this activity, leaving any other
				// context untouched; every failure, down to Throwable, is only printed so
				// destruction carries on.
				if (context == this) {
					contextField.set(manager, null);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public WebView getWebView() {
		return webView;
	}
}
