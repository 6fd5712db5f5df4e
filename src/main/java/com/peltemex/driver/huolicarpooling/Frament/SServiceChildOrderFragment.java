/*
 * Shows one carpool child order to a driver and handles the actions on it: a collapsible card of
 * order info with a collapsible feedback line, SMS, calls to the passenger or the booker, and a
 * request to reassign the driver. initView binds the views, then initData fills them from the
 * serialized order passed under "data" and schedules a measurement of the card after layout; the
 * two stored card heights later drive the collapse and expand animations. A call either dials a
 * plain number or asks the server for a secure number, and falls back to a locally stored number
 * when that request fails. Reassignment takes two steps: a pre-check request whose message is
 * shown in a confirmation dialog, then the actual reassignment request. Every request carries the
 * nnid tag, so onDestroy can cancel them.
 */
package com.peltemex.driver.huolicarpooling.Frament;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.SendSmSHistoryActivity;
import com.peltemex.driver.adapter.CommonAdapter;
import com.peltemex.driver.adapter.SShareChildOrderAdapter;
import com.peltemex.driver.db.SafePhoneDao;
import com.peltemex.driver.fragments.BaseFragment;
import com.peltemex.driver.models.PreOrderChangeDrivermModel;
import com.peltemex.driver.models.QuerySecureCallModel;
import com.peltemex.driver.models.RecordEvent;
import com.peltemex.driver.models.SChildOrderDetail;
import com.peltemex.driver.models.SafeNumber;
import com.peltemex.driver.models.ShareNewOrderAddrModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener both for its own views and for the buttons of alertDialog, so onClick
 * dispatches on the view id for both sources.
 */
public class SServiceChildOrderFragment extends BaseFragment implements View.OnClickListener {

    private View divider, driver_call;

    private ListView list;
    private LinearLayout ll_order_info, ll_card, ll_feedback, ll_booker, ll_total_price;
    private ImageView iv_card_arrow, iv_feedback_arrow, iv_call_passenger, iv_sms, iv_call_booker;
    private TextView tv_card_status, tv_feedback, tv_no, tv_prod_tpye, tv_receiver_money, tv_total_money, tv_user_name, tv_seat;
    private Button bt_reassign;
    /**
     * Order shown by this fragment, read once in initData. When the arguments lack it, the
     * order-dependent actions (SMS, calls, reassignment) return without doing anything.
     */
    private SChildOrderDetail.CarPool mData;
    private CommonAdapter<ShareNewOrderAddrModel> mAdapter;
    /**
     * Asks for confirmation before dialing a secure number; its buttons come back to onClick as
     * cancel_btn and confirm_btn. It is created only when initData finds an order.
     */
    private ZAlertDialog alertDialog;
    //暂时保持高度值，用于动画
    private int fbColl_CardHeight;//状态--费用the totking price(收)意见反馈(收)
    private int fbExpa_CardHeight;//状态--费用the totking price(收)意见反馈(开)
    //Card状态
    private final int STATUS_COLLAPSING = 1;
    private final int STATUS_EXPAND = 2;
    /**
     * The card starts expanded while the feedback starts collapsed, so the first tap on each
     * switches it to the other state.
     */
    private int cardStatus = STATUS_EXPAND;
    //意见反馈状态
    private int feedbackStatus = STATUS_COLLAPSING;
    /**
     * Holds the last secure-call result, and confirm_btn dials its number. A successful query sets
     * it; on failure it is rebuilt from the stored record when that record needs the privacy
     * dialog.
     */
    private QuerySecureCallModel querySecureCallModel;
    /**
     * Counts failed secure-call queries across this fragment. Once the count passes 2, the retry
     * path shows a toast instead of querying again.
     */
    private int errorCount = 0;
    /**
     * Second dialog of the reassignment flow, shown with the server's pre-check message. Back and
     * outside touches do not dismiss it, so one of its two buttons must be pressed, and each path
     * re-enables the reassign button.
     */
    private ZAlertDialog confirmDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_child_order;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        list = (ListView) root.findViewById(R.id.lv);
        ll_order_info = (LinearLayout) root.findViewById(R.id.ll_order_info);
        ll_card = (LinearLayout) root.findViewById(R.id.ll_card);
        ll_feedback = (LinearLayout) root.findViewById(R.id.ll_feedback);
        ll_booker = (LinearLayout) root.findViewById(R.id.ll_booker);
        ll_total_price = (LinearLayout) root.findViewById(R.id.ll_total_price);
        tv_card_status = (TextView) root.findViewById(R.id.tv_card_status);
        tv_feedback = (TextView) root.findViewById(R.id.tv_feedback);
        iv_card_arrow = (ImageView) root.findViewById(R.id.iv_card_arrow);
        iv_feedback_arrow = (ImageView) root.findViewById(R.id.iv_feedback_arrow);
        iv_call_passenger = (ImageView) root.findViewById(R.id.iv_call_passenger);
        iv_call_booker = (ImageView) root.findViewById(R.id.iv_call_booker);
        iv_sms = (ImageView) root.findViewById(R.id.iv_sms);
        tv_prod_tpye = (TextView) root.findViewById(R.id.tv_prod_tpye);
        tv_no = (TextView) root.findViewById(R.id.tv_no);
        tv_receiver_money = (TextView) root.findViewById(R.id.tv_receiver_money);
        tv_total_money = (TextView) root.findViewById(R.id.tv_total_money);
        tv_user_name = (TextView) root.findViewById(R.id.tv_user_name);
        tv_seat = (TextView) root.findViewById(R.id.tv_seat);
        divider = root.findViewById(R.id.divider);
        driver_call = root.findViewById(R.id.driver_call);
        bt_reassign = (Button) root.findViewById(R.id.bt_reassign);

