/*
 * Lists the courses of one category, whose title and id arrive as fragment arguments read in
 * onCreate. initData shows the loading state and asks HlClassroomPresenter for that category's
 * courses, and handleCoursesData either fills the adapter or shows the empty state. Tapping a
 * course remembers its position and opens the curriculum details activity with the course's URL,
 * id and status. A later course-status event clears that course's status text, so its warning
 * label disappears when the list redraws. Each row's icon is picked from the course type constants
 * TYPE_FILE and TYPE_VIDEO.
 */
package com.peltemex.driver.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peltemex.driver.R
import com.peltemex.driver.leftmenu.customerservicecenter.PelteMexCurriculumDetailsActivity
import com.peltemex.driver.models.Course
import com.peltemex.driver.models.HlCrCoursesModel
import com.peltemex.driver.models.HlEventMsg
import com.peltemex.driver.presenter.HlClassroomPresenter
import com.peltemex.driver.presenter.base.BaseMvpFragment
import com.peltemex.driver.presenter.base.view.HlClassroomView
import com.peltemex.driver.presenter.base.view.HlSuperClassroomView
import com.peltemex.driver.utils.LogUtil
import com.kennyc.view.MultiStateView
import com.kotlin.base.ui.adapter.BaseRecyclerViewAdapter
import kotlinx.android.synthetic.main.fragment_hl_classroom.*
import kotlinx.android.synthetic.main.view_hl_cr_courses_item.view.*

/**
 * 课堂 -- 具体课程列表界面
 * mCategoryId: 上一个界面具体传过来的 categoryId
 */
class HlCrCoursesFragment : BaseMvpFragment<HlClassroomPresenter>(),HlClassroomView {

    // handleCoursesData replaces this list whole; it is never null, because an absent course list
    // becomes an empty one.
    private var dataList: MutableList<Course> = mutableListOf()
    // Assigned only in onCreate from the arguments, so the fragment must be built through
    // instance(bundle) for this to be set before initData reads it.
    private lateinit var mCategoryId: String
    private lateinit var mCategoryTitle: String
    private var mPosition = 0
    private lateinit var mAdapter: CrCoursesAdapter

    companion object {
        @JvmStatic
        fun instance(bundle: Bundle): HlCrCoursesFragment {
            val fragment = HlCrCoursesFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys fall back to empty strings, so the fields are still initialized.
        arguments?.let {
            mCategoryTitle = it.getString("key_type_param1") ?: ""
            mCategoryId = it.getString("key_type_param2") ?: ""
        }
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_hl_classroom, container, false)
    }

    override fun initView() {
        multiStateView = view?.findViewById(R.id.mMultiStateView)
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mClassroomRv.layoutManager = linearLayoutManager


        mAdapter = CrCoursesAdapter(mContext)
        mClassroomRv.adapter = mAdapter
    }

    override fun initData() {
        p = HlClassroomPresenter(mContext,this as HlSuperClassroomView,mTag)
        // The loading state is set before the request, so it stays visible until handleCoursesData
        // picks the list or the empty state.
        mMultiStateView.viewState = MultiStateView.VIEW_STATE_LOADING
        p.getCoursesInfo(mCategoryId)
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener { item, position ->
            mPosition = position
            val intent = Intent(activity, PelteMexCurriculumDetailsActivity::class.java)
            // The detail activity receives the course under the extras url, courseId, courseStatus
            // and statusDesc.
            intent.putExtra("url", item.detailUrl)
            intent.putExtra("courseId", item.id)
            intent.putExtra("courseStatus",item.statusCode)
            intent.putExtra("statusDesc",item.statusDesc)
            startActivity(intent)
        }
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    fun onEventMainThread(eventMsg: HlEventMsg<*>) {
        LogUtil.d(" hlEventMsg : ${eventMsg.type}")
        // Every event type is logged, but only the course-status event changes the list.
        if(eventMsg.type.equals("event_classroom_course_status")){
            eventCrCourseData()
        }
    }

    private fun eventCrCourseData() {
        // Ends quietly when no course sits at mPosition. A null statusDesc is left as it is; any
        // other text becomes "", which onBindViewHolder treats as no warning.
        var course = dataList.getOrNull(mPosition) ?: return
        if(course.statusDesc != null){
            course.statusDesc = ""
            mAdapter.notifyDataSetChanged()
        }
    }
    

    override fun handleCoursesData(data: HlCrCoursesModel.Data?) {
        LogUtil.d("data : ${data}")
        dataList = data?.courses?.toMutableList() ?: mutableListOf()
        // An empty result, including null data, shows the empty state and does not call setData.
        if (dataList != null && dataList.isNotEmpty()) {
            mAdapter.setData(dataList)
        } else {
            mMultiStateView.viewState = MultiStateView.VIEW_STATE_EMPTY
        }
    }

    /**
     * 列表适配器
     */
    class CrCoursesAdapter(context: Context) :BaseRecyclerViewAdapter<Course,CrCoursesAdapter.ViewHolder>(context) {

        private var inflater: LayoutInflater

        init {
            inflater = LayoutInflater.from(context)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = inflater.inflate(R.layout.view_hl_cr_courses_item, parent, false)
            return ViewHolder(itemView)
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // This reads the adapter's own dataList, filled through setData, not the fragment's
            // list.
            val item = dataList[position]
            holder.itemView.mCrItemTv.text = item.title
            val statusDesc = item.statusDesc
            // TextUtils.isEmpty treats null and "" alike, so both hide the warning label.
            if (!TextUtils.isEmpty(statusDesc)){
                holder.itemView.mCrItemWarnTv.text = statusDesc
                holder.itemView.mCrItemWarnTv.visibility = View.VISIBLE
            }else{
                holder.itemView.mCrItemWarnTv.visibility = View.GONE
            }

            // The file icon is the default: type 1 (TYPE_FILE) uses the file icon, type 2
            // (TYPE_VIDEO) the video icon, and any other value such as 0 keeps the file icon.
            var iconRes = R.drawable.icon_file
            when(item.type){
                TYPE_FILE -> { iconRes = R.drawable.icon_file}
                TYPE_VIDEO -> { iconRes = R.drawable.icon_vedio}
            }
            holder.itemView.mCrItemIcon.setImageResource(iconRes)
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }
}
