/*
 * Shows an exam result for one respondent and short id and lets the user act on it based on a
 * pass-status code. onCreate reads the ids from the arguments; initData creates the presenter and
 * requests the result. The presenter answers through handleExamResultData, which stores the status
 * and sets the icon, the score row and the button label. The button's click action reads that same
 * stored status, so the label and the action always match the latest result.
 */
package com.peltemex.driver.fragments

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.HomeActivity
import com.peltemex.driver.models.HlExamResultModel
import com.peltemex.driver.presenter.HlClassroomPresenter
import com.peltemex.driver.presenter.base.BaseMvpFragment
import com.peltemex.driver.presenter.base.view.HlClassroomView
import com.peltemex.driver.presenter.base.view.HlSuperClassroomView
import com.kennyc.view.MultiStateView

class HlExamResultFragment : BaseMvpFragment<HlClassroomPresenter>(), HlClassroomView {

    companion object {
        @JvmStatic
        fun instance(bundle: Bundle): HlExamResultFragment {
            val fragment = HlExamResultFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Filled in onCreate from the arguments, with an empty string when the key is missing; both
     * ids are passed unchanged to every result request.
     */
    private lateinit var mWjRespondent: String
    private lateinit var mWjShortId: String
    /**
     * Holds the last passStatus received; it is 0 until the first result arrives, so an early tap
     * sends the query again.
     */
    private var mStatus: Int = 0
    /**
     * Read once on first use; it is empty when there are no arguments or no such key.
     */
    private val mPageFrom: String by lazy {
        this.arguments?.getString("EXTRA_PAGE_FROM") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            mWjRespondent = getString("key_type_param1") ?: ""
            mWjShortId = getString("key_type_param2") ?: ""
        }
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_hl_exam_result, container, false)
    }

    override fun initView() {
        multiStateView = view?.findViewById<MultiStateView>(R.id.mMultiStateView)

        //自定义字体刷新显示
        val typeface = Typeface.createFromAsset(mContext.assets, "fonts/DINAlternateBold.ttf")
        // The score text is the only view that gets the custom font.
        view?.findViewById<TextView>(R.id.mCrResultScoreTv)!!.typeface = typeface
    }

    override fun initListener() {

        view?.findViewById<TextView>(R.id.mCrResultBtn)!!.setOnClickListener {
            // Status 0 asks for the result again, 1 goes home and 2 finishes the activity; any
            // other value makes the tap do nothing.
            when (mStatus) {
                0-> p.getExamResultInfo(mWjRespondent, mWjShortId, mPageFrom)
                1 -> {
                    val intent = Intent(activity, HomeActivity::class.java)
                    // With these flags, if HomeActivity already exists in the task, the activities
                    // above it are cleared.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }
                2-> finishActivty()
            }
        }
    }

    override fun initData() {
        // The presenter must be assigned here before the request below, and before any tap,
        // because both use p.
        p = HlClassroomPresenter(mContext, (this as HlSuperClassroomView), mTag)
        p.getExamResultInfo(mWjRespondent, mWjShortId, mPageFrom)
    }

    override fun handleExamResultData(data: HlExamResultModel.Data) {
        // Stored before the UI changes so that the click listener follows this result.
        mStatus = data.passStatus

        view?.findViewById<TextView>(R.id.mCrResultDescTv)!!.text = data.passStatusDesc

        // Only status 2 shows the score row and fills it. Other status values change only the
        // description text set above.
        when (mStatus) {
            0 -> {
                view?.findViewById<LinearLayout>(R.id.mCrResultScoreLl)!!.visibility = View.GONE
                view?.findViewById<ImageView>(R.id.mCrResultIv)!!.setImageResource(R.drawable.icon_exam_wait)
                view?.findViewById<TextView>(R.id.mCrResultBtn)!!.text = getString(R.string.classroom_exam_btn_query)
            }
            1 -> {
                view?.findViewById<LinearLayout>(R.id.mCrResultScoreLl)!!.visibility = View.GONE
                view?.findViewById<ImageView>(R.id.mCrResultIv)!!.setImageResource(R.drawable.icon_exam_pass)
                view?.findViewById<TextView>(R.id.mCrResultBtn)!!.text = getString(R.string.classroom_exam_btn_home)
            }
            2 -> {
                view?.findViewById<LinearLayout>(R.id.mCrResultScoreLl)!!.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.mCrResultScoreTv)!!.text = data.score.toString()
                view?.findViewById<ImageView>(R.id.mCrResultIv)!!.setImageResource(R.drawable.icon_exam_not_pass)
                view?.findViewById<TextView>(R.id.mCrResultBtn)!!.text = getString(R.string.classroom_exam_btn_again)
            }
        }
    }

}
