/*
 * Holds a replaceable item list that sets the row count and forwards row clicks, with item and
 * position, to an optional callback; clicks only register when a subclass's onBindViewHolder calls
 * this one.
 */
package com.kotlin.base.ui.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

//RecyclerView 的 Adapter 基类
abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>(var mContext: Context) :
    RecyclerView.Adapter<VH>() {
    //item 点击事件监听
    var listener: ((T, Int) -> Unit)? = null

    //数据源
    var dataList: List<T> = ArrayList()

    fun setData(sources: List<T>) {
        // Stores the given list reference itself, then asks every row to redraw.
        this.dataList = sources
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.setOnClickListener {
            listener?.invoke(dataList[position], position)
        }
    }

    override fun getItemCount() =
        dataList.size

    //item 点击事件
    fun setOnItemClickListener(listener: (T, Int) -> Unit) {
        this.listener = listener
    }
}
