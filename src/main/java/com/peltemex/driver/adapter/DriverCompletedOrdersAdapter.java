/*
 * Binds each row of a list of the driver's finished orders and lets the driver start feedback from
 * that row. onBindViewHolder fills the row from an OrderListModel: a promo tag, service time,
 * car-type labels, an icon and divider color chosen by product type, transport details, route
 * stops, price, tag labels and the status. One ZSelectUserDialog built in the constructor is
 * shared by every row. A FeedBackClickListener made on each bind either opens the feedback screen
 * for the row's order at once, or fills that dialog with one entry per passenger and opens the
 * screen for the one picked.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.FeedBackActivity;
import com.peltemex.driver.models.CarPoolingItemModel;
import com.peltemex.driver.models.CarPoolingItemTranInfoModel;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.NewPassModel;
import com.peltemex.driver.models.OrderListModel;
import com.peltemex.driver.models.OrderListUserModel;
import com.peltemex.driver.models.UserSelectModel;
import com.peltemex.driver.views.dialog.ZSelectUserDialog;
import com.peltemex.driver.views.widget.NoClickTagLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class DriverCompletedOrdersAdapter extends CommonAdapter<OrderListModel> {
    /**
     * Created once in the constructor and reused by every row's feedback click; each click
     * overwrites its data and item listener before showing it.
     */
    private ZSelectUserDialog dialog;

    public DriverCompletedOrdersAdapter(Context context, List<OrderListModel> data) {
        super(context, data);
        dialog = new ZSelectUserDialog(context);
        dialog.setTitle("选择需要反馈的订单");
        // The confirm button only dismisses: it cancels the dialog, and only when the dialog is
        // showing.
        dialog.setConfirmMsg("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflate(R.layout.item_service_complete, parent);
    }

    @Override
    public void onBindViewHolder(View convertView, OrderListModel item, int position, int viewType) {
        View topDivide = ViewHolder.get(convertView, R.id.topDivide);
        ImageView ivOrderType = ViewHolder.get(convertView, R.id.iv_order_type);
        TextView tv_id = ViewHolder.get(convertView, R.id.tv_id);
        TextView tv_trans_info = ViewHolder.get(convertView, R.id.tv_trans_info);
        TextView tv_arrive_info = ViewHolder.get(convertView, R.id.tv_arrive_info);
        // only the airport and station types below show these again
        tv_id.setVisibility(View.GONE);
        tv_trans_info.setVisibility(View.GONE);
        tv_arrive_info.setVisibility(View.GONE);

        TextView tvOrderPreferential = ViewHolder.get(convertView, R.id.order_preferential);
        // The tag shows only when the order has a description with a non-empty name. Its
        // background is a rounded rectangle whose border and fill both use the description's
        // color, so the border does not stand out from the fill.
        if(null != item.getOrderDesc() && !TextUtils.isEmpty(item.getOrderDesc().getParamName())) {
            tvOrderPreferential.setText(item.getOrderDesc().getParamName());
            tvOrderPreferential.setVisibility(View.VISIBLE);
            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setCornerRadius(10);
            myGrad.setStroke(1, item.getOrderDesc().getParamColor());
            myGrad.setColor(item.getOrderDesc().getParamColor());
            tvOrderPreferential.setBackgroundDrawable(myGrad);
        } else {
            tvOrderPreferential.setVisibility(View.GONE);
        }
        /** 约车时间 */
        TextView tv_service_time = ViewHolder.get(convertView, R.id.tv_service_time);
        tv_service_time.setText(item.getServiceTime());


        // Collects each user's car level name once, in first-seen order; users with levels A, B, A
        // give the labels A, B. An empty user list gives no labels.
        List<String> childCarTypelist = new ArrayList<>();
        for (OrderListUserModel user : item.getUsers()) {
            if (!childCarTypelist.contains(user.getCarLevelName())) {
                childCarTypelist.add(user.getCarLevelName());
            }
        }
        /** 不同车型显示 */
        LinearLayout ll_car_type = ViewHolder.get(convertView, R.id.ll_car_type);
        // Cleared before adding, so if this view is bound again for another row it does not stack
        // labels from the earlier bind.
        ll_car_type.removeAllViews();
        // For a shared-car order the per-user levels are dropped and the row shows the single
        // fixed carpool label instead.
        if (item.getShareCar() == 1) {
            childCarTypelist.clear();
            childCarTypelist.add("特价拼车");
        }


        for (String childCarType : childCarTypelist) {
            TextView tv_child = new TextView(mContext);
            tv_child.setText(childCarType);
            tv_child.setTextSize(13); //Value is in sp( scalable pixel )
            tv_child.setTextColor(Color.BLACK);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // An index of -1 appends each label after those already added, which keeps the list
            // order.
            ll_car_type.addView(tv_child, -1, lp);
        }

        /** 根据订单类型，显示对应的页面 */
        switch (item.getProdType()) {
            // prodType is compared as a String, so it must be non-null or the switch throws
            // NullPointerException. The non-default cases read getTranInfo() fields directly, so
            // they expect it to be non-null.
            case "1":
                ivOrderType.setBackgroundResource(R.drawable.icon_meet_air_m);
                topDivide.setBackgroundColor(-495011);
                // Each of the three transport fields is shown on its own only when non-empty; an
                // order with a number but no state or arrival shows just the number.
                if (TextUtils.isEmpty(item.getTranInfo().getTranNO())) {
                    tv_id.setVisibility(View.GONE);
                } else {
                    tv_id.setTextColor(mContext.getResources().getColor(R.color.black));
                    tv_id.setVisibility(View.VISIBLE);
                    tv_id.setText(item.getTranInfo().getTranNO());
                }
                if (TextUtils.isEmpty(item.getTranInfo().getTranState())) {
                    tv_trans_info.setVisibility(View.GONE);
                } else {
                    tv_trans_info.setVisibility(View.VISIBLE);
                    tv_trans_info.setText(" | " + item.getTranInfo().getTranState());
                }
                if (TextUtils.isEmpty(item.getTranInfo().getTranArrival())) {
                    tv_arrive_info.setVisibility(View.GONE);
                } else {
                    tv_arrive_info.setVisibility(View.VISIBLE);
                    tv_arrive_info.setText(item.getTranInfo().getTranArrival());
                }
                break;
            case "2":
                ivOrderType.setBackgroundResource(R.drawable.icon_send_air_m);
                topDivide.setBackgroundColor(-543444);


                // When number, port and gate are all empty, one grey placeholder takes the place
                // of all three. If any one of them is present, the branch below shows each present
                // field alone.
                if (TextUtils.isEmpty(item.getTranInfo().getTranNO()) && TextUtils.isEmpty(item.getTranInfo().getTranPort())
                        && TextUtils.isEmpty(item.getTranInfo().getTranGate())) {
                    tv_id.setVisibility(View.VISIBLE);
                    tv_id.setTextColor(mContext.getResources().getColor(R.color.txt_color_grey));
                    tv_id.setText("暂无航班信息");

                    tv_trans_info.setVisibility(View.GONE);
                    tv_arrive_info.setVisibility(View.GONE);

                } else {

                    if (TextUtils.isEmpty(item.getTranInfo().getTranNO())) {
                        tv_id.setVisibility(View.GONE);
                    } else {
                        tv_id.setTextColor(mContext.getResources().getColor(R.color.black));
                        tv_id.setVisibility(View.VISIBLE);
                        tv_id.setText(item.getTranInfo().getTranNO());
                    }
                    if (TextUtils.isEmpty(item.getTranInfo().getTranPort())) {
                        tv_trans_info.setVisibility(View.GONE);
                    } else {
                        tv_trans_info.setVisibility(View.VISIBLE);
                        tv_trans_info.setText(" | " + item.getTranInfo().getTranPort());
                    }
                    if (TextUtils.isEmpty(item.getTranInfo().getTranGate())) {
                        tv_arrive_info.setVisibility(View.GONE);
                    } else {
                        tv_arrive_info.setVisibility(View.VISIBLE);
                        tv_arrive_info.setText(item.getTranInfo().getTranGate());
                    }
                }

                break;
            // Types 11 and 5 share one look, and case 35 below uses the same icon and divider
            // color. All of them show a grey placeholder when there is no number and keep the
            // state and arrival views hidden.
            case "11":
            case "5":
                ivOrderType.setBackgroundResource(R.drawable.icon_meet_train_m);
                topDivide.setBackgroundColor(-10242008);

                if (TextUtils.isEmpty(item.getTranInfo().getTranNO())) {
                    tv_id.setVisibility(View.VISIBLE);
                    tv_id.setTextColor(mContext.getResources().getColor(R.color.txt_color_grey));
                    tv_id.setText("暂无车次信息");
                } else {
                    tv_id.setTextColor(mContext.getResources().getColor(R.color.black));
                    tv_id.setVisibility(View.VISIBLE);
                    tv_id.setText(item.getTranInfo().getTranNO());
                }

                tv_trans_info.setVisibility(View.GONE);
                tv_arrive_info.setVisibility(View.GONE);

                break;
            // Same rules as the case above, but with a different icon and divider color.
            case "6":
            case "36":
                ivOrderType.setBackgroundResource(R.drawable.icon_send_train_m);
                topDivide.setBackgroundColor(-12341799);
                if (TextUtils.isEmpty(item.getTranInfo().getTranNO())) {
                    tv_id.setVisibility(View.VISIBLE);
                    tv_id.setTextColor(mContext.getResources().getColor(R.color.txt_color_grey));
                    tv_id.setText("暂无车次信息");

                } else {
                    tv_id.setTextColor(mContext.getResources().getColor(R.color.black));
                    tv_id.setVisibility(View.VISIBLE);
                    tv_id.setText(item.getTranInfo().getTranNO());
                }

                tv_trans_info.setVisibility(View.GONE);
                tv_arrive_info.setVisibility(View.GONE);

                break;
            case "35":
                ivOrderType.setBackgroundResource(R.drawable.icon_meet_train_m);
                topDivide.setBackgroundColor(-10242008);
                if (TextUtils.isEmpty(item.getTranInfo().getTranNO())) {
                    tv_id.setVisibility(View.VISIBLE);
                    tv_id.setTextColor(mContext.getResources().getColor(R.color.txt_color_grey));
                    tv_id.setText("暂无车次信息");

                } else {
                    tv_id.setTextColor(mContext.getResources().getColor(R.color.black));
                    tv_id.setVisibility(View.VISIBLE);
                    tv_id.setText(item.getTranInfo().getTranNO());
                }

                tv_trans_info.setVisibility(View.GONE);
                tv_arrive_info.setVisibility(View.GONE);

                break;
            default:
                // Unknown types clear the icon and the divider background; the three transport
                // fields stay hidden from the reset at the top.
                ivOrderType.setBackgroundResource(0);
                topDivide.setBackgroundResource(0);
                break;


        }

        /** 拼车不同地方 单独处理 */
        if (item.getShareCar() == 1) {
            // Runs after the switch and overrides its icon, divider and transport fields for every
            // shared-car order, whatever its prodType.
            ivOrderType.setBackgroundResource(R.drawable.icon_meet_train_m);
            topDivide.setBackgroundColor(-10242008);

            // Only the first carpool entry is used. Unlike the switch cases, the number is shown
            // even when empty. State and actual arrival time appear only when non-empty, and the
            // time is wrapped in a font tag so only the value is drawn darker.
            if (item.getCarPools() != null && item.getCarPools().size() > 0 && item.getCarPools().get(0) != null) {
                CarPoolingItemModel model = item.getCarPools().get(0);
                CarPoolingItemTranInfoModel tranInfo = model.getTranInfo();

                tv_id.setTextColor(mContext.getResources().getColor(R.color.black));
                tv_id.setVisibility(View.VISIBLE);
                tv_id.setText(tranInfo.getTranNO());


                if (!TextUtils.isEmpty(tranInfo.getTranState())) {
                    tv_trans_info.setVisibility(View.VISIBLE);
                    tv_trans_info.setText(tranInfo.getTranState());
                } else {
                    tv_trans_info.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(tranInfo.getTransTime())) {
                    tv_arrive_info.setVisibility(View.VISIBLE);
                    tv_arrive_info.setText(Html.fromHtml("实际到达时间 <font color='#333333'>" + tranInfo.getTransTime() + "</font>"));
                } else {
                    tv_arrive_info.setVisibility(View.GONE);
                }

            } else {
                tv_id.setVisibility(View.VISIBLE);
                tv_id.setTextColor(mContext.getResources().getColor(R.color.txt_color_grey));
                tv_id.setText("暂无车次信息");

                tv_trans_info.setVisibility(View.GONE);
                tv_arrive_info.setVisibility(View.GONE);


            }
        }


        /** 途径站点 */
        ListView lv_address_poi = ViewHolder.get(convertView, R.id.lv_address_poi);
        // Without a detailed address list, the stops are built from the order itself: start, then
        // each passing point in list order, then end. An order with two passing points gives four
        // stops.
        if (item.getAddrDetaillist() == null || item.getAddrDetaillist().size() == 0) {

            CarpoolingAddDetail start = new CarpoolingAddDetail();
            start.setPosition(item.getStartPosition());

            CarpoolingAddDetail end = new CarpoolingAddDetail();
            end.setPosition(item.getEndPosition());

            List<CarpoolingAddDetail> list = new ArrayList<CarpoolingAddDetail>();
            list.add(start);
            if (item.getPassingList() != null && item.getPassingList().size() != 0) {
                for (NewPassModel pass : item.getPassingList()) {
                    CarpoolingAddDetail carpoolingAddDetail = new CarpoolingAddDetail();
                    carpoolingAddDetail.setPosition(pass.getPassingPosition());
                    list.add(carpoolingAddDetail);
                }
            }
            list.add(end);
            // A new AddrPointAdapter is set on every bind, so the nested list always shows the
            // stops of the item just bound.
            AddrPointAdapter adapter = new AddrPointAdapter(mContext, list);
            lv_address_poi.setAdapter(adapter);
        } else {
            AddrPointAdapter adapter = new AddrPointAdapter(mContext, item.getAddrDetaillist());
            lv_address_poi.setAdapter(adapter);
        }



        TextView tv_totalprice = ViewHolder.get(convertView, R.id.tv_totalprice);
        // The total price is appended to the currency sign as it is, with no formatting.
        tv_totalprice.setText("¥" + item.getTotalPrice());


        // Tag labels in display order. Exactly one grab-mode label comes first: auto grab takes
        // priority over the order pool, and manual is the fallback.
        List<String> labesllist = new ArrayList<>();

        if (item.getAutoGrabOrder() == 1) {
            labesllist.add("自动抢单");
        } else if (item.getPooled() == 1) {
            labesllist.add("订单池抢单");
        } else {
            labesllist.add("手动抢单");
        }

        if (item.getIntime() == 1) {
            labesllist.add("即时单");
        }
        // Types 11 and 12 get the cross-city label instead of the plain carpool label, even when
        // shareCar is 1. Other types get the carpool label only for shared-car orders.
        if ("11".equals(item.getProdType()) || "12".equals(item.getProdType())) {
            /** 跨城拼车 */
            labesllist.add("跨城拼车");
        } else {
            if (item.getShareCar() == 1) {
                labesllist.add("拼车");
            }
        }

        if (item.getPurchaseGoods() == 1) {
            labesllist.add("接送好礼");
        }

        // Labels supplied with the order are appended last, after the computed ones.
        if (item.getShowLabels() != null && item.getShowLabels().size() > 0) {
            labesllist.addAll(item.getShowLabels());
        }

        NoClickTagLayout layouTag = ViewHolder.get(convertView, R.id.layout_tag);

        if (labesllist.size() == 0) {
            layouTag.setVisibility(View.GONE);
        } else {
            layouTag.setVisibility(View.VISIBLE);

            layouTag.setAdapter(new TagAdapter<String>(labesllist) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {

                    TextView tv = new TextView(mContext);
                    // The three grab-mode labels are drawn as plain grey text. Every other label
                    // gets the colored text and the common tag background.
                    if (s.equals("自动抢单") || s.equals("手动抢单") || s.equals("订单池抢单")) {
                        tv.setTextColor(mContext.getResources().getColor(R.color.txt_color_grey));
                    } else {
                        tv.setTextColor(-543444);
                        tv.setBackgroundResource(R.drawable.bg_common_tag);
                    }

                    // setPadding takes pixels, so this spacing is not scaled by screen density.
                    tv.setPadding(15, 5, 15, 5);
                    tv.setText(s);
                    return tv;
                }
            });


        }
        /** 订单状态 */
        TextView tv_order_state = ViewHolder.get(convertView, R.id.tv_order_state);
        tv_order_state.setText(item.getStatusName());
        tv_order_state.setTextColor(Color.parseColor("#b7b7b7"));

        // 反馈点击事件
        LinearLayout ll_order_feedback = ViewHolder.get(convertView, R.id.ll_order_feedback);

        // A new listener on each bind captures this row's item, so a click acts on the order the
        // row currently shows.
        ll_order_feedback.setOnClickListener(new FeedBackClickListener(mContext,item));


    }

    /** 跳转反馈页面 */
    public void goFeedBackActivity(String orderId){
        Intent intent = new Intent(mContext, FeedBackActivity.class);
        intent.putExtra("extra_order_id", orderId);
        mContext.startActivity(intent);
    }

    /** 点击事件 */
    public class FeedBackClickListener implements View.OnClickListener{
        private Context mContext;
        private OrderListModel item;

        public FeedBackClickListener(Context context, OrderListModel infoModel) {
            this.mContext = context;
            this.item = infoModel;
        }
        @Override
        public void onClick(View v) {

            // Goes straight to feedback when the order has no share id or at most one user.
            // Otherwise the driver first picks which passenger's order to give feedback on; for
            // example, a shared order with three users shows three choices.
            if (TextUtils.isEmpty(item.getShareId())
                    || item.getUsers().size() <= 1) {
                goFeedBackActivity(item.getOrderId());
            } else {
                // Each choice carries the user's name, start and end positions and that user's own
                // order id, which is the id the picked entry passes on.
                List<UserSelectModel> datas = new ArrayList<>();
                for (int i = 0; i < item.getUsers().size(); i++) {
                    UserSelectModel model = new UserSelectModel(item.getUsers().get(i).getCustomName(),
                            item.getUsers().get(i).getStartPosition(),
                            item.getUsers().get(i).getEndPosition(),
                            item.getUsers().get(i).getOrderId());
                    datas.add(model);
                }

                // The dialog is shared, so its data and item listener are replaced on every click
                // before show().
                dialog.setData(datas);

                dialog.setItemListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the model back from the dialog's list adapter at the clicked
                        // position, opens feedback for its order id, and then closes the dialog.
                        final UserSelectModel model = (UserSelectModel) parent.getAdapter().getItem(position);
                        goFeedBackActivity(model.orderId);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                    }
                });
                dialog.show();
            }
        }
    }
}
