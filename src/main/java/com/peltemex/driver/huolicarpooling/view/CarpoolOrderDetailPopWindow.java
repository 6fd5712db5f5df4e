/*
 * Shows a carpool order's details in a centered popup over a dimmed activity window. The
 * constructor inflates the layout and finds its views; one of the two setData overloads then fills
 * them, wires the three buttons, sets the reassign button from the order's reassign state and
 * shows the popup, while enableRessign, disableRessign and setPackOrder adjust the buttons
 * afterwards. Clicks go through onClick: reassign calls the registered listener, feedback opens
 * FeedBackActivity with the order id, and close dismisses; any dismiss restores the window's full
 * opacity.
 */
package com.peltemex.driver.huolicarpooling.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.FeedBackActivity;
import com.peltemex.driver.models.PackOrdersDetail;
import com.peltemex.driver.models.SChildOrderDetail;
import com.peltemex.driver.views.widget.AutoLineFeedView;

import java.util.List;
import java.util.Locale;

public class CarpoolOrderDetailPopWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View parentView;
    /**
     * Set only by the carpool setData overload; the feedback click reads its order id.
     */
    private SChildOrderDetail.CarPool mData;
    private View contentView;
    private TextView popUserNameTv, popPriceTv, popTimeSeatTv;
    private TextView popStartStationTv, popStopStationTv;
    private TextView popRemarkTv;
    private Button popChangeBtn, popFeedbackBtn;
    private ImageView popCloseBtn;
    private AutoLineFeedView popAutoLinefeedView;
    private OnChangeBtnClickListener listener;

    /**
     * context must be an Activity, because showing and dismissing cast it to one to change the
     * window's alpha.
     */
    public CarpoolOrderDetailPopWindow(Context context, View parentView) {
        this.context = context;
        this.parentView = parentView;

        init();
    }

    private void init() {
        contentView = View.inflate(context, R.layout.order_detail_popup_layout, null);
        popUserNameTv = (TextView) contentView.findViewById(R.id.order_detail_pop_username);
        popPriceTv = (TextView) contentView.findViewById(R.id.order_detail_pop_price);
        popTimeSeatTv = (TextView) contentView.findViewById(R.id.order_detail_pop_time_seat);
        popStartStationTv = (TextView) contentView.findViewById(R.id.order_detail_pop_start_station);
        popStopStationTv = (TextView) contentView.findViewById(R.id.order_detail_pop_stop_station);
        popRemarkTv = (TextView) contentView.findViewById(R.id.order_detail_pop_remark);
        popChangeBtn = (Button) contentView.findViewById(R.id.order_detail_pop_change_btn);
        popFeedbackBtn = (Button) contentView.findViewById(R.id.order_detail_pop_feedback_btn);
        popCloseBtn = (ImageView) contentView.findViewById(R.id.order_detail_pop_close_btn);
        popAutoLinefeedView = (AutoLineFeedView) contentView.findViewById(R.id.order_detail_pop_auto_linefeed_view);
    }

    /**
     * Sets the content view and shows the window, so it must run before the popup is used; each
     * call shows it again at the center of parentView.
     */
    public void setData(SChildOrderDetail.CarPool data, List<SChildOrderDetail.OrderAwardBean> orderAwardBeans) {
        mData = data;
        popUserNameTv.setText(mData.getCustomName());
        // Two decimals: for example, a price of 12.5 becomes "¥12.50".
        popPriceTv.setText(String.format(Locale.CHINESE, "¥%.2f", mData.getDriverPrice()));
        // Example: a service time of "08:30" and 3 customers give "08:30出发  需要3座", with the seat
        // count drawn in the highlight color by Html.fromHtml.
        popTimeSeatTv.setText(Html.fromHtml(String.format(Locale.CHINESE, "%s出发  需要<font color='#ef9b14'>%d</font>座", mData.getServiceTime(), mData.getCustomerNum())));
        popStartStationTv.setText(String.format(Locale.CHINESE, "始：%s", mData.getStartPosition()));
        popStopStationTv.setText(String.format(Locale.CHINESE, "终：%s", mData.getEndPosition()));
        String remark = mData.getMessage();
        // A null or empty message shows "无" instead of a blank remark.
        popRemarkTv.setText(String.format(Locale.CHINESE, "备注：%s", TextUtils.isEmpty(remark) ? "无" : remark));
        popChangeBtn.setOnClickListener(this);
        popFeedbackBtn.setOnClickListener(this);
        popCloseBtn.setOnClickListener(this);
        showOrderAward(popAutoLinefeedView,orderAwardBeans);

        // 0 hides the reassign button, 1 enables it for applying, and 2 shows it disabled as in
        // progress; other values leave the button as it was.
        switch (mData.getOrderReassign()){
            case 0:
                popChangeBtn.setVisibility(View.GONE);
                break;
            case 1:
                popChangeBtn.setText("申请改派");
                popChangeBtn.setEnabled(true);
                break;
            case 2:
                popChangeBtn.setText("改派中");
                popChangeBtn.setEnabled(false);

                break;
            default:
                break;
        }
        // Content view, size and focus are set on every call, so setData can run again on the same
        // instance.
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(false);//点击空白处不能让popWindow消失
        showAtLocation(parentView, Gravity.CENTER, 0, 0);
        // Dims the activity window to 60% opacity while the popup shows; the dismiss listener sets
        // the same params object back to 1, so every dismiss path, including feedback and close,
        // undims it.
        final WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 0.6f;
        ((Activity) context).getWindow().setAttributes(params);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(params);
            }
        });
    }

    public void disableRessign(){
        popChangeBtn.setEnabled(false);
        popChangeBtn.setText("无法改派");
        popChangeBtn.setBackgroundResource(R.drawable.bg_yellow_round_rect_disable);
        popChangeBtn.setVisibility(View.GONE);
    }

    public void enableRessign(){
        popChangeBtn.setEnabled(true);
        popChangeBtn.setText("申请改派");
        popChangeBtn.setBackgroundResource(R.drawable.selector_yellow_round_rect);
        popChangeBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the same views as the carpool overload but adds no award tags and leaves mData
     * unchanged, so the feedback order id comes from the last carpool order passed in.
     */
    public void setData(PackOrdersDetail.DetailBean data) {
        popUserNameTv.setText(data.getCustomName());
        popPriceTv.setText(String.format(Locale.CHINESE, "¥%.2f", data.getDriverPrice()));
        popTimeSeatTv.setText(Html.fromHtml(String.format(Locale.CHINESE, "%s出发  需要<font color='#ef9b14'>%d</font>座", data.getServiceTime(), data.getCustomerNum())));
        popStartStationTv.setText(String.format(Locale.CHINESE, "始：%s", data.getStartPosition()));
        popStopStationTv.setText(String.format(Locale.CHINESE, "终：%s", data.getEndPosition()));
        String remark = data.getMessage();
        popRemarkTv.setText(String.format(Locale.CHINESE, "备注：%s", TextUtils.isEmpty(remark) ? "无" : remark));
        popChangeBtn.setOnClickListener(this);
        popFeedbackBtn.setOnClickListener(this);
        popCloseBtn.setOnClickListener(this);
        switch (data.getOrderReassign()){
            case 0:
                popChangeBtn.setVisibility(View.GONE);
                break;
            case 1:
                popChangeBtn.setText("申请改派");
                popChangeBtn.setEnabled(true);
                break;
            case 2:
                popChangeBtn.setText("改派中");
                popChangeBtn.setEnabled(false);

                break;
            default:
                break;
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(false);//点击空白处不能让popWindow消失
        showAtLocation(parentView, Gravity.CENTER, 0, 0);
        final WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 0.6f;
        ((Activity) context).getWindow().setAttributes(params);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(params);
            }
        });
    }

    private void showOrderAward(AutoLineFeedView autoLinefeedView, List<SChildOrderDetail.OrderAwardBean> orderAwardBeans) {

        // A null or empty list returns before removeAllViews, so tags from an earlier call stay in
        // the view.
        if(orderAwardBeans == null || orderAwardBeans.isEmpty()){
            return;
        }

        autoLinefeedView.removeAllViews();
        for(SChildOrderDetail.OrderAwardBean awardBean : orderAwardBeans){
            // Each award becomes one tag: its description, then the amount in the highlight color,
            // then a trailing space.
            autoLinefeedView.addView(generateTextView(String.format("%s<font color='#EF9B14'>%s</font> ",awardBean.getAwardDesc(),awardBean.getAwardAmt())));
        }

    }

    /**
     * true hides feedback, award tags and reassign; false shows all three, which overrides a
     * reassign button that setData hid, so call order decides the final visibility.
     */
    public void setPackOrder(boolean isPackOrder) {
        //是拼单，那么去掉申请改派
        if (isPackOrder) {
            //当前为拼单列表, 没有意见反馈,补贴显示,
            popFeedbackBtn.setVisibility(View.GONE);
            popAutoLinefeedView.setVisibility(View.GONE);
            popChangeBtn.setVisibility(View.GONE);
        } else {
            popFeedbackBtn.setVisibility(View.VISIBLE);
            popAutoLinefeedView.setVisibility(View.VISIBLE);
        popChangeBtn.setVisibility(View.VISIBLE);
        }
    }

    private TextView generateTextView(String html) {
        TextView textView = new TextView(context);
        textView.setText(Html.fromHtml(html));
        // The size is in scaled pixels (sp), the default unit of setTextSize(float).
        textView.setTextSize(15);
        textView.setTextColor(Color.BLACK);
        return textView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail_pop_change_btn:
                if (listener != null) {
                    // The button is disabled before the callback so a second tap cannot fire it
                    // again; enableRessign turns it back on. Without a listener the tap does
                    // nothing.
                    popChangeBtn.setEnabled(false);
                    listener.onChangeBtnClick();
                }
                break;
            case R.id.order_detail_pop_feedback_btn:
                Intent intent=new Intent(context, FeedBackActivity.class);
                intent.putExtra("orderId",mData.getOrderId());
                context.startActivity(intent);
                // Dismissing also restores the window opacity through the dismiss listener.
                dismiss();
                break;
            case R.id.order_detail_pop_close_btn:
                if (isShowing()) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public void setOnChangeBtnClickListener(OnChangeBtnClickListener listener) {
        this.listener = listener;
    }

    public interface OnChangeBtnClickListener {
        void onChangeBtnClick();
    }
}
