/*
 * Shows the detail of one goods order. onCreate sets the layout, initView reads the prodOrderId
 * extra, and getData posts it to the order-detail endpoint, filling the header and text fields
 * when the response carries data. Requests are tagged with nnid so that onDestroy can cancel any
 * still pending.
 */
package com.peltemex.driver.leftmenu.bugwater

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.models.GoodsOrderDetailModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.zhy.http.okhttp.OkHttpUtils

/**
 * 兑换详情
 */
class ExchangeWaterActivity : BaseFragmentActivity() {
    lateinit var goodsOrderDetailModel:GoodsOrderDetailModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_water)
        initView()
    }
    private fun getData(orderId:String){
        val map = HashMap<String, String>()
        map["prodOrderId"] = orderId
        NetUtils.getInstance().post(CarAPI.QUERY_GOODS_OrderDetail, map, nnid, object : CommonCallback<GoodsOrderDetailModel>(){
            override fun onSuccess(response: GoodsOrderDetailModel?) {
                // A null response or null data leaves every view unchanged. prodType 0 and 1 each
                // pick a header title, and any other value keeps the current title while the
                // fields below are still filled.
                if (response != null && response.data!=null){
                    if (response.data.prodType==0){
                        setHeaderTitle("购买矿泉水")
                    }else if (response.data.prodType==1){
                        setHeaderTitle("购买GPS")
                    }
                    findViewById<TextView>(R.id.exchageWaterDetailsStatus).text  =  response.data.exchangeStatusDesc //状态
                    findViewById<TextView>(R.id.exchageWaterDetailsName).text = response.data.goodsName  //商品名称
                    findViewById<TextView>(R.id.exchageWaterDetailsPcs).text =  response.data.goodsNumDesc //兑换水量
                    findViewById<TextView>(R.id.exchageWaterDetailsPirce).text = response.data.price //金额
                    findViewById<TextView>(R.id.bugWaterPay).text  =  response.data.payType  //支付方式
                    findViewById<TextView>(R.id.exchageOrderWaterDetailsTime).text = response.data.payTime //支付时间
                    findViewById<TextView>(R.id.exchageWaterDetailsTime).text = response.data.exchangeTime  //兑换时间
                    findViewById<TextView>(R.id.exchageWaterDetailsAddress).text = response.data.exchangeStation  //兑换点
                }
            }

            // Falls back to a fixed failure message when the error carries no text.
            override fun onError(code: Int, e: Exception?, msg: String?) {
                Toast.makeText(this@ExchangeWaterActivity, msg ?: "加载失败", Toast.LENGTH_SHORT).show()
            }

        })
    }
    fun initView(){
        // A missing extra becomes an empty string, so the request is still sent rather than
        // skipped.
        getData(intent.getStringExtra("prodOrderId")?:"")
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels requests that were posted with this activity's nnid tag once the screen is
        // destroyed.
        OkHttpUtils.getInstance().cancelTag(nnid)
    }
}
