/*
 * Lists the driver's completed orders from CarAPI.QueryDriverCompletedOrders and opens
 * OrderDetailsActivity for a tapped order. The activity's list is handed to the adapter and
 * refilled in place on success, and an empty-state text shows when the response has no orders.
 * onDestroy cancels the request through its nnid tag.
 */
package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.DriverCompletedOrdersAdapter;
import com.peltemex.driver.models.FinishOrder;
import com.peltemex.driver.models.OrderListModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryDriverCompletedOrdersActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    private ListView listview;
    private DriverCompletedOrdersAdapter adapter;
    private List<OrderListModel> list =new ArrayList<>();
    private TextView emptyTxtView;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drivercompleted_orders);
        initView();
        DriverCompletedOrder();
    }
    public  void initView(){
        listview=(ListView) findViewById(R.id.compledlist);
        // The empty view uses an id from the com.kennyc.multistateview library's resources, not
        // the app's own R.
        emptyTxtView = (TextView) findViewById(com.kennyc.multistateview.R.id.empty);
        adapter=new DriverCompletedOrdersAdapter(this,list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
    }
    public void  DriverCompletedOrder(){
        // Posted with no parameters.
        NetUtils.getInstance().post(CarAPI.QueryDriverCompletedOrders, null, nnid, new CommonCallback<FinishOrder>(true,this) {
            @Override
            public void onSuccess(FinishOrder model) {
                if (model!=null){
                    // Orders are shown only when the response carries a non-empty order list; a
                    // null model, null data or an empty list shows the empty text and leaves any
                    // earlier rows in place.
                    if(model.getData()!=null&&model.getData().getOrders()!=null &&model.getData().getOrders().size()>0){
                        emptyTxtView.setVisibility(View.GONE);
                        list.clear();
                        list.addAll(model.getData().getOrders());
                        adapter.setDatas(list);

                    }else{
                        emptyTxtView.setVisibility(View.VISIBLE);
                    }

                }else{
                    emptyTxtView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(int error, Exception e, String message) {
                // An error only shows a toast; the empty text keeps its current visibility.
                ToastUtil.showShort(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item at the tapped position supplies the order id passed under
        // EXTRA_ORDER_ID.
        OrderListModel model=adapter.getItem(position);
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra(OrderDetailsActivity.EXTRA_ORDER_ID, model.getOrderId());
        startActivity(intent);
    }

}
