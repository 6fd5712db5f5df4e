/*
 * Shows the product categories offered for one order: findViews reads the order id from the
 * intent, binds a SellProductAdapter and posts the id to CarAPI.PRESENT, handing the returned
 * category list to the adapter.
 */
package com.peltemex.driver.acitivities;

import android.os.Bundle;
import android.widget.ListView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.SellProductAdapter;
import com.peltemex.driver.models.SellProductModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SellingProductsActivity extends BaseFragmentActivity {
    private ListView mListview;
    private SellProductAdapter mAdapter;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_products);
    }

    @Override
    protected void findViews() {
        if (getIntent() != null) {
            // The intent extra is named OrderId while the request field is orderId; without the
            // extra, orderId stays null and goes into the map as null.
            orderId = getIntent().getStringExtra("OrderId");
        }
        mListview = (ListView) findViewById(R.id.products_listview);
        mAdapter = new SellProductAdapter(this);
        mListview.setAdapter(mAdapter);
        Map<String, String> maps = new HashMap<>();
        maps.put("orderId", orderId);

        NetUtils.getInstance().post(CarAPI.PRESENT, maps, nnid, new CommonCallback<SellProductModel>(true, this) {
            @Override
            public void onSuccess(SellProductModel model) {
                // The category list replaces the adapter's data straight from model.getData().
                mAdapter.setDatas(model.getData().getCommodityCategorylist());
            }

            @Override
            public void onError(int error, Exception e, String message) {
                ToastUtil.showShort(message);
            }
        });




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's destoryDialog runs as the activity is destroyed.
        mAdapter.destoryDialog();
    }
}
