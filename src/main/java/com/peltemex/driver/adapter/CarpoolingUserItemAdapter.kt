/*
 * Binds each carpool item model into an order detail sub-order view inside a list row, and gives
 * every row the same button listener. The listener is read at bind time. Setting it after rows are
 * bound reaches only rows bound later.
 */
package com.peltemex.driver.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.peltemex.driver.R
import com.peltemex.driver.adapter.recyclerview.BaseViewHolder
import com.peltemex.driver.adapter.recyclerview.CommonAdapter
import com.peltemex.driver.models.CarPoolingItemModel
import com.peltemex.driver.views.widget.OrderDetailSubOrderView

class CarpoolingUserItemAdapter: CommonAdapter<CarPoolingItemModel,CarpoolingUserItemAdapter.ViewHolder>(){

    /**
     * When null, rows bound while it stays null receive a null listener.
     */
    private var mListener: OrderDetailSubOrderView.OnButtonClickListener? = null

    fun setOnButtonClickListener(l: OrderDetailSubOrderView.OnButtonClickListener?){
        mListener = l
    }

    override fun createCustomViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_carpooling_user_item,parent,false)
        return ViewHolder(view)
    }

    override fun bindCustomViewHolder(holder: ViewHolder, t: CarPoolingItemModel, position: Int) {
        holder.orderDetailSubOrderView.setData(t)
        // Set again on every bind, because holders are reused for different items.
        holder.orderDetailSubOrderView.setOnButtonClickListener(mListener)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val orderDetailSubOrderView: OrderDetailSubOrderView = itemView.findViewById(R.id.view_order_detail_sub_order)
    }


}
