/*
 * Builds the driver's order list by turning a flat list of orders into rows of three kinds: group
 * header rows, order rows and one closing history row. The caller passes orders to notify, and
 * grouping inserts a header each time the sort label changes. getItemViewType then picks the
 * layout for each row by its model type. onBindViewHolder fills header rows inline and hands order
 * rows to render. render fills flight or carpool info, the route stops, tags, contact state and
 * status text. One ZSelectUserDialog is built in the constructor and shared by every row's
 * feedback listener, which either opens feedback for the order directly or first asks which
 * rider's order to use.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.FeedBackActivity;
import com.peltemex.driver.db.DriverContactDao;
import com.peltemex.driver.models.CarPoolingItemModel;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.IServiceListModel;
import com.peltemex.driver.models.NewPassModel;
import com.peltemex.driver.models.OrderListModel;
import com.peltemex.driver.models.ServiceListHistory;
import com.peltemex.driver.models.ServiceListStick;
import com.peltemex.driver.models.UserSelectModel;
import com.peltemex.driver.presenter.ext.CommonExtKt;
import com.peltemex.driver.utils.DensityUtil;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.views.dialog.ZSelectUserDialog;
import com.peltemex.driver.views.widget.ListViewNoClick;
import com.peltemex.driver.views.widget.NoClickTagLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The view type ids 0 to 2 are used both by getItemViewType and by onCreateView and
 * onBindViewHolder, so those three methods must agree on them.
 */
public class ServiceListAdapter2 extends CommonAdapter<IServiceListModel> {
    public static final int STICK_ITEM = 0;
    public static final int NORMAL_ITEM = 1;
    public static final int HISTORY_ITEM = 2;
    private ZSelectUserDialog dialog;
    private static final String TAG_SHOULD_CONTACT = "待联系";

