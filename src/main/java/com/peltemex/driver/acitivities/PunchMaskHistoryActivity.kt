/*
 * Shows a paged history of punch records, with the "isMask" extra choosing request type "2" or "3"
 * and the title. req asks for page `pageindex` of 10 items, appends the results to `datas` and
 * refreshes TimeAdapter. Load-more stays enabled only while a page comes back full, and
 * pull-to-refresh is off, so the list only grows. Each row shows time, address and a horizontal
 * strip of photos from ImageAdapter, and tapping a photo opens a preview of its URL. Requests
 * tagged `nnid` are cancelled on destroy.
 */
package com.peltemex.driver.acitivities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.models.ClockHistory
import com.peltemex.driver.models.ClockItem
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.views.widget.LineView
import com.peltemex.driver.views.widget.dpToPx
import com.kotlin.base.ui.adapter.BaseRecyclerViewAdapter
import com.zhy.http.okhttp.OkHttpUtils
import kotlinx.android.synthetic.main.activity_punch_temperature_history.*

class PunchMaskHistoryActivity : BaseFragmentActivity(){

    // Pages start at 1. Load-more bumps the index before requesting, and a failed page rolls it
    // back.
    var pageindex = 1
    // req appends each page here and then calls notifyDataSetChanged on the adapter that was given
    // this list.
    var datas: MutableList<ClockItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_punch_temperature_history)
        rv_history.layoutManager = LinearLayoutManager(this)
        rv_history.adapter = TimeAdapter(this).apply {
            setData(datas)
        }

        // With refresh off, nothing ever clears `datas`. Load-more is the only way to fetch again.
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setOnLoadMoreListener {
            pageindex++
            req()
        }

        req()

        appNavTopRelativeLayout.setTitle(if(intent.getBooleanExtra("isMask",false)) "打卡历史" else "历史消毒")
    }

    private fun req(){
        // The pageSize of "10" must stay equal to the size check in onSuccess, or load-more would
        // end too early or never end.
        val map = mapOf<String,String>(
            "type" to if(intent.getBooleanExtra("isMask",false)) "2" else "3",
            "pageIndex" to pageindex.toString(),
            "pageSize" to "10"
        )
        NetUtils.getInstance().get(CarAPI.PUNCH_QUERYHISTORYLIST,map,nnid,object : CommonCallback<ClockHistory>(){
            override fun onSuccess(response: ClockHistory?) {
                if(response != null){
                    response.historyData?.let { datas.addAll(it) }
                    rv_history.adapter?.notifyDataSetChanged()
                    // A full page of exactly 10 may mean more records exist. Fewer items, or null,
                    // ends paging. For example, 23 records load as 10, 10 and 3, and then
                    // load-more turns off. For exactly 20 records, a third request returns 0 items
                    // before paging stops.
                    if(response.historyData != null && response.historyData.size == 10){
                        refresh_layout.setEnableLoadMore(true)
                    }else{
                        refresh_layout.setEnableLoadMore(false)
                    }
                }
                // The empty view is shown only when nothing has loaded. It is never hidden again,
                // because refresh is disabled.
                if(datas.isEmpty()){
                    refresh_layout.visibility = android.view.View.GONE
                    empty_view_ll.visibility = android.view.View.VISIBLE
                }
                // Only pages after the first were started by the load-more gesture, so only those
                // need finishLoadMore.
                if(pageindex > 1){
                    refresh_layout.finishLoadMore()
                }
            }

            // A failure on the first page leaves an empty list without showing the empty view.
            override fun onError(code: Int, e: Exception, msg: String) {
                if(pageindex > 1){
                    refresh_layout.finishLoadMore()
                    pageindex--
                }
            }
        }.parseDataOnly())
    }

    class TimeAdapter(mContext: Context) : BaseRecyclerViewAdapter<ClockItem,TimeHolder>(mContext) {

        private var textWidth = 0
        private val inflater = LayoutInflater.from(mContext)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeHolder {
            textWidth = parent.width - dpToPx(44,mContext)
            return TimeHolder(inflater.inflate(R.layout.item_punch_mask_history,parent,false))
        }

        override fun onBindViewHolder(holder: TimeHolder, position: Int) {
            // showLast is false only on the final row.
            holder.itemView.findViewById<LineView>(R.id.line).showLast = position != itemCount-1
            holder.itemView.findViewById<TextView>(R.id.tv_time).text = dataList[position].time
            holder.itemView.findViewById<TextView>(R.id.tv_loc).text = dataList[position].curAddr
            // A new layout manager, and below a new ImageAdapter, is created on every bind rather
            // than reused from the recycled holder.
            holder.itemView.findViewById<RecyclerView>(R.id.rv_img).layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
            // A null or empty photo list hides the strip, so a recycled row does not keep showing
            // the previous record's images.
            if(dataList[position].photoes != null && dataList[position].photoes.isNotEmpty()){
                holder.itemView.findViewById<RecyclerView>(R.id.rv_img).apply {
                    adapter = ImageAdapter(mContext).apply {
                        setData(this@TimeAdapter.dataList[position].photoes)
                    }
                }
                holder.itemView.findViewById<RecyclerView>(R.id.rv_img).visibility = View.VISIBLE
            }else{
                holder.itemView.findViewById<RecyclerView>(R.id.rv_img).visibility = View.GONE
            }
        }

    }

    class TimeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ImageAdapter(mContext: Context) : BaseRecyclerViewAdapter<String,ImageHolder>(mContext) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
            return ImageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_punch_image_history,parent,false))
        }

        override fun onBindViewHolder(holder: ImageHolder, position: Int) {
            Glide.with(mContext).load(dataList[position]).into(holder.itemView.findViewById<ImageView>(R.id.icon))
            // The preview receives the remote URL string under "url".
            holder.itemView.findViewById<ImageView>(R.id.icon).setOnClickListener {
                previewImage(dataList[position])
            }
        }

        private fun previewImage(url: String?) {
            val intent = Intent(mContext, ImagePreviewActivity::class.java).apply {
                putExtra("url", url)
            }
            mContext.startActivity(intent)
        }

    }

    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onDestroy() {
        super.onDestroy()
        /**
         * Cancels outstanding requests tagged `nnid` so their callbacks do not update this
         * destroyed screen's views.
         */
        OkHttpUtils.getInstance().cancelTag(nnid)
    }

}
