/*
 * Hosts one fragment, picked by the ResultPageType carried in the launching intent, with an
 * optional argument Bundle. startA puts both into the intent. On a fresh start, initFragment maps
 * the type to a header title, an optional right-hand header icon and a fragment, then adds that
 * fragment to R.id.container and keeps it in mFragment. onKeyDown and onRrightImgeViewClick act on
 * the page type and on mFragment. initFragment needs bundle to have been set by initData first,
 * because many of its branches dereference it with !!.
 */
package com.peltemex.driver.acitivities

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.peltemex.driver.HLApplication
import com.peltemex.driver.R
import com.peltemex.driver.fragments.BindBankcardFragment
import com.peltemex.driver.fragments.BindGpsFragment
import com.peltemex.driver.fragments.BindGpsRouteFragment
import com.peltemex.driver.fragments.FaceDetectResultFragment
import com.peltemex.driver.fragments.HlClassroomFragment
import com.peltemex.driver.fragments.HlCrCoursesFragment
import com.peltemex.driver.fragments.HlExamFragment
import com.peltemex.driver.fragments.HlExamListFragment
import com.peltemex.driver.fragments.HlExamResultFragment
import com.peltemex.driver.fragments.HlWebFragment
import com.peltemex.driver.fragments.InviteDriverFragment
import com.peltemex.driver.fragments.UnBindGpsFragment
import com.peltemex.driver.fragments.UnbindBankcardFragment
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.presenter.HlContainerPresenter
import com.peltemex.driver.presenter.base.BaseMvpActivity
import com.peltemex.driver.presenter.base.BaseMvpFragment

/**
 * <p>
 * Description: 面部识别结果的容器
 * </p>
 */
class DetectResultContainerActivity : BaseMvpActivity<HlContainerPresenter>(){

    /**
     * Set only when initFragment creates a fragment. After a restore from saved state it stays
     * null, so the back key and the unbind header action have no fragment to call.
     */
    private var mFragment : BaseMvpFragment<*>? = null

    /**
     * Read once from extra "key_type_param2". If the extra is missing, the non-null cast throws on
     * first access.
     */
    private val mResultPageType : ResultPageType by lazy {intent.getSerializableExtra("key_type_param2") as ResultPageType}

    /**
     * Fragment arguments from extra "key_type_param1". A null bundle is accepted only by the types
     * whose branch never uses bundle!!: bind/unbind GPS, GPS route, bind/unbind bank card,
     * classroom and exam list.
     */
    private var bundle : Bundle? = null

    companion object{
        /**
         * Launches from the application context rather than an activity, which is why
         * FLAG_ACTIVITY_NEW_TASK is required.
         */
        @JvmStatic
        fun startA(bundle: Bundle?, resultPageType: ResultPageType) {
            val intent = Intent(HLApplication.getInstance(), DetectResultContainerActivity::class.java)
            intent.putExtra("key_type_param1", bundle)
            intent.putExtra("key_type_param2", resultPageType)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Only these eight types add CLEAR_TOP, which closes activities stacked above an
            // existing instance in the task. GPS route, courses, exam list, exam, exam result and
            // web pages open on top of whatever is already shown.
            if (ResultPageType.DETECT_SUCCESS_FRAGMENT == resultPageType ||
                    ResultPageType.DETECT_FAILED_FRAGMENT == resultPageType ||
                    ResultPageType.INVITE_DRIVER_FRAGMENT == resultPageType ||
                    ResultPageType.BIND_GPS_FRAGMENT == resultPageType ||
                    ResultPageType.BIND_BANKCARD_FRAGMENT == resultPageType ||
                    ResultPageType.UNBIND_BANKCARD_FRAGMENT == resultPageType ||
                    ResultPageType.CLASSROOM_FRAGMENT == resultPageType ||
                    ResultPageType.UNBIND_GPS_FRAGMENT == resultPageType) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            HLApplication.getInstance().startActivity(intent)
        }

    }

