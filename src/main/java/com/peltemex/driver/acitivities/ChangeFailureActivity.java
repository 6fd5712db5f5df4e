/*
 * Lets a driver attach up to five camera photos and a written reason to an order change request,
 * then uploads the photos and submits the request. The submit button checks that there are photos
 * and a reason. For changeType 1 it first queries reward and punish prices and shows a prompt
 * dialog. For changeType 2 it shows a confirm dialog. Either confirm calls commitChange, which
 * compresses and uploads every photo and collects the returned URLs. When all URLs are in, type 1
 * forwards them to ActivityOrderAppointDriverApply, while type 2 posts the apply-change request
 * itself and shows the result dialog.
 */
package com.peltemex.driver.acitivities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.filepath.PicturesFile;
import com.peltemex.driver.models.ApplyChangeModel;
import com.peltemex.driver.models.FileUploadModel;
import com.peltemex.driver.models.HlEventMsg;
import com.peltemex.driver.models.OrderApplyChangeRespModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.permission.PermissionManager;
import com.peltemex.driver.utils.FileProvider7;
import com.peltemex.driver.utils.ImageCompressUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.peltemex.driver.views.dialog.ZResultDialog;
import com.peltemex.driver.views.dialog.orderapply.OrderApplyWarmPromptDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for its own submit button and for the buttons of all four dialogs, so
 * onClick dispatches on view ids from several layouts.
 */
public class ChangeFailureActivity extends BaseFragmentActivity implements View.OnClickListener{

    private final String TAG = ChangeFailureActivity.class.getSimpleName();

    /**
     * Local paths of captured photos in capture order; the same list instance is handed to
     * ListAdapter, so removals in the adapter and additions in loadAdpater both change what
     * commitChange uploads.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ListAdapter listAdapter;
    /**
     * Below this count the grid shows an extra add cell after the photos; at exactly this count
     * the add cell disappears.
     */
    private final int max_select = 5; //图片最大选择数量

    private static final int REQUEST_CAPTURE_CODE = 11; //相机
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * Together with uri this describes where the pending camera capture is written; both are saved
     * in onSaveInstanceState because the activity may be recreated while the camera app is in
     * front.
     */
    private String mPhotoPath;
    private Uri uri;  //FileProvider7生成的uri

    private Button bt_commit;
    private EditText et_change_reason;

    /**
     * Download URLs from the upload endpoint, appended in the order the uploads finish rather than
     * the order of imagePaths.
     */
    private ArrayList<String> urlList = new ArrayList<>();
    private int commitAttempt; // incremented on every submit; callbacks of older submits are ignored

    private int changeType;//改派类型..
    private ZAlertDialog confirmDialog;  //是否确认
    private ZLoadingDialog loadingDialog; //图片上传时loading弹出..
    private ZResultDialog resultDialog; //结果弹出..

    /**
     * Becomes true only after the apply-change request succeeds; the result dialog's confirm reads
     * it to decide whether to open HomeActivity.
     */
    private boolean changeSuccess = false; //改派是否成功?
    private String orderId;
    private OrderDetailModel orderDetailModel;
    /**
     * Taken first from the intent, then overwritten by QueryOrderApplyChangeResp; punishPrice is
     * set only there, and both are forwarded on the type 1 path.
     */
    private String rewardPrice;
    private String punishPrice;
    private  OrderApplyWarmPromptDialog orderApplyWarmPromptDialog;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the capture target lets onActivityResult still find the photo file if the system
        // destroyed this activity while the camera was open.
        outState.putParcelable("uri", uri);
        outState.putString("photoPath", mPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores only fields that are still null, so any value set after recreation takes
        // precedence over the saved one.
        if (uri == null) {
            uri = savedInstanceState.getParcelable("uri");
        }
        if (mPhotoPath == null) {
            mPhotoPath = savedInstanceState.getString("photoPath");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_detail);
    }

