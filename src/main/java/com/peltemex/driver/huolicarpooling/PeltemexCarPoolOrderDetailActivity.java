/*
 * Shows the details of a new carpool order and lets the driver grab it. onCreate wires the views,
 * then initData reads the order identifiers from the launching Intent, posts them to the order
 * query endpoint and fills the card, route and address list from the reply. The bottom card's
 * height is animated between zero and one of two heights measured after layout, and cardStatus,
 * feedbackStatus and collapsedByButton are shared by the overlay touch listener, the arrow button
 * and the feedback toggle. Tapping the confirm button posts the grab request and, on success,
 * either opens the shared-order screen or posts a refresh event, then closes.
 */
package com.peltemex.driver.huolicarpooling;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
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
 * 拼车新订单详情
 */

public class PeltemexCarPoolOrderDetailActivity extends BaseShareActivity implements View.OnClickListener {

  /**
   * Disabled while a grab request is in flight and re-enabled in both of its callbacks.
   */
  private Button bt_confirm;//抢单按钮
  private ImageView iv_card_arrow;//下拉详情按钮
  private ImageView iv_feedback_arrow;//订单反馈信息的箭头
  private LinearLayout ll_card_control,ll_card;//抢单详情容器
  private RelativeLayout ll_subsidy;//拼车补贴容器
  private LinearLayout ll_total_price;//预估费用
  private LinearLayout ll_feedback;//底部订单反馈信息容器
  private TextView tv_card_status;//状态显示框
  private TextView tv_look_order;//拼车子订单入口
  private TextView tv_prod_type;//产品类型
  private TextView tv_no;//车次
  private TextView tv_total_price;//总价
  private TextView tv_subsidy;//拼车补贴
  private TextView tvSsuBsidyDesc;//补贴描述
  private TextView tv_receiver_money;//到手价
  private TextView tv_service_time;//出发时间
  private TextView tv_seat;//座位数
  private TextView tv_user_name;//顾客姓名
  private TextView tv_feedback;//订单反馈信息
  private View divider;//水平分割线
  private CommonAdapter<ShareNewOrderAddrModel> mAdapter;
  private String mOrderId;
  private String mGrabType;
  private String mId;
  private String mOldOrderId;
  private String mMatchedId;
  private String mPoolGrab;
  private String subsidyPrice;
  /**
   * Read from the launching Intent and forwarded unchanged to the detail query; they are not shown
   * directly, since the displayed subsidy comes from the reply.
   */
  private String subsidyDesc;

  /**
   * Both status fields only ever hold one of these two values, and every toggle flips between
   * them.
   */
  private final int STATUS_COLLAPSING = 0x01;//底部内容容器收起
  private final int STATUS_EXPAND = 0x02;//底部内容容器展开
  /**
   * The card starts expanded, so the first tap on the arrow or on the overlay collapses it.
   */
  private int cardStatus = STATUS_EXPAND;//底部内容容器显示状态
  private int feedbackStatus = STATUS_COLLAPSING;//底部反馈信息容器显示状态

  /**
   * Measured once the card has been laid out; while both heights are still zero, any collapse or
   * expand animates between 0 and 0.
   */
  private int fbColl_CardHeight;//反馈信息折叠时的卡片高度
  private int fbExpa_CardHeight;//反馈信息展开时的卡片高度

