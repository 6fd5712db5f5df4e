/*
 * A full-screen popup lists three filter choices in a RecyclerView. Tapping an unselected entry
 * makes it the only selected item, posts an HlEventMsg carrying that item on the default EventBus,
 * and closes the popup. The entry with TYPE_ALL starts out selected. setViewInfo must be called
 * before show, because show and the dismiss listener both use the lateinit arrow image: show
 * switches it to the down icon and dismissal switches it back. A touch released above or below the
 * list also closes the popup.
 */
package com.peltemex.driver.views.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.peltemex.driver.R
import com.peltemex.driver.ktx.longToast
import com.peltemex.driver.models.HlEventMsg

import de.greenrobot.event.EventBus

class HlServiceSelectView(var mContext: Context) : PopupWindow(mContext) {

    /**
     * Inflated once with no parent; it serves as the content view and as the root for every
     * findViewById here.
     */
    private var mRootView: View = View.inflate(mContext,R.layout.view_service_select,null)
    /**
     * Assigned only by setViewInfo; show throws UninitializedPropertyAccessException if it runs
     * first.
     */
    private lateinit var mSelectIv : ImageView

    init {
        initView()
        initData()
    }

    private fun initData() {
        val all = SelectItemData("全部",TYPE_ALL,1)
        val todayService = SelectItemData("今天服务的订单",TYPE_TODAY,0)
        val phoneService = SelectItemData("需要电话联系订单",TYPE_PHONE,0)
        // The adapter keeps this same list, so clicked positions index directly into dataList, and
        // isSelect changes made here show up after the refresh.
        val dataList = arrayListOf(todayService,phoneService,all)
        val adapter = ServiceAdapter(mContext,dataList)
        mRootView.findViewById<RecyclerView>(R.id.mSelectRv).adapter = adapter
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRootView.findViewById<RecyclerView>(R.id.mSelectRv).layoutManager = layoutManager
        adapter.setOnItemClickListener {
            // Tapping the entry that is already selected only shows a toast and closes; no event
            // is posted.
            if (dataList[it].isSelect == 1){
                mContext.longToast("已选择${dataList[it].name}")
                dismiss()
                return@setOnItemClickListener
            }
            // Clearing every flag first leaves exactly one item with isSelect 1 after the next
            // line.
            dataList.forEach {
                it.isSelect = 0
            }
            dataList[it].isSelect = 1
            adapter.notifyDataSetChanged()
            // Subscribers get the event tag string and the chosen SelectItemData, whose type field
            // tells them which filter was picked.
            EventBus.getDefault().post(HlEventMsg("event_service_list_update_pop",dataList[it]))
            dismiss()
        }
    }

    private fun initView() {
        contentView = mRootView
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0xB6000000.toInt()))
        isFocusable = true
        isTouchable = true
        // Together with the root touch listener below, this lets taps on the area around the list
        // close the popup.
        isOutsideTouchable = true
        // The list's top and bottom are in root coordinates. With the list spanning 0 to 300, a
        // release at y 450 dismisses. The listener returns true, so every touch that reaches the
        // root is consumed.
        mRootView.setOnTouchListener { _, event ->

            val top =  mRootView.findViewById<RecyclerView>(R.id.mSelectRv).top
            val bottom = mRootView.findViewById<RecyclerView>(R.id.mSelectRv).bottom
            val y = event.y.toInt()

            if (event.action == MotionEvent.ACTION_UP){
                if (y<top || y>bottom){
                    dismiss()
                }
            }
            true
        }
    }

    fun setViewInfo(iv: ImageView){
        mSelectIv = iv
        setOnDismissListener {
            mSelectIv.setImageResource(R.drawable.text_ic_black_expand)
        }
    }

    /**
     * The icon is swapped before showing; the dismiss listener from setViewInfo restores it.
     */
    fun show(view: View){
        mSelectIv.setImageResource(R.drawable.text_ic_black_down)
        showAsDropDown(view)
    }

    /**
     * On API 24 and above, the height becomes the space from the anchor's visible bottom to the
     * screen bottom: a 1920 px screen with the anchor ending at 300 gives 1620 instead of
     * MATCH_PARENT.
     */
    override fun showAsDropDown(anchor: View) {
        //适配 android 7.0
        if (Build.VERSION.SDK_INT >= 24) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            val h = anchor.resources.displayMetrics.heightPixels - rect.bottom
            height = h
        }
        super.showAsDropDown(anchor)
    }

    class ServiceAdapter(private val context: Context, dataList: ArrayList<SelectItemData>) : RecyclerView.Adapter<ServiceItemViewHolder>(){
        /**
         * Holds the caller's list itself, not a copy.
         */
        private var mDataList: ArrayList<SelectItemData> = dataList
        /**
         * A no-op default, so clicks before setOnItemClickListener do nothing.
         */
        private var listener: (Int) -> Unit = {}

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceItemViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.view_service_select_item,parent,false)
            return ServiceItemViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return mDataList.size
        }

        override fun onBindViewHolder(holder: ServiceItemViewHolder, position: Int) {
            val item = mDataList[position]
            holder.mTv.text = item.name
            // The selected item is drawn in red_text and all others in black; notifyDataSetChanged
            // rebinds so the colors follow the new selection.
            holder.mTv.setTextColor(if (item.isSelect == 1) {
                context.resources.getColor(R.color.red_text)
            } else{
                context.resources.getColor(R.color.black)
            })

            // The click handler captures the position from bind time and passes it to the
            // listener.
            holder.itemView.setOnClickListener {
                listener(position)
            }
        }

        fun setOnItemClickListener(listener: (Int) -> Unit){
            this.listener = listener
        }

    }

    class ServiceItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var mTv: TextView = itemView.findViewById(R.id.mItemTv)
    }

    /**
     * isSelect is 1 for the chosen entry and 0 otherwise; type holds one of the TYPE_ constants
     * below.
     */
    data class SelectItemData(var name: String,var type: String,var isSelect: Int = 0)

    companion object {
        const val TYPE_ALL = "0"
        const val TYPE_TODAY = "1"
        const val TYPE_PHONE = "2"
    }

}
