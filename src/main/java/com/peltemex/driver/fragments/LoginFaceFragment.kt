/*
 * Handles login by phone number before face verification. A submit tap checks the agreement box,
 * then that the number is present and valid, and only then calls the presenter's loginFace. On
 * success the presenter calls back enterNextPage, which stores the number and opens
 * FaceCheckTipActivity. Other taps open the terms or privacy pages in a web activity, or switch to
 * SMS login through FragmentControlActivity.
 */
package com.peltemex.driver.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.FaceCheckTipActivity
import com.peltemex.driver.acitivities.FragmentControlActivity
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.presenter.HlLoginFacePresenter
import com.peltemex.driver.presenter.base.BaseMvpFragment
import com.peltemex.driver.presenter.base.view.HlLoginFaceView
import com.peltemex.driver.utils.IntentUtil
import com.peltemex.driver.utils.SPUtil
import com.peltemex.driver.utils.Util
import kotlinx.android.synthetic.main.fragment_login_face.*

/**
 * A simple [Fragment] subclass.
 */
class LoginFaceFragment : BaseMvpFragment<HlLoginFacePresenter>(), HlLoginFaceView {

    // Assigned from the input field on every submit tap, before validation; enterNextPage reads
    // it, so it relies on loginFace having been called from that submit path.
    private lateinit var phoneNum: String

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_login_face, container, false)
    }

    override fun initData() {
        p = HlLoginFacePresenter(mContext, this)
    }

    override fun initView() {}

    override fun initListener() {
        mLoginFaceAgreementTv.setOnClickListener(this)
        mLoginFaceSubmitBtn.setOnClickListener(this)
        service_protocol.setOnClickListener(this)
        mLoginSms.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.mLoginFaceSubmitBtn -> {
                // The checks run in order: agreement, then empty, then format. Each failure shows
                // a toast and returns, so the presenter is not called.
                if (!mLoginFaceAgreeCb.isChecked) {
                    toast(getString(R.string.deny_use_agreement_toast))
                    return
                }

                phoneNum = mPhoneNumEt.text.toString()
                if (phoneNum.isEmpty()) {
                    toast(getString(R.string.name_empty))
                    return
                }
                if (!Util.isPhoneNumber(phoneNum)) {
                    toast(getString(R.string.error_phone_number))
                    return
                }

                // Reached only when all three checks pass; a successful result comes back through
                // enterNextPage.
                p.loginFace(phoneNum)
            }
            // Opens the terms page inside the app's web activity.
            R.id.mLoginFaceAgreementTv -> {
                IntentUtil.startWebActivty(mContext,
                        "https://driver.example/CarDriver/page/terms/terms.html")
            }
            R.id.service_protocol -> {//隐私条款
                IntentUtil.startWebActivty(mContext, "https://docs.example/faq/policyagreement/privacypolicy.html")
            }
            R.id.mLoginSms -> {
                val bundle = Bundle()
                // FragmentControlActivity is told which fragment to host by passing
                // LoginFragment's extra name under FRAGMENT_EXTRAL_NAME; sourceType "2" travels in
                // the nested "extra2" bundle.
                bundle.putString(FragmentCommandMap.FRAGMENT_EXTRAL_NAME, FragmentCommandMap.getFramentExtraName(LoginFragment::class.java))
                val b2 = Bundle()
                b2.putString("sourceType", "2")
                bundle.putBundle("extra2", b2)
                val intent = Intent(mContext, FragmentControlActivity::class.java)
                intent.putExtras(bundle)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // CLEAR_TOP closes any activities above an existing FragmentControlActivity in the
                // task, and NEW_TASK is added alongside it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)

            }
        }
    }

    override fun enterNextPage(content: String) {
        // The phone number is saved under "key_user_phone" before the face-check activity starts.
        SPUtil.putAndApply("key_user_phone", phoneNum)
        startActivity(Intent(mContext, FaceCheckTipActivity::class.java))
    }

}
