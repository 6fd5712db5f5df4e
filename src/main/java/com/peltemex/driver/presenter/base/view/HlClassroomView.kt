/*
 * Narrows the classroom contract by giving each of its four data handlers an empty body, so an
 * implementer overrides only the handlers it needs.
 */
package com.peltemex.driver.presenter.base.view

import com.peltemex.driver.models.HlClassroomModel
import com.peltemex.driver.models.HlCrCoursesModel
import com.peltemex.driver.models.HlExamListModel
import com.peltemex.driver.models.HlExamResultModel

interface HlClassroomView: HlSuperClassroomView{
    override fun handleClassroomData(classroomData: HlClassroomModel.Data?) {}
     override fun handleCoursesData(coursesData: HlCrCoursesModel.Data?) {}
     override fun handleExamData(examData: HlExamListModel.Data?) {}
     override fun handleExamResultData(examResultData: HlExamResultModel.Data) {}
}
