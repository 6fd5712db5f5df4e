/*
 * Shows a pending pack order made of one or more rider orders and lets the driver confirm it.
 * onCreate reads the order ids from the intent and calls getOrderDetail. Its result builds one tab
 * and one detail fragment per rider, plus a trailing share-list fragment; a follow-up request may
 * add a recommendation tab for that last fragment. Tabs and fragments share positions: tab i shows
 * mFragmentList[i], and mIndex keeps the selected rider tab across reloads. The swipe button calls
 * requestGrabOrder, which on success either reopens this screen for a newly merged pack order or
 * moves on to SShareOrderActivity.
 */
package com.peltemex.driver.huolicarpooling

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.alibaba.fastjson.JSON
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.huolicarpooling.Frament.PackOrderDetailFragment
import com.peltemex.driver.huolicarpooling.Frament.SShareListFragment
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.models.CarpoolNewOrderModel
import com.peltemex.driver.models.GrabPackOrderModel
import com.peltemex.driver.models.PackOrdersDetail
import com.peltemex.driver.models.SRecommendHintModel
import com.peltemex.driver.models.ShareChildRefreshModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.utils.DisplayUtil
import com.peltemex.driver.utils.LogUtil
import com.peltemex.driver.utils.ToastUtil
import com.peltemex.driver.views.dialog.ZResultDialog
import com.peltemex.driver.views.widget.AppNavTopRelativeLayout
import com.peltemex.driver.views.widget.SwipeButton
import com.zhy.http.okhttp.OkHttpUtils

import de.greenrobot.event.EventBus

import java.util.HashMap
import java.util.Locale

class GrabPackOrderActivity : BaseFragmentActivity() {

    /**
     * Read from the "data" extra; its only use is as the payload posted on EventBus after a
     * successful grab.
     */
    var mData: CarpoolNewOrderModel.DataBean? = null
    /**
     * Latest detail response. Rider fragments receive it as an argument, and requestGrabOrder
     * takes the ids to grab from its gather section rather than from mOrderIds.
     */
    var mResponse: PackOrdersDetail? = null
    /**
     * Value of the "orderIds" extra, sent with every detail request; onCreate finishes the screen
     * when it is empty.
     */
    private lateinit var mOrderIds: String
    private var mCurrentFragment: Fragment? = null
    /**
     * Indicator bars, one per tab in the order the tabs were added, so a bar's position in this
     * list matches its tab's fragment index.
     */
    private val mViewList = ArrayList<View>()
    /**
     * One detail fragment per rider followed by the share-list fragment, so the last index always
     * belongs to the share list.
     */
    private val mFragmentList = ArrayList<Fragment>()

