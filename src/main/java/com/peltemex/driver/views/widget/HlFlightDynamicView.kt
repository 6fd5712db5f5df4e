/*
 * Shows flight details from a TranInfoModel in a layout inflated into this view. setData fills in
 * and reveals a text view for each non-empty field. When a web address is given, it also shows an
 * icon and makes the whole view open that address. setInTimeOrderData hides the arrival line when
 * given a non-empty notice, so it must run after setData, which would otherwise show that line
 * again.
 */
package com.peltemex.driver.views.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.peltemex.driver.R
import com.peltemex.driver.models.TranInfoModel
import com.peltemex.driver.presenter.ext.setHtmlText
import com.peltemex.driver.utils.IntentUtil
import com.peltemex.driver.utils.LogUtil
import kotlinx.android.synthetic.main.view_hl_flight_dynamic.view.*

/**
 *
 * 航班动态
 */
class HlFlightDynamicView : RelativeLayout {

    private var mContext: Context = context

    constructor(context: Context) : this(context,null)
    constructor(context: Context,attrs: AttributeSet?) : this(context,attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        inflate(context, R.layout.view_hl_flight_dynamic, this)
    }

    // A field that is null or empty leaves its view's visibility unchanged, and a null data
    // argument changes nothing at all, including the icon.
    fun setData(data: TranInfoModel?,url:String?){
        LogUtil.d("  traninfo :  $data  dtUrl :  $url")
        data?.let {
            data.tranNO.takeIf { !it.isNullOrEmpty() }?.let {
                tranNoTv.visibility = View.VISIBLE
                tranNoTv.text = it
            }
            data.tranPort.takeIf { !it.isNullOrEmpty() }?.let {
                tranPortTv.visibility = View.VISIBLE
                // Port, gate, state and exit all use the same flight_format_txt format string,
                // while arrival is rendered as HTML instead.
                tranPortTv.text = String.format(mContext.getString(R.string.flight_format_txt),data.tranPort)
            }
            data.tranGate.takeIf { !it.isNullOrEmpty() }?.let {
                tranGateTv.visibility = View.VISIBLE
                tranGateTv.text = String.format(mContext.getString(R.string.flight_format_txt),data.tranGate)
            }
            data.tranState.takeIf { !it.isNullOrEmpty() }?.let {
                tranStateTv.visibility = View.VISIBLE
                tranStateTv.text = String.format(mContext.getString(R.string.flight_format_txt),data.tranState)
            }
            data.tranExit.takeIf { !it.isNullOrEmpty() }?.let {
                tranExitTv.visibility = View.VISIBLE
                tranExitTv.text = String.format(mContext.getString(R.string.flight_format_txt),data.tranExit)
            }
            data.tranArrival.takeIf { !it.isNullOrEmpty() }?.let {
                tranArrivalTv.visibility = View.VISIBLE
                tranArrivalTv.setHtmlText(it);
            }
            if (!url.isNullOrEmpty()) {
                tranIconIv.visibility = View.VISIBLE
                setListener(url);
            }else{
                tranIconIv.visibility = View.GONE
            }
        }


    }

    fun setInTimeOrderData(inTimeOrderNotice:String?){
        inTimeOrderNotice.takeIf { !it.isNullOrEmpty() }?.let {
            tranArrivalTv.visibility = View.GONE
        }
    }


    private fun setListener(url: String){
        // The click target is the whole view rather than only the icon, and each tap opens a web
        // page for the url captured here.
        this.setOnClickListener {
            mContext.run {
                IntentUtil.startWebActivty(mContext,url)
            }
        }
    }

}
