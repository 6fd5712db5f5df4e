/*
 * Shows the result of a fee-deduction appeal. onCreate reads the "beginDate" and "endDate" intent
 * extras and posts them as beginDateStr and endDateStr, and the response fills the status, the
 * status hint, the reply list, the appeal time, the detail text and a read-only grid of the appeal
 * photos. Views are bound once in initView before the request is sent, so the callback can write
 * to them directly; each section is filled only when its data is present. Requests are tagged with
 * nnid and cancelled in onDestroy.
 */
package com.peltemex.driver.leftmenu.customerservicecenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.ComplainRecyclerViewAdapter;
import com.peltemex.driver.adapter.DeductionAppealDetailAdapter;
import com.peltemex.driver.models.QueryDeductionAppealDetailModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询扣费申诉结果
 */
public class QueryDeductionAppealDetailActivity extends BaseFragmentActivity {

    // 申诉状态
    private TextView statusDetails;
    // 申诉信息
    private TextView status;
    // 申诉回复列表 
    private ListView replyLv;
    // 申诉时间
    private TextView detailTime;
    // 扣费详情
    private TextView AppealDetail;
    // 扣费照片
    private RecyclerView recyclerView;
    // 申诉照片 Adapter
    private ComplainRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qorder_appeal_detail_old);
        initView();
        // Runs after initView because the response callback writes to the views found there.
        QueryDeductionAppealDetail(getIntent().getStringExtra("beginDate"), getIntent().getStringExtra("endDate"));
    }

    /**
     * 初始化 View
     */
    public void initView() {
        statusDetails = findViewById(R.id.status_details);
        status = findViewById(R.id.status_details_info);
        replyLv = findViewById(R.id.reply_lv);
        detailTime = findViewById(R.id.fee_deduction_history_detail_time);
        AppealDetail = findViewById(R.id.fee_deduction_history_detail);
        recyclerView = findViewById(R.id.appeal_img_recycler_view);
        // Three photos per row, the same grid as the appeal form.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

    }

    /**
     * 查询申诉结果接口
     */
    public void QueryDeductionAppealDetail(String beginDate, String endDate) {
        Map<String, String> params = new HashMap<>();
        params.put("beginDateStr", beginDate);
        params.put("endDateStr", endDate);

        NetUtils.getInstance().post(CarAPI.QUERY_DEDUCTION_APPREAL_DETAILS, params, nnid,
            new CommonCallback<QueryDeductionAppealDetailModel>(true, this) {
                @Override
                public void onSuccess(QueryDeductionAppealDetailModel response) {
                    // With no data in the response, every view keeps its layout content.
                    if (response != null && response.getData() != null) {
                        statusDetails.setText(response.getData().getReplyStatus());
                        // The extra status info is shown only while the reply status is exactly
                        // "处理中"; any other value, including null, hides it.
                        if ("处理中".equals(response.getData().getReplyStatus())) {
                            status.setVisibility(View.VISIBLE);
                        } else {
                            status.setVisibility(View.GONE);
                        }

                        //申诉的回复
                        if (response.getData().getReplyList() != null && response.getData().getReplyList().size() > 0) {
                            List<QueryDeductionAppealDetailModel.DataBean.ReplyListBean> replyListBeans = response.getData().getReplyList();
                            DeductionAppealDetailAdapter adapter = new DeductionAppealDetailAdapter(QueryDeductionAppealDetailActivity.this, replyListBeans);
                            // The local adapter shadows the photo adapter field; only the reply
                            // list uses it.
                            replyLv.setAdapter(adapter);
                        }
                        //申诉时间
                        detailTime.setText(response.getData().getAppealTime());
                        //申诉详情
                        AppealDetail.setText(response.getData().getDetail());
                        //申诉照片     
                        QueryDeductionAppealDetailModel.DataBean dataBean = response.getData();
                        if (dataBean != null) {
                            List<String> imgs = dataBean.getAppealDeductionImageList();
                            // With no photos the grid is given no adapter and shows nothing.
                            if (imgs != null && !imgs.isEmpty()) {
                                // The server's URL list is handed straight to the same adapter the
                                // appeal form uses for picking photos.
                                QueryDeductionAppealDetailActivity.this.adapter = new ComplainRecyclerViewAdapter(QueryDeductionAppealDetailActivity.this, R.layout.complain_img_list_item, imgs);
                                // 设置不显示删除按钮
                                QueryDeductionAppealDetailActivity.this.adapter.setShowDeleteBtn(false);
                                recyclerView.setAdapter(QueryDeductionAppealDetailActivity.this.adapter);
                            }
                        }
                    }
                }

                @Override
                public void onError(int errCode, Exception e, String msg) {
                    ToastUtil.showShort(msg);
                }
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消当前类型为 nnid 的网络请求
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

}
