/*
 * Records each HTTP exchange as a box of text lines and hands the finished list to NetworkLogger
 * under this interceptor's tag. intercept takes a list from NetworkLogger.acquire, or a new one if
 * that returns null. It adds the request lines, proceeds the chain and reads the response body
 * into bytes, so one copy can be logged and another returned. Bodies are shown as form fields,
 * multipart parts, JSON maps, key=value pairs, indented JSON or indented XML, with raw lines when
 * parsing fails. Content lines go through addLog, which adds the left border and the indentation.
 */
package com.peltemex.driver.okhttp

import com.google.gson.reflect.TypeToken
import com.peltemex.driver.utils.gson
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.StringReader
import java.io.StringWriter
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.GZIPInputStream
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource

class NetworkLoggerInterceptor : Interceptor {

    /**
     * Passed to NetworkLogger.addLog with every finished block.
     */
    internal val tag: String

    constructor(tag: String) {
        this.tag = tag
    }

    /**
     * SimpleDateFormat keeps mutable state, so every use below is wrapped in
     * synchronized(dateFormat), because calls can come from several threads.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

    //缩进（每层4个空格）
    private val indentSpaces = 4

    /**
     * One indentation level; addLog repeats it spaceSize times.
     */
    private val space = " ".repeat(indentSpaces)

    //    ─
    private val bar = "\u2500"
    private val bar10 = bar.repeat(10)
    /**
     * Header lines are bar10, then a title, then bar180; the closing rules use bar200.
     */
    private val bar180 = bar.repeat(180)
    private val bar200 = bar.repeat(200)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val logList: MutableList<String> = NetworkLogger.acquire() ?: mutableListOf()

        val startTime = System.currentTimeMillis()
        addRequestLog(logList, request, startTime)

