/*
 * Collects an appeal for one order and sends it to the server. The order arrives as a serialized
 * extra and fills the read-only summary. The appeal type comes back from the
 * OrderAppealSelectTypeView popup as an EventBus event, the text comes from the EditText, and
 * photos come from camera or picker results added to the image grid. Submit opens a confirmation
 * dialog; confirming checks the type and text, then either uploads every chosen photo and sends
 * the appeal once the upload count is reached, or sends it straight away. A layout-change listener
 * tracks whether the soft keyboard is up, so the type popup and keyboard are not shown together.
 */
package com.peltemex.driver.leftmenu.customerservicecenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.ComplainRecyclerViewAdapter;
import com.peltemex.driver.adapter.OrderComplaintAddrPointAdapter;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.FileUploadModel;
import com.peltemex.driver.models.OrderComplaintListModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.WeakHandler;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.peltemex.driver.views.widget.OrderAppealSelectTypeView;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投诉提交界面
 */
public class OrderComplaintCommitActivity extends BaseFragmentActivity implements View.OnClickListener , View.OnLayoutChangeListener{

    private ListView listview;
    private TextView prodTypeName;
    private TextView flyNo;
    private TextView serviceTime;
    private TextView totalPrice;
    private TextView endPostion;
    private TextView startPostion;
    private TextView carLevelName;
    private TextView etNum;
    /**
     * Order being appealed, read from the intent; its id is sent with the appeal.
     */
    private OrderComplaintListModel.DataBean.OrdersBean ordersBean;
    private RelativeLayout rlSelectContainer;
    private TextView tvSelectName;
    private ImageView ivTopSelect;
    private OrderAppealSelectTypeView orderAppealSelectTypeView;
    /**
     * Appeal type chosen in the popup; it stays null until an event arrives, and confirming is
     * refused while it is null.
     */
    private OrderAppealSelectTypeView.OrderAppealSelectItemData orderAppealSelectItemData;
    private RecyclerView imgRecyclerView;
    private ComplainRecyclerViewAdapter imgRecyclerViewAdapter;
    /**
     * Grid entries: picked file paths plus the add-image placeholder tag. submitImage replaces it
     * with the adapter's current list.
     */
    private List<String> selectedImgList;
    private EditText et;
    /**
     * Once the text reaches this many characters, the submit button is disabled.
     */
    private int maxlenth = 500;
    private Button commit;
    private ZAlertDialog conSaveDialog;
    private ZLoadingDialog loadingDialog;
    private LinearLayout ll;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    private boolean isKeyboardShown = false;//软键盘是否弹出
    /**
     * When true, a successful submit only returns RESULT_OK and skips the result screen.
     */
    private boolean back = false;

    private WeakHandler weakHandler;

    /**
     * Server URLs of photos uploaded in the current attempt; getAppealImagesUrl joins them.
     */
    private List<String> imgUrlList;

