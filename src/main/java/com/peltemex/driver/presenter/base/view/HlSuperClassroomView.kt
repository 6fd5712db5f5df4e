/*
 * Abstract contract for classroom, course, exam list and exam result data; the first three
 * handlers may receive null, while exam results always arrive non-null.
 */
package com.peltemex.driver.presenter.base.view

import com.peltemex.driver.models.HlClassroomModel
import com.peltemex.driver.models.HlCrCoursesModel
import com.peltemex.driver.models.HlExamListModel
import com.peltemex.driver.models.HlExamResultModel
import com.peltemex.driver.presenter.base.IBaseView

interface HlSuperClassroomView:IBaseView{
    fun handleClassroomData(classroomData: HlClassroomModel.Data?)
    fun handleCoursesData(coursesData: HlCrCoursesModel.Data?)
    fun handleExamData(examData: HlExamListModel.Data?)
    fun handleExamResultData(examResultData: HlExamResultModel.Data)
}
