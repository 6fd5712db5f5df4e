/*
 * Shows the driver's settings menu. Two switches store voice and screen-brightness flags, and rows
 * open web pages, the permission screen, purchase records, GPS bind/unbind pages and a third-party
 * fuel service. A popup stores the chosen external navigation app. onCreate inflates the layout
 * and wires every row in initViews, then loadServerConfig asks the server whether the GPS row
 * should show. The online-update request is tagged with nnid and cancelled by that tag in
 * onDestroy. showView hides or shows two rows according to the user's carpool type.
 */
package com.peltemex.driver.acitivities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.leftmenu.bugwater.PurchaseWaterRecordActivity;
import com.peltemex.driver.leftmenu.comeon.ComeonActivity;
import com.peltemex.driver.manager.UpdateDialogManager;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.ServerControlmModel;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.GetCode;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.NetworkUtil;
import com.peltemex.driver.utils.ParamMap;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ActiveDialog;
import com.peltemex.driver.views.widget.NavigationPop;
import com.peltemex.driver.views.widget.switchbutton.SwitchButton;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

// 更多
public class MoreActivity extends BaseFragmentActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener, DisfferenceCarPool {
	/**
	 * Both switches report to this activity's onCheckedChanged, which tells them apart by
	 * reference, not by id.
	 */
	private SwitchButton switch_max_voice, screen_bright;
	private TextView versionCode;
	private LinearLayout more_finish_linear;
	/**
	 * gpsManagebtnRl keeps its layout visibility until the config request answers;
	 * setExternalNavigation and testMustRead_rl are toggled by showView.
	 */
	private RelativeLayout urchaseRecordRl, gpsManagebtnRl, update_rl, testMustRead_rl, buyOilRl, setExternalNavigation, giftCouponsRl;
	private View rl_service_protocol;
	private final String TAG = MoreActivity.class.getSimpleName();

