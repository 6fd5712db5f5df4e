/*
 * Lists exam papers fetched by the presenter and sends a tapped paper either to its course
 * details, when study time is still short, or to the exam page. initView wires the RecyclerView
 * and adapter. initData creates the presenter and requests the list, and handleExamData then fills
 * the adapter or shows the empty state. initListener uses mAdapter, so it needs initView to have
 * run. An event from the result page triggers a new request, which refreshes the list in place.
 */
package com.peltemex.driver.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.peltemex.driver.R
import com.peltemex.driver.acitivities.DetectResultContainerActivity
import com.peltemex.driver.leftmenu.customerservicecenter.PelteMexCurriculumDetailsActivity
import com.peltemex.driver.models.HlClassroomModel
import com.peltemex.driver.models.HlCrCoursesModel
import com.peltemex.driver.models.HlEventMsg
import com.peltemex.driver.models.HlExamListModel
import com.peltemex.driver.models.HlExamResultModel
import com.peltemex.driver.models.Paper
import com.peltemex.driver.presenter.HlClassroomPresenter
import com.peltemex.driver.presenter.base.BaseMvpFragment
import com.peltemex.driver.presenter.base.view.HlClassroomView
import com.peltemex.driver.utils.LogUtil
import com.peltemex.driver.views.dialog.HlContainerDialog
import com.kennyc.view.MultiStateView
import com.kotlin.base.ui.adapter.BaseRecyclerViewAdapter

class HlExamListFragment : BaseMvpFragment<HlClassroomPresenter>(), HlClassroomView {

    /**
     * Nullable because handleExamData assigns null when the response or its papers are missing.
     */
    private var dataList: MutableList<Paper>? = mutableListOf()
    private lateinit var mAdapter: CrExamAdapter

    companion object {
        @JvmStatic
        fun instance(): HlExamListFragment {
            return HlExamListFragment()
        }
    }

    class CrExamAdapter(context: Context) : BaseRecyclerViewAdapter<Paper, CrExamAdapter.ViewHolder>(context) {
        private val inflater = LayoutInflater.from(context)

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = inflater.inflate(R.layout.view_hl_cr_exam_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // Reads the adapter's own list as filled by setData, not the fragment's dataList.
            val data = dataList[position]
            holder.itemView.findViewById<TextView>(R.id.mCrExamItemTitleTv).text = data.name
            LogUtil.d("data : $data")
            // A non-empty tip marks a paper whose study time is not yet enough. Visibility is set
            // in both branches because recycled rows may still carry the other state.
            if (data.learnTimeTip.isNullOrEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.mCrExamItemDescTv).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.mCrExamItemDescTv).run {
                    visibility = View.VISIBLE
                    text = data.learnTimeTip
                }
            }
        }
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_hl_exam_list, container, false)
    }

    override fun initView() {
        // Assigns the base class's multiStateView from this layout.
        multiStateView = view?.findViewById(R.id.mMultiStateView)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.mCrExamRv).layoutManager = layoutManager
        mAdapter = CrExamAdapter(mContext)
        requireView().findViewById<RecyclerView>(R.id.mCrExamRv).adapter = mAdapter
    }

    override fun initData() {
        // The presenter is created here, and onEventMainThread later reuses p for refreshes.
        p = HlClassroomPresenter(mContext, this, mTag)
        p.getExamListInfo()
    }

    override fun handleExamData(data: HlExamListModel.Data?) {
        dataList = data?.papers?.toMutableList()
        // Both a null papers list and an empty one show the empty state. In that case the adapter
        // is not given new data.
        if (dataList.isNullOrEmpty()) {
            requireView().findViewById<MultiStateView>(R.id.mMultiStateView).viewState = MultiStateView.VIEW_STATE_EMPTY
        } else {
            // Not null here, because the check above excludes null.
            mAdapter.setData(dataList!!)
        }
    }

    override fun initListener() {
        // t is the tapped Paper, and its learnTimeTip picks between the two branches.
        mAdapter.setOnItemClickListener { t, _ ->
            if (!t.learnTimeTip.isNullOrEmpty()) {
                //学时不足，弹窗提醒继续学习
                HlContainerDialog.create(mContext)
                        .setDesc(getString(R.string.classroom_exam_study_remind))
                        .setType(HlContainerDialog.DialogType.TYPE_EXAM_STUDY_REMIND)
                        .setOnItemClickListener {
                            //跳转到课程详情
                            val intent = Intent(activity, PelteMexCurriculumDetailsActivity::class.java).apply {
                                putExtra("url", t.courseDetailUrl)
                                putExtra("courseId", t.courseId)
                                putExtra("courseStatus", "")
                            }
                            startActivity(intent)
                        }.show()
            } else {
                // Key param3 carries the exam URL that HlExamFragment loads. The other keys travel
                // with the bundle on to the result page.
                val extra = Bundle()
                extra.putString("key_type_param3", t.wjUrl)
                extra.putString("key_type_param4", t.name)
                extra.putString("key_type_param1", t.wjRespondent)
                extra.putString("key_type_param2", t.wjShortId)
                DetectResultContainerActivity.startA(extra, DetectResultContainerActivity.ResultPageType.EXAM_FRAGMENT)
            }
        }
    }

    override fun handleClassroomData(data: HlClassroomModel.Data?) {
        // This and the next two handlers only defer to HlClassroomView's defaults, because this
        // screen requests exam data only.
        super<HlClassroomView>.handleClassroomData(data)
    }

    override fun handleCoursesData(data: HlCrCoursesModel.Data?) {
        super<HlClassroomView>.handleCoursesData(data)
    }

    override fun handleExamResultData(data: HlExamResultModel.Data) {
        super<HlClassroomView>.handleExamResultData(data)
    }

    override fun isRegisterEvent(): Boolean {
        // Opts in to event registration, so onEventMainThread can receive HlEventMsg posts.
        return true
    }

    fun onEventMainThread(eventMsg: HlEventMsg<*>) {
        LogUtil.d(" hlEventMsg : ${eventMsg.type}")
        //考试结果页手动刷新列表页
        if (eventMsg.type == "event_classroom_exam_status") {
            p.getExamListInfo()
        }
    }
}
