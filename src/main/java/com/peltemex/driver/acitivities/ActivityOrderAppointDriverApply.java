/*
 * Lets a driver hand an order over to another driver, identified by name and phone, typed or
 * picked from contacts. A lookup by phone and name returns the target driver's ID and opens a
 * confirmation dialog filled from the order detail passed in. Its confirm click posts the change
 * request as JSON and then shows a decision dialog, which EventBus success or failure events later
 * stop and close. The lookup writes driverId and the price query writes orderPrice; both are read
 * later by the confirm path. onCreate must read the extras before building the views, because the
 * hint and reward texts use them.
 */
package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.leftmenu.contacnts.ContactsActicity;
import com.peltemex.driver.models.ApplyChangeModel;
import com.peltemex.driver.models.ApplyOrderSuccessPostModel;
import com.peltemex.driver.models.CarPoolOrdeIncomeDetailModel;
import com.peltemex.driver.models.FailOrderApplyModel;
import com.peltemex.driver.models.HlEventMsg;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.models.QueryOrderApplyDriverInfo;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.permission.PermissionManager;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.orderapply.OrderApplyConfirmationOfOrderModificationDialog;
import com.peltemex.driver.views.dialog.orderapply.OrderApplyDecisionMakingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//  申请改约主类
public class ActivityOrderAppointDriverApply extends BaseFragmentActivity implements View.OnClickListener {


