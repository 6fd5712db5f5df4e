/*
 * Lists fee-deduction entries that initData fetches once from CarAPI.Query_DeductionAppeal. Every
 * response path ends in updateList. A non-empty list makes the label visible and fills a reused
 * OrderFreDeductionAdapter, while an empty response or an error shows RecyclerViewUtil's empty
 * layout and hides the label. Tapping an entry opens OrderFreDeductionCommitActivity with that
 * entry, and the header row opens FeeDeductionHistoryActivity.
 */
package com.peltemex.driver.leftmenu.customerservicecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.OrderFreDeductionAdapter;
import com.peltemex.driver.adapter.common.RecyclerViewUtil;
import com.peltemex.driver.models.FreDeductionListModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class FeeDeductionActivity extends BaseFragmentActivity {

    private RelativeLayout feeDeductionRl;
    /**
     * Built in initView with the free_dedotion_empty_view layout; updateList asks it to show that
     * layout when there is nothing to list.
     */
    private RecyclerViewUtil recyclerViewUtil;
    /**
     * Created on the first non-empty list and reused after that, with setData replacing its rows.
     */
    private OrderFreDeductionAdapter feeDeductionAdapter;
    private RecyclerView recyclerView;
    private TextView feeDeductionTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_deduction);
        initView();
        initData();

    }

    public void initView() {
        // The view with this id is the header row that starts FeeDeductionHistoryActivity when
        // tapped.
        feeDeductionRl = findViewById(R.id.complaint_history_rl);
        feeDeductionTxt = findViewById(R.id.fee_deduction_txt);
        recyclerView = findViewById(R.id.fre_deduction_complaint_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        feeDeductionTxt = findViewById(R.id.fee_deduction_txt);
        recyclerViewUtil = new RecyclerViewUtil(FeeDeductionActivity.this, recyclerView, R.layout.free_dedotion_empty_view);
        feeDeductionRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeeDeductionActivity.this, FeeDeductionHistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Puts the whole selected entry into the "orderFreDeduction" extra. This compiles only because
     * DataBean can be put into an intent, as either a Serializable or a Parcelable.
     */
    private OrderFreDeductionAdapter.OnItemClickListener onItemClickListener = new OrderFreDeductionAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(FreDeductionListModel.DataBean data) {
            Intent intent = new Intent(FeeDeductionActivity.this, OrderFreDeductionCommitActivity.class);
            intent.putExtra("orderFreDeduction", data);
            startActivity(intent);
        }
    };

    private void updateList(List<FreDeductionListModel.DataBean> orders) {
        // A null list and an empty list are handled alike: the empty layout is shown and the label
        // is hidden.
        if (orders == null || orders.isEmpty()) {
            recyclerViewUtil.setRecyclerViewEmpty();
            feeDeductionTxt.setVisibility(View.GONE);
        } else {
            if (feeDeductionAdapter == null) {
                feeDeductionAdapter = new OrderFreDeductionAdapter(FeeDeductionActivity.this, R.layout.fre_deduction_complaint_recycler_view_item, orders);
            }
            // The adapter and the click listener are set again on every non-empty call, so a later
            // list reuses the same adapter object.
            recyclerView.setAdapter(feeDeductionAdapter);
            feeDeductionAdapter.setData(orders);
            feeDeductionAdapter.setOnItemClickListener(onItemClickListener);
        }
    }

    public void initData() {
        NetUtils.getInstance().post(CarAPI.Query_DeductionAppeal, null, nnid, new CommonCallback<FreDeductionListModel>(true, this
        ) {
            @Override
            public void onSuccess(FreDeductionListModel result) {
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    // The label is made visible before updateList runs, and only non-empty data
                    // reaches this branch.
                    feeDeductionTxt.setVisibility(View.VISIBLE);
                    updateList(result.getData());
                } else {
                    updateList(null);
                }
            }

            @Override
            public void onError(int code, Exception e, String errorMsg) {
                // An error shows no message on this screen; it only falls back to the empty layout
                // with the label hidden.
                updateList(null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running under the tag nnid that initData used.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
