/*
 * Fetches the driver notice configuration from the server as soon as the screen is created, then
 * shows one of two views. If the response has code 1 and a non-null data list, that list goes into
 * a RecyclerView and the static ScrollView is hidden. On a network error, any other code or null
 * data, the ScrollView is shown instead, and its fixed rows open help web pages. The two views are
 * toggled so that only one of them is visible once the callback has run.
 */
package com.peltemex.driver.acitivities

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.adapter.DriverNoticeRecyclerViewAdapter
import com.peltemex.driver.models.DriverNoticeModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.utils.IntentUtil
import com.peltemex.driver.utils.LogUtil
import com.peltemex.driver.utils.ToastUtil

class ActivityDriverHelp : BaseFragmentActivity(){
    /**
     * Holds the fallback content; recyclerView below holds the server-driven list, and each
     * display method sets the visibility of both views.
     */
    private lateinit var scrollView: ScrollView
    private lateinit var recyclerView: RecyclerView
    companion object {
        internal const val TAG = "ActivityDriverHelp"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driverhelp)
        // initViews must run before getData, because both callback paths touch these lateinit
        // fields and would throw UninitializedPropertyAccessException if the fields were still
        // unassigned.
        initViews()
        getData()
    }
    private fun initViews() {
        scrollView = findViewById<View>(R.id.driverhelp_scrollview) as ScrollView
        recyclerView = findViewById<View>(R.id.recycler_view) as RecyclerView
    }

    private fun getData() {
        NetUtils.getInstance().post(CarAPI.DRIVER_NOTICE, null, nnid, object : CommonCallback<DriverNoticeModel>(true,this){
            override fun onError(code: Int, e: Exception, msg: String) {
                LogUtil.d(TAG,msg)
                showOriginData()
            }

            override fun onSuccess(response: DriverNoticeModel?) {
                // Only code 1 counts as success; a null data list on a code-1 response still falls
                // through to the fallback below.
                if (response != null && response.code == 1) {
                    val data = response.data
                    LogUtil.d(TAG,"司机须知配置：" + JSON.toJSONString(data))
                    if (data != null) {
                        showConfigData(data)
                        // Returning here skips the toast and fallback, so a usable config never
                        // shows the static page.
                        return
                    }
                }
                // A toast appears only when the response object exists and carries a non-empty
                // msg; a null response falls back silently.
                response?.let {
                    if (!TextUtils.isEmpty(response.msg)) {
                        ToastUtil.showShort(response.msg)
                    }
                }
                showOriginData()
            }
        })
    }

    /**
     * A non-null but empty list still takes this path, leaving an empty list visible and the
     * ScrollView hidden.
     */
    private fun showConfigData(list: List<DriverNoticeModel.Data>) {
        scrollView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = DriverNoticeRecyclerViewAdapter(this, R.layout.driver_notice_list_item, list)
    }
    private fun showOriginData() {
        scrollView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        showScrollViewData()
    }
    /**
     * Click listeners are attached only when the fallback is shown, so these rows do nothing if
     * the config list was displayed. Each row opens one fixed CarAPI web address through
     * IntentUtil.
     */
    fun showScrollViewData() {
        val driverHemlpReadLayout = findViewById<View>(R.id.driverhelpRead_rl) as RelativeLayout
        driverHemlpReadLayout.setOnClickListener {
            IntentUtil.startWebActivty(this,CarAPI.WeiXin_Help)
        }
        val answerLayout = findViewById<View>(R.id.driverhelp_Answer) as RelativeLayout
        answerLayout.setOnClickListener {
            IntentUtil.startWebActivty(this,CarAPI.WeiXin_Answer)

        }
        val serviceManualLayout = findViewById<View>(R.id.driverhelp_servicemanual) as RelativeLayout
        serviceManualLayout.setOnClickListener {
            IntentUtil.startWebActivty(this,CarAPI.WeiXin_ServiceManual)
        }
        val defaultMechanismLayout = findViewById<View>(R.id.driverhelp_defaultmechanism) as RelativeLayout
        defaultMechanismLayout.setOnClickListener {
            IntentUtil.startWebActivty(this,CarAPI.WeiXin_Default_Mechanism)
        }
        val transferProcessLayout = findViewById<View>(R.id.driverhelp_Transferprocess) as RelativeLayout
        transferProcessLayout.setOnClickListener {
            IntentUtil.startWebActivty(this,CarAPI.WeiXin_TransFerprocess)
        }
        val newPolicyLayout = findViewById<View>(R.id.driverhelp_newpolicy) as RelativeLayout
        newPolicyLayout.setOnClickListener {
            IntentUtil.startWebActivty(this,CarAPI.WeiXin_NewPolicy)
        }
    }
}