    public ServiceListAdapter2(Context context) {
        super(context);

        // The dialog is created once per adapter and reused. Each FeedBackClickListener replaces
        // its data and item listener before showing it, so it only ever holds the users of the
        // order that was clicked last.
        dialog = new ZSelectUserDialog(context);
        dialog.setTitle("选择需要反馈的订单");
        // The dialog's confirm button only closes the dialog. Choosing an order happens through
        // the item listener set in FeedBackClickListener.
        dialog.setConfirmMsg("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        // Order rows fall through to the default layout. Any view type other than STICK_ITEM or
        // HISTORY_ITEM gets item_service_list2.
        if (viewType == STICK_ITEM) {
            return inflate(R.layout.item_service_list_stick2, parent);
        } else if (viewType == HISTORY_ITEM) {
            return inflate(R.layout.item_service_list_history, parent);
        } else {
            return inflate(R.layout.item_service_list2, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every id from getItemViewType to be below this count. The ids used are 0,
        // 1 and 2, so they stay in range.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Any model that is neither a header nor the history marker counts as an order row, and
        // render later casts it to OrderListModel.
        if (getItem(position) instanceof ServiceListStick) {
            return STICK_ITEM;
        } else if (getItem(position) instanceof ServiceListHistory) {
            return HISTORY_ITEM;
        } else {
            return NORMAL_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(View convertView, IServiceListModel item, int position, int viewType) {
        // History rows get no binding here; their layout is shown as inflated.
        if (viewType == NORMAL_ITEM) {
            render(convertView, item);
        } else if (viewType == STICK_ITEM) {
            ServiceListStick stick = (ServiceListStick) item;
            TextView mTvData = (TextView) ViewHolder.get(convertView, R.id.tv_data);
            TextView mTvAllNeedNum = (TextView) ViewHolder.get(convertView, R.id.tv_all_nedd_num);
            String name = stick.sortLabel;
            String allNeedNum = stick.sortDesc;
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(allNeedNum)) {
                // The two characters just before the last one in the label are replaced with
                // sortDesc. For example, a label of "ABCDE" with sortDesc "9" gives temp "CD" and
                // the text "AB9E". Because String.replace swaps every match, the same two
                // characters anywhere else in the label are replaced too. The swap is skipped if
                // either the label or sortDesc is empty.
                String temp = name.substring(name.length() - 3, name.length() - 1);
                name = name.replace(temp, allNeedNum);
            }

            mTvData.setText(name);
        }
    }

    private void render(View convertView, IServiceListModel item) {
        // Row views are recycled, so every branch below sets visibility and click listeners
        // explicitly. Otherwise a row would keep the flight icon, listener or text left over from
        // the order it showed before.
        final OrderListModel orderListModel = (OrderListModel) item;

        View viewProdTypeSign = ViewHolder.get(convertView, R.id.view_prod_type_sign);
        TextView tvProdTypeName = (TextView) ViewHolder.get(convertView, R.id.tv_prod_tpye_name);
        View viewProdTypeLine = ViewHolder.get(convertView, R.id.view_prod_tpye_line);
        TextView tvCarPool = (TextView) ViewHolder.get(convertView, R.id.tv_item_car_pool);
        ImageView infoImageView = (ImageView) ViewHolder.get(convertView, R.id.iv_item_flight_number_info);
        LinearLayout flightNumContainer = (LinearLayout) ViewHolder.get(convertView, R.id.ll_item_flight_number_container);
        TextView tvFlightNumber = (TextView) ViewHolder.get(convertView, R.id.tv_item_flight_number);
        TextView flightNumberStatus = (TextView) ViewHolder.get(convertView, R.id.tv_item_flight_number_status);
        TextView flightNumberTime = (TextView) ViewHolder.get(convertView, R.id.tv_item_flight_number_time);
        TextView tvStartTime = (TextView) ViewHolder.get(convertView, R.id.tv_item_start_time);
        TextView tvPrice = (TextView) ViewHolder.get(convertView, R.id.tv_item_price);
        ListViewNoClick lvAddressPoi = (ListViewNoClick) ViewHolder.get(convertView, R.id.lv_address_poi);
        TextView tvHlService = (TextView) ViewHolder.get(convertView, R.id.tv_hl_service);
        NoClickTagLayout tlTag = (NoClickTagLayout) ViewHolder.get(convertView, R.id.tl_item_tag_container);
        TextView tvStatus = (TextView) ViewHolder.get(convertView, R.id.tv_item_count_down);
        TextView tvStatusLine = (TextView) ViewHolder.get(convertView, R.id.tv_item_count_down_line);
        TextView tvContactStatus = (TextView) ViewHolder.get(convertView, R.id.tv_item_contact_status);
        TextView feedBack = (TextView) ViewHolder.get(convertView, R.id.tv_item_feedback);

        String prodType = orderListModel.getProdType();
        // The product type decides one colour, used for both the side marker and the type name.
        // The name text itself comes from the model, unless the carpool branch below overwrites
        // it.
        int prodTypeColor = CommonExtKt.getProdTypeColor(mContext, prodType);
        viewProdTypeSign.setBackgroundColor(prodTypeColor);
        tvProdTypeName.setTextColor(prodTypeColor);
        tvProdTypeName.setText(orderListModel.getProdTypeName());

        // For a shared-car order, the flight number, arrival time and info icon are hidden and the
        // container is no longer clickable. The status line is shown again below only if the order
        // has at least two carpool entries.
        if (orderListModel.getShareCar() == 1) {
            tvProdTypeName.setText("接站 · 特价拼车");
            infoImageView.setVisibility(View.GONE);
            flightNumContainer.setOnClickListener(null);
            tvFlightNumber.setVisibility(View.GONE);
            flightNumberStatus.setVisibility(View.GONE);
            flightNumberTime.setVisibility(View.GONE);

            // Only the first two carpool entries are read. Each contributes its transport number
            // followed by its state, and the state is used only when the number is present. When
            // both have numbers they are joined with "、". For example, numbers X1 and X2 with
            // state S on the first give "X1S、X2".
            if (orderListModel.getCarPools() != null && orderListModel.getCarPools().size() >= 2) {
                StringBuilder accumulator = new StringBuilder();

                CarPoolingItemModel car1 = orderListModel.getCarPools().get(0);

                if (!TextUtils.isEmpty(car1.getTranInfo().getTranNO())) {
                    accumulator.append(car1.getTranInfo().getTranNO());

                    if (!TextUtils.isEmpty(car1.getTranInfo().getTranState())) {
                        accumulator.append(car1.getTranInfo().getTranState());
                    }
                }

                CarPoolingItemModel car2 = orderListModel.getCarPools().get(1);

                if (!TextUtils.isEmpty(car2.getTranInfo().getTranNO())) {
                    if (accumulator.length() > 0) {
                        accumulator.append("、");
                    }

                    accumulator.append(car2.getTranInfo().getTranNO());

                    if (!TextUtils.isEmpty(car2.getTranInfo().getTranState())) {
                        accumulator.append(car2.getTranInfo().getTranState());
                    }
                }

                flightNumberStatus.setVisibility(View.VISIBLE);
                flightNumberStatus.setText(accumulator.toString());
            }
        } else {
            // The flight number is shown whenever tranInfo has one. The info icon and the
            // tap-to-open-page action are added only when dtUrl is also set, and tapping opens
            // that URL through IntentUtil.startWebActivty.
            if (orderListModel.getTranInfo() != null && !TextUtils.isEmpty(orderListModel.getTranInfo().getTranNO())) {
                tvFlightNumber.setVisibility(View.VISIBLE);
                tvFlightNumber.setText(orderListModel.getTranInfo().getTranNO());
                if (TextUtils.isEmpty(orderListModel.getDtUrl())) {
                    infoImageView.setVisibility(View.GONE);
                    flightNumContainer.setOnClickListener(null);
                } else {
                    //点击航班信息
                    infoImageView.setVisibility(View.VISIBLE);
                    flightNumContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtil.startWebActivty(mContext, orderListModel.getDtUrl());
                        }
                    });
                }
            } else {
                tvFlightNumber.setVisibility(View.GONE);
                infoImageView.setVisibility(View.GONE);
                flightNumContainer.setOnClickListener(null);
            }

            // The state is inserted into the service_list_item_tran_state format string, while the
            // arrival text further down is shown as received.
            if (orderListModel.getTranInfo() != null && !TextUtils.isEmpty(orderListModel.getTranInfo().getTranState())) {
                flightNumberStatus.setVisibility(View.VISIBLE);
                flightNumberStatus.setText(String.format(mContext.getString(R.string.service_list_item_tran_state), orderListModel.getTranInfo().getTranState()));
            } else {
                flightNumberStatus.setVisibility(View.GONE);
            }

            if (orderListModel.getTranInfo() != null && !TextUtils.isEmpty(orderListModel.getTranInfo().getTranArrival())) {
                flightNumberTime.setVisibility(View.VISIBLE);
                flightNumberTime.setText(orderListModel.getTranInfo().getTranArrival());
            } else {
                flightNumberTime.setVisibility(View.GONE);
            }
        }

        tvStartTime.setText(String.format(mContext.getString(R.string.service_list_item_start_time), orderListModel.getServiceTime()));
        // The total price is shown with a "¥" prefix and no further formatting.
        tvPrice.setText("¥" + orderListModel.getTotalPrice());

        // When the server sends no address detail list, the route is rebuilt from the order's own
        // fields: the start first, then one entry per passing point (position only, no detail),
        // then the end. For example, two passing points give four rows.
        // ServiceListAddrPointAdapter treats the first and last entries as endpoints and the rest
        // as via points.
        if (orderListModel.getAddrDetaillist() == null || orderListModel.getAddrDetaillist().size() == 0) {
            CarpoolingAddDetail start = new CarpoolingAddDetail();
            start.setPosition(orderListModel.getStartPosition());
            start.setAddrDetail(orderListModel.getAddrFrom());

            CarpoolingAddDetail end = new CarpoolingAddDetail();
            end.setPosition(orderListModel.getEndPosition());
            end.setAddrDetail(orderListModel.getAddrTo());

            List<CarpoolingAddDetail> addrs = new ArrayList<>();
            addrs.add(start);

            if (orderListModel.getPassingList() != null && orderListModel.getPassingList().size() != 0) {
                for (NewPassModel passPointsItemModel : orderListModel.getPassingList()) {
                    CarpoolingAddDetail pass = new CarpoolingAddDetail();
                    pass.setPosition(passPointsItemModel.getPassingPosition());
                    addrs.add(pass);
                }
            }

            addrs.add(end);

            lvAddressPoi.setAdapter(new ServiceListAddrPointAdapter(mContext, addrs));
        } else {
            lvAddressPoi.setAdapter(new ServiceListAddrPointAdapter(mContext, orderListModel.getAddrDetaillist()));
        }

        if (orderListModel.getHlServiceList() != null && orderListModel.getHlServiceList().size() > 0) {
            tvHlService.setVisibility(View.VISIBLE);
        } else {
            tvHlService.setVisibility(View.GONE);
        }

        // Tag order is the server labels first, then the instant and reassignment tags, then the
        // order description name, then "NEW" last. The instant and reassignment tags are added
        // only for product types "1", "2", "5" and "6".
        List<String> tags = new ArrayList<>();

        List<String> labels = orderListModel.getShowLabels();
        if (labels != null && !labels.isEmpty()) {
            tags.clear();
            tags.addAll(labels);
        }

        if ("1".equals(orderListModel.getProdType()) || "2".equals(orderListModel.getProdType()) || "5".equals(orderListModel.getProdType()) || "6".equals(orderListModel.getProdType()))

        {
            if (orderListModel.getIntime() == 1) {
                tags.add("即时单");
            }
            if (orderListModel.getReassignmentFlag() == 1) {
                tags.add("改派订单");
            }
        }
        if (orderListModel.getOrderDesc() != null && !TextUtils.isEmpty(orderListModel.getOrderDesc().getParamName())) {
            tags.add(orderListModel.getOrderDesc().getParamName());
        }

        if (orderListModel.getNewFlag() == 1) {
            tags.add(tags.size(), "NEW");
        }

        // With no tags the layout is hidden instead of being given an empty adapter.
        if (tags.size() == 0) {
            tlTag.setVisibility(View.GONE);
        } else {
            tlTag.setVisibility(View.VISIBLE);
            tlTag.setAdapter(new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = new TextView(mContext);
                    tv.setTextColor(Color.WHITE);
                    tv.setPadding(DensityUtil.dip2px(mContext, 4), DensityUtil.dip2px(mContext, 2), DensityUtil.dip2px(mContext, 4), DensityUtil.dip2px(mContext, 2));
                    tv.setText(s);

                    // Only the "首次到此" label and "NEW" get the red background; every other tag uses
                    // the black one.
                    if (s.equals("首次到此") || s.equals("NEW")) {
                        tv.setBackgroundResource(R.drawable.item_service_list_tag_red_bg);
                    } else {
                        tv.setBackgroundResource(R.drawable.item_service_list_tag_black_bg);
                    }

                    return tv;
                }
            });
        }
        // The contact marker and its divider appear only when sameUserFlag is 2 and the order id
        // is not yet recorded in DriverContactDao. After the id is stored there, the next bind
        // hides them.
        if (orderListModel.getSameUserFlag() == 2 && !DriverContactDao.getInstance().isOrderIdExists(orderListModel.getOrderId())) {
            tvContactStatus.setVisibility(View.VISIBLE);
            tvStatusLine.setVisibility(View.VISIBLE);
        } else {
            tvContactStatus.setVisibility(View.GONE);
            tvStatusLine.setVisibility(View.GONE);
        }
        // A new listener is bound on every bind, so the feedback button always acts on the order
        // currently shown in this recycled row.
        feedBack.setOnClickListener(new

                                            FeedBackClickListener(mContext, orderListModel)

        );

