/*
 * Shows the result of a face check, chosen by the result type passed in the arguments, and uses
 * the source type to decide what happens next. On success it hides the action button and runs a
 * Handler countdown. When the countdown ends, it posts an EventBus message or opens HomeActivity,
 * depending on the source type, then finishes the activity. On the failure types the button is
 * shown, and its click posts the matching event or opens the login screen before finishing. The
 * countdown state in mCount, handler and runnable is shared by initData, onStart and onStop, which
 * pause it while the fragment is stopped and resume it afterwards.
 */
package com.peltemex.driver.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.peltemex.driver.HLApplication
import com.peltemex.driver.R
import com.peltemex.driver.acitivities.FragmentControlActivity
import com.peltemex.driver.acitivities.HomeActivity
import com.peltemex.driver.models.HlEventMsg
import com.peltemex.driver.presenter.HlContainerPresenter
import com.peltemex.driver.presenter.base.BaseMvpFragment
import de.greenrobot.event.EventBus

/**
 * 人脸识别结果
 */
class FaceDetectResultFragment : BaseMvpFragment<HlContainerPresenter>() {

    companion object {

        /**
         * The bundle becomes the fragment's arguments, which onCreate reads under key_type_param1
         * (result type) and key_type_param2 (source type).
         */
        fun instance(bundle: Bundle): BaseMvpFragment<*> {
            val fragment = FaceDetectResultFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Seconds left on the countdown. It reaches -1 once the countdown has finished, and onStart
     * checks this to avoid restarting it.
     */
    private var mCount = 2

    private var handler: Handler? = null

    private var runnable: Runnable? = null

    private lateinit var mResultType: String

    private lateinit var mFromType: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each field is assigned only when its key is present. A present key with a null value
        // yields an empty string.
        if (arguments!!.containsKey("key_type_param1")) {
            mResultType = arguments!!.getString("key_type_param1") ?: ""
        }
        if (arguments!!.containsKey("key_type_param2")) {
            mFromType = arguments!!.getString("key_type_param2") ?: ""
        }
    }

    override fun initView() {
        // Reset to 2 each time initView runs, so the countdown starts from 2.
        mCount = 2
        // These defaults give the failure look. A result type matching neither branch is shown as
        // a failure with the button visible.
        var txt = resources.getString(R.string.face_detected_result_failed_txt)
        var iconRes = R.drawable.icon_face_detect_result_failed
        // The countdown label is shown only on success.
        var vis4TV = View.GONE
        var txtBtn = resources.getString(R.string.face_detected_result_btn_defalut_txt)
        var visBtn = View.VISIBLE
        var txtDesc = resources.getString(R.string.face_detected_result_order_desc_txt)
        var color = ContextCompat.getColor(mContext, R.color.face_detect_success_color)
        when (mResultType) {
            "type_success" -> {
                txt = resources.getString(R.string.face_detected_result_success_txt)
                visBtn = View.GONE
                iconRes = R.drawable.icon_face_detect_result_success
                txtDesc = resources.getString(R.string.face_detected_result_thk_txt)
                color = ContextCompat.getColor(mContext, R.color.face_detect_success_thk_color)
                vis4TV = View.VISIBLE
            }
            "type_faileed_listen_order", "type_faileed_login", "type_faileed_start_server" -> {
                txt = resources.getString(R.string.face_detected_result_failed_txt)
                visBtn = View.VISIBLE
                iconRes = R.drawable.icon_face_detect_result_failed
                txtBtn = resources.getString(R.string.face_detected_result_btn_defalut_txt)
                // Only a login failure gets the verification-code button text.
                if (mResultType == "type_faileed_login") {
                    txtBtn = resources.getString(R.string.face_detected_result_btn_vcode_txt)
                }
                // A source type containing 异常 gets the stock order description. Any other source
                // type is shown as the description text itself.
                txtDesc = if (mFromType.contains("异常", true)) {
                    resources.getString(R.string.face_detected_result_order_desc_txt)
                } else {
                    mFromType
                }
                color = ContextCompat.getColor(mContext, R.color.face_detect_success_color)
                vis4TV = View.GONE
            }
        }
        view?.findViewById<TextView>(R.id.tv_face_detect_result)!!.text = txt
        view?.findViewById<ImageView>(R.id.iv_face_detect_result)!!.setImageResource(iconRes)
        view?.findViewById<TextView>(R.id.btn_login_face_result)!!.visibility = visBtn
        view?.findViewById<TextView>(R.id.btn_login_face_result)!!.text = txtBtn
        view?.findViewById<TextView>(R.id.tv_face_detect_desc)!!.text = txtDesc
        view?.findViewById<TextView>(R.id.tv_face_detect_desc)!!.setTextColor(color)
        view?.findViewById<TextView>(R.id.tv_face_detect_time)!!.visibility = vis4TV


    }

    override fun initData() {

        // The countdown exists only for a success result. Failures leave handler null, so onStart
        // and onStop do nothing.
        if ("type_success" == mResultType) {
            handler = Handler()
            runnable = object : Runnable {
                override fun run() {
                    // Trace from mCount = 2: the first run shows (2s) and leaves 1, the second
                    // shows (1s) and leaves 0, and the third shows (0s) and leaves -1. The
                    // countdown therefore ends about two seconds after the first tick.
                    view?.findViewById<TextView>(R.id.tv_face_detect_time)?.text =
                        "($mCount" + "s)"
                    mCount--
                    handler!!.postDelayed(this, 1000)
                    if (mCount < 0) {
                        handler!!.removeCallbacks(this)
                        // Any other source type finishes the activity without posting an event or
                        // starting an activity.
                        when (mFromType) {
                            "type_success_start_server" -> {
                                EventBus.getDefault()
                                    .post(HlEventMsg("event_face_success_start_server", null))
                            }
                            "type_success_listen_order" -> {
                                EventBus.getDefault()
                                    .post(HlEventMsg("event_face_success_listen_order", null))
                            }
                            "type_success_login" -> {
                                val intent =
                                    Intent(HLApplication.getInstance(), HomeActivity::class.java)
                                startActivity(intent)
                            }
                        }
                        finishActivty()
                    }
                }
            }
            // The first tick runs without delay.
            handler!!.post(runnable!!)
        }
    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.btn_login_face_result)!!.setOnClickListener {

            // Failed start-server and listen-order results post the same events as the success
            // path. A type not listed here only finishes the activity.
            when (mResultType) {
                "type_faileed_start_server" -> {
                    EventBus.getDefault()
                        .post(HlEventMsg("event_face_success_start_server", null))
                }
                "type_faileed_login" -> {
                    // Opens LoginFragment inside FragmentControlActivity, using the name from
                    // FragmentCommandMap and passing sourceType "1" in a nested bundle under
                    // extra2. NEW_TASK and CLEAR_TOP are added to the Intent.
                    val bd = Bundle()
                    bd.putString(FragmentCommandMap.FRAGMENT_EXTRAL_NAME, FragmentCommandMap.getFramentExtraName(LoginFragment::class.java))
                    val bd2 = Bundle()
                    bd2.putString("sourceType", "1")
                    bd.putBundle("extra2", bd2)
                    val intent = Intent(mContext, FragmentControlActivity::class.java)
                    intent.putExtras(bd)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)

                }
                "type_faileed_listen_order" -> {
                    EventBus.getDefault().post(HlEventMsg("event_face_success_listen_order", null))
                }
            }
            // Runs after every branch, including result types with no case.
            finishActivty()
        }
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.fragment_face_detect_result, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Resumes a countdown dropped in onStop; it is removed first so it never runs twice.
        if (handler != null && mCount >= 0) {
            handler!!.removeCallbacks(runnable!!)
            handler!!.post(runnable!!)
        }
    }

    override fun onStop() {
        super.onStop()
        if (handler != null) {
            // Only drops pending ticks and leaves mCount unchanged, so onStart continues from the
            // remaining count.
            handler!!.removeCallbacks(runnable!!)
        }
    }
}