	/**
	 * Kept in a field so itemsOnClick can dismiss it; each tap on the navigation row replaces it
	 * with a new popup.
	 */
	private NavigationPop navigationPopPow;
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_more);
		initViews();
		initListener();
		// Must run after initViews, because its success callback changes gpsManagebtnRl's
		// visibility.
		loadServerConfig();
	}

	public void initViews() {
		update_rl = (RelativeLayout) findViewById(R.id.update_rl);
		switch_max_voice = (SwitchButton) findViewById(R.id.changemax_voice);
		screen_bright = (SwitchButton) findViewById(R.id.screen_bright);
		testMustRead_rl = (RelativeLayout) findViewById(R.id.testMustRead_rl);
		rl_service_protocol = findViewById(R.id.rl_service_protocol);

		versionCode = (TextView) findViewById(R.id.more_versionCode);
		versionCode.setText("当前版本:V" + GetCode.getVersion(MoreActivity.this));
		switch_max_voice.setOnCheckedChangeListener(this);
		screen_bright.setOnCheckedChangeListener(this);

		urchaseRecordRl = (RelativeLayout) findViewById(R.id.purchase_record_rl);
		gpsManagebtnRl = (RelativeLayout) findViewById(R.id.gps_managebtn_rl);
		buyOilRl = (RelativeLayout) findViewById(R.id.buy_oil_rl);
		urchaseRecordRl.setOnClickListener(this);
		gpsManagebtnRl.setOnClickListener(this);
		buyOilRl.setOnClickListener(this);
		//初始化：--- 设置外置导航
		setExternalNavigation = (RelativeLayout) findViewById(R.id.setExternalNavigation);


		// Seeds the switches from stored preferences so they show the last saved state.
		switch_max_voice.setChecked(SettingsPrefHelper.readMaxVoice());
		screen_bright.setChecked(SettingsPrefHelper.readScreenBright());
		// Must come after setExternalNavigation and testMustRead_rl are found, since showView
		// changes their visibility.
		showView(HLApplication.getInstance().getUserInfoModel());
		// 在线升级
		update_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Sends the current version as cver; judging by the branches below, the reply
				// carries version-check data only when a newer build exists.
				Map<String, String> params = new ParamMap().append("cver", GetCode.getVersion(MoreActivity.this)).get();
				// A null response does nothing; otherwise the network type decides whether the
				// driver is asked before the update dialog.
				NetUtils.getInstance().get(CarAPI.ON_LINE_UPDATE, params, nnid, new BaseCallback<BaseDataModel<String>>() {
					@Override
					public void onSuccess(BaseDataModel<String> data) {
						if (data != null) {
							// On Wi-Fi the update dialog or the "already latest" toast appears at
							// once; on any other network the driver must first confirm in an
							// ActiveDialog.
							if (NetworkUtil.isWifi(HLApplication.getInstance())) {
								if (data.getVersionCheck() != null) {
									UpdateDialogManager.getInstantce().show(MoreActivity.this, data.getVersionCheck());
								} else {
									ToastUtil.showShort("现在版本是" + GetCode.getVersion(MoreActivity.this) + "已经是最新版本了");
								}
							} else {
								ActiveDialog.dialog(MoreActivity.this)
										.setTitle("准备更新")
										.setContent("请确认在非wifi情况下更新么")
										.setNegativeButton("", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												//弹框显示升级窗口
												if (data.getVersionCheck() != null) {
													UpdateDialogManager.getInstantce().show(MoreActivity.this, data.getVersionCheck());
												} else {
													ToastUtil.showShort("现在版本是" + GetCode.getVersion(MoreActivity.this) + "已经是最新版本了");
												}
											}
										})
										.setPositiveButton("", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										})
										.show();
							}
						}
					}
				});
			}
		});
		// 测试必读
		testMustRead_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil.startWebActivty(MoreActivity.this, "https://car.driver-app.example/CarDriver/page/terms/terms.html");
			}
		});
		// 服务协议
		rl_service_protocol.setOnClickListener(v -> {
			IntentUtil.startWebActivty(MoreActivity.this, "https://dl.driver-app.example/faq/policyagreement/privacypolicy.html");
		});
		// 外置导航
		setExternalNavigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Its buttons are routed to itemsOnClick, which stores the choice and closes this
				// popup.
				navigationPopPow = new NavigationPop(MoreActivity.this, itemsOnClick);
				navigationPopPow.showAtLocation((View) findViewById(R.id.setExternalNavigation),
						Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		// 权限管理
		findViewById(R.id.rl_permission).setOnClickListener(v -> {
			Intent intent = new Intent(this, AppPermissionSettingsActivity.class);
			startActivity(intent);
		});

		// 工信部备案
		findViewById(R.id.tv_record_number).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.startWebActivty(MoreActivity.this, "https://h5.driver-app.example/wap/h5/middlePage/home?middlePageType=3&middlePageBaseUrl=https%3A%2F%2Fbeian.miit.gov.cn%2F");
			}
		});
	}

	/**
	 * Handles the two popup buttons: each shows a toast, stores its own navigation key with
	 * setSettingDaoHangValue, and dismisses the popup if present; other ids are ignored.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_baidu_navigation:
					/**
					 * 设置  外置百度导航
					 */
					ToastUtil.showShort("设置外置百度导航");
					SharedPreferencesHelper.setSettingDaoHangValue("baiduwz");
					if (navigationPopPow != null) {
						navigationPopPow.dismiss();
					}
					break;
				case R.id.btn_gaode_navigation:
					/**
					 * 设置  外置高德导航
					 */
					ToastUtil.showShort("设置外置高德导航");
					SharedPreferencesHelper.setSettingDaoHangValue("gaodewz");
					if (navigationPopPow != null) {
						navigationPopPow.dismiss();
					}
					break;
				default:
					break;
			}

		}


	};

	private void initListener() {
	}

	/**
	 * Writes the new state at once, so no separate save step happens when the screen closes.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (switch_max_voice == buttonView) {
			SettingsPrefHelper.writeMaxVoice(isChecked);
		} else if (screen_bright == buttonView) {
			SettingsPrefHelper.writeScreenBright(isChecked);
			LogUtil.d(TAG, "MoreActivity " + isChecked);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels only requests tagged nnid; the config request in loadServerConfig passes a null
		// tag.
		OkHttpUtils.getInstance().cancelTag(nnid);
	}


	@Override
	public void showView(UserInfoModel userInfoModel) {
		// A carpool type of 1 hides the external navigation and test-notes rows, and any other
		// value shows them; a null model leaves them as laid out.
		if (userInfoModel != null) {
			if (userInfoModel.getCarpoolType() == 1) {
				// 隐藏外置导航和测试必读
				setExternalNavigation.setVisibility(View.GONE);
				testMustRead_rl.setVisibility(View.GONE);
			} else {
				// 显示外置导航和测试必读
				setExternalNavigation.setVisibility(View.VISIBLE);
				testMustRead_rl.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.purchase_record_rl) {
			startActivity(new Intent(this, PurchaseWaterRecordActivity.class));
		} else if (v.getId() == R.id.gps_managebtn_rl) {
			// The stored bind flag picks the page: already bound opens the unbind fragment,
			// otherwise the bind fragment.
			if (SharedPreferencesHelper.getBindGpsStatus()) {
				DetectResultContainerActivity.startA(null, DetectResultContainerActivity.ResultPageType.UNBIND_GPS_FRAGMENT);
			} else {
				DetectResultContainerActivity.startA(null, DetectResultContainerActivity.ResultPageType.BIND_GPS_FRAGMENT);
			}
		} else if (v.getId() == R.id.buy_oil_rl){
			// Warns before leaving for a third-party service; only the confirm button opens
			// ComeonActivity, and cancel just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("即将前往团油");
			builder.setMessage("您将跳转到第三方服务，可能存在收集您个人敏感信息行为，请注意查阅第三方收集使用个人信息规则及相关安全提示，谨慎提供个人敏感信息，第三方服务和责任将由第三方承担，如有问题请咨询该公司客服。");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(MoreActivity.this, ComeonActivity.class);
					startActivity(intent);
				}
			}).setNegativeButton("取消", null).show();
		}
	}

	/**
	 * 车队下发配置相信请求
	 */
	public void loadServerConfig(){

		// Posts with no params and no tag; errors are ignored, which leaves the GPS row in its
		// layout visibility.
		NetUtils.getInstance().post(CarAPI.ClienConfig, null, null, new CommonCallback<ServerControlmModel>() {
			@Override
			public void onError(int reid, Exception e, String msg) {

			}

			@Override
			public void onSuccess(ServerControlmModel result) {
				if (result != null && result.getData() != null){
					LogUtil.d(" open_bind_gps : " + result.getData().open_bind_gps);
					// An open_bind_gps of 1 shows the GPS row; 0 or any other value hides it.
					if (1 == result.getData().open_bind_gps){
						//开启
						gpsManagebtnRl.setVisibility(View.VISIBLE);
					} else {
						//关闭 或者 其他
						gpsManagebtnRl.setVisibility(View.GONE);
					}
				}
			}
		});
	}
}
