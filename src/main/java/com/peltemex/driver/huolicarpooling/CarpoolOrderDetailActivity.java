/*
 * Shows one carpool order to the driver, with one tab per passenger and a last tab for the share
 * list, and moves the order through its service steps. Loading is a chain: onCreate reads the
 * order id, getOrderDetail stores the order, then getCarpoolOrderDetail builds the tabs and
 * fragments, and a recommendation request may append one more tab. The confirm button leads to
 * updateOrderStatus. From there the call goes to reqUpdateOrderStatus directly or through
 * endService, and each reply updates the stored order, the local DAO and CoreService. The right
 * title starts a reassign pre-check whose dialog sends the reassign request. A
 * ShareChildRefreshModel event reruns the whole load while keeping the selected tab index.
 */
package com.peltemex.driver.huolicarpooling;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.db.WillServiceOrderDao;
import com.peltemex.driver.huolicarpooling.Frament.CarpoolOrderDetailFragment;
import com.peltemex.driver.huolicarpooling.Frament.SShareListFragment;
import com.peltemex.driver.manager.NewTTSContentMannager;
import com.peltemex.driver.models.PreOrderChangeDrivermModel;
import com.peltemex.driver.models.SChildOrderDetail;
import com.peltemex.driver.models.SOrderDetailDetail;
import com.peltemex.driver.models.SOrderStatusModel;
import com.peltemex.driver.models.SRecommendHintModel;
import com.peltemex.driver.models.ShareChildRefreshModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.service.CoreService;
import com.peltemex.driver.utils.DisplayUtil;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.ActiveDialog;
import com.peltemex.driver.views.dialog.SelectUserDialog;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.widget.AppNavTopRelativeLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the confirm button and for the reassign dialog's two buttons,
 * which onClick tells apart by view id.
 */