    /**
     * Travels as a Serializable intent extra and is read back by mResultPageType. Each constant
     * has its own branch in initFragment.
     */
    enum class ResultPageType {
        /**
         * 识别成功
         */
        DETECT_SUCCESS_FRAGMENT,
        /**
         * 识别失败
         */
        DETECT_FAILED_FRAGMENT,
        /**
         * 邀请司机
         */
        INVITE_DRIVER_FRAGMENT,
        /**
         * 绑定GPS
         */
        BIND_GPS_FRAGMENT,
        /**
         * 解绑GPS
         */
        UNBIND_GPS_FRAGMENT,
        /**
         * GPS route page; it is not in startA's CLEAR_TOP list.
         */
        GPS_ROUTE_FRAGMENT,

        /**
         * 绑定银行卡
         */
        BIND_BANKCARD_FRAGMENT,
        UNBIND_BANKCARD_FRAGMENT,

        /**
         * 培训-课堂
         */
        CLASSROOM_FRAGMENT,

        /**
         * 培训-课程
         */
        CR_COURSES_FRAGMENT,
        /*---考试相关页面---*/

        /**
         * 试卷列表
         */
        EXAM_LIST_FRAGMENT,
        /**
         * 试卷结果
         */
        EXAM_RESULT_FRAGMENT,
        /**
         * 考试做题页
         */
        EXAM_FRAGMENT,

        /**
        * Web 页面
        */
        WEB_FRAGMENT
    }

    override fun initContentView() {
       setContentView(R.layout.activity_detect_result_container)
    }

    override fun initData() {
        bundle = intent.getBundleExtra("key_type_param1")

    }

    override fun initFragment(savedInstanceState: Bundle?) {
        super.initFragment(savedInstanceState)

        // Skipped after recreation because the fragment manager restores the added fragment
        // itself, and adding another would stack a duplicate in the container.
        if (savedInstanceState == null) {
            val targetFragment : BaseMvpFragment<*>? = when(mResultPageType) {
                // Success and failure share a single fragment and title; the bundle is passed on
                // unchanged.
                ResultPageType.DETECT_SUCCESS_FRAGMENT, ResultPageType.DETECT_FAILED_FRAGMENT -> {
                    setHeaderTitle(R.string.face_detected_txt)
                    FaceDetectResultFragment.instance(bundle!!)
                }

                ResultPageType.INVITE_DRIVER_FRAGMENT -> {
                    setHeaderTitle(R.string.invite_driver_order_title)
                    InviteDriverFragment.instance(bundle!!)
                }
                ResultPageType.BIND_GPS_FRAGMENT -> {
                    setHeaderTitle(R.string.bind_gps_title)
                    // This icon is handled by onRrightImgeViewClick, which opens the GPS help page
                    // as a WEB_FRAGMENT.
                    setRightImageResource(R.drawable.icon_gps_help)
                    BindGpsFragment.instance()
                }
                ResultPageType.UNBIND_GPS_FRAGMENT -> {
                    setHeaderTitle(R.string.bind_gps_un_title)
                    // Here a tap on the right icon calls unbindGpsOperate on the hosted
                    // UnBindGpsFragment instead of opening a page.
                    setRightImageResource(R.drawable.icon_break)
                    UnBindGpsFragment.instance()
                }
                ResultPageType.GPS_ROUTE_FRAGMENT -> {
                    setHeaderTitle(R.string.bind_gps_route_title)
                    BindGpsRouteFragment.instance()
                }

                ResultPageType.BIND_BANKCARD_FRAGMENT -> {
                    setHeaderTitle(R.string.bind_bankcard_title)
                    setRightImageResource(R.drawable.icon_gps_help)
                    BindBankcardFragment.instance()
                }
                ResultPageType.UNBIND_BANKCARD_FRAGMENT -> {
                    setHeaderTitle(R.string.unbind_bankcard_title)
                    UnbindBankcardFragment.instance()
                }
                ResultPageType.CLASSROOM_FRAGMENT -> {
                    setHeaderTitle(R.string.classroom_title)
                    HlClassroomFragment.instance()
                }

                ResultPageType.CR_COURSES_FRAGMENT -> {
                    // The title is taken from the bundle under "key_type_param1". A missing or
                    // non-String value throws at this cast.
                    val title : String = bundle!!.get("key_type_param1") as String
                    setHeaderTitle(title)
                    HlCrCoursesFragment.instance(bundle!!)
                }

                ResultPageType.EXAM_LIST_FRAGMENT -> {
                    setHeaderTitle(R.string.classroom_exam_title)
                    HlExamListFragment.instance()
                }
                ResultPageType.EXAM_FRAGMENT -> {
                    // Unlike the courses and web pages, the exam title is read from
                    // "key_type_param4".
                    val title : String = bundle!!.get("key_type_param4") as String
                    setHeaderTitle(title)
                    HlExamFragment.instance(bundle!!)
                }

                ResultPageType.EXAM_RESULT_FRAGMENT -> {
                    setHeaderTitle(R.string.classroom_exam_result_title)
                    HlExamResultFragment.instance(bundle!!)
                }

                ResultPageType.WEB_FRAGMENT -> {
                    // Bundles built in onRrightImgeViewClick match this layout: title under
                    // "key_type_param1" and help URL under "key_type_param2".
                    val title : String = bundle!!.get("key_type_param1") as String
                    setHeaderTitle(title)
                    HlWebFragment.instance(bundle!!)
                }
                else -> {
                    null
                }
            }
            mFragment = targetFragment
            // commit() returns an Int, so commitId is null only when no fragment was chosen. In that
            // case the activity closes instead of showing an empty container.
            val commitId = if (targetFragment != null) {
                // This tag string is the same text as TAG in DetectResultContainerActivityKt.kt.
                supportFragmentManager.beginTransaction()
                        .add(R.id.container, targetFragment, "PELTEMEX_DETECT_FLAG_TAG")
                        .commit()
            } else {
                null
            }
            if (commitId == null) {
                finish()
            }
        }
    }

