/*
 * Binds training course items with a title, course hours, an id, a description, a lock icon and a
 * video or text icon. What a tap does depends on trainStatus. Status 0 shows a toast saying the
 * course is locked. Status 1 or 2 opens the web course screen with a fixed title, the detail URL
 * and the whole model as a serializable extra. Any other status does nothing.
 */
package com.peltemex.driver.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.PreWorkWebActivity
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.adapter.recyclerview.BaseViewHolder
import com.peltemex.driver.adapter.recyclerview.CommonAdapter
import com.peltemex.driver.models.HLPreWorkItemModel
import com.peltemex.driver.utils.ToastUtil
import java.io.Serializable

class HLPreWorkListItemAdapter: CommonAdapter<HLPreWorkItemModel,HLPreWorkListItemAdapter.ViewHolder>() {


    override fun createCustomViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_hl_pre_work_list_item,parent,false)
        return ViewHolder(itemView)
    }

    override fun bindCustomViewHolder(holder: ViewHolder, t: HLPreWorkItemModel, position: Int) {
        holder.titleTv.text = t.name
        holder.classTimeTv.text = "${t?.fixCourseHour()}课时"
        holder.classNumTv.text = "课程ID:${t.id}"
        holder.descTv.text = t.content

        // The lock shows only for status 0, the same case in which a tap refuses to open the
        // course.
        holder.lockImg.visibility = if (t.trainStatus == 0) View.VISIBLE else View.GONE
        // Type 2 picks the video icon; every other type, including unknown values, falls back to
        // the text icon.
        holder.classImg.setBackgroundResource(if (t.type == 2) R.drawable.icon_hl_pre_work_video else R.drawable.icon_hl_pre_work_text)

        // The listener captures the current item at bind time. Rebinding a reused holder replaces
        // the listener, so a tap acts on the item now shown.
        holder.itemView.setOnClickListener {
            when (t.trainStatus) {
                0 ->ToastUtil.showLong("完成正在培训的课程才可解锁下一个课程")
                1 ,2 -> {
                    // The row view's context is cast to BaseFragmentActivity, so this list must be
                    // hosted in such an activity.
                    val activity = it.context as BaseFragmentActivity
                    val intent = Intent(it.context, PreWorkWebActivity::class.java)
                    intent.putExtra("EXTRA_TITLE","岗前培训")
                    intent.putExtra("EXTRA_URL",t.detailUrl)
                    // Passed as Serializable; the cast requires HLPreWorkItemModel to implement
                    // that interface.
                    intent.putExtra("EXTRA_MODEL", t as Serializable)
                    activity?.startActivity(intent)
                }
            }

        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val classImg: ImageView = itemView.findViewById(R.id.img_class)
        val titleTv: TextView = itemView.findViewById(R.id.tv_title)
        val lockImg: ImageView = itemView.findViewById(R.id.img_lock)
        val classTimeTv: TextView = itemView.findViewById(R.id.tv_class_time)
        val classNumTv: TextView = itemView.findViewById(R.id.tv_class_num)
        val descTv: TextView = itemView.findViewById(R.id.tv_desc)
    }
}
