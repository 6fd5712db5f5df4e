package com.peltemex.driver.fragments;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.interfaces.OrdeDetailsContactsView;
import com.peltemex.driver.db.DriverContactDao;
import com.peltemex.driver.db.SafePhoneDao;
import com.peltemex.driver.manager.NewTTSContentMannager;
import com.peltemex.driver.manager.OrderApplyManager;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.ChatTopicModel;
import com.peltemex.driver.models.DriverContactModel;
import com.peltemex.driver.models.NewPassModel;
import com.peltemex.driver.models.OrderAwardModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.models.OrderDetailgetFeeModel;
import com.peltemex.driver.models.QuerySecureCallModel;
import com.peltemex.driver.models.SafeNumber;
import com.peltemex.driver.msgcenter.SendMessageToBookActivity;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.AlertSendMsgDialog;
import com.peltemex.driver.views.dialog.CommoditOrderDialog;
import com.peltemex.driver.views.dialog.GetFreDialog;
import com.peltemex.driver.views.dialog.NoWantPhoneContactDialog;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Order detail screen. Network requests go out under the tag nnid so that onDestroy can cancel
 * them together. Route results come back through the RouteSearch listener this class implements.
 */
public class OrderDetailsCombContainerFragment extends AbstractFragment implements View.OnClickListener, RouteSearch.OnRouteSearchListener, OrdeDetailsContactsView {

    private RouteSearch mRouteSearch;
    public CommoditOrderDialog dialog;
    private String orderId;
    private TextView txtDriverDistantce, txtDriverDistantceTime;
    private TagFlowLayout aWawdFlowLayout;
    private RelativeLayout awardFlowlayRl;

    private MyHandler handler;
    private boolean initDistanse;//算出目的地距离了
    private OrderApplyManager orderApplyManager;

    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    private ArrayList<LatLonPoint> PassingPointS;

    private ZAlertDialog getFeeDialog;
    private GetFreDialog getFreDialog;

    private ZAlertDialog alertDialog;
    private QuerySecureCallModel querySecureCallModel;

    private OrderDetailModel mOrderDetailModel;

    private View view; //根view

    private ZLoadingDialog loadingDialog;
    private Context mContext;
    private GetFreDialog getFeePayMentDialog;
    private int callType;
    private NoWantPhoneContactDialog NoWantPhoneContactDialog;

    /**
     * 发送短信
     */
    private AlertSendMsgDialog mAlertSendMsgDialog;
    private Handler OrderDetailshandler;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * 1000 * 60 * 3 = 180000 ms. DistanceHint ignores any location fix whose timestamp is further
     * than this from the current time.
     */
    private static final int THREE_MINS = 1000 * 60 * 3;