  /**
   * Set only by changeCardStatus, so the overlay can collapse the card but never expand it.
   */
  private boolean collapsedByButton = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The order matters: listeners and the network callback write to views, so views must be found
    // before initListener and initData run.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sorder_pool_detail);
    initViews();//初始化视图
    initMap(savedInstanceState);//初始化地图
    initListener();//初始化监听器
    initData();//初始化数据
  }

  /**
   * Besides this activity's own views, also sets the inflater and the award flow-layout views that
   * initaOrderWard later uses.
   */
  protected void initViews() {
    super.findViews();
    mInflater = LayoutInflater.from(this);
    ListView lv = findViewById(R.id.lv);
    //通过按钮收起底部容器后，点击遮罩层不再响应，只能点击按钮展开
    findViewById(R.id.overlay).setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // After the arrow has collapsed the card, touches on the overlay are ignored until the
        // arrow expands it again.
        if (collapsedByButton) {
          return false;
        } else {
          // Stays 0 when the card is already collapsed, so a second overlay touch animates 0 to 0
          // and only re-sets the text and arrow.
          int startHeiht = 0;//订单反馈信息容器的开始高度
          if (cardStatus == STATUS_EXPAND) {
            cardStatus = STATUS_COLLAPSING;
            // Collapses from whichever height is current; for example, with the feedback folded
            // and fbColl_CardHeight 480, the card shrinks from 480 to 0 over 500 ms.
            startHeiht = feedbackStatus == STATUS_EXPAND ? fbExpa_CardHeight : fbColl_CardHeight;
          }
          tv_card_status.setText("点击展开");
          ValueAnimator valueAnim = ValueAnimator.ofInt(startHeiht, 0);//箭头方向与容器上下收缩，需要设置相反开始结束值
          valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
              ll_card.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
              ll_card.requestLayout();
            }
          });
          ObjectAnimator imagRotat = ObjectAnimator.ofFloat(iv_card_arrow, "rotation",
                  180);
          AnimatorSet animSet = new AnimatorSet();//动画聚集类
          animSet.playTogether(valueAnim, imagRotat);
          animSet.setDuration(500).start();

        }

        // Returning false in both branches leaves the touch unconsumed, so it still reaches
        // whatever lies under the overlay.
        return false;
      }
    });
    bt_confirm = (Button) findViewById(R.id.bt_confirm);
    ll_card_control = (LinearLayout) findViewById(R.id.ll_card_control);
    ll_subsidy= (RelativeLayout) findViewById(R.id.ll_subsidy);
    ll_card = (LinearLayout) findViewById(R.id.ll_card);
    ll_total_price = (LinearLayout) findViewById(R.id.ll_total_price);
    ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
    tv_card_status = (TextView) findViewById(R.id.tv_card_status);//底部容器收缩状态文字
    tv_prod_type = (TextView) findViewById(R.id.tv_prod_tpye);//产品类型
    tv_no = (TextView) findViewById(R.id.tv_no);//车次
    tv_total_price = (TextView) findViewById(R.id.tv_total_price);//预估费用
    tv_service_time = (TextView) findViewById(R.id.tv_service_time);//出发时间
    tv_user_name = (TextView) findViewById(R.id.tv_user_name);//顾客姓名
    tv_feedback = (TextView) findViewById(R.id.tv_feedback);//订单反馈信息
    tv_subsidy = (TextView) findViewById(R.id.tv_subsidy);//拼车补贴
    tvSsuBsidyDesc = (TextView) findViewById(R.id.tv_subsidy_desc);//补贴描述
    tv_receiver_money = (TextView) findViewById(R.id.tv_receiver_money);//到手价
    tv_seat = (TextView) findViewById(R.id.tv_seat);//座位数
    tv_look_order = (TextView) findViewById(R.id.tv_look_order);//拼车子订单
    iv_card_arrow = (ImageView) findViewById(R.id.iv_card_arrow);//箭头
    iv_feedback_arrow = (ImageView) findViewById(R.id.iv_feedback_arrow);//向下箭头
    divider = findViewById(R.id.divider);//订单反馈信息容器的分割线
    // The adapter is kept in mAdapter so that the query callback can later hand it the start and
    // end address rows.
    lv.setAdapter(mAdapter = new SOrderPoolAdapter(this));
    topAwardFlowlayView = findViewById(R.id.top_award_flowlay_view);
    bottomAwardFlowlayView = findViewById(R.id.bottom_award_flowlay_view);
    awardFlowlayRl = (RelativeLayout)findViewById(R.id.carpool_order_award_flowlay_rl);
    aWawdFlowLayout = (TagFlowLayout)findViewById(R.id.carpool_order_awawd_flowlayout);
  }

  private void initListener() {
    ll_card_control.setOnClickListener(this);
    bt_confirm.setOnClickListener(this);
  }

  /**
   * Each extra is added to the request only when it is non-empty, so absent or blank values are
   * left out of the query instead of being sent as empty strings.
   */
  private void initData() {
    mOrderId = getIntent().getStringExtra("orderId");
    mGrabType = getIntent().getStringExtra("grabType");
    mId = getIntent().getStringExtra("id");
    mOldOrderId = getIntent().getStringExtra("oldOrderId");
    mPoolGrab = getIntent().getStringExtra("poolGrab");
    mMatchedId = getIntent().getStringExtra("matchedId");
    subsidyPrice =  getIntent().getStringExtra("subsidyPrice");
    subsidyDesc =  getIntent().getStringExtra("subsidyDesc");
    Map<String, String> params = new HashMap<>();
    if (!TextUtils.isEmpty(mGrabType)) params.put("grabType", mGrabType);
    if (!TextUtils.isEmpty(mOrderId)) params.put("orderId", mOrderId);
    if (!TextUtils.isEmpty(mMatchedId))
      params.put("matchedId", mMatchedId);
    if (!TextUtils.isEmpty(subsidyPrice))
      params.put("subsidyPrice", subsidyPrice);
    if (!TextUtils.isEmpty(subsidyDesc))
      params.put("subsidyDesc", subsidyDesc);

    NetUtils.getInstance().post(CarAPI.QUERY_CARPOOL_NEW_ORDER, params, nnid, new CommonCallback<SOrderDetail>() {
      @Override
      public void onSuccess(SOrderDetail result) {
        final SOrderDetail.DataBean data = result.getData();
        // A reply without data shows its message and leaves every view unfilled, and measure is
        // never called, so both card heights remain zero.
        if (data==null){
          ToastUtil.showShort(result.getMsg());
          return;
        }

        //设置开始和结束地址
        NaviLatLng start = new NaviLatLng(data.getStartLatitude(), data.getStartLongitude());
        NaviLatLng end = new NaviLatLng(data.getEndLatitude(), data.getEndLongitude());
        showRoute(start, end);

        tv_prod_type.setText(data.getProdTypeName());
        if(TextUtils.isEmpty(data.getFlyno()))
          tv_no.setText("暂无车次信息");
        else
        tv_no.setText(String.format("%s" + data.getFlyno(), "车次"));
        tv_user_name.setText(data.getCustomName());
        // Without feedback text the feedback row and divider are hidden, and measure records one
        // height for both feedback states.
        if (TextUtils.isEmpty(data.getMessage())){
          ll_feedback.setVisibility(View.GONE);
          divider.setVisibility(View.GONE);
          measure(true);
        }else {
          tv_feedback.setText(data.getMessage());
          measure(false);
        }
        // The service time comes first, then 出发, for example 08:30出发.
        tv_service_time.setText(String.format(data.getServiceTime() + "%s", "出发"));
        tv_receiver_money.setText(String.format("%s" + data.getDriverPrice(), " ¥ "));
        String seat = "需要" + data.getCustomerNum() + "座";
        SpannableStringBuilder style = new SpannableStringBuilder(seat);
        // The span runs from index 2 up to one before the last character, so it colors only the
        // count: in 需要3座 (length 4) it colors 3, and in 需要12座 it colors 12.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#F1AF3B")), 2, seat.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_seat.setText(style);
        // A subsidy of 0 hides the whole subsidy row; any other value is shown after the yuan
        // sign.
        if (data.getSubsidyPrice() == 0){
          ll_subsidy.setVisibility(View.GONE);//隐藏拼车补贴栏
        }else {
          tv_subsidy.setText(String.format("%s" + data.getSubsidyPrice(), " ¥ "));
        }

        if (TextUtils.isEmpty(data.getSubsidyDesc())){
          tvSsuBsidyDesc.setVisibility(View.GONE);//隐藏拼车补贴描述
        }else {
          tvSsuBsidyDesc.setText(data.getSubsidyDesc());//显示拼车补贴描述
        }

        // As with the subsidy, a total of 0 hides the estimated fee row instead of showing ¥0.
        if (data.getTotalPrice() == 0)
          ll_total_price.setVisibility(View.GONE);//隐藏预估费用
        else
          tv_total_price.setText(String.format("%s" + data.getTotalPrice(), " ¥ "));
        // Only grabType 3 shows the sub-order entry and makes it clickable; for other types it
        // keeps its layout visibility and gets no listener.
        if (data.getGrabType()==3) {
          tv_look_order.setVisibility(View.VISIBLE);//显示拼车子订单
          tv_look_order.setOnClickListener(PeltemexCarPoolOrderDetailActivity.this);
        }

        List<ShareNewOrderAddrModel> list = new ArrayList<>();

        // The list always has exactly two rows, start and end, and both carry the same shareCar
        // value.
        list.add(new ShareNewOrderAddrModel(data.getStartPosition(),data.getShareCar()));
        list.add(new ShareNewOrderAddrModel(data.getEndPosition(),data.getShareCar()));
        mAdapter.setDatas(list);
        //初始化订单奖励
        initaOrderWard(result);
      }

      @Override
      public void onError(int code, Exception e, String msg) {
        ToastUtil.showShort(msg);
      }
    });
  }

  /**
   * One handler serves every clickable view here; ll_feedback and tv_look_order reach it only
   * after their listeners are set later, in measure and in the query callback.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_card_control:
        changeCardStatus();
        break;
      case R.id.ll_feedback:
        changeFeedbackStatus();
        break;
      case R.id.bt_confirm://抢单
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mGrabType)) params.put("grabType", mGrabType);
        if (!TextUtils.isEmpty(mOrderId)) params.put("orderId", mOrderId);
        // The same matched id is sent under both the id key and the oldOrderId key, while the mId
        // and mOldOrderId read from the Intent are not sent.
        if (!TextUtils.isEmpty(mMatchedId)) params.put("id", mMatchedId);
        if (!TextUtils.isEmpty(mMatchedId)) params.put("oldOrderId",mMatchedId);
        if (!TextUtils.isEmpty(mPoolGrab)) params.put("poolGrab", mPoolGrab);
        // Disabling the button before posting prevents a second grab while the first is pending,
        // and each callback re-enables it.
        btnEnable(false, bt_confirm);
        NetUtils.getInstance().post(CarAPI.SGRAB_ORDER, params, nnid, new CommonCallback<CommonBean>(true, this) {
          @Override
          public void onSuccess(CommonBean result) {
            btnEnable(true, bt_confirm);
            ToastUtil.showShort(result.getMsg());
            // Without an old order id the driver is taken to the shared-order screen for this
            // order; with one, listeners are told to refresh instead. The activity finishes in
            // both cases.
            if (TextUtils.isEmpty(mOldOrderId)) {
              Intent intent = new Intent(PeltemexCarPoolOrderDetailActivity.this, SShareOrderActivity.class);
              intent.putExtra("orderId", mOrderId);
              startActivity(intent);
            } else {
              EventBus.getDefault().post(new ShareChildRefreshModel());
            }
            finish();
          }

          @Override
          public void onError(int code, Exception e, String msg) {
            btnEnable(true, bt_confirm);
            // The failure message is shown in a dialog that cannot be dismissed by back or by an
            // outside touch, only by its button.
            ZResultDialog dialog = new ZResultDialog.Builder(PeltemexCarPoolOrderDetailActivity.this)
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
      case R.id.tv_look_order:
        // Opens the sub-order screen with the matched id; with no matched id the tap does nothing.
        if (!TextUtils.isEmpty(mMatchedId)) {//先点主订单看子订单
          Intent intent = new Intent(this, SServiceChildOrderActivity.class);
          intent.putExtra("orderId",mMatchedId);//有子单id跳到子单详情
          startActivity(intent);
        }
        break;
    }
  }

  /**
   * 测量
   */
  private void measure(final boolean isHideFeedback) {
    // Heights are read inside post so that they are taken after ll_card has been laid out; read
    // directly here, getHeight would still be 0.
    if (isHideFeedback) {//没有订单反馈或者gone了订单反馈时候
      ll_card.post(new Runnable() {
        @Override
        public void run() {
          // With no feedback row, folding changes nothing, so both heights equal the laid-out card
          // height.
          fbColl_CardHeight = ll_card.getHeight();
          fbExpa_CardHeight =ll_card.getHeight();
        }
      });
    } else {
      ll_card.post(new Runnable() {
        @Override
        public void run() {
          // The zero checks make each height a one-time measurement, so later layout passes cannot
          // overwrite it.
          if (fbColl_CardHeight == 0) {
            //折叠的高度=整个容器的高度-（总行数-1）*行高
            fbColl_CardHeight = ll_card.getHeight() - tv_feedback.getLineHeight() * (tv_feedback.getLineCount() - 1);
          }
          // Example: card 600 stays 600, the height with every line shown.
          if (fbExpa_CardHeight == 0) {
            //展开的高度=容器的总高度
            fbExpa_CardHeight = ll_card.getHeight();
          }
        }
      });
      //多行反馈信息默认折叠为单行，并可点击展开
      tv_feedback.post(new Runnable() {
        @Override
        public void run() {
          // Single-line feedback gets no arrow and no click listener, so it can never be toggled.
          if (tv_feedback.getLineCount() > 1) {
            iv_feedback_arrow.setVisibility(View.VISIBLE);
            int lineHeightd = tv_feedback.getLineHeight();
            // Shrinks the text to one line after the card heights were queued for measurement, so
            // the card was measured with the full text shown.
            tv_feedback.setHeight(lineHeightd);
            ll_feedback.setOnClickListener(PeltemexCarPoolOrderDetailActivity.this);
          }
        }
      });
    }
  }


  /**
   * 折叠展开订单反馈信息的内容
   */
  private void changeFeedbackStatus() {
    int endRotat;
    if (feedbackStatus == STATUS_COLLAPSING) {
      feedbackStatus = STATUS_EXPAND;
      // Expanded height is lineHeight times line count, for example 40 * 4 = 160, and the card
      // jumps to its measured full height without animation.
      int eTextHeight = tv_feedback.getLineHeight() * tv_feedback.getLineCount();//展开设置为实际总高
      tv_feedback.setHeight(eTextHeight);//通过文本控件的高度实现折叠展开
      // Setting the card height together with the text height keeps the card from clipping or
      // leaving a gap; only the arrow rotation below is animated.
      ll_card.getLayoutParams().height = fbExpa_CardHeight;//同时改变父容器的高度
      ll_card.requestLayout();
      endRotat = 180;
    } else {
      feedbackStatus = STATUS_COLLAPSING;
      // Folding restores one line of text and the card height measured for one line.
      int cTextHeight = tv_feedback.getLineHeight();//折叠设置为单行高
      tv_feedback.setHeight(cTextHeight);
      ll_card.getLayoutParams().height = fbColl_CardHeight;
      ll_card.requestLayout();
      endRotat = 0;
    }
    ObjectAnimator imagRotat = ObjectAnimator.ofFloat(iv_feedback_arrow, "rotation",
            endRotat);
    imagRotat.setDuration(200).start();
  }

  /**
   * 折叠展开底部容器的内容
   */
  private void changeCardStatus() {
    // The card's target height depends on the feedback state, so if the feedback is toggled while
    // the card is collapsed, the next expand uses the new height.
    int startHeight = 0;
    int endHeight = 0;
    int endRotat = 0;
    String exStatus ="";

    if (cardStatus == STATUS_EXPAND) {
      cardStatus = STATUS_COLLAPSING;
      startHeight = feedbackStatus == STATUS_EXPAND ? fbExpa_CardHeight : fbColl_CardHeight;
      // Marks that the button, not the overlay, did the collapse, which makes the overlay ignore
      // touches until the next expand.
      collapsedByButton = true;
      exStatus = "点击展开";
      endHeight = 0;
      endRotat = 180;
    } else {
      cardStatus = STATUS_EXPAND;
      // Expanding animates from 0 up to the height that matches the feedback state, for example 0
      // to 600 when the feedback is expanded.
      endHeight = feedbackStatus == STATUS_EXPAND ? fbExpa_CardHeight : fbColl_CardHeight;
      collapsedByButton = false;
      exStatus = "点击收起";
      startHeight = 0;
    }
    tv_card_status.setText(exStatus);
    ValueAnimator valueAnim = ValueAnimator.ofInt(startHeight, endHeight);
    valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ll_card.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
        ll_card.requestLayout();
      }
    });
    // The arrow turns to 180 when collapsing and back to 0 when expanding, in step with the 500 ms
    // height animation.
    ObjectAnimator imagRotat = ObjectAnimator.ofFloat(iv_card_arrow, "rotation",
            endRotat);
    AnimatorSet animSet = new AnimatorSet();
    animSet.playTogether(valueAnim, imagRotat);
    animSet.setDuration(500).start();
  }

}