    /**
     * Counts successful upload responses in the current attempt and is compared with the number of
     * photos to decide when to send the appeal.
     */
    private volatile int uploadedImgCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complaint_commit);
        // The keyboard stays hidden when the screen opens, so the first layout starts in the
        // keyboard-closed state.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        weakHandler = new WeakHandler();
        //获取屏幕高度
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        //阀值设置为屏幕高度的1/4
        keyHeight = screenHeight/4;
        // Needed for onEventMainThread to receive the popup's selection; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts keyboard detection by watching the root layout's size changes.
        ll.addOnLayoutChangeListener(this);
    }

    public void initView() {
        ll = findViewById(R.id.ll);
        prodTypeName = findViewById(R.id.prodTypeName);
        flyNo = findViewById(R.id.flyno);
        serviceTime = findViewById(R.id.serviceTime);
        startPostion = findViewById(R.id.startposioton);
        totalPrice = findViewById(R.id.totalPrice);
        endPostion = findViewById(R.id.end_position);
        carLevelName = findViewById(R.id.carLevelName);
        etNum = findViewById(R.id.num);
        rlSelectContainer = findViewById(R.id.rl_select_container);
        tvSelectName = findViewById(R.id.tv_select_name);
        ivTopSelect = findViewById(R.id.iv_top_select);
        listview = findViewById(R.id.address_lv);
        imgRecyclerView = findViewById(R.id.img_recycler_view);
        // Three photo tiles per row.
        imgRecyclerView.setLayoutManager(new GridLayoutManager(this , 3));
        selectedImgList = new ArrayList<>();
        // The grid always starts with one placeholder entry that acts as the add-photo tile.
        selectedImgList.add(ComplainRecyclerViewAdapter.TAG_ADD_IMG);
        imgRecyclerViewAdapter = new ComplainRecyclerViewAdapter(this, R.layout.complain_img_list_item,selectedImgList);
        imgRecyclerView.setAdapter(imgRecyclerViewAdapter);
        et = findViewById(R.id.sfeedback);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                 // The counter shows the current length. At 500 or more characters submit is
                 // disabled; any shorter text enables it again.
                 String str = et.getText().toString();
                    etNum.setText(str.length() + "");
                    if (str.length() >= maxlenth) {
                        btnEnable(false, commit);
                    } else {
                        btnEnable(true, commit);
                    }
            }
        });
        commit = findViewById(R.id.order_complaint_commit);
        commit.setOnClickListener(this);
        // The activity handles both dialog buttons in onClick, told apart by their view ids.
        conSaveDialog = new ZAlertDialog(this);
        conSaveDialog.setMsg("确定申诉的信息");
        conSaveDialog.setConfirmMsg("确认", this);
        conSaveDialog.setCancelMsg("取消", this);
        conSaveDialog.setCancelable(false);
        conSaveDialog.setCanceledOnTouchOutside(false);
        rlSelectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the keyboard up, the keyboard is asked to hide first, and the popup is
                // shown 300 ms later on the weak handler rather than at once.
                if (isKeyboardShown){
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    boolean isOpen=imm.isActive();
                    if (isOpen && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        //隐藏键盘
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    weakHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ShowOrderAppealSelectTypeView();
                        }
                    }, 300);
                }else {
                    ShowOrderAppealSelectTypeView();
                }
            }
        });
    }

    public void initData() {
        // Without this extra, no summary is filled and ordersBean stays null.
        if (getIntent().hasExtra("orderComplaintListModel")){
            ordersBean = (OrderComplaintListModel.DataBean.OrdersBean) getIntent().getSerializableExtra("orderComplaintListModel");
            prodTypeName.setText(ordersBean.getProdTypeName());
            flyNo.setText(ordersBean.getFlyno());
            serviceTime.setText(ordersBean.getServiceTime());
            totalPrice.setText("¥" + ordersBean.getTotalPrice());
            startPostion.setText(ordersBean.getStartPosition());
            endPostion.setText(ordersBean.getEndPosition());
            carLevelName.setText(ordersBean.getCarLevelName());

            // Only the position of each passing point is copied into the list shown under the
            // route.
            if (ordersBean.getPassingList() != null && ordersBean.getPassingList().size() > 0){
                List<CarpoolingAddDetail> carpoolingList = new ArrayList<>();
                if (ordersBean.getPassingList() != null && ordersBean.getPassingList().size() != 0) {
                    for (OrderComplaintListModel.DataBean.OrdersBean.PassingListBean passingListBean : ordersBean.getPassingList()) {
                        CarpoolingAddDetail carpoolingAddDetail = new CarpoolingAddDetail();
                        carpoolingAddDetail.setPosition(passingListBean.getPassingPosition());
                        carpoolingList.add(carpoolingAddDetail);
                    }
                }
                OrderComplaintAddrPointAdapter mAddrpointAdapter = new OrderComplaintAddrPointAdapter(this, carpoolingList);
                listview.setAdapter(mAddrpointAdapter);
            }
        }
        // Defaults to false, so the result screen is shown unless the caller asks otherwise.
        back = getIntent().getBooleanExtra("back",false);
    }

    /**
     * 申诉类型选择列表
     */
    public void ShowOrderAppealSelectTypeView() {
        // The popup is built once and anchored to the arrow icon, then reused on every later tap.
        if (orderAppealSelectTypeView == null) {
            orderAppealSelectTypeView = new OrderAppealSelectTypeView(this);
            orderAppealSelectTypeView.setViewInfo(ivTopSelect);
        }
        orderAppealSelectTypeView.show(rlSelectContainer);
    }


    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A shrink of more than keyHeight counts as the keyboard opening: the type popup is closed
        // and isKeyboardShown becomes true. A growth of more than keyHeight sets isKeyboardShown to
        // false. Layouts where either bottom is 0, and smaller changes, leave isKeyboardShown
        // unchanged. For example, with keyHeight 480, a bottom going from 1800 to 1100 counts as
        // opening.
        if( !(oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight)){
            //软键盘收起
            if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                isKeyboardShown = false;
            }
        }else{
            if (orderAppealSelectTypeView != null){
                if (orderAppealSelectTypeView.isShowing()){
                    orderAppealSelectTypeView.dismiss();
                }
            }
            isKeyboardShown = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping submit only opens the confirmation dialog; nothing is checked or sent yet.
        if (v.getId() == R.id.order_complaint_commit){
            conSaveDialog.show();
        }else if (v.getId() == R.id.tv_alert_cancel){
            if (conSaveDialog != null){
                if (conSaveDialog.isShowing()){
                    conSaveDialog.dismiss();
                }
            }
        }else if(v.getId() == R.id.tv_alert_confirm){
            // The dialog is closed before validation, so a missing type or text leaves only the
            // toast on screen.
            if (conSaveDialog != null){
                if (conSaveDialog.isShowing()){
                    conSaveDialog.dismiss();
                }
            }
            if (orderAppealSelectItemData == null){
                ToastUtil.showShort("请选择申诉的类型");
                return;
            }
            if (TextUtils.isEmpty(et.getText().toString().trim())){
                ToastUtil.showShort("请填写申诉信息");
                return;
            }
            // With photos, the appeal is sent from the upload callback after all uploads succeed;
            // without them, it is sent now.
            if (hasImages()){
                //上传图片
                submitImage();
            }else {
                orderAppealSubmit(ordersBean.getOrderId(),et.getText().toString().trim());
            }
        }
    }

    /**
     * Returns false for a null or empty list and for a list holding only the placeholder; any
     * other content counts as having photos.
     */
    private boolean hasImages() {
        if (selectedImgList == null || selectedImgList.isEmpty() || (selectedImgList.size() == 1
                && ComplainRecyclerViewAdapter.TAG_ADD_IMG.equals(selectedImgList.get(0)))) {
            return false;
        }
        return true;
    }

    /**
     * 提交图片
     */
    private void submitImage() {
        // The loading dialog is created once and reused on later attempts.
        if (loadingDialog == null){
            loadingDialog = new ZLoadingDialog(this);
            loadingDialog.setMsg("上传图片中...");
        }
        loadingDialog.show();
        imgUrlList = new ArrayList<>();
        // The URL list and counter are reset each attempt, so URLs from an earlier failed attempt
        // are not sent.
        uploadedImgCount = 0;
        selectedImgList = imgRecyclerViewAdapter.getData();
        if (selectedImgList != null && !selectedImgList.isEmpty()){
            // Each real path starts its own upload request; the placeholder tag is skipped.
            for (String selectedImgUrl : selectedImgList) {
                if (ComplainRecyclerViewAdapter.TAG_ADD_IMG.equals(selectedImgUrl)){
                    continue;
                }
                final File file = new File(selectedImgUrl);
                NetUtils.getInstance().postFile(CarAPI.FILE_UPLOAD, null, file.getName(), file, nnid, new CommonCallback<FileUploadModel>(){
                    @Override
                    public void onSuccess(FileUploadModel response) {
                        // A response counts only when its code is 1. A missing or empty file URL
                        // still counts toward completion but adds no URL.
                        if (response != null && response.getCode() == 1){
                            FileUploadModel.DataBean dataBean = response.getData();
                            if (dataBean != null){
                                String imgrl = dataBean.getFileUrl();
                                if (!TextUtils.isEmpty(imgrl)){
                                    imgUrlList.add(imgrl);
                                }
                            }
                            ++uploadedImgCount;
                            // The target is the list size minus one, the number of uploads when
                            // the list holds exactly one placeholder; e.g. [placeholder, a, b]
                            // sends the appeal after 3 - 1 = 2 successes.
                            if (uploadedImgCount == selectedImgList.size() - 1){
                                loadingDialog.dismiss();
                                orderAppealSubmit(ordersBean.getOrderId(),et.getText().toString().trim());
                            }
                        }else{
                            // A failed upload closes the dialog, and the counter cannot reach its
                            // target, so the appeal is not sent in this attempt.
                            ToastUtil.showShort("图片上传失败");
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void onError(int code, Exception e, String message) {
                        ToastUtil.showShort("图片上传失败");
                        loadingDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * 获取申诉图片地址
     * @return 以逗号分隔的图片地址，没有图片时为 null
     */
    private String getAppealImagesUrl(){
        String appealImagesUrl = null;
        if (imgUrlList != null && !imgUrlList.isEmpty()){
            // Each URL is followed by a comma and the final comma is cut off, e.g. ["u1","u2"]
            // becomes "u1,u2," and then "u1,u2".
            StringBuilder sb = new StringBuilder();
            for (String url : imgUrlList) {
                sb.append(url).append(",");
            }
            appealImagesUrl = sb.toString();
            if (!TextUtils.isEmpty(appealImagesUrl)){
                appealImagesUrl = appealImagesUrl.substring(0 , appealImagesUrl.length() - 1);
            }
        }
        return appealImagesUrl;
    }

    /**
     * 订单申诉信息
     * @param orderId 订单号
     * @param AppealDetails 申诉描述
     */
    public void orderAppealSubmit(String orderId , final String AppealDetails){
        Map<String, String> params = new HashMap<>();
        params.put("orderId" , orderId);
        params.put("detail" , AppealDetails);
        // The type is added only when one was chosen; the images key is added only when at least
        // one URL was collected.
        if (orderAppealSelectItemData != null) {
            params.put("type", orderAppealSelectItemData.getType());
        }
        final String appealOrderImages = getAppealImagesUrl();
        if(!TextUtils.isEmpty(appealOrderImages)){
            params.put("appealOrderImages",appealOrderImages);
        }
        NetUtils.getInstance().post(CarAPI.ORDERAPPEALSUBMIT, params, nnid, new CommonCallback<CommonBean>(true ,this){
            @Override
            public void onSuccess(CommonBean model) {
                // The result screen gets the same text and image string that were sent. Either
                // way, this screen returns RESULT_OK to its caller and closes.
                if (!back){
                    Intent intent = new Intent(OrderComplaintCommitActivity.this , ComPlaintResultActivity.class);
                    intent.putExtra("details",AppealDetails);
                    intent.putExtra("appealOrderImages",appealOrderImages);
                    startActivity(intent);
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int code, Exception e, String message) {
                // On failure the screen stays open with its input, showing the message passed to
                // onError.
                ToastUtil.showShort(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests tagged with nnid are cancelled and the EventBus subscription ends
        // together with the screen.
        OkHttpUtils.getInstance().cancelTag(nnid);
        EventBus.getDefault().unregister(this);

        if (weakHandler != null) {
            weakHandler.removeCallbacks(null);
        }
        // Dialog and popup windows still showing are closed as the activity goes away.
        if (conSaveDialog != null){
            if (conSaveDialog.isShowing()){
                conSaveDialog.dismiss();
            }
        }
        if (orderAppealSelectTypeView != null){
            if (orderAppealSelectTypeView.isShowing()){
                orderAppealSelectTypeView.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or picker results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = "";
        switch (requestCode) {
            // REQUEST_CAPTURE_CODE takes the photo file from the adapter. 36865 takes only the
            // first path from the "picker_result" list.
            case ComplainRecyclerViewAdapter.REQUEST_CAPTURE_CODE:
                File file = imgRecyclerViewAdapter.getTakePicImageFile();
                if (file != null && file.exists()) {
                    path = file.getAbsolutePath();
                }
                break;
            case 36865:
                if (data != null) {
                    ArrayList<String> photolist = data.getStringArrayListExtra("picker_result");
                    if (photolist != null && !photolist.isEmpty()) {
                        path = photolist.get(0);
                    }
                }
                break;
        }
        // 没有取到图片时不添加空条目
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // A path already in the grid is not added a second time; a toast says it is already
        // chosen.
        if (selectedImgList.contains(path)) {
            ToastUtil.showShort("图片已选择");
            return;
        }
        // New paths go through the adapter, which then redraws the whole grid.
        imgRecyclerViewAdapter.addData(path);
        imgRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * By the EventBus naming rule, this method receives each selection event on the main thread.
     * It keeps the latest choice and shows its name.
     */
    public void onEventMainThread(OrderAppealSelectTypeView.OrderAppealSelectItemData orderAppealSelectItemData){
        this.orderAppealSelectItemData = orderAppealSelectItemData;
        tvSelectName.setText(orderAppealSelectItemData.getName());
    }
}
