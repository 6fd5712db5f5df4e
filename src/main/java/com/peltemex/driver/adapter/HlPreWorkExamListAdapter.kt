/*
 * Lists exam papers with a title, an optional tip line and an arrow or a lock icon chosen by
 * completeFlag. A tap on an incomplete paper shows a toast asking the user to finish the related
 * courses first. A tap on a completed paper opens the exam page through
 * DetectResultContainerActivity, but only when learnTimeTip is empty. The paper's URL, name,
 * respondent and short id travel in a bundle under generic numbered keys, which the exam page must
 * read under the same keys.
 */
package com.peltemex.driver.adapter

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.DetectResultContainerActivity
import com.peltemex.driver.adapter.recyclerview.BaseViewHolder
import com.peltemex.driver.adapter.recyclerview.CommonAdapter
import com.peltemex.driver.models.Paper
import com.peltemex.driver.utils.ToastUtil
import com.peltemex.driver.utils.ViewUtil

class HlPreWorkExamListAdapter: CommonAdapter<Paper,HlPreWorkExamListAdapter.ViewHolder>() {


    override fun createCustomViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_hl_pre_work_exam_list,parent,false)
        return ViewHolder(view)
    }

    override fun bindCustomViewHolder(holder: ViewHolder, t: Paper, position: Int) {

        holder.titleTv.text = t.name
        // A non-empty tip is shown here, and it also makes a tap on a completed paper do nothing.
        ViewUtil.setTextWithVisibility(holder.descTv,t.learnTimeTip)
        holder.arrowImg.setBackgroundResource(if (t.completeFlag) R.drawable.icons_right_arrow else R.drawable.icon_hl_pre_work_lock)

        holder.itemView.setOnClickListener {
            if (t.completeFlag) {
                // For example, completeFlag true with an empty tip opens the exam, and
                // completeFlag true with any tip text does nothing. completeFlag false only shows
                // the toast, whatever the tip is.
                if (TextUtils.isEmpty(t.learnTimeTip)) {
                    val bundle = Bundle()
                    bundle.putString("key_type_param3", t.wjUrl)
                    bundle.putString("key_type_param4", t.name)
                    bundle.putString("key_type_param1", t.wjRespondent)
                    bundle.putString("key_type_param2", t.wjShortId)
                    // Tags the launch with the page-from value "preWork", next to the paper data.
                    bundle.putString(
                        "EXTRA_PAGE_FROM",
                        "preWork"
                    )
                    // Launched through a static helper that is given no context from this row. The
                    // page type argument selects the exam fragment.
                    DetectResultContainerActivity.startA(
                        bundle,
                        DetectResultContainerActivity.ResultPageType.EXAM_FRAGMENT
                    )
                }
            } else {
                ToastUtil.showLong("请先完成相关课程学习再来考试哦")
            }
        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val titleTv: TextView = itemView.findViewById(R.id.tv_title)
        val descTv: TextView = itemView.findViewById(R.id.tv_desc)
        val arrowImg: ImageView = itemView.findViewById(R.id.img_arrow)
    }
}
