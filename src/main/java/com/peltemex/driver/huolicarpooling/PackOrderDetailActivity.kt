/*
 * Shows one carpool order, loaded by the "orderId" intent extra, and lets the driver move it
 * through its statuses with the swipe button. Loading is a chain: getOrderDetail stores the order
 * and the button text, then getCarpoolOrderDetail builds one tab and fragment per carpool
 * passenger plus a trailing share-list fragment, then a recommendation request may append one more
 * tab. Tabs, indicators and fragments are kept in parallel lists by position. A status update
 * writes the new status locally and to mResponse, prunes ended passengers and starts or stops
 * CoreService reporting. A ShareChildRefreshModel event reruns the whole load chain.
 */
package com.peltemex.driver.huolicarpooling

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peltemex.driver.HLApplication
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.db.WillServiceOrderDao
import com.peltemex.driver.huolicarpooling.Frament.PackOrderDetailFragment
import com.peltemex.driver.huolicarpooling.Frament.SShareListFragment
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.manager.NewTTSContentMannager
import com.peltemex.driver.models.SChildOrderDetail
import com.peltemex.driver.models.SOrderDetailDetail
import com.peltemex.driver.models.SOrderStatusModel
import com.peltemex.driver.models.SRecommendHintModel
import com.peltemex.driver.models.ShareChildRefreshModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.service.CoreService
import com.peltemex.driver.utils.DisplayUtil
import com.peltemex.driver.utils.IntentUtil
import com.peltemex.driver.utils.Util
import com.peltemex.driver.views.dialog.ActiveDialog
import com.peltemex.driver.views.dialog.SelectUserDialog
import com.peltemex.driver.views.widget.SwipeButton
import de.greenrobot.event.EventBus

class PackOrderDetailActivity : BaseFragmentActivity(), View.OnClickListener {

    /**
     * Position of the tab whose indicator starts visible when showUserTab rebuilds the row; reset
     * to 0 on each successful child-detail load.
     */
    private var mIndex: Int = 0
    /**
     * Holds the same object as mResponse; it is handed to every passenger fragment as
     * "orderDetail".
     */
    private var mOrderDetail: SOrderDetailDetail? = null
    private var mChildOrderDetail: SChildOrderDetail? = null
    /**
     * The fragment hidden on the next switch; showFragmentByIndex dereferences it with !!, so
     * initFragments must have run before any switch.
     */
    private var mCurrentFragment: Fragment? = null
    /**
     * One PackOrderDetailFragment per carpool entry in list order, then an SShareListFragment, so
     * the last index always means the share list.
     */
    private val mFragmentList = ArrayList<Fragment>()
    /**
     * Indicator views in tab order; the recommendation tab's indicator, when present, is appended
     * after the passenger ones.
     */
    private var mViewList: MutableList<View> = ArrayList()
    private var mCarpoolList: List<SChildOrderDetail.CarPool>? = null

