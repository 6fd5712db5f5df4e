/*
 * Shows a non-cancelable health check-in form with three required radio questions. When
 * config.needNucleic is 1, it adds a nucleic test section that needs a result, a date and a
 * picture. The picture path reaches the dialog through setIcon, and the date comes from
 * HealthSelectDateDialog. On submit the answers are validated and encoded as JSON. With the test
 * section on, the picture is first compressed and uploaded, and the returned fileUrl is added to
 * that JSON. commit then posts it to CarAPI.PUNCH_SUBMIT and closes the dialog only when the
 * response code is 1.
 */
package com.peltemex.driver.views.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.peltemex.driver.R
import com.peltemex.driver.models.FileUploadModel
import com.peltemex.driver.models.ReportConfig
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.CommonBean
import com.peltemex.driver.okhttp.CommonCallback
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.permission.PermissionManager
import com.peltemex.driver.utils.ActivityManager
import com.peltemex.driver.utils.DateTimeUtil
import com.peltemex.driver.utils.ImageCompressUtil
import com.peltemex.driver.utils.ToastUtil
import com.walid.photopicker.PhotoPickerActivity

import org.json.JSONObject

class HealthDialog(context: Context, val config: ReportConfig) : Dialog(context) {
    // Whether the nucleic acid test section must be filled in and its picture uploaded
    private val openHS: Boolean
    /**
     * Local path of the chosen test picture. It stays empty until setIcon stores one, and an empty
     * value blocks submission while openHS is true.
     */
    var image: String = ""
    /**
     * Combines the instance hash code with the class's simple name, for example
     * "123456HealthDialog", and is passed to postFile with the upload.
     */
    var nnid: String = hashCode().toString() + javaClass.simpleName

    /**
     * openHS is fixed at construction, so changing config.needNucleic afterwards does not affect
     * an already built dialog.
     */
    init {
        openHS = config.needNucleic == 1
    }

