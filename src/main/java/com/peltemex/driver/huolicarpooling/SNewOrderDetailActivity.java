/*
 * Shows the details of a newly offered carpool order with its route on a map, and lets the driver
 * grab it. onCreate binds the views, sets up the map and click listeners, then posts a detail
 * query built from the "data" object in the intent. The success callback fills the bottom card,
 * route list and award tags, then calls measure to record the card's heights. Those heights, with
 * cardStatus and feedbackStatus, are shared by changeCardStatus, changeFeedbackStatus and the
 * overlay touch handler, which all size ll_card from them. The grab button posts a grab request,
 * broadcasts data on EventBus and opens a follow-up screen.
 */
package com.peltemex.driver.huolicarpooling;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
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
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseShareActivity;
import com.peltemex.driver.adapter.CommonAdapter;
import com.peltemex.driver.adapter.SOrderPoolAdapter;
import com.peltemex.driver.models.CarPoolNewOrderDetailModel;
import com.peltemex.driver.models.CarpoolNewOrderModel;
import com.peltemex.driver.models.SNewOrderDetail;
import com.peltemex.driver.models.ShareNewOrderAddrModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZResultDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼车订单详情
 */

public class SNewOrderDetailActivity extends BaseShareActivity implements View.OnClickListener {
    private LinearLayout ll_card, ll_total_price, ll_feedback;
    private TextView tv_card_status, tv_feedback, tv_prod_type, tv_no,
            tv_total_price, tv_service_time, tv_user_name, tv_look_order,
            tv_receiver_money, tv_seat, tv_subsidy, tv_subsidy_desc;
    private Button bt_confirm;
    private ImageView iv_card_arrow, iv_feedback_arrow;
    private ListView list;
    private LinearLayout ll_card_control;
    private CommonAdapter<ShareNewOrderAddrModel> mAdapter;
    private View divider;
    //状态  1：折叠；2：展开
    private final int STATUS_COLLAPSING = 1;//折叠
    private final int STATUS_EXPAND = 2;//展开
    /**
     * The card starts expanded; the first toggle collapses it.
     */
    private int cardStatus = STATUS_EXPAND;
    /**
     * Starts collapsed, matching measure, which shrinks a multi-line message to one line.
     */
    private int feedbackStatus = STATUS_COLLAPSING;//feedback状态：STATUS_COLLAPSING 或 STATUS_EXPAND
    /**
     * Card height with the message folded to one line; 0 until measure's posted runnable has read
     * the laid-out card.
     */
    private int fbColl_CardHeight;
    /**
     * Card height with the whole message shown; equals fbColl_CardHeight when there is no message
     * or it fits on one line.
     */
    private int fbExpa_CardHeight;
    /**
     * Guards the overlay touch collapse: the overlay only folds the card while this is false.
     * changeCardStatus resets it to false when it expands the card.
     */
    private boolean isBottomCardExpanded = false;//底部card是否展开
    private CarpoolNewOrderModel.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initMap and initData, because the request callback writes
        // into them and into mAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snew_order_detail);
        initViews();
        initMap(savedInstanceState);
        initListener();
        initData();
    }

    protected void initViews() {
        // The base class binds its own views first; the lookups below use this activity's layout.
        super.findViews();
        list = (ListView) findViewById(R.id.lv);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        ll_card_control = (LinearLayout) findViewById(R.id.ll_card_control);
        ll_card = (LinearLayout) findViewById(R.id.ll_card);
        ll_total_price = (LinearLayout) findViewById(R.id.ll_total_price);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);

        tv_card_status = (TextView) findViewById(R.id.tv_card_status);
        tv_prod_type = (TextView) findViewById(R.id.tv_prod_tpye);
        tv_no = (TextView) findViewById(R.id.tv_flight_no);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_feedback = (TextView) findViewById(R.id.tv_feedback);
        tv_subsidy = (TextView) findViewById(R.id.tv_subsidy);
        tv_receiver_money = (TextView) findViewById(R.id.tv_receiver_money);
        tv_seat = (TextView) findViewById(R.id.tv_seat);
        tv_subsidy_desc = (TextView) findViewById(R.id.tv_subsidy_desc);
        tv_look_order = (TextView) findViewById(R.id.tv_look_order);

        iv_card_arrow = (ImageView) findViewById(R.id.iv_card_arrow);
        iv_feedback_arrow = (ImageView) findViewById(R.id.iv_feedback_arrow);
        divider = findViewById(R.id.divider);

        // The adapter starts empty; initData's callback later fills it with a start row and an end
        // row.
        mAdapter = new SOrderPoolAdapter(this);
        list.setAdapter(mAdapter);

        awardFlowlayRl = findViewById(R.id.carpool_order_award_flowlay_rl);
        aWawdFlowLayout= findViewById(R.id.carpool_order_awawd_flowlayout);

        // Touching the map overlay folds an expanded card. It animates from the current height
        // (expanded or folded message) down to 0. If the card is already folded, targetHeight
        // stays 0, so the animation runs 0 to 0 and only resets the label and arrow.
        findViewById(R.id.overlay).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isBottomCardExpanded) {
                    int targetHeight = 0;
                    if (cardStatus == STATUS_EXPAND) {
                        targetHeight = 0;
                        cardStatus = STATUS_COLLAPSING;
                        if (feedbackStatus == STATUS_EXPAND) {
                            targetHeight = fbExpa_CardHeight;
                        } else {
                            targetHeight = fbColl_CardHeight;
                        }
                    }
                    tv_card_status.setText("点击展开");
                    ValueAnimator valueAnimatorA = ValueAnimator.ofInt(targetHeight, 0);
                    valueAnimatorA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ll_card.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                            ll_card.requestLayout();
                        }
                    });
                    // With a single value, the arrow rotates from its current angle to 180, the
                    // same pose changeCardStatus uses for a folded card.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_card_arrow, "rotation", new float[]{180});
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(valueAnimatorA, objectAnimator);
                    animatorSet.setDuration(500).start();
                }
                // Returning false leaves the touch unconsumed, so the overlay and the views under
                // it still get the event.
                return false;
            }
        });
    }

    private void initListener() {
        ll_card_control.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
    }

    private void initData() {
        // The order summary comes from the opening intent. If it is absent, the query is still
        // posted, with an empty parameter map.
        data = (CarpoolNewOrderModel.DataBean) getIntent().getSerializableExtra("data");
        Map<String, String> params = new HashMap<>();
        if (null != data) {
            // Each field is sent only when non-empty, so the server never gets blank keys.
            if (!TextUtils.isEmpty(data.getGrabType())) {
                params.put("grabType", data.getGrabType());
            }
            if (!TextUtils.isEmpty(data.getOrderId())) {
                params.put("orderId", data.getOrderId());
            }
            if (!TextUtils.isEmpty(data.getMatchedId())) {
                params.put("matchedId", data.getMatchedId());
            }
            // String.valueOf turns a null reference into the text "null", which is not empty, so
            // this check does not drop a null subsidy.
            if (!TextUtils.isEmpty(String.valueOf(data.getSubsidyPrice()))) {
                params.put("subsidyPrice", String.valueOf(data.getSubsidyPrice()));
            }
            if (!TextUtils.isEmpty(data.getSubsidyDesc())) {
                params.put("subsidyDesc", data.getSubsidyDesc());
            }
        }
        NetUtils.getInstance().post(CarAPI.QUERY_CARPOOL_NEW_ORDER, params, nnid, new CommonCallback<SNewOrderDetail>() {

            @Override
            public void onSuccess(SNewOrderDetail response) {
                SNewOrderDetail.DataBean res = response.getData();
                // A response without data shows the server message and leaves every view as laid
                // out.
                if (res == null) {
                    ToastUtil.showShort(response.getMsg());
                    return;
                }
                //显示路径
                showRoute(new NaviLatLng(res.getStartLatitude(),
                        res.getStartLongitude()), new NaviLatLng(res.getEndLatitude(), res.getEndLongitude()));

                tv_prod_type.setText(res.getProdTypeName());
                if (TextUtils.isEmpty(res.getFlyno())) {
                    tv_no.setText("暂无车次信息");
                } else {
                    // The flight number is appended to the format string, so "G123" gives
                    // "车次G123".
                    tv_no.setText(String.format("%s" + res.getFlyno(), "车次"));
                }
                tv_user_name.setText(res.getCustomName());

                // With no message, the feedback row and divider are removed before measuring, so
                // both stored heights equal the card without that row.
                if (TextUtils.isEmpty(res.getMessage())) {
                    ll_feedback.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    measure(true);
                } else {
                    tv_feedback.setText(res.getMessage());
                    measure(false);
                }

                // For example, a service time of "08:30" gives "08:30出发", and a driver price of
                // 35.5 gives " ¥ 35.5".
                tv_service_time.setText(String.format(res.getServiceTime() + "%s", "出发"));
                tv_receiver_money.setText(String.format("%s" + res.getDriverPrice(), " ¥ "));

                String temp = "需要" + res.getCustomerNum() + "座";
                SpannableStringBuilder builder = new SpannableStringBuilder(temp);
                ForegroundColorSpan seatCountSpan = new ForegroundColorSpan(Color.parseColor("#F1AF3B"));
                // The span runs from index 2 to one before the trailing 座, so it colors just the
                // seat count. For "需要12座" (length 5) it covers indices 2–3, the "12".
                builder.setSpan(seatCountSpan, 2, temp.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_seat.setText(builder);

                // A zero subsidy or total price hides its row; otherwise the amount gets the same
                // " ¥ " prefix as the driver price.
                if (res.getSubsidyPrice() == 0)
                    tv_subsidy.setVisibility(View.GONE);
                else
                    tv_subsidy.setText(String.format("%s" + res.getSubsidyPrice(), " ¥ "));

                if (TextUtils.isEmpty(res.getSubsidyDesc()))
                    tv_subsidy_desc.setVisibility(View.GONE);
                else
                    tv_subsidy_desc.setText(res.getSubsidyDesc());

                if (res.getTotalPrice() == 0)
                    ll_total_price.setVisibility(View.GONE);
                else
                    tv_total_price.setText(String.format("%s" + res.getTotalPrice(), " ¥ "));
                // Only grabType 3 reveals the child-order link and wires it to onClick. For other
                // types the view keeps its layout visibility and has no listener.
                if (res.getGrabType() == 3) {
                    tv_look_order.setVisibility(View.VISIBLE);
                    tv_look_order.setOnClickListener(SNewOrderDetailActivity.this);
                }

                // Two rows, start then end, both carrying the same shareCar value.
                List<ShareNewOrderAddrModel> orders = new ArrayList<>();
                orders.add(new ShareNewOrderAddrModel(res.getStartPosition(), res.getShareCar()));
                orders.add(new ShareNewOrderAddrModel(res.getEndPosition(), res.getShareCar()));
                mAdapter.setDatas(orders);

                // response.getData() here is the same object as res. An empty or null award list
                // hides both the tag layout and its container.
                if( response.getData().getOrderAwardList()!=null && response.getData().getOrderAwardList().size()> 0) {
                    //设置奖励
                    aWawdFlowLayout.setVisibility(View.VISIBLE);
                    awardFlowlayRl.setVisibility(View.VISIBLE);
                    List<String> result = new ArrayList<>();
                    for(SNewOrderDetail.DataBean.OrderAwardBean value :  response.getData().getOrderAwardList() ) {
                        // Each award becomes an HTML fragment, rendered by Html.fromHtml in the
                        // tag view. The description and amount get separate colors, followed by
                        // &#8195.
                        result.add("<font color='#1E2D42'>" + value.getAwardDesc() +  "</font> <font color='#EF9B14'>" + value.getAwardAmt() + "</font>&#8195");
                    }
                    // TagAdapter inflates one TextView per entry and renders the HTML, so the font
                    // colors apply.
                    aWawdFlowLayout.setAdapter(new TagAdapter<String>(result) {
                        @Override
                        public View getView(FlowLayout parent, int position, String rule) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.order_wawd_flowlayout_item, parent, false);
                            tv.setText(Html.fromHtml(rule));
                            return tv;
                        }
                    });
                } else {
                    aWawdFlowLayout.setVisibility(View.GONE);
                    awardFlowlayRl.setVisibility(View.GONE);
                }


            }

            @Override
            public void onError(int code, Exception e, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // ll_feedback and tv_look_order reach here only after their listeners are attached: by
        // measure for a multi-line message and by the detail callback for grabType 3.
        switch (v.getId()) {
            case R.id.ll_card_control://底部卡片
                changeCardStatus();
                break;
            case R.id.bt_confirm://抢单
                // Reads data without a null check, so the grab expects the intent to have carried
                // the order summary.
                Map<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(data.getGrabType())) {
                    params.put("grabType", data.getGrabType());
                }
                if (!TextUtils.isEmpty(data.getOrderId())) {
                    params.put("orderId", data.getOrderId());
                }
                if (!TextUtils.isEmpty(data.getMatchedId())) {
                    // The matched id is sent under both "id" and "oldOrderId".
                    params.put("id", data.getMatchedId());
                }
                if (!TextUtils.isEmpty(data.getMatchedId())) {
                    params.put("oldOrderId", data.getMatchedId());
                }
                // The button is passed through btnEnable with false while the grab request is
                // pending. Both callbacks pass it with true again.
                btnEnable(false, bt_confirm);
                NetUtils.getInstance().post(CarAPI.SGRAB_ORDER, params, nnid, new CommonCallback<CarPoolNewOrderDetailModel>(true, this) {
                            @Override
                            public void onSuccess(CarPoolNewOrderDetailModel response) {
                                btnEnable(true, bt_confirm);
                                // A non-empty newPackOrderIds means the grab produced pack orders.
                                // A non-cancelable dialog then becomes the only way on, to
                                // GrabPackOrderActivity, and the return skips the plain-success
                                // path.
                                if (response.getData() != null && !TextUtils.isEmpty(response.getData().getNewPackOrderIds())) {
                                    // Posting data on EventBus lets subscribers react to this
                                    // order's change. The plain-success path and error code 6 post
                                    // it as well.
                                    EventBus.getDefault().post(data);
                                    ZResultDialog d = new ZResultDialog.Builder(SNewOrderDetailActivity.this)
                                            .result(response.getMsg())
                                            .btnText("查看详情")
                                            .btnListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    Intent intent =  new Intent(SNewOrderDetailActivity.this, GrabPackOrderActivity.class);
                                                    intent.putExtra("orderIds", response.getData().getNewPackOrderIds());
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }).show();
                                    // The dialog cannot be dismissed by touching outside or
                                    // pressing back, so the driver must press its button.
                                    d.setCanceledOnTouchOutside(false);
                                    d.setCancelable(false);
                                    return ;
                                }
                                // Plain success: show the message, then replace this screen with
                                // SShareOrderActivity for the same orderId.
                                ToastUtil.showShort( response.getMsg());
                                EventBus.getDefault().post(data);
                                Intent intent = new Intent(SNewOrderDetailActivity.this, SShareOrderActivity.class);
                                intent.putExtra("orderId", data.getOrderId());
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onError(int code, Exception e, String msg) {
                                // Only error code 6 also broadcasts data. Every error re-enables
                                // the button and shows the message in a dialog that closes only
                                // through its button.
                                if(6 == code) {
                                    EventBus.getDefault().post(data);
                                }
                                btnEnable(true, bt_confirm);
                                ZResultDialog d =  new ZResultDialog.Builder(SNewOrderDetailActivity.this)
                                        .result(msg)
                                        .btnText("我知道了")
                                        .btnListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                                d.setCanceledOnTouchOutside(false);
                                d.setCancelable(false);
                            }
                        }
                );
                break;

            case R.id.ll_feedback://乘客留言
                changeFeedbackStatus();
                break;
            case R.id.tv_look_order://查看子订单
                Intent intent = new Intent(this, SServiceChildOrderActivity.class);
                // The child-order screen gets the matched id under the key "orderId", not
                // data.getOrderId().
                intent.putExtra("orderId", data.getMatchedId());
                startActivity(intent);
                break;
        }
    }

    /**
     * noFeedback picks between one height for both states and the two-height measurement. Both
     * paths use post, so the reads happen after the views have been laid out with the new text.
     */
    private void measure(final boolean noFeedback) {
        if (noFeedback) {
            ll_card.post(new Runnable() {
                @Override
                public void run() {
                    // With no message there is nothing to fold, so the folded and expanded heights
                    // are the same.
                    fbColl_CardHeight = ll_card.getHeight();
                    fbExpa_CardHeight = ll_card.getHeight();
                }
            });
        } else {
            // Queued before the tv_feedback runnable, so it reads the card while the message still
            // shows all its lines. Collapsed height drops the extra lines: a card of 400 with line
            // height 40 and 3 lines gives 400 - 40*2 = 320. Expanded height is 400. The
            // zero checks keep the first measurement.
            ll_card.post(new Runnable() {
                @Override
                public void run() {
                    if (fbColl_CardHeight == 0) {
                        fbColl_CardHeight = ll_card.getHeight() - tv_feedback.getLineHeight() * (tv_feedback.getLineCount() - 1);
                    }
                    if (fbExpa_CardHeight == 0) {
                        fbExpa_CardHeight = ll_card.getHeight();
                    }
                }
            });
            tv_feedback.post(new Runnable() {
                @Override
                public void run() {
                    // Only a message longer than one line gets folded. It shows the arrow, is cut
                    // to one line height and becomes clickable. A single-line message keeps its
                    // height and gets no click listener, so feedbackStatus stays collapsed.
                    if (tv_feedback.getLineCount() > 1) {
                        iv_feedback_arrow.setVisibility(View.VISIBLE);
                        int height = tv_feedback.getLineHeight();
                        tv_feedback.setHeight(height);
                        ll_feedback.setOnClickListener(SNewOrderDetailActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Toggles the message between one line (STATUS_COLLAPSING) and all lines (STATUS_EXPAND).
     * It relies on heights stored by measure; before that runnable runs, they are 0.
     */
    private void changeFeedbackStatus() {
        int dstValue;
        // dstValue is the arrow angle: 180 while the message is open, 0 when folded.
        int duration = 200;
        if (feedbackStatus == STATUS_COLLAPSING) {
            feedbackStatus = STATUS_EXPAND;
            dstValue = 180;
            // Expanding sets the text height to line height times line count, e.g. 40 × 3 = 120.
            // The card jumps straight to fbExpa_CardHeight with no height animation; only the
            // arrow animates.
            tv_feedback.setHeight(tv_feedback.getLineHeight() * tv_feedback.getLineCount());
            ll_card.getLayoutParams().height = fbExpa_CardHeight;
            ll_card.requestLayout();
        } else {
            feedbackStatus = STATUS_COLLAPSING;
            dstValue = 0;
            // Folding cuts the text back to one line and the card to fbColl_CardHeight.
            tv_feedback.setHeight(tv_feedback.getLineHeight());
            ll_card.getLayoutParams().height = fbColl_CardHeight;
            ll_card.requestLayout();
        }
        ObjectAnimator.ofFloat(iv_feedback_arrow, "rotation", new float[]{dstValue}).setDuration(duration).start();
    }

    private void changeCardStatus() {
        // srcValue and dstValue are the card's start and end heights; rotation is the arrow's end
        // angle.
        int srcValue = 0, dstValue = 0, rotation = 0, duration = 500;
        String status;
        // Folding animates from the height matching the message state down to 0. For example, with
        // the message folded and fbColl_CardHeight 320, the card goes 320 to 0 over 500 ms while
        // the arrow turns to 180.
        if (cardStatus == STATUS_EXPAND) {
            cardStatus = STATUS_COLLAPSING;
            status = "点击展开";
            rotation = 180;
            if (feedbackStatus == STATUS_EXPAND) {
                srcValue = fbExpa_CardHeight;
            } else {
                srcValue = fbColl_CardHeight;
            }
            dstValue = 0;
        } else {
            // Expanding reverses that, from 0 up to the height matching the message state, with
            // the arrow back at 0.
            status = "点击收起";
            cardStatus = STATUS_EXPAND;
            srcValue = 0;
            rotation = 0;
            if (feedbackStatus == STATUS_EXPAND) {
                dstValue = fbExpa_CardHeight;
            } else {
                dstValue = fbColl_CardHeight;
            }
            isBottomCardExpanded = false;
        }
        tv_card_status.setText(status);
        ValueAnimator valueAnimatorA = ValueAnimator.ofInt(srcValue, dstValue);
        valueAnimatorA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the layout params and requests a
                // layout, since changing params alone does not resize the view.
                ll_card.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                ll_card.requestLayout();
            }
        });
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_card_arrow, "rotation", new float[]{rotation});
        AnimatorSet animatorSet = new AnimatorSet();
        // Height and arrow animate together over the same duration.
        animatorSet.playTogether(valueAnimatorA, objectAnimator);
        animatorSet.setDuration(duration).start();
    }
}