    @Override
    protected void findViews() {
        Intent intent = getIntent();
        if (intent != null){
            orderId = intent.getStringExtra("orderId"); //订单Id
            if (intent.hasExtra("changeType")){
                // changeType arrives as a string and is parsed here; a non-numeric value makes
                // Integer.parseInt throw, and a missing extra leaves it at 0, for which the submit
                // button's branches do nothing after validation.
                changeType = Integer.parseInt(intent.getStringExtra("changeType"));
            }
            if (intent.hasExtra("orderDetailModel")){
                orderDetailModel = (OrderDetailModel) getIntent().getSerializableExtra("orderDetailModel"); //订单详情
            }
            if (intent.hasExtra("rewardPrice")){
                rewardPrice = intent.getStringExtra("rewardPrice"); //奖励多少
            }
        }
        GridView gv = findViewById(R.id.grid_photos);
        // The adapter gets the imagePaths instance itself, so notifyDataSetChanged after changing
        // imagePaths is enough to refresh the grid.
        gv.setAdapter(listAdapter = new ListAdapter(imagePaths));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an existing photo does nothing.
                if (listAdapter.getClickType(position) == ListAdapter.TYPE_ADD){ //拍照
                    // The capture is started inside the callback given to PermissionManager, so no
                    // file is created and no camera is opened unless that callback runs.
                    PermissionManager.requestCameraAndStorage(ChangeFailureActivity.this, () -> {
                        try {
                            // The target file is created before launch so the camera writes the
                            // full-size image into it through EXTRA_OUTPUT; onActivityResult then
                            // reads the saved path instead of the returned data.
                            final File file = createImageFile();
                            uri = FileProvider7.getUriForFile(HLApplication.getInstance(), file);
                            mPhotoPath = file.getAbsolutePath();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // If no app can handle the capture intent, nothing is started and no
                            // message is shown.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(intent, REQUEST_CAPTURE_CODE);
                            }
                        } catch (Exception e) {
                            ToastUtil.showShort("打开相机失败，检查是否有相机权限");
                            e.printStackTrace();
                        }
                    });
                }
            }
        });
        et_change_reason = findViewById(R.id.et_change_reason);  //手动调派原因
        bt_commit = findViewById(R.id.bt_commit);  //提交
        bt_commit.setOnClickListener(this);
        initDialog();
    }

    private File createImageFile() throws IOException {
        // Second-resolution timestamp, giving names of the form JPEG_<date>_<time>_.jpg, so two
        // captures in the same second map to the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        return PicturesFile.INSTANCE.getFile(imageFileName + ".jpg");
    }

    private void initDialog(){
        // Confirm and cancel both route back to onClick; this dialog is shown only for changeType
        // 2.
        confirmDialog = new ZAlertDialog(this);
        confirmDialog.setMsg(getResources().getString(R.string.changeOrder_hint));
        confirmDialog.setConfirmMsg(getResources().getString(R.string.changeOrder_ok), this);
        confirmDialog.setCancelMsg(getResources().getString(R.string.changeOrder_cancel), this);

        loadingDialog = new ZLoadingDialog(this);
        loadingDialog.setMsg("图片上传中");

        resultDialog = new ZResultDialog(this);
        resultDialog.setConfirmMsg("确认", this);
        resultDialog.setCancelable(false);
        resultDialog.setCanceledOnTouchOutside(false);

        // Prompt shown for changeType 1 with the description from QueryOrderApplyChangeResp; its
        // confirm reaches onClick as tvOrderApplyWarmConfirm.
        orderApplyWarmPromptDialog=new OrderApplyWarmPromptDialog(this);
        orderApplyWarmPromptDialog.setCancelable(false);
        orderApplyWarmPromptDialog.setCanceledOnTouchOutside(false);
        orderApplyWarmPromptDialog.setConfirmMsg(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful captures are added; a cancelled capture leaves the photo list unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAPTURE_CODE) {
            // On N and later the absolute path saved at launch is used; on older versions the path
            // is read from the uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.loadAdpater(mPhotoPath);
            } else {
                if (uri.getPath() != null) {
                    this.loadAdpater(uri.getPath());
                }
            }
        }
    }

    /**
     * 适配器添加图片
     *
     * @param paths 图片路径
     */
    private void loadAdpater(String paths) {
        // A null path, for example when the capture target was not restored, only shows a message
        // and adds nothing.
        if (null == paths) {
            ToastUtil.showShort("获取图片失败");
            return;
        }
        imagePaths.add(paths);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 提交是否可用
     */
    private void commitEnable(boolean enable){
        // Button state and the loading dialog are coupled: disabling shows the loading dialog and
        // enabling cancels it, so every path that disables must eventually call
        // commitEnable(true).
        bt_commit.setEnabled(enable);
        if (enable){
           bt_commit.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);
           if (loadingDialog != null && loadingDialog.isShowing()){
               loadingDialog.cancel();
           }
        }else {
            bt_commit.setBackgroundColor(Color.GRAY);
            loadingDialog.show();
        }
    }

    /**
     * 提交改派
     */
    private void commitChange(){
        // Checked again here because commitChange is reached from dialog confirms, not only
        // through the submit button's validation.
        if (imagePaths == null || imagePaths.size() == 0){
            ToastUtil.showShort("请选择图片后再提交");
            return;
        }
        commitEnable(false);
        // Cleared so a retry never mixes URLs from an earlier submit into the completion count.
        urlList.clear();
        // Each submit captures its own number, and callbacks compare it with the current counter.
        // Example: submit 1 fails on one photo, the user resubmits (attempt 2), and a late success
        // from submit 1 returns early instead of appending to the new urlList.
        final int attempt = ++commitAttempt;
        for (String path : imagePaths){
            // Each photo is compressed to 480 by 800 bounds and uploaded in parallel, one request
            // per path, all tagged with nnid so onDestroy can cancel them.
            File file = ImageCompressUtil.compress(path, 480, 800);
            NetUtils.getInstance().postFile(CarAPI.FILE_UPLOAD, null, file.getPath(), file, nnid, new CommonCallback<FileUploadModel>() {
                @Override
                public void onSuccess(FileUploadModel data) {
                    if (attempt != commitAttempt) {
                        return;
                    }
                    urlList.add(data.getData().getFileUrl());
                    if (changeType == 1){
                        // Completion check: each success appends one URL, and only the success
                        // that makes urlList as long as imagePaths starts the next step. With 3
                        // photos, the first two successes only append and the third triggers it.
                        if (urlList.size() == imagePaths.size()){
                            // Type 1 sends no apply request here; it hands the order, prices,
                            // reason and URLs to ActivityOrderAppointDriverApply and finishes this
                            // screen.
                            Intent intent = new Intent(ChangeFailureActivity.this, ActivityOrderAppointDriverApply.class);
                            intent.putExtra("Orderid", orderId);
                            intent.putExtra("changeType",String.valueOf(changeType));
                            intent.putExtra("orderDetailModel", orderDetailModel);
                            intent.putExtra("OtherReasons", "103");
                            intent.putExtra("rewardPrice", rewardPrice);
                            intent.putExtra("punishPrice", punishPrice);
                            intent.putExtra("ApplyReason", et_change_reason.getText().toString().trim());
                            intent.putStringArrayListExtra("urlList", urlList);
                            startActivity(intent);
                            ChangeFailureActivity.this.finish();
                        }
                    }else if (changeType == 2){
                        if (urlList.size() == imagePaths.size()){ //全部图片上传完成一并请求接口
                            Gson gson = new Gson();
                            String changeReason = et_change_reason.getText().toString().trim();
                            // Type 2 builds the request body from the order id, the trimmed
                            // reason, apply type 103 and the collected URLs, serialised with Gson.
                            ApplyChangeModel model = new ApplyChangeModel();
                            model.setOrderId(orderId);
                            model.setApplyReason(changeReason);
                            model.setApplyType(103);
                            model.setAttachmentUrls(urlList);
                            NetUtils.getInstance().postJson(CarAPI.APPLY_CHANGE, gson.toJson(model), nnid, new CommonCallback<CommonBean>() {
                                @Override
                                public void onSuccess(CommonBean data) {
                                    // The event is posted before the result dialog is shown;
                                    // changeSuccess is set so the result confirm navigates home.
                                    EventBus.getDefault().post(new HlEventMsg<>("event_auto_grab_order"));
                                    changeSuccess = true;
                                    commitEnable(true);
                                    resultDialog.setMsg(data.getMsg());
                                    resultDialog.show();
                                }

                                @Override
                                public void onError(int errCode, Exception exception, String msg) {
                                    // On failure changeSuccess stays unchanged, so confirming the
                                    // result dialog keeps the user here to retry.
                                    commitEnable(true);
                                    resultDialog.setMsg(msg);
                                    resultDialog.show();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(int errCode, Exception exception, String msg) {
                    // If any upload fails, the button is re-enabled and the error shown. Results
                    // of uploads from an earlier submit are ignored.
                    if (attempt != commitAttempt) {
                        return;
                    }
                    commitEnable(true);
                    resultDialog.setMsg(msg);
                    resultDialog.show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_commit: //提交
                // Both checks run before any network call, so an empty photo list or blank reason
                // never disables the button.
                if (imagePaths == null || imagePaths.size() == 0){
                    ToastUtil.showShort("请选择图片后再提交");
                    return;
                }
                if (TextUtils.isEmpty(et_change_reason.getText().toString().trim())){
                    ToastUtil.showShort("改派原因不能为空");
                    return;
                }else {
                    // Type 1 queries prices first and keeps the button disabled until the query
                    // returns; the prompt's confirm then starts the uploads. Type 2 goes straight
                    // to the confirm dialog.
                    if (changeType==1) {
                        QueryOrderApplyChangeResp(orderId,changeType);
                        commitEnable(false);
                    }else if (changeType==2) {
                        confirmDialog.show();
                    }
                }
                break;
            case R.id.tv_alert_confirm: //改派提交 (confirmDialog is a ZAlertDialog)
                // The uploads start before the confirm dialog is closed.
                commitChange();
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                break;
            case R.id.tv_alert_cancel: //取消
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                break;
            case R.id.tvOrderApplyWarmConfirm: //提交
                // Same upload path as the type 2 confirm; at this point urlList will be forwarded
                // rather than posted, because changeType is 1.
                commitChange();
                orderApplyWarmPromptDialog.dismiss();
                break;
            case R.id.tv_result_confirm:
                if (resultDialog != null && resultDialog.isShowing()) {
                    resultDialog.cancel();
                }
                // Only a successful apply-change request leads to HomeActivity; otherwise closing
                // the dialog leaves this screen open.
                if (changeSuccess){ //是否改派成功
                    Intent intent = new Intent(ChangeFailureActivity.this, HomeActivity.class);
                    intent.putExtra("isChange","asfas");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests tagged with nnid, which covers the photo uploads and the
        // apply-change post; the price query is tagged with TAG instead.
        OkHttpUtils.getInstance().cancelTag(nnid);
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.cancel();
        }
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.cancel();
        }
        if (orderApplyWarmPromptDialog!=null&&orderApplyWarmPromptDialog.isShowing()){
            orderApplyWarmPromptDialog.dismiss();
        }
    }

    /**
     * Posts the order id, change type and apply type 103. When the response has data, it stores
     * the reward and punish prices and shows the description in the prompt dialog. In every case
     * it re-enables the button, so a response without data simply returns the user to the form.
     */
    public void QueryOrderApplyChangeResp(String orderId , int changeType) {
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("changeType", String.valueOf(changeType));
        param.put("applyType", "103");
        NetUtils.getInstance().post(CarAPI.OrderApplyChangeResp, param, TAG, new CommonCallback<OrderApplyChangeRespModel>(true,this) {
            @Override
            public void onSuccess(OrderApplyChangeRespModel data) {
                if (data!=null&&data.getData()!=null){
                    rewardPrice=data.getData().getRewardPrice();
                    punishPrice=data.getData().getPunishPrice();
                    orderApplyWarmPromptDialog.setMsg(data.getData().getDesc());
                    orderApplyWarmPromptDialog.show();
                }
                commitEnable(true);
            }

            @Override
            public void onError(int errCode, Exception exception, String msg) {
                commitEnable(true);
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * Grid adapter over the shared photo path list, adding one trailing add cell while there is
     * room.
     */
    private class ListAdapter extends BaseAdapter {

        private ArrayList<String> listUrls;

        private static final int TYPE_REVIEW = 1;
        private static final int TYPE_ADD = 2;

        public ListAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
        }

        @Override
        public int getCount() {
            // Counts photos plus the add cell: 3 photos give 4 cells, 4 give 5, and exactly 5 give
            // 5 with no add cell.
            if (listUrls == null) {
                return 0;
            } else if (listUrls.size() < max_select) {
                return listUrls.size() + 1;
            } else if (listUrls.size() == max_select) {
                return max_select;
            }
            return 0;
        }

        public int getClickType(int i) {
            // Any position past the last photo index is the add cell; with 3 photos, positions 0
            // to 2 are photos and position 3 is add.
            if (listUrls == null || i > listUrls.size() - 1) {
                return TYPE_ADD;
            }
            return TYPE_REVIEW;
        }

        @Override
        public Object getItem(int position) {
            // Valid only for photo positions; the add cell's position equals the list size and has
            // no item.
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_chooes, parent, false);
                holder = new ViewHolder();
                holder.iv_photo = convertView.findViewById(R.id.iv_photo);
                holder.iv_cancel = convertView.findViewById(R.id.iv_cancel);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is reset on every bind because convertView is recycled; it captures
            // this bind's position and removes that photo from the shared list.
            holder.iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listUrls.remove(position);
                    notifyDataSetChanged();
                }
            });
            // Each cell is either a photo with a visible cancel icon or the add icon with the
            // cancel icon hidden; once the list is full, every cell is a photo.
            if (listUrls.size() < max_select) {
                if (position <= listUrls.size() - 1) {
                    holder.iv_cancel.setVisibility(View.VISIBLE);
                    Glide.with(ChangeFailureActivity.this).load(listUrls.get(position)).placeholder(R.drawable.icon_default_error).error(R.drawable.icon_default_error).centerCrop().crossFade().into(holder.iv_photo);
                }else {
                    holder.iv_cancel.setVisibility(View.GONE);
                    Glide.with(ChangeFailureActivity.this).load(R.drawable.icon_add_photo).placeholder(R.drawable.icon_default_error).error(R.drawable.icon_default_error).centerCrop().crossFade().into(holder.iv_photo);
                }
            } else if (listUrls.size() == max_select) {
                holder.iv_cancel.setVisibility(View.VISIBLE);
                Glide.with(ChangeFailureActivity.this).load(listUrls.get(position)).placeholder(R.drawable.icon_default_error).error(R.drawable.icon_default_error).centerCrop().crossFade().into(holder.iv_photo);
            }
            return convertView;
        }

        /**
         * Keeps the two image views on the recycled row so getView skips findViewById after the
         * first inflate.
         */
        public class ViewHolder {
            ImageView iv_photo;
            ImageView iv_cancel;
        }

    }
}
