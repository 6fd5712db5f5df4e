/*
 * Shows one carpool sub-order passed in as a serialized CarPool argument: it fills the text
 * fields, a two-row route list and a confirm dialog, then handles taps on the card, the feedback
 * text, SMS and the call buttons. Two fold states work together: the feedback text can be cut to
 * one line, and the whole card can animate to zero height. The card heights for both feedback
 * states are measured in posted runnables after layout and reused by both toggles. Calls either
 * dial the stored phone directly or first ask the server for a secure number, cache it in
 * SafePhoneDao, and fall back to that cache when the request fails.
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
 * 拼车订单详情
 */
public class SShareOrderFragment extends BaseFragment implements View.OnClickListener {

    /**
     * feedbackStatus and cardStatus only ever hold STATUS_COLLAPSING (1) or STATUS_EXPAND (2); the
     * feedback text starts cut to one line and the card starts fully open.
     */
    private int feedbackStatus = 1;     //初始为折叠状态
    private int cardStatus = 2;         //初始为展开状态
    /**
     * Card heights with the feedback folded and unfolded, set by measure() after layout; both stay
     * 0 until its posted runnable has run, and both toggle methods read them.
     */
    private int fbColl_CardHeight;
    private int fbExpa_CardHeight;
    private final int STATUS_COLLAPSING = 1;       //折叠状态(卡片和反馈内容)
    private final int STATUS_EXPAND = 2;           //展开状态(卡片和反馈内容)

    private ImageView iv_send_sms;
    private ImageView iv_call_passenger;
    private ImageView iv_booker_call;
    private ImageView iv_card_arrow;
    private View divider;
    private View driver_call;
    private SChildOrderDetail.CarPool mData;
    private TextView tv_card_status;
    private TextView tv_feedback_content;
    private ImageView iv_feedback_arrow;
    private TextView tv_prod_type;      //产品类型
    private TextView tv_no;             //航班号火车号
    private TextView tv_user_name;
    private TextView tv_receiver_money; //接单金额
    private TextView tv_total_money;    //总价
    private TextView tv_seat;           //坐席人数
    private LinearLayout ll_total_price;
    private LinearLayout ll_feedback_content;
    private LinearLayout ll_card_info;
    private LinearLayout ll_order_info;
    private LinearLayout ll_booker_info;
    private LinearLayout ll_card_control;
    private ZAlertDialog alertDialog;

    /**
     * Last secure-call reply, or one rebuilt from the local cache on error; the dialog's confirm
     * button dials the number it holds, and does nothing while it is null.
     */
    private QuerySecureCallModel querySecureCallModel;
    private CommonAdapter<ShareNewOrderAddrModel> mAdapter;
    private ListView lv;
    /**
     * Counts failed secure-number queries; the error path of QuerySecureCall stops retrying once
     * it is above 2.
     */
    private int errorCount = 0;            // 错误次数

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_order;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lv = (ListView) view.findViewById(R.id.lv);
        ll_order_info = (LinearLayout) view.findViewById(R.id.ll_order_info);
        ll_card_info = (LinearLayout) view.findViewById(R.id.ll_card);

