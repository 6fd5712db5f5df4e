/*
 * Lists goods purchase records. onCreate prepares the RecyclerView and its empty-view helper, then
 * loadNetData requests the orders and hands the list to updateList. updateList creates the adapter
 * once and reuses it, or shows an empty-state message when the list is null or empty. Tapping a
 * record opens a screen chosen by its exchange status, passing along prodOrderId.
 */
package com.peltemex.driver.leftmenu.bugwater

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.adapter.QueryGoodsOrderAdapter
import com.peltemex.driver.adapter.common.RecyclerViewUtil
import com.peltemex.driver.models.QueryGoodsOrderModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.peltemex.driver.utils.ToastUtil

/**
 * 购水记录
 */
class PurchaseWaterRecordActivity : BaseFragmentActivity() {
    private var queryGoodsOrderAdapter: QueryGoodsOrderAdapter? = null
    private var recyclerViewUtil: RecyclerViewUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_water_record)
        intView()
        loadNetData(true)
    }

    fun intView(){
        val recyclerView: RecyclerView? = findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        // This must run before any updateList call, because updateList dereferences
        // recyclerViewUtil with !! when the list is empty.
        recyclerViewUtil = RecyclerViewUtil(this, findViewById(R.id.recyclerView), R.layout.simple_empty_view)

    }

    private val onItemClickListener = object : QueryGoodsOrderAdapter.OnItemClickListener{
        override fun onItemClick(bean: QueryGoodsOrderModel.DataBean) {
            // Status 0 opens GoodsWaterDetailActivity and status 1 opens ExchangeWaterActivity,
            // and both receive prodOrderId. Any other status does nothing on tap.
            if (bean.exchangeStatus==0){
                //跳转到商品详情页面
                val intent = Intent(this@PurchaseWaterRecordActivity, GoodsWaterDetailActivity::class.java)
                intent.putExtra("prodOrderId", bean.prodOrderId)
                startActivity(intent)
            }else if (bean.exchangeStatus==1){
                //跳转到兑换页面
                val intent = Intent(this@PurchaseWaterRecordActivity, ExchangeWaterActivity::class.java)
                intent.putExtra("prodOrderId", bean.prodOrderId)
                startActivity(intent)
            }

        }

    }
    fun updateList(dataBeans: List<QueryGoodsOrderModel.DataBean>?) {

        if (dataBeans != null && dataBeans.isNotEmpty()) {
            // The adapter is built once from the first non-empty list. Later loads reuse it and
            // replace its items through setData.
            if (queryGoodsOrderAdapter == null) {
                queryGoodsOrderAdapter =
                    QueryGoodsOrderAdapter(this, R.layout.purchase_water_record_item, dataBeans)
            }
            // On every non-empty load the adapter is attached again and the click listener is set
            // again.
            findViewById<RecyclerView>(R.id.recyclerView)?.adapter = queryGoodsOrderAdapter
            queryGoodsOrderAdapter?.setData(dataBeans)
            queryGoodsOrderAdapter?.setOnItemClickListener(onItemClickListener)
        } else {
            recyclerViewUtil!!.setSimpleEmptyView("没有购买记录")
        }
    }

    //请求数据
    private fun loadNetData(isShow: Boolean) {
        // No parameters are sent. isShow and this go to CommonCallback, and the request is tagged
        // with nnid so that onDestroy can cancel it.
        NetUtils.getInstance().post(CarAPI.QUERY_GOODS_ORDER,
            null, nnid,
            object : CommonCallback<QueryGoodsOrderModel>(isShow,this) {
                override fun onSuccess(response: QueryGoodsOrderModel?) {
                    updateList(response?.data)
                }

                // On failure the message is toasted, and updateList(null) falls through to the
                // empty-state view.
                override fun onError(code: Int, e: Exception, msg: String) {
                    ToastUtil.showShort(msg)
                    updateList(null)
                }
            })
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancels any request still tagged with nnid when the activity is destroyed.
        OkHttpUtils.getInstance().cancelTag(nnid)
    }
    
}
