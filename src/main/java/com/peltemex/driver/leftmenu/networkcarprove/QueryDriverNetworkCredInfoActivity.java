/*
 * Shows one of the driver's ride-service credentials, either the driver credential (type 0) or the
 * transport credential (type 1), as chosen by the "type" intent extra. onCreate sets the layout,
 * finds the views and sets the titles in initView, then posts the query. The success callback
 * fills every field from the returned data and keeps the model. That kept model is what the submit
 * button hands to NetWorkDriverCertificationActivity, so the button does nothing until a query has
 * succeeded. Requests tagged with nnid are cancelled in onDestroy.
 */
package com.peltemex.driver.leftmenu.networkcarprove;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.DriverNetworkCredQueryModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class QueryDriverNetworkCredInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Credential kind from the intent, defaulting to 0 when the extra is absent; only 0 and 1 get
     * a header title and button text.
     */
    private int type;
    private Button submitBtn;
    private ImageView image;
    private TextView status;
    private TextView auditDesc;
    private TextView credNo;
    private TextView issuedAuthority;
    private TextView issuedDate;
    private TextView dueDate;
    private TextView carOwner;
    private TextView NetWorkCarHintText;
    private TextView NetWrokCarFirstTitle;
    private ImageView NetWrokCarFirstImage;
    private ImageView NetWrorCarTwoImage;
    private TextView NetWrorCarTwoTitle;
    private LinearLayout carOwnerLl;
    /**
     * Last successful query result; it stays null after an error or an empty response, which keeps
     * onClick from opening the update screen.
     */
    private DriverNetworkCredQueryModel driverNetworkCredQueryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_drivernetwork_credinfo);
        type = getIntent().getIntExtra("type", 0);
        // initView must run before the query so that the callback has views to fill.
        initView();
        QueryDriverNetworkCredInfo(type);
    }

    public void initView() {
        status = findViewById(R.id.status);
        auditDesc = findViewById(R.id.auditDesc);
        credNo = findViewById(R.id.credNo);
        image = findViewById(R.id.image);
        issuedAuthority = findViewById(R.id.issuedAuthority);
        issuedDate = findViewById(R.id.issuedDate);
        dueDate = findViewById(R.id.dueDate);
        carOwner = findViewById(R.id.carOwner);
        NetWorkCarHintText = findViewById(R.id.NetWorkCarHintText);
        NetWrokCarFirstTitle = findViewById(R.id.NetWrokCarFirstTitle);
        NetWrokCarFirstImage = findViewById(R.id.NetWrokCarFirstImage);
        NetWrorCarTwoTitle = findViewById(R.id.NetWrorCarTwoTitle);
        NetWrorCarTwoImage = findViewById(R.id.NetWrorCarTwoImage);
        carOwnerLl = findViewById(R.id.carOwnerLl);
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);

        if (type == 0) {
            setHeaderTitle("网约车驾驶员认证");
        } else if (type == 1) {
            setHeaderTitle("网约车运输证认证");
        }
        if (type == 0) {
            submitBtn.setText("更新驾驶证信息");
        } else if (type == 1) {
            submitBtn.setText("更新运输证信息");
        }
    }

    public void QueryDriverNetworkCredInfo(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        NetUtils.getInstance().post(CarAPI.DriverNetworkCredQuery, map, nnid, new CommonCallback<DriverNetworkCredQueryModel>(true, this) {
            @Override
            public void onSuccess(DriverNetworkCredQueryModel driverNetworkCredQueryModel) {
                // A null body or null data leaves the screen with its layout defaults and keeps
                // any previously stored model.
                if (driverNetworkCredQueryModel != null && driverNetworkCredQueryModel.getData() != null) {
                    QueryDriverNetworkCredInfoActivity.this.driverNetworkCredQueryModel = driverNetworkCredQueryModel;
                    // Status picks the icon and label: 0 under review, 1 success, 2 failed, 3
                    // expired. Any other value leaves the image and label unchanged, and 0 keeps
                    // the label's default text colour.
                    switch (driverNetworkCredQueryModel.getData().getStatus()) {
                        case 0: {
                            image.setImageResource(R.drawable.icon_netcarworkauthentication_audit);
                            status.setText("认证审核中");
                            break;
                        }
                        case 1:
                            image.setImageResource(R.drawable.icon_netcarworkauthentication_successful);
                            status.setText("认证成功");
                            status.setTextColor(Color.parseColor("#F1AF3B"));
                            break;

                        case 2:
                            image.setImageResource(R.drawable.icon_netcarworkauthentication_fail);
                            status.setText("认证失败");
                            status.setTextColor(Color.parseColor("#FF2525"));
                            break;
                        case 3:
                            image.setImageResource(R.drawable.icon_netcarworkauthentication_fail);
                            status.setText("已过期");
                            status.setTextColor(Color.parseColor("#FF2525"));
                            break;
                    }

                    credNo.setText(driverNetworkCredQueryModel.getData().getCredNo());
                    auditDesc.setText(driverNetworkCredQueryModel.getData().getAuditDesc());
                    issuedAuthority.setText(driverNetworkCredQueryModel.getData().getIssuedAuthority());
                    // Dates arrive as yyyy-MM-dd and are shown with year, month and day unit
                    // characters. A value that fails to parse is only logged, and the field keeps
                    // its layout text.
                    if (!TextUtils.isEmpty(driverNetworkCredQueryModel.getData().getIssuedDate())) {
                        Date issuedDateValue= null;
                        try {
                            issuedDateValue = new SimpleDateFormat("yyyy-MM-dd").parse(driverNetworkCredQueryModel.getData().getIssuedDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (issuedDateValue != null) {
                            SimpleDateFormat displayFormat=new SimpleDateFormat("yyyy年MM月dd日");
                            issuedDate.setText(displayFormat.format(issuedDateValue));
                        }
                    }

                    // Same parse-and-reformat step for the expiry date, with the same fallback
                    // when parsing fails.
                    if (!TextUtils.isEmpty(driverNetworkCredQueryModel.getData().getDueDate())) {
                        Date dateDueDate = null;
                        try {
                            dateDueDate = new SimpleDateFormat("yyyy-MM-dd").parse(driverNetworkCredQueryModel.getData().getDueDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (dateDueDate != null) {
                            SimpleDateFormat newFormatDueDate=new SimpleDateFormat("yyyy年MM月dd日");
                            dueDate.setText(newFormatDueDate.format(dateDueDate));
                        }
                    }
                    carOwner.setText(driverNetworkCredQueryModel.getData().getCarOwner());
                    // credType decides what fills the first image slot. For 0 it shows the profile
                    // picture and hides the owner row; for 1 it shows the original picture and
                    // shows the owner row. Any other value changes neither.
                    if (driverNetworkCredQueryModel.getData().getCredType() == 0) {
                        NetWorkCarHintText.setText("网约车驾驶证照片");
                        NetWrokCarFirstTitle.setText("证件头像页");
                        NetWrorCarTwoTitle.setText("证件信息页");
                        carOwnerLl.setVisibility(View.GONE);
                        Glide.with(QueryDriverNetworkCredInfoActivity.this).load(driverNetworkCredQueryModel.getData().getProfilePicUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(NetWrokCarFirstImage);
                    } else if (driverNetworkCredQueryModel.getData().getCredType() == 1) {
                        NetWorkCarHintText.setText("网约车运输证照片");
                        NetWrokCarFirstTitle.setText("证件正本");
                        NetWrorCarTwoTitle.setText("证件信息页");
                        Glide.with(QueryDriverNetworkCredInfoActivity.this).load(driverNetworkCredQueryModel.getData().getOriginalPicUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(NetWrokCarFirstImage);
                        carOwnerLl.setVisibility(View.VISIBLE);
                    }
                    // The info-page picture loads whatever the credType, and DiskCacheStrategy.ALL
                    // has Glide keep it in its disk cache.
                    Glide.with(QueryDriverNetworkCredInfoActivity.this).load(driverNetworkCredQueryModel.getData().getInfoPicUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(NetWrorCarTwoImage);
                    // updateStatus 0 hides the update button and 1 shows it; any other value keeps
                    // its current visibility.
                    if (driverNetworkCredQueryModel.getData().getUpdateStatus() == 0) {
                        submitBtn.setVisibility(View.GONE);
                    } else if (driverNetworkCredQueryModel.getData().getUpdateStatus() == 1) {
                        submitBtn.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int errorCode, Exception e, String message) {
                ToastUtil.showShort(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with nnid, which is the tag passed to the query post, so a reply
        // arriving after destruction is dropped.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                // The update screen gets the same type and the full query result, and this screen
                // finishes so that going back skips it.
                if (driverNetworkCredQueryModel != null) {
                    Intent intent = new Intent(QueryDriverNetworkCredInfoActivity.this, NetWorkDriverCertificationActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("DriverNetworkCredQueryModel", driverNetworkCredQueryModel);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