public class CarpoolOrderDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Holds the same object as mOrderDetail; its status and users list are read and changed in
     * place as service steps succeed.
     */
    private SOrderDetailDetail mResponse;//订单详情

    /**
     * Passed to the passenger fragments as their "orderDetail" argument.
     */
    private SOrderDetailDetail mOrderDetail;

    /**
     * Passed to every passenger fragment as "childOrderDetail".
     */
    private SChildOrderDetail mChildOrderDetail;

    /**
     * One map is reused by all three load requests, and getParamsMap rewrites orderId each time it
     * is fetched.
     */
    private Map<String, String> paramsMap;

    private String mOrderId;

    private Button mConfirmBtn;

    /**
     * Tab i and fragment i both belong to entry i of this list.
     */
    private List<SChildOrderDetail.CarPool> mCarpoolList;

    private LinearLayout mUserTabLinear;

    /**
     * Holds the tab indicator bars in tab order: one per passenger, then the recommendation tab's
     * bar if that tab was added.
     */
    private List<View> mViewList;

    /**
     * Selected passenger tab. It survives reloads so a refresh reopens the same tab, unless the
     * list has become too short.
     */
    private int mIndex = 0;

    /**
     * Holds N passenger fragments followed by one SShareListFragment, so the last index always
     * means the share list.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Fragment hidden by the next showFragmentByIndex before it shows another one.
     */
    private Fragment mCurrentFragment;

    /**
     * Set by showReassign; makes onRightViewClick return without any request.
     */
    private boolean mReassigning;

    /**
     * Passengers picked in SelectUserDialog; once an update succeeds they are removed from the
     * stored users list.
     */
    private List<SOrderDetailDetail.DataBean.User> mCheckList;

    /**
     * Built once and reused. Its message is filled from the pre-check reply in onRightViewClick.
     */
    private ZAlertDialog confirmDialog;//拼中是否改派弹出框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpool_order_detail);
        // Registered before the orderId check so that onDestroy, which always unregisters, stays
        // balanced even on the early finish.
        EventBus.getDefault().register(this);
        ((AppNavTopRelativeLayout) findViewById(R.id.appNavTopRelativeLayout)).setTitle("等待出发");
        mOrderId = getIntent().getStringExtra("orderId");
        // Without an order id none of the requests can run, so the activity closes before any
        // views or the dialog are set up.
        if (TextUtils.isEmpty(mOrderId)) {
            ToastUtil.showShort("无法获取订单信息");
            finish();
            return;
        }
        // Both buttons report to this activity, and onClick handles them under the cancel_view and
        // confirm_view cases.
        confirmDialog = new ZAlertDialog(this);
        confirmDialog.setMsg("");
        confirmDialog.setConfirmMsg("我要改派", this);
        confirmDialog.setCancelMsg("我再想想", this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);

        mUserTabLinear = (LinearLayout) findViewById(R.id.user_tab_linear);

        mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
        mConfirmBtn.setOnClickListener(this);

        // Must exist before showUserTab runs in the carpool reply.
        mViewList = new ArrayList<>();
        getOrderDetail();
    }

    /**
     * Creates the map lazily on first use and always puts the current mOrderId, so every caller
     * gets the same instance.
     */
    private Map<String, String> getParamsMap() {
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        paramsMap.put("orderId", mOrderId);
        return paramsMap;
    }

    /**
     * First link of the load chain. A failure shows only a toast, and the carpool detail is then
     * never requested.
     */
    private void getOrderDetail() {
        NetUtils.getInstance().post(CarAPI.SSERVICE_ORDER_DETAIL, getParamsMap(), nnid, new CommonCallback<SOrderDetailDetail>() {

            @Override
            public void onSuccess(SOrderDetailDetail sOrderDetailDetail) {
                mResponse = sOrderDetailDetail;
                mOrderDetail = sOrderDetailDetail;
                SOrderDetailDetail.DataBean data = sOrderDetailDetail.getData();
                if (data != null) {
                    // The title and button text come only from a reply with data. Status 5
                    // (reassigning) then overrides both through showReassign.
                    setRightTitle("申请改派");
                    mConfirmBtn.setText(data.getStatusBtnTxt());
                    if (data.getStatus() == 5) {//改派中
                        showReassign();
                    }
                }
                // The carpool detail is requested even when the order data was null.
                getCarpoolOrderDetail();
            }

            @Override
            public void onError(int code, Exception e, String strMsg) {
                ToastUtil.showShort(strMsg);
            }
        });
    }

    /**
     * Second link of the chain; it rebuilds tabs and fragments from the passenger list on every
     * load.
     */
    private void getCarpoolOrderDetail() {
        NetUtils.getInstance().post(CarAPI.SSERVICE_CHILD_ORDER_DETAIL, getParamsMap(), nnid, new CommonCallback<SChildOrderDetail>() {
            @Override
            public void onSuccess(SChildOrderDetail response) {
                mChildOrderDetail = response;
                // A reply without data shows its message. Otherwise the carpool list inside it is
                // tested for null or empty.
                if (response.getData() == null) {
                    ToastUtil.showShort(response.getMsg());
                    return;
                }
                mCarpoolList = response.getData().getCarPoolList();
                if (null != mCarpoolList && mCarpoolList.size() != 0) {
                    // Example: passenger 3 (index 2) was selected and a refresh returns 2
                    // passengers; index 2 is out of range, so selection falls back to 0.
                    if (mIndex >= mCarpoolList.size()) {
                        setCurrentIndex(0);
                    }
                    // Order matters: the tabs read mIndex, and showFragmentByIndex needs
                    // mFragmentList filled by initFragments.
                    showUserTab(mCarpoolList);
                    initFragments(mCarpoolList);
                    showFragmentByIndex(mIndex);

                    // Sent only after the passenger tabs exist, because showRecommendTab appends
                    // its tab after them.
                    NetUtils.getInstance().post(CarAPI.SRECOMMEND_ORDER, getParamsMap(), nnid, new CommonCallback<SRecommendHintModel>() {
                        @Override
                        public void onSuccess(SRecommendHintModel sRecommendHintModel) {
                            if (null == sRecommendHintModel.getData()) {
                                ToastUtil.showShort(sRecommendHintModel.getMsg());
                                return;
                            }
                            // A value of 1 adds the extra tab; any other value leaves the row as
                            // it is.
                            if (sRecommendHintModel.getData().getNextShareOrder() == 1) {
                                showRecommendTab(sRecommendHintModel.getData().getNextShareDetail());
                            }
                        }

                        @Override
                        public void onError(int code, Exception e, String strMsg) {
                            ToastUtil.showShort(strMsg);
                        }
                    });
                } else {
                    ToastUtil.showShort(response.getMsg());
                }
            }

            @Override
            public void onError(int code, Exception e, String strMsg) {
                ToastUtil.showShort(strMsg);
            }
        });
    }

    /**
     * Removes every fragment already added by an earlier load, then makes new ones. The share-list
     * fragment goes last, so its index equals carPoolList.size(), the same position as the
     * recommendation tab.
     */
    private void initFragments(List<SChildOrderDetail.CarPool> carPoolList) {
        for (Fragment old : mFragmentList) {
            if (old.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(old).commitAllowingStateLoss();
            }
        }
        mFragmentList.clear();
        for (int i = 0; i < carPoolList.size(); i++) {
            CarpoolOrderDetailFragment fragment = new CarpoolOrderDetailFragment();
            mFragmentList.add(fragment);
            if (i == 0) {
                // The first passenger fragment becomes the one to hide on the first
                // showFragmentByIndex.
                mCurrentFragment = fragment;
            }
        }
        SShareListFragment shareInfoFragment = new SShareListFragment();
        mFragmentList.add(shareInfoFragment);
    }

    /**
     * Locks the screen into the reassigning state: confirm button disabled, right title changed,
     * and the service order list told to refresh by a string event.
     */
    private void showReassign() {
        setRightTitle("改派中");//改派中
        mReassigning = true;
        mConfirmBtn.setText("改派中");//改派中
        btnEnable(false, mConfirmBtn);

        // This runs whether the order came back as status 5 or a reassign request succeeded.
        totalOrderReassign = true;
        EventBus.getDefault().post("RefreshServiceOrderList");
    }

    /**
     * Static, so its value outlives this activity instance; in this class it is only ever set to
     * true.
     */
    public static boolean totalOrderReassign;

    /**
     * Clears the row and mViewList, then builds one equal-width tab per passenger: a centred name
     * over a bottom indicator bar.
     */
    private void showUserTab(List<SChildOrderDetail.CarPool> carPoolList) {
        mUserTabLinear.removeAllViews();
        mViewList.clear();
        for (int i = 0; i < carPoolList.size(); i++) {
            SChildOrderDetail.CarPool c = carPoolList.get(i);
            // Copied into an effectively final local so each listener remembers its own tab
            // position.
            int index = i;
            RelativeLayout relativeLayout = new RelativeLayout(this);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (View view : mViewList) {
                        view.setVisibility(View.GONE);
                    }
                    View indicator = v.findViewById(R.id.share_tab_indicator);
                    indicator.setVisibility(View.VISIBLE);
                    // The indicator's position in mViewList equals the tab position, so mIndex
                    // follows the tapped passenger.
                    setCurrentIndex(mViewList.indexOf(indicator));
                    showFragmentByIndex(index);
                }
            });

            //第一排标题
            TextView textView = new TextView(this);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setText(c.getCustomName());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams titleTextViewParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleTextViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(textView, titleTextViewParams);

            View divider = new View(this);
            divider.setBackgroundColor(0xFFE7A93F);
            // The shared id lets the click handler find this tab's own bar with findViewById on
            // the tapped layout.
            divider.setId(R.id.share_tab_indicator);
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                    DisplayUtil.dip2px(getApplicationContext(), 70),
                    DisplayUtil.dip2px(getApplicationContext(), 3));
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeLayout.addView(divider, dividerParams);
            mViewList.add(divider);
            // Only the selected passenger's bar starts visible.
            if (i != mIndex) {
                divider.setVisibility(View.GONE);
            }

            // Zero width with weight 1 splits the row evenly. For example, two passengers plus a
            // recommendation tab give each tab a third.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            mUserTabLinear.addView(relativeLayout, layoutParams);
        }
    }

    /**
     * Appends the recommendation tab after the passenger tabs. Tapping it shows the last fragment,
     * the share list, and leaves mIndex unchanged, so a later reload reselects the last passenger
     * tab.
     */
    private void showRecommendTab(String content) {
        // An empty hint falls back to a default label.
        if (TextUtils.isEmpty(content)) {
            content = "可拼订单";
        }
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (View view : mViewList) {
                    view.setVisibility(View.GONE);
                }
                View indicator = v.findViewById(R.id.share_tab_indicator);
                indicator.setVisibility(View.VISIBLE);
                showFragmentByIndex(mFragmentList.size() - 1);
            }
        });

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.drawable.icon_add_order);
        linearLayout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if (!TextUtils.isEmpty(content)) {
            TextView tv = new TextView(this);
            tv.setText(content);
            tv.setTextColor(0xFFE7A93F);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            LinearLayout.LayoutParams leftMargin10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            leftMargin10.leftMargin = 10;
            linearLayout.addView(tv, leftMargin10);
        }

        //第一排标题
        RelativeLayout.LayoutParams titleTextViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(linearLayout, titleTextViewParams);

        View divider = new View(this);
        divider.setBackgroundColor(0xFFE7A93F);
        divider.setId(R.id.share_tab_indicator);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                DisplayUtil.dip2px(getApplicationContext(), 70),
                DisplayUtil.dip2px(getApplicationContext(), 3));
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(divider, dividerParams);
        mViewList.add(divider);
        // Starts hidden, because a passenger tab is selected when the row is built.
        divider.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        mUserTabLinear.addView(relativeLayout, layoutParams);
    }

    private void setCurrentIndex(int i) {
        mIndex = i;
    }

    /**
     * Ignores indexes outside mFragmentList. Any exception is printed and swallowed, leaving the
     * current fragment on screen.
     */
    private void showFragmentByIndex(int index) {
        try {
            // Example: with 2 passengers the list holds 3 fragments, indexes 0 to 2 are valid, and
            // 2 is the share list.
            if (index >= 0 && index < mFragmentList.size()) {
                Bundle bundle = new Bundle();

                // The share list gets only the order id and hides the confirm button. Passenger
                // fragments get both details plus their own passenger.
                if (index == mFragmentList.size() - 1) {
                    bundle.putString("orderId", mOrderId);
                    mConfirmBtn.setVisibility(View.GONE);
                } else {
                    bundle.putSerializable("orderDetail", mOrderDetail);
                    bundle.putSerializable("childOrderDetail", mChildOrderDetail);
                    bundle.putSerializable("data", mCarpoolList.get(index));
                    mConfirmBtn.setVisibility(View.VISIBLE);
                }

                Fragment fragment = mFragmentList.get(index);
                // An already added fragment is just shown. The bundle built above is not applied,
                // so it keeps the arguments from its first add.
                if (fragment.isAdded()) {
                    getSupportFragmentManager().
                            beginTransaction().
                            hide(mCurrentFragment).
                            show(fragment).
                            commitAllowingStateLoss();
                } else {
                    fragment.setArguments(bundle);
                    getSupportFragmentManager().
                            beginTransaction().
                            hide(mCurrentFragment).
                            add(R.id.container, fragment).
                            show(fragment).
                            commitAllowingStateLoss();
                }

                // Recorded so the next switch hides this fragment.
                mCurrentFragment = fragment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                updateOrderStatus();
                break;
            case R.id.cancel_view:
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                break;
            case R.id.confirm_view:
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                // An order already in status 5 sends no second reassign request.
                if (mResponse.getData().getStatus() == 5) {
                    //改派中
                    return;
                }
                final Map<String, String> map = new HashMap<>();
                // The reassign request is keyed by the carpool id, not the order id.
                map.put("orderCarpoolId", mResponse.getData().getOrderCarpoolId());
                NetUtils.getInstance().post(CarAPI.SORDER_REASSGIN, map, nnid, new CommonCallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean result) {
                        ToastUtil.showShort(result.getMsg());
                        showReassign();
                    }

                    @Override
                    public void onError(int code, Exception e, String strMsg) {
                        ToastUtil.showShort(strMsg);
                        e.printStackTrace();
                    }
                });
                break;
        }
    }

    /**
     * Both guards stop a press that comes before the order detail has loaded. GPS must be on: in
     * status 6 (service started) the press ends service for passengers, otherwise it advances the
     * whole carpool by its carpool id.
     */
    private void updateOrderStatus() {
        if (null == mResponse) {
            ToastUtil.showShort("获取数据失败");
            return;
        }

        SOrderDetailDetail.DataBean dataBean = mResponse.getData();
        if (dataBean == null) {
            ToastUtil.showShort("获取数据失败");
            return;
        }

        if (Util.isGPSOpened()) {
            if (6 == dataBean.getStatus()) {
                endService();
            } else {
                reqUpdateOrderStatus(null, dataBean.getOrderCarpoolId());
            }
        } else {
            // The negative button opens the GPS settings and the positive one only dismisses. Both
            // are passed empty labels.
            ActiveDialog.dialog(this).setTitle("请打开GPS").setContent("GPS必须开启才能服务，否则此期间服务完成订单系统检测为异常订单，将会影响结算")
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IntentUtil.startGPSSettings();
                        }
                    }).setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Returns true on every path. While reassigning it does nothing; otherwise it asks for a
     * pre-check whose message fills confirmDialog, and the reassign itself is sent only from the
     * confirm_view click.
     */
    @Override
    public boolean onRightViewClick() {
        if (mReassigning || mResponse.getData().getStatus() == 5) {
            //改派中
            return true;
        }

        final Map<String, String> map = new HashMap<>();
        map.put("orderCarpoolId", mResponse.getData().getOrderCarpoolId());
        NetUtils.getInstance().post(CarAPI.PeltemexCarpoolPreOrderChangeDriver, map, nnid, new CommonCallback<PreOrderChangeDrivermModel>() {
            @Override
            public void onSuccess(PreOrderChangeDrivermModel obj) {
                confirmDialog.setMsg(obj.getMsg());
                confirmDialog.show();
            }

            @Override
            public void onError(int code, Exception e, String strMsg) {
                ToastUtil.showShort(strMsg);
            }
        });
        return true;
    }

    /**
     * With no users nothing happens. One user is ended straight away by that user's order id;
     * several users go through a selection dialog.
     */
    private void endService() {
        List<SOrderDetailDetail.DataBean.User> list = mResponse.getData().getUsers();
        if (null == list || list.size() == 0) {
            return;
        }
        if (list.size() == 1) {
            //如果只有一个乘客，则直接走结束流程
            reqUpdateOrderStatus(list.get(0).getOrderId(), null);
        } else {
            final SelectUserDialog selectUserDialog = new SelectUserDialog(this);
            selectUserDialog.setTitle("选择结束服务的订单");
            selectUserDialog.setData(list);
            selectUserDialog.show();
            selectUserDialog.setConfirmMsg("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择乘客
                    mCheckList = selectUserDialog.getCheckList();
                    if (mCheckList.size() == 0) {
                        ToastUtil.showShort("未选择任何用户");
                    } else {
                        // Joins the chosen order ids with commas and no trailing comma. Ids A, B
                        // and C give "A,B,C".
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < mCheckList.size(); i++) {
                            sb.append(mCheckList.get(i).getOrderId());
                            if (i != mCheckList.size() - 1) {
                                sb.append(",");
                            }
                        }
                        reqUpdateOrderStatus(sb.toString(), null);
                        // The dialog closes only after a non-empty selection is sent; an empty
                        // pick leaves it open after the toast.
                        selectUserDialog.cancel();
                    }
                }
            });
        }
    }


    /**
     * Only non-empty arguments go into the request. Callers pass either passenger order ids or the
     * carpool id, never both.
     */
    private void reqUpdateOrderStatus(String orderId, String orderCarpoolId) {
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(orderId)) {
            param.put("orderId", orderId);
        }
        if (!TextUtils.isEmpty(orderCarpoolId)) {
            param.put("orderCarpoolId", orderCarpoolId);
        }
        NetUtils.getInstance().post(CarAPI.SUPDATE_ORDER_STATUS, param, nnid, new CommonCallback<SOrderStatusModel>(true, this) {
            @Override
            public void onSuccess(SOrderStatusModel sOrderStatusModel) {
                ToastUtil.showShort(sOrderStatusModel.getMsg());
                // This is the list object held in mResponse, so the removeAll below changes the
                // stored order detail.
                List<SOrderDetailDetail.DataBean.User> users = mResponse.getData().getUsers();
                SOrderStatusModel.DataBean data = sOrderStatusModel.getData();
                if (data == null) {
                    return;
                }
                // The local DAO stores the returned status before the cancel check, so a cancelled
                // order is recorded as well.
                new WillServiceOrderDao().updateOrderStatus(data.getOrderId(), data.getStatus());

                // A cancelled order shows the cancel dialog and skips all further UI and status
                // updates.
                if (data.isOrderCanceled()) {
                    //订单被取消
                    IntentUtil.showOrderCancelDialog(getSupportFragmentManager(), data.getStatusName(), true);
                    return;
                }

                // Status 7 (service complete): if this was the last passenger, the status is
                // stored, the location service is told, and the activity closes. With more
                // passengers it falls through.
                if (7 == data.getStatus()) {
                    //服务完成  语音播报
                    NewTTSContentMannager.NewTTSContentPlayText(2, getString(R.string.end_server_content), "");
                    // 服务中所有订单都一直服务完成后,则调用finish方法关闭本Activity
                    if (null != users && users.size() == 1) {
                        mResponse.getData().updateStatus(data);
                        reportOrderLocation();
                        EventBus.getDefault().post("RefreshServiceOrderList");
                        finish();
                        return;
                    }
                } else if (6 == data.getStatus()) {
                    //开始服务
                    IntentUtil.startCoreSerivce(CoreService.ACTION_PUT_TTS_START_SERVER_CONTENT);
                }

                //将选中的数据删除
                if (mCheckList != null && mCheckList.size() > 0) {
                    //更新数据
                    users.removeAll(mCheckList);
                    // Cleared so the same picks are not removed again by a later reply.
                    mCheckList.clear();
                }

                // The stored status must be updated before reportOrderLocation, which reads it to
                // choose the CoreService action.
                mResponse.getData().updateStatus(data);
                mConfirmBtn.setText(data.getStatusBtnTxt());
                reportOrderLocation();//上报订单开始、结束

                // Example: 3 passengers and 2 ended leaves 1, so the screen stays open; ending all
                // 3 at once empties the list and closes it.
                if (7 == data.getStatus()) {
                    if (users != null && users.size() <= 0) {
                        EventBus.getDefault().post("RefreshServiceOrderList");
                        finish();
                    }
                }
            }

            @Override
            public void onError(int code, Exception e, String strMsg) {
                ToastUtil.showShort(strMsg);
            }
        });
    }

    /**
     * 上报订单开始位置信息 设置订单监听-开始服务/结束服务
     */
    private void reportOrderLocation() {
        // Reads the status just stored. Status 4 starts order tracking in CoreService with the
        // order id, 7 stops it, and any other status sends nothing.
        SOrderDetailDetail.DataBean dataBean = mResponse.getData();
        if (dataBean != null) {
            if (4 == dataBean.getStatus()) {
                Intent intent = new Intent(HLApplication.getInstance(), CoreService.class);
                intent.setAction(CoreService.ACTION_START_ORDER);
                intent.putExtra(CoreService.EXTRA_ORDER_ID, dataBean.getOrderId());
                HLApplication.getInstance().startService(intent);
            } else if (7 == dataBean.getStatus()) {
                IntentUtil.startCoreSerivce(CoreService.ACTION_STOP_ORDER);
            }
        }
    }

    /**
     * EventBus calls this on the main thread because of the method name. It reruns both loads,
     * rebuilding tabs and fragments while keeping mIndex.
     */
    public void onEventMainThread(ShareChildRefreshModel event) {
        getOrderDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels requests tagged with nnid so their callbacks do not touch the views of a
        // destroyed activity.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
