/*
 * Shows a web page inside the fragment by adding an HlWebView to a container in the inflated
 * layout. The URL comes from the arguments in onCreate. initView creates the view, starts loading
 * and attaches it. onDestroyView releases it, and no presenter is used.
 */
package com.peltemex.driver.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.peltemex.driver.R
import com.peltemex.driver.presenter.HlClassroomPresenter
import com.peltemex.driver.presenter.base.BaseMvpFragment
import com.peltemex.driver.views.widget.HlWebView

class HlWebFragment : BaseMvpFragment<HlClassroomPresenter>() {
    companion object {
        @JvmStatic
        fun instance(bundle: Bundle): HlWebFragment {
            val fragment = HlWebFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read from "key_type_param2"; it is empty when the key is missing.
     */
    private lateinit var mUrl: String

    private lateinit var mWebView: HlWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            mUrl = getString("key_type_param2") ?: ""
        }
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_hl_exam, container, false)
    }

    override fun initView() {
       // The view is built in code with the fragment's context and starts loading before it is
       // added to the container.
       mWebView = HlWebView(mContext).apply { loadUrl(mUrl) }
        view?.findViewById<FrameLayout>(R.id.mExamContainerFl)!!.addView(mWebView)
    }

    override fun initListener() {

    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This relies on initView having assigned the lateinit view first.
        mWebView.onDestroyView()
    }
}