        // Adapter built on the application context; initData gives it the start and end addresses.
        mAdapter = new SShareChildOrderAdapter(HLApplication.getInstance());
        list.setAdapter(mAdapter);


        // initData also creates alertDialog, which the secure-call path shows, so it runs before
        // the call buttons get their listeners.
        initData();
        initListener();
        confirmDialog=new ZAlertDialog(getActivity());
        // The message is left empty here; the pre-check response replaces it just before each
        // show.
        confirmDialog.setMsg("");
        confirmDialog.setConfirmMsg("我要改派",confirmDialogOnClick);
        confirmDialog.setCancelMsg("我在想想",confirmDialogOnClick);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initData() {
        // Expects an arguments bundle; the order is read as a Serializable under the key "data".
        Bundle bundle = getArguments();
        mData = (SChildOrderDetail.CarPool) bundle.getSerializable("data");
        // With no order, the fragment keeps its layout defaults and never creates alertDialog or
        // the address list.
        if (mData == null) {
            ToastUtil.showShort("获取数据失败,请重新进入");
            return;
        }
        tv_prod_tpye.setText(mData.getProdTypeName());
        if (TextUtils.isEmpty(mData.getFlyno())) {
            tv_no.setText("暂无车次信息");
        } else {
            tv_no.setText(mData.getFlyno());
        }
        tv_user_name.setText(mData.getCustomName());

        // Without feedback text, the feedback row and divider are hidden and the card's collapsed
        // and expanded heights become equal.
        if (TextUtils.isEmpty(mData.getMessage())) {
            ll_feedback.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            measure(true);
        } else {
            tv_feedback.setText(mData.getMessage());
            measure(false);
        }

        // Flag 1 hides the booker row and its call control, flag 2 shows them, and any other value
        // leaves the visibility the layout sets.
        if (mData.getSameUserFlag() == 1) {
            ll_booker.setVisibility(View.GONE);
            driver_call.setVisibility(View.GONE);
        } else if (mData.getSameUserFlag() == 2) {
            ll_booker.setVisibility(View.VISIBLE);
            driver_call.setVisibility(View.VISIBLE);
        }

        // Prices are formatted with %s, so each amount appears in the value's own string form
        // after the currency sign.
        tv_receiver_money.setText(String.format(" ¥ %s", mData.getDriverPrice()));
        // A total price of 0 hides the whole total row rather than showing a zero amount.
        if (mData.getTotalPrice() == 0) {
            ll_total_price.setVisibility(View.GONE);
        } else {
            tv_total_money.setText(String.format(" ¥ %s", mData.getTotalPrice()));
        }

        String text = "需要" + mData.getCustomerNum() + "座";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F1AF3B"));
        // 设置字体颜色
        builder.setSpan(foregroundColorSpan, 2, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_seat.setText(builder);
        //改派
        switch (mData.getOrderReassign()) {
            case 0:
                //0-不显示；
                bt_reassign.setVisibility(View.GONE);
                break;
            case 1:
                //1-(显示) 可用；
                bt_reassign.setText("申请改派");
                btnEnable(true,bt_reassign);
                break;
            case 2:
                //2-(显示) 不可用；
                bt_reassign.setText("改派中");
                btnEnable(false,bt_reassign);
                break;
            default:
                break;
        }

        // The address list always has two rows, start then end, and each row carries the shareCar
        // value.
        List<ShareNewOrderAddrModel> datas = new ArrayList<>();
        datas.add(new ShareNewOrderAddrModel(mData.getStartPosition(), mData.getShareCar()));
        datas.add(new ShareNewOrderAddrModel(mData.getEndPosition(), mData.getShareCar()));
        mAdapter.setDatas(datas);

        // This dialog's buttons are handled by the fragment's own onClick.
        alertDialog = new ZAlertDialog(getActivity());
        alertDialog.setMsg("确认拨打安全电话?");
        alertDialog.setConfirmMsg("确认拨打", this);
        alertDialog.setCancelMsg("我再想想", this);
        alertDialog.setCanceledOnTouchOutside(false);
    }


    private void initListener() {
        tv_card_status.setOnClickListener(this);
        iv_card_arrow.setOnClickListener(this);
        iv_sms.setOnClickListener(this);
        iv_call_passenger.setOnClickListener(this);
        bt_reassign.setOnClickListener(this);
        iv_call_booker.setOnClickListener(this);
    }


    //测量View高度
    private void measure(boolean isNull) {
        if (isNull) {
            // With no feedback, the card height is the same in both feedback states, so both
            // stored heights take the full height.
            ll_card.post(new Runnable() {
                @Override
                public void run() {
                    fbColl_CardHeight = ll_card.getHeight();
                    fbExpa_CardHeight = ll_card.getHeight();
                }
            });
        } else {
            ll_card.post(new Runnable() {
                @Override
                public void run() {
                    // Each height is worked out only once, while it is still 0. Example: a card
                    // 400 px tall with 3 feedback lines of 40 px gives a collapsed height of 400 -
                    // 40 * 2 = 320 and an expanded height of 400.
                    if (fbColl_CardHeight == 0) {
                        int lineCount = tv_feedback.getLineCount();
                        int lineHeight = tv_feedback.getLineHeight();
                        fbColl_CardHeight = ll_card.getHeight() - lineHeight * (lineCount - 1);
                    }

                    if (fbExpa_CardHeight == 0) {
                        fbExpa_CardHeight = ll_card.getHeight();
                    }

                }
            });
            // Feedback longer than one line is cut to one line tall, shows its arrow and becomes
            // tappable. One-line feedback stays fixed and never reaches changeFeedbackStatus.
            tv_feedback.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = tv_feedback.getLineCount();
                    if (lineCount > 1) {
                        iv_feedback_arrow.setVisibility(View.VISIBLE);
                        int lineHeight = tv_feedback.getLineHeight();
                        tv_feedback.setHeight(lineHeight);
                        ll_feedback.setOnClickListener(SServiceChildOrderFragment.this);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Ids from the page and from alertDialog's buttons share this switch; confirmDialog uses
        // its own listener.
        switch (v.getId()) {
            case R.id.tv_card_status:
            case R.id.iv_card_arrow:
                changeCardStatus();
                break;
            case R.id.ll_feedback:
                changeFeedbackStatus();
                break;
            case R.id.iv_sms:
                gotoSendSmsActivity(mData);
                break;
            case R.id.iv_call_passenger:
                CallSafePhone(mData, 1);
                break;
            case R.id.bt_reassign:
                if (mData == null) {
                    break;
                }
                // Disabled before the request so it cannot be sent twice; a failed request or the
                // buttons of confirmDialog enable it again.
                btnEnable(false,bt_reassign);
                Map<String, String> params = new HashMap<>();
                params.put("orderId", mData.getOrderId());
                // A successful pre-check does not re-enable the button; it stays disabled while
                // confirmDialog is open.
                NetUtils.getInstance().post(CarAPI.PeltemexCarpoolPreOrderChangeDriver, params, nnid, new CommonCallback<PreOrderChangeDrivermModel>() {
                    @Override
                    public void onSuccess(PreOrderChangeDrivermModel bean) {
                        confirmDialog.setMsg(bean.getMsg());
                        confirmDialog.show();
                    }

                    @Override
                    public void onError(int errorCode, Exception ex, String errorMsg) {
                        btnEnable(true, bt_reassign);
                        ToastUtil.showShort(errorMsg);
                    }
                });
                break;
            case R.id.iv_call_booker:
                CallSafePhone(mData, 2);
                break;

            case R.id.cancel_btn:
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
                break;
            case R.id.confirm_btn:
                // Dials only the number in querySecureCallModel. Both the success path and the
                // fallback path of QuerySecureCall fill that model before they show this dialog.
                alertDialog.cancel();
                if (querySecureCallModel != null) {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + querySecureCallModel.getData().getSecureNO()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only reachable when the feedback spans several lines. Expanding sets the text to lineHeight
     * * lineCount and the card to its full height; collapsing brings back one line and the
     * collapsed height. The heights change at once, and only the arrow animates, over 200 ms, to
     * 180 degrees when expanded and 0 when collapsed.
     */
    private void changeFeedbackStatus() {
        int rotation = 0;
        if (feedbackStatus == STATUS_COLLAPSING) {
            rotation = 180;
            feedbackStatus = STATUS_EXPAND;
            //框高应该变大
            int lineHeight = tv_feedback.getLineHeight();
            int lineCount = tv_feedback.getLineCount();
            tv_feedback.setHeight(lineHeight * lineCount);
            ll_card.getLayoutParams().height = fbExpa_CardHeight;
            ll_card.requestLayout();
        } else {
            rotation = 0;
            feedbackStatus = STATUS_COLLAPSING;
            int lineHeight = tv_feedback.getLineHeight();
            tv_feedback.setHeight(lineHeight);
            ll_card.getLayoutParams().height = fbColl_CardHeight;
            ll_card.requestLayout();
        }

        ObjectAnimator
                .ofFloat(iv_feedback_arrow, "rotation", rotation)
                .setDuration(200)
                .start();
    }

    /**
     * Collapsing animates the card from its stored height for the current feedback state down to
     * 0. Expanding animates from 0 up to the height that matches the feedback state. Example: with
     * feedback collapsed and a collapsed height of 320 px, expanding runs from 0 to 320 while the
     * arrow turns back to 0 degrees.
     */
    private void changeCardStatus() {
        int rotation = 0;
        String status = null;
        int startHeight = 0;
        int targetHeight = 0;
        if (cardStatus == STATUS_EXPAND) {
            rotation = 180;
            cardStatus = STATUS_COLLAPSING;
            status = "点击展开";
            if (feedbackStatus == STATUS_EXPAND) {
                targetHeight = 0;
                startHeight = fbExpa_CardHeight;
            } else {
                startHeight = fbColl_CardHeight;
            }
        } else {
            rotation = 0;
            cardStatus = STATUS_EXPAND;
            status = "点击收起";
            startHeight = 0;
            if (feedbackStatus == STATUS_EXPAND) {
                targetHeight = fbExpa_CardHeight;
            } else {
                targetHeight = fbColl_CardHeight;
            }
        }
        tv_card_status.setText(status);
        // Each frame writes the animated value into the layout params and requests layout, so the
        // card resizes frame by frame. setDuration on the set gives both animations 500 ms.
        ValueAnimator anim = ValueAnimator.ofInt(startHeight, targetHeight);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ll_card.getLayoutParams().height = value;
                ll_card.requestLayout();
            }
        });

        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_card_arrow, "rotation", rotation);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim, animator);
        animatorSet.setDuration(500).start();
    }

    /**
     * 发短信
     */
    public void gotoSendSmsActivity(SChildOrderDetail.CarPool datas) {
        if (datas == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SendSmSHistoryActivity.class);
        intent.putExtra("cityId", datas.getCityId());
        intent.putExtra("prodType", datas.getProdType());
        if (datas.getProdType() != 0) {
            if (datas.getProdType() == 31 || datas.getProdType() == 35) {
                intent.putExtra("portCode", datas.getArr());
            } else if (datas.getProdType() == 32 || datas.getProdType() == 36) {
                intent.putExtra("portCode", datas.getDep());
            }
        }
        intent.putExtra("phonenumber", datas.getCustomPhone());
        intent.putExtra("userPlatform", datas.getUserPlatform());
        intent.putExtra("addrto", datas.getStartPosition());
        intent.putExtra("orderId", datas.getOrderId());
        startActivity(intent);
    }


    /**
     * 安全拨号
     *
     * @param callType 1:乘客 2:下单人
     */
    public void CallSafePhone(SChildOrderDetail.CarPool pool, int callType) {
        if (pool == null) {
            return;
        }
        //连接安全电话
        if (pool.getSafeCall() == 1) {
            QuerySecureCall(pool.getOrderId(), callType);
        } else if (pool.getSafeCall() == 0) {
            Map<String, String> params = new HashMap<>();
            params.put("data", JSONObject.toJSONString(new RecordEvent("CALL_PHONE", "DETAIL", pool.getOrderId(), "", "" + pool.getDriverId())));
            // The event log is fire-and-forget: both callbacks are empty, and dialing does not
            // wait for the request.
            NetUtils.getInstance().post(CarAPI.RECORD_EVENT, params, nnid, new CommonCallback<CommonBean>() {
                @Override
                public void onSuccess(CommonBean commonBean) {
                }

                @Override
                public void onError(int errorCode, Exception ex, String errorMsg) {
                }
            });
            // callType 1 dials the passenger's custom phone and 2 the booker's user phone; any
            // other value only logs the event.
            if (callType == 1) {//非安全电话 联系乘客
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + pool.getCustomPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (callType == 2) {//非安全电话 联系下单人
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + pool.getUserPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    //拨打安全电话
    public void QuerySecureCall(final String orderId, final int callType) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("callType", String.valueOf(callType));
        NetUtils.getInstance().post(CarAPI.QuerySecureCall, params, nnid, new CommonCallback<QuerySecureCallModel>(true, getContext()) {
            @Override
            public void onSuccess(QuerySecureCallModel bean) {
                querySecureCallModel = bean;
                // An empty secure number stores nothing and dials nothing, although the model has
                // already been kept.
                if (!TextUtils.isEmpty(bean.getData().getSecureNO())) {
                    SafePhoneDao dao = SafePhoneDao.getInstance(HLApplication.getInstance());
                    // removeSafePhone runs before the existence check, and a record is inserted
                    // only when none exists yet for this order and call type.
                    dao.removeSafePhone();
                    if (!dao.SafePhoneIsExist(orderId, callType)) {
                        dao.insertSafeDao(orderId, callType, bean.getData().getSecureNO(), bean.getData().getSecurity());
                    }
                    // security arrives as a numeric string. 0 dials directly, 1 asks first through
                    // alertDialog, and any other number does nothing.
                    switch (Integer.parseInt(bean.getData().getSecurity())) {
                        case 0:
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getData().getSecureNO()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            break;
                        case 1:
                            alertDialog.setMsg("为了保护您和乘客的隐私\n系统已启用安全小号\n请用注册手机号拨打此号码联系乘客");
                            alertDialog.show();
                            break;
                    }
                }
            }

            @Override
            public void onError(int errorCode, Exception ex, String errorMsg) {
                // The count is shared by every query this fragment makes, including the retries
                // started below.
                errorCount++;
                SafeNumber oldSafeBean = SafePhoneDao.getInstance(HLApplication.getInstance()).QuerySafephone(orderId, callType);
                // With no stored record for this order and call type, the failure passes silently:
                // no toast and no retry.
                if (oldSafeBean != null) {
                    ToastUtil.showShort(errorMsg);
                    switch (Integer.parseInt(oldSafeBean.getSecurity())) {
                        case 0:
                            if (!TextUtils.isEmpty(oldSafeBean.getSecureNO())) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + oldSafeBean.getSecureNO()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                // This retry happens only when the stored record has security 0
                                // and no number. The first and second failures each retry, and the
                                // third shows the network toast instead.
                                if (errorCount > 2) {
                                    ToastUtil.showShort("网络不好,稍后再试");
                                } else {
                                    QuerySecureCall(orderId, callType);
                                }
                            }
                            break;
                        case 1:
                            // Rebuilds querySecureCallModel from the stored record so that
                            // confirm_btn dials that number.
                            querySecureCallModel = new QuerySecureCallModel();
                            QuerySecureCallModel.DataBean dataBean = new QuerySecureCallModel.DataBean();
                            dataBean.setSecureNO(oldSafeBean.getSecureNO());
                            dataBean.setSecurity(oldSafeBean.getSecurity());
                            querySecureCallModel.setData(dataBean);
                            alertDialog.setMsg("为了保护您和乘客的隐私\n系统已启用安全小号\n请用注册手机号拨打此号码联系乘客");
                            alertDialog.show();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Handles confirmDialog's buttons, whose ids differ from alertDialog's. Confirming sends the
     * reassignment request, and both of its outcomes re-enable the button; cancelling re-enables
     * it at once.
     */
    private View.OnClickListener confirmDialogOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_alert_confirm://立即更改
                    confirmDialog.cancel();
                    Map<String, String> params = new HashMap<>();
                    params.put("orderId", mData.getOrderId());
                    NetUtils.getInstance().post(CarAPI.SORDER_REASSGIN, params, nnid, new CommonCallback<CommonBean>() {
                        @Override
                        public void onSuccess(CommonBean bean) {
                            btnEnable(true, bt_reassign);
                            ToastUtil.showShort(bean.getMsg());
                        }

                        @Override
                        public void onError(int errorCode, Exception ex, String errorMsg) {
                            btnEnable(true, bt_reassign);
                            ToastUtil.showShort(errorMsg);
                        }
                    });
                    break;
                case R.id.tv_alert_cancel:
                    confirmDialog.cancel();
                    btnEnable(true, bt_reassign);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests tagged with nnid, the tag every request in this fragment is
        // sent with.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
