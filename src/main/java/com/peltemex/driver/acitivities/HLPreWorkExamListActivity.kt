/*
 * Lists pre-job exam papers fetched from CarAPI.TRAINING_EXAM_PRE_JOB_PAGERS with no query
 * parameters. Loading is triggered from onResume, so the list is fetched again every time the
 * screen returns to the foreground. mLoadSuccess separates the first load, which shows loading and
 * error states through LoadViewHelper, from later refreshes, which replace the list quietly.
 */
package com.peltemex.driver.acitivities

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.adapter.HlPreWorkExamListAdapter
import com.peltemex.driver.models.BaseDataModel
import com.peltemex.driver.models.HlExamListModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.BaseCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.views.itemdecoration.DividerItemDecoration
import com.peltemex.driver.views.loadhelper.LoadViewHelper

/**
 * <p>
 * Description: 待考试卷列表
 * </p>
 */
class HLPreWorkExamListActivity : BaseFragmentActivity() {

    private val mLoadingHelper by lazy {
        LoadViewHelper(findViewById<View>(R.id.lay_content))
    }

    private val mRecyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerView)
    }

    private val mAdapter = HlPreWorkExamListAdapter()

    /**
     * Set on the first successful response and never cleared. After that, loadData shows no
     * loading state and onFail leaves the screen as it is.
     */
    private var mLoadSuccess = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hl_pre_work_exam_list)
        initView()
    }

    private fun initView() {
        mRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@HLPreWorkExamListActivity)
            addItemDecoration(DividerItemDecoration.verticalDivider(1f, ContextCompat.getColor(this@HLPreWorkExamListActivity, R.color.classroom_divide_color)).apply {
                setStartMargin(16f)
            })
            adapter = mAdapter
        }
    }

    private fun loadData() {
        if (!mLoadSuccess) {
            mLoadingHelper.showLoading()
        }
        NetUtils.getInstance().get(CarAPI.TRAINING_EXAM_PRE_JOB_PAGERS
                , emptyMap<String, String>(), nnid, object : BaseCallback<BaseDataModel<HlExamListModel.Data>>() {
            override fun onSuccess(response: BaseDataModel<HlExamListModel.Data>) {
                if (!mLoadSuccess) {
                    mLoadingHelper.restore()
                }
                mLoadSuccess = true
                // True only when data and papers are both non-null and papers is non-empty. Null
                // data yields null, which the true == check treats as no papers.
                val isHaveDatas = response.data?.run {
                    papers?.isNotEmpty() == true
                }
                if (true == isHaveDatas) {
                    // Unlike the restore above, this runs on every response that has papers.
                    mLoadingHelper.restore()
                    mAdapter.update(response.data!!.papers)
                } else { //no data for reason
                    // Also reached on later refreshes, so a list that becomes empty on the server
                    // is replaced by this empty message.
                    mLoadingHelper.showEmpty("没有相关的待考试卷", " ", null)
                }
            }

            override fun onFail(response: BaseDataModel<HlExamListModel.Data>) {
                if (!mLoadSuccess) {
                    // Only the first load shows the error view. Its retry calls loadData again,
                    // and because mLoadSuccess is still false the loading state shows once more.
                    mLoadingHelper.showError {
                        loadData()
                    }
                }
            }

        })

    }

    override fun onResume() {
        super.onResume()
        // Runs on the first resume as well, so this is also the initial load.
        loadData()
    }

}
