/*
 * Shows grouped lists in which each row has a group name and a nested vertical list bound through
 * HLPreWorkListItemAdapter. All nested lists share one recycled view pool, so item views scrolled
 * out of one group can be reused in another. Each nested list gets its layout manager and divider
 * once, when its holder is created, and its adapter on its first bind.
 */
package com.peltemex.driver.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peltemex.driver.R
import com.peltemex.driver.adapter.recyclerview.BaseViewHolder
import com.peltemex.driver.adapter.recyclerview.CommonAdapter
import com.peltemex.driver.models.HLPreWorkGroupModel
import com.peltemex.driver.views.itemdecoration.DividerItemDecoration

class HLPreWorkListAdapter: CommonAdapter<HLPreWorkGroupModel,HLPreWorkListAdapter.ViewHolder>() {

    private val mRecycledViewPool = RecyclerView.RecycledViewPool()

    override fun createCustomViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_hl_pre_work_list,parent,false)
        return ViewHolder(view).apply {
            groupRv.setRecycledViewPool(mRecycledViewPool)
            groupRv.layoutManager = LinearLayoutManager(parent.context)
            // This is done at creation rather than on bind, so a reused holder does not pile up
            // extra dividers.
            groupRv.addItemDecoration(DividerItemDecoration.verticalDivider(10f))
        }
    }

    override fun bindCustomViewHolder(holder: ViewHolder, t: HLPreWorkGroupModel, position: Int) {
        holder.groupNameTv.text = t.groupName
        // The nested adapter is created once per holder and kept. When the holder is bound to
        // another group, update only replaces its data.
        val adapter = holder.groupRv.adapter as? HLPreWorkListItemAdapter ?: HLPreWorkListItemAdapter().apply {
            holder.groupRv.adapter = this
        }
        adapter.update(t.groupData)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val groupNameTv:TextView = itemView.findViewById(R.id.tv_group_name)
        val groupRv:RecyclerView = itemView.findViewById(R.id.rv_group)
    }
}
