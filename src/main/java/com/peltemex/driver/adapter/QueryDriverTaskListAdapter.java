/*
 * Binds each driver task entry to a list row, showing a not-started marker, a remark with its
 * currency amount regrouped, grey-label and black-value lines for target, award and time, a
 * progress ring of completed versus required orders, and evaluation figures. The entry's status
 * picks the remark style, and the task type passed at construction picks the ring colours. On the
 * first bind, the remark view's own text colours and background are cached on the view, so a later
 * status 1 bind can restore them. A click on the row hands the bound entry to the listener, if one
 * has been set.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.huolicarpooling.adapter.ViewHolder;
import com.peltemex.driver.models.QueryDriverTaskListModel;
import com.peltemex.driver.views.widget.RoundProgressBar;

import java.util.List;

/**
 * 任务中心列表
 */
public class QueryDriverTaskListAdapter extends com.peltemex.driver.huolicarpooling.adapter.CommonAdapter<QueryDriverTaskListModel.DateBean> {
    /**
     * Fixed for the adapter's lifetime. A value of 1 gives every row a grey ring, 0 picks ring
     * colours by status, and any other value leaves the ring colours unchanged.
     */
    private int driverTaskType;
    /**
     * Stays null until a non-null listener is set; until then, row clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;


    /**
     * The raw list is handed unchanged to the base adapter, which owns the row data.
     */
    public QueryDriverTaskListAdapter(Context context, int layoutId, List listB, int driverTaskType) {
        super(context, layoutId, listB);
        this.driverTaskType = driverTaskType;
    }


