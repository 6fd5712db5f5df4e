/*
 * Lets a driver appeal a fee deduction. The deduction passed in the "orderFreDeduction" intent
 * extra is shown, the driver types a reason and may add photos in a three-column grid, then
 * confirms in a dialog. With photos, each file is uploaded first and the returned URLs are
 * gathered into imgUrlList. Once every upload has succeeded, the appeal is posted with the reason,
 * the deduction's date strings and the comma-joined URLs; without photos it is posted at once. A
 * successful post opens ComPlaintResultActivity and closes this screen, and every request carries
 * the nnid tag so onDestroy can cancel it.
 */
package com.peltemex.driver.leftmenu.customerservicecenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.ComplainRecyclerViewAdapter;
import com.peltemex.driver.models.FileUploadModel;
import com.peltemex.driver.models.FreDeductionListModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扣费申诉
 */
public class OrderFreDeductionCommitActivity extends BaseFragmentActivity
    implements View.OnClickListener {
    private int maxlenth = 500;
    private TextView etNum, freDeductionDate, deduction, reason;
    private EditText et;
    // 弹框
    private ZAlertDialog conSaveDialog;
    // loading
    private ZLoadingDialog loadingDialog;

    /**
     * Only opens the confirmation dialog; the appeal itself is sent from the dialog's confirm
     * button.
     */
    private Button orderComplaintCommit;

    // 扣费对象
    private FreDeductionListModel.DataBean dataBean;

    // 图片 RecyclerView
    private RecyclerView imgRecyclerView;
    private ComplainRecyclerViewAdapter imgRecyclerViewAdapter;
    /**
     * Server URLs returned by the current upload batch. submitImages replaces it with a new list
     * on each run, which lets callbacks from an older batch tell that they are stale.
     */
    private List<String> imgUrlList;

    /**
     * Starts with just the add-image tile, so hasImages sees no photos until the adapter adds
     * paths; submitImages later swaps it for the adapter's own list.
     */
    private List<String> selectedImgList = new ArrayList<>(); // 已选图片
    /**
     * Counts successful uploads in the current batch and is reset to 0 before each batch starts.
     */
    private volatile int uploadedImgCount = 0;              // 已上传的图片数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_fre_deduction_commit);
        // initView also calls initData, so the deduction details are filled in as soon as the
        // views exist.
        initView();
    }

    /**
     * 初始化 View
     */
    public void initView() {
        freDeductionDate = findViewById(R.id.fre_deduction_commit_date);
        deduction = findViewById(R.id.order_fre_deduction_commit_deduction);
        orderComplaintCommit = findViewById(R.id.order_complaint_commit);
        orderComplaintCommit.setOnClickListener(this);
        reason = findViewById(R.id.order_fre_deduction_commit_reason);

        et = findViewById(R.id.sfeedback);
        etNum = findViewById(R.id.num);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current character count of the reason after every edit.
                etNum.setText(et.getText().toString().length() + "");
            }
        });

        conSaveDialog = new ZAlertDialog(this);
        conSaveDialog.setMsg("确定申诉的信息");
        // The activity listens to both dialog buttons; onClick tells them apart from the submit
        // button by view id.
        conSaveDialog.setConfirmMsg("确认", this);
        conSaveDialog.setCancelMsg("取消", this);
        // 点击外部区域以及按返回键点不掉 Dialog，只能点 取消、确认
        conSaveDialog.setCancelable(false);
        conSaveDialog.setCanceledOnTouchOutside(false);

        imgRecyclerView = findViewById(R.id.img_recycler_view);
        // Three photo tiles per row.
        imgRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // 默认加一个添加图片的 Item
        selectedImgList.add(ComplainRecyclerViewAdapter.TAG_ADD_IMG);
        // The adapter shares selectedImgList, so tiles added or removed through it show up in
        // hasImages.
        imgRecyclerViewAdapter = new ComplainRecyclerViewAdapter(this, R.layout.complain_img_list_item, selectedImgList);
        imgRecyclerView.setAdapter(imgRecyclerViewAdapter);
        initData();
    }

    /**
     * 初始化 Data
     */
    public void initData() {
        if (getIntent().hasExtra("orderFreDeduction")) {
            // When the extra is missing, or holds null, dataBean stays null and the labels keep
            // their layout text.
            dataBean = (FreDeductionListModel.DataBean) getIntent().getSerializableExtra("orderFreDeduction");
            //填充扣费信息和扣费原因
            if (dataBean != null) {
                // The period is shown as the begin and end dates joined by a hyphen.
                freDeductionDate.setText(dataBean.getBeginDate() + "-" + dataBean.getEndDate());
                deduction.setText("¥" + dataBean.getDeduction());
                reason.setText(dataBean.getReason());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 点击确认申请按钮弹出确认框
        if (v.getId() == R.id.order_complaint_commit) {
            conSaveDialog.show();
        } else if (v.getId() == R.id.tv_alert_cancel) {
            // 取消申请
            if (conSaveDialog != null && conSaveDialog.isShowing()) {
                conSaveDialog.dismiss();
            }
        } else if (v.getId() == R.id.tv_alert_confirm) {
            // 确定申请
            if (conSaveDialog != null && conSaveDialog.isShowing()) {
                // The dialog is closed before the reason is checked, so an empty reason leaves
                // only the toast on screen.
                conSaveDialog.dismiss();
            }

            // 没有申诉理由，不允许提交
            if (TextUtils.isEmpty(et.getText().toString().trim())) {
                ToastUtil.showShort("请填写申诉信息");
                return;
            }
            // 如果有申诉图片则先上传申诉图片
            if (!hasImages()) {
                // 申诉理由
                DeductionAppealSubmit(et.getText().toString().trim());
            } else {
                // 上传申诉图片
                submitImages();
            }
        }
    }

    /**
     * 是否含有截图
     *
     * @return hasImages
     */
    private boolean hasImages() {
        if (selectedImgList == null || selectedImgList.isEmpty()) {
            return false;
        }
        // True unless the list is exactly the single add-image tile; for example, [add tile] gives
        // false, while [add tile, photo path] gives true.
        return selectedImgList.size() != 1 || !ComplainRecyclerViewAdapter.TAG_ADD_IMG.equals(selectedImgList.get(0));
    }

    /**
     * 上传截图
     */
    private void submitImages() {
        // Built once and then reused for later batches.
        if (loadingDialog == null) {
            loadingDialog = new ZLoadingDialog(this);
            loadingDialog.setMsg("上传图片中...");
        }
        loadingDialog.show();
        // The new list gives this batch its identity; batchUrls keeps a reference so each callback
        // can compare it with the field.
        imgUrlList = new ArrayList<>();
        final List<String> batchUrls = imgUrlList;
        uploadedImgCount = 0;
        // Reads the adapter's current list so that photos added or deleted since initView are
        // included.
        selectedImgList = imgRecyclerViewAdapter.getData();
        if (selectedImgList != null && !selectedImgList.isEmpty()) {

            for (final String path : selectedImgList) {
                // The add-image tile is a placeholder, not a file, so it is never uploaded.
                if (ComplainRecyclerViewAdapter.TAG_ADD_IMG.equals(path)) {
                    continue;
                }
                File file = new File(path);
                NetUtils.getInstance()
                    .postFile(CarAPI.FILE_UPLOAD
                        , null
                        , file.getName()
                        , file
                        , nnid,
                        new CommonCallback<FileUploadModel>() {
                            @Override
                            public void onSuccess(FileUploadModel response) {
                                // A later submitImages call has replaced imgUrlList, so this
                                // result belongs to an older batch and is dropped.
                                if (batchUrls != imgUrlList) {
                                    return;
                                }
                                if (response != null && response.getCode() == 1) {
                                    FileUploadModel.DataBean dataBean = response.getData();
                                    if (dataBean != null) {
                                        String url = dataBean.getFileUrl();
                                        if (!TextUtils.isEmpty(url)) {
                                            // An empty URL is not stored, but the upload still
                                            // counts toward completion below.
                                            imgUrlList.add(url);
                                        }
                                    }
                                    uploadedImgCount++;
                                    // 除添加图片的 Item 外全部上传完成后提交申诉
                                    if (uploadedImgCount == selectedImgList.size() - 1) {
                                        loadingDialog.dismiss();
                                        // 申诉理由
                                        DeductionAppealSubmit(et.getText().toString().trim());
                                    }
                                } else {
                                    // Only the loading dialog is closed; the driver can confirm
                                    // again to start a fresh batch.
                                    ToastUtil.showShort("图片上传失败");
                                    loadingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(int errCode, Exception e, String msg) {
                                if (batchUrls != imgUrlList) {
                                    return;
                                }
                                ToastUtil.showShort("图片上传失败");
                                loadingDialog.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * 申诉理由
     */
    public void DeductionAppealSubmit(final String deductionDetails) {
        // Both date strings come from dataBean, so this relies on initData having found the intent
        // extra.
        Map<String, String> params = new HashMap<>();
        params.put("beginDateStr", dataBean.getBeginDateStr());
        params.put("endDateStr", dataBean.getEndDateStr());
        params.put("detail", deductionDetails);
        final String imagesUrl = getDeductionImagesUrl();
        // The images parameter is left out entirely when there are no uploaded URLs.
        if (!TextUtils.isEmpty(imagesUrl)) {
            params.put("appealDeductionImages", imagesUrl);
        }
        NetUtils.getInstance()
            .post(CarAPI.Deduction_Appeal_Submit, params, nnid, new CommonCallback<CommonBean>(true, this) {
                @Override public void onSuccess(CommonBean response) {
                    // 成功后跳转到提交成功页面
                    Intent intent2 = new Intent(OrderFreDeductionCommitActivity.this, ComPlaintResultActivity.class);
                    // 申诉信息
                    intent2.putExtra("details", deductionDetails);
                    // 申诉图片地址
                    intent2.putExtra("appealOrderImages", imagesUrl);
                    startActivity(intent2);
                    // Finishing removes the form from the back stack, so Back from the result
                    // screen does not reopen it.
                    finish();
                }

                @Override public void onError(int errCode, Exception e, String msg) {
                    ToastUtil.showShort(msg);
                }
            });
    }

    /**
     * 获取申诉的照片地址列表(英文逗号隔开)
     *
     * @return 申诉的照片地址列表
     */
    private String getDeductionImagesUrl() {
        // Null rather than an empty string, so callers can use TextUtils.isEmpty to skip the
        // parameter.
        if (imgUrlList == null || imgUrlList.isEmpty()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (String url : imgUrlList) {
            builder.append(url).append(",");
        }

        String urls = builder.toString();
        if (!TextUtils.isEmpty(urls)) {
            // Drops the trailing comma; for example, [a, b] builds "a,b," and returns "a,b".
            urls = urls.substring(0, urls.length() - 1);
        }

        return urls;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (conSaveDialog != null && conSaveDialog.isShowing()) {
            conSaveDialog.dismiss();
        }
        if (loadingDialog != null) {
            // Dismissed without an isShowing check because it exists only after an upload has
            // started.
            loadingDialog.dismiss();
        }

        // 取消当前类型为 nnid 的网络请求
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)   //result is not correct
        {
            return;
        }
        // Stays empty when the result supplies no usable file, and that empty value is still
        // handed to addData.
        String pickImageFilePath = "";
        switch (requestCode) {
            // REQUEST_CAPTURE_CODE reads the photo file held by the adapter, used only if that
            // file exists on disk.
            case ComplainRecyclerViewAdapter.REQUEST_CAPTURE_CODE:
                File imageFile = imgRecyclerViewAdapter.getTakePicImageFile();
                if (imageFile != null && imageFile.exists()) {
                    pickImageFilePath = imageFile.getAbsolutePath();
                }
                break;

            case 36865:     // 多选图
                if (data != null) {
                    List<String> images =
                        data.getStringArrayListExtra("picker_result");
                    if (images != null && !images.isEmpty()) {
                        // Only the first returned path is added, even if several were picked.
                        pickImageFilePath = images.get(0);
                    }
                }
                break;

            default:
                break;
        }
        // The path is added to the adapter's list, which submitImages later reads.
        imgRecyclerViewAdapter.addData(pickImageFilePath);
        imgRecyclerViewAdapter.notifyDataSetChanged();

    }
}