    /**
     * Selected rider tab; showUserTab shows only this tab's indicator, and getOrderDetail shows
     * this fragment after a reload.
     */
    private var mIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_carpool_order_detail)
        // Registration happens before the empty-id check, so the unregister in onDestroy has a
        // matching registration even when the screen finishes at once.
        EventBus.getDefault().register(this)
        val bar = findViewById<AppNavTopRelativeLayout>(R.id.mTitleView)
        bar?.setTitle("待确认")
        mData = intent.getSerializableExtra("data") as? CarpoolNewOrderModel.DataBean
        mOrderIds = intent.getStringExtra("orderIds") ?: ""
        if (TextUtils.isEmpty(mOrderIds)) {
            toast(this, "无法获取订单信息")
            finish()
            return
        }
        val btn = findViewById<SwipeButton>(R.id.mConfirmBtn)
        btn?.setOnClickListener {
            requestGrabOrder()
        }
        setRightImageResource(R.drawable.message_icon_xh)

        // Tabs, fragments and the price on the button all appear only after this request answers.
        getOrderDetail()
    }

    /**
     * Only the order ids are sent, and the same map serves every detail reload.
     */
    private fun getParamsMap(): Map<String, String> {
        val map = HashMap<String, String>()
        map["orderIds"] = mOrderIds
        return map
    }

    private fun getOrderDetail() {
        NetUtils.getInstance().post(CarAPI.GRAB_PACK_ORDER_DETAIL, getParamsMap(), nnid, object : CommonCallback<PackOrdersDetail?>() {
            override fun onSuccess(response: PackOrdersDetail?) {
                LogUtil.e("yubo", "get order detail: ${JSON.toJSONString(response)}")
                if (response != null) {
                    mResponse = response
                    // Resets a stale selection when a reload returns fewer riders. For example,
                    // mIndex 2 with two details falls back to 0; with zero details, index 0
                    // becomes the share list.
                    if (mIndex >= (response.data?.detail?.size ?: 0)) {
                        setCurrentIndex(0)
                    }
                    // Tabs are rebuilt before the fragments, so the indicator at mIndex is already
                    // visible when its fragment is shown.
                    showUserTab(response.data?.detail)
                    initFragments(response)
                    showFragmentByIndex(mIndex)
                    val confirmBtn = findViewById<SwipeButton>(R.id.mConfirmBtn)
                    val totalPrice = response.data?.gather?.totalPrice
                    // Prints the gathered total with two decimals; for example, 35.5 appears as
                    // 35.50 in the button label.
                    confirmBtn.text = String.format(Locale.SIMPLIFIED_CHINESE, "确认接单（拼座总收入%.2f）", totalPrice)
                }

                //支线蹭单推荐
                val orderId = mResponse?.data?.detail?.get(0)?.orderId ?: ""
                // This request runs even when the detail response was null, falling back to the
                // previous mResponse or to an empty id. Only the first rider's order id is sent.
                val map = HashMap<String, String>()
                map["orderId"] = orderId
                NetUtils.getInstance().post(CarAPI.SRECOMMEND_ORDER, map, nnid, object : CommonCallback<SRecommendHintModel?>() {
                    override fun onSuccess(res: SRecommendHintModel?) {
                        LogUtil.d("yubo", "SRecommendHintModel: $res")
                        if (res == null)
                            return
                        if (res.data == null) {
                            ToastUtil.showShort(res.msg)
                            return
                        }
                        val nextShareOrder = res.data?.nextShareOrder
                        // Only the value 1 adds the recommendation tab. It is appended after the
                        // rider tabs, which matches the share-list fragment at the end of
                        // mFragmentList.
                        if (nextShareOrder == 1) {
                            showRecommendTab(res.data?.nextShareDetail)
                        }
                    }

                    override fun onError(code: Int, e: Exception, msg: String) {
                        ToastUtil.showShort(msg)
                    }
                })
            }

            override fun onError(code: Int, e: Exception, msg: String) {
                if (!TextUtils.isEmpty(msg)) {
                    toast(this@GrabPackOrderActivity, msg)
                }
            }
        })
    }

    /**
     * Removes the previous fragments from the manager before rebuilding the list, so a reload does
     * not stack a second set in the container.
     */
    private fun initFragments(response: PackOrdersDetail?) {
        if (response == null) return
        val detail = response.data?.detail ?: ArrayList()
        if (mFragmentList.isNotEmpty()) {
            val ft = supportFragmentManager.beginTransaction()
            for (old in mFragmentList) {
                ft.remove(old)
            }
            ft.commitAllowingStateLoss()
        }
        mFragmentList.clear()
        for (i in 0 until detail.size) {
            val fragment = PackOrderDetailFragment()
            mFragmentList.add(fragment)
            if (i == 0) {
                // The first fragment becomes mCurrentFragment, so showFragmentByIndex has a
                // fragment to hide on its first call.
                mCurrentFragment = fragment
            }
        }
        // Always added last; with no riders it ends up at index 0.
        val shareListFragment = SShareListFragment()
        mFragmentList.add(shareListFragment)
    }

    /**
     * Clears the tab strip and mViewList together, so indicator positions restart at 0. A null
     * list leaves the old tabs in place.
     */
    private fun showUserTab(userList: List<PackOrdersDetail.DetailBean>?) {
        userList ?: return
        findViewById<LinearLayout>(R.id.mUserTabLinear).removeAllViews()
        mViewList.clear()
        for ((i, bean) in userList.withIndex()) {
            val tabView = RelativeLayout(this)
            tabView.setOnClickListener {
                for (v in mViewList) {
                    v.visibility = View.GONE
                }
                val indicator = it.findViewById<View>(R.id.share_tab_indicator)
                indicator.visibility = View.VISIBLE
                // The tapped indicator's position in mViewList equals i, so this stores the
                // selection that survives a reload.
                setCurrentIndex(mViewList.indexOf(indicator))
                showFragmentByIndex(i)
            }
            val textView = TextView(this)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            textView.text = bean.customName
            textView.gravity = Gravity.CENTER
            textView.setTextColor(Color.WHITE)
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            tabView.addView(textView, params)

            val indicatorView = View(this)
            indicatorView.setBackgroundColor(0xFFE7A93F.toInt())
            indicatorView.id = R.id.share_tab_indicator
            val indicatorParams = RelativeLayout.LayoutParams(DisplayUtil.dip2px(applicationContext, 70F), DisplayUtil.dip2px(applicationContext, 3F))
            indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            tabView.addView(indicatorView, indicatorParams)
            mViewList.add(indicatorView)
            // Only the tab at mIndex keeps its indicator visible.
            if (i != mIndex) {
                indicatorView.visibility = View.GONE
            }

            // Zero width with weight 1 splits the strip evenly among all tabs, including the
            // recommendation tab added later.
            val tabViewPrams = LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT)
            tabViewPrams.weight = 1F
            findViewById<LinearLayout>(R.id.mUserTabLinear).addView(tabView, tabViewPrams)
        }
    }

    /**
     * Builds the tab for the share-list fragment; an empty hint falls back to the default label.
     */
    fun showRecommendTab(str: String?) {
        var text = if (TextUtils.isEmpty(str)) "可拼订单" else str
        val tabView = RelativeLayout(this)
        tabView.setOnClickListener {
            for (v in mViewList) {
                v.visibility = View.GONE
            }
            it.findViewById<View>(R.id.share_tab_indicator).visibility = View.VISIBLE
            // Goes straight to the last fragment and leaves mIndex unchanged, so a reload
            // reselects the rider tab chosen last.
            showFragmentByIndex(mFragmentList.size - 1)
        }
        val contentLayout = LinearLayout(this)
        contentLayout.orientation = LinearLayout.HORIZONTAL
        contentLayout.gravity = Gravity.CENTER
        val imageView = ImageView(this)
        imageView.setBackgroundResource(R.drawable.icon_add_order)
        val iconParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        contentLayout.addView(imageView, iconParams)
        if (!TextUtils.isEmpty(text)) {
            val textView = TextView(this)
            text = text ?: ""
            textView.text = text
            textView.setTextColor(0xFFE7A93F.toInt())
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            val txtParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            txtParams.leftMargin = 10
            contentLayout.addView(textView, txtParams)
        }

        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        tabView.addView(contentLayout, params)

        val indicatorView = View(this)
        indicatorView.setBackgroundColor(0xFFE7A93F.toInt())
        indicatorView.id = R.id.share_tab_indicator
        val indicatorParams = RelativeLayout.LayoutParams(DisplayUtil.dip2px(applicationContext, 70F), DisplayUtil.dip2px(applicationContext, 3F))
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        tabView.addView(indicatorView, indicatorParams)
        mViewList.add(indicatorView)
        // Starts unselected and becomes visible only when this tab is tapped.
        indicatorView.visibility = View.GONE
        val tabViewPrams = LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT)
        tabViewPrams.weight = 1F
        findViewById<LinearLayout>(R.id.mUserTabLinear).addView(tabView, tabViewPrams)
    }

    private fun setCurrentIndex(index: Int) {
        mIndex = index
    }

    /**
     * Out-of-range indices are ignored, and any exception during the switch is swallowed.
     */
    private fun showFragmentByIndex(index: Int) {
        try {
            if (index in 0..(mFragmentList.size - 1)) {
                val addArguments = Bundle()
                // The share list gets only the first rider's order id and hides the confirm
                // button. Rider fragments get their index plus the full response, and the button
                // is shown again.
                if (index == mFragmentList.size - 1) {
                    addArguments.putString("orderId", mResponse?.data?.detail?.get(0)?.orderId)
                    findViewById<SwipeButton>(R.id.mConfirmBtn).visibility = View.GONE
                } else {
                    addArguments.putSerializable("index", index)
                    addArguments.putSerializable("data", mResponse)
                    findViewById<SwipeButton>(R.id.mConfirmBtn).visibility = View.VISIBLE
                }
                val showFragment = mFragmentList[index]
                LogUtil.d("yubo", "fragment = ${showFragment.javaClass}")

                // A fragment that is already added is only shown, not re-added. Arguments are set
                // only before the first add, so a fragment keeps the response it was added with
                // until initFragments replaces it.
                if (showFragment.isAdded) {
                    val ft = supportFragmentManager.beginTransaction()
                    ft.hide(mCurrentFragment!!).show(showFragment).commitAllowingStateLoss()
                } else {
                    showFragment.arguments = addArguments
                    val ft = supportFragmentManager.beginTransaction()
                    ft.hide(mCurrentFragment!!).add(R.id.container, showFragment).show(showFragment).commitAllowingStateLoss()
                }
                // Recorded so the next switch hides this fragment.
                mCurrentFragment = showFragment
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Takes the ids from the gather section of the latest response; before any detail has arrived,
     * it does nothing.
     */
    fun requestGrabOrder() {
        val orderIds = mResponse?.data?.gather?.orderIds ?: return
        val map = HashMap<String, String>()
        map["orderIds"] = orderIds
        NetUtils.getInstance().post(CarAPI.GRAB_PACK_ORDER, map, nnid, object : CommonCallback<GrabPackOrderModel?>(true, this) {
            override fun onSuccess(response: GrabPackOrderModel?) {
                if (response == null) {
                    toast(this@GrabPackOrderActivity, "抢单失败")
                    return
                }
                // A code of 1 counts as success; any other code only shows the server message.
                if (response.code == 1) {
                    // mData is posted only when the grab succeeded.
                    if (mData != null) {
                        EventBus.getDefault().post(mData)
                    }
                    val data = response.data
                    // A non-empty newPackOrderIds means the grab formed a new pack order. The
                    // dialog cannot be closed by touch or back, so its button is the only way
                    // forward.
                    if (data != null && !TextUtils.isEmpty(data.newPackOrderIds)) {
                        try {
                            val newPackOrderIds = data.newPackOrderIds
                            val builder = ZResultDialog.Builder(this@GrabPackOrderActivity)
                                    .result(response.msg)
                                    .btnText("查看拼成订单")
                            val dialog = builder.btnListener { di, _ ->
                                di.dismiss()
                                // The non-null assertion relies on the emptiness check above.
                                showNewPackOrder(newPackOrderIds!!)
                                finish()
                            }.build()
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.setCancelable(false)
                            dialog.show()
                        } catch (ignored: Exception) {
                        }

                    } else {
                        // Without new ids, the driver moves to SShareOrderActivity with the
                        // gathered main order id, and this screen closes.
                        toast(this@GrabPackOrderActivity, response.msg)
                        //单拼成拼单，跳蹭单的页面
                        val intent = Intent(this@GrabPackOrderActivity, SShareOrderActivity::class.java)
                        val mainOrderNo = mResponse?.data?.gather?.orderId
                        intent.putExtra("orderId", mainOrderNo)
                        startActivity(intent)
                        finish()
                    }
                } else {
                    toast(this@GrabPackOrderActivity, response.msg)
                }
            }

            override fun onError(code: Int, e: Exception?, msg: String?) {
                LogUtil.d("yubo", "grab order error: $e")
                toast(this@GrabPackOrderActivity, msg ?: "无法抢单")
            }
        })
    }

    /**
     * Starts this same activity again with the new ids and closes the current one, so the new pack
     * order loads through onCreate as usual.
     */
    fun showNewPackOrder(orderIds: String) {
        val intent = Intent(this, javaClass)
        intent.putExtra("orderIds", orderIds)
        startActivity(intent)
        finish()
    }

    /**
     * EventBus calls this on the main thread for each posted ShareChildRefreshModel. It reloads
     * the detail, rebuilding tabs and fragments and keeping mIndex while it is still in range.
     */
    fun onEventMainThread(model: ShareChildRefreshModel) {
        getOrderDetail()
    }

    /**
     * Unregisters from EventBus and cancels requests still pending under the nnid tag, which every
     * request in this screen was posted with.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        OkHttpUtils.getInstance().cancelTag(nnid)
    }

    override fun onRightViewClick(): Boolean {
        return true
    }
}
