/*
 * Shows a grouped list of pre-job training items, an overall progress bar and an optional exam
 * entry, reloading on every onResume. The mLoadSuccess flag splits the behaviour in two. Before
 * the first successful response, the loading helper shows the loading, error-with-retry or content
 * state. After it, refreshes replace the data silently, and failures leave the last shown list in
 * place.
 */
package com.peltemex.driver.acitivities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.base.BaseFragmentActivity
import com.peltemex.driver.adapter.HLPreWorkListAdapter
import com.peltemex.driver.models.BaseDataModel
import com.peltemex.driver.models.HLPreWorkGroupModel
import com.peltemex.driver.models.HLPreWorkModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.BaseCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.views.loadhelper.LoadViewHelper

class HlPreWorkListActivity : BaseFragmentActivity() {
    private val mLoadingHelper by lazy { LoadViewHelper(findViewById<View>(R.id.lay_content)) }
    private val mRecyclerView by lazy { findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv) }
    private val mProgressBar by lazy { findViewById<com.peltemex.driver.views.widget.CustomProgressBar>(R.id.progressBar) }
    private val mExamTv by lazy { findViewById<TextView>(R.id.tv_exam) }

    private val mAdapter = HLPreWorkListAdapter()
    /**
     * Set after the first successful response and never cleared, so it separates the first load
     * from later refreshes.
     */
    private var mLoadSuccess = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hl_pre_work_list)
        initView()
    }

    private fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        mExamTv.setOnClickListener { startActivity(Intent(this, HLPreWorkExamListActivity::class.java)) }
    }

    /**
     * Runs from onResume and from the error view's retry action; that retry is offered only while
     * no load has succeeded.
     */
    private fun loadData() {
        if (!mLoadSuccess) {
            mLoadingHelper.showLoading()
        }
        NetUtils.getInstance().get(CarAPI.PRE_JOB_TRAINING_LIST, emptyMap(), nnid,
            object : BaseCallback<BaseDataModel<HLPreWorkModel>>() {
                override fun onSuccess(response: BaseDataModel<HLPreWorkModel>) {
                    if (!mLoadSuccess) {
                        mLoadingHelper.restore()
                    }
                    mLoadSuccess = true
                    // A null data payload still counts as success but shows the empty state;
                    // because mLoadSuccess is now true, later failures will not replace that empty
                    // view.
                    if (response.data != null) {
                        mLoadingHelper.restore()
                        val list = ArrayList<HLPreWorkGroupModel>()
                        // Sections are added in a fixed order (in training, awaiting training,
                        // completed) and empty ones are skipped; for example, an empty
                        // trainingList with the other two non-empty gives two groups, awaiting
                        // first.
                        if (response.data!!.trainingList.isNotEmpty()) {
                            list.add(HLPreWorkGroupModel("正在培训", response.data!!.trainingList))
                        }
                        if (response.data!!.waitTrainList.isNotEmpty()) {
                            list.add(HLPreWorkGroupModel("待培训", response.data!!.waitTrainList))
                        }
                        if (response.data!!.trainedList.isNotEmpty()) {
                            list.add(HLPreWorkGroupModel("已完成培训", response.data!!.trainedList))
                        }
                        mAdapter.update(list)
                        mProgressBar.setProgress(response.data!!.trainPercent)
                        // Only an examFlag of 1 shows the exam entry; any other value hides it.
                        mExamTv.visibility = if (response.data!!.examFlag == 1) View.VISIBLE else View.GONE
                    } else {
                        mLoadingHelper.showEmpty(null)
                    }
                }

                override fun onFail(response: BaseDataModel<HLPreWorkModel>) {
                    if (!mLoadSuccess) {
                        mLoadingHelper.showError {
                            loadData()
                        }
                    }
                }
            })
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }
}
