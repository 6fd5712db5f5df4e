/*
 * Lists the SMS history for one order and phone number, and opens a screen for a new message with
 * the same context. init reads eight intent extras and builds the adapter over an empty list. It
 * then shows a loading dialog and queries the server only when both the phone number and the order
 * id are non-empty. The callbacks dismiss the dialog and switch between the list and the empty
 * view. onDestroy dismisses the dialog and cancels requests tagged with nnid.
 */
package com.peltemex.driver.acitivities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.adapter.SmsHistoryAdapter
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.models.SmsHistoryModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.utils.DividerGridItemDecoration
import com.peltemex.driver.views.dialog.ZLoadingDialog
import com.zhy.http.okhttp.OkHttpUtils
import kotlinx.android.synthetic.main.activity_send_sms_history.*

class SendSmSHistoryActivity : BaseFragmentActivity() {

    // These eight extras are read in init and passed unchanged to SmsNewTempActivity under the
    // same keys.
    private var cityId: String? = null
    private var proType: String? = null
    private var portCode: String? = null
    private var phoneNumber: String? = null
    private var userPlatform: String? = null
    private var addrTo: String? = null
    private var orderId: String? = null
    private var startPosition: String? = null
    internal lateinit var adapter: SmsHistoryAdapter
    // This list is given to the adapter in init; results are added through adapter.AddAllData, not
    // written here directly.
    private lateinit var mDatas: MutableList<SmsHistoryModel.DataBean>
    // Assigned in init. dismissLoading, including the call from onDestroy, depends on init having
    // run, which onCreate ensures.
    private lateinit var loadingDialog: ZLoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_sms_history)
        // init must come after setContentView, because it uses the synthetic view references from
        // this layout.
        init()
    }

    fun init() {
        cityId = intent.getStringExtra("cityId")
        proType = intent.getStringExtra("prodType")
        portCode = intent.getStringExtra("portCode")
        phoneNumber = intent.getStringExtra("phonenumber")
        userPlatform = intent.getStringExtra("userPlatform")
        addrTo = intent.getStringExtra("addrto")
        orderId = intent.getStringExtra("orderId")
        startPosition = intent.getStringExtra("startPosition")

        mDatas = ArrayList()
        adapter = SmsHistoryAdapter(this, mDatas)
        // Item taps and long presses only toast the position and do not navigate.
        adapter.SetOnItemClickLitener(object : SmsHistoryAdapter.OnItemClickLitener {
            override fun onItemClick(view: View, position: Int) {
                toast(this@SendSmSHistoryActivity, "$position click")
            }

            override fun onItemLongClick(view: View, position: Int) {
                toast(this@SendSmSHistoryActivity, "$position long click")

            }
        })
        // A staggered grid with one vertical span lays items out as a single column.
        mRecyclerView.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        mRecyclerView.adapter = adapter
        mRecyclerView.addItemDecoration(DividerGridItemDecoration(this))
        mRecyclerView.itemAnimator = DefaultItemAnimator()

        loadingDialog = ZLoadingDialog(this)
        loadingDialog.show()

        if (!phoneNumber.isNullOrEmpty() && !orderId.isNullOrEmpty()) {
            // The check above rules out null for both values before the !! operators.
            sendSmsHistoryInfo(phoneNumber!!, orderId!!)
        }

        // An extra that was missing here is forwarded as null under the same key.
        mBtn.setOnClickListener {
            val intent = Intent(this@SendSmSHistoryActivity, SmsNewTempActivity::class.java)
            intent.putExtra("cityId", cityId)
            intent.putExtra("prodType", proType)
            intent.putExtra("portCode", portCode)
            intent.putExtra("phonenumber", phoneNumber)
            intent.putExtra("userPlatform", userPlatform)
            intent.putExtra("addrto", addrTo)
            intent.putExtra("orderId", orderId)
            intent.putExtra("startPosition", startPosition)
            startActivity(intent)
        }
    }

    fun sendSmsHistoryInfo(phone: String, orderId: String) {
        val params = HashMap<String, String>()
        params["targetPhone"] = phone
        params["orderId"] = orderId
        NetUtils.getInstance().post(CarAPI.QuerySMSLIST, params, this.nnid, object : CommonCallback<SmsHistoryModel>(false, this) {
            override fun onSuccess(response: SmsHistoryModel?) {
                dismissLoading()
                // A response is treated as empty when it is null, its data is null, or the list
                // has no items; the empty view is shown in each of those cases.
                if (response != null && response.data != null && response.data.size > 0) {
                    adapter.AddAllData(response.data)
                    showEmptyView(false)
                } else {
                    showEmptyView(true)
                }
            }

            override fun onError(code: Int, e: Exception, msg: String) {
                // An empty error message skips the toast, but the empty view is still shown.
                if (msg.isNotEmpty())
                    toast(this@SendSmSHistoryActivity, msg)
                showEmptyView(true)
                dismissLoading()
            }
        })
    }


    fun dismissLoading() {
        // The isShowing guard lets this run from both a callback and onDestroy without dismissing
        // twice.
        if (loadingDialog.isShowing)
            loadingDialog.dismiss()
    }

    fun showEmptyView(show: Boolean) {
        if (show) {
            mEmptyView.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
        } else {
            mEmptyView.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissLoading()
        // nnid is the tag passed to NetUtils.post above, so this cancels that query if it is still
        // pending when the screen closes.
        OkHttpUtils.getInstance().cancelTag(nnid)
    }
}
