/*
 * Loads training data for a classroom screen: categories, the courses in one category, the exam
 * list and one exam result. Each method shows loading, posts to one endpoint through NetUtils
 * tagged with mTag, and hands the data to the matching view handler when the response code is 1.
 * Any other code shows a toast with the server message. None of the callbacks override error
 * handling, so failures go to BaseCommonCallback's own handling.
 */
package com.peltemex.driver.presenter

import android.content.Context
import com.peltemex.driver.ktx.toast
import com.peltemex.driver.models.HlClassroomModel
import com.peltemex.driver.models.HlCrCoursesModel
import com.peltemex.driver.models.HlExamListModel
import com.peltemex.driver.models.HlExamResultModel
import com.peltemex.driver.network.CarAPI
import com.peltemex.driver.okhttp.NetUtils
import com.peltemex.driver.presenter.base.BaseCommonCallback
import com.peltemex.driver.presenter.base.BasePresenter
import com.peltemex.driver.presenter.base.view.HlSuperClassroomView

class HlClassroomPresenter(context: Context?, view: HlSuperClassroomView, tag: String) : BasePresenter<HlSuperClassroomView>(context, view, tag) {

    fun getClassroomInfo() {
        mView.showLoading()
        NetUtils.getInstance().post(CarAPI.TRAINING_CATEGORY_URL, null, mTag, object : BaseCommonCallback<HlClassroomModel>(mView) {
            override fun onSuccess(response: HlClassroomModel) {
                // Hides loading directly instead of calling super.onSuccess, which the other three
                // requests call.
                mView.hideLoading()
                if (response.code == 1) {
                    mView.handleClassroomData(response.data)
                } else {
                    mContext.toast(response.msg)
                }
            }
        })
    }

    fun getCoursesInfo(categoryId: String) {
        mView.showLoading()
        // The category id is the only field sent, so the courses returned depend on it alone.
        val param: Map<String, String> = mapOf("categoryId" to categoryId)
        NetUtils.getInstance().post(CarAPI.TRAINING_COURSES_URL, param, mTag, object : BaseCommonCallback<HlCrCoursesModel>(mView) {
            override fun onSuccess(response: HlCrCoursesModel) {
                // super.onSuccess runs before the code check, so the base callback sees every
                // response, including ones with a failing code.
                super.onSuccess(response)
                if (response.code == 1) {
                    mView.handleCoursesData(response.data)
                } else {
                    mContext.toast(response.msg)
                }
            }
        })
    }

    fun getExamListInfo() {
        mView.showLoading()
        NetUtils.getInstance().post(CarAPI.TRAINING_EXAM_URL, null, mTag, object : BaseCommonCallback<HlExamListModel>(mView) {
            override fun onSuccess(response: HlExamListModel) {
                super.onSuccess(response)
                if (response.code == 1) {
                    mView.handleExamData(response.data)
                } else {
                    mContext.toast(response.msg)
                }
            }
        })
    }

    fun getExamResultInfo(wjRespondent: String, wjShortId: String, pageFrom: String) {
        mView.showLoading()
        val param: Map<String, String> = mapOf("wjRespondent" to wjRespondent, "wjShortId" to wjShortId)
        // A pageFrom of exactly preWork selects the pre-job latest-result endpoint. Any other
        // value, including an empty string, uses the general result endpoint. Both endpoints get
        // the same two parameters.
        val url = if (pageFrom == "preWork") {
            CarAPI.TRAINING_EXAM_PRE_JOB_LATEST_RESULT
        } else {
            CarAPI.TRAINING_EXAM_RESULT_URL
        }

        NetUtils.getInstance().post(url, param, mTag, object : BaseCommonCallback<HlExamResultModel>(mView) {
            override fun onSuccess(response: HlExamResultModel) {
                super.onSuccess(response)
                if (response.code == 1) {
                    mView.handleExamResultData(response.data)
                } else {
                    mContext.toast(response.msg)
                }
            }
        })
    }

}
