/*
 * Base OkHttp callback that turns a response body into the BaseDataModel subtype named by the
 * subclass's type argument. parseNetworkResponse decompresses gzip bodies, parses with Gson,
 * throws ClientException or ServerException for non-success codes, and applies shared fields (uid,
 * version check). onResponse then forwards the model to onSuccess. Failures go through onError,
 * which builds a code -1 model and passes it to ExceptionHandler with onFail as the callback.
 */
package com.peltemex.driver.okhttp

import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.peltemex.driver.HLApplication
import com.peltemex.driver.exception.ClientException
import com.peltemex.driver.exception.ExceptionHandler
import com.peltemex.driver.exception.ServerException
import com.peltemex.driver.manager.UpdateDialogManager
import com.peltemex.driver.models.BaseDataModel
import com.peltemex.driver.utils.CustomTypeAdapterFactory
import com.peltemex.driver.utils.SettingsPrefHelper
import com.peltemex.driver.utils.SharedPreferencesHelper
import com.zhy.http.okhttp.callback.Callback

import java.io.ByteArrayOutputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.charset.Charset
import java.util.zip.GZIPInputStream

import okhttp3.Call
import okhttp3.Response

open class BaseCallback<T : BaseDataModel<*>> : Callback<T>() {

    open fun onSuccess(response: T) { }

    open fun onFail(response: T) { }

    open fun needShowErrorMessage(): Boolean {
        return false
    }

    private companion object {
        private val gson = Gson()
        /**
         * Fallback body with code -1, used when reading the body fails and as the model for
         * onError.
         */
        private val JSON_ERROR: String = "{\"code\":-1,\"msg\":\"\"}"
    }

    /**
     * First type argument of the runtime class's direct superclass. It is null unless that
     * superclass is parameterized, for example object : BaseCallback<Foo>().
     */
    private val dataType: Type?

    init {
        val superClass = javaClass.genericSuperclass
        if (superClass is ParameterizedType) {
            dataType = superClass.actualTypeArguments[0]
        } else {
            dataType = null
        }
    }

    @Throws(Exception::class)
    override fun parseNetworkResponse(response: Response?, id: Int): T? {
        // 本来就是明文传输的
        var isZipResponse = false
        val headers = response?.headers()?.toMultimap()
        if (headers != null && headers.isNotEmpty()) {
            // Matches Content-Encoding: gzip in any letter case, across all values of the header.
            for ((headerKey, headerValues) in headers) {
                // header key 是大小写不敏感的
                if (headerKey.equals("content-encoding", true) && headerValues.any { headerValue -> headerValue.equals("gzip", true) }) {
                    isZipResponse = true
                    break
                }
            }
        }
        var resultString: String
        var gzipInputStream: GZIPInputStream? = null// 解压缩流
        var out: ByteArrayOutputStream? = null //输出流

        // Any failure while reading or decompressing falls back to JSON_ERROR, which later parses
        // to code -1 and raises ClientException.
        try {
            if (!isZipResponse) {
                resultString = response?.body()?.string() ?: JSON_ERROR
            } else {
                gzipInputStream = GZIPInputStream(response?.body()?.byteStream()!!)
                out = ByteArrayOutputStream()
                val buf = ByteArray(1024)
                var len: Int
                while (true) {
                    len = gzipInputStream!!.read(buf)
                    if (len == -1) break
                    out!!.write(buf, 0, len)
                }
                val unzip = out!!.toByteArray()
                resultString = String(unzip, Charset.defaultCharset())
            }
        } catch (e: Exception) {
            resultString = JSON_ERROR
        } finally {
            gzipInputStream?.close()
            out?.close()
        }


        val model = GsonBuilder()
            .registerTypeAdapterFactory(CustomTypeAdapterFactory<Any>())
            .create()
            .fromJson<T>(resultString, dataType)
        // Codes 1 and 200 pass, -1 throws ClientException, and any other code, for example 500,
        // throws ServerException.
        if (model.code == 1 || model.code == 200) {
        } else if (model.code == -1) {
            throw ClientException(model)
        } else if (model.code != 200) {
            throw ServerException(model)
        }

        // Reached only for success codes, because every other code has already thrown.
        handleCommonResponse(model)

        return model
    }

    /**
     * Saves the uid when present. The update dialog is shown only after the refusal period has
     * expired, and the timestamp is then refreshed, so it stays hidden until the next expiry.
     */
    private fun handleCommonResponse(response: T) {
        response.uud?.let {
            it.uid?.let {
                SharedPreferencesHelper.setUid(it)
            }
        }

        val versionCheck = response.versionCheck
        if (versionCheck != null && SettingsPrefHelper.refuseUpdateTimeExpired()) {
            UpdateDialogManager.getInstantce().show(HLApplication.getInstance(), versionCheck)
            SettingsPrefHelper.updateRefuseUpdateTimestamp()
        }
    }

    override fun onResponse(response: T, id: Int) {
        // 正常
        try {
            // An exception thrown by the subclass's onSuccess is rerouted to onError as a
            // ClientException wrapping the parsed response.
            onSuccess(response)
        } catch (e: Exception) {
            onError(null, ClientException(response), id)
        }

    }
    override fun onError(call: Call?, e: Exception, id: Int) {
        // 异常
        try {
            val model = gson.fromJson<T>(JSON_ERROR, dataType)
            try {
                // If ExceptionHandler itself throws, onFail is still called with the code -1
                // model. If even that model cannot be built, only the request URL is logged.
                ExceptionHandler.handle(e, model, needShowErrorMessage(), this::onFail)
            } catch (e: Exception) {
                onFail(model)
            }

        } catch (ps: Exception) {
            val url = call?.request()?.url()
            Log.e("network", "the error url is :" + url)
        }

    }
}