        val originResponse = chain.proceed(chain.request())
        val mediaType = originResponse.body()?.contentType()
        // bytes() reads the whole body into memory. A response without a body becomes an empty
        // array, so both rebuilt responses still get a body.
        val byte = originResponse.body()?.bytes() ?: ByteArray(0)
        // the body can only be read once, so both the returned and the logged response get a copy
        val returnedResponse = originResponse.newBuilder()
                .body(ResponseBody.create(mediaType, byte))
                .build()
        // addResponseLog reads this copy's body, while returnedResponse stays unread for the
        // caller.
        val loggedResponse = originResponse.newBuilder()
                .body(ResponseBody.create(mediaType, byte))
                .build()
        // The end time is taken after the body has been fully downloaded, so the logged duration
        // includes the transfer.
        addResponseLog(logList, loggedResponse, startTime, System.currentTimeMillis())
        NetworkLogger.addLog(tag, logList)
        return returnedResponse
    }

    /**
     * 请求日志
     */
    private fun addRequestLog(logList: MutableList<String>, request: Request, startTime: Long) {
        logList.add("┌${bar10}Request$bar180")
        addLog(logList, "Request Time: ${synchronized(dateFormat) { dateFormat.format(Date(startTime)) }}")
        addLog(logList, "URL: ${request.url()}")
        addLog(logList, "Method: ${request.method()}")

        request.headers().toMultimap().run {
            if (isNotEmpty()) {
                addLog(logList, "Headers: {")
                forEach {
                    addLog(logList, "${it.key}: ${it.value.joinToString(";")}", 1)
                }
                addLog(logList, "}")
            }
        }

        // The Params block appears only for a positive length; an unknown length (-1) or an empty
        // body skips it.
        if ((request.body()?.contentLength() ?: 0L) > 0) {
            addLog(logList, "Params: {")
            request.body()?.let {
                addRequestBodyLog(logList, it)
            } ?: return
            addLog(logList, "}")
        }

    }

    /**
     * 请求体日志
     */
    private fun addRequestBodyLog(logList: MutableList<String>, requestBody: RequestBody) {
        // Each form field is logged at indent level 1 as "name: value".
        if (requestBody is FormBody) {
            val size = requestBody.size()
            if (size > 0) {
                var index = 0
                while (index < size) {
                    addLog(logList, "${requestBody.name(index)}: ${requestBody.value(index)}", 1)
                    index++
                }
            }
        } else if (requestBody is MultipartBody) {
            // Each part's body is rendered by these same rules; part headers are not logged.
            requestBody.parts().forEach {
                addRequestBodyLog(logList, it.body())
            }
        } else {
            // Any other body is written into an okio Buffer and decoded as UTF-8.
            val os = ByteArrayOutputStream()
            os.use {
                val writer = Buffer()
                requestBody.writeTo(writer)
                writer.copyTo(os)
                val requestBodyString = String(os.toByteArray(), Charset.forName("UTF-8"))
                try {
                    // If the text parses as a JSON object, each top-level key is logged with its
                    // value's toString, so nested objects stay on one line.
                    gson.fromJson<Map<String, Any?>>(
                            requestBodyString,
                            object : TypeToken<Map<String, Any?>>() {}.type
                    ).forEach {
                        addLog(logList, "${it.key} :${it.value}", 1)
                    }
                } catch (e: Exception) {
                    // Fallback for non-object text: strip one leading "{" and one trailing "}".
                    // Text containing "&" or "=" is then split as pairs, so "a=1&b" gives "a: 1"
                    // and "b: null".
                    var tempBodyString = requestBodyString

                    if (tempBodyString.startsWith("{"))
                        tempBodyString = tempBodyString.replaceFirst("{", "")
                    if (tempBodyString.endsWith("}"))
                        tempBodyString = tempBodyString.substringBeforeLast("}")

                    if (tempBodyString.contains("&") || tempBodyString.contains("=")) {
                        tempBodyString.split("&").forEach {
                            val params = it.split("=")
                            if (params.isNotEmpty())
                                addLog(logList, "${params[0]}: ${if (params.size > 1) params[1] else "null"}", 1)
                        }
                    } else {
                        // Otherwise each non-empty line is logged without indentation.
                        tempBodyString.split("\n").filter { it.isNotEmpty() }.forEach { msg ->
                            addLog(logList, msg)
                        }
                    }
                }
            }
        }

    }


    /**
     * 响应数据
     * @param logList MutableList<String>
     * @param response Response?
     * @param startTime Long
     * @param endTime Long
     */
    private fun addResponseLog(logList: MutableList<String>, response: Response?, startTime: Long, endTime: Long) {

        // The "├" corner continues the box that the request header opened.
        logList.add("├${bar10}Response$bar180")
        addLog(logList, "Response Time: ${synchronized(dateFormat) { dateFormat.format(Date(endTime)) }}")

        response?.headers()?.toMultimap()?.run {
            if (isNotEmpty()) {
                addLog(logList, "Headers: {")
                forEach {
                    addLog(logList, "${it.key}: ${it.value.joinToString(";")}", 1)
                }
                addLog(logList, "}")
            }
        }


        addLog(logList, "Response : ")
        var bodyString: String
        var isGzip = false
        response?.run {
            headers().toMultimap().forEach { entry ->
                if (entry.key.equals("content-encoding", true) && entry.value.any { it.equals("gzip", true) }) {
                    isGzip = true
                    return@forEach
                }
            }
        }
        // The body was rebuilt from a byte array, so its contentLength is the exact byte count; an
        // empty body skips decompression.
        if (isGzip && (response?.body()?.contentLength() ?: 0L) != 0L) {
            GZIPInputStream(response?.body()?.byteStream()).use { stream ->
                ByteArrayOutputStream().use {
                    stream.copyTo(it)
                    // The gzip path decodes with the platform default charset, but the plain path
                    // uses string(), which takes the charset from the content type.
                    bodyString = String(it.toByteArray(), Charset.defaultCharset())
                }
            }
        } else {
            bodyString = response?.body()?.string() ?: ""
        }

        addBodyString(logList, bodyString)

        logList.add("├$bar200")
        // Elapsed milliseconds from before the request to after the response body was read.
        addLog(logList, "请求耗时:${endTime - startTime} ms")
        logList.add("└$bar200")
    }

    private fun addBodyString(logList: MutableList<String>, bodyString: String) {
        when {
            // The format is chosen by the first character only, so text with leading whitespace or
            // a JSON array is logged raw.
            bodyString.startsWith("{") -> addJsonString(logList, bodyString)
            bodyString.startsWith("<") -> addXmlString(logList, bodyString)
            else -> addLog(logList, bodyString)
        }
    }

    private fun addJsonString(logList: MutableList<String>, bodyString: String) {
        try {
            // The object is re-serialized with 4-space indentation and logged one line at a time.
            JSONObject(bodyString)
                    .toString(indentSpaces).split("\n").forEach { msg ->
                        addLog(logList, msg)
                    }
        } catch (e: Exception) {
            // Text that is not valid JSON is logged unchanged as a single entry.
            addLog(logList, bodyString)
        }
    }

    private fun addXmlString(logList: MutableList<String>, bodyString: String) {
        var xmlString = bodyString
        try {
            // The declaration is added unless this exact declaration string is already present.
            if (!bodyString.contains("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")) {
                xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>${bodyString}"
            }
            val xmlInput = StreamSource(StringReader(xmlString))
            val xmlOutput = StreamResult(StringWriter())
            val factory = TransformerFactory.newInstance()
            // block external DTDs and stylesheets where the factory supports it
            runCatching { factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "") }
            runCatching { factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "") }
            factory.newTransformer().apply {
                this.setOutputProperty(OutputKeys.INDENT, "yes")
                // This Apache-specific output property sets the indentation to 2 spaces where the
                // transformer supports it.
                this.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")
                this.transform(xmlInput, xmlOutput)
            }
            // Only the first ">" gets a newline after it, so the XML declaration ends up on its
            // own line.
            xmlOutput.writer.toString().replaceFirst(">".toRegex(), ">\n").split("\n").forEach {
                addLog(logList, it)
            }
        } catch (e: Exception) {
            // On failure the raw lines are logged, including any declaration added above.
            xmlString.split("\n").filter { it.isNotEmpty() }.forEach {
                addLog(logList, it)
            }
        }
    }


    private fun addLog(logList: MutableList<String>, content: String, spaceSize: Int = 0) {
        // For example, spaceSize 1 and content "a: 1" produce "│" followed by 2 spaces, 4 more
        // spaces and then "a: 1".
        logList.add("│  ${space.repeat(spaceSize)}$content")
    }
}
