/*
 * Binds one carpool order per card in a recycler list and opens a detail screen when the card is
 * tapped. Pack orders (packOrder 1) and single orders differ in the screen opened, the transport
 * text and the price shown. The route goes to a nested PeltemexCarNewPooledAddressAdapter, and
 * awards go into a TagFlowLayout built from HTML labels. Reward and award visibility is set both
 * ways on each bind, so reused cards drop the earlier order's state, and a null bean leaves the
 * card untouched.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltemex.driver.R;
import com.peltemex.driver.adapter.common.CommonRecyclerAdapter;
import com.peltemex.driver.adapter.common.CommonViewHolder;
import com.peltemex.driver.huolicarpooling.GrabPackOrderActivity;
import com.peltemex.driver.huolicarpooling.PeltemexCarPoolOrderDetailActivity;
import com.peltemex.driver.models.CarpoolOrdermModel;
import com.peltemex.driver.utils.HLCarDebugUtils;
import com.peltemex.driver.views.widget.ListViewNoClick;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class PeltemexCarPooledAdapter extends CommonRecyclerAdapter<CarpoolOrdermModel.DataBean> {
    public PeltemexCarPooledAdapter(Context context, int layoutId, List<CarpoolOrdermModel.DataBean> data) {
        super(context, layoutId, data);
    }

    @Override
    public void convert(CommonViewHolder holder, final CarpoolOrdermModel.DataBean rideShareBean) {
        if (rideShareBean != null) {
            View list_item_view = holder.getView(R.id.list_item_view);
            View leftView = holder.getView(R.id.leftView);
            // The row view and the whole bean, serialised to JSON with fastjson, are handed to
            // HLCarDebugUtils.addDebugCommand.
            HLCarDebugUtils.addDebugCommand(list_item_view, JSON.toJSONString(rideShareBean));
            //订单明细
            list_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rideShareBean.getPackOrder() == 1) {//1是拼单 0是单个
                        // A pack order opens GrabPackOrderActivity with only its orderIds.
                        Intent intent = new Intent(mContext, GrabPackOrderActivity.class);
                        intent.putExtra("orderIds", rideShareBean.getOrderIds());
                        mContext.startActivity(intent);
                    } else {
                        // A single order opens the detail screen with its ids, subsidy data and a
                        // fixed poolGrab of "1". grabType, subsidyPrice and id are turned into
                        // strings first, so the receiving screen reads those three extras as
                        // strings.
                        Intent intent = new Intent(mContext, PeltemexCarPoolOrderDetailActivity.class);
                        intent.putExtra("orderId", rideShareBean.getOrderId());
                        intent.putExtra("grabType", rideShareBean.getGrabType() + "");
                        intent.putExtra("matchedId", rideShareBean.getMatchedId());
                        intent.putExtra("poolGrab", "1");
                        intent.putExtra("subsidyPrice", String.valueOf(rideShareBean.getSubsidyPrice()));
                        intent.putExtra("subsidyDesc", rideShareBean.getSubsidyDesc());
                        intent.putExtra("id", String.valueOf(rideShareBean.getId()));
                        mContext.startActivity(intent);
                    }
                }
            });

            TextView tv_id = (TextView) holder.getView(R.id.tv_id);
            if (!TextUtils.isEmpty(rideShareBean.getProdTypeName())) {
                // Only codes 35 and 36 change the view, each giving the title text and the left
                // bar one shared colour. The switch runs only when the bean has a non-empty
                // product type name.
                switch (rideShareBean.getProdType()) {
                    case 35:
                        tv_id.setText("拼车接站");
                        tv_id.setTextColor(Color.parseColor("#E8912A"));
                        leftView.setBackgroundColor(Color.parseColor("#E8912A"));
                        break;
                    case 36:
                        tv_id.setText("拼车送站");
                        tv_id.setTextColor(Color.parseColor("#73C246"));
                        leftView.setBackgroundColor(Color.parseColor("#73C246"));
                        break;
                }
            }
            TextView tv_trans_info = (TextView) holder.getView(R.id.tv_trans_info);

            // Pack orders join all flyOrTrainInfo entries with no separator, and that list must be
            // non-null. A single order with an empty flyno clears the text.
            if (rideShareBean.getPackOrder() == 1) {
                StringBuffer fly = new StringBuffer("");
                List<String> flyOrTrainInfo = rideShareBean.getFlyOrTrainInfo();
                for (String s : flyOrTrainInfo) {
                    fly.append(s);
                }
                tv_trans_info.setText(fly.toString());
            } else {
                if (!TextUtils.isEmpty(rideShareBean.getFlyno())) {
                    tv_trans_info.setText(rideShareBean.getFlyno());
                } else {
                    tv_trans_info.setText("");
                }
            }

            TextView tv_service_date = (TextView) holder.getView(R.id.tv_service_date);
            tv_service_date.setText(rideShareBean.getServiceTime());
            TextView tv_prices = (TextView) holder.getView(R.id.tv_price);
            // The price is the total for a pack order and the driver price for a single order,
            // both behind "¥ " with a space.
            if (rideShareBean.getPackOrder() == 1) {
                tv_prices.setText("¥ " + rideShareBean.getTotalPrice());
            } else {
                tv_prices.setText("¥ " + String.valueOf(rideShareBean.getDriverPrice()));
            }
            ListViewNoClick lv_address_poi = (ListViewNoClick) holder.getView(R.id.lv_address_poi);
            // The route is ordered as start, then every non-empty passing position in list order,
            // then end; a null or empty passing list gives just start and end. For example, a
            // passing list of B and an empty entry yields start, B, end.
            List<String> strings = new ArrayList<>();
            strings.add(rideShareBean.getStartPosition());
            if (rideShareBean.getPassingList() != null && rideShareBean.getPassingList().size() > 0) {
                for (CarpoolOrdermModel.passIngItemModel passIngItemModel : rideShareBean.getPassingList()) {
                    if (!TextUtils.isEmpty(passIngItemModel.getPassingPosition())) {
                        strings.add(passIngItemModel.getPassingPosition());
                    }
                }
            }
            strings.add(rideShareBean.getEndPosition());
            // A new address adapter is created on every bind and attached to the list view before
            // its data is set.
            PeltemexCarNewPooledAddressAdapter peltemexCarPooledAddressAdapter = new PeltemexCarNewPooledAddressAdapter(mContext);
            lv_address_poi.setAdapter(peltemexCarPooledAddressAdapter);
            peltemexCarPooledAddressAdapter.setDatas(strings);

            //乘车人数
            TextView tv_num = (TextView) holder.getView(R.id.tv_num);
            // A count of 0 clears the seat text.
            if (rideShareBean.getCustomerNum() != 0) {
                // For example, a count of 3 reads 需3座.
                tv_num.setText("需" + String.valueOf(rideShareBean.getCustomerNum()) + "座");
            } else {
                tv_num.setText("");
            }

            //高额奖励
            TextView tv_tv_reward = (TextView) holder.getView(R.id.tv_tv_reward);
            TextView tv_reward = (TextView) holder.getView(R.id.tv_reward);
            TextView tv_cn_reward = (TextView) holder.getView(R.id.tv_cn_reward);
            // The subsidy description is always written. A subsidy price of 0 hides the amount and
            // tv_cn_reward but leaves tv_reward visible.
            tv_reward.setText(rideShareBean.getSubsidyDesc());
            if (rideShareBean.getSubsidyPrice() == 0) {
                tv_tv_reward.setVisibility(View.GONE);
                tv_cn_reward.setVisibility(View.GONE);
            } else {
                tv_tv_reward.setVisibility(View.VISIBLE);
                tv_cn_reward.setVisibility(View.VISIBLE);
                tv_tv_reward.setText(String.valueOf(rideShareBean.getSubsidyPrice()));
            }
            //订单奖励模块view
            View topAwardFlowlayView = holder.getView(R.id.top_award_flowlay_view);
            RelativeLayout carpool_order_award_flowlay_rl = (RelativeLayout) holder.getView(R.id.carpool_order_award_flowlay_rl);
            TagFlowLayout carpool_order_awawd_flowlayout = (TagFlowLayout) holder.getView(R.id.carpool_order_awawd_flowlayout);
            //判断订单是否有奖励
            if (rideShareBean.getOrderAwardList() != null && rideShareBean.getOrderAwardList().size() > 0) {
                carpool_order_awawd_flowlayout.setVisibility(View.VISIBLE);
                carpool_order_award_flowlay_rl.setVisibility(View.VISIBLE);
                topAwardFlowlayView.setVisibility(View.VISIBLE);
                // One HTML label is built per award, in list order, and only the first carries the
                // 此单奖励: prefix; two awards give two labels, the second without the prefix. Every
                // label ends in the same trailing character reference.
                final ArrayList<String> listData = new ArrayList<>();
                for (int i = 0; i < rideShareBean.getOrderAwardList().size(); i++) {
                    CarpoolOrdermModel.OrderAwardBean orderAwardBean = rideShareBean.getOrderAwardList().get(i);
                    if (i == 0) {
                        listData.add("<font color='#2F323D'>此单奖励:" + orderAwardBean.getAwardDesc() + "</font> <font color='#2F323D'>" + orderAwardBean.getAwardAmt() + "</font>&#8195");
                    } else {
                        listData.add("<font color='#2F323D'>" + orderAwardBean.getAwardDesc() + "</font> <font color='#2F323D'>" + orderAwardBean.getAwardAmt() + "</font>&#8195");
                    }
                }
                // A new TagAdapter holding this order's labels is set on every bind.
                carpool_order_awawd_flowlayout.setAdapter(new TagAdapter<String>(listData) {
                    @Override
                    public View getView(FlowLayout parent, int position, String label) {
                        // With attachToRoot false, inflate returns the item TextView itself rather
                        // than the parent, which the cast needs. Html.fromHtml then renders the
                        // label so its font colour tags take effect.
                        TextView tv = (TextView) PeltemexCarPooledAdapter.this.mInflater.inflate(R.layout.order_wawd_flowlayout_item,
                                parent, false);
                        tv.setText(Html.fromHtml(label));
                        return tv;
                    }
                });
            } else {
                // With no awards, the top separator, the flow layout and its container are hidden
                // together.
                topAwardFlowlayView.setVisibility(View.GONE);
                carpool_order_awawd_flowlayout.setVisibility(View.GONE);
                carpool_order_award_flowlay_rl.setVisibility(View.GONE);
            }
        }
    }
}
