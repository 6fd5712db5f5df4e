/*
 * Renders a list of CarpoolingAddDetail stops as a vertical timeline. Each row shows the stop's
 * position text and an optional detail line, with connector views above and below a point icon.
 * createCustomViewHolder inflates a row, and ViewHolder looks up its six views once.
 * bindCustomViewHolder then fills them for each position and wires the location label to the
 * listener given through setOnItemClickListener. The listener may be set before or after binding,
 * because it is read only when the label is clicked.
 */
package com.peltemex.driver.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.peltemex.driver.R
import com.peltemex.driver.adapter.recyclerview.BaseViewHolder
import com.peltemex.driver.adapter.recyclerview.CommonAdapter
import com.peltemex.driver.models.CarpoolingAddDetail

/**
 * @description: 新订单详情途经点adapter
 */
class NewOrderDetailAddrPointAdapter : CommonAdapter<CarpoolingAddDetail, NewOrderDetailAddrPointAdapter.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, and clicks do nothing until then.
     */
    private var mListener: OnItemClickListener<CarpoolingAddDetail>? = null

    fun setOnItemClickListener(l: OnItemClickListener<CarpoolingAddDetail>) {
        mListener = l
    }

    override fun createCustomViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_new_order_detail_addr_point, parent, false)
        return ViewHolder(view)
    }

    override fun bindCustomViewHolder(holder: ViewHolder, t: CarpoolingAddDetail, position: Int) {

        holder.addressNameTv.text = t.position
        holder.addressDetailTv.text = t.addrDetail
        // The detail line is hidden when addrDetail is null or empty, so the row collapses to the
        // name only.
        holder.addressDetailTv.visibility = if (TextUtils.isEmpty(t.addrDetail)) View.GONE else View.VISIBLE

        // Both connectors are reset to visible first because recycled holders may still carry GONE
        // from an earlier position.
        holder.topView.visibility = View.VISIBLE
        holder.bottomView.visibility = View.VISIBLE

        // Only the row's place in the list decides the connectors. With 3 items, position 0 hides
        // the top, position 2 hides the bottom, and position 1 keeps both.
        if (position == 0) {
            holder.topView.visibility = View.GONE
        } else if (position == itemCount - 1) {
            holder.bottomView.visibility = View.GONE
        }

        if (position == 0) {
            holder.pointImg.setBackgroundResource(R.drawable.icon_orderdetails_passing_point)
        } else {
            holder.pointImg.setBackgroundResource(R.drawable.bg_peltemex_service_ovel)
        }

        holder.addressLocationTv.visibility = if (t.isShowLocation) View.VISIBLE else View.GONE
        // The lambda captures t and position at bind time and is replaced on every rebind.
        holder.addressLocationTv.setOnClickListener {
            mListener?.onItemClick(t, position)
        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val pointImg: ImageView = itemView.findViewById(R.id.img_point)
        val topView: View = itemView.findViewById(R.id.v_top)
        val bottomView: View = itemView.findViewById(R.id.v_bottom)
        val addressNameTv: TextView = itemView.findViewById(R.id.tv_address_name)
        val addressDetailTv: TextView = itemView.findViewById(R.id.tv_address_detail)
        val addressLocationTv: TextView = itemView.findViewById(R.id.tv_address_location)
    }
}
