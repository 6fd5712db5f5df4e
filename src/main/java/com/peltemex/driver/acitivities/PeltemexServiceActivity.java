/*
 * Shows the service entries of an order passed in the launching Intent. onCreate binds an adapter
 * to the list before any data exists, and initData then fills it from the serialized order under
 * the "queryPurchasedModel" extra.
 */
package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.PeltemexServiceAdapter;
import com.peltemex.driver.models.OrderDetailModel;

public class PeltemexServiceActivity extends BaseFragmentActivity {

    private OrderDetailModel queryPurchasedModel;
    private ListView mListview;
    private PeltemexServiceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peltemex_service);
        mListview = findViewById(R.id.peltemex_service_listview);
        mAdapter = new PeltemexServiceAdapter(this);
        // The adapter is attached before data arrives, so the list is bound even when no order
        // extra is present.
        mListview.setAdapter(mAdapter);

        initData(getIntent());
    }

    private void initData(Intent intent) {
        // Without this extra, setDatas is never called and the adapter keeps whatever it holds
        // after construction.
        if (intent.hasExtra("queryPurchasedModel")) {
            queryPurchasedModel = (OrderDetailModel) intent.getSerializableExtra("queryPurchasedModel");
            mAdapter.setDatas(queryPurchasedModel.getHlServiceList());
        }
    }
}
