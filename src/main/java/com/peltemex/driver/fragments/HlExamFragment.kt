/*
 * Shows an exam web page in an HlWebView and, once the page reports a submit, opens the exam
 * result page and closes the host activity. onCreate reads the exam URL and keeps the whole
 * argument bundle, initView builds the web view and loads that URL, and initListener forwards the
 * same bundle to the result page. So onCreate must run before initView. Back presses go through
 * remindBackOperate, which leaves at once on an error page and otherwise asks the user first.
 */
package com.peltemex.driver.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.peltemex.driver.R
import com.peltemex.driver.acitivities.DetectResultContainerActivity
import com.peltemex.driver.presenter.HlClassroomPresenter
import com.peltemex.driver.presenter.base.BaseMvpFragment
import com.peltemex.driver.views.dialog.HlContainerDialog
import com.peltemex.driver.views.widget.HlWebView

class HlExamFragment : BaseMvpFragment<HlClassroomPresenter>() {

    private lateinit var mWebView: HlWebView
    /**
     * Set only in onCreate when arguments exist, so the fragment must be built through instance
     * with a bundle or initView fails on first access.
     */
    private lateinit var mUrl: String
    private var extra: Bundle? = null

    companion object {
        @JvmStatic
        fun instance(bundle: Bundle): HlExamFragment {
            val fragment = HlExamFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // HlExamListFragment stores the paper's wjUrl under this key. A missing value becomes
            // an empty string rather than leaving mUrl unset.
            mUrl = getString("key_type_param3") ?: ""
            // Kept whole so the result page later gets the name, respondent and short id keys that
            // came with the URL.
            extra = this
        }
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_hl_exam, container, false)
    }

    override fun initView() {
        mWebView = HlWebView(mContext)
        mWebView.loadUrl(mUrl)
        // The fragment's view must already exist here, since the web view is attached to the
        // container inside it.
        view!!.findViewById<FrameLayout>(R.id.mExamContainerFl).addView(mWebView)
    }

    override fun initData() {

    }

    override fun initListener() {
        mWebView.setSubmitListener {
            // Passes on the same bundle this fragment was given, not a new one.
            DetectResultContainerActivity.startA(extra, DetectResultContainerActivity.ResultPageType.EXAM_RESULT_FRAGMENT)
            finishActivty()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the web view release its state together with the fragment's view.
        mWebView.onDestroyView()
    }

    override fun onLeftViewClick(): Boolean {
        remindBackOperate()
        return true
    }

    fun remindBackOperate() {
        //错误页点击返回,直接退出考试,并关闭当前页面
        if (mWebView.getIsError()) {
            finishActivty()
        } else {
            // Closing only happens from the dialog's item click, so dismissing the dialog keeps
            // the exam open.
            HlContainerDialog.create(mContext)
                    .setDesc(getString(R.string.classroom_exam_back_remind))
                    .setType(HlContainerDialog.DialogType.TYPE_EXAM_BACK_REMIND)
                    .setOnItemClickListener { finishActivty() }
                    .show()
        }
    }
}
