package com.peltemex.driver.models

//疫情填报类
data class ReportConfig(
    var isShow: Int,//是否显示，1显示，0不显示
    var type:Int,//1疫情填报 2出车检查
    var isCompleted: Int,//是否已经填报，1填报 0未填报
    var reportDetail: ReportDetail,
    var needNucleic:Int,//是否需要上传核酸截图，1需要，0不需要
    var healthCodeTimeLimitDesc: String, //健康信息时效描述 10小时以内
    var healthCodeTimeLimit: Int//健康码记忆时限 10
)
