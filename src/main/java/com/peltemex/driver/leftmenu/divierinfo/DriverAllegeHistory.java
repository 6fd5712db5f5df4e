/*
 * Shows the driver's appeal records in a RecyclerView. findViews binds the adapter to the records
 * list, and onCreate then requests the records from the server. A success replaces the list's
 * contents in place, refreshes the adapter and shows the empty view only when there is nothing to
 * list. A failure shows the server's message and leaves earlier records on screen.
 */
package com.peltemex.driver.leftmenu.divierinfo;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.DriverAppealAdapter;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.DriverAppealModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's earlier appeals (appeal/queryRecords), newest as the server orders them, each with
 * its status and reply.
 */
public class DriverAllegeHistory extends BaseFragmentActivity {

    /**
     * The adapter holds this exact list, so it is only cleared and refilled, never reassigned.
     */
    private final List<DriverAppealModel.DataBean> records = new ArrayList<>();
    private DriverAppealAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_allege_history);
        setHeaderTitle("申诉记录");
        enableBack(true);
        loadRecords();
    }

    @Override
    protected void findViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_allege_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DriverAppealAdapter(this, records);
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.tv_allege_history_empty);
    }

    private void loadRecords() {
        // The request is posted with no parameters. Its reply is a list of appeal records.
        NetUtils.getInstance().post(CarAPI.appealQueryRecords, null, nnid,
                new BaseCallback<BaseDataModel<List<DriverAppealModel.DataBean>>>() {
                    @Override
                    public void onSuccess(BaseDataModel<List<DriverAppealModel.DataBean>> response) {
                        // Clearing first makes a repeat load replace the rows instead of appending
                        // to them. A null data field leaves the list empty, so the empty view
                        // shows.
                        records.clear();
                        if (response.getData() != null) {
                            records.addAll(response.getData());
                        }
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail(BaseDataModel<List<DriverAppealModel.DataBean>> response) {
                        ToastUtil.showShort(response.getMsg());
                        // After a failure the empty view shows only when no earlier load filled
                        // the list.
                        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