    /**
     * Stores the path and loads it into iv_icon only while the dialog is showing. On a hidden
     * dialog the call does nothing and image keeps its earlier value.
     */
    fun setIcon(path: String) {
        if (isShowing) {
            image = path
            Glide.with(context).load(path).into(findViewById<ImageView>(R.id.iv_icon))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_health)
        // Back presses and outside taps cannot close the form. In this class it closes only
        // through btn_negative or a successful commit.
        setCancelable(false)

        // A null healthCodeTimeLimitDesc leaves just the fixed prefix as the title.
        findViewById<TextView>(R.id.tv_hesuan_title).text = "4.请上传" + (config.healthCodeTimeLimitDesc ?: "")
        findViewById<TextView>(R.id.btn_negative).setOnClickListener { v -> dismiss() }
        // Hiding ll_hesuan matches the submit logic, which skips rg4, the date and the picture
        // when openHS is false.
        if (!openHS) {
            findViewById<LinearLayout>(R.id.ll_hesuan).visibility = View.GONE
        }
        // Each group shows its tip whenever the checked button is not the group's first option:
        // rb1, rb4, rb7 or rb10. For example, checking rb2 in rg1 makes tip1 visible, and checking
        // rb1 hides it again.
        findViewById<RadioGroup>(R.id.rg1).setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { _, _ ->
            if (findViewById<RadioGroup>(R.id.rg1).checkedRadioButtonId != R.id.rb1) {
                findViewById<TextView>(R.id.tip1).setVisibility(View.VISIBLE)
            } else {
                findViewById<TextView>(R.id.tip1).setVisibility(View.GONE)
            }
        })
        findViewById<RadioGroup>(R.id.rg2).setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { _, _ ->
            if (findViewById<RadioGroup>(R.id.rg2).checkedRadioButtonId != R.id.rb4) {
                findViewById<TextView>(R.id.tip2).setVisibility(View.VISIBLE)
            } else {
                findViewById<TextView>(R.id.tip2).setVisibility(View.GONE)
            }
        })
        findViewById<RadioGroup>(R.id.rg3).setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { _, _ ->
            if (findViewById<RadioGroup>(R.id.rg3).checkedRadioButtonId != R.id.rb7) {
                findViewById<TextView>(R.id.tip3).setVisibility(View.VISIBLE)
            } else {
                findViewById<TextView>(R.id.tip3).setVisibility(View.GONE)
            }
        })
        // rg4 drives tip5, not tip4, because tip4 is used for the missing-picture hint.
        findViewById<RadioGroup>(R.id.rg4).setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            if (findViewById<RadioGroup>(R.id.rg4).checkedRadioButtonId != R.id.rb10) {
                findViewById<TextView>(R.id.tip5).setVisibility(View.VISIBLE)
            } else {
                findViewById<TextView>(R.id.tip5).setVisibility(View.GONE)
            }
        })
        // The picker starts only if a current activity exists. The same activity is then passed to
        // requestStorage, whose callback opens a single-photo picker.
        findViewById<ImageView>(R.id.iv_icon).setOnClickListener(View.OnClickListener { v ->
            if (ActivityManager.getCurrentActivity() != null) {
                PermissionManager.requestStorage(ActivityManager.getCurrentActivity()) { PhotoPickerActivity.startSingle(ActivityManager.getCurrentActivity(), false) }
            }
        })
        findViewById<TextView>(R.id.btn_positive).setOnClickListener {

            // A checkedRadioButtonId of -1 means nothing is selected in that group. Any unanswered
            // question among the first three stops submission with a toast.
            if (findViewById<RadioGroup>(R.id.rg1).checkedRadioButtonId == -1 || findViewById<RadioGroup>(R.id.rg2).checkedRadioButtonId == -1 || findViewById<RadioGroup>(R.id.rg3).checkedRadioButtonId == -1) {
                Toast.makeText(context, "请全部填写后提交", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // In test mode, a missing result, date or picture blocks submission. The date and
            // picture hints are made visible here, and nothing in this class hides them again.
            if (openHS && (findViewById<RadioGroup>(R.id.rg4).checkedRadioButtonId == -1 || TextUtils.isEmpty(findViewById<EditText>(R.id.et_date).text) || TextUtils.isEmpty(image))) {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_date).text)) {
                    findViewById<TextView>(R.id.tip6).setVisibility(View.VISIBLE)
                }
                if (TextUtils.isEmpty(image)) {
                    findViewById<TextView>(R.id.tip4).setVisibility(View.VISIBLE)
                }
                Toast.makeText(context, "请全部填写后提交", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (openHS) {
                // Compresses the picture with 1000 by 1000 limits. A null result aborts before any
                // network call is made.
                val compress = ImageCompressUtil.compress(image, 1000, 1000)
                if (compress == null) {
                    ToastUtil.showShort("上传图片失败")
                    return@setOnClickListener
                }
                // The report is only built and submitted after the upload succeeds, because
                // nucleicPicture needs the fileUrl from the server's response.
                NetUtils.getInstance().postFile(CarAPI.FILE_UPLOAD, null, compress.getAbsolutePath(), compress, nnid, object : CommonCallback<FileUploadModel>() {
                    override fun onError(code: Int, e: Exception, msg: String) {
                        ToastUtil.showShort("上传图片失败")
                    }

                    override fun onSuccess(response: FileUploadModel?) {
                        // A success callback without data is treated the same as an upload
                        // failure, so nothing is submitted.
                        if (response != null && response.data != null) {
                            var `object` = JSONObject()
                            // Answers are sent as option positions counted from 1, with 0 for any
                            // other id. For example, checking rb5 in rg2 gives "temperature":2.
                            `object`.put("healthCode", when (findViewById<RadioGroup>(R.id.rg1).checkedRadioButtonId) {
                                R.id.rb1 -> 1
                                R.id.rb2 -> 2
                                R.id.rb3 -> 3
                                else -> 0
                            })
                            `object`.put("temperature", when (findViewById<RadioGroup>(R.id.rg2).checkedRadioButtonId) {
                                R.id.rb4 -> 1
                                R.id.rb5 -> 2
                                else -> 0
                            })
                            `object`.put("disinfect", when (findViewById<RadioGroup>(R.id.rg3).checkedRadioButtonId) {
                                R.id.rb7 -> 1
                                R.id.rb8 -> 2
                                else -> 0
                            })
                            `object`.put("nucleicTime", findViewById<EditText>(R.id.et_date).text.toString())
                            `object`.put("nucleicPicture", response.data.fileUrl)
                            `object`.put("nucleicStatus", when (findViewById<RadioGroup>(R.id.rg4).checkedRadioButtonId) {
                                R.id.rb10 -> 1
                                R.id.rb11 -> 2
                                else -> 0
                            })
                            // Type "4" is sent with the JSON string as remark. The same type is
                            // used on the path without the test section.
                            commit(mutableMapOf<String, String>("type" to "4", "remark" to `object`.toString()))
                        } else {
                            ToastUtil.showShort("上传图片失败")
                        }
                    }

                })
            } else {
                // Without the test section, the JSON holds only healthCode, temperature and
                // disinfect, and it is committed at once with no upload.
                var `object` = JSONObject()
                `object`.put("healthCode", when (findViewById<RadioGroup>(R.id.rg1).checkedRadioButtonId) {
                    R.id.rb1 -> 1
                    R.id.rb2 -> 2
                    R.id.rb3 -> 3
                    else -> 0
                })
                `object`.put("temperature", when (findViewById<RadioGroup>(R.id.rg2).checkedRadioButtonId) {
                    R.id.rb4 -> 1
                    R.id.rb5 -> 2
                    else -> 0
                })
                `object`.put("disinfect", when (findViewById<RadioGroup>(R.id.rg3).checkedRadioButtonId) {
                    R.id.rb7 -> 1
                    R.id.rb8 -> 2
                    else -> 0
                })
                commit(mutableMapOf("type" to "4", "remark" to `object`.toString()))
            }
        }
        // Tapping the date field opens the picker dialog. The chosen value is converted by
        // DateTimeUtil.getTimeFormat with the two patterns before being written into et_date.
        findViewById<EditText>(R.id.et_date).setOnClickListener({
            val dialog = HealthSelectDateDialog(context)
            dialog.setOnDateSelectedListener {
                findViewById<EditText>(R.id.et_date).setText(DateTimeUtil.getTimeFormat(it, "yyyy年MM月dd日HH时", "yyyy-MM-dd HH"))
            }
            dialog.show()
        })
    }

    /**
     * Posts the map to PUNCH_SUBMIT. Only a non-null response with code 1 shows a toast and
     * dismisses the dialog.
     */
    fun commit(data: MutableMap<String, String>) {
        NetUtils.getInstance().post(CarAPI.PUNCH_SUBMIT, data, 0, object : CommonCallback<CommonBean>() {
            override fun onSuccess(response: CommonBean?) {
                if (response != null && response.code == 1) {
                    ToastUtil.showLong("提交成功")
                    dismiss()
                } else {
                    // On any other response the server's msg is shown when present, otherwise a
                    // fixed failure text, and the dialog stays open so the user can retry.
                    ToastUtil.showLong((if (response != null && response.msg != null) response.msg else "打卡失败")!!)
                }
            }

            // Network or parse errors only show the callback's message and leave the form open.
            override fun onError(code: Int, e: Exception, msg: String) {
                ToastUtil.showLong(msg)
            }
        })
    }
}
