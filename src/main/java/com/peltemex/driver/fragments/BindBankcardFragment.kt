/*
 * Shows a bank-card binding form and decides when its Next button is enabled. The name and ID
 * fields are first filled from the app's cached user info, then overwritten by the presenter's
 * showBankcardUserInfo callback, which also supplies the two agreement links. Three flags gate
 * Next: the phone-number watcher, the card field's status listener and the agreement checkbox.
 * Each of them calls setNextBtnEnable. Next sends the phone and card to the presenter, whose
 * checkBankcardInfo callback opens UpdateBankPhoneActivity with the result.
 */
package com.peltemex.driver.fragments

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.peltemex.driver.HLApplication
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.UpdateBankPhoneActivity
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.models.HlBankcardCheckModel
import com.peltemex.driver.models.HlBankcardUserModel
import com.peltemex.driver.presenter.HlBindBankcardPresenter
import com.peltemex.driver.presenter.base.BaseMvpFragment
import com.peltemex.driver.presenter.base.view.HlBindBankcardView
import com.peltemex.driver.presenter.ext.DefaultTextWatcher
import com.peltemex.driver.utils.HLCarLinkManager
import kotlinx.android.synthetic.main.fragment_bind_bankcard.*

class BindBankcardFragment : BaseMvpFragment<HlBindBankcardPresenter>(), HlBindBankcardView {

    companion object {
        @JvmStatic
        fun instance(): BindBankcardFragment {
            return BindBankcardFragment()
        }
    }

    // Set from the card field's status listener; true only while it reports the card number as
    // complete.
    private var bankcardEnable = false

    private var phoneEnable = false

    // Both stay empty until showBankcardUserInfo runs, and while empty the matching agreement link
    // ignores taps.
    private var jumpUrl1 = ""
    private var jumpUrl2 = ""

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_bind_bankcard, container, false)
    }

    override fun initView() {
        val model = HLApplication.getInstance().userInfoModel
        mBankcardNameTv.text = model.name
        mBankcardIdTv.text = model.idCard
        // The whole agreement row toggles the checkbox. Flipping isChecked also fires the listener
        // set at the end of initView, so the button state is recomputed twice, with the same
        // result.
        ll_protocol.setOnClickListener {
            checkbox.isChecked = !checkbox.isChecked
            setNextBtnEnable()
        }
        // 0..6 toggles the checkbox, 6..18 and 19..end open the two agreements
        val ssb = SpannableString("已阅读并同意《平安数字用户服务协议》、《平安银行电子商务支付结算服务协议》")
        // The blue comes only from these spans, because the ClickableSpans below override
        // updateDrawState without calling super and so skip the default link colour.
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#1188ff")), 6, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#1188ff")), 19, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The plain prefix toggles the checkbox like the row does. Without this span, tapping it
        // would do nothing, since LinkMovementMethod only handles clickable spans.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                checkbox.isChecked = !checkbox.isChecked
                setNextBtnEnable()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            } }, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                if (jumpUrl1.isNotEmpty()) {
                    HLCarLinkManager.navigateByUrl(context, jumpUrl1)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            } }, 6, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                if (jumpUrl2.isNotEmpty()) {
                    HLCarLinkManager.navigateByUrl(context, jumpUrl2)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            } }, 19, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_protocol.text = ssb
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tv_protocol.movementMethod = LinkMovementMethod.getInstance()
        checkbox.setOnCheckedChangeListener { _, _ -> setNextBtnEnable() }
    }

    override fun initData() {
        // p must be assigned before the Next click handler calls p.checkBankcardInfo.
        p = HlBindBankcardPresenter(mContext, this, mTag)
        // 获取绑卡用户信息
        p.getBankcardUserInfo()
    }

    override fun initListener() {
        mBankcardPhoneEt.addTextChangedListener(object : DefaultTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only the length after trimming is checked. For example, " 13800138000 " trims to
                // 11 characters and counts as valid, while spaces inside the number still count
                // toward the length.
                phoneEnable = s.toString().trim().length == 11
                setNextBtnEnable()
            }
        })
        mBankcardNumEt.setStatusListener { clearBtnVisibility, isBankcardFulled ->
            mBankcardClearBtn.visibility = clearBtnVisibility
            bankcardEnable = isBankcardFulled
            setNextBtnEnable()
        }
        mBankcardNextBtn.setOnClickListener {
            val phoneNum = mBankcardPhoneEt.text.toString().trim()
            // These empty checks guard the presenter call even though the button is normally
            // disabled in these cases.
            if (phoneNum.isEmpty()) {
                toast(getString(R.string.bind_bankcard_phone_num_hint))
                return@setOnClickListener
            }

            val bankcardId = mBankcardNumEt.getContent()
            if (bankcardId.isEmpty()) {
                toast(getString(R.string.bind_bankcard_num_hint))
                return@setOnClickListener
            }
            // The result comes back asynchronously through checkBankcardInfo(data) below.
            p.checkBankcardInfo(phoneNum, bankcardId)
        }
        mBankcardClearBtn.setOnClickListener {
            mBankcardNumEt.setText("")
        }
    }

    private fun setNextBtnEnable() {
        // All three must be true. For example, a valid phone and a full card with the box unticked
        // keep Next disabled.
        mBankcardNextBtn.isEnabled = phoneEnable && bankcardEnable && checkbox.isChecked
    }

    override fun showBankcardUserInfo(data: HlBankcardUserModel.Data) {
        mBankcardNameTv.text = data.accountName
        mBankcardIdTv.text = data.idCardNo
        mBankcardDescTv.text = data.desc
        // A null URL becomes "", which leaves that agreement link inert.
        jumpUrl1 = data.jumpUrl1 ?: ""
        jumpUrl2 = data.jumpUrl2 ?: ""
    }

    override fun checkBankcardInfo(data: HlBankcardCheckModel.Data) {
        startActivity(Intent(activity, UpdateBankPhoneActivity::class.java).apply {
            putExtra("data", data)
        })
    }

    override fun isShowLoading(): Boolean {
        return true
    }
}
