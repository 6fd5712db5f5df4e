/*
 * Binds one pooled order into a reused list row. It first resets the flight or train fields, then
 * picks the type label, colour and left stripe from the product type, and lets the shared-car flag
 * override that choice. It then fills service time, car level, price, tags, grab countdown,
 * conflict row, address points, service items and award tags. Each bind attaches two click
 * handlers: the info block opens a flight detail web page for pickup and drop-off orders, and the
 * whole row opens the pooled order detail screen for a result. Because rows are reused, sections
 * set their views' visibility explicitly rather than relying on the layout's defaults.
 */
package com.peltemex.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.PooledOrdersDetailsActivity2;
import com.peltemex.driver.adapter.common.CommonRecyclerAdapter;
import com.peltemex.driver.adapter.common.CommonViewHolder;
import com.peltemex.driver.models.CarPoolingItemModel;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.PeltemexCarServiceItemModel;
import com.peltemex.driver.models.OrderAwardModel;
import com.peltemex.driver.models.OrderDescModel;
import com.peltemex.driver.models.OrderPoolListModel;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.widget.NoClickTagLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼车交易列表适配器
 */

public class OrderPoolAdapter2 extends CommonRecyclerAdapter<OrderPoolListModel> {

    /**
     * The layout id and order list go straight to the base adapter, which calls convert once per
     * bound row.
     */
    public OrderPoolAdapter2(Context context, int layoutId, List<OrderPoolListModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, final OrderPoolListModel item) {

        final TextView car_order_type = (TextView) holder.getView(R.id.car_order_type);
        final TextView tv_id = (TextView) holder.getView(R.id.tv_id);
        final TextView tv_state = (TextView) holder.getView(R.id.tv_state);
        final TextView tv_id2 = (TextView) holder.getView(R.id.tv_id2);
        final TextView tv_state2 = (TextView) holder.getView(R.id.tv_state2);
        TextView tv_car_type = (TextView) holder.getView(R.id.tv_car_type);
        // All four id and state fields start hidden so a reused row shows none of the previous
        // order's flight or train data. Only the branches below turn them back on. The car level
        // field starts visible; case 7 and shared-car orders hide it.
        tv_id.setVisibility(View.GONE);
        tv_id2.setVisibility(View.GONE);
        tv_state.setVisibility(View.GONE);
        tv_state2.setVisibility(View.GONE);
        tv_car_type.setVisibility(View.VISIBLE);
        LinearLayout ll_car_order = (LinearLayout) holder.getView(R.id.car_pooled_order_info);
        final View leftView = holder.getView(R.id.leftView);
        // The listener is set on every bind but acts only for product types 1 and 2. Taps on other
        // types do nothing. An empty detail URL shows a toast and stops before any page is opened.
        ll_car_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //专车接机/送机，跳转到H5航班详情
                if (item.getProdType() ==1 || item.getProdType() ==2){
                    if (TextUtils.isEmpty(item.getDtUrl())){
                        ToastUtil.showShort("获取航班详情失败");
                        return;
                    }
                    IntentUtil.startWebActivty(mContext,item.getDtUrl());
                }
            }
        });
        TextView tv_preferential = (TextView) holder.getView(R.id.order_preferential);
        OrderDescModel model = item.getOrderDesc();
        // The badge appears only when an order description exists and its name is non-empty.
        // Otherwise it is hidden so a reused row loses the old badge.
        if (model != null && !TextUtils.isEmpty(item.getOrderDesc().getParamName())) {
            tv_preferential.setText(item.getOrderDesc().getParamName());
            tv_preferential.setVisibility(View.VISIBLE);
            GradientDrawable drawable = new GradientDrawable();//实例化一个GradientDrawable 设置背景看起来更圆滑
            // The stroke and the fill use the same colour, so the one-pixel border blends into the
            // fill. The corner radius is in pixels.
            drawable.setCornerRadius(10);
            drawable.setStroke(1, item.getOrderDesc().getParamColor());
            drawable.setColor(item.getOrderDesc().getParamColor());
            tv_preferential.setBackgroundDrawable(drawable);
        } else {
            tv_preferential.setVisibility(View.GONE);
        }
        TextView tv_incomerPrice = (TextView) holder.getView(R.id.tv_incomer_price);
        // Only the visibility of the settle price view is switched here. Its text comes from the
        // layout or elsewhere.
        if (item.isShowSettlePrice()) {
            tv_incomerPrice.setVisibility(View.VISIBLE);
        } else {
            tv_incomerPrice.setVisibility(View.GONE);
        }
        // The product type sets the label, its colour and the left stripe. Types not listed here
        // read 专车 with a new row's colour and stripe, so a reused row keeps no other order's
        // type. Each listed case reads getTranInfo() without a null check.
        car_order_type.setText("专车");
        car_order_type.setTextColor(mContext.getResources().getColor(R.color.black));
        leftView.setBackgroundResource(R.color.black);
        switch (item.getProdType()) {
            case 1:
                car_order_type.setText("专车接机");
                car_order_type.setTextColor(Color.parseColor("#FF3300"));
                leftView.setBackgroundColor(Color.parseColor("#FF3300"));
                if (TextUtils.isEmpty(item.getTranInfo().getTranNO())) {
                    tv_id.setVisibility(View.GONE);
                } else {
                    tv_id.setVisibility(View.VISIBLE);
                    tv_id.setText(item.getTranInfo().getTranNO());
                }
                if (TextUtils.isEmpty(item.getTranInfo().getTranState())) {
                    tv_state.setVisibility(View.GONE);
                } else {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText(item.getTranInfo().getTranState());
                }
                break;
            case 2:
                car_order_type.setText("专车送机");
                car_order_type.setTextColor(Color.parseColor("#00C8D8"));
                leftView.setBackgroundColor(Color.parseColor("#00C8D8"));
                // Drop-off orders show the port from tranInfo rather than the train or flight
                // number, and never show a state.
                if (TextUtils.isEmpty(item.getTranInfo().getTranPort())) {
                    tv_id.setVisibility(View.GONE);
                } else {
                    tv_id.setVisibility(View.VISIBLE);
                    tv_id.setText(item.getTranInfo().getTranPort());
                }
                tv_state.setVisibility(View.GONE);
                break;
            case 5:
                car_order_type.setText("专车接站");
                car_order_type.setTextColor(Color.parseColor("#E8912A"));
                leftView.setBackgroundColor(Color.parseColor("#E8912A"));
                if (TextUtils.isEmpty(item.getTranInfo().getTranNO())) {
                    tv_id.setVisibility(View.GONE);
                } else {
                    tv_id.setVisibility(View.VISIBLE);
                    tv_id.setText(item.getTranInfo().getTranNO());
                }
                tv_state.setVisibility(View.GONE);
                break;
            case 6:
                car_order_type.setText("专车送站");
                car_order_type.setTextColor(Color.parseColor("#73C246"));
                leftView.setBackgroundColor(Color.parseColor("#73C246"));
                if (TextUtils.isEmpty(item.getTranInfo().getTranNO())) {
                    tv_id.setVisibility(View.GONE);
                } else {
                    tv_id.setVisibility(View.VISIBLE);
                    tv_id.setText(item.getTranInfo().getTranNO());
                }
                tv_state.setVisibility(View.GONE);
                break;
            case 7:
                //接站拼车
                car_order_type.setText("接站 · 特价拼车");
                car_order_type.setTextColor(Color.parseColor("#E8912A"));
                leftView.setBackgroundColor(Color.parseColor("#E8912A"));
                if (TextUtils.isEmpty(item.getTranInfo().getTranNO())) {
                    tv_id.setVisibility(View.GONE);
                } else {
                    tv_id.setVisibility(View.VISIBLE);
                    tv_id.setText(item.getTranInfo().getTranNO());
                }
                // For type 7 both id and state pairs are forced visible with fixed text, whatever
                // tranInfo holds. The car level is hidden.
                tv_car_type.setVisibility(View.GONE);
                tv_state.setVisibility(View.VISIBLE);
                tv_id.setVisibility(View.VISIBLE);
                tv_id2.setVisibility(View.VISIBLE);
                tv_state2.setVisibility(View.VISIBLE);
                tv_id.setText("G39");
                tv_id2.setText("G39");
                tv_state.setText("到达");
                tv_state2.setText("到达");
                break;
        }
        // A shared-car order overrides whatever the switch set for label, colour and stripe. It
        // hides the car level and the second pair, then fills both pairs from the first two
        // carPools entries. With fewer than two entries, tv_id keeps whatever the switch set. For
        // example, with two entries where only the first has a state, the row shows number and
        // state for entry 0 and just the number for entry 1.
        if (item.getShareCar() == 1) {
            car_order_type.setText("接站 · 特价拼车");
            car_order_type.setTextColor(Color.parseColor("#E8912A"));
            leftView.setBackgroundColor(Color.parseColor("#E8912A"));
            tv_car_type.setVisibility(View.GONE);
            tv_state.setVisibility(View.GONE);
            tv_id2.setVisibility(View.GONE);
            tv_state2.setVisibility(View.GONE);
            if (item.getCarPools() != null && item.getCarPools().size() >= 2) {
                CarPoolingItemModel carTranModel = item.getCarPools().get(0);
                if (!TextUtils.isEmpty(carTranModel.getTranInfo().getTranNO())) {
                    tv_id.setVisibility(View.VISIBLE);
                    tv_id.setText(carTranModel.getTranInfo().getTranNO());
                    if (!TextUtils.isEmpty(carTranModel.getTranInfo().getTranState())) {
                        tv_state.setVisibility(View.VISIBLE);
                        tv_state.setText(carTranModel.getTranInfo().getTranState());
                    }
                }
                CarPoolingItemModel carTranModel2 = item.getCarPools().get(1);
                if (!TextUtils.isEmpty(carTranModel2.getTranInfo().getTranNO())) {
                    tv_id2.setVisibility(View.VISIBLE);
                    tv_id2.setText(carTranModel2.getTranInfo().getTranNO());
                    if (!TextUtils.isEmpty(carTranModel2.getTranInfo().getTranState())) {
                        tv_state2.setVisibility(View.VISIBLE);
                        tv_state2.setText(carTranModel2.getTranInfo().getTranState());
                    }
                }
            }
        }
        TextView tv_service_time = (TextView) holder.getView(R.id.tv_service_time);
        tv_service_time.setText(item.getServiceTime());
        tv_car_type.setText(item.getCarLevelName());
        TextView tv_price = (TextView) holder.getView(R.id.tv_price);
        // For example, a total price of 35 shows as ¥35.
        tv_price.setText("¥" + item.getTotalPrice());

        // Tags are rebuilt on every bind: intime equal to 1 adds the prompt-order tag, and a
        // flyabroad string equal to "1" adds the international-flight tag. With both, two tags
        // appear in that order. With neither, the tag layout is hidden.
        List<String> tagList = new ArrayList<>();
        if (item.getIntime() == 1) {
            tagList.add("及时订单");
        }
        if ("1".equals(item.getFlyabroad())){
            tagList.add("国际航班");
        }
        NoClickTagLayout tag_flow = (NoClickTagLayout) holder.getView(R.id.layout_tag);
        if (tagList.size() == 0) {
            tag_flow.setVisibility(View.GONE);
        } else {
            tag_flow.setVisibility(View.VISIBLE);
            tag_flow.setAdapter(new TagAdapter<String>(tagList) {
                @Override
                public View getView(FlowLayout parent, int position, String label) {
                    TextView tv = new TextView(mContext);
                    tv.setText(label);
                    // 0xFFF7B52C is a fully opaque ARGB colour. Padding values are in pixels.
                    tv.setTextColor(0xFFF7B52C);
                    tv.setBackgroundResource(R.drawable.bg_common_tag);
                    tv.setPadding(15, 5, 15, 5);
                    return tv;
                }
            });
        }
        TextView tv_detail = (TextView) holder.getView(R.id.tv_detail);
        // remainTime is shown only when grabberFlag is positive.
        if (item.getGrabberFlag() > 0){
            tv_detail.setText(item.getRemainTime());
        } else {
            // Clearing the text keeps a reused row from showing another order's remaining time.
            tv_detail.setText("");
        }
        LinearLayout ll_delay = (LinearLayout) holder.getView(R.id.ll_delay);
        View bottom_line = holder.getView(R.id.bottom_line);
        TextView tv_conflict_enable = (TextView) holder.getView(R.id.tv_conflict_enable);
        // Any value not listed leaves the delay row and bottom line as they are. Type 1 shows the
        // row with conflictDesc. Types 0, 2 and 3 hide it.
        switch (item.getConflictType()) {
            case 0://正常
                ll_delay.setVisibility(View.GONE);
                bottom_line.setVisibility(View.GONE);
                break;
            case 1://加价可接单
                ll_delay.setVisibility(View.VISIBLE);
                bottom_line.setVisibility(View.VISIBLE);
                tv_conflict_enable.setText(item.getConflictDesc());
                break;
            case 2://可接单
            case 3://不可接单
                ll_delay.setVisibility(View.GONE);
                bottom_line.setVisibility(View.GONE);
                break;
        }
        ListView llPoiView = (ListView) holder.getView(R.id.lv_address_poi);
        // Without an address detail list, a two-entry list is built from the flat start and end
        // fields, so the address view still shows origin then destination. A non-empty list is
        // used as is, with all its points in order.
        if (item.getAddrDetail()==null||item.getAddrDetail().size()==0){
            CarpoolingAddDetail startDetail = new CarpoolingAddDetail();
            startDetail.setPosition(item.getStartPosition());
            startDetail.setAddrDetail(item.getAddrFrom());
            CarpoolingAddDetail endDetail = new CarpoolingAddDetail();
            endDetail.setPosition(item.getEndPosition());
            endDetail.setAddrDetail(item.getAddrTo());
            List<CarpoolingAddDetail> addrDetail = new ArrayList<>();
            addrDetail.add(startDetail);
            addrDetail.add(endDetail);
            llPoiView.setAdapter(new NewOrderAddrPointAdapter(mContext, addrDetail));
        }else {
            llPoiView.setAdapter(new NewOrderAddrPointAdapter(mContext, item.getAddrDetail()));
        }


        ListView lvServices = (ListView) holder.getView(R.id.hl_service_listview);
        // Service rows list hlServiceList first. When purchaseGoods is 1, the purchase list is
        // appended after them. For example, two services and one purchase give three rows. With no
        // services, the purchase list alone is shown, and the list view is hidden when both are
        // empty.
        if (item.getHlServiceList() != null && item.getHlServiceList().size() > 0) {
            lvServices.setVisibility(View.VISIBLE);
            List<PeltemexCarServiceItemModel> serviceItemModelList = new ArrayList<>();
            serviceItemModelList.clear();
            serviceItemModelList.addAll(item.getHlServiceList());
            if (item.getPurchaseGoods() ==1){
                if (item.getPurchaseList() != null && item.getPurchaseList().size() >0){
                    serviceItemModelList.addAll(item.getPurchaseList());
                }
            }
            lvServices.setAdapter(new PeltemexCarServiceAdapter(mContext, serviceItemModelList));
        } else if (item.getPurchaseGoods() ==1){
            if (item.getPurchaseList() != null && item.getPurchaseList().size() >0){
                lvServices.setVisibility(View.VISIBLE);
                List<PeltemexCarServiceItemModel> serviceItemModelList = new ArrayList<>();
                serviceItemModelList.addAll(item.getPurchaseList());
                lvServices.setAdapter(new PeltemexCarServiceAdapter(mContext, serviceItemModelList));
            }else {
                lvServices.setVisibility(View.GONE);
            }
        } else {
            lvServices.setVisibility(View.GONE);
        }

        RelativeLayout award_rl = (RelativeLayout) holder.getView(R.id.car_poolaward_flowlay_rl);
        final TagFlowLayout mFlowLayout = (TagFlowLayout) holder.getView(R.id.awawd_flowlayout);

        if (item.getOrderAwardList() != null && item.getOrderAwardList().size() > 0) {
            award_rl.setVisibility(View.VISIBLE);
            mFlowLayout.setVisibility(View.VISIBLE);
            final List<String> awawd_list = new ArrayList<String>();
            // Only the first award line carries the "此单奖励:" prefix. Each line ends with an em
            // space (&#8195) to space the tags. The lines are HTML and are rendered with
            // Html.fromHtml.
            int count=item.getOrderAwardList().size();
            for (int i = 0; i < count;i++) {
                OrderAwardModel orderAwardModel=item.getOrderAwardList().get(i);
                if (i==0){
                    awawd_list.add("<font color='#2F323D'>此单奖励:"+orderAwardModel.getAwardDesc()+"</font> <font color='#2F323D'>"+orderAwardModel.getAwardAmt()+"</font>&#8195");
                }else {
                    awawd_list.add("<font color='#2F323D'>"+orderAwardModel.getAwardDesc()+"</font> <font color='#2F323D'>"+orderAwardModel.getAwardAmt()+"</font>&#8195");
                }
            }
            // Each award tag is inflated from its item layout with the base class's inflater, and
            // its HTML string is rendered with Html.fromHtml. For example, two awards give "此单奖励:"
            // plus the first description and amount, then the second description and amount
            // without the prefix.
            mFlowLayout.setAdapter(new TagAdapter<String>(awawd_list) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.order_wawd_flowlayout_item,
                            parent, false);
                    tv.setText(Html.fromHtml(s));
                    return tv;
                }
            });


        } else {
            award_rl.setVisibility(View.GONE);
            mFlowLayout.setVisibility(View.GONE);
        }

        // A tap anywhere on the row opens the pooled order details, passing the order id, the
        // neighbouring order ids and the start and end coordinates as extras.
        holder.getView(R.id.item_order_pool_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to Activity to start the screen with request code 2000, so this
                // adapter must be built with an Activity context. The hosting activity receives
                // the result in onActivityResult under that code.
                Intent intent = new Intent(mContext, PooledOrdersDetailsActivity2.class);
                intent.putExtra("orderid", item.getOrderId());
                intent.putExtra("prevOrderId", item.getPrevOrderId());
                intent.putExtra("nextOrderId", item.getNextOrderId());
                intent.putExtra("startLatitude", item.getStartLatitude());
                intent.putExtra("startLongitude", item.getStartLongitude());
                intent.putExtra("endLatitude", item.getEndLatitude());
                intent.putExtra("endLongitude", item.getEndLongitude());
                ((Activity) mContext).startActivityForResult(intent, 2000);
            }
        });

    }
}