    public void loadDialogDiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }


    /**
     * alertDialog is set to null after cancelling. QuerySecureCall's security-1 path calls it
     * without a null check.
     */
    public void PhoneCallDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes every pending message and callback so none of them runs after the fragment
            // is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        //取消EventBus
        EventBus.getDefault().unregister(this);
        //取消接单请求
        if (orderApplyManager != null) {
            orderApplyManager.Cancel();
        }
        //停止监听
        stopLocation();

        if (null != OrderDetailshandler) {
            OrderDetailshandler.removeMessages(10000);
            OrderDetailshandler = null;
        }
        // The host activity gets result code 2000 unless getStatus() returns 7.
        if (7 != getStatus()) {
            //带着结果码2000返回
            getActivity().setResult(2000);
        }

        contactsDialogDiss();
        DissMiss();
        LoadDialogDisMiss();
        CommoditOrderDialogDismiss();
        ReturnGoodsDialogDismiss();
        ReturnGoodsCommitDialogDismiss();
        PhoneCallDialog();
        OrderPreventErrorDialogDiss();
        if (getFeeDialog != null && getFeeDialog.isShowing()) {
            getFeeDialog.dismiss();
        }
        if (getFreDialog != null && getFreDialog.isShowing()) {
            getFreDialog.dismiss();
        }
        if (getFeePayMentDialog != null && getFeePayMentDialog.isShowing()) {
            getFeePayMentDialog.dismiss();
        }
        if (null != NoWantPhoneContactDialog && NoWantPhoneContactDialog.isShowing()) {
            NoWantPhoneContactDialog.dismiss();
        }
        // Cancels every request posted under nnid in this class, so their callbacks are not
        // delivered after destroy.
        OkHttpUtils.getInstance().cancelTag(nnid);

    }

    public void sendSmsRequest(String content, String telephone, String smsPurpose) {
        //点击适配好的内容确认发送按钮
        //调用发送短信接口
        Map<String, String> orderParam = new HashMap<String, String>();
        orderParam.put("targetPhone", telephone);
        orderParam.put("content", content);
        orderParam.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.SENDSMS, orderParam, nnid, new CommonCallback<CommonBean>(true, getActivity()) {
            @Override
            public void onSuccess(CommonBean data) {
                //消失弹窗
                if (mAlertSendMsgDialog != null && mAlertSendMsgDialog.isShowing()) {
                    mAlertSendMsgDialog.dismiss();
                }

            }

            @Override
            public void onError(int id, Exception e, String data) {
                ToastUtil.showShort(data);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            //定制类型的回调方法 接收传过来的内容
            if (data != null) {
                // The result for request 1000 is applied only while the send-message dialog
                // exists. Without it, the returned text is dropped.
                if (mAlertSendMsgDialog != null) {
                    String content = data.getStringExtra("result");
                    mAlertSendMsgDialog.setMsgContent(content);
                }
            }
        }
    }

    /***
     * 创建聊天话题
     *
     * @param orderId
     */
    public void QueryChatTopic(String orderId) {
        Map<String, String> orderParam = new HashMap<String, String>();
        orderParam.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.QUERY_CHATTOPIC, orderParam, nnid, new CommonCallback<ChatTopicModel>(true, getActivity()) {
            @Override
            public void onSuccess(ChatTopicModel data) {
                if (data != null) {
                    if (data.getData() != null) {
                        Intent intent = new Intent(getActivity(), SendMessageToBookActivity.class);
                        intent.putExtra("topId", String.valueOf(data.getData().getId()));
                        // mOrderDetailModel must be loaded before a chat-topic response arrives.
                        intent.putExtra("sameUserFlag", String.valueOf(mOrderDetailModel.getSameUserFlag()));//添加乘客标识
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(int id, Exception e, String data) {
                ToastUtil.showShort(data);
            }
        });
    }

    /***
     * 拨打安全电话
     */

    public void QuerySecureCall(final String orderId, final int CallType) {
        Map<String, String> orderParam = new HashMap<String, String>();
        orderParam.put("orderId", orderId);
        orderParam.put("callType", String.valueOf(CallType));
        NetUtils.getInstance().post(CarAPI.QuerySecureCall, orderParam, nnid, new CommonCallback<QuerySecureCallModel>(true, getActivity()) {
            @Override
            public void onSuccess(QuerySecureCallModel data) {
                querySecureCallModel = data;
                // An empty number from the server ends the call flow with no dialog and no dial.
                if (!TextUtils.isEmpty(data.getData().getSecureNO())) {
                    SafePhoneDao safePhoneDao = SafePhoneDao.getInstance(HLApplication.getInstance());
                    // This runs before SafePhoneIsExist, so the existence check sees the table
                    // after the removal.
                    safePhoneDao.removeSafePhone();
                    if (!safePhoneDao.SafePhoneIsExist(orderId, CallType)) {
                        //请求成功后 把这个号保存到本地
                        safePhoneDao.insertSafeDao(orderId, callType, data.getData().getSecureNO(), data.getData().getSecurity());
                    }
                    // parseInt throws on a null or non-numeric value. Values other than 0 and 1
                    // fall through the switch and do nothing.
                    int security = Integer.parseInt(data.getData().getSecurity());
                    switch (security) {
                        case 1:
                            // The notice dialog is shown when the no-want-phone-contact flag is 0
                            // or the call type is 2. When the flag is 1, the dialer opens
                            // directly. Any other flag value does nothing. alertDialog must be
                            // non-null here, and PhoneCallDialog sets it to null.
                            if (mOrderDetailModel.getNoWantPhoneContact() == 0 || CallType == 2) {
                                //安全小号提示
                                alertDialog.setMsg("为了保护您和乘客的隐私\n系统已启用安全小号\n请用注册手机号拨打此号码联系乘客");
                                alertDialog.show();
                            } else if (mOrderDetailModel.getNoWantPhoneContact() == 1) {
                                if (querySecureCallModel != null) {
                                    // ACTION_DIAL only opens the dialer with the number filled in;
                                    // the user still places the call. The order is then recorded
                                    // in DriverContactDao and announced on EventBus.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + querySecureCallModel.getData().getSecureNO()));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    DriverContactDao.getInstance().insertOrderId(orderId);
                                    EventBus.getDefault().post(new DriverContactModel(orderId));
                                }
                            }
                            break;
                        case 0:
                            //普通电话
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getData().getSecureNO()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            DriverContactDao.getInstance().insertOrderId(orderId);
                            EventBus.getDefault().post(new DriverContactModel(orderId));
                            break;
                    }
                }
            }

            @Override
            public void onError(int id, Exception e, String data) {
                // Only incremented here and never reset in this class. The first two failures with
                // an empty cached number retry, and the third shows the network toast. The limit
                // therefore applies across all calls on this fragment.
                errorCount++;
                SafePhoneDao safePhoneDao = SafePhoneDao.getInstance(HLApplication.getInstance());
                // Falls back to the number saved by an earlier successful response for the same
                // orderId and call type. If nothing is cached, nothing is shown at all.
                SafeNumber safeNumber = safePhoneDao.QuerySafephone(orderId, CallType);
                if (safeNumber != null) {
                    ToastUtil.showShort(data);
                    int security = Integer.parseInt(safeNumber.getSecurity());
                    switch (security) {
                        case 1:
                            // Rebuilds querySecureCallModel from the cache the same way a
                            // successful response fills it, so later code reading that field gets
                            // the cached number.
                            querySecureCallModel = new QuerySecureCallModel();
                            QuerySecureCallModel.DataBean dataBean = new QuerySecureCallModel.DataBean();
                            dataBean.setSecureNO(safeNumber.getSecureNO());
                            dataBean.setSecurity(safeNumber.getSecurity());
                            querySecureCallModel.setData(dataBean);
                            //安全小号提示
                            alertDialog.setMsg("为了保护您和乘客的隐私\n系统已启用安全小号\n请用注册手机号拨打此号码联系乘客");
                            alertDialog.show();
                            break;
                        case 0:
                            if (!TextUtils.isEmpty(safeNumber.getSecureNO())) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + safeNumber.getSecureNO()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                DriverContactDao.getInstance().insertOrderId(orderId);
                                EventBus.getDefault().post(new DriverContactModel(orderId));
                            } else {
                                if (errorCount > 2) {
                                    ToastUtil.showShort("网络不好,稍后再试");
                                } else {
                                    //接口请求,获得电话
                                    QuerySecureCall(orderId, CallType);
                                }
                            }
                            break;
                    }
                }
            }
        });

    }

    /***
     * 显示打车礼包的方法
     *
     * @param orderAwardModels
     */

    public void initaOrderWard(List<OrderAwardModel> orderAwardModels) {
        // A null or empty list hides both the flow layout and its container.
        if (orderAwardModels != null && orderAwardModels.size() > 0) {
            aWawdFlowLayout.setVisibility(View.VISIBLE);
            awardFlowlayRl.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<>();
            for (int index = 0; index < orderAwardModels.size(); index++) {
                OrderAwardModel orderAwardModel = orderAwardModels.get(index);
                // Each tag is HTML: the description in one colour, the amount in another, then
                // &#8195 (an em space) as trailing spacing. Html.fromHtml renders it in getView.
                String s = "<font color='#1E2D42'>" + orderAwardModel.getAwardDesc() + "</font>" + " <font color='#EF9B14'>" + orderAwardModel.getAwardAmt() + "</font>" + "&#8195";
                list.add(s);
            }
            aWawdFlowLayout.setAdapter(new TagAdapter<String>(list) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Inflation uses mContext, so mContext must already be set before the adapter
                    // draws.
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.order_wawd_flowlayout_item, parent, false);
                    tv.setText(Html.fromHtml(s));
                    return tv;
                }
            });

        } else {
            aWawdFlowLayout.setVisibility(View.GONE);
            awardFlowlayRl.setVisibility(View.GONE);

        }
    }

    public void initLocation() {
        // The client is created only once per lifetime. stopLocation clears it so the next call
        // builds a fresh one.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity());
            //设置定位监听
            mLocationClient.setLocationListener(new GDLocationListener());
            //设置定位参数
            mLocationClient.setLocationOption(initLocationOption(0));
            // 启动定位
            mLocationClient.startLocation();

        }

    }

    /**
     * 初始化定位选项
     */
    private AMapLocationClientOption initLocationOption(long time) {
        // The option object is reused while it exists. stopLocation sets it to null so a new
        // client gets a new option. With once-location on, the client delivers a single fix.
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            //是否强制刷新WIFI
            mLocationOption.setWifiActiveScan(true);
            //设置是否允许模拟位置
            mLocationOption.setMockEnable(false);
            //是否只定位一次
            mLocationOption.setOnceLocation(true);
        }

        return mLocationOption;
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (mLocationClient != null) {
            // The client is stopped, then destroyed, then both fields are cleared. This order
            // keeps initLocation from reusing a destroyed client.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    /***
     * 距离提示
     */
    private void DistanceHint(int distance, AMapLocation aMapLocation) {
        // Math.abs rejects fixes that are too old and also fixes stamped in the future. A missing
        // or stale fix skips the distance check and goes straight to the same status branch used
        // when the driver is close enough.
        if (aMapLocation == null || Math.abs(System.currentTimeMillis() - aMapLocation.getTime()) > THREE_MINS) {
            if (2 == getStatus()) {
                checkIsNeedFace();
            } else {
                reportOrderState();
            }
            return;
        }
        // distanceBetween writes the distance in metres into results[0], so the array needs only
        // one slot.
        float[] results = new float[1];
        Location.distanceBetween(mOrderDetailModel.getStartLatitude(), mOrderDetailModel.getStartLongitude(), aMapLocation.getLatitude(), aMapLocation.getLongitude(), results);

        // distance is in kilometres and results[0] is in metres. For example, distance 2 prompts
        // only when the fix is more than 2000 m from the order start.
        if (results[0] > distance * 1000) {
            // "稍后就位" only reopens the trip menu. "立即就位" takes the same status branch as the near
            // case.
            new ZAlertDialog.Builder(getActivity()).setMsg(getString(R.string.ready_hint, distance)).setCancelMsg("稍后就位", new ZAlertDialog.DialogClickListener() {
                @Override
                public void clickListener(ZAlertDialog dialog) {
                    dialog.dismiss();
                    showChangeTripMenu(false);
                }
            }).setConfirmMsg("立即就位", new ZAlertDialog.DialogClickListener() {
                @Override
                public void clickListener(ZAlertDialog dialog) {
                    if (2 == getStatus()) {
                        checkIsNeedFace();
                    } else {
                        reportOrderState();
                    }
                    dialog.dismiss();
                }
            }).setCanceledOnTouchOutside(false).show();
        } else {
            if (2 == getStatus()) {
                checkIsNeedFace();
            } else {
                reportOrderState();
            }
        }
    }


    //代付
    public void getFee() {
        Map<String, String> orderParam = new HashMap<String, String>();
        orderParam.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.WAIT_GET_FEE, orderParam, nnid, new CommonCallback<OrderDetailgetFeeModel>(true, getActivity()) {
            @Override
            public void onSuccess(OrderDetailgetFeeModel data) {
                // A missing body finishes the activity right away.
                if (data != null && data.getData() != null) {
                    // Value 0 shows the remark, and confirming it finishes the activity. Value 1
                    // opens the fee dialog. Any other value does nothing.
                    switch (data.getData().getPeltemex()) {
                        case 0:
                            getFeeDialog = new ZAlertDialog(getActivity());
                            getFeeDialog.setMsg(data.getData().getRemark());
                            getFeeDialog.setConfirmMsg("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getFeeDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                            getFeeDialog.show();
                            break;
                        case 1:
                            initGetFreDialog(data);
                            break;
                    }
                } else {
                    getActivity().finish();
                }

            }

            @Override
            public void onError(int id, Exception e, String data) {
                ToastUtil.showShort(data);
                // Any request failure also finishes the activity, after the toast.
                getActivity().finish();
            }
        });


    }


    private void TimeCalculationDestination(Double lon, Double lat) {

        // When the quoted route is shown, no route search runs. The first pass fills the distance
        // and time text, and later passes, once initDistanse is set, only speak the destination.
        if (mOrderDetailModel != null && mOrderDetailModel.isShowQuotePriceRoute()) {
            if (initDistanse) {
                NewTTSContentMannager.getInstantce().NewTTSContentPlayText(4, mOrderDetailModel.getEndPosition(), "" + mOrderDetailModel.getTimeLenDesc());
            } else {
                txtDriverDistantce.setText(String.format(Locale.SIMPLIFIED_CHINESE, "全程约%s公里", mOrderDetailModel.getServiceDistancePlan()));
                txtDriverDistantceTime.setText(mOrderDetailModel.getTimeLenDesc());
            }

        } else {
            // A new RouteSearch is created on every call that reaches this branch.
            mRouteSearch = new RouteSearch(getActivity());
            mRouteSearch.setRouteSearchListener(this);

            if (mOrderDetailModel != null) {
                if (mOrderDetailModel.getAddrDetaillist() != null && mOrderDetailModel.getAddrDetaillist().size() > 0) {
                    List<CarpoolingAddDetail> detaillist = new ArrayList<>();
                    detaillist.addAll(mOrderDetailModel.getAddrDetaillist());
                    int size = mOrderDetailModel.getAddrDetaillist().size();
                    mStartPoint = new LatLonPoint(lon, lat);
                    int index = size - 1;
                    // The end point is the last entry of the address list.
                    mEndPoint = new LatLonPoint(detaillist.get(index).getLatitude(), detaillist.get(index).getLongitude());

                    for (int i = 0; i < size; i++) {
                        CarpoolingAddDetail detail = detaillist.get(i);

                        if (i != 0 || i != index) {
                            LatLonPoint latLonPoint = new LatLonPoint(detail.getLatitude(), detail.getLongitude());
                            // Points are appended to PassingPointS, which is not cleared in this
                            // method.
                            PassingPointS.add(latLonPoint);
                        }
                    }
                } else {
                    mStartPoint = new LatLonPoint(lon, lat);
                    mEndPoint = new LatLonPoint(mOrderDetailModel.getEndLatitude(), mOrderDetailModel.getEndLongitude());
                    //支持途经点
                    if (mOrderDetailModel.getPassingList() != null && mOrderDetailModel.getPassingList().size() > 0) {
                        for (int i = 0; i < mOrderDetailModel.getPassingList().size(); i++) {
                            NewPassModel passModel = (NewPassModel) mOrderDetailModel.getPassingList().get(i);
                            LatLonPoint latLonPoint = new LatLonPoint(passModel.getPassingLatitude(), passModel.getPassingLongitude());
                            PassingPointS.add(latLonPoint);
                        }
                    }


                }
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, PassingPointS, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                // The result arrives asynchronously through the listener registered above, not as
                // a return value.
                mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            }


        }

    }

    private int errorCount;


}
