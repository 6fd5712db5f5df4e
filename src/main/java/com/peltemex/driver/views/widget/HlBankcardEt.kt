/*
 * An EditText that groups the typed card digits into blocks of four separated by spaces and keeps
 * the cursor at the end. One TextWatcher does the work: beforeTextChanged records the old length,
 * afterTextChanged compares it with the new length to tell typing from deletion and reformats the
 * text, and onTextChanged reports to the listener on every change. getContent returns the last
 * formatted text without its spaces.
 */
package com.peltemex.driver.views.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView

/**
 * 自定义银行卡输入框
 */
class HlBankcardEt : EditText {

    private var listener: ((status: Int, isLongEnough: Boolean) -> Unit)? = null

    private var mContent: String =""
    private var mBtn : TextView? = null

    constructor(context: Context?,attrs: AttributeSet?) : super(context,attrs){
        initListener()
    }

    private fun initListener(){
        addTextChangedListener(object : TextWatcher {
            private var beforeLength: Int = 0

            override fun afterTextChanged(s: Editable) {
                var inputLength: Int = s.toString().length
                val canEdit: Boolean
                canEdit = !s.toString().endsWith(" ")
                // When the text grows to length 4, 9, 14 or 19, a separator is appended, so "1234"
                // becomes "1234 ". At length 5, 10, 15 or 20 with no trailing space, one is
                // inserted before the last character, so "12345" becomes "1234 5". Each setText
                // call runs this watcher again, and the nested pass stops because it sees a
                // trailing space or a length that is not a block boundary.
                if (beforeLength < inputLength) {
                    when (inputLength) {
                        4,9,14,19 -> {
                            setText(StringBuffer(s).insert(inputLength, " ").toString())
                        }
                        5,10,15,20 -> {
                            if (canEdit)
                                setText(StringBuffer(s).insert(inputLength-1, " ").toString())
                        }
                    }
                    val currentText = text.toString()
                    setSelection(currentText.length)
                    mContent = currentText
                } else {
                    // Shrinking or same-length text that ends with a space also loses that space,
                    // so deleting the 5 from "1234 5" leaves "1234".
                    if (!canEdit){
                        setText(StringBuffer(s).delete(inputLength - 1, inputLength).toString())
                    }
                    val currentText = text.toString()
                    setSelection(currentText.length)
                    mContent = currentText
                }
            }

            //s为输入框改变前的字符串内容 start 低字符串开始位置 count 输入前字符串数量 after 输入后字符串的数量
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                beforeLength = s.length
            }

            //s为输入框改变后的字符串内容 count 输入的字符串数量 before的count对应
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The status is VISIBLE while any non-space character remains and GONE otherwise,
                // and the flag turns true at 12 or more characters without spaces.
                listener?.invoke(
                    if (s.toString().trim().replace(" ","").isNotEmpty()) View.VISIBLE else View.GONE
                ,s.toString().trim().replace(" ","").length>=12)
            }
        })
    }

    /**
     * 设置清除按钮
     */
    fun setStatusListener(l: (status: Int,isLongEnough:Boolean) -> Unit)  {
        listener = l
    }

    fun getContent():String{
        return mContent.trim().replace(" ","");
    }
}
