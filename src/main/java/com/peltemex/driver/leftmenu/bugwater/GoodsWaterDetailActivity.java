/*
 * Shows the details of one product order, fetched from the server using the "prodOrderId" intent
 * extra. onCreate inflates the layout and calls initView, which binds the views and sends the
 * request. The success callback stores the response in goodsOrderDetailModel and only then calls
 * initData, which reads that field to fill the views. initData must therefore not run before a
 * successful response arrives. onDestroy cancels any request still pending under the activity's
 * tag.
 */
package com.peltemex.driver.leftmenu.bugwater;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.GoodsWaterDetailStationsAdapter;
import com.peltemex.driver.models.GoodsOrderDetailModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class GoodsWaterDetailActivity extends BaseFragmentActivity {
    private ScrollView scrollView;
    private ImageView goodsWaterDetailsImage;
    private TextView goodsWaterDetailsStatus;
    private TextView goodsWaterDetailsNumber;
    private TextView exchangeStatus;
    private TextView bugWaterName;
    private TextView bugWaterPcs;
    private TextView bugWaterPay;
    private LinearLayout sellWaterLl;
    private TextView getAddress;
    private TextView getInfo;
    private TextView bugWaterPirce;
    private TextView bugWaterTime;
    private ListView sellWaterLv;
    private TextView mattersNeedingAttentionInfo;
    /**
     * Set only in the success callback, and only when both the response and its data are non-null.
     */
    private GoodsOrderDetailModel goodsOrderDetailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_water_detail);
        initView();
    }

    /**
     * The view lookups must finish before the request is sent, because the callbacks touch
     * scrollView and initData writes to every bound view.
     */
    public void initView() {
        scrollView = findViewById(R.id.sell_water_scrollView);
        goodsWaterDetailsImage = findViewById(R.id.goods_water_details_image);
        goodsWaterDetailsStatus = findViewById(R.id.goods_water_details_status);
        goodsWaterDetailsNumber = findViewById(R.id.goods_water_details_number);
        exchangeStatus = findViewById(R.id.exchange_status);
        bugWaterName = findViewById(R.id.bug_water_name);
        bugWaterPcs = findViewById(R.id.bug_water_pcs);
        bugWaterPay = findViewById(R.id.bug_water_pay);
        sellWaterLl = findViewById(R.id.sell_water_ll);
        getAddress = findViewById(R.id.get_address);
        getInfo = findViewById(R.id.get_info_hiht);
        bugWaterPirce = findViewById(R.id.bug_water_pirce);
        bugWaterTime = findViewById(R.id.bug_water_time);
        sellWaterLv = findViewById(R.id.sell_water_lv);
        mattersNeedingAttentionInfo = findViewById(R.id.matters_needing_attention_info);
        // Scrolls the content to a vertical offset of 20 pixels before any data arrives.
        scrollView.smoothScrollTo(0, 20);
        // If the extra is missing, getStringExtra yields null, which goes into the parameter map
        // as is.
        QueryGoodsWaterDetail(getIntent().getStringExtra("prodOrderId"));
    }

    public void initData() {
        goodsWaterDetailsStatus.setText(goodsOrderDetailModel.getData().getExchangeStatusDesc());
        // The code line and the page title depend on prodType. A value of 0 labels the code as a
        // water pickup code and shows the pickup hint. A value of 1 labels it as a GPS code,
        // clears the address and hides the hint. Any other type leaves these views as the layout
        // set them. An empty code hides the line whatever the type.
        if (!TextUtils.isEmpty(goodsOrderDetailModel.getData().getExchangeCode())) {
            if (goodsOrderDetailModel.getData().getProdType() == 0) {
                goodsWaterDetailsNumber.setText("你的取水码:" + goodsOrderDetailModel.getData().getExchangeCode());
                setHeaderTitle("购买矿泉水");
                getInfo.setVisibility(View.VISIBLE);
            } else if (goodsOrderDetailModel.getData().getProdType() == 1) {
                setHeaderTitle("购买GPS");
                goodsWaterDetailsNumber.setText("你的取GPS码:" + goodsOrderDetailModel.getData().getExchangeCode());
                getAddress.setText("");
                getInfo.setVisibility(View.GONE);
            }
        } else {
            goodsWaterDetailsNumber.setVisibility(View.GONE);
        }
        // Empty name and quantity lines are hidden, while an empty price keeps its view and only
        // blanks the text.
        if (!TextUtils.isEmpty(goodsOrderDetailModel.getData().getGoodsName())) {
            bugWaterName.setText(goodsOrderDetailModel.getData().getGoodsName());
        } else {
            bugWaterName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(goodsOrderDetailModel.getData().getGoodsNumDesc())) {
            bugWaterPcs.setText(goodsOrderDetailModel.getData().getGoodsNumDesc());
        } else {
            bugWaterPcs.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(goodsOrderDetailModel.getData().getPrice())) {
            bugWaterPirce.setText(goodsOrderDetailModel.getData().getPrice());
        } else {
            bugWaterPirce.setText("");
        }
        bugWaterPay.setText(goodsOrderDetailModel.getData().getPayType());
        bugWaterTime.setText(goodsOrderDetailModel.getData().getPayTime());
        // The station section appears only for a non-null, non-empty list. With three stations,
        // for example, the list gets an adapter over those three and the attention text is filled.
        // A null or empty list hides the whole section.
        if (goodsOrderDetailModel != null && goodsOrderDetailModel.getData() != null) {
            if (goodsOrderDetailModel.getData().getStationList() != null && goodsOrderDetailModel.getData().getStationList().getStations() != null) {
                if (goodsOrderDetailModel.getData().getStationList().getStations().size() > 0) {
                    sellWaterLl.setVisibility(View.VISIBLE);
                    sellWaterLv.setAdapter(new GoodsWaterDetailStationsAdapter(this, goodsOrderDetailModel.getData().getStationList().getStations()));
                    mattersNeedingAttentionInfo.setText(goodsOrderDetailModel.getData().getAttention());
                } else {
                    sellWaterLl.setVisibility(View.GONE);
                }
            } else {
                sellWaterLl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the detail request, which was posted under the same nnid tag.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    /**
     * Posts the order id to the order-detail endpoint under the nnid tag. The callback then
     * decides whether the scroll view is shown.
     */
    public void QueryGoodsWaterDetail(String prodOrderId) {
        Map<String, String> params = new HashMap<>();
        params.put("prodOrderId", prodOrderId);
        NetUtils.getInstance().post(CarAPI.QUERY_GOODS_OrderDetail, params, nnid, new CommonCallback<GoodsOrderDetailModel>(true, this) {
            @Override
            public void onSuccess(GoodsOrderDetailModel goodsOrderDetailModel) {
                // A null response or null data leaves the model unset and the scroll view
                // untouched, so no details are shown.
                if (goodsOrderDetailModel != null && goodsOrderDetailModel.getData() != null) {
                    GoodsWaterDetailActivity.this.goodsOrderDetailModel = goodsOrderDetailModel;
                    scrollView.setVisibility(View.VISIBLE);
                    initData();
                }
            }

            @Override
            public void onError(int code, Exception ex, String msg) {
                ToastUtil.showShort(msg);
                // After showing the server message, a failure hides the whole detail area.
                scrollView.setVisibility(View.GONE);
            }
        });
    }


}