        ll_feedback_content = (LinearLayout) view.findViewById(R.id.ll_feedback);
        ll_booker_info = (LinearLayout) view.findViewById(R.id.ll_booker);
        ll_card_control = (LinearLayout) view.findViewById(R.id.ll_card_control);
        ll_total_price = (LinearLayout) view.findViewById(R.id.ll_total_price);
        tv_card_status = (TextView) view.findViewById(R.id.tv_card_status);
        tv_feedback_content = (TextView) view.findViewById(R.id.tv_feedback);
        iv_card_arrow = (ImageView) view.findViewById(R.id.iv_card_arrow);
        iv_call_passenger = (ImageView) view.findViewById(R.id.iv_call_passenger);
        iv_booker_call = (ImageView) view.findViewById(R.id.iv_call_booker);
        iv_feedback_arrow = (ImageView) view.findViewById(R.id.iv_feedback_arrow);
        iv_send_sms = (ImageView) view.findViewById(R.id.iv_sms);
        tv_prod_type = (TextView) view.findViewById(R.id.tv_prod_tpye);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
        tv_receiver_money = (TextView) view.findViewById(R.id.tv_receiver_money);
        tv_total_money = (TextView) view.findViewById(R.id.tv_total_money);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_seat = (TextView) view.findViewById(R.id.tv_seat);
        divider = view.findViewById(R.id.divider);
        driver_call = view.findViewById(R.id.driver_call);
        // The adapter renders the route rows; initData fills it.
        mAdapter = new SShareChildOrderAdapter(HLApplication.getInstance());
        lv.setAdapter(mAdapter);
        // initData creates alertDialog, which the click handlers use later; if the order argument
        // is missing it returns early and alertDialog stays null.
        initData();
        initListener();
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // The fragment must be created with arguments holding a CarPool under "data"; a missing
        // order only shows a toast and leaves the views unfilled.
        mData = (SChildOrderDetail.CarPool) bundle.getSerializable("data");
        if (mData == null) {
            ToastUtil.showShort("获取数据失败,请重新进入");
            return;
        }
        tv_prod_type.setText(mData.getProdTypeName());
        if (TextUtils.isEmpty(mData.getFlyno())) {
            tv_no.setText("暂无车次信息");
        } else {
            tv_no.setText(mData.getFlyno());
        }
        tv_user_name.setText(mData.getCustomName());
        if (TextUtils.isEmpty(mData.getMessage())) {
            ll_feedback_content.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            // With no message the feedback row and divider are hidden, so measure() records the
            // same card height for both feedback states.
            measure(true);
        } else {
            tv_feedback_content.setText(mData.getMessage());
            measure(false);
        }

        // A flag of 1 hides the booker row and its call button, 2 shows them, and any other value
        // keeps the layout's default visibility.
        if (mData.getSameUserFlag() == 1) {
            ll_booker_info.setVisibility(View.GONE);
            driver_call.setVisibility(View.GONE);
        } else if (mData.getSameUserFlag() == 2) {
            ll_booker_info.setVisibility(View.VISIBLE);
            driver_call.setVisibility(View.VISIBLE);
        }

        tv_receiver_money.setText(String.format(" ¥ %s", mData.getDriverPrice()));
        // A total price of exactly 0 hides the whole total-price row.
        if (mData.getTotalPrice() == 0) {
            ll_total_price.setVisibility(View.GONE);
        } else {
            tv_total_money.setText(String.format(" ¥ %s", mData.getTotalPrice()));
        }
        String str = "需要" + mData.getCustomerNum() + "座";
        SpannableStringBuilder spanText = new SpannableStringBuilder(str);
        // Only the seat count is colored: for 3 seats the text is "需要3座" (length 4), so the span
        // covers index 2 to 3, just "3"; for 12 seats it covers index 2 to 4, "12".
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#F1AF3B")), 2, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_seat.setText(spanText);

        List<ShareNewOrderAddrModel> data = new ArrayList<>();
        // The route list always has exactly two rows, start then end, both carrying the same
        // share-car value.
        data.add(new ShareNewOrderAddrModel(mData.getStartPosition(), mData.getShareCar()));
        data.add(new ShareNewOrderAddrModel(mData.getEndPosition(), mData.getShareCar()));

        mAdapter.setDatas(data);

        // The fragment is the click listener for both dialog buttons, which onClick handles under
        // tv_alert_confirm and tv_alert_cancel; touching outside does not close the dialog.
        alertDialog = new ZAlertDialog(getActivity());
        alertDialog.setMsg("确认拨打安全电话?");
        alertDialog.setConfirmMsg("确认拨打", this);
        alertDialog.setCancelMsg("我再想想", this);
        alertDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * 设置短信、电话及卡片展开、折叠的点击监听
     */
    private void initListener() {
        // The feedback row is not registered here; measure() adds its listener only when the
        // message wraps past one line.
        iv_send_sms.setOnClickListener(this);
        iv_call_passenger.setOnClickListener(this);
        iv_booker_call.setOnClickListener(this);
        ll_card_control.setOnClickListener(this);
    }

