package com.peltemex.driver.models

//疫情填报类
data class ReportDetail(
    var healthCode: Int,//0:绿码 1:非绿码
    var temperature:Int,//体温区间 1:35.5-37.2 2:37.3-38.5 3:超过38.5
    var disinfect:Int,//消毒 1:有消毒 0:没有消毒
    var nucleicStatus: Int,//核酸结果：0-阴性，1-阳性
    var nucleicPicture:String,//核酸截图
    var nucleicTime:String//核酸时间
)