    private var mOrderId: String? = null
    private var mResponse: SOrderDetailDetail? = null
    /**
     * Passengers picked in the end-service dialog; after a successful update they are removed from
     * the users list and this list is cleared.
     */
    private var mCheckList: MutableList<SOrderDetailDetail.DataBean.User>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_carpool_order_detail)
        // Registration comes before the id check, so onDestroy's unregister has a matching
        // register even when the activity finishes at once.
        EventBus.getDefault().register(this)
        mOrderId = intent.getStringExtra("orderId")
        // getParamsMap reads mOrderId with !!, so no request may start without passing this check.
        if (TextUtils.isEmpty(mOrderId)) {
            toast(this,"无法获取订单信息")
            finish()
            return
        }
        findViewById<SwipeButton>(R.id.mConfirmBtn).setOnClickListener(this)
        setRightImageResource(R.drawable.message_icon_xh)
        getOrderDetail()
    }

    /**
     * Shared by all three load requests; the map holds only the order id.
     */
    private fun getParamsMap(): Map<String, String> {
        val params = HashMap<String, String>()
        params["orderId"] = mOrderId!!
        return params
    }

    private fun getOrderDetail() {
        // On error only a toast is shown and the child detail is never requested, so no tabs or
        // fragments are built.
        NetUtils.getInstance().post(CarAPI.SSERVICE_ORDER_DETAIL, getParamsMap(), nnid, object : CommonCallback<SOrderDetailDetail>() {
            override fun onSuccess(response: SOrderDetailDetail) {
                mResponse = response
                mOrderDetail = response
                val data = response.data
                if (data != null) {
                    val button = findViewById<SwipeButton>(R.id.mConfirmBtn)
                    button.text = data.statusBtnTxt
                }
                getCarpoolOrderDetail()
            }

            override fun onError(code: Int, e: Exception, msg: String) {
                toast(this@PackOrderDetailActivity,msg)
            }
        })
    }

    /**
     * Second step of the load chain, so it runs only after getOrderDetail has succeeded.
     */
    private fun getCarpoolOrderDetail() {
        NetUtils.getInstance().post(CarAPI.SSERVICE_CHILD_ORDER_DETAIL, getParamsMap(), nnid, object : CommonCallback<SChildOrderDetail>() {
            override fun onSuccess(response: SChildOrderDetail) {
                mChildOrderDetail = response
                mCarpoolList = response.data?.carPoolList
                // An empty or missing carpool list stops here, and any tabs and fragments from an
                // earlier load stay as they were.
                if (mCarpoolList == null || mCarpoolList!!.isEmpty()) {
                    toast(this@PackOrderDetailActivity,response.msg)
                    return
                }
                // The order matters: showUserTab reads mIndex, and showFragmentByIndex indexes
                // mFragmentList and hides mCurrentFragment, so the index and fragments must be set
                // first.
                setCurrentIndex(0)
                showUserTab(mCarpoolList!!)
                initFragments(mCarpoolList!!)
                showFragmentByIndex(0)
                // Requested only after the tabs exist, because showRecommendTab appends to the
                // same tab row and its click opens the last fragment.
                NetUtils.getInstance().post(CarAPI.SRECOMMEND_ORDER, getParamsMap(), nnid, object : CommonCallback<SRecommendHintModel>() {
                    override fun onSuccess(response: SRecommendHintModel?) {
                        if (response == null) return
                        if (response.data == null) {
                            toast(this@PackOrderDetailActivity, response.msg)
                            return
                        }

                        // Only a nextShareOrder value of 1 adds the tab; any other value leaves
                        // the passenger tabs alone.
                        if (response.data?.nextShareOrder == 1) {
                            showRecommendTab(response.data?.nextShareDetail)
                        }
                    }

                    override fun onError(code: Int, e: Exception, msg: String) {
                        toast(this@PackOrderDetailActivity,msg)
                    }
                })
            }

            override fun onError(code: Int, e: Exception, msg: String) {
                toast(this@PackOrderDetailActivity,msg)
            }
        })
    }

    /**
     * Drops the previous fragments in one transaction and makes fresh ones. With 3 passengers,
     * indices 0 to 2 are passenger fragments and index 3 is the share list, and mCurrentFragment
     * is set to the first new one.
     */
    private fun initFragments(mCarpoolList: List<SChildOrderDetail.CarPool>) {
        val transaction = supportFragmentManager.beginTransaction()
        for (old in mFragmentList) {
            if (old.isAdded) transaction.remove(old)
        }
        transaction.commitAllowingStateLoss()
        mFragmentList.clear()
        for (i in 0..mCarpoolList.size - 1) {
            val fragment = PackOrderDetailFragment()
            mFragmentList.add(fragment)
            if (i == 0) {
                mCurrentFragment = fragment
            }
        }
        // The share-list fragment is created even when no recommendation tab will be shown.
        val fragment = SShareListFragment()
        mFragmentList.add(fragment)
    }

    /**
     * Rebuilds the tab row from scratch and clears mViewList, so the indicator positions line up
     * with the carpool list positions again.
     */
    private fun showUserTab(userList: List<SChildOrderDetail.CarPool>) {
        val mUserTabLinear = findViewById<LinearLayout>(R.id.mUserTabLinear)
        mUserTabLinear.removeAllViews()
        mViewList.clear()
        for (i in 0..userList.size - 1) {
            var pool = userList[i]
            val itemView = RelativeLayout(this)
            // A click hides every indicator, shows this tab's own, records its position and shows
            // the matching passenger fragment.
            itemView.setOnClickListener { v ->
                for (view in mViewList){
                    view.visibility = View.GONE
                }
                var view = v.findViewById<View>(R.id.share_tab_indicator)
                view.visibility = View.VISIBLE
                // The indicators are added in loop order, so this position equals i.
                setCurrentIndex(mViewList.indexOf(view))
                showFragmentByIndex(i)
            }
            val nameL = TextView(this)
            nameL.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            nameL.text = pool.customName
            nameL.gravity = Gravity.CENTER
            nameL.setTextColor(Color.WHITE)
            val nameLLayoutParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            nameLLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT)
            itemView.addView(nameL, nameLLayoutParam)

            val indicator = View(this)
            indicator.setBackgroundColor(0xFFE7A93F.toInt())
            indicator.id = R.id.share_tab_indicator
            // The indicator is a 70dp by 3dp bar, centered along the bottom of the tab.
            val indicatorLayoutParam = RelativeLayout.LayoutParams(DisplayUtil.dip2px(applicationContext, 70f), DisplayUtil.dip2px(applicationContext, 3f))
            indicatorLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            indicatorLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL)
            itemView.addView(indicator, indicatorLayoutParam)
            mViewList.add(indicator)
            // Only the tab at mIndex starts with a visible indicator. A refresh resets mIndex to
            // the first tab, which matches the fragment shown after the rebuild.
            if (i != mIndex) {
                indicator.visibility = View.GONE
            }

            // Zero width with weight 1 splits the row equally among all tabs, including a later
            // recommendation tab.
            val itemLayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            itemLayoutParams.weight = 1f
            findViewById<LinearLayout>(R.id.mUserTabLinear).addView(itemView, itemLayoutParams)
        }
    }

    /**
     * Adds a tab that opens the share-list fragment; a null or empty label falls back to the
     * default text.
     */
    internal fun showRecommendTab(str: String?) {
        var tabText = str
        if (TextUtils.isEmpty(tabText)) {
            tabText = "可拼订单"
        }

        val itemView = RelativeLayout(this)
        // Unlike the passenger tabs, this click leaves mIndex unchanged, so a rebuild highlights
        // the first passenger tab again.
        itemView.setOnClickListener { v ->
            for (view in mViewList){
                view.visibility = View.GONE
            }
            var view = v.findViewById<View>(R.id.share_tab_indicator)
            view.visibility = View.VISIBLE
            // The last fragment is always the share list built by initFragments.
            showFragmentByIndex(mFragmentList.size -1)
        }

        val linear= LinearLayout(this)
        linear.orientation = LinearLayout.HORIZONTAL
        linear.gravity = Gravity.CENTER

        val pic = ImageView(this)
        pic.setBackgroundResource(R.drawable.icon_add_order)
        val picLayoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linear.addView(pic, picLayoutParam)

        if (!TextUtils.isEmpty(tabText)) {
            val nameL = TextView(this)
            nameL.text = tabText
            nameL.setTextColor(0xFFE7A93F.toInt())
            nameL.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            val nameLLayoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            nameLLayoutParam.leftMargin = 10
            linear.addView(nameL, nameLLayoutParam)
        }

        val nameLLayoutParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        nameLLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT)
        itemView.addView(linear, nameLLayoutParam)

        val indicator = View(this)
        indicator.id = R.id.share_tab_indicator
        indicator.setBackgroundColor(0xFFE7A93F.toInt())
        val indicatorLayoutParam = RelativeLayout.LayoutParams(DisplayUtil.dip2px(applicationContext, 70f), DisplayUtil.dip2px(applicationContext, 3f))
        indicatorLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        indicatorLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL)
        itemView.addView(indicator, indicatorLayoutParam)

        mViewList.add(indicator)
        // Starts hidden, so the passenger tab highlighted by showUserTab stays the visible one.
        indicator.visibility = View.GONE

        val itemLayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        itemLayoutParams.weight = 1f
        findViewById<LinearLayout>(R.id.mUserTabLinear).addView(itemView, itemLayoutParams)
    }

    private fun setCurrentIndex(i: Int) {
        mIndex = i
    }

    /**
     * Switches the container to the fragment at i, hiding the current one. With 3 passengers the
     * size is 4: i = 3 shows the share list with only "orderId" and hides the confirm button, and
     * i = 1 gets carpool entry 1 and shows the button.
     */
    private fun showFragmentByIndex(i: Int) {
        try {
            // Indices outside the list are ignored, leaving the current fragment and the button as
            // they are.
            if (i < 0 || i >= mFragmentList.size) {
                return
            }
            val bundle = Bundle()
            if (i == mFragmentList.size-1) {
                bundle.putString("orderId", mOrderId)
                val button = findViewById<SwipeButton>(R.id.mConfirmBtn)
                button.visibility = View.GONE
            } else {
                bundle.putSerializable("orderDetail", mOrderDetail)
                bundle.putSerializable("childOrderDetail", mChildOrderDetail)
                bundle.putSerializable("data", mCarpoolList!![i])
                val button = findViewById<SwipeButton>(R.id.mConfirmBtn)
                button.visibility = View.VISIBLE
            }
            val fragment = mFragmentList[i]
            // Arguments are attached only when a fragment is first added, so a fragment shown
            // again keeps the bundle from its first display.
            if (fragment.isAdded) {
                supportFragmentManager.beginTransaction().hide(mCurrentFragment!!).show(fragment).commitAllowingStateLoss()
            } else {
                fragment.arguments = bundle
                supportFragmentManager.beginTransaction().hide(mCurrentFragment!!).add(R.id.container, fragment).show(fragment).commitAllowingStateLoss()
            }
            mCurrentFragment = fragment
        } catch (e: Exception) {
        }

    }

    override fun onClick(v: View) {
        // Compares by identity, so only the confirm button triggers an update.
        if (v === findViewById<View>(R.id.mConfirmBtn)) {
            updateOrderStatus()
        }
    }

    /**
     * Advances the order by one step, using the detail from the latest getOrderDetail; without it
     * only a toast is shown.
     */
    private fun updateOrderStatus() {
        val data = (mResponse ?: run {
            toast(this,"获取数据失败")
            return
        }).data ?: run {
            toast(this,"获取数据失败")
            return
        }

        // With GPS off, the dialog offers the settings screen or a dismiss, and no request is
        // sent.
        if (!Util.isGPSOpened()) {
            ActiveDialog.dialog(this)
                    .setTitle("请打开GPS")
                    .setContent("GPS必须开启才能服务，否则此期间服务完成订单系统检测为异常订单，将会影响结算")
                    .setNegativeButton("", DialogInterface.OnClickListener { dialog, which -> IntentUtil.startGPSSettings() })
                    .setPositiveButton("") { dialog, which -> dialog.dismiss() }
                    .show()
            return
        }

        // At status 6 the driver ends service for chosen passengers; any other status sends the
        // carpool id as a whole.
        if (6 == data.status) {
            endService()
        } else {
            reqUpdateOrderStatus(null, data.orderCarpoolId)
        }
    }

    /**
     * With one passenger that order id is sent directly. With more, the chosen ids are joined with
     * commas, so picks with ids 11 and 12 send "11,12".
     */
    private fun endService() {
        val users = mResponse!!.data!!.users
        if (users == null || users.size == 0) {
            return
        }
        if (users.size == 1) {
            reqUpdateOrderStatus(users[0].orderId, null)
        } else {
            var dialog = SelectUserDialog(this)
            dialog.setTitle("选择结束服务的订单")
            dialog.setData(users)
            dialog.show()
            dialog.setConfirmMsg("确定"){v ->
                mCheckList = dialog.checkList
                if (mCheckList!!.size == 0) {
                    toast(this,"未选择任何用户")
                } else {
                    val builder = StringBuilder()
                    for (i in 0..mCheckList!!.size -1) {
                        builder.append(mCheckList!![i].orderId)
                        if (i != mCheckList!!.size - 1)
                            builder.append(",")
                    }
                    reqUpdateOrderStatus(builder.toString(), null)
                    // The dialog closes only after a non-empty selection has been sent.
                    dialog.cancel()
                }
            }
        }
    }

    /**
     * Empty or null arguments are left out, so each request carries either the passenger order ids
     * or the carpool id, as the callers pass them.
     */
    private fun reqUpdateOrderStatus(orderId: String?, orderCarpoolId: String?) {
        val params = HashMap<String, String>()
        if (!TextUtils.isEmpty(orderId)) {
            params["orderId"] = orderId!!
        }
        if (!TextUtils.isEmpty(orderCarpoolId)) {
            params["orderCarpoolId"] = orderCarpoolId!!
        }
        NetUtils.getInstance().post(CarAPI.SUPDATE_ORDER_STATUS, params, nnid, object : CommonCallback<SOrderStatusModel>() {
            override fun onSuccess(t: SOrderStatusModel) {
                toast(this@PackOrderDetailActivity,t.msg)
                val users = mResponse!!.data!!.users
                val statusData = t.data
                if (statusData == null) return
                // The local record is updated before the cancel check, so a canceled order is
                // still stored with its new status.
                val dbOrder = WillServiceOrderDao()
                dbOrder.updateOrderStatus(statusData.orderId, statusData.status)
                // A canceled order shows the cancel dialog and stops; mResponse and the button
                // text keep their old values.
                if (statusData.isOrderCanceled) {
                    IntentUtil.showOrderCancelDialog(supportFragmentManager, statusData.statusName, true)
                    return
                }

                if (7 == statusData.status) {
                    NewTTSContentMannager.NewTTSContentPlayText(2, getString(R.string.end_server_content), "")
                    // With only one passenger, status 7 stores the status, stops reporting and
                    // closes the screen.
                    if (users != null && users.size == 1){
                        mResponse!!.data!!.updateStatus(statusData)
                        reportOrderLocation()
                        finish()
                        return
                    }
                } else if (6 == statusData.status) {
                    // Status 6 asks CoreService to play the start-of-service announcement.
                    IntentUtil.startCoreSerivce(CoreService.ACTION_PUT_TTS_START_SERVER_CONTENT)
                }

                // Removes the ended passengers so the next end-service dialog lists only those
                // still riding.
                if (mCheckList!= null && mCheckList!!.size>0) {
                    users!!.removeAll(mCheckList!!)
                    mCheckList!!.clear()
                }
                // mResponse is updated before reportOrderLocation, which reads the new status from
                // it.
                mResponse!!.data!!.updateStatus(statusData)
                val button = findViewById<SwipeButton>(R.id.mConfirmBtn)
                button.text = statusData.statusBtnTxt
                reportOrderLocation()
                // Finishes once status 7 leaves no passengers. With two riders, ending one leaves
                // one and the screen stays open; the next end-service call then sends that rider's
                // id without a dialog.
                if (7 == statusData.status && users != null && users.size <= 0) {
                    finish()
                }
            }

            override fun onError(code: Int, e: Exception, msg: String) {
                toast(this@PackOrderDetailActivity,msg)
            }
        })
    }

    /**
     * At status 4 CoreService is started with the order id to begin reporting; at status 7 it is
     * told to stop; other statuses start or stop nothing.
     */
    private fun reportOrderLocation() {
        val detailData = mResponse!!.data
        if (detailData != null) {
            if (4 == detailData.status) {
                val intent = Intent(HLApplication.getInstance(), CoreService::class.java)
                intent.action = CoreService.ACTION_START_ORDER
                intent.putExtra(CoreService.EXTRA_ORDER_ID, detailData.orderId)
                HLApplication.getInstance().startService(intent)
            } else if (7 == detailData.status) {
                IntentUtil.startCoreSerivce(CoreService.ACTION_STOP_ORDER)
            }
        }
    }

    /**
     * Called on the main thread for refresh events; reloads everything, rebuilding tabs and
     * fragments and returning to the first tab.
     */
    fun onEventMainThread(refreshModel: ShareChildRefreshModel) {
        getOrderDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns true and does nothing else on a right-view click.
     */
    override fun onRightViewClick(): Boolean {
        return true
    }

}
