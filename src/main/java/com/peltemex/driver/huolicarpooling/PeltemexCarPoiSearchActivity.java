/*
 * Searches points of interest by keyword. Each edit to the search box resets paging and starts an
 * asynchronous AMap PoiSearch for 15 results per page, limited to the "cityName" extra when it is
 * present. onPoiSearched turns the returned PoiItems into maps in lstPoiResult and posts a
 * numbered message to handler, which switches between the searching, no-result and list views. The
 * footer row asks for the next page of the same keyword. Tapping a row returns the place's name,
 * coordinates, address, city and city code through setResult with code 10000, then finishes.
 */
package com.peltemex.driver.huolicarpooling;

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
import com.peltemex.driver.acitivities.AddrPoiSearchActivity;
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

public class PeltemexCarPoiSearchActivity extends BaseFragmentActivity implements
		PoiSearch.OnPoiSearchListener {

	private final String TAG = AddrPoiSearchActivity.class.getSimpleName();

	/**
	 * relayLoadMore and btnLoadMore come from the footer view inflated in initView, not from the
	 * activity layout; relayMyLocation is shown whenever the result list is hidden.
	 */
	private RelativeLayout relayNoPoi, relaySerching, relayLoadMore,
			relayMyLocation;
	private ListView lstAddrPoi;
	private EditTextWithDelete editPoi;
	private TextView txtSerching, btnLoadMore;

	private PoiSearch poiSearch;
	/**
	 * This is the latest request. onPoiSearched drops any reply whose query does not equal it, so
	 * a late reply for an earlier keyword changes nothing.
	 */
	private PoiSearch.Query query;

	/**
	 * isNewSearch is true for a fresh keyword search and false for a footer page;
	 * isLoadingMore is set by the footer tap and reset when message 404 is handled or a new
	 * keyword is typed.
	 */
	private boolean isNewSearch = false, isLoadingMore = false;
	private lstPoiAdapter poiAdapter;
	/**
	 * Each map has the keys poiname, poiaddr, poilat, poilon and poicitycode. The adapter reads
	 * these keys, so they must match those written in onPoiSearched. The adapter holds this same
	 * list, so appended pages appear once it is notified.
	 */
	private List<Map<String, Object>> lstPoiResult = new ArrayList<Map<String, Object>>();
	/**
	 * This is the page number passed to setPageNum. It goes back to 0 on every new keyword and
	 * rises by one per footer tap, so the third request after two taps asks for page 2.
	 */
	private int load_Index = 0;
	private String cityName;
	private String addrName;
	private double myLat, myLon;
	/**
	 * This code is passed to setResult in place of Activity.RESULT_OK when a place is picked.
	 */
	private final static int AddPoiRESULT_OK = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_search);

		// Views are looked up before anything else runs; the text watcher only fires on later
		// edits.
		initView();

		// This may be null. Queries then pass an empty city string.
		cityName = getIntent().getStringExtra("cityName");

		// The GPS dialog is only a prompt. The screen stays usable, and each search checks GPS
		// again.
		if (!Util.isGPSOpened()) {
			OpenGPSDialogFragment fgFragment = new OpenGPSDialogFragment();
			fgFragment.show(getSupportFragmentManager(), "OpenGPSDialogFragment");
		}

	}

	/**
	 * The watcher is registered before lstAddrPoi, relayMyLocation and btnLoadMore are looked up.
	 * It only uses them on later edits, and any exception there falls to the outer catch, which
	 * shows the no-result state.
	 */
	private void initView() {

		relayNoPoi = (RelativeLayout) findViewById(R.id.relayNoPoi);
		relaySerching = (RelativeLayout) findViewById(R.id.relaySerching);
		txtSerching = (TextView) findViewById(R.id.txtSerching);
		editPoi = (EditTextWithDelete) findViewById(R.id.editPoi);
		editPoi.setCursorVisible(true);
		editPoi.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				// Clearing the box leaves the previous list and views as they were.
				if (TextUtils.isEmpty(s)) {
					editPoi.setCursorVisible(true);
				} else {
					// A new keyword starts again from page 0 with isNewSearch set, so the reply
					// builds a fresh adapter through message 0.
					lstPoiResult.clear();
					load_Index = 0;
					isNewSearch = true;
					isLoadingMore = false;
					try {
						relayMyLocation.setVisibility(View.VISIBLE);
						relaySerching.setVisibility(View.VISIBLE);
						relayNoPoi.setVisibility(View.GONE);
						lstAddrPoi.setVisibility(View.GONE);
						btnLoadMore.setText("点击查询更多");

						// All spaces are removed, not just the outer ones; for example " a b "
						// becomes "ab". The footer strips the text the same way, so later pages
						// match this keyword.
						String temp = editPoi.getText().toString().trim()
								.replace(" ", "");
						// The calling thread pauses 200 ms before querying; an
						// InterruptedException lands in the outer catch.
						Thread.sleep(200);
						if (!TextUtils.isEmpty(temp)) {
							/**
							 * 如果GPS没有打开，提示用户
							 */
							if (!Util.isGPSOpened()) {
								relayMyLocation.setVisibility(View.GONE);
								relaySerching.setVisibility(View.VISIBLE);
								txtSerching.setText("检查到您未开启定位");
							} else {
								try {
									txtSerching.setText("正在搜索");
									query = new PoiSearch.Query(temp, "",
											TextUtils.isEmpty(cityName) ? ""
													: cityName);
									query.setPageSize(15);
									query.setPageNum(load_Index);
									poiSearch = new PoiSearch(
											PeltemexCarPoiSearchActivity.this,
											query);
									poiSearch
											.setOnPoiSearchListener(PeltemexCarPoiSearchActivity.this);
									poiSearch.searchPOIAsyn();
								} catch (Exception e) {
									ToastUtil.showShort("查询失败");
									relayMyLocation.setVisibility(View.GONE);
									relaySerching.setVisibility(View.VISIBLE);
									txtSerching.setText("未搜索到相关地点可尝试搜索 “城市 地理名”");
								}
							}
						} else {
							// This is only reached when the text was nothing but spaces, since the
							// box itself is non-empty here.
							ToastUtil.showShort("未输入关键字");
						}
					} catch (Exception e) {
						relaySerching.setVisibility(View.GONE);
						relayMyLocation.setVisibility(View.VISIBLE);
						relayNoPoi.setVisibility(View.VISIBLE);
						lstAddrPoi.setVisibility(View.GONE);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}
		});
		lstAddrPoi = (ListView) findViewById(R.id.lstAddrPoi);
		relayMyLocation = (RelativeLayout) findViewById(R.id.relayMyLocation);
		// The footer is inflated without a parent and is attached to the list below.
		View view = LayoutInflater.from(this).inflate(
				R.layout.poiserch_bottomview, null);
		relayLoadMore = (RelativeLayout) view.findViewById(R.id.relayLoadMore);
		btnLoadMore = (TextView) view.findViewById(R.id.btnLoadMore);
		// Loading more bumps the page and clears isNewSearch, so the reply is appended and the
		// existing adapter is only notified (message 1). That adapter must already exist from a
		// first-page reply.
		relayLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With this flag set, an empty or failing reply maps to message 404, which keeps
				// the current list rather than showing the no-result view.
				isLoadingMore = true;
				load_Index++;
				isNewSearch = false;
				// A new Query is built so that the equality check in onPoiSearched accepts the
				// reply to this page.
				query = new PoiSearch.Query(editPoi.getText().toString().trim()
						.replace(" ", ""), "", TextUtils.isEmpty(cityName) ? ""
						: cityName);
				query.setPageSize(15);
				query.setPageNum(load_Index);
				poiSearch = new PoiSearch(PeltemexCarPoiSearchActivity.this, query);
				poiSearch.setOnPoiSearchListener(PeltemexCarPoiSearchActivity.this);
				poiSearch.searchPOIAsyn();
			}
		});
		relayMyLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// The footer is added before any adapter is set in message 0, and it stays on the list
		// across later adapters.
		lstAddrPoi.addFooterView(view);
	}

	/**
	 * This adapter shows name and address rows over the activity's lstPoiResult list and reuses
	 * row views through a view holder.
	 */
	private class lstPoiAdapter extends BaseAdapter {

		private List<Map<String, Object>> lst;
		private Context mContext;

		public lstPoiAdapter(List<Map<String, Object>> lst, Context mContext) {
			this.mContext = mContext;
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

		/**
		 * Recycled views may belong to another position, so text and the click listener are bound
		 * again on every call.
		 */
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			PoiResultViewHolder mHolder = null;
			View view = null;
			if (convertView != null) {
				view = convertView;
				mHolder = (PoiResultViewHolder) view.getTag();
			} else {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.poiresult_item, null);
				mHolder = new PoiResultViewHolder();
				mHolder.txtPoiAddr = (TextView) view
						.findViewById(R.id.txtPoiAddr);
				mHolder.txtPoiName = (TextView) view
						.findViewById(R.id.txtPoiName);
				view.setTag(mHolder);
			}
			mHolder.txtPoiName.setText(lst.get(position).get("poiname")
					.toString());
			mHolder.txtPoiAddr.setText(lst.get(position).get("poiaddr")
					.toString());
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("poiname",
							lst.get(position).get("poiname").toString());
					// poilat and poilon are stored as Doubles; they go through toString and are
					// parsed back to double for the extras.
					intent.putExtra("poilat", Double.parseDouble(lst
							.get(position).get("poilat").toString()));
					intent.putExtra("poilon", Double.parseDouble(lst
							.get(position).get("poilon").toString()));
					intent.putExtra("poiaddr",
							lst.get(position).get("poiaddr").toString());
					// citypoi is the city this screen was opened with, not the POI's own city; the
					// POI's city is given only by poicitycode.
					intent.putExtra("citypoi", cityName);
					intent.putExtra(
							"poicitycode",
							lst.get(position).get("poicitycode")
									.toString());
					// The result is set before finish so that the caller receives it.
					setResult(AddPoiRESULT_OK, intent);
					// 软键盘隐藏
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editPoi, InputMethodManager.SHOW_FORCED);
					// The keyboard is hidden through editPoi's window token before the activity
					// closes.
					imm.hideSoftInputFromWindow(editPoi.getWindowToken(),0);
					finish();
					LogUtil.d(
							TAG,
							lst.get(position).get("poiname").toString()
									+ Double.parseDouble(lst.get(position)
											.get("poilat").toString()));
				}
			});
			return view;
		}

		class PoiResultViewHolder {
			TextView txtPoiName, txtPoiAddr;
		}
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// handler is null only after onDestroy, so replies that arrive late touch no views.
		if (handler == null) {
			return;
		}
		// Only code 1000 reads results. Every other code, 27 and 32 included, takes the same 404
		// or 99 path, with a toast.
		if (rCode == 1000) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				if (result.getQuery().equals(query)) { // 是否是同一条
					List<PoiItem> poiItems = result.getPois();
					if (poiItems != null && poiItems.size() > 0) {
						// Both branches append the same maps. Only the message differs: 0 builds a
						// new adapter, and 1 notifies the existing one.
						if (isNewSearch) {
							for (int i = 0; i < poiItems.size(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("poiname", poiItems.get(i).getTitle());
								map.put("poiaddr", poiItems.get(i).getSnippet());
								map.put("poilat", poiItems.get(i)
										.getLatLonPoint().getLatitude());
								map.put("poilon", poiItems.get(i)
										.getLatLonPoint().getLongitude());
								map.put("poicitycode", poiItems.get(i)
										.getCityCode());
								lstPoiResult.add(map);
							}
							handler.sendEmptyMessage(0);
						} else {
							for (int i = 0; i < poiItems.size(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("poiname", poiItems.get(i).getTitle());
								map.put("poiaddr", poiItems.get(i).getSnippet());
								map.put("poilat", poiItems.get(i)
										.getLatLonPoint().getLatitude());
								map.put("poilon", poiItems.get(i)
										.getLatLonPoint().getLongitude());
								map.put("poicitycode", poiItems.get(i)
										.getCityCode());
								lstPoiResult.add(map);
							}
							handler.sendEmptyMessage(1);
						}
					} else {
						// An empty page while loading more keeps the list and marks the footer as
						// exhausted.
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
	public void onPoiItemSearched(PoiItem arg0, int arg1) {

	}

	/**
	 * The handler is created while the activity is being constructed, so it is bound to the main
	 * looper, and its view changes run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					relaySerching.setVisibility(View.GONE);
					relayNoPoi.setVisibility(View.GONE);
					lstAddrPoi.setVisibility(View.VISIBLE);
					if (lstPoiResult.size() == 0) {
						relayMyLocation.setVisibility(View.VISIBLE);
					} else {
						relayMyLocation.setVisibility(View.GONE);
					}
					// The load-more row is shown only when there are more than 6 items. A full
					// first page of 15 shows it; a page of 5 hides it.
					if (lstPoiResult.size() > 6) {
						relayLoadMore.setVisibility(View.VISIBLE);
					} else {
						relayLoadMore.setVisibility(View.GONE);
					}
					// A new adapter is made for each new keyword. Message 1 relies on this
					// instance.
					poiAdapter = new lstPoiAdapter(lstPoiResult,
							PeltemexCarPoiSearchActivity.this);
					lstAddrPoi.setAdapter(poiAdapter);
					break;
				case 1:
					poiAdapter.notifyDataSetChanged();
					break;
				// The list stays visible and the footer text says there are no more addresses. The
				// next keyword resets that text to the load-more prompt.
				case 404:
					relaySerching.setVisibility(View.GONE);
					relayNoPoi.setVisibility(View.GONE);
					relayLoadMore.setVisibility(View.VISIBLE);
					btnLoadMore.setText("没有更多相关地址了");
					lstAddrPoi.setVisibility(View.VISIBLE);
					isLoadingMore = false;
					break;
				// No results: the list is hidden and the no-result and my-location rows are shown.
				case 99:
					relaySerching.setVisibility(View.GONE);
					relayMyLocation.setVisibility(View.VISIBLE);
					relayNoPoi.setVisibility(View.VISIBLE);
					lstAddrPoi.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Queued messages are removed and the field is nulled, so the early return in
		// onPoiSearched stops any later updates.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

}