    /**
     * On the exam page, the back key is consumed whenever a fragment is held, and an
     * HlExamFragment is asked to handle leaving through remindBackOperate. Without a held
     * fragment, for example after a restore, back falls through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && ResultPageType.EXAM_FRAGMENT == mResultPageType) {
            val fragment = mFragment
            if (fragment != null) {
                if (fragment is HlExamFragment) {
                    fragment.remindBackOperate()
                }
                // 考试页的返回键由页面自行处理
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun getPageType() = mResultPageType

    override fun initView() {

    }

    override fun initListener() {

    }

    /**
     * For BIND_GPS and BIND_BANKCARD, this opens another container instance as WEB_FRAGMENT with a
     * title and help URL. WEB_FRAGMENT doesn't clear the top, so the bind page stays underneath.
     * True is returned for every type.
     */
    override fun onRrightImgeViewClick(): Boolean {
        when(mResultPageType) {
            //绑定GPS
            ResultPageType.BIND_GPS_FRAGMENT -> {
                //check gps help link
                val data = Bundle().apply {
                    putString("key_type_param1", "如何获得GPS")
                    putString("key_type_param2", CarAPI.GPS_HELP_URL)
                }
                startA(data, ResultPageType.WEB_FRAGMENT)
            }
            //解绑GPS
            ResultPageType.UNBIND_GPS_FRAGMENT -> {
                (mFragment as? UnBindGpsFragment)?.unbindGpsOperate()
            }

            //绑定银行卡
            ResultPageType.BIND_BANKCARD_FRAGMENT -> {
                //check bank help link
                val data = Bundle().apply {
                    putString("key_type_param1", "支持银行")
                    putString("key_type_param2", CarAPI.BIND_BANKCARD_HELP_URL)
                }
                startA(data, ResultPageType.WEB_FRAGMENT)
            }

            else -> {}
        }
        return true
    }

}
