/*
 * Binds a mixed list of new-order rows for a driver: a PushOrderEvent gets the special-car layout,
 * and every other item is cast to CarpoolNewOrderModel and gets the carpool layout.
 * getItemViewType picks the type, onCreateView inflates the layout for that type and
 * onBindViewHolder fills it, so these three must agree with getViewTypeCount. The special-car path
 * has two modes. It draws a combined airport pair when the event has both an order detail and a
 * match detail, and otherwise a single order whose label, tags, stops and services come from the
 * event itself. Both paths build new address, service and award adapters on each bind and set
 * visibility explicitly, because a row view may be reused for another position.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.CarPoolingItemModel;
import com.peltemex.driver.models.CarpoolNewOrderModel;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.GrapNewOrderDetail;
import com.peltemex.driver.models.PeltemexCarServiceItemModel;
import com.peltemex.driver.models.NewOrderModel;
import com.peltemex.driver.models.OrderAwardModel;
import com.peltemex.driver.push.event.PushOrderEvent;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.widget.NoClickTagLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class NewOrderAdapter extends CommonAdapter<NewOrderModel> {

    /**
     * View type for PushOrderEvent rows. Both type constants must stay within 0 to
     * getViewTypeCount() minus one, because ListView requires that range of getItemViewType.
     */
    public static final int TYPE_SPECIALCAR = 0;
    public static final int TYPE_CARPOOL = 1;

    public NewOrderAdapter(Context ctx, List<NewOrderModel> datas) {
        super(ctx, datas);
    }

    /**
     * Chooses the type by runtime class only. A PushOrderEvent is special-car, and every other
     * model of any class is reported as carpool, which onBindViewHolder then casts to
     * CarpoolNewOrderModel.
     */
    @Override
    public int getItemViewType(int position) {
        NewOrderModel model = getItem(position);
        if (model instanceof PushOrderEvent) {
            return TYPE_SPECIALCAR;
        } else {
            return TYPE_CARPOOL;
        }
    }

    /**
     * Every id that onBindViewHolder looks up must exist in the matching layout: item_new_order
     * for special-car rows and item_carpool_new_order for all others.
     */
    @Override
    public View onCreateView(ViewGroup container, int viewType) {
        if (viewType == TYPE_SPECIALCAR) {
            return inflate(R.layout.item_new_order, container);
        }
        return inflate(R.layout.item_carpool_new_order, container);
    }

    /**
     * Fills one row. The special-car branch reads a PushOrderEvent and the carpool branch reads
     * the DataBean of a CarpoolNewOrderModel. viewType comes from getItemViewType for the same
     * item, so each cast matches the branch it is in.
     */
    @Override
    public void onBindViewHolder(View view, NewOrderModel item, int position, int viewType) {
        if (viewType == TYPE_SPECIALCAR) {
            final PushOrderEvent event = (PushOrderEvent) item;

            TextView tvType = ViewHolder.get(view, R.id.car_order_type);
            TextView tvId = ViewHolder.get(view, R.id.tv_id);
            TextView tvState = ViewHolder.get(view, R.id.tv_state);
            TextView tvId2 = ViewHolder.get(view, R.id.tv_id2);
            TextView tvState2 = ViewHolder.get(view, R.id.tv_state2);
            // Hides the number and status fields first so a reused row starts blank. The flyno
            // check below and the shareCar block then show only what this event has.
            tvState.setVisibility(View.GONE);
            tvId.setVisibility(View.GONE);
            tvId2.setVisibility(View.GONE);
            tvState.setVisibility(View.GONE);
            tvState2.setVisibility(View.GONE);
            // tvId shows flyno when it is non-empty. In single-order mode, a shareCar event may
            // later overwrite it with the first carpool's number.
            if (TextUtils.isEmpty(event.getFlyno())) {
                tvId.setVisibility(View.GONE);
            } else {
                tvId.setVisibility(View.VISIBLE);
                tvId.setText(event.getFlyno());
            }

            TextView tvGoto = ViewHolder.get(view, R.id.tv_goto);
            TextView tvCarType = ViewHolder.get(view, R.id.tv_car_type);
            tvCarType.setText(event.getCarLevelName());//车型
            tvCarType.setVisibility(View.VISIBLE);
            TextView tvFare = ViewHolder.get(view, R.id.tv_fare);
            // The total is appended to the yuan sign as it is, so its text depends on the getter's
            // type. For example, 128.5 gives ¥128.5.
            tvFare.setText("¥" + event.getTotalPrice());//订单总价


            View leftView = ViewHolder.get(view, R.id.leftView);//整个item的左边，代表属于哪种颜色
            TextView tvTaking = ViewHolder.get(view, R.id.tv_incomer_price);
            tvTaking.setVisibility(View.VISIBLE);

            TextView tvTime = ViewHolder.get(view, R.id.tv_service_time);//接送机item 下部 订单时间

            final TextView tvCar_preferential = ViewHolder.get(view, R.id.order_preferential);// car 是 接送机 车单 标示 / 界面上的特价车单标签

            TextView tvCombType = ViewHolder.get(view, R.id.txtCombType); //接送机 item 底部 ， 接机/送机 标签

            TextView tvTime2 = ViewHolder.get(view, R.id.group_order_tv_service_time); //组合item 第二个 item 的 时间
            NoClickTagLayout tagLayout = ViewHolder.get(view, R.id.layout_tag);// 接送机 item 上方的订单标签  / 接送机 item 上的 即时单 标签
            //item 第一个 item 的地址列表
            ListView listAddrPoint = ViewHolder.get(view, R.id.lv_address_poi);
            //组合item 第一个 item 的服务列表
            ListView listService = ViewHolder.get(view, R.id.hl_service_listview);
            //组合单 item用的  ， 第二个 item layout
            LinearLayout layoutGroup = ViewHolder.get(view, R.id.group_order_ll_order_info);

            GrapNewOrderDetail detail = event.getOrderDetail();//接送机第一个 订单 （包含一些固定字段）
            GrapNewOrderDetail detail2 = event.getMatchOrderDetail();//接送机 大订单的 第二个订单 （包含一些固定字段）
            // A combined row needs both details. If either is null, the event is drawn as a single
            // order and the second block, layoutGroup, is hidden further down.
            if (detail != null && detail2 != null) {
                layoutGroup.setVisibility(View.VISIBLE);
                TextView txtCombType2 = ViewHolder.get(view, R.id.matchTxtCombType);
                // In combined mode the label and side bar always use the red pick-up colour and
                // the special-price tag is hidden, whatever either detail's prodType is.
                tvType.setText("接送机");
                tvTime.setText(detail.getServiceTime());
                tvType.setTextColor(Color.parseColor("#FF3300"));
                leftView.setBackgroundColor(Color.parseColor("#FF3300"));
                tvCar_preferential.setVisibility(View.GONE);
                txtCombType2.setVisibility(View.VISIBLE);
                // For each half, prodType 1 reads 接机 and 2 reads 送机. Any other value leaves the
                // text the view already had.
                switch (detail2.getProdType()) {
                    case 1:
                        txtCombType2.setText("接机");
                        break;
                    case 2:
                        txtCombType2.setText("送机");
                        break;
                    default:
                        break;
                }

                tvCombType.setVisibility(View.VISIBLE);
                switch (detail.getProdType()) {
                    case 1:
                        tvCombType.setText("接机");
                        break;
                    case 2:
                        tvCombType.setText("送机");
                        break;
                    default:
                        break;
                }

                // Each half shows exactly two stops, its start and its end, built from the
                // detail's positions and address text. No passing points are shown in this mode.
                CarpoolingAddDetail carpoolingAddDetail = new CarpoolingAddDetail();
                carpoolingAddDetail.setPosition(detail.getStartPosition());
                carpoolingAddDetail.setAddrDetail(detail.getAddrFrom());
                CarpoolingAddDetail carpoolingAddDetail2 = new CarpoolingAddDetail();
                carpoolingAddDetail2.setPosition(detail.getEndPosition());
                carpoolingAddDetail2.setAddrDetail(detail.getAddrTo());

                List<CarpoolingAddDetail> addDetails = new ArrayList<CarpoolingAddDetail>();
                addDetails.add(carpoolingAddDetail);
                addDetails.add(carpoolingAddDetail2);

                // isPlaying is passed on so the stop rows follow the same dark or light state that
                // is applied to the row background below.
                NewOrderAddrPointAdapter addrPointAdapter1 = new NewOrderAddrPointAdapter(mContext, addDetails, event.isPlaying());
                listAddrPoint.setAdapter(addrPointAdapter1);

                // Service rows are the detail's hlServiceList followed by its purchase list, which
                // is added only when purchaseGoods is 1 and the list is non-empty. For example, 2
                // services plus 1 purchase give 3 rows. No services, purchaseGoods 1 and 2
                // purchases give 2 rows. No services and purchaseGoods 0 hide the list.
                if (detail.getHlServiceList() != null && detail.getHlServiceList().size() > 0) {
                    List<PeltemexCarServiceItemModel> list = new ArrayList<PeltemexCarServiceItemModel>();
                    list.clear();
                    listService.setVisibility(View.VISIBLE);
                    list.addAll(detail.getHlServiceList());
                    if (detail.getPurchaseGoods() == 1) {
                        if (detail.getPurchaseList() != null && detail.getPurchaseList().size() > 0) {
                            list.addAll(detail.getPurchaseList());
                        }
                    }
                    PeltemexCarServiceAdapter adapter = new PeltemexCarServiceAdapter(mContext, list);
                    listService.setAdapter(adapter);
                } else {
                    if (detail.getPurchaseGoods() == 1) {
                        if (detail.getPurchaseList() != null && detail.getPurchaseList().size() > 0) {
                            listService.setVisibility(View.VISIBLE);
                            List<PeltemexCarServiceItemModel> list = new ArrayList<PeltemexCarServiceItemModel>();
                            list.addAll(detail.getPurchaseList());
                            PeltemexCarServiceAdapter adapter = new PeltemexCarServiceAdapter(mContext, list);
                            listService.setAdapter(adapter);
                        } else {
                            listService.setVisibility(View.GONE);
                        }
                    } else {
                        listService.setVisibility(View.GONE);
                    }
                }

                // tvTime2 is written only when the second detail has a non-empty service time.
                if (!TextUtils.isEmpty(detail2.getServiceTime())) {
                    tvTime2.setText(detail2.getServiceTime());
                }
                // The second half repeats the first half's two-stop list, using detail2's start
                // and end and the same isPlaying flag.
                ListView listAddrPoint2 = ViewHolder.get(view, R.id.group_order_lv_address_poi);//组合item 第二个 item 的地址列表
                CarpoolingAddDetail carpoolingAddDetail21 = new CarpoolingAddDetail();
                carpoolingAddDetail21.setPosition(detail2.getStartPosition());
                carpoolingAddDetail21.setAddrDetail(detail2.getAddrFrom());
                CarpoolingAddDetail carpoolingAddDetail22 = new CarpoolingAddDetail();
                carpoolingAddDetail22.setPosition(detail2.getEndPosition());
                carpoolingAddDetail22.setAddrDetail(detail2.getAddrTo());

                List<CarpoolingAddDetail> addDetails22 = new ArrayList<CarpoolingAddDetail>();
                addDetails22.add(carpoolingAddDetail21);
                addDetails22.add(carpoolingAddDetail22);

                NewOrderAddrPointAdapter addrPointAdapter2 = new NewOrderAddrPointAdapter(mContext, addDetails22, event.isPlaying());

                listAddrPoint2.setAdapter(addrPointAdapter2);

                // The same service-then-purchase rule as the first half, applied to detail2 and
                // shown in the second block's own list.
                ListView listService2 = ViewHolder.get(view, R.id.group_order_hl_service_listview);  //组合item 第二个 item 的服务列表
                if (detail2.getHlServiceList() != null && detail2.getHlServiceList().size() > 0) {
                    listService2.setVisibility(View.VISIBLE);
                    List<PeltemexCarServiceItemModel> list = new ArrayList<PeltemexCarServiceItemModel>();
                    list.clear();
                    list.addAll(event.getMatchOrderDetail().getHlServiceList());
                    if (detail2.getPurchaseGoods() == 1) {
                        if (detail2.getPurchaseList() != null && detail2.getPurchaseList().size() > 0) {
                            list.addAll(detail2.getPurchaseList());
                        }
                    }
                    PeltemexCarServiceAdapter adapter = new PeltemexCarServiceAdapter(mContext, list);
                    listService2.setAdapter(adapter);
                } else {
                    if (detail2.getPurchaseGoods() == 1) {
                        if (detail2.getPurchaseList() != null && detail2.getPurchaseList().size() > 0) {
                            listService2.setVisibility(View.VISIBLE);
                            List<PeltemexCarServiceItemModel> list = new ArrayList<PeltemexCarServiceItemModel>();
                            list.addAll(detail2.getPurchaseList());
                            PeltemexCarServiceAdapter adapter = new PeltemexCarServiceAdapter(mContext, list);
                            listService2.setAdapter(adapter);
                        } else {
                            listService2.setVisibility(View.GONE);
                        }
                    } else {
                        listService2.setVisibility(View.GONE);
                    }
                }
            } else {
                // Single-order mode hides the 接机/送机 footer label, and the service time comes
                // straight from the event.
                tvCombType.setVisibility(View.GONE);
                tvTime.setText(event.getServiceTime());

                // The special-price tag needs both an orderDesc and a non-empty paramName. Its
                // background is filled and stroked with paramColor, so the tag is a solid rounded
                // shape in that colour.
                if (event.getOrderDesc() != null) {
                    if (!TextUtils.isEmpty(event.getOrderDesc().getParamName())) {
                        tvCar_preferential.setText(event.getOrderDesc().getParamName());
                        tvCar_preferential.setVisibility(View.VISIBLE);
                        GradientDrawable myGrad = new GradientDrawable();
                        // The corner radius and stroke width are raw pixel values, not dp.
                        myGrad.setCornerRadius(10);
                        myGrad.setStroke(1, event.getOrderDesc().getParamColor());
                        myGrad.setColor(event.getOrderDesc().getParamColor());
                        tvCar_preferential.setBackgroundDrawable(myGrad);
                    } else {
                        tvCar_preferential.setVisibility(View.GONE);
                    }
                } else {
                    tvCar_preferential.setVisibility(View.GONE);
                }

                // The goto marker shows when the event has a previous or a next order id, and is
                // hidden when it has neither.
                if (TextUtils.isEmpty(event.getPrevOrderId()) && TextUtils.isEmpty(event.getNextOrderId())) {
                    tvGoto.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(event.getPrevOrderId()) || !TextUtils.isEmpty(event.getNextOrderId())) {
                    tvGoto.setVisibility(View.VISIBLE);
                }
                // Types 1, 2, 5 and 6 each set their own label and matching side colour. Any other
                // type reads 专车 (a reused row may show another order's label) with the colour unchanged.
                tvType.setText("专车");
                switch (event.getProdType()) {
                    case 1:
                        tvType.setText("专车接机");
                        tvType.setTextColor(Color.parseColor("#FF3300"));
                        leftView.setBackgroundColor(Color.parseColor("#FF3300"));
                        break;
                    case 2:
                        tvType.setText("专车送机");
                        tvType.setTextColor(Color.parseColor("#00C8D8"));
                        leftView.setBackgroundColor(Color.parseColor("#00C8D8"));
                        break;
                    case 5:
                        tvType.setText("专车接站");
                        tvType.setTextColor(Color.parseColor("#E8912A"));
                        leftView.setBackgroundColor(Color.parseColor("#E8912A"));
                        break;
                    case 6:
                        tvType.setText("专车送站");
                        tvType.setTextColor(Color.parseColor("#73C246"));
                        leftView.setBackgroundColor(Color.parseColor("#73C246"));
                        break;
                }

                // shareCar 1 replaces whatever label and colour the prodType switch set, using the
                // orange 接站 label. It also hides the car type and reveals the fields for two
                // flight or train numbers and their states.
                if ((event.getShareCar() == 1)) {//特价拼车
                    tvType.setText("接站 · 特价拼车");
                    tvType.setTextColor(Color.parseColor("#E8912A"));
                    leftView.setBackgroundColor(Color.parseColor("#E8912A"));

                    tvCarType.setVisibility(View.GONE);
                    tvState.setVisibility(View.VISIBLE);
                    tvId2.setVisibility(View.VISIBLE);
                    tvState2.setVisibility(View.VISIBLE);
                    // Only entries 0 and 1 of carPools are read, and only when the list has at
                    // least two entries. A number is shown only if it is non-empty, and its state
                    // only when that number was shown. For example, three carpools show entries 0
                    // and 1 and ignore entry 2.
                    if (event.getCarPools() != null && event.getCarPools().size() >= 2) {
                        CarPoolingItemModel model = event.getCarPools().get(0);
                        if (!TextUtils.isEmpty(model.getTranInfo().getTranNO())) {
                            tvId.setVisibility(View.VISIBLE);
                            tvId.setText(model.getTranInfo().getTranNO());
                            if (!TextUtils.isEmpty(model.getTranInfo().getTranState())) {
                                tvState.setVisibility(View.VISIBLE);
                                tvState.setText(model.getTranInfo().getTranState());
                            }
                        }
                        CarPoolingItemModel model2 = event.getCarPools().get(1);
                        if (!TextUtils.isEmpty(model2.getTranInfo().getTranNO())) {
                            tvId2.setVisibility(View.VISIBLE);
                            tvId2.setText(model2.getTranInfo().getTranNO());
                            if (!TextUtils.isEmpty(model2.getTranInfo().getTranState())) {
                                tvState2.setVisibility(View.VISIBLE);
                                tvState2.setText(model2.getTranInfo().getTranState());
                            }
                        }
                    }
                }

                // The tag list holds at most one tag, added when intime is 1. With no tags, the
                // layout is hidden rather than given an empty adapter.
                List<String> tagList = new ArrayList<>();
                if (event.getIntime() == 1) {//即时单
                    tagList.add("及时订单");
                }
                // The combined second block is hidden in single-order mode. The combined branch
                // shows it as its first step.
                layoutGroup.setVisibility(View.GONE);

                if (tagList.size() == 0) {
                    tagLayout.setVisibility(View.GONE);
                } else {
                    tagLayout.setVisibility(View.VISIBLE);
                    //设置适配器
                    tagLayout.setAdapter(new TagAdapter<String>(tagList) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = new TextView(mContext);
                            tv.setTextColor(0xFFF7B52C);
                            tv.setBackgroundResource(R.drawable.bg_common_tag);
                            tv.setPadding(15, 5, 15, 5);
                            tv.setText(s);
                            return tv;
                        }
                    });
                }
                // Stops come from the event's own addrDetail when it has entries. Otherwise a
                // two-stop list is built from the event's start and end positions and addresses.
                List<CarpoolingAddDetail> addrDetail = event.getAddrDetail();
                if (addrDetail != null && addrDetail.size() != 0) {
                    NewOrderAddrPointAdapter addrAdapter = new NewOrderAddrPointAdapter(mContext, event.getAddrDetail(), event.isPlaying());
                    listAddrPoint.setAdapter(addrAdapter);
                } else {
                    CarpoolingAddDetail carpoolingAddDetail = new CarpoolingAddDetail();
                    carpoolingAddDetail.setPosition(event.getStartPosition());
                    carpoolingAddDetail.setAddrDetail(event.getAddrFrom());
                    CarpoolingAddDetail carpoolingAddDetail2 = new CarpoolingAddDetail();
                    carpoolingAddDetail2.setPosition(event.getEndPosition());
                    carpoolingAddDetail2.setAddrDetail(event.getAddrTo());

                    List<CarpoolingAddDetail> addDetails = new ArrayList<CarpoolingAddDetail>();
                    addDetails.add(carpoolingAddDetail);
                    addDetails.add(carpoolingAddDetail2);

                    NewOrderAddrPointAdapter addrPointAdapter1 = new NewOrderAddrPointAdapter(mContext, addDetails, event.isPlaying());
                    listAddrPoint.setAdapter(addrPointAdapter1);
                }

                // The same service-then-purchase rule as the combined mode, applied to the event's
                // own hlServiceList, purchaseGoods and purchaseList.
                if (event.getHlServiceList() != null && event.getHlServiceList().size() > 0) {
                    List<PeltemexCarServiceItemModel> list = new ArrayList<PeltemexCarServiceItemModel>();
                    list.clear();
                    listService.setVisibility(View.VISIBLE);
                    list.addAll(event.getHlServiceList());
                    if (event.getPurchaseGoods() == 1) {
                        if (event.getPurchaseList() != null && event.getPurchaseList().size() > 0) {
                            list.addAll(event.getPurchaseList());
                        }
                    }
                    PeltemexCarServiceAdapter adapter = new PeltemexCarServiceAdapter(mContext, list);
                    listService.setAdapter(adapter);
                } else {
                    if (event.getPurchaseGoods() == 1) {
                        if (event.getPurchaseList() != null && event.getPurchaseList().size() > 0) {
                            listService.setVisibility(View.VISIBLE);
                            List<PeltemexCarServiceItemModel> list = new ArrayList<PeltemexCarServiceItemModel>();
                            list.addAll(event.getPurchaseList());
                            PeltemexCarServiceAdapter adapter = new PeltemexCarServiceAdapter(mContext, list);
                            listService.setAdapter(adapter);
                        } else {
                            listService.setVisibility(View.GONE);
                        }
                    } else {
                        listService.setVisibility(View.GONE);
                    }
                }
            }

            // Runs for both special-car modes. grabType 0 passes waitExpiredTime to
            // Util.formateWithResId with grab_order_title, and 2 and 6 do the same with
            // grab_order_wait. Types 1, 4 and 5 use fixed texts, and any other value leaves the
            // previous text.
            TextView tvGrabTip = ViewHolder.get(view, R.id.tv_detail);
            switch (event.getGrabType()) {
                case 0:
                    tvGrabTip.setText(Util.formateWithResId(mContext, R.string.grab_order_title, event.getWaitExpiredTime()));
                    break;
                case 2:
                case 6:
                    tvGrabTip.setText(Util.formateWithResId(mContext, R.string.grab_order_wait, event.getWaitExpiredTime()));
                    break;
                case 1:
                    tvGrabTip.setText("查询结果");
                    break;
                case 4:
                    tvGrabTip.setText("抢单成功");
                    break;
                case 5:
                    tvGrabTip.setText("抢单失败");
                    break;
            }

            LinearLayout rlItem = ViewHolder.get(view, R.id.rl_item);
            // isPlaying switches to the dark row background and disables the time, number and
            // car-type views so they draw in their disabled state. The same flag also makes the
            // award text white below.
            if (event.isPlaying()) {
                rlItem.setBackgroundResource(R.drawable.bg_item_dark_selector);
                tvTime.setEnabled(false);
                tvTime2.setEnabled(false);
                tvId.setEnabled(false);
                tvCarType.setEnabled(false);
            } else {
                rlItem.setBackgroundResource(R.drawable.bg_item_selector);
                tvTime.setEnabled(true);
                tvTime2.setEnabled(true);
                tvId.setEnabled(true);
                tvCarType.setEnabled(true);
            }

            //  设置奖励金额的地方
            LinearLayout ll_reward = ViewHolder.get(view, R.id.ll_reward);
            TagFlowLayout awawd_flowlayout = ViewHolder.get(view, R.id.awawd_flowlayout);
            // A null or empty award list hides both the reward row and its flow layout. Otherwise
            // both are shown.
            if (event.getOrderAwardList() == null || event.getOrderAwardList().size() <= 0) {
                ll_reward.setVisibility(View.GONE);
                awawd_flowlayout.setVisibility(View.GONE);
            } else {
                ll_reward.setVisibility(View.VISIBLE);
                awawd_flowlayout.setVisibility(View.VISIBLE);
                List<String> awardStr = new ArrayList<>();
                for (OrderAwardModel awardModel : event.getOrderAwardList()) {
                    // Each award becomes an HTML snippet that Html.fromHtml parses. The trailing
                    // &#8195 is an em space that separates neighbouring tags.
                    awardStr.add(event.isPlaying() ? "<font color='#FFFFFF'>" + awardModel.getAwardDesc() + "</font> <font color='#FFFFFF'>" + awardModel.getAwardAmt() + "</font>&#8195" :
                            "<font color='#2F323D'>" + awardModel.getAwardDesc() + "</font> <font color='#2F323D'>" + awardModel.getAwardAmt() + "</font>&#8195");
                }
                // One tag view is inflated per award string, and its HTML is parsed so the font
                // colours and the em space take effect.
                awawd_flowlayout.setAdapter(new TagAdapter<String>(awardStr) {
                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.order_wawd_flowlayout_item, parent, false);
                        tv.setText(Html.fromHtml(o));
                        return tv;
                    }
                });
            }


        } else {

            // Every carpool field below comes from the DataBean returned by getData().
            CarpoolNewOrderModel carpoolModel = (CarpoolNewOrderModel) item;
            CarpoolNewOrderModel.DataBean data = carpoolModel.getData();

            // 给订单item 根据 order type 添加颜色 以及 区分类型
            View leftView = ViewHolder.get(view, R.id.leftView);//整个item的左边，代表属于哪种颜色
            TextView carpool_order_type = ViewHolder.get(view, R.id.carpool_order_type);
            // prodType 35 and 36 set both the label and the side colour. Any other value leaves
            // both as they were.
            switch (data.getProdType()) { // 拼车订单产品线 35: 拼车接站 36:拼车送站
                case 35:
                    carpool_order_type.setText("拼车接站");
                    carpool_order_type.setTextColor(Color.parseColor("#E8912A"));
                    leftView.setBackgroundColor(Color.parseColor("#E8912A"));
                    break;
                case 36:
                    carpool_order_type.setText("拼车送站");
                    carpool_order_type.setTextColor(Color.parseColor("#73C246"));
                    leftView.setBackgroundColor(Color.parseColor("#73C246"));
                    break;
            }

            TextView tvTranNum = ViewHolder.get(view, R.id.tv_tran_num);//拼车 飞机号
            // An empty flyno shows a placeholder. Otherwise packOrder 1 joins every flyOrTrainInfo
            // string with no separator, so CA1 and G2 become CA1G2, and packOrder 0 shows flyno.
            // Any other packOrder leaves the text unchanged.
            if (TextUtils.isEmpty(data.getFlyno())) {
                tvTranNum.setText("暂无车次信息");
            } else {
                if (data.getPackOrder() == 1) {
                    StringBuffer buff = new StringBuffer();
                    for (String s : data.getFlyOrTrainInfo()) {
                        buff.append(s);
                    }
                    tvTranNum.setText(buff.toString());
                } else if (data.getPackOrder() == 0) {
                    tvTranNum.setText(data.getFlyno());//飞机号
                }
            }

            TextView carpool_order_price = ViewHolder.get(view, R.id.car_pack_order_price);
            // The price view's visibility depends only on isShowSettlePrice. Its text is not set
            // in this method.
            if (carpoolModel.getData().isShowSettlePrice()) {
                carpool_order_price.setVisibility(View.VISIBLE);
            } else {
                carpool_order_price.setVisibility(View.GONE);
            }

            TextView tvSeat = ViewHolder.get(view, R.id.tv_seat);
            // 拼车订单类型 0 全包整车, 1 特价拼车
            if ((data.getShareCar()) == 1) {
                tvSeat.setVisibility(View.VISIBLE);
                tvSeat.setText(String.format("需%s座", data.getCustomerNum()));
            } else {
                tvSeat.setVisibility(View.GONE);
            }

            TextView tvTime = ViewHolder.get(view, R.id.tv_service_time);
            tvTime.setText(data.getServiceTime());//预计 接送时间

            TextView tv_total_price = ViewHolder.get(view, R.id.tv_fare);
            // The fare is totalPrice for packOrder 1 and driverPrice for packOrder 0. Any other
            // packOrder leaves the previous text.
            if (carpoolModel.getData().getPackOrder() == 1) {
                tv_total_price.setText("¥" + String.valueOf(data.getTotalPrice()));
            } else if (carpoolModel.getData().getPackOrder() == 0) {
                tv_total_price.setText("¥" + String.valueOf(data.getDriverPrice()));
            }

            TextView tv_subsidy_desc = ViewHolder.get(view, R.id.tv_subsidy_desc);
            if (TextUtils.isEmpty(data.getSubsidyDesc())) {
                tv_subsidy_desc.setVisibility(View.GONE);
            } else {
                tv_subsidy_desc.setVisibility(View.VISIBLE);
                tv_subsidy_desc.setText(data.getSubsidyDesc()); //补贴的展示
            }

            TextView tv_subsidy = ViewHolder.get(view, R.id.tv_subsidy);
            // A subsidy price of exactly zero hides the amount. Any other value, for example 5, is
            // shown as ¥5.
            if (data.getSubsidyPrice() == 0) {
                tv_subsidy.setVisibility(View.GONE);
            } else {
                tv_subsidy.setVisibility(View.VISIBLE);
                tv_subsidy.setText(String.valueOf("¥" + data.getSubsidyPrice()));
            }

            // 起点、途经点、终点
            ListView listAddress = ViewHolder.get(view, R.id.lv_address_poi);
            // Stops are the start, then each passing point in list order, then the end, and only
            // their positions are set. For example, two passing points give four rows.
            CarpoolingAddDetail addr1 = new CarpoolingAddDetail();
            addr1.setPosition(data.getStartPosition());
            CarpoolingAddDetail addr2 = new CarpoolingAddDetail();
            addr2.setPosition(data.getEndPosition());

            List<CarpoolingAddDetail> addDetails = new ArrayList<>();
            addDetails.add(addr1);

            // A null or empty passing list leaves only the start and the end.
            if (data.getPassingList() != null) {
                if (data.getPassingList().size() > 0) {
                    for (int i = 0; i < data.getPassingList().size(); i++) {
                        CarpoolingAddDetail addr_new = new CarpoolingAddDetail();
                        addr_new.setPosition(data.getPassingList().get(i).getPassingPosition());
                        addDetails.add(addr_new);
                    }
                }
            }

            addDetails.add(addr2);
            // Carpool stops use CarpoolPointAdapter, which is given no isPlaying flag, unlike the
            // special-car address adapter.
            CarpoolPointAdapter adapter = new CarpoolPointAdapter(mContext, addDetails);

            listAddress.setAdapter(adapter);

            View diver = ViewHolder.get(view, R.id.top_award_flowlay_view);
            RelativeLayout rl = ViewHolder.get(view, R.id.carpool_order_award_flowlay_rl);
            TagFlowLayout carpool_order_awawd_flowlayout = ViewHolder.get(view, R.id.carpool_order_awawd_flowlayout);
            // A null or empty award list hides the divider, the wrapper and the flow layout
            // together. Otherwise all three are shown.
            if (data.getOrderAwardList() == null || data.getOrderAwardList().size() <= 0) {
                diver.setVisibility(View.GONE);
                carpool_order_awawd_flowlayout.setVisibility(View.GONE);
                rl.setVisibility(View.GONE);
            } else {
                carpool_order_awawd_flowlayout.setVisibility(View.VISIBLE);
                rl.setVisibility(View.VISIBLE);
                diver.setVisibility(View.VISIBLE);
                List<String> awardStr = new ArrayList<>();
                for (int i = 0; i < data.getOrderAwardList().size(); i++) {
                    CarpoolNewOrderModel.OrderAwardBean awardBean = data.getOrderAwardList().get(i);
                    // Only the first award gets the 此单奖励: prefix. Every carpool award uses the
                    // dark text colour, and there is no playing-state variant here.
                    if (i == 0) {
                        awardStr.add("<font color='#2F323D'>此单奖励:" + awardBean.getAwardDesc() + "</font> <font color='#2F323D'>" + awardBean.getAwardAmt() + "</font>&#8195");
                    } else {
                        awardStr.add("<font color='#2F323D'>" + awardBean.getAwardDesc() + "</font> <font color='#2F323D'>" + awardBean.getAwardAmt() + "</font>&#8195");
                    }
                }

                carpool_order_awawd_flowlayout.setAdapter(new TagAdapter<String>(awardStr) {
                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.order_wawd_flowlayout_item, parent, false);
                        tv.setText(Html.fromHtml(o));
                        return tv;
                    }
                });
            }
        }

    }

    /**
     * Must equal the number of distinct values getItemViewType returns, two here, because ListView
     * requires each returned type to be below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