    /**
     * 测量卡片内容两种状态下的高度，以及文字的高度
     */
    private void measure(boolean isNullMessage) {
        //在View布局完成后，去测量卡片的不同状态下的高度
        if (isNullMessage) {
            // post() defers the read until after layout, so getHeight() returns the laid-out size
            // rather than 0; with no message both heights are the same.
            ll_card_info.post(new Runnable() {
                @Override
                public void run() {
                    fbColl_CardHeight = ll_card_info.getHeight();
                    fbExpa_CardHeight = ll_card_info.getHeight();
                }
            });
        } else {
            // This runnable is queued before the one on tv_feedback_content below, so the card is
            // measured while the message still shows all its lines, before it is cut to one.
            ll_card_info.post(new Runnable() {
                @Override
                public void run() {
                    if (fbColl_CardHeight == 0) {
                        // Folded height removes every line after the first: a 400 px card with 40
                        // px lines and 4 lines gives 400 − 40 × 3 = 280. The zero checks keep a
                        // value that is already set.
                        fbColl_CardHeight = ll_card_info.getHeight() - tv_feedback_content.getLineHeight() * (tv_feedback_content.getLineCount() - 1);
                    }

                    if (fbExpa_CardHeight == 0) {
                        // The expanded card height is the measured height with every line shown,
                        // e.g. 400.
                        fbExpa_CardHeight = ll_card_info.getHeight();
                    }
                }
            });
            //如果文字超过一行，显示下拉按钮，增加点击展开事件
            tv_feedback_content.post(new Runnable() {
                @Override
                public void run() {
                    if (tv_feedback_content.getLineCount() > 1) {
                        iv_feedback_arrow.setVisibility(View.VISIBLE);
                        int lineHeight = tv_feedback_content.getLineHeight();
                        // The text is cut to one line only here, and the click listener is
                        // attached only here, so changeFeedbackStatus() is reachable only when the
                        // message wraps past one line.
                        tv_feedback_content.setHeight(1 * lineHeight);
                        ll_feedback_content.setOnClickListener(SShareOrderFragment.this);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the card header, the feedback row, the SMS and call icons, and both
        // dialog buttons, which are told apart by view id.
        switch (v.getId()) {
            //展开/收起卡片
            case R.id.ll_card_control:
                changeCardStatus();
                break;
            //反馈内容卡片
            case R.id.ll_feedback:
                changeFeedbackStatus();
                break;
            case R.id.iv_sms:
                gotoSendSmsActivity(mData);
                break;
            //拨打安全电话
            case R.id.iv_call_passenger:
                CallSafePhone(mData,1);
                break;
            case R.id.iv_call_booker:
                CallSafePhone(mData,2);
                break;
            case R.id.tv_alert_cancel://动态码弹窗取消
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
                break;
            case R.id.tv_alert_confirm://拨打安全电话
                // The number is taken from the last query reply or the cached fallback;
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                alertDialog.cancel();
                if (querySecureCallModel != null) {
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
     * 反馈内容刷新
     */
    private void changeFeedbackStatus() {
        int arrowRotation;
        // Heights are applied at once with no height animation; the text grows to lineHeight ×
        // lineCount or shrinks back to one line, and the card switches between the two measured
        // heights.
        if (feedbackStatus == STATUS_COLLAPSING) {
            feedbackStatus = STATUS_EXPAND;
            int lineHeight = tv_feedback_content.getLineHeight();
            tv_feedback_content.setHeight(lineHeight * tv_feedback_content.getLineCount());
            ll_card_info.getLayoutParams().height = fbExpa_CardHeight;
            ll_card_info.requestLayout();

            arrowRotation = 180;

        } else {
            feedbackStatus = STATUS_COLLAPSING;
            int lineHeight = tv_feedback_content.getLineHeight();
            tv_feedback_content.setHeight(lineHeight * 1);
            ll_card_info.getLayoutParams().height = fbColl_CardHeight;
            ll_card_info.requestLayout();
            arrowRotation = 0;
        }

        // A single target value makes the arrow rotate from its current angle to 180 (unfolded) or
        // 0 (folded) over 200 ms.
        ObjectAnimator.ofFloat(iv_feedback_arrow, "rotation", arrowRotation).setDuration(200).start();

    }

    /**
     * 整个卡片折叠展开状态
     */
    private void changeCardStatus() {
        int startHeight;
        int endHeight;
        int arrowRotation;
        String statusText;
        // The card's open height depends on the feedback state: with the feedback folded at 280
        // px, a collapse animates 280 → 0 and the label changes to "点击展开". An expand animates 0 →
        // 280 and the label changes to "点击收起".
        if (cardStatus == STATUS_EXPAND) {

            cardStatus = STATUS_COLLAPSING;
            startHeight = feedbackStatus == STATUS_EXPAND ? fbExpa_CardHeight : fbColl_CardHeight;
            endHeight = 0;

            statusText = "点击展开";
            arrowRotation = 180;
        } else {
            cardStatus = STATUS_EXPAND;
            startHeight = 0;
            endHeight = feedbackStatus == STATUS_EXPAND ? fbExpa_CardHeight : fbColl_CardHeight;

            statusText = "点击收起";
            arrowRotation = 0;
        }
        tv_card_status.setText(statusText);

        ValueAnimator anim = ValueAnimator.ofInt(startHeight, endHeight);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                // Each animation frame writes the new height into the layout params;
                // requestLayout() is needed for the change to be drawn.
                ll_card_info.getLayoutParams().height = value;
                ll_card_info.requestLayout();
            }
        });
        ObjectAnimator iv_Arrow = ObjectAnimator.ofFloat(iv_card_arrow, "rotation", arrowRotation);
        AnimatorSet animSet = new AnimatorSet();
        // The height and arrow animators run together, and the set's 500 ms duration applies to
        // both.
        animSet.playTogether(anim, iv_Arrow);
        animSet.setDuration(500).start();
    }


    public void gotoSendSmsActivity(SChildOrderDetail.CarPool childOrderDetail) {
        // A null order, for example after a missing argument, leaves the SMS tap with no effect.
        if (childOrderDetail == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SendSmSHistoryActivity.class);
        intent.putExtra("cityId", childOrderDetail.getCityId());
        intent.putExtra("prodType", childOrderDetail.getProdType());
        // portCode is sent from getArr() for product types 31 or 35 and from getDep() for 32 or
        // 36; type 0 and any other type send no portCode.
        if (childOrderDetail.getProdType() != 0) {
            if (childOrderDetail.getProdType() == 31 || childOrderDetail.getProdType() == 35) {
                intent.putExtra("portCode", childOrderDetail.getArr());
            } else if (childOrderDetail.getProdType() == 32 || childOrderDetail.getProdType() == 36) {
                intent.putExtra("portCode", childOrderDetail.getDep());
            }
        }
        intent.putExtra("phonenumber", childOrderDetail.getCustomPhone());
        intent.putExtra("userPlatform", childOrderDetail.getUserPlatform());
        intent.putExtra("addrto", childOrderDetail.getStartPosition());
        intent.putExtra("orderId", childOrderDetail.getOrderId());
        startActivity(intent);
    }

    /**
     * 选择直拨或查询动态码
     *
     * @param type 1 联系乘客 2联系发单人
     */
    public void CallSafePhone(SChildOrderDetail.CarPool data, int type) {
        // SafeCall 1 first asks the server for a secure number; 0 logs the event and dials the
        // stored phone; any other value does nothing.
        if (data == null) {
            return;
        }
        if (data.getSafeCall() == 1) {
            QuerySecureCall(data.getOrderId(), type);
        } else if (data.getSafeCall() == 0) {
            //上传拨打电话事件
            Map<String, String> map = new HashMap<>();
            // The event is sent as a JSON string built from RecordEvent; both callbacks are empty,
            // so the dial below does not wait for it or depend on its result.
            map.put("data", JSONObject.toJSONString(new RecordEvent("CALL_PHONE", "DETAIL", data.getOrderId(), "", data.getDriverId() + "")));
            NetUtils.getInstance().post(CarAPI.RECORD_EVENT, map, nnid, new CommonCallback<CommonBean>() {
                @Override
                public void onError(int errorCode, Exception e, String msg) {
                }

                @Override
                public void onSuccess(CommonBean CommonBean) {
                }
            });

            // type 1 dials the customer's phone and 2 the user's phone; any other type only logs
            // the event.
            if (type == 1) {
                //联系乘客
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getCustomPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (type == 2) {
                //联系发单人
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getUserPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * 获取安全拨号动态码
     *
     * @param CallType 1 联系乘客 2联系bi呼叫人(发单人)
     */
    public void QuerySecureCall(final String orderId, final int CallType) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        // The call type is sent as its decimal string, "1" or "2".
        map.put("callType", String.valueOf(CallType));
        NetUtils.getInstance().post(CarAPI.QuerySecureCall, map, nnid, new CommonCallback<QuerySecureCallModel>(true, getContext()) {
            @Override
            public void onSuccess(QuerySecureCallModel querySecureCallModel) {
                // The reply is stored before the number is checked, so the dialog's confirm button
                // dials this number.
                SShareOrderFragment.this.querySecureCallModel = querySecureCallModel;
                if (!TextUtils.isEmpty(querySecureCallModel.getData().getSecureNO())) {
                    SafePhoneDao safephone = SafePhoneDao.getInstance(HLApplication.getInstance());
                    // The cache write happens only if no record for this order and call type
                    // remains after removeSafePhone().
                    safephone.removeSafePhone();
                    if (!safephone.SafePhoneIsExist(orderId, CallType))
                        safephone.insertSafeDao(orderId, CallType, querySecureCallModel.getData().getSecureNO(), querySecureCallModel.getData().getSecurity());
                    // A security of "0" dials at once and "1" shows the dialog, which dials on
                    // confirm; other values, or an empty secure number, do nothing.
                    switch (Integer.parseInt(querySecureCallModel.getData().getSecurity())) {
                        case 0://直接拨打
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + querySecureCallModel.getData().getSecureNO()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            break;
                        case 1://弹出动态码
                            alertDialog.setMsg("为了保护您和乘客的隐私\n系统已启用安全小号\n请用注册手机号拨打此号码联系乘客");
                            alertDialog.show();
                            break;
                    }
                }
            }

            @Override
            public void onError(int errorCode, Exception e, String msg) {
                // On failure the cached record for the same order and call type is used; with no
                // cached record the method does nothing more.
                errorCount++;
                SafeNumber safeNumber = SafePhoneDao.getInstance(HLApplication.getInstance()).QuerySafephone(orderId, CallType);
                if (safeNumber != null) {
                    ToastUtil.showShort(msg);
                    switch (Integer.parseInt(safeNumber.getSecurity())) {
                        case 0://直接拨打
                            if (!TextUtils.isEmpty(safeNumber.getSecureNO())) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + safeNumber.getSecureNO()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {//重试
                                // errorCount is not reset between calls: the first and second
                                // failures retry, and the third (count 3 > 2) shows a toast
                                // instead of retrying.
                                if (errorCount > 2) {
                                    ToastUtil.showShort("网络不好,稍后再试");
                                } else {
                                    QuerySecureCall(orderId, CallType);
                                }
                            }
                            break;
                        case 1://弹出动态码
                            // A model is rebuilt from the cache so that the confirm button dials
                            // the cached secure number.
                            querySecureCallModel = new QuerySecureCallModel();
                            QuerySecureCallModel.DataBean dataBean = new QuerySecureCallModel.DataBean();
                            dataBean.setSecureNO(safeNumber.getSecureNO());
                            dataBean.setSecurity(safeNumber.getSecurity());
                            querySecureCallModel.setData(dataBean);
                            alertDialog.setMsg("为了保护您和乘客的隐私\n系统已启用安全小号\n请用注册手机号拨打此号码联系乘客");
                            alertDialog.show();
                            break;
                    }
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests tagged nnid are cancelled, and the dialog dismissed, only when the dialog is
        // showing at destroy time.
        if (alertDialog != null && alertDialog.isShowing()) {
            OkHttpUtils.getInstance().cancelTag(nnid);
            alertDialog.dismiss();
        }
    }


}
