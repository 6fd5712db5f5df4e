/*
 * Shows one carpool order's details and lets the driver grab it. onCreate finds the views, sets up
 * the map and listeners, then sends the intent's order id to the detail endpoint. The callback
 * fills the labels, the start/end address list, the route and the award tags. Confirm sends the
 * intent's non-empty ids to the grab endpoint; on success it opens the share-order screen or posts
 * a refresh event, then finishes with RESULT_OK. A bottom card and its feedback text expand and
 * collapse using the status fields and the two card heights that measure records after layout.
 */
package com.peltemex.driver.huolicarpooling;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseShareActivity;
import com.peltemex.driver.adapter.CommonAdapter;
import com.peltemex.driver.adapter.SOrderPoolAdapter;
import com.peltemex.driver.models.SOrderDetail;
import com.peltemex.driver.models.ShareChildRefreshModel;
import com.peltemex.driver.models.ShareNewOrderAddrModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZResultDialog;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 订单详情
 */
public class SOrderDetailActivity extends BaseShareActivity implements View.OnClickListener {

    /**
     * Labels filled by the detail callback in initData; tv_card_status holds the tap-to-expand or
     * tap-to-collapse prompt for the bottom card.
     */
    private TextView tv_prod_type, tv_no, tv_total_price, tv_service_time, tv_user_name, tv_feedback, tv_subsidy, tv_receiver_money, tv_seat, tv_card_status;
    private CommonAdapter<ShareNewOrderAddrModel> mAdapter;
    private ImageView iv_card_arrow, iv_feedback_arrow;
    private Button bt_confirm;
    private ListView list;
    /**
     * ll_card is the bottom card whose layout height is animated; ll_feedback becomes clickable
     * only when the feedback text runs over one line.
     */
    private LinearLayout ll_card_control, ll_card, ll_total_price, ll_feedback;
    private RelativeLayout ll_subsidy;
    //反馈的展开收起状态
    private final int STATUS_COLLAPSING = 1, STATUS_EXPAND = 2;
    //底部卡片的状态
    private int cardStatus = STATUS_EXPAND;
    //底部卡片的高度
    private int fbColl_CardHeight, fbExpa_CardHeight;
    //反馈的展开收起状态
    private int feedbackStatus = STATUS_COLLAPSING;
    /**
     * Guards the overlay touch collapse. In this class it is written only by the expand branch of
     * changeCardStatus, which sets it to false.
     */
    private boolean isBottomCardExpanded = false;
    private View divider;
    /**
     * Copied from the intent in initData. onClick forwards whichever of these are non-empty to the
     * grab request, and mOldOrderId also picks what happens after a successful grab.
     */
    private String mOldOrderId, mPoolGrab, mOrderId, mGrabType, mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sorder_pool_detail);
        // The detail callback writes to the views found in initViews, so initData runs last, after
        // views, map and listeners exist.
        initViews();
        initMap(savedInstanceState);
        initListener();
        initData();
    }

    protected void initViews() {
        super.findViews();
        list = (ListView) findViewById(R.id.lv);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        ll_card_control = (LinearLayout) findViewById(R.id.ll_card_control);
        ll_subsidy = (RelativeLayout) findViewById(R.id.ll_subsidy);
        ll_card = (LinearLayout) findViewById(R.id.ll_card);
        ll_total_price = (LinearLayout) findViewById(R.id.ll_total_price);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        tv_card_status = (TextView) findViewById(R.id.tv_card_status);
        tv_prod_type = (TextView) findViewById(R.id.tv_prod_tpye);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_feedback = (TextView) findViewById(R.id.tv_feedback);
        tv_subsidy = (TextView) findViewById(R.id.tv_subsidy);
        tv_receiver_money = (TextView) findViewById(R.id.tv_receiver_money);
        tv_seat = (TextView) findViewById(R.id.tv_seat);
        iv_card_arrow = (ImageView) findViewById(R.id.iv_card_arrow);
        iv_feedback_arrow = (ImageView) findViewById(R.id.iv_feedback_arrow);
        divider = findViewById(R.id.divider);

        // The adapter shows exactly two rows, the start and end address, set by the detail
        // callback.
        list.setAdapter(mAdapter = new SOrderPoolAdapter(this));

        // These fields are not declared in this class; they are assigned here so the award tag
        // views exist before the detail response reaches initaOrderWard.
        awardFlowlayRl = (RelativeLayout) findViewById(R.id.carpool_order_award_flowlay_rl);
        aWawdFlowLayout = (TagFlowLayout) findViewById(R.id.carpool_order_awawd_flowlayout);
        topAwardFlowlayView = findViewById(R.id.top_award_flowlay_view);
        bottomAwardFlowlayView = findViewById(R.id.bottom_award_flowlay_view);

        // Touching the overlay collapses the bottom card with the same 500 ms height and arrow
        // animation as changeCardStatus.
        findViewById(R.id.overlay).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isBottomCardExpanded) {
                    int start = 0;
                    // If the card is already collapsed, start stays 0, so the height animates from
                    // 0 to 0 and only the prompt and the 180 degree arrow are reapplied.
                    if (cardStatus == STATUS_EXPAND) {
                        cardStatus = STATUS_COLLAPSING;
                        // The starting height depends on the feedback state, because the expanded
                        // feedback makes the card taller.
                        start = feedbackStatus == STATUS_EXPAND ? fbExpa_CardHeight : fbColl_CardHeight;
                    }
                    tv_card_status.setText("点击展开");
                    ValueAnimator heightAnima = ValueAnimator.ofInt(start, 0);
                    heightAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ll_card.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                            ll_card.requestLayout();
                        }
                    });

                    ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(iv_card_arrow, "rotation", 180);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(heightAnima, rotationAnim);
                    set.setDuration(500).start();
                }
                // Returning false leaves the touch unconsumed, so the views under the overlay
                // still receive it.
                return false;
            }
        });
    }

    private void initListener() {
        ll_card_control.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
    }

    private void initData() {
        mOrderId = getIntent().getStringExtra("orderId");
        mGrabType = getIntent().getStringExtra("grabType");
        mId = getIntent().getStringExtra("id");
        mOldOrderId = getIntent().getStringExtra("oldOrderId");
        mPoolGrab = getIntent().getStringExtra("poolGrab");
        Map<String, String> params = new HashMap<>();
        params.put("orderId", mOrderId);
        // The detail request sends only orderId; the other extras are kept for the grab request.
        NetUtils.getInstance().post(CarAPI.SNEW_ORDER_DETAIL, params, nnid, new CommonCallback<SOrderDetail>() {
            @Override
            public void onSuccess(SOrderDetail result) {
                SOrderDetail.DataBean data = result.getData();
                // When the response carries no data, its message is shown as a toast and the
                // screen is left unfilled.
                if (data == null) {
                    ToastUtil.showShort(result.getMsg());
                    return;
                }
                showRoute(new NaviLatLng(data.getStartLatitude(), data.getStartLongitude()),
                        new NaviLatLng(data.getEndLatitude(), data.getEndLongitude()));
                tv_prod_type.setText(data.getProdTypeName());
                if (TextUtils.isEmpty(data.getFlyno())) {
                    tv_no.setText("暂无车次信息");
                } else {
                    // The train number is joined into the format string and the label fills %s, so
                    // a number "G123" shows as "车次G123".
                    tv_no.setText(String.format("%s" + data.getFlyno(), "车次"));
                }
                tv_user_name.setText(data.getCustomName());
                // With no feedback, its row and divider are hidden and measure records one height
                // for both feedback states.
                if (TextUtils.isEmpty(data.getMessage())) {
                    ll_feedback.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    measure(true);
                } else {
                    tv_feedback.setText(data.getMessage());
                    measure(false);
                }
                // The service time is placed before the fixed "出发" suffix.
                tv_service_time.setText(String.format(data.getServiceTime() + "%s", "出发"));
                tv_receiver_money.setText(String.format("%s" + data.getDriverPrice(), " ¥ "));
                // The span runs from index 2 to length - 1, so it colors only the seat count: for
                // 3, "需要3座" has length 4 and the span covers [2, 3); for 12 it covers [2, 4).
                String text = "需要" + data.getCustomerNum() + "座";
                SpannableStringBuilder sb = new SpannableStringBuilder(text);
                sb.setSpan(new ForegroundColorSpan(Color.parseColor("#F1AF3B")), 2, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_seat.setText(sb);

                // A subsidy or total price of exactly 0.0 hides its whole row instead of showing a
                // zero amount.
                if (data.getCarpoolSubsidy() == 0.0) {
                    ll_subsidy.setVisibility(View.GONE);
                } else {
                    tv_subsidy.setText(String.format("%s" + data.getCarpoolSubsidy(), " ¥ "));
                }

                if (data.getTotalPrice() == 0.0) {
                    ll_total_price.setVisibility(View.GONE);
                } else {
                    tv_total_price.setText(String.format("%s" + data.getTotalPrice(), " ¥ "));
                }

                // Both address rows carry the same shareCar flag from the order.
                List<ShareNewOrderAddrModel> list = new ArrayList<>();
                ShareNewOrderAddrModel startPoint = new ShareNewOrderAddrModel(data.getStartPosition(), data.getShareCar());
                list.add(startPoint);
                ShareNewOrderAddrModel endPoint = new ShareNewOrderAddrModel(data.getEndPosition(), data.getShareCar());
                list.add(endPoint);
                mAdapter.setDatas(list);

                // The full response, not just its data, is handed to the award display.
                initaOrderWard(result);
            }

            @Override
            public void onError(int error, Exception e, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The ll_feedback case is reached only after measure has registered the click listener for
        // multi-line feedback.
        switch (v.getId()) {
            case R.id.bt_confirm:
                Map<String, String> params = new HashMap<>();
                // Empty or missing extras are left out of the request entirely rather than sent as
                // empty values.
                if (!TextUtils.isEmpty(mGrabType)) {
                    params.put("grabType", mGrabType);
                }
                if (!TextUtils.isEmpty(mOrderId)) {
                    params.put("orderId", mOrderId);
                }
                if (!TextUtils.isEmpty(mId)) {
                    params.put("id", mId);
                }
                if (!TextUtils.isEmpty(mOldOrderId)) {
                    params.put("oldOrderId", mOldOrderId);
                }
                if (!TextUtils.isEmpty(mPoolGrab)) {
                    params.put("poolGrab", mPoolGrab);
                }
                // The button stays disabled until either callback runs, so a second grab cannot be
                // sent while one is in flight; both callbacks enable it again.
                btnEnable(false, bt_confirm);
                NetUtils.getInstance().post(CarAPI.SGRAB_ORDER, params, nnid, new CommonCallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean result) {
                        btnEnable(true, bt_confirm);
                        ToastUtil.showShort(result.getMsg());
                        // With no old order id, the grabbed order opens in the share-order screen.
                        // Otherwise a ShareChildRefreshModel event is posted for any EventBus
                        // subscriber to refresh.
                        if (TextUtils.isEmpty(mOldOrderId)) {
                            startActivity(new Intent(SOrderDetailActivity.this,SShareOrderActivity.class)
                                    .putExtra("orderId",mOrderId));
                        } else {
                            EventBus.getDefault().post(new ShareChildRefreshModel());
                        }

                        //抢单成功，返回一个标志给前一个页面
                        setResult(Activity.RESULT_OK);
                        // Both success branches end here, returning RESULT_OK to the screen that
                        // started this one.
                        finish();
                    }

                    @Override
                    public void onError(int error, Exception e, String msg) {
                        // The failure message appears in a dialog that cannot be cancelled by back
                        // or outside taps; only its button dismisses it.
                        btnEnable(true, bt_confirm);
                        //提示错误信息
                        ZResultDialog dialog = new ZResultDialog.Builder(SOrderDetailActivity.this)
                                .result(msg)
                                .btnText("我知道了")
                                .btnListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                    }
                });
                break;
            case R.id.ll_feedback:
                changeFeedbackStatus();
                break;
            case R.id.ll_card_control:
                changeCardStatus();
                break;
        }
    }

    /**
     * 测量视图高度
     *
     * @param noFeedback 是否没有反馈
     */
    private void measure(boolean noFeedback) {
        // Heights are read in posted runnables because ll_card has no measured height until layout
        // has run.
        if (noFeedback) {
            ll_card.post(new Runnable() {
                @Override
                public void run() {
                    // Without feedback, collapsed and expanded card heights are the same value.
                    fbColl_CardHeight = ll_card.getHeight();
                    fbExpa_CardHeight = ll_card.getHeight();
                }
            });
        } else {
            ll_card.post(new Runnable() {
                @Override
                public void run() {
                    // Each height is recorded only while it is still 0, so a later call does not
                    // overwrite the first measurement.
                    if (fbColl_CardHeight == 0) {
                        // The collapsed height removes every feedback line but the first: with a
                        // card of 500, line height 40 and 4 lines, 500 - 40 * 3 = 380.
                        fbColl_CardHeight = ll_card.getHeight() - tv_feedback.getLineHeight() * (tv_feedback.getLineCount() - 1);
                    }
                    if (fbExpa_CardHeight == 0) {
                        // With the same numbers this gives 500, the height with every line shown.
                        // It is used as the card height while the feedback is expanded.
                        fbExpa_CardHeight = ll_card.getHeight();
                    }
                }
            });
            // Posted after the card runnable, this shrinks the feedback to one line only when it
            // has more than one; single-line feedback gets no arrow and no click listener.
            tv_feedback.post(new Runnable() {
                @Override
                public void run() {
                    if (tv_feedback.getLineCount() > 1) {
                        iv_feedback_arrow.setVisibility(View.VISIBLE);
                        int lineHeight = tv_feedback.getLineHeight();
                        tv_feedback.setHeight(lineHeight);
                        ll_feedback.setOnClickListener(SOrderDetailActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Heights switch immediately with no animation; only the feedback arrow rotates, to 180 when
     * expanded and back to 0 when collapsed, over 200 ms.
     */
    private void changeFeedbackStatus() {
        int trans = 0;
        //如果反馈是收起的状态
        int fb_h;
        if (feedbackStatus == STATUS_COLLAPSING) {
            feedbackStatus = STATUS_EXPAND;
            trans = 180;
            // The expanded text height is the line height times the line count, so every line
            // shows.
            fb_h = tv_feedback.getLineHeight() * tv_feedback.getLineCount();
            tv_feedback.setHeight(fb_h);
            // The card takes the matching height measured by measure; before that runnable runs,
            // the value is still 0.
            ll_card.getLayoutParams().height = fbExpa_CardHeight;
            ll_card.requestLayout();
        } else {
            feedbackStatus = STATUS_COLLAPSING;
            fb_h = tv_feedback.getLineHeight();
            tv_feedback.setHeight(fb_h);
            ll_card.getLayoutParams().height = fbColl_CardHeight;
            ll_card.requestLayout();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_feedback_arrow, "rotation", trans);
        animator.setDuration(200).start();
    }

    /**
     * Toggles the bottom card between 0 and the height that fits the current feedback state,
     * animating height and arrow together over 500 ms.
     */
    private void changeCardStatus() {
        int start, end, r_trans = 0;
        String text = "点击收起";
        //如果当前是展开的状态
        if (cardStatus == STATUS_EXPAND) {
            cardStatus = STATUS_COLLAPSING;
            text = "点击展开";
            r_trans = 180;
            // Collapsing starts from the expanded or collapsed feedback height so the animation
            // begins at the card's current size.
            start = feedbackStatus == STATUS_EXPAND ? fbExpa_CardHeight : fbColl_CardHeight;
            end = 0;
        } else {
            cardStatus = STATUS_EXPAND;
            start = 0;
            end = feedbackStatus == STATUS_EXPAND ? fbExpa_CardHeight : fbColl_CardHeight;
            // Expanding clears the flag, so a later overlay touch collapses the card again.
            isBottomCardExpanded = false;
        }
        tv_card_status.setText(text);

        ValueAnimator heightAnim = ValueAnimator.ofInt(start, end);
        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ll_card.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                ll_card.requestLayout();
            }
        });
        // The arrow turns to 180 when the card collapses and back to 0 when it expands.
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(iv_card_arrow, "rotation", r_trans);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(heightAnim, rotationAnim);
        set.setDuration(500).start();
    }
}
