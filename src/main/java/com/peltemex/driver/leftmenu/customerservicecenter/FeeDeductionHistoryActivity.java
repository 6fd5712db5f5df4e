/*
 * Lists fee-deduction appeal history entries from CarAPI.DeductionAppealHistory. The request is
 * sent once, at the end of initView, after the list and its empty layout are set up. Every
 * response goes through updateList, which shows RecyclerViewUtil's empty layout for a null or
 * empty list and otherwise fills a reused FeeDeductionHistoryAdapter. Tapping an entry opens
 * QueryDeductionAppealDetailActivity with that entry's begin and end date strings.
 */
package com.peltemex.driver.leftmenu.customerservicecenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.FeeDeductionHistoryAdapter;
import com.peltemex.driver.adapter.common.RecyclerViewUtil;
import com.peltemex.driver.models.QueryDeductionAppealHistorymModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class FeeDeductionHistoryActivity extends BaseFragmentActivity {

    private RecyclerViewUtil recyclerViewUtil;
    private FeeDeductionHistoryAdapter feeDeductionHistoryAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fre_deduction_history);
        // initData is called from inside initView, so onCreate needs only this call, and the
        // request goes out after the list is ready.
        initView();

    }

    public void initView() {
        recyclerView = findViewById(R.id.fre_deduction_history_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewUtil = new RecyclerViewUtil(FeeDeductionHistoryActivity.this, recyclerView, R.layout.free_dedotion_empty_view);
        initData();

    }

    /**
     * Passes only the entry's date range, under the "beginDate" and "endDate" extras, and not the
     * entry itself.
     */
    private FeeDeductionHistoryAdapter.OnItemClickListener onItemClickListener = new FeeDeductionHistoryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(QueryDeductionAppealHistorymModel.DataBean data) {
            Intent intent = new Intent(FeeDeductionHistoryActivity.this, QueryDeductionAppealDetailActivity.class);
            intent.putExtra("endDate", data.getEndDateStr());
            intent.putExtra("beginDate", data.getBeginDateStr());
            startActivity(intent);
        }
    };

    public void updateList(List<QueryDeductionAppealHistorymModel.DataBean> orders) {
        // A null list and an empty list are handled alike, by showing the empty layout.
        if (orders == null || orders.isEmpty()) {
            recyclerViewUtil.setRecyclerViewEmpty();
        } else {
            // The adapter is built on the first non-empty list and reused after that, with setData
            // replacing its rows.
            if (feeDeductionHistoryAdapter == null) {
                feeDeductionHistoryAdapter = new FeeDeductionHistoryAdapter(FeeDeductionHistoryActivity.this, R.layout.fee_deduction_list_item, orders);
            }
            recyclerView.setAdapter(feeDeductionHistoryAdapter);
            feeDeductionHistoryAdapter.setData(orders);
            feeDeductionHistoryAdapter.setOnItemClickListener(onItemClickListener);
        }
    }

    public void initData() {
        NetUtils.getInstance().post(CarAPI.DeductionAppealHistory, null, nnid, new CommonCallback<QueryDeductionAppealHistorymModel>(true, this
        ) {
            @Override
            public void onSuccess(QueryDeductionAppealHistorymModel result) {
                // A null result, missing data or an empty list is turned into null, so that
                // updateList shows the empty layout.
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    updateList(result.getData());
                } else {
                    updateList(null);

                }
            }

            @Override
            public void onError(int code, Exception e, String errorMsg) {
                // Unlike an empty response, an error also shows its message as a toast before the
                // empty layout appears.
                ToastUtil.showShort(errorMsg);
                updateList(null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any history request still pending under the tag nnid.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
