/*
 * Lets a driver mark which of their other cached orders conflict with the current order and then
 * submit a change request for it. onCreate must read the intent first, because the order id and
 * conflict code are used when the list and header are built. The list is loaded from cached JSON
 * before the adapter is created, so the adapter can seed its check map from it. The activity is
 * the click listener for the submit button and every dialog button, and onClick tells them apart
 * by view id. With changeType 1 it queries prices and shows a prompt that forwards to the
 * appointment screen; with changeType 2 it confirms and posts the request directly.
 */
package com.peltemex.driver.acitivities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.ApplyChangeModel;
import com.peltemex.driver.models.HlEventMsg;
import com.peltemex.driver.models.OrderApplyChangeRespModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZResultDialog;
import com.peltemex.driver.views.dialog.orderapply.OrderApplyWarmPromptDialog;
import com.peltemex.driver.views.widget.OrderTypeDescView;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConflictingOrderReformActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = ConflictingOrderReformActivity.class.getSimpleName();
    private ListView listView;
    /**
     * Same list instance the adapter holds, so filling it in initdata before registerListens is
     * what the adapter sees.
     */
    private List<OrderDetailModel> mOrderList = new ArrayList<>();
    private ConflictingOrderAdapter adapter;
    private String orderid;
    /**
     * Conflict code from the intent; it picks the header title and is sent as applyType in both
     * requests.
     */
    private String rderconflict;
    private Button btn_submit;
    /**
     * 1 or 2 selects the submit path in onClick; any other value makes the submit button do
     * nothing after the selection check.
     */
    private int changeType;
    /**
     * Order ids checked at the last submit; rebuilt on each submit and forwarded to either
     * UploadInfo or the next screen.
     */
    List<String> orderlist = new ArrayList<>();
    private OrderDetailModel orderDetailModel;
    private ZAlertDialog confirmDialog;

    private ZResultDialog resultDialog;

    /**
     * Filled from the intent and, on changeType 1, overwritten by the price query before being
     * forwarded.
     */
    private String rewardPrice;
    private String punishPrice;

    private OrderApplyWarmPromptDialog orderApplyWarmPromptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conflictingorderreform);
        // Must run first: initdata reads orderid and registerListens reads rderconflict.
        initIntentData(getIntent());
        listView = (ListView) findViewById(R.id.listview);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        initdata();
        registerListens();
        initDialog();
    }

    /**
     * Each value is optional and is only read when its extra is present. changeType arrives as a
     * string and is parsed, so a non-numeric value throws NumberFormatException here.
     */
    private void initIntentData(Intent intent) {
        if (intent.hasExtra("orderconflict")) {
            rderconflict = intent.getStringExtra("orderconflict");
            LogUtil.e(TAG, rderconflict);
        }
        if (intent.hasExtra("Orderid")) {
            orderid = intent.getStringExtra("Orderid");
            LogUtil.e(TAG, orderid);
        }

        if (intent.hasExtra("changeType")) {
            changeType = Integer.parseInt(intent.getStringExtra("changeType"));
        }

        if (intent.hasExtra("orderDetailModel")) {
            orderDetailModel = (OrderDetailModel) getIntent().getSerializableExtra("orderDetailModel");
        }
        if (intent.hasExtra("rewardPrice")) {
            rewardPrice = intent.getStringExtra("rewardPrice");
        }
    }

    /**
     * The header occupies list position 0, ahead of the adapter rows.
     */
    protected void registerListens() {
        adapter = new ConflictingOrderAdapter(mOrderList, this);
        View headerView = LayoutInflater.from(this).inflate(R.layout.conflicting_order_list_header, listView, false);
        TextView title = headerView.findViewById(R.id.text_title);
        // Codes 101 and 104 get their own title; any other code keeps the title from the header
        // layout.
        if (rderconflict.equals("101")) {
            title.setText("伙力订单冲突");
        } else if (rderconflict.equals("104")) {
            title.setText("航班延误");
        }

        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Fills mOrderList from the JSON array cached under "all_orders", leaving out the current
     * order and any entry that is null or has an empty id. If nothing is cached, the list stays
     * empty.
     */
    public void initdata() {
        String allorders = Util.getSharedPreferences("allorders").getString("all_orders", null);
        if (!TextUtils.isEmpty(allorders)) {
            List<OrderDetailModel> orders = JSONArray.parseArray(allorders, OrderDetailModel.class);
            mOrderList.clear();
            if (orders.size() > 0) {
                for (int i = 0; i < orders.size(); i++) {
                    OrderDetailModel orderserver = orders.get(i);
                    if (orderserver != null && !TextUtils.isEmpty(orderserver.getOrderId())) {
                        if (orderid.equals(orderserver.getOrderId())) {
                            continue;
                        }
                        mOrderList.add(orderserver);
                    }
                }
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row carries no ViewHolder tag, so clicks on it are ignored. Toggling the
        // checkbox fires its listener, which records the new state in the adapter's check map.
        if (view.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.cb.toggle();
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {

            // Keeps only entries whose value is true. For example, a map {A: true, B: false} gives
            // orderlist [A].
            orderlist.clear();
            if (adapter != null && adapter.getCheckMap().size() > 0) {
                Iterator iter = adapter.getCheckMap().entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Boolean val = (Boolean) entry.getValue();
                    if (val) {
                        orderlist.add((String) entry.getKey());
                    }
                }
            }
            if (orderlist.size() == 0) {
                ToastUtil.showShort("暂无冲突的订单");
                return;
            }

            // The button is grayed and disabled until a request result or a dialog cancel calls
            // changgeback.
            if (changeType == 1) {
                QueryOrderApplyChangeResp(orderid, changeType);
                btn_submit.setEnabled(false);
                btn_submit.setBackgroundColor(Color.GRAY);
            } else if (changeType == 2) {
                confirmDialog.show();
                btn_submit.setEnabled(false);
                btn_submit.setBackgroundColor(Color.GRAY);
            }

        } else if (view.getId() == R.id.tv_alert_cancel) {//取消

            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.cancel();
                // Only re-enables the button when the dialog was actually showing.
                changgeback();
            }
        } else if (view.getId() == R.id.tv_alert_confirm) {
            //申请
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.cancel();
            }
            if (changeType == 2) {
                // applyType is the conflict code parsed as an int, and no attachment URLs are
                // sent.
                UploadInfo(orderid, Integer.parseInt(rderconflict), orderlist, null);
            }

        } else if (view.getId() == R.id.tv_result_confirm) {
            Intent intent = new Intent(ConflictingOrderReformActivity.this, HomeActivity.class);
            intent.putExtra("isChange", "asfas");
            startActivity(intent);
        } else if (view.getId() == R.id.tvOrderApplyWarmConfirm) {
            Intent i = new Intent(ConflictingOrderReformActivity.this, ActivityOrderAppointDriverApply.class);
            i.putExtra("Orderid", orderid);
            i.putExtra("orderconflict", rderconflict);
            // Sent as a string because initIntentData parses changeType from a string extra.
            i.putExtra("changeType", String.valueOf(changeType));
            // The cast holds because orderlist is created as an ArrayList.
            i.putStringArrayListExtra("orderlist", (ArrayList<String>) orderlist);
            i.putExtra("orderDetailModel", orderDetailModel);
            i.putExtra("rewardPrice", rewardPrice);
            // punishPrice is set only by the price query, so it is forwarded from that response.
            i.putExtra("punishPrice", punishPrice);
            startActivity(i);

            orderApplyWarmPromptDialog.dismiss();
        }
    }


    /**
     * 提交申请，上传订单及冲突订单信息
     */
    public void UploadInfo(String orderId, int applyType, List<String> conflictOrderIds, ArrayList<String> attachmentUrls) {

        // Sends the order id, applyType and conflict ids as a Gson-serialized JSON body. On
        // success it posts an event and shows the server message in the non-cancelable result
        // dialog, whose confirm button leads home. On error it shows the message and re-enables
        // submit.
        Gson gson = new Gson();
        ApplyChangeModel applyChangeModel = new ApplyChangeModel();
        applyChangeModel.setOrderId(orderId);
        applyChangeModel.setApplyType(applyType);
        applyChangeModel.setConflictOrderIds(conflictOrderIds);
        applyChangeModel.setAttachmentUrls(attachmentUrls);

        NetUtils.getInstance().postJson(CarAPI.APPLY_CHANGE, gson.toJson(applyChangeModel), TAG, new CommonCallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean response) {
                EventBus.getDefault().post(new HlEventMsg<>("event_auto_grab_order"));
                resultDialog.setMsg(response.getMsg());
                resultDialog.show();
            }

            @Override
            public void onError(int err, Exception e, String msg) {
                ToastUtil.showShort(msg);
                changgeback();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests made under TAG, the tag passed to every NetUtils call here, before the
        // dialogs they would update are closed.
        OkHttpUtils.getInstance().cancelTag(TAG);
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.cancel();
        }
        if (orderApplyWarmPromptDialog != null && orderApplyWarmPromptDialog.isShowing()) {
            orderApplyWarmPromptDialog.dismiss();
        }
    }


    /**
     * The activity is passed as the listener for each dialog's buttons, so their clicks come back
     * through onClick by view id. The result and prompt dialogs cannot be dismissed by back or an
     * outside touch, so each one is left only through its button.
     */
    private void initDialog() {
        confirmDialog = new ZAlertDialog(ConflictingOrderReformActivity.this);
        confirmDialog.setMsg(getResources().getString(R.string.changeOrder_hint));
        confirmDialog.setConfirmMsg(getResources().getString(R.string.changeOrder_ok), this);
        confirmDialog.setCancelMsg(getResources().getString(R.string.changeOrder_cancel), this);
        confirmDialog.setCanceledOnTouchOutside(false);

        resultDialog = new ZResultDialog(ConflictingOrderReformActivity.this);
        resultDialog.setConfirmMsg("确认", this);
        resultDialog.setCancelable(false);
        resultDialog.setCanceledOnTouchOutside(false);

        orderApplyWarmPromptDialog = new OrderApplyWarmPromptDialog(this);
        orderApplyWarmPromptDialog.setCancelable(false);
        orderApplyWarmPromptDialog.setCanceledOnTouchOutside(false);
        orderApplyWarmPromptDialog.setConfirmMsg(this);
    }

    /**
     * Restores the drawable background, replacing the flat gray set in onClick.
     */
    public void changgeback() {
        if (btn_submit != null) {
            btn_submit.setEnabled(true);
            btn_submit.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);
        }
    }


    /**
     * @param orderId    服务订单ID
     * @param changeType 改派/改签
     */
    public void QueryOrderApplyChangeResp(String orderId, int changeType) {

        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);    //服务订单ID
        map.put("changeType", String.valueOf(changeType));    //改派/改签
        // The conflict code goes up as applyType, the same value UploadInfo sends as an int.
        map.put("applyType", String.valueOf(rderconflict));

        NetUtils.getInstance().post(CarAPI.OrderApplyChangeResp, map, TAG, new CommonCallback<OrderApplyChangeRespModel>(true, ConflictingOrderReformActivity.this) {
            @Override
            public void onSuccess(OrderApplyChangeRespModel response) {
                if (response != null && response.getData() != null) {

                    rewardPrice = response.getData().getRewardPrice();
                    punishPrice = response.getData().getPunishPrice();
                    orderApplyWarmPromptDialog.setMsg(response.getData().getDesc());

                    orderApplyWarmPromptDialog.show();
                }
                changgeback();
            }

            @Override
            public void onError(int err, Exception e, String msg) {
                changgeback();
                ToastUtil.showShort(msg);
            }
        });
    }


    /**
     * Check state is kept in a map keyed by order id rather than on the views, because row views
     * are recycled. Orders that share an id therefore share one check state.
     */
    public class ConflictingOrderAdapter extends BaseAdapter {
        private List<OrderDetailModel> list;
        private LayoutInflater inflater;
        private Map<String, Boolean> isCheckMap = new HashMap<>();

        public ConflictingOrderAdapter(List<OrderDetailModel> list, Context ctx) {
            this.list = list;
            inflater = LayoutInflater.from(ctx);
            // Seeds every current order as unchecked, so the list must already be filled when the
            // adapter is built.
            configCheckMap(false);
        }

        public void configCheckMap(boolean bool) {
            for (int i = 0; i < list.size(); i++) {
                OrderDetailModel model = list.get(i);
                isCheckMap.put(model.getOrderId(), bool);
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.conflicting_order_item, null);
                viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                viewHolder.texType = (OrderTypeDescView) convertView.findViewById(R.id.txtType);
                viewHolder.txtStartLoc = (TextView) convertView.findViewById(R.id.txtStartLoc);
                viewHolder.txtEndLoc = (TextView) convertView.findViewById(R.id.txtEndLoc);
                viewHolder.txtFee = (TextView) convertView.findViewById(R.id.txtFee);
                viewHolder.txt_intime = convertView.findViewById(R.id.txt_intime);
                viewHolder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
                viewHolder.txtCarLevelName = convertView.findViewById(R.id.txtCarLevelName);
                viewHolder.cb = (CheckBox) convertView.findViewById(R.id.check_box);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final OrderDetailModel model = list.get(position);
            if (model != null) {
                viewHolder.txtDate.setText(model.getServiceTime());
                viewHolder.texType.setText(model.getProdTypeName());
                viewHolder.texType.setColor(model.getProdTypeColor());
                viewHolder.txtStartLoc.setText(model.getStartPosition());
                viewHolder.txtEndLoc.setText(model.getEndPosition());

                // Only an intime value of 1 shows the label; the view is hidden otherwise so a
                // recycled row does not keep it.
                if (model.getIntime() == 1) {
                    viewHolder.txt_intime.setVisibility(View.VISIBLE);
                    viewHolder.txt_intime.setText("即时单");
                } else {
                    viewHolder.txt_intime.setVisibility(View.GONE);
                }
                viewHolder.txtFee.setText(String.valueOf(model.getTotalPrice()));
                if (!TextUtils.isEmpty(model.getStatusName())) {
                    viewHolder.txtDesc.setText(model.getStatusName());
                } else {
                    viewHolder.txtDesc.setText("");
                }

                if (TextUtils.isEmpty(model.getCarLevelName())) {
                    viewHolder.txtCarLevelName.setText(model.getCarLevelName());
                } else {
                    viewHolder.txtCarLevelName.setText(Util.formateWithResId(ConflictingOrderReformActivity.this, R.string.car_lever_name_format, model.getCarLevelName()));
                }

                // The listener is replaced before setChecked below. The setChecked call then
                // writes this row's own state back under its own id, rather than firing a recycled
                // row's old listener for a different order.
                viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        isCheckMap.put(model.getOrderId(), isChecked);
                    }
                });
                // Rows with an empty order id keep whatever checked state the recycled view had.
                if (!TextUtils.isEmpty(model.getOrderId())) {
                    if (getCheckMap().containsKey(model.getOrderId())) {
                        if (getCheckMap().get(model.getOrderId())) {
                            viewHolder.cb.setChecked(true);
                        } else {
                            viewHolder.cb.setChecked(false);
                        }
                    } else {
                        viewHolder.cb.setChecked(false);
                    }
                }
            }
            return convertView;
        }

        public Map<String, Boolean> getCheckMap() {
            return isCheckMap;
        }
    }

    /**
     * Attached to each row view as its tag; onItemClick also relies on it to find the row's
     * checkbox.
     */
    static class ViewHolder {
        TextView txtDate;
        OrderTypeDescView texType;
        TextView txtStartLoc;
        TextView txtEndLoc;
        TextView txtFee;
        TextView txt_intime;
        TextView txtDesc;
        CheckBox cb;
        TextView txtCarLevelName;
    }
}