    @Override
    public void convert(final ViewHolder holder, final QueryDriverTaskListModel.DateBean dateBean) {
        TextView tast_title = holder.getView(R.id.tast_title);
        TextView tast_remark = holder.getView(R.id.tast_remark);
        TextView target_txt = holder.getView(R.id.target_txt);
        TextView date_txt = holder.getView(R.id.date_txt);
        TextView dre_ward_txt = holder.getView(R.id.dre_ward_txt);
        RoundProgressBar tast_progress = holder.getView(R.id.pb);
        TextView tast_evaluate_txt = holder.getView(R.id.tast_evaluate_txt);
        TextView tast_real_evaluat_txt = holder.getView(R.id.tast_real_evaluat_txt);
        ImageView not_start = holder.getView(R.id.not_start);
        // A null entry skips all binding, so every view in the row keeps its current state.
        if (dateBean != null) {
            if (dateBean.getStatus() == 1) {
                not_start.setVisibility(View.VISIBLE);
            } else {
                not_start.setVisibility(View.GONE);

            }
            // TextUtils.isEmpty is true for both null and "", so either value hides the remark and
            // leaves its old text in place.
            if (!TextUtils.isEmpty(dateBean.getRemark())) {
                tast_remark.setVisibility(View.VISIBLE);
            } else {
                tast_remark.setVisibility(View.GONE);
            }
            tast_title.setText(dateBean.getTitle());
            if (!TextUtils.isEmpty(dateBean.getRemark())) {
                // Splits at the first full-width "￥" only; the "¥" used for the award text does
                // not match. Digits and dots after the sign are pulled up next to it, and all
                // other characters follow in their original order. For example, "奖励￥30元" gives
                // beforeYen "奖励", amount "￥30", rest "元", and shows "奖励￥30元".
                String remark = dateBean.getRemark();
                if (remark.contains("￥")) {
                    StringBuffer amount = new StringBuffer();
                    String beforeYen = remark.substring(0, remark.indexOf("￥"));
                    String fromYen = remark.substring(remark.indexOf("￥"), remark.length());
                    StringBuffer rest = new StringBuffer();
                    // Index 0 is always the sign itself, so the amount starts with it.
                    for (int i = 0; i < fromYen.length(); i++) {
                        if (i == 0) {
                            amount.append(fromYen.charAt(i));
                        } else {
                            if (Character.isDigit(fromYen.charAt(i)) || String.valueOf(fromYen.charAt(i)).equals(".")) {
                                amount.append(fromYen.charAt(i));
                            } else {
                                rest.append(fromYen.charAt(i));
                            }
                        }
                    }

                    tast_remark.setText(beforeYen + amount.toString() + rest.toString());
                } else {
                    tast_remark.setText(dateBean.getRemark());
                }
            }


            // Each line is a grey label followed by a black value. &#8195 appends an em space
            // after the value.
            target_txt.setText(Html.fromHtml("<font color='#808080'>目标</font> <font color='#000000'>"
                    + dateBean.getDescribe() + "</font>&#8195"));
            // The award uses a half-width "¥" and has no trailing em space, unlike the target and
            // time lines.
            dre_ward_txt.setText(Html.fromHtml("<font color='#808080'>奖励</font> <font color='#000000'> ¥" + String.valueOf(dateBean.getAwardCount() + "</font>")));
            date_txt.setText(Html.fromHtml("<font color='#808080'>时间</font> <font color='#000000'>"
                    + dateBean.getActivityDate() + "</font>&#8195"));
            // Statuses 2 to 6 set the remark colour and background, and status 1 restores the
            // layout's own. Any other value keeps what the view already had.
            if (tast_remark.getTag(R.id.tast_remark) == null) {
                // The tag holds the view's original ColorStateList at index 0 and its Drawable at
                // index 1, and case 1 reads them back. Without it, a view last bound with a status
                // 2 to 6 entry would keep white text and a coloured background.
                tast_remark.setTag(R.id.tast_remark, new Object[]{tast_remark.getTextColors(), tast_remark.getBackground()});
            }
            switch (dateBean.getStatus()) {
                case 1:
                    Object[] remarkDefaults = (Object[]) tast_remark.getTag(R.id.tast_remark);
                    tast_remark.setTextColor((ColorStateList) remarkDefaults[0]);
                    tast_remark.setBackgroundDrawable((Drawable) remarkDefaults[1]);
                    break;
                case 2:
                    tast_remark.setTextColor(Color.WHITE);
                    tast_remark.setBackgroundResource(R.drawable.iocn_tast_background1);
                    break;
                case 3:
                    tast_remark.setTextColor(Color.WHITE);
                    tast_remark.setBackgroundResource(R.drawable.iocn_tast_background3);
                    break;
                case 4:
                    tast_remark.setTextColor(Color.WHITE);
                    tast_remark.setBackgroundResource(R.drawable.iocn_tast_background2);
                    break;
                case 5:
                    tast_remark.setTextColor(Color.WHITE);
                    tast_remark.setBackgroundResource(R.drawable.iocn_tast_background1);
                    break;
                case 6:
                    tast_remark.setTextColor(Color.WHITE);
                    tast_remark.setBackgroundResource(R.drawable.iocn_tast_background4);
                    break;
            }
            // Ring colours for types 0 and 1 are set on every bind. For any other type the ring
            // keeps whatever colours it already has.
            if (driverTaskType == 1) {
                tast_progress.setCricleColor(Color.parseColor("#e2e3e3"));
                tast_progress.setCricleProgressColor(Color.parseColor("#848280"));
                tast_progress.setTextColor(Color.parseColor("#848280"));
            } else {
                if (driverTaskType == 0) {
                    if (dateBean.getStatus() == 1) { // 未开始
                        tast_progress.setCricleColor(Color.parseColor("#e0e2e2"));
                        tast_progress.setCricleProgressColor(Color.parseColor("#e0e2e2"));
                        tast_progress.setTextColor(Color.parseColor("#e0e2e2"));
                    } else {
                        // This runs for any status other than 1, so statuses outside 2 to 6 also
                        // get white remark text here.
                        tast_remark.setTextColor(Color.WHITE);
                        tast_progress.setCricleColor(Color.parseColor("#e0e2e2"));
                        tast_progress.setCricleProgressColor(Color.parseColor("#ffa711"));
                        tast_progress.setTextColor(Color.parseColor("#ffa711"));
                    }
                }
            }
            tast_progress.setProgress(dateBean.getRealOrderCount());
            tast_progress.setMax(dateBean.getOrderCount());

            // For example, 3 real orders out of 10 required gives the text "3/10".
            tast_progress.setTextInfo(String.valueOf(dateBean.getRealOrderCount() + "/") + dateBean.getOrderCount());
            tast_progress.setProgressInfo();
            // Only an evaluation of exactly 0.0 hides the label; the text below is set either way.
            if (dateBean.getEvaluate() == 0.00) {
                tast_evaluate_txt.setVisibility(View.GONE);
            } else {
                tast_evaluate_txt.setVisibility(View.VISIBLE);
            }
            tast_evaluate_txt.setText("乘客评价" + dateBean.getEvaluate());
            // Green when the current rating is above the target, red-orange when it is equal or
            // below. For example, a current 4.8 against a target 4.9 gives "#FF4C06".
            if (dateBean.getRealEvaluate() > dateBean.getEvaluate()) {
                tast_real_evaluat_txt.setTextColor(Color.parseColor("#33C14D"));
            } else {
                tast_real_evaluat_txt.setTextColor(Color.parseColor("#FF4C06"));
            }
            tast_real_evaluat_txt.setText("当前" + dateBean.getRealEvaluate());

            ((RelativeLayout) holder.getView(R.id.tast_ll)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is read at click time, so a listener set after binding still
                    // receives clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(dateBean);
                    }
                }
            });
        }
    }


    /**
     * @param listener 条目Item的点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // A null argument is ignored, so an installed listener cannot be cleared this way.
        if (listener != null) {
            onItemClickListener = listener;
        }
    }

    /**
     * Receives the same entry object that was bound to the clicked row.
     */
    public interface OnItemClickListener {
        void onItemClick(QueryDriverTaskListModel.DateBean info);
    }
}
