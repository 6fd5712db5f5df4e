/*
 * Shows a dropdown PopupWindow that lists order appeal types in a RecyclerView. Tapping a row
 * posts that row's item on the default EventBus and dismisses the popup. setViewInfo must be
 * called before show, because show and the dismiss listener both use the ImageView it stores; show
 * sets the down icon and dismissing sets the expand icon. A release above or below the list, or a
 * tap outside the window, also dismisses it.
 */
package com.peltemex.driver.views.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peltemex.driver.R
import de.greenrobot.event.EventBus

class OrderAppealSelectTypeView(context: Context) : PopupWindow(context) {

    companion object {
        /**
         * Each type code is a string digit. The display order is set by the list in initData, not
         * by these values.
         */
        const val TYPE_OTHER = "0"
        const val TYPE_HIGH_SPEED = "1"
        const val TYPE_PARKING = "2"
        const val TYPE_CHANGGE = "3"
        const val TYPE_COMOLAINT = "4"//差评投诉
        const val TYPE_REORM = "5"
        const val TYPE_SERVICE_CANCALL = "6"//服务取消/退款
        const val TYPE_EMPTY_RUN = "7"
        const val TYPE_WAIT = "8"//等待费
        const val TYPE_DELAY_SUBSIDY = "9"//延误补贴
    }

    private val mRootView: View = View.inflate(context, R.layout.view_service_select, null)
    private val mContext: Context = context

    /**
     * This is only assigned in setViewInfo. Calling show before setViewInfo throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSelectIv: ImageView


    init {
        initView()
        initData()
    }

    private fun initData() {
        val mOtherData = OrderAppealSelectItemData("其他", TYPE_OTHER, 0)
        val mHighSpeedData = OrderAppealSelectItemData("高速费", TYPE_HIGH_SPEED, 0)

        val mParkingData = OrderAppealSelectItemData("停车费", TYPE_PARKING, 0)
        val mChancgeData = OrderAppealSelectItemData("变更行程", TYPE_CHANGGE, 0)
        val mComplaintData = OrderAppealSelectItemData("差评投诉", TYPE_COMOLAINT, 0)
        val mReformData = OrderAppealSelectItemData("改派", TYPE_REORM, 0)
        val mServiceCancallData = OrderAppealSelectItemData("服务取消/退款", TYPE_SERVICE_CANCALL, 0)
        val mEmptyRunData = OrderAppealSelectItemData("空跑补贴", TYPE_EMPTY_RUN, 0)
        val mWaitData = OrderAppealSelectItemData("等待费", TYPE_WAIT, 0)
        val mDelaySubsidyData = OrderAppealSelectItemData("延误补贴", TYPE_DELAY_SUBSIDY, 0)

        // This order is the on-screen order. TYPE_OTHER ("0") comes last even though its code is
        // the lowest.
        val mDataList = arrayListOf<OrderAppealSelectItemData>(
            mHighSpeedData,
            mParkingData,
            mChancgeData,
            mComplaintData,
            mReformData,
            mServiceCancallData,
            mEmptyRunData,
            mWaitData,
            mDelaySubsidyData,
            mOtherData
        )

        val mAdapter = OrderAppealAdapter(mContext, mDataList)
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        mRootView.findViewById<RecyclerView>(R.id.mSelectRv).adapter = mAdapter
        mRootView.findViewById<RecyclerView>(R.id.mSelectRv).layoutManager = manager
        mAdapter.setOnItemClickListener {
            // Subscribers receive the whole item.
            // dismiss() then fires the dismiss listener set in setViewInfo.
            EventBus.getDefault().post(mDataList[it])
            dismiss()
        }
    }

    private fun initView() {
        // On ACTION_UP, a y outside the list's top..bottom dismisses the popup. For example, if
        // the list spans 0..600 and the finger lifts at 700, the popup closes. Returning true
        // consumes every touch on the root.
        mRootView.setOnTouchListener { v, event ->
            val top = mRootView.findViewById<RecyclerView>(R.id.mSelectRv).top
            val bottom = mRootView.findViewById<RecyclerView>(R.id.mSelectRv).bottom
            val y = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < top || y > bottom) {
                    dismiss()
                }
            }
            true
        }
        this.contentView = mRootView
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The fully transparent background, together with the focusable and outside-touchable
        // flags, lets a tap outside the window dismiss it.
        this.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        this.isFocusable = true
        this.isTouchable = true
        this.isOutsideTouchable = true
    }

    fun setViewInfo(iv: ImageView) {
        mSelectIv = iv
        setOnDismissListener {
            mSelectIv.setImageResource(R.drawable.text_ic_black_expand)
        }
    }

    fun show(view: View) {
        mSelectIv.setImageResource(R.drawable.text_ic_black_down)
        showAsDropDown(view)
    }

    /**
     * On API 24 and above, the height becomes the screen height minus the anchor's visible bottom.
     * For example, 1920 − 300 gives 1620, so the popup reaches the bottom of the screen. Below API
     * 24 it keeps WRAP_CONTENT from initView. Only this one-argument overload is changed.
     */
    override fun showAsDropDown(anchor: View) {
        if (Build.VERSION.SDK_INT >= 24) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            val h = anchor.resources.displayMetrics.heightPixels - rect.bottom
            height = h
        }
        super.showAsDropDown(anchor)
    }

    /**
     * name is the row label; type carries one of the companion codes.
     */
    data class OrderAppealSelectItemData(var name: String, var type: String, var isSelect: Int = 0)

    class OrderAppealViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTv: TextView = itemView.findViewById(R.id.mItemTv)
    }

    class OrderAppealAdapter(
        private val context: Context,
        dataList: ArrayList<OrderAppealSelectItemData>
    ) :
        RecyclerView.Adapter<OrderAppealViewHolder>() {

        private val mDataList: ArrayList<OrderAppealSelectItemData> = dataList

        /**
         * Defaults to a no-op, so row clicks before setOnItemClickListener do nothing.
         */
        private var listener: (position: Int) -> Unit = {}

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderAppealViewHolder {
            val v = LayoutInflater.from(context)
                .inflate(R.layout.order_appeal_select_type_item, parent, false)
            return OrderAppealViewHolder(v)
        }

        override fun getItemCount(): Int {
            return mDataList.size
        }

        override fun onBindViewHolder(holder: OrderAppealViewHolder, position: Int) {
            val data = mDataList[position]
            holder.mTv.text = data.name
            holder.mTv.setTextColor(context.resources.getColor(R.color.black))
            // Passes the position captured at bind time; the popup uses it to index its own list.
            holder.itemView.setOnClickListener {
                listener(position)
            }
        }

        fun setOnItemClickListener(listener: (position: Int) -> Unit) {
            this.listener = listener
        }
    }
}
