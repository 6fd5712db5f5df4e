/*
 * Shared presenter helpers: a generic POST wrapper that routes responses through the base
 * callback, a product-type-to-color lookup, and an HTML setter for TextView that works across API
 * levels.
 */
package com.peltemex.driver.presenter.ext

import android.content.Context
import android.os.Build
import android.text.Html
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.peltemex.driver.R
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.presenter.base.BaseCommonCallback
import com.peltemex.driver.presenter.base.IBaseView

/**
 * The base callback hides loading on both outcomes and sends errors to view.onError, so only a
 * successful response reaches listener.
 */
fun <T> post(url: String, paramMap: Map<String, String>?, view: IBaseView, listener: (T) -> Unit) {
    NetUtils.getInstance().post(
        url,
        paramMap,
        "",
        object : BaseCommonCallback<T>(view) {
            override fun onSuccess(response: T) {
                // Calling super first hides loading before the listener runs.
                super.onSuccess(response)
                listener(response)
            }
        })
}

fun getProdTypeColor(context : Context,prodType: String) :Int{
    // Starts from the default sign color, which is returned unchanged for any unlisted code such
    // as "7".
    var prodTypeColor = ContextCompat.getColor(context, R.color.service_list_item_prod_type_sign_bg)
    // Codes pair up: "1" and "31" share a color, as do "2" and "32", "5" and "35", and "6" and
    // "36".
    when (prodType) {
        "1" -> prodTypeColor =
            ContextCompat.getColor(context, R.color.type_receive_airport_prod_color)
        "2" -> prodTypeColor =
            ContextCompat.getColor(context, R.color.type_send_airport_prod_color)
        "31" ->  prodTypeColor =
            ContextCompat.getColor(context, R.color.type_receive_airport_prod_color)
        "32" ->  prodTypeColor =
            ContextCompat.getColor(context, R.color.type_send_airport_prod_color)
        "35" ->  prodTypeColor =
            ContextCompat.getColor(context, R.color.type_receive_tran_prod_color)
        "36" ->  prodTypeColor =
            ContextCompat.getColor(context, R.color.type_send_tran_prod_color)
        "5" ->  prodTypeColor = ContextCompat.getColor(context, R.color.type_receive_tran_prod_color)
        "6" ->  prodTypeColor =  ContextCompat.getColor(context, R.color.type_send_tran_prod_color)
    }
    return prodTypeColor
}

fun TextView.setHtmlText( content : String){
    // FROM_HTML_MODE_COMPACT needs API 24; older devices use the single-argument overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this.text = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT)
    } else {
        this.text = Html.fromHtml(content)
    }
}
