/*
 * Shows the classroom's categories in a vertical list, each with a badge count, plus an exam
 * button whose visibility the server status decides. initData asks HlClassroomPresenter for the
 * data, which comes back through handleClassroomData. Tapping a category remembers its position
 * and opens the course list page with the category's name and id. The exam button opens the exam
 * list. A course-status event later lowers the remembered category's badge by one. initView must
 * run before initListener, because mAdapter is lateinit and is only assigned in initView.
 */
package com.peltemex.driver.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.DetectResultContainerActivity
import com.peltemex.driver.models.Category
import com.peltemex.driver.models.HlClassroomModel
import com.peltemex.driver.models.HlEventMsg
import com.peltemex.driver.presenter.HlClassroomPresenter
import com.peltemex.driver.presenter.base.BaseMvpFragment
import com.peltemex.driver.presenter.base.view.HlClassroomView
import com.peltemex.driver.presenter.base.view.HlSuperClassroomView
import com.kennyc.view.MultiStateView
import com.kotlin.base.ui.adapter.BaseRecyclerViewAdapter
import kotlinx.android.synthetic.main.fragment_hl_classroom.*
import kotlinx.android.synthetic.main.view_hl_classroom_item.view.*

/**
 * 课堂
 */
class HlClassroomFragment : BaseMvpFragment<HlClassroomPresenter>(),HlClassroomView {


    companion object {
        @JvmStatic
        fun instance(): HlClassroomFragment {
            return HlClassroomFragment()
        }
    }

    // Index of the last tapped category; eventClassRoomData lowers the badge of the category at
    // this index.
    private var mPosition = 0
    private lateinit var mAdapter: ClassroomAdapter
    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_hl_classroom, container, false)
    }

    override fun initView() {
        // Hands the layout's MultiStateView to the inherited multiStateView field.
        multiStateView = view?.findViewById(R.id.mMultiStateView)

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mClassroomRv.layoutManager = linearLayoutManager

        mAdapter = ClassroomAdapter(mContext)
        mClassroomRv.adapter = mAdapter
    }

    override fun initData() {
        // The presenter gets this fragment as its view, and the classroom result is delivered to
        // handleClassroomData.
        p = HlClassroomPresenter(mContext,this as HlSuperClassroomView,mTag)
        p.getClassroomInfo()
    }

    override fun initListener() {

        mAdapter.setOnItemClickListener { item, position ->
            mPosition = position
            val bundle = Bundle()
            // HlCrCoursesFragment reads these same keys: key_type_param1 as the title and
            // key_type_param2 as the id string, so id 7 is sent as "7".
            bundle.putString("key_type_param1", item.name)
            bundle.putString("key_type_param2", item.id.toString())
            DetectResultContainerActivity.startA(bundle,DetectResultContainerActivity.ResultPageType.CR_COURSES_FRAGMENT)
        }

        mExamBtn.setOnClickListener {
            DetectResultContainerActivity.startA(null,DetectResultContainerActivity.ResultPageType.EXAM_LIST_FRAGMENT)
        }
    }

    // The fragment's own copy of the categories, which handleClassroomData replaces; it is null
    // when the response carries no categories.
    private var dataList:MutableList<Category>? = mutableListOf()

    override fun isRegisterEvent(): Boolean {
        return true
    }

    fun onEventMainThread(eventMsg: HlEventMsg<*>) {
        // Only the course-status event is acted on; any other type is ignored.
        if(eventMsg.type.equals("event_classroom_course_status")){
            eventClassRoomData()
        }
    }

    private fun eventClassRoomData() {
        // Returns quietly when no list has loaded or mPosition lies beyond it; for example, a
        // badge of 3 drops to 2 after one event.
        var category = dataList?.getOrNull(mPosition) ?: return
        category.checkCourseCount = category.checkCourseCount - 1
        mAdapter.notifyDataSetChanged()
    }

    override fun handleClassroomData(data: HlClassroomModel.Data?) {
        // Status 0 hides the exam button and 1 shows it; null data or any other status leaves the
        // visibility as it was.
        if (data != null && data!!.status == 0){
            mExamBtn.visibility = View.GONE
        }else
            if (data != null && 1 == data!!.status){
                mExamBtn.visibility = View.VISIBLE
            }
        dataList = data?.categories?.toMutableList()
        // A null or empty category list switches to the empty state and does not call setData.
        if (dataList?.isNotEmpty() == true){
            mAdapter.setData(dataList!!)
        }else{
            mMultiStateView.viewState = MultiStateView.VIEW_STATE_EMPTY
        }
    }

    /**
     * 列表适配器
     */
    class ClassroomAdapter(context: Context) :BaseRecyclerViewAdapter<Category,ClassroomAdapter.ViewHolder>(context) {

        private var inflater: LayoutInflater

        init {
            inflater = LayoutInflater.from(context)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = inflater.inflate(R.layout.view_hl_classroom_item, parent, false)
            return ViewHolder(itemView)
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // This reads the adapter's own dataList, not the fragment's, because a nested class
            // has no access to the outer instance.
            val item = dataList[position]
            holder.itemView.mClassroomItemTv.text = item.name
            val checkCourseCount = item.checkCourseCount
            // The badge appears only for positive counts: 3 shows "3", while 0 or below hides the
            // view.
            if(checkCourseCount > 0){
                holder.itemView.mClassroomItemCount.visibility = View.VISIBLE
                holder.itemView.mClassroomItemCount.text = checkCourseCount.toString()
            }else {
                holder.itemView.mClassroomItemCount.visibility = View.GONE
            }
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }


}
