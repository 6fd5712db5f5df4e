/*
 * Shows the user's bound bankcard and lets them unbind it after confirming in a dialog. initData
 * builds the presenter and asks it for the card details. Results come back through the
 * view-interface callbacks: showBankcardInfo fills the labels, and showMsg shows a toast and
 * closes the screen. The unbind button opens a confirmation dialog, and only its item click calls
 * the presenter to unbind.
 */
package com.peltemex.driver.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.peltemex.driver.R
import com.peltemex.driver.ktx.longToast
import com.peltemex.driver.models.HlBankcardModel
import com.peltemex.driver.presenter.HlBindBankcardPresenter
import com.peltemex.driver.presenter.base.BaseMvpFragment
import com.peltemex.driver.presenter.base.view.HlBindBankcardView
import com.peltemex.driver.views.dialog.HlContainerDialog

class UnbindBankcardFragment : BaseMvpFragment<HlBindBankcardPresenter>(), HlBindBankcardView {
    companion object {
        @JvmStatic
        fun instance(): UnbindBankcardFragment = UnbindBankcardFragment()
    }


    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(R.layout.fragment_unbind_bankcard, container, false)

    override fun initData() {
        // Assigning p here matters because the click handler in initListener also uses p.
        p = HlBindBankcardPresenter(mContext, this, mTag)

        p.getBankcardInfo()
    }

    override fun initView() {

    }

    override fun initListener() {
        // view!! throws if this runs before the inflated layout is attached.
        view!!.findViewById<TextView>(R.id.mBankcardUnbindBtn).setOnClickListener {

            HlContainerDialog.create(mContext!!)
                    .setDesc(getString(R.string.unbind_bankcard_dialog_desc))
                    .setType(HlContainerDialog.DialogType.TYPE_UNBIND_BANKCARD)
                    .setOnItemClickListener {
                        //解绑
                        p.unbindBankcard()
                    }
                    .show()

        }
    }

    override fun isShowLoading(): Boolean = true

    override fun showBankcardInfo(result: HlBankcardModel.Data?) {
        // A null result leaves the labels exactly as the layout inflated them.
        result?.let {
            view!!.findViewById<TextView>(R.id.mBankcardNameTv).text = it.bankName
            view!!.findViewById<TextView>(R.id.mBankcardNumTv).text = it.bankAccount
            view!!.findViewById<TextView>(R.id.mBankcardUnbindDesc).text = it.desc
        }
    }


    override fun showMsg(content: String) {
        longToast(content)

        // Every message, whatever it says, closes the host activity after the toast.
        finishActivty()
    }
}
