/*
 * Shows the income breakdown of an order. It reads the "OrderId" and optional "orderCarpoolId"
 * extras and posts them to CarAPI.QUERY_PRICE_DETAIL. From the reply it fills the total price, a
 * coloured description line, a flow of coloured score tags and a list of price detail rows. The
 * request is tagged with the inherited nnid so that onDestroy can cancel it.
 */
package com.peltemex.driver.huolicarpooling;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.IncomeDetailsAdapter;
import com.peltemex.driver.models.CarPoolOrdeIncomeDetailModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.views.widget.ListViewNoClick;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeltemexCarPoolOrdeIncomeDetail extends BaseFragmentActivity {

    /**
     * The tag adapter uses this inflater when it builds each tag view.
     */
    private LayoutInflater mInflater;
    private ListView lv;
    private TextView price, incomeOrderDtails;
    private TagFlowLayout tagFlowLayout;
    private String orderCarpoolId ;
    private String mOrderId ;


    private IncomeDetailsAdapter incomeDetailsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peltemex_carpool_order_income_detail);

        // The views must be looked up before the request is sent, because the callback writes into
        // them.
        initView();
        initData();
    }

    public void initView() {
        lv = (ListViewNoClick) findViewById(R.id.income_details_lv);
        price = (TextView) findViewById(R.id.price);
        incomeOrderDtails = (TextView) findViewById(R.id.income_order_details);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.income_order_awawd_flowlayout);
        mInflater = LayoutInflater.from(this);
    }

    public void initData() {
        // The two extra keys differ in case: "OrderId" and "orderCarpoolId".
        mOrderId = getIntent().getStringExtra("OrderId") ;
        orderCarpoolId = getIntent().getStringExtra("orderCarpoolId") ;
        incomeDetailsAdapter = new IncomeDetailsAdapter(this);
        initIncomerDetails(mOrderId,orderCarpoolId);
    }

    /**
     * orderId is always sent, even when null. orderCarpoolId is added only when it is non-empty.
     */
    public void initIncomerDetails(String orderId,String orderCarpoolId) {
        Map<String,String> mHashMap = new HashMap<String,String>();
        mHashMap.put("orderId", orderId) ;
        if (!TextUtils.isEmpty(orderCarpoolId))mHashMap.put("orderCarpoolId", orderCarpoolId);
        NetUtils.getInstance().post(CarAPI.QUERY_PRICE_DETAIL, mHashMap, nnid, new CommonCallback<CarPoolOrdeIncomeDetailModel>(true,this) {
            @Override
            public void onSuccess(final CarPoolOrdeIncomeDetailModel model) {
                // If the model or its data is missing, nothing is updated and the layout's
                // defaults stay on screen.
                if (model == null || model.getData()==null)return;

                // The description is shown only when it has a non-empty name. Its colour and text
                // are set together.
                if (model.getData().getPriceDetail() != null &&
                        model.getData().getPriceDetail().getOrderDesc() != null
                        && !TextUtils.isEmpty(model.getData().getPriceDetail().getOrderDesc().getParamName()))
                {
                    incomeOrderDtails.setTextColor(model.getData().getPriceDetail().getOrderDesc().getParamColor());
                    incomeOrderDtails.setText(model.getData().getPriceDetail().getOrderDesc().getParamName());
                }
                // The total price is shown exactly as the server string gives it.
                if (!TextUtils.isEmpty(model.getData().getTotalPrice())){
                    price.setText(model.getData().getTotalPrice());
                }
                if (model.getData().getScoreDetail() !=null && model.getData().getScoreDetail().size()>0){
                    List<String> datas = new ArrayList<String>();
                    for (CarPoolOrdeIncomeDetailModel.DataBean.ScoreDetailBean tag:
                    model.getData().getScoreDetail()) {
                        // Each tag becomes HTML with its name and value in the tag's colour,
                        // followed by the em-space entity &#8195 as padding.
                        datas.add("<font color='"+tag.getParamColor()+"'>"+tag.getParamName()+"</font> <font color='"+tag.getParamColor()+"'>"+tag.getParamValue()+"</font>&#8195");
                    }
                    // Each tag is inflated with attachToRoot false, so the FlowLayout adds it
                    // itself.
                    tagFlowLayout.setAdapter(new TagAdapter<String>(datas) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView flowView = (TextView) mInflater.inflate(R.layout.income_details,
                                    parent,false);
                            // Html.fromHtml applies the font colours. For example, a tag with
                            // colour #FF6600, name Bonus and value 5 shows "Bonus 5" in that
                            // colour.
                            flowView.setText(Html.fromHtml(s));
                            return flowView;
                        }
                    });
                }
                // The detail list gets its adapter only when there are rows; otherwise it stays
                // without an adapter.
                if (model.getData().getPriceDetail() != null &&
                        model.getData().getPriceDetail().getDetail() != null
                        && model.getData().getPriceDetail().getDetail().size()>0){
                    incomeDetailsAdapter.setDatas(model.getData().getPriceDetail().getDetail());
                    lv.setAdapter(incomeDetailsAdapter);
                }
            }

            @Override
            public void onError(int code, Exception e, String msg) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels the request still running under nnid as the activity is destroyed.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
