/*
 * Lets the user pick a place, either by typing a keyword that runs a paged AMap POI search or by
 * tapping a header row that returns the location the caller passed in. Each non-empty edit resets
 * paging and starts an asynchronous search for page 0, and the footer row requests the next page.
 * onPoiSearched turns each page into maps in lstPoiResult and posts a message code to the handler,
 * which switches the visible panels. The text watcher, the footer click and the callback share
 * isNewSearch, isLoadingMore, load_Index and query, and picking a row or the header sets a result
 * intent and finishes.
 */
package com.peltemex.driver.acitivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.fragments.dialog.OpenGPSDialogFragment;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.widget.EditTextWithDelete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddrPoiSearchActivity extends BaseFragmentActivity implements
		PoiSearch.OnPoiSearchListener {
	private final String TAG = AddrPoiSearchActivity.class.getSimpleName();
	private RelativeLayout relayNoPoi;
	private RelativeLayout relaySerching;
	private TextView txtSerching;
	private EditTextWithDelete editPoi;
	private ListView lstAddrPoi;
	private RelativeLayout relayMyLocation;
	/**
	 * Result code given to setResult by both the header pick and a row pick, in place of the
	 * framework's RESULT_OK.
	 */
	private static final int AddPoiRESULT_OK = 10000;
	private lstPoiAdapter poiAdapter;
	private RelativeLayout relayLoadMore;
	/**
	 * True when the pending search came from the text watcher, so onPoiSearched sends code 0,
	 * which builds a new adapter, rather than code 1, which only refreshes the current one.
	 */
	private boolean isNewSearch = false;
	private boolean isLoadingMore = false;
	/**
	 * The backing list, shared by reference with the adapter; each map holds poiname, poiaddr,
	 * poilat and poilon. It is cleared on every non-empty edit and appended to by each page
	 * result.
	 */
	private List<Map<String, Object>> lstPoiResult = new ArrayList<Map<String, Object>>();
	private String addrName;
	private double myLat;
	private double myLon;
	/**
	 * The latest query; onPoiSearched skips any result whose query does not equal it.
	 */
	private PoiSearch.Query query;
	private PoiSearch poiSearch;
	/**
	 * Zero-based page sent with setPageNum; it is reset to 0 on each edit and incremented before
	 * each load-more query, so the second tap asks for page 2, the third page.
	 */
	private int load_Index = 0;
	private String cityName;
	private TextView btnLoadMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_search);
		// initData must run before initView, because initView writes addrName into the header row.
		initData(getIntent());
		initView();
		// The dialog is only offered here; the watcher repeats the GPS check on each edit and
		// shows a message instead of searching.
		if (!Util.isGPSOpened()) {
			OpenGPSDialogFragment openGPSDialogFragment = new OpenGPSDialogFragment();
			openGPSDialogFragment.show(getSupportFragmentManager(),
					"OpenGPSDialogFragment");
		}

	}

	/**
	 * Each extra is read only when present, so a missing one leaves its field null or 0.0; a
	 * missing or empty cityName is later passed to the query as "".
	 */
	private void initData(Intent intent) {
		if (intent.hasExtra("addrname")) {
			addrName = intent.getStringExtra("addrname");
		}
		if (intent.hasExtra("cityname")) {
			cityName = intent.getStringExtra("cityname");
		}
		if (intent.hasExtra("lat")) {
			myLat = intent.getDoubleExtra("lat", 0);
		}
		if (intent.hasExtra("lon")) {
			myLon = intent.getDoubleExtra("lon", 0);
		}
	}

	private void initView() {
		relayNoPoi = (RelativeLayout) this.findViewById(R.id.relayNoPoi);
		relaySerching = (RelativeLayout) this.findViewById(R.id.relaySerching);
		txtSerching = (TextView) this.findViewById(R.id.txtSerching);
		editPoi = (EditTextWithDelete) this.findViewById(R.id.editPoi);
		editPoi.setCursorVisible(true);
		editPoi.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the text leaves the list and panels as they were, so the last results
				// stay on screen.
				if (TextUtils.isEmpty(s)) {
					editPoi.setCursorVisible(true); // 光标显示活着，输入框显示提示文字
				} else {
					// Every non-empty edit starts over: results, page and both flags are reset, so
					// each keystroke is a fresh search for page 0.
					lstPoiResult.clear();
					load_Index = 0;
					isNewSearch = true;
					isLoadingMore = false;
					try {
						relayMyLocation.setVisibility(View.VISIBLE);
						relaySerching.setVisibility(View.VISIBLE);
						relayNoPoi.setVisibility(View.GONE);
						lstAddrPoi.setVisibility(View.GONE);
						// Restores the footer label that code 404 replaces when no further page
						// exists.
						btnLoadMore.setText("点击查询更多");
						// All spaces are removed, not just the ends, so "a b" is searched as "ab".
						String keycontent = editPoi.getText().toString().trim()
								.replace(" ", "");
						// The 200 ms pause runs inside the watcher; an interruption lands in the
						// outer catch, which shows the no-result panel.
						Thread.sleep(200);
						if (!TextUtils.isEmpty(keycontent)) {
							if (!Util.isGPSOpened()) {
								relayMyLocation.setVisibility(View.GONE);
								relaySerching.setVisibility(View.VISIBLE);
								txtSerching.setText("检查到您未开启定位");
							} else {
								try {
									txtSerching.setText("正在搜索");
									// Arguments are keyword, an empty category and the city or "".
									query = new PoiSearch.Query(keycontent, "",
											TextUtils.isEmpty(cityName) ? ""
													: cityName);
									query.setPageSize(15); // 设置每页最多返回多少条poiitem
									query.setPageNum(load_Index); // 设置查第一页
									poiSearch = new PoiSearch(
											AddrPoiSearchActivity.this, query);
									poiSearch
											.setOnPoiSearchListener(AddrPoiSearchActivity.this);
									// The reply arrives through onPoiSearched, because this
									// activity registered itself as the listener just above.
									poiSearch.searchPOIAsyn();

								} catch (Exception e) {
									// If building or starting the search throws, a toast appears
									// and the searching panel stays up with a hint to try a city
									// plus a place name.
									ToastUtil.showShort("查询失败");
									relayMyLocation.setVisibility(View.GONE);
									relaySerching.setVisibility(View.VISIBLE);
									txtSerching
											.setText("未搜索到相关地点可尝试搜索 “城市 地理名”");
								}
							}
						} else {
							ToastUtil.showShort("未输入关键字");
						}
					} catch (Exception e) {
						// Shows the same state as handler code 99.
						relaySerching.setVisibility(View.GONE);
						relayMyLocation.setVisibility(View.VISIBLE);
						relayNoPoi.setVisibility(View.VISIBLE);
						lstAddrPoi.setVisibility(View.GONE);
					}
				}

			}
		});
		// The watcher above also uses lstAddrPoi and relayMyLocation, so these must be assigned
		// before any edit reaches it.
		lstAddrPoi = (ListView) this.findViewById(R.id.lstAddrPoi);
		relayMyLocation = (RelativeLayout) this
				.findViewById(R.id.relayMyLocation);
		/*************** 添加ListView 底部视图 ******************/
		View bottomView = LayoutInflater.from(this).inflate(
				R.layout.poiserch_bottomview, null);
		relayLoadMore = (RelativeLayout) bottomView
				.findViewById(R.id.relayLoadMore);
		btnLoadMore = (TextView) bottomView.findViewById(R.id.btnLoadMore);
		// Load more keeps lstPoiResult, bumps the page and rebuilds the query from the current
		// text and city; it neither clears the list nor checks GPS, and its results are appended
		// through code 1.
		relayLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isLoadingMore = true;
				load_Index++;
				isNewSearch = false;
				query = new PoiSearch.Query(editPoi.getText().toString().trim()
						.replace(" ", ""), "", TextUtils.isEmpty(cityName) ? ""
						: cityName);
				query.setPageSize(15); // 设置每页最多返回多少条poiitem
				query.setPageNum(load_Index); // 设置查询页码
				poiSearch = new PoiSearch(AddrPoiSearchActivity.this, query);
				poiSearch.setOnPoiSearchListener(AddrPoiSearchActivity.this);
				poiSearch.searchPOIAsyn();
			}
		});

		/**************** 添加ListView头部 **************************/
		View headView = LayoutInflater.from(this).inflate(
				R.layout.poilst_headerview, null);
		RelativeLayout linPoiHeaderView = (RelativeLayout) headView
				.findViewById(R.id.linPoiHeaderView);
		TextView txtMyLocation = (TextView) headView
				.findViewById(R.id.txtMyLocation);
		txtMyLocation.setText(addrName);
		// The header pick returns the caller's own name, coordinates and city unchanged as the
		// chosen place.
		linPoiHeaderView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("poiname", addrName);
				intent.putExtra("poilat", myLat);
				intent.putExtra("poilon", myLon);
				intent.putExtra("citypoi", cityName);
				setResult(AddPoiRESULT_OK, intent);
				// The keyboard is hidden before finish so it does not stay open over the calling
				// screen.
				InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(editPoi, InputMethodManager.SHOW_FORCED);
				m.hideSoftInputFromWindow(editPoi.getWindowToken(), 0);
				finish();
			}
		});
		// The empty listener makes the panel clickable, so taps on it are consumed and do nothing.
		relayMyLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		// ListView wraps the adapter so that header and footer take their own positions, and
		// getView still receives positions counted within lstPoiResult.
		lstAddrPoi.addHeaderView(headView);
		lstAddrPoi.addFooterView(bottomView);
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// After onDestroy sets handler to null, late search replies are dropped here.
		if (handler == null) {
			return;
		}
		// Only rCode 1000 reads the result; 27, 32 and any other code take the same empty-result
		// branches.
		if (rCode == 1000) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// A result for another query sends no message, so the panels stay as they are.
				if (result.getQuery().equals(query)) {

					List<PoiItem> poiItems = result.getPois();
					// For example, 15 items on page 0 give 15 maps and code 0; a next page of 4
					// items makes 19 maps and sends code 1.
					if (poiItems != null && poiItems.size() > 0) {
						if (isNewSearch) {// 新搜索，重建列表
							for (int i = 0; i < poiItems.size(); i++) {
								Map<String, Object> mapPoi = new HashMap<String, Object>();
								mapPoi.put("poiname", poiItems.get(i)
										.getTitle());
								mapPoi.put("poiaddr", poiItems.get(i)
										.getSnippet());
								mapPoi.put("poilat", poiItems.get(i)
										.getLatLonPoint().getLatitude());
								mapPoi.put("poilon", poiItems.get(i)
										.getLatLonPoint().getLongitude());
								lstPoiResult.add(mapPoi);
							}
							handler.sendEmptyMessage(0);
						} else {
							for (int i = 0; i < poiItems.size(); i++) {
								Map<String, Object> mapPoi = new HashMap<String, Object>();
								mapPoi.put("poiname", poiItems.get(i)
										.getTitle());
								mapPoi.put("poiaddr", poiItems.get(i)
										.getSnippet());
								mapPoi.put("poilat", poiItems.get(i)
										.getLatLonPoint().getLatitude());
								mapPoi.put("poilon", poiItems.get(i)
										.getLatLonPoint().getLongitude());
								lstPoiResult.add(mapPoi);
							}
							handler.sendEmptyMessage(1);
						}
					} else {
						// isLoadingMore is set only by the load-more click. It picks 404, which
						// keeps the list and relabels the footer, over 99, which hides the list
						// and shows the no-result panel.
						if (isLoadingMore) {
							handler.sendEmptyMessage(404);
							ToastUtil.showShort("没有更多相关地址了");
						} else {
							ToastUtil.showShort("没有更多相关地址了");
							handler.sendEmptyMessage(99);
						}
					}
				}
			} else {
				// A null result or null query is handled like an empty page.
				if (isLoadingMore) {
					handler.sendEmptyMessage(404);
					ToastUtil.showShort("没有更多相关地址了");
				} else {
					ToastUtil.showShort("没有更多相关地址了");
					handler.sendEmptyMessage(99);
				}
			}
		} else if (rCode == 27) {
			if (isLoadingMore) {
				handler.sendEmptyMessage(404);
				ToastUtil.showShort("没有更多相关地址了");
			} else {
				ToastUtil.showShort("没有搜索到相关地址");
				handler.sendEmptyMessage(99);
			}
		} else if (rCode == 32) {
			if (isLoadingMore) {
				handler.sendEmptyMessage(404);
				ToastUtil.showShort("没有更多相关地址了");
			} else {
				ToastUtil.showShort("没有搜索到相关地址");
				handler.sendEmptyMessage(99);
			}
		} else {
			if (isLoadingMore) {
				handler.sendEmptyMessage(404);
				ToastUtil.showShort("没有更多相关地址了");
			} else {
				ToastUtil.showShort("没有搜索到相关地址");
				handler.sendEmptyMessage(99);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing queued messages and nulling the field keeps the handler from touching views
		// after destruction; onPoiSearched checks for the null.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/**
	 * Message codes: 0 shows new results, 1 refreshes after an appended page, 99 shows the
	 * no-result panel, 404 marks the end of paging; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 99:
				relaySerching.setVisibility(View.GONE);
				relayMyLocation.setVisibility(View.VISIBLE);
				relayNoPoi.setVisibility(View.VISIBLE);
				lstAddrPoi.setVisibility(View.GONE);
				break;
			case 1:
				// Code 1 needs poiAdapter from an earlier code 0; since it wraps the same list, a
				// refresh shows the appended rows.
				poiAdapter.notifyDataSetChanged();
				break;
			case 0:
				relaySerching.setVisibility(View.GONE);
				relayNoPoi.setVisibility(View.GONE);
				lstAddrPoi.setVisibility(View.VISIBLE);
				// Code 0 is only sent after at least one item was added, so on that path
				// relayMyLocation ends up hidden.
				if (lstPoiResult.size() == 0) {
					relayMyLocation.setVisibility(View.VISIBLE);
				} else {
					relayMyLocation.setVisibility(View.GONE);
				}
				// The footer shows only with more than 6 rows: 15 rows show it, 5 hide it.
				if (lstPoiResult.size() > 6) {
					relayLoadMore.setVisibility(View.VISIBLE);
				} else {
					relayLoadMore.setVisibility(View.GONE);
				}
				// Each new search builds a fresh adapter over the same list object.
				poiAdapter = new lstPoiAdapter(lstPoiResult,
						AddrPoiSearchActivity.this);
				lstAddrPoi.setAdapter(poiAdapter);
				break;
			case 404:
				relaySerching.setVisibility(View.GONE);
				relayNoPoi.setVisibility(View.GONE);
				relayLoadMore.setVisibility(View.VISIBLE);
				btnLoadMore.setText("没有更多相关地址了");
				lstAddrPoi.setVisibility(View.VISIBLE);
				// Clears the load-more flag once the end has been reported.
				isLoadingMore = false;
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Each row shows a name and an address; tapping it returns that row's coordinates and the
	 * current city.
	 */
	private class lstPoiAdapter extends BaseAdapter {

		private Context mContext;
		private List<Map<String, Object>> lst;

		class PoiResultViewHolder {
			TextView txtPoiName;
			TextView txtPoiAddr;
		}

		public lstPoiAdapter(List<Map<String, Object>> lst, Context context) {
			super();
			this.mContext = context;
			this.lst = lst;
		}

		@Override
		public int getCount() {
			return lst.size();
		}

		@Override
		public Object getItem(int position) {
			return lst.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			PoiResultViewHolder poiHolder;
			View view = convertView;
			// The holder is stored in the view's tag, so recycled rows skip the findViewById
			// lookups.
			if (convertView == null) {
				poiHolder = new PoiResultViewHolder();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.poiresult_item, null);
				poiHolder.txtPoiAddr = (TextView) view
						.findViewById(R.id.txtPoiAddr);
				poiHolder.txtPoiName = (TextView) view
						.findViewById(R.id.txtPoiName);
				view.setTag(poiHolder);
			} else {
				poiHolder = (PoiResultViewHolder) view.getTag();
			}
			poiHolder.txtPoiName.setText(lst.get(position).get("poiname")
					.toString());
			poiHolder.txtPoiAddr.setText(lst.get(position).get("poiaddr")
					.toString());
			// A new listener is set on every bind with the final position, so a recycled view
			// always returns the row it now shows.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.putExtra("poiname", lst.get(position).get("poiname")
							.toString());
					// Coordinates are stored in the map as boxed Objects and turned back into
					// doubles through toString and parseDouble.
					intent.putExtra(
							"poilat",
							Double.parseDouble(lst.get(position).get("poilat")
									.toString()));
					intent.putExtra(
							"poilon",
							Double.parseDouble(lst.get(position).get("poilon")
									.toString()));
					intent.putExtra("citypoi", cityName);
					setResult(AddPoiRESULT_OK, intent);
					InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					m.showSoftInput(editPoi, InputMethodManager.SHOW_FORCED);
					m.hideSoftInputFromWindow(editPoi.getWindowToken(), 0);
					finish();
					// finish does not end this method, so the log line still runs after it.
					LogUtil.d(
							TAG,
							lst.get(position).get("poiname").toString()
									+ Double.parseDouble(lst.get(position).get(
											"poilat").toString()));
				}
			});
			return view;
		}
	}

	/**
	 * Required by the listener interface; searches here only use searchPOIAsyn, whose replies go
	 * to onPoiSearched.
	 */
	@Override
	public void onPoiItemSearched(PoiItem arg0, int arg1) {

	}
}