    private TextView tvMailPhone, rewardPricTv, orderAoolyHihtTv;
    private EditText etName, etPhone;
    private CheckBox checkBox;
    private TextView tvConfirm;
    private OrderApplyConfirmationOfOrderModificationDialog orderApplyConfirmOrderModificationDialog; // 改约确定订单弹出框
    private OrderApplyDecisionMakingDialog orderApplyDecisionMakingDialog; // 改约决策弹出框
    /**
     * Empty until a driver lookup succeeds; the final confirm sends nothing while it is empty.
     */
    private String driverId;     // 被申请改约司机ID
    /**
     * Stays 0 when the extra is absent; otherwise the string extra must be a decimal integer.
     */
    private int changeType;      // 修改类型
    private String orderconflict;  //改约原因 101 时间冲突
    private String orderId;       // 订单ID
    /**
     * Filled by the price query that onCreate starts, so it stays null until that query returns a
     * non-empty total.
     */
    private String orderPrice;     //订单价格
    /**
     * Sent only on the time-conflict path.
     */
    private ArrayList<String> orderList;
    private OrderDetailModel orderDetailModel;
    /**
     * The code "103" chooses the path that sends urlList; in the fallback path this same string is
     * parsed as the apply type.
     */
    private String OtherReasons;  //其他原因
    /**
     * Added to the request only when non-empty.
     */
    private String ApplyReason;
    private ArrayList<String> urlList;
    private String rewardPrice; //乘客奖励
    private String punishPrice; //处罚金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run first because initView parses rewardPrice and puts punishPrice into
        // the hint; the dialog is created before any click can reach it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_appoint_driver_apply);
        initData(getIntent());
        initView();
        initDialog();
        initDetailPrice(orderId);
        // Paired with the unregister in onDestroy; the two onEventMainThread methods are the
        // receivers.
        EventBus.getDefault().register(this);
    }


    /**
     * 初始化添加数据
     *
     * @param intent 上级传过来的参数
     */
    public void initData(Intent intent) {
        // Each extra is read only if present, so any missing one leaves its field null (changeType
        // stays 0).
        if (intent.hasExtra("orderconflict")){
            orderconflict = intent.getStringExtra("orderconflict");//改约原因
        }
        if (intent.hasExtra("changeType")){
            changeType = Integer.parseInt(intent.getStringExtra("changeType")); // 修改类型
        }
        if (intent.hasExtra("Orderid")){
            orderId = intent.getStringExtra("Orderid"); // 订单ID
        }
        if (intent.hasExtra("rewardPrice")){
            rewardPrice = intent.getStringExtra("rewardPrice");
        }
        if (intent.hasExtra("orderlist")){
            orderList = intent.getStringArrayListExtra("orderlist"); // 该订单的顺路订单ID
        }
        if (intent.hasExtra("orderDetailModel")){
            orderDetailModel = (OrderDetailModel) getIntent().getSerializableExtra("orderDetailModel"); // 订单详情model
        }
        if (intent.hasExtra("OtherReasons")){
            OtherReasons = intent.getStringExtra("OtherReasons");  // 其他原因
        }
        if (intent.hasExtra("ApplyReason")){
            ApplyReason = intent.getStringExtra("ApplyReason"); // 申请原因
        }
        if (intent.hasExtra("urlList")){
            urlList = intent.getStringArrayListExtra("urlList"); // 图片集合
        }
        if (intent.hasExtra("punishPrice")){
            punishPrice = intent.getStringExtra("punishPrice");  //处罚金额
        }
    }

    /**
     * 初始化UI
     */
    public void initView() {
        tvMailPhone = (TextView) findViewById(R.id.tvMailPhone); // 通讯录
        etName = (EditText) findViewById(R.id.etName); // 姓名
        etPhone = (EditText) findViewById(R.id.etPhone); // 手机号码
        checkBox = (CheckBox) findViewById(R.id.orderApplyCheckbox);//checkbox
        rewardPricTv = (TextView) findViewById(R.id.rewardPricTv);//奖励价格
        orderAoolyHihtTv = (TextView) findViewById(R.id.orderAoolyHihtTv);//添加奖励、处罚提示
        tvConfirm = (TextView) findViewById(R.id.tvConfirm); // 确认改约
        // Both views route to onClick, which tells them apart by view ID.
        tvConfirm.setOnClickListener(this);
        tvMailPhone.setOnClickListener(this);
        // The reward must be present and parse as a float; the cast truncates it, so "12.8" shows
        // as "12元奖励".
        int rewardAmount = (int)Float.parseFloat(rewardPrice);
        rewardPricTv.setText(new StringBuffer().append(String.valueOf(rewardAmount)).append("元奖励"));
        // Starting text matches the unchecked state of the checkbox: only the penalty amount, in
        // red.
        String str = "<font color='#666666'>此次改派若为有责</font>"
                + "<font color='#666666'>,改派成功后将扣除</font>"
                + "<font color='#EC2D2D'>"+punishPrice+"</font>"
                + "<font color='#666666'>元的处罚金，具体有责无责以系统最终判定为准。</font>";
        orderAoolyHihtTv.setText(Html.fromHtml(str));

        // 点击checkbox
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked adds the passenger reward to the penalty text; unchecked restores
                // exactly the starting text.
                if (isChecked){
                    String str2 = "<font color='#666666'>此次改派若为有责</font>"
                            + "<font color='#666666'>,改派成功后将扣除</font>"
                            + "<font color='#EC2D2D'>"+punishPrice+"</font>"
                            + "<font color='#666666'>元的处罚金，</font>"
                            + "<font color='#666666'>以及</font>"
                            + "<font color='#EC2D2D'>"+rewardPrice+"</font>"
                            + "<font color='#666666'>元的奖励金，具体有责无责以系统最终判定为准。</font>";
                    orderAoolyHihtTv.setText(Html.fromHtml(str2));
                }else {
                    String str3 = "<font color='#666666'>此次改派若为有责</font>"
                            + "<font color='#666666'>,改派成功后将扣除</font>"
                            + "<font color='#EC2D2D'>"+punishPrice+"</font>"
                            + "<font color='#666666'>元的处罚金，具体有责无责以系统最终判定为准。</font>";
                    orderAoolyHihtTv.setText(Html.fromHtml(str3));
                }
            }
        });
    }

    /**
     * 初始化Dialog
     */
    public void initDialog() {
        orderApplyConfirmOrderModificationDialog = new OrderApplyConfirmationOfOrderModificationDialog(this); // 确定修改Dialog
        // Passing this activity as the listener makes the dialog's confirm click arrive in
        // onClick, where the tvOrderApplyConfirm branch submits the request.
        orderApplyConfirmOrderModificationDialog.setConfirm(this); // 点击确定按钮监听
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tvMailPhone) {//  获取通讯录里面的名字 顺带获取手机号
            // The contact picker fills both fields through onActivityResult; the lookup still
            // needs a tap on confirm.
            requestPermission();
        } else if (v.getId() == R.id.tvConfirm) { // 在手机号码输入完录后  点击查询
            // Checks run in order: empty name, then empty phone, then phone format; the first
            // failure shows a toast and stops.
            String phone = etPhone.getText().toString().trim();
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showShort("姓名不能为空");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(R.string.name_empty);
                return;
            }
            if (Util.isPhoneNumber(phone)) {
                QueryDriverInfo(phone, name);
                // Stays disabled while the lookup runs, so repeated taps cannot start parallel
                // lookups. It is enabled again when the lookup returns.
                tvConfirm.setEnabled(false);
            } else {
                ToastUtil.showShort(R.string.error_phone_number);
            }
        } else if (v.getId() == R.id.tvOrderApplyConfirm) { // 点击最后确认改约

            // Read at confirm time, so the flag sent follows the checkbox even if it changed after
            // the confirmation dialog was filled.
            int rewardPriceFlag = checkBox.isChecked()?1:0;
            if (!TextUtils.isEmpty(driverId)){
                // Path choice: conflict "101" sends type 101 with the route orders and no images;
                // else OtherReasons "103" sends type 103 with the images; any other OtherReasons
                // value is parsed and sent without either list.
                if (!TextUtils.isEmpty(orderconflict)&&orderconflict.equals("101")){//时间冲突
                    UpOrderApplyInfo(orderId,Integer.parseInt(orderconflict),orderList,null,rewardPriceFlag,driverId,changeType);
                }else if (!TextUtils.isEmpty(OtherReasons)&&OtherReasons.equals("103")){//其它原因
                    UpOrderApplyInfo(orderId,Integer.parseInt(OtherReasons),null,urlList,rewardPriceFlag,driverId,changeType);
                }else {
                    UpOrderApplyInfo(orderId,Integer.parseInt(OtherReasons),null,null,rewardPriceFlag,driverId,changeType);
                }

            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code used by requestPermission; resultCode is not checked, and a
        // null data leaves both fields unchanged.
        if (requestCode == 1000) {
            if (data == null) {
                return;
            }
            // Fills name and phone from the picked contact, replacing whatever was typed.
            etName.setText(data.getStringExtra("name"));
            etPhone.setText(data.getStringExtra("phone"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     *  获取订单价格
     */
    public void initDetailPrice(String oderid) {
        final Map<String, String> map = new HashMap<>();
        // An empty order ID leaves the key out, so the query is still sent without it.
        if (!TextUtils.isEmpty(oderid)) {
            map.put("orderId", oderid);
        }
        // The nnid tag lets onDestroy cancel this request along with the others.
        NetUtils.getInstance().post(CarAPI.QUERY_PRICE_DETAIL, map, nnid, new CommonCallback<CarPoolOrdeIncomeDetailModel>(true, this) {
            @Override
            public void onSuccess(final CarPoolOrdeIncomeDetailModel carPoolOrdeIncomeDetailModel) {
                if (carPoolOrdeIncomeDetailModel != null && carPoolOrdeIncomeDetailModel.getData() != null) {
                    // A missing or empty total leaves orderPrice at its previous value.
                    if (!TextUtils.isEmpty(carPoolOrdeIncomeDetailModel.getData().getTotalPrice())) {
                        orderPrice = carPoolOrdeIncomeDetailModel.getData().getTotalPrice();
                    }
                }
            }

            // Failures are ignored; the confirmation dialog then shows whatever orderPrice already
            // holds.
            @Override
            public void onError(int code, Exception e, String msg) {

            }
        });
    }



    /**
     * 携带参数提交改约申请
     * @param orderId 订单ID
     * @param applyType 申请类型
     * @param conflictOrderIds 顺路订单集合
     * @param attachmentUrls 图片集合
     * @param rewardPriceFlag 是否愿意给乘客奖励，checkbox勾选状态
     * @param applyDriverId 被改派司机id
     * @param changeType 修改类型
     */
    public void UpOrderApplyInfo(String orderId, int applyType, List<String> conflictOrderIds, ArrayList<String> attachmentUrls, int rewardPriceFlag, String applyDriverId, int changeType) {
        Gson gson = new Gson();
        // Fields are copied one by one from the arguments; images and reason are added only when
        // present.
        ApplyChangeModel applyChangeModel = new ApplyChangeModel();
        applyChangeModel.setOrderId(orderId);
        applyChangeModel.setApplyType(applyType);
        applyChangeModel.setConflictOrderIds(conflictOrderIds);
        applyChangeModel.setRewardPriceFlag(rewardPriceFlag);
        // String.valueOf turns a null ID into the text "null" rather than passing null.
        applyChangeModel.setApplyDriverId(String.valueOf(applyDriverId));
        applyChangeModel.setChangeType(changeType);
        // A null or empty list leaves attachmentUrls unset on the model.
        if(attachmentUrls!=null && attachmentUrls.size()>0){
            applyChangeModel.setAttachmentUrls(attachmentUrls);
        }
        if(!TextUtils.isEmpty(ApplyReason)){
            applyChangeModel.setApplyReason(ApplyReason);
        }
        // Unlike the other two requests, this one sends a JSON body built by Gson.
        NetUtils.getInstance().postJson(CarAPI.APPLY_CHANGE,gson.toJson(applyChangeModel), nnid, new CommonCallback<CommonBean>(true,this) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // Posted before any dialog change, so subscribers hear of the request as soon as
                // the server accepts it.
                EventBus.getDefault().post(new HlEventMsg<>("event_auto_grab_order"));
                ToastUtil.showShort(commonBean.getMsg());
                // The confirmation dialog closes only on success; on error it stays open so the
                // driver can confirm again.
                orderApplyConfirmOrderModificationDialog.dismiss();
                // 创建改约决策界面dialog
                orderApplyDecisionMakingDialog = new OrderApplyDecisionMakingDialog(ActivityOrderAppointDriverApply.this);
                // Uses the activity's orderId field rather than the orderId parameter; the calls
                // in onClick pass the same value.
                orderApplyDecisionMakingDialog.setOrderId(ActivityOrderAppointDriverApply.this.orderId);
                // Touching outside cannot close the decision dialog; the EventBus handlers or
                // onDestroy close it.
                orderApplyDecisionMakingDialog.setCanceledOnTouchOutside(false); // 点击空白处决策页面不消失
                orderApplyDecisionMakingDialog.show();
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                // Shows the server message.
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * 查找改约司机
     *
     * @param phone      改约司机手机号
     * @param driverName 改约司机用户名
     */
    public void QueryDriverInfo(String phone, String driverName) {
        Map<String, String> map = new HashMap<>();
        // onClick has already checked both values are non-empty, so from there both keys are
        // always sent.
        if (!TextUtils.isEmpty(phone)) {
            map.put("phone", phone);
        }
        if (!TextUtils.isEmpty(driverName)) {
            map.put("driverName", driverName);
        }
        NetUtils.getInstance().post(CarAPI.QueryDriverInfo, map, nnid, new CommonCallback<QueryOrderApplyDriverInfo>(true, this) {

            @Override
            public void onSuccess(final QueryOrderApplyDriverInfo queryOrderApplyDriverInfo) {
                // With no data no dialog opens, but the confirm button is still enabled again
                // below.
                if (queryOrderApplyDriverInfo != null && queryOrderApplyDriverInfo.getData() != null) {
                    // Used only to show the reward in the dialog; the submit recomputes the flag.
                    int rewardPriceFlag = checkBox.isChecked()?1:0;
                    // Saved for the confirm click, which sends it as the applyDriverId.
                    driverId = queryOrderApplyDriverInfo.getData().getDriverId();
                    orderApplyConfirmOrderModificationDialog.setCar(etName.getText().toString().trim()); // 姓名
                    orderApplyConfirmOrderModificationDialog.setOrderPhone(etPhone.getText().toString().trim()); // 电话
                    // orderDetailModel must have come in through the intent, since its fields fill
                    // the dialog.
                    orderApplyConfirmOrderModificationDialog.setCarTime(orderDetailModel.getServiceTime()); // 叫车时间
                    orderApplyConfirmOrderModificationDialog.setOrderPrice(orderDetailModel.getOrderPrice()); // 订单详情价格
                    orderApplyConfirmOrderModificationDialog.setSatrtPosition(orderDetailModel.getStartPosition());// 上车点
                    orderApplyConfirmOrderModificationDialog.setEndPosition(orderDetailModel.getEndPosition());// 下车点
                    // setOrderPrice is called a second time, now with the total from the price
                    // query.
                    orderApplyConfirmOrderModificationDialog.setOrderPrice(orderPrice); // 订单价格
                    orderApplyConfirmOrderModificationDialog.setCarType(orderDetailModel.getCarLevelName()); // 车辆类型
                    // 乘客奖励
                    orderApplyConfirmOrderModificationDialog.setorderApplyReward(rewardPriceFlag,rewardPrice);
                    // 确认改约弹出框
                    orderApplyConfirmOrderModificationDialog.show();
                }
                // Runs on both success and error paths, ending the disabled period started in
                // onClick.
                tvConfirm.setEnabled(true);
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                ToastUtil.showShort(msg);
                tvConfirm.setEnabled(true);
            }
        });
    }

    /**
     * 接单成功处理
     *
     * @param applyOrderSuccessPostModel 接单成功事件model
     */
    public void onEventMainThread(final ApplyOrderSuccessPostModel applyOrderSuccessPostModel) {
        // Stops the decision dialog before dismissing it, and only when it is showing; the failure
        // handler does the same.
        if (orderApplyDecisionMakingDialog != null) {
            if (orderApplyDecisionMakingDialog.isShowing()) {
                orderApplyDecisionMakingDialog.stop();
                orderApplyDecisionMakingDialog.dismiss();
            }
        }
    }

    /**
     * 改派失败处理
     *
     * @param failOrderApplyModel 改派失败model
     */
    public void onEventMainThread(FailOrderApplyModel failOrderApplyModel) {
        // Same handling as the success event: the activity stays open after the decision dialog
        // closes.
        if (orderApplyDecisionMakingDialog != null) {
            if (orderApplyDecisionMakingDialog.isShowing()) {
                orderApplyDecisionMakingDialog.stop();
                orderApplyDecisionMakingDialog.dismiss();
            }
        }
    }


    public void requestPermission() {
        // The contact picker opens only after the contacts permission is granted, using request
        // code 1000.
        PermissionManager.requestContacts(this,
                () -> startActivityForResult(new Intent(this, ContactsActicity.class), 1000));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged nnid so their callbacks do not touch dialogs of a destroyed
        // activity.
        OkHttpUtils.getInstance().cancelTag(nnid);
        if (orderApplyConfirmOrderModificationDialog != null) {
            if (orderApplyConfirmOrderModificationDialog.isShowing()) {
                orderApplyConfirmOrderModificationDialog.dismiss();
            }
        }
        // The decision dialog is stopped as well as dismissed, as in the event handlers.
        if (orderApplyDecisionMakingDialog != null) {
            if (orderApplyDecisionMakingDialog.isShowing()) {
                orderApplyDecisionMakingDialog.stop();
                orderApplyDecisionMakingDialog.dismiss();
            }
        }
        // Matches the register in onCreate, so no more events reach this activity.
        EventBus.getDefault().unregister(this);

    }

}