        String statusDesc = orderListModel.getStatusDesc();
        // Status 2 prefers the descriptive text when the server provides one. Every other status,
        // or status 2 with an empty description, shows statusName.
        if (2 == orderListModel.getStatus() && !TextUtils.isEmpty(statusDesc)) {
            tvStatus.setText(orderListModel.getStatusDesc());
        } else {
            tvStatus.setText(orderListModel.getStatusName());
        }
    }

    /**
     * This replaces the whole row list, so callers pass the full order list each time, not an
     * increment.
     */
    public void notify(List<OrderListModel> list) {
        mList = grouping(list);
        notifyDataSetChanged();
    }

    /**
     * Orders are grouped in the order they arrive, and a header is added whenever the sort label
     * differs from the previous group's label. Labels A, A, B give header A, order, order, header
     * B, order, history. Labels A, B, A give three headers, because a label that comes back later
     * starts a new group. A null or empty list yields only the history row.
     */
    private List<IServiceListModel> grouping(List<OrderListModel> list) {
        List<IServiceListModel> data = new ArrayList<>();

        if (list != null && list.size() > 0) {
            OrderListModel lastModel = list.get(0);
            ServiceListStick stickModel = new ServiceListStick();
            stickModel.sortLabel = lastModel.getSortLabel();
            stickModel.sortDesc = lastModel.getSortDesc();
            data.add(stickModel);
            data.add(lastModel);

            for (int i = 1; i < list.size(); i++) {
                OrderListModel model = list.get(i);
                // lastModel changes only when a new group starts, so the comparison is always
                // against the label of the current group's first order.
                if (lastModel.getSortLabel().equals(model.getSortLabel())) {
                    data.add(model);
                } else {
                    stickModel = new ServiceListStick();
                    stickModel.sortLabel = model.getSortLabel();
                    stickModel.sortDesc = model.getSortDesc();
                    data.add(stickModel);
                    data.add(model);

                    lastModel = model;
                }
            }
        }

        data.add(new ServiceListHistory());

        return data;
    }


    /**
     * This is an inner (non-static) class so that it can reach the adapter's shared dialog and
     * goFeedBackActivity.
     */
    public class FeedBackClickListener implements View.OnClickListener {
        private Context mContext;
        private OrderListModel item;

        public FeedBackClickListener(Context context, OrderListModel OrderListModel) {
            mContext = context;
            item = OrderListModel;
        }

        @Override
        public void onClick(View v) {
            // A missing shareId or at most one user means there is a single order to report on, so
            // the feedback screen opens straight away for this order's id.
            if (TextUtils.isEmpty(item.getShareId()) || item.getUsers().size() <= 1) {
                goFeedBackActivity(item.getOrderId());
            } else {
                List<UserSelectModel> models = new ArrayList<UserSelectModel>();
                // Each user of the shared order becomes one selectable entry carrying that user's
                // name, start, end and own order id.
                for (int i = 0; i < item.getUsers().size(); i++) {
                    models.add(new UserSelectModel(item.getUsers().get(i).getCustomName(), item.getUsers().get(i).getStartPosition(), item.getUsers().get(i).getEndPosition(), item.getUsers().get(i).getOrderId()));
                }
                dialog.setData(models);
                dialog.setItemListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen entry's orderId, not the row's order id, is what goes to the
                        // feedback screen. The dialog is closed after the screen is started.
                        UserSelectModel model = (UserSelectModel) (parent.getAdapter().getItem(position));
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

    /**
     * 跳转到反馈界面
     */
    public void goFeedBackActivity(String orderId) {
        // The order id goes to FeedBackActivity under the key "extra_order_id", and it is started
        // with the adapter's context.
        Intent intent = new Intent(mContext, FeedBackActivity.class);
        intent.putExtra("extra_order_id", orderId);
        mContext.startActivity(intent);
    }

    /**
     * 到达时间处理
     */
    public String tranArrival(String tranArrival) {
        //去除空格
        String str = tranArrival.replaceAll(" ", "");

        // All spaces are removed first, and then the result depends on length. A 16-character
        // value becomes its first four characters, a newline, everything from index 4, its first
        // ten characters again, and a final newline.
        if (str.length() == 16) {
            StringBuffer sb = new StringBuffer();

            sb.append(str.substring(0, 4)).append("\n").append(str.substring(4)).append(str.substring(0, 10)).append("\n");


            return sb.toString();
        }
        // A 15-character value is split after its second character and ends with a newline, giving
        // two lines. Any other length is returned with spaces removed and nothing else changed.
        if (str.length() == 15) {
            StringBuffer sb = new StringBuffer();

            sb.append(str.substring(0, 2)).append("\n").append(str.substring(2)).append("\n");

            return sb.toString();
        }
        return str;
    }
}
