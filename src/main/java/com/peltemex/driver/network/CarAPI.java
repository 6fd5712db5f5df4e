/*
 * Collects the HTTP endpoint addresses the driver client calls, as string constants made by
 * appending a path to one base domain. SERVER_DOMIN is read once from ToggleEnvUtils when the
 * class is first initialized, and each later field that uses it is concatenated onto it in
 * declaration order, so all of them share whichever domain that one call returned. A few policy
 * and terms pages use fixed absolute addresses instead. The avatar method builds a per-driver
 * address on demand. The nested MessageApi class keeps the message-center endpoints on a separate
 * base of its own.
 */
package com.peltemex.driver.network;

import com.peltemex.driver.utils.ToggleEnvUtils;

/**
 * Every member is static and the class keeps no per-object state, so callers read the addresses as
 * CarAPI.NAME without creating an instance.
 */
public class CarAPI {

    /**
     * Fixed base returned by getServerDomain; it does not feed SERVER_DOMIN, which is taken from
     * ToggleEnvUtils instead, so the two can hold different text.
     */
    private static final String RELEASE_URL = "https://service.driverapp.example/CarDriver/";


    /**
     * Absolute address that does not depend on SERVER_DOMIN, so it keeps naming the same terms
     * page whichever domain the toggle selects; USEAGE_TERMS further down builds the same relative
     * path on SERVER_DOMIN instead.
     */
    public static final String NOVICEM_MUST_READ = "https://service.driverapp.example/CarDriver/page/terms/terms.html";

    /**
     * Not a literal, so it is evaluated once during class initialization, and every field below
     * that appends to it is computed at that same moment in declaration order; whatever
     * ToggleEnvUtils would return later never reaches these strings.
     */
    public static final String SERVER_DOMIN = ToggleEnvUtils.getServerDomain();
    /**
     * Holds the same string as SERVER_DOMIN under a separate name, so code using either one sees
     * the same base.
     */
    public static final String SERVER_DOMIN_LOG = SERVER_DOMIN;

//飞机
    public static final String Flight_Query = SERVER_DOMIN + "intro/dispatch?page=dynamicHomeUrl";



    // 服务手册
    public static final String WeiXin_ServiceManual = SERVER_DOMIN +"intro/dispatch?page=handbook";
    // 准入标准
    public static final String WeiXin_Default_Mechanism = SERVER_DOMIN +"intro/dispatch?page=guideline";
    // 常见问题
    public static final String WeiXin_Answer = SERVER_DOMIN +"intro/dispatch?page=faq";
    //加入条件
    public static final String WeiXin_Help = SERVER_DOMIN +"intro/dispatch?page=requirements";

    //隐私政策
    public static final String POLICY_FACE = "https://static.driverapp.example/faq/policyagreement/hlzcsjdfacerecognition.html";

    /**
     * Like POLICY_FACE, a fixed absolute page address that is not affected by the selected domain.
     */
    public static final String PRIVACY_POLICY = "https://static.driverapp.example/faq/policyagreement/hlzcsjdprivacypolicy.html";

    public static final String SNEW_ORDER_DETAIL = SERVER_DOMIN + "carpool/carpoolNewOrderDetail";
    /**
     * Builds exactly the same string as GrabPooledShareOrder in the carpool section, so both names
     * lead to one endpoint.
     */
    public static final String SGRAB_ORDER = SERVER_DOMIN + "carpool/grabPooledShareOrder";

    // 违规处罚
    public static final String WeiXin_TransFerprocess = SERVER_DOMIN +"intro/dispatch?page=penalty";
    // 新政奖励
    public static final String WeiXin_NewPolicy = SERVER_DOMIN +"intro/dispatch?page=reward";

    /**
     * Paths ending in ? let a caller append key=value pairs directly, for example INIT_URL plus
     * a=1&b=2 gives the full query; paths without it, such as LOGOUT_URL, carry no query
     * separator, so one must be added if parameters are sent in the address.
     */
    public static final String INIT_URL = SERVER_DOMIN + "login/init?";
    public static final String SEND_SMS_CODE_URL = SERVER_DOMIN + "login/sendSmsCode?";
    public static final String LOGIN_URL = SERVER_DOMIN + "login/verifySmsCode?";
    public static final String LOGOUT_URL = SERVER_DOMIN + "login/logout";
    public static final String BIND_PUSH_URL = SERVER_DOMIN + "pushDriver/bindPush?";
    public static final String ON_LINE_UPDATE = SERVER_DOMIN + "client/checkVersion?";
    /**
     * The path begins with a slash and is joined to SERVER_DOMIN as is, with no check on whether
     * the base already ends in one; RECORD_EVENT further down builds the identical string.
     */
    public static final String UPLOAD_LOG_URL = SERVER_DOMIN + "/client/logging/event";
    public static final String GRAB_ORDER_URL = SERVER_DOMIN + "dealOrder/grabOrder?";
    public static final String SSERVICE_ORDER_DETAIL = SERVER_DOMIN + "carpool/carpoolOrderDetails";
    public static final String GRAB_PACK_ORDER_DETAIL = SERVER_DOMIN + "carpool/packOrdersDetail";
    public static final String GRAB_PACK_ORDER = SERVER_DOMIN + "carpool/grabPackOrders";
    public static final String SSERVICE_CHILD_ORDER_DETAIL = SERVER_DOMIN + "carpool/carpoolOrderDetail";
    public static final String AUTO_GRAB_ORDER_RECORD = SERVER_DOMIN + "order/queryAautoGrabHistory";
    public static final String DRIVER_PASSENGER_STATE_URL = SERVER_DOMIN + "order/updateCommStatus?";
    public static final String WS_HTTP_PROXY = SERVER_DOMIN + "msgcenter/httpproxy/call";
    public static final String QUERY_GRAB_ORDER_RESULT_URL = SERVER_DOMIN + "dealOrder/queryGrabResult?";
    /**
     * These two payment-binding paths begin with a slash, unlike VALIDATE_ZFB, QUERY_ZFB_BIND and
     * the apply and agree paths, which share the payment/bind prefix without one.
     */
    public static final String ZFB_UNBIND_VALIDATE = SERVER_DOMIN + "/payment/bind/sendAuthcode?";
    public static final String ZFB_UNBIND = SERVER_DOMIN + "/payment/bind/confirmUnbind?";
    public static final String QUERY_DRIVER_ORDER_URL = SERVER_DOMIN + "order/queryDriverOrders?";
    public static final String SRECOMMEND_ORDER = SERVER_DOMIN + "carpool/recomment/order";
    public static final String QUERY_DRIVER_ORDER_DETAIL_URL = SERVER_DOMIN + "order/queryDriverOrder?";
    /**
     * Single and bulk location uploads are separate paths, insertLocation here and insertLocations
     * in TRACE_BULK_LOCATION_URL, differing only by the final letter, so swapping the two
     * constants changes which endpoint a call reaches.
     */
    public static final String TRACE_LOCATION_URL = SERVER_DOMIN + "driverLocation/insertLocation?";
    public static final String IN_SERVICE_URL = SERVER_DOMIN + "order/queryDriverServingOrders";
    public static final String SORDER_REASSGIN = SERVER_DOMIN + "carpool/orderChangeDriver";
    public static final String TRACE_BULK_LOCATION_URL = SERVER_DOMIN + "driverLocation/insertLocations?";
    public static final String UPDATE_ORDER_STATE = SERVER_DOMIN + "order/updateStatusByDriver?";
    public static final String REASSIGN_ORDER = SERVER_DOMIN + "dealOrder/deliverOrderByDriver?";
    public static final String UPDATE_DRIVER_SETTINGS = SERVER_DOMIN + "driver/updateDriver?";
    public static final String BIND_CAR = SERVER_DOMIN + "login/bindCar?";
    public static final String PRESENT = SERVER_DOMIN +"car/product/queryPurchaseGoodsOrder";
    public static final String VALIDATE_ZFB =SERVER_DOMIN + "payment/bind/verify";
    public static final String PUSH_EVENT_FEEDBACK = SERVER_DOMIN + "pushDriver/received?";
    ;
    public static final String PUSH_SERVICE_TEST = SERVER_DOMIN + "pushDriver/testPush?";

    public static final String PUSH_SERVICE_RESULT = SERVER_DOMIN + "/client/checkSys?";

    public static final String QUERYD_RIVER_FEN = SERVER_DOMIN + "driver/queryDriver/?";

    public static final String CONFIRM_FETCH_GOODS = SERVER_DOMIN + "car/product/confirmdelivery";

    /**
     * Same string as UPLOAD_LOG_URL; both names reach one event-logging path.
     */
    public static final String RECORD_EVENT = SERVER_DOMIN + "/client/logging/event";

    /**
     * One of several preCheck paths under order, along with CHECK_CONTACT_PASSENGER_URL and
     * CHECK_COMP_POSITION_URL further down.
     */
    public static final String CHECK_UPDATE_STATUS = SERVER_DOMIN + "/order/preCheckUpdateStatus";

    public static final String SUPDATE_ORDER_STATUS = SERVER_DOMIN + "carpool/orderChangeStatus";

    public static final String QUERY_PICK_STATION = SERVER_DOMIN + "client/queryPickStation";
    public static final String VERIFY_PICK_STATION = SERVER_DOMIN + "client/verifyPickStation";
    public static final String QUERY_ZFB_BIND = SERVER_DOMIN + "payment/bind/query";
    public static final String PUSH_SERVICE_CONFIRM = SERVER_DOMIN + "/pushDriver/confirm?";
    public static final String FEEDBACK_CONFIRM = SERVER_DOMIN + "feedback/commit?";

    public static final String FEEDBACK_FECTH = SERVER_DOMIN + "feedback/fetch?";

    public static final String CallPhone = SERVER_DOMIN + "/client/callPhone?";

    public static final String COMMENT_ADD = SERVER_DOMIN + "/comment/add?";

    public static final String GetSMSTEMP = SERVER_DOMIN + "smsTemp/getTemp?";

    public static final String SENDSMS = SERVER_DOMIN + "/client/sendSms?";

    /**
     * Relative counterpart of NOVICEM_MUST_READ; the two strings are equal only when SERVER_DOMIN
     * holds the same text as RELEASE_URL.
     */
    public static final String USEAGE_TERMS = SERVER_DOMIN+"page/terms/terms.html";

    public static final String QUERY_POOlEDORDER = SERVER_DOMIN+ "pooledOrder/queryPooledOrders";
    public static final String QUERY_POOlEDORDER_DRIVER_ORDER_DETAIL_URL = SERVER_DOMIN + "pooledOrder/queryPooledOrder?";
    public static final String FILE_UPLOAD = SERVER_DOMIN + "file/upload";
    public static final String APPLY_CHANGE = SERVER_DOMIN + "dealOrder/applyReassign";
    public static final String QUERY_POOlED_ORDER_GRAOORDER = SERVER_DOMIN + "pooledOrder/grabOrder?";
    public static final String QUERY_CARPOOL_NEW_ORDER = SERVER_DOMIN + "carpool/newOrderDetail";
    public static final String PREVIOUS_CARPOOL_ORDER = SERVER_DOMIN + "carpool/preNewOrderDetail";
    public static final String CARPOOL_NEW_ORDER_RECEIVED = SERVER_DOMIN + "pushDriver/carpoolReceived";

    /**
     * Count and grab-result queries for pooled orders live under pooledOrder, apart from the
     * dealOrder grab-result path in QUERY_GRAB_ORDER_RESULT_URL used for ordinary grabs.
     */
    public static final String QUERY_QueryPooledOrderCount = SERVER_DOMIN + "pooledOrder/queryPooledOrderCount?";
    public static final String QUERY_POOLED_ORDER_GrabResult = SERVER_DOMIN + "pooledOrder/queryGrabResult?";
    public static final String QUERY_FlyinfoQueryFly = SERVER_DOMIN + "flyinfo/queryFly?";
    public static final String QuerryComprehensiveScore = SERVER_DOMIN + "driver/queryComprehensiveScore?";
    // 提货
    public static final String QuerryConfirmPickupCode = SERVER_DOMIN + "car/commodity/confirmPickupCode?";
    // 货单列表
    public static final String QueryCommodityOrder = SERVER_DOMIN + "car/commodity/queryCommodityOrder?";
    public static final String QueryCommodityOnSale = SERVER_DOMIN + "car/commodity/queryCommodityOnSale?";
    public static final String QuerryConfirmReturnCommodity = SERVER_DOMIN + "car/commodity/confirmReturnCommodity?";
    public static final String QuerryUserComments = SERVER_DOMIN + "driver/queryUserComments?";
    public static final String BindPayMentZfb = SERVER_DOMIN + "payment/bind/apply?";
    public static final String BindPayAgree = SERVER_DOMIN + "payment/bind/terms/agree?";
    public static final String ClienConfig = SERVER_DOMIN + "client/config/query?";
    public static final String CarpoolNewOrderDetail = SERVER_DOMIN + "carpool/queryNewOrder";
    public static final String SUGGESTBUSLINE = SERVER_DOMIN + "client/suggestBusLine?";
    public static final String QueryDriverCompletedOrders = SERVER_DOMIN + "order/queryDriverCompletedOrders?";
    public static final String QueryRemitStatus = SERVER_DOMIN + "payment/bind/queryRemitStatus?";
    public static final String QueryShareDriverOrder = SERVER_DOMIN + "order/queryShareDriverOrder?";
    public static final String QuerySMSLIST = SERVER_DOMIN + "client/querySmslist?";
    public static final String AddSmsTemp = SERVER_DOMIN + "smsTemp/addSmsTemp?";

    /**
     * Unlike the neighbouring smsTemp paths, this one ends without ?, so a caller that appends
     * parameters must add the separator.
     */
    public static final String GET_PICK_SMS_TEMP = SERVER_DOMIN + "smsTemp/getPickSmsTemp";

    /**
     * Begins with a slash like several others here, so the joined string keeps whatever the base
     * ends with followed by this slash.
     */
    public static final String UPDATE_ONLINE_FLAG = SERVER_DOMIN + "/driver/updateOnlineFlag";

    public static final String UpdateSmsTemp = SERVER_DOMIN + "smsTemp/updateSmsTemp?";

    public static final String DeleteSmsTemp = SERVER_DOMIN + "smsTemp/deleteSmsTemp?";

    public static final String AppealSubmit = SERVER_DOMIN + "appeal/submit?";

    public static final String appealQueryRecords = SERVER_DOMIN + "appeal/queryRecords?";

    /**
     * The path text, including its case and the digit inside the segment, is sent exactly as
     * written, so it has to match the server route character for character.
     */
    public static final String DriverSendAuthCode4NewPhone = SERVER_DOMIN + "driver/sendAuthCode4NewPhone";

    public static final String DriverApplyChangePhone = SERVER_DOMIN + "driver/applyChangePhone";

    public static final String DriverClientCheckCliTime = SERVER_DOMIN + "client/checkCliTime";

    public static final String DriverClientBatchUpdateOrderStatusByDriver = SERVER_DOMIN + "order/batchUpdateOrderStatusByDriver";

    public static final String DriverAvatarUpload = SERVER_DOMIN + "driver/avatar/upload";

    //更新拼车设置
    public static final String UpdateAutoGrab = SERVER_DOMIN + "driver/updateAutoGrab";

    //查询拼车设置
    public static final String QueryAutoGrab = SERVER_DOMIN + "driver/QueryAutoGrab";
    //更新自动接单设置标识
    public static final String UpdateAutoGrabFlag = SERVER_DOMIN + "driver/updateAutoGrabFlag";

    //查询加油类商品余额
    public static final String QueryPurchased = SERVER_DOMIN + "hlservice/queryPurchased";

    //查询拨打400电话
    public static final String QuerySecureCall = SERVER_DOMIN + "securecall/querySecureCall";

    //发送语音验证码
    public static final String SndVoiceCode = SERVER_DOMIN + "login/sendVoiceCode";

    /***************拼车****************/
    //查询城市列表
    public static final String QueryCityList = SERVER_DOMIN + "carpool/driverDailyLine/queryCityList";

    //添加拼车行程
    public static final String AddShareTrip = SERVER_DOMIN + "carpool/driverDailyLine/addShareTrip";

    //查询司机拼车行程(返回城市列表)
    public static final String QueryShareTrip = SERVER_DOMIN + "carpool/driverDailyLine/queryShareTrip";

    //新版本的查询行程接口详情
    public static final String QuerycarpoolOrder = SERVER_DOMIN + "carpool/querycarpoolOrder";


    //根据lineId查询订单信息
    public static final String QueryCarpoolOrderByLineId = SERVER_DOMIN + "carpool/queryCarpoolOrderByLineId";

    //司机取消当前拼车行程
    public static final String DailyLineCanceld = SERVER_DOMIN + "carpool/driverDailyLine/cancel";

    //司机抢单新接口
    public static final String GrabPooledShareOrder = SERVER_DOMIN + "carpool/grabPooledShareOrder";

    //司机收到通知拿到orderid进行查询详情
    public static final String BY_ORDERID_RECOMMEND = SERVER_DOMIN + "carpool/queryCarpoolOrderByOrderId";

    //获取货币拼车流水总额
    public static final String PeltemexCarpoolqueryAccount = SERVER_DOMIN + "carpoolaccount/queryAccount";

    /**
     * Shares the carpoolaccount prefix with the account, withdraw and detail endpoints around it.
     */
    public static final String CheckRealIncome = SERVER_DOMIN + "carpoolaccount/checkRealIncome";

    //货币拼车确认提现金额
    public static final String PeltemexCarpoolConfireWithdraw = SERVER_DOMIN + "carpoolaccount/confireWithdraw";

    //查询提现记录
    public static final String PeltemexCarpoolQueryWithdrawList = SERVER_DOMIN + "carpoolaccount/queryWithdrawList";

    //查询提现详情
    public static final String PeltemexCarpoolCarpoolAccountDetail = SERVER_DOMIN + "carpoolaccount/queryCarpoolAccountDetail";

    //司机接到订单后变更订单转单的变更
    public static final String PeltemexCarpoolPreOrderChangeDriver = SERVER_DOMIN + "carpool/preOrderChangeDriver";

    //有单的时候查询日常行程
    public static final String PeltemexCarpoolPreOrderDailyLine = SERVER_DOMIN + "/carpool/driverDailyLine/queryDailyLine";

    //公务车相关接口
    public static final String QueryDriverTaskList = SERVER_DOMIN + "driverTask/queryDriverTaskList";
    /**
     * History and detail sit under driverTask next to the task list; QueryDriverHistoryTaskList
     * further down is a fourth path in the same group.
     */
    public static final String QueryHistoryTask = SERVER_DOMIN + "driverTask/queryHistoryTask";
    public static final String QueryDriverTaskDetail = SERVER_DOMIN + "driverTask/queryDriverTaskDetail";

    //设置自动接拼车单开关
    public static final String QpdateAutoGrabWithLineFlag = SERVER_DOMIN + "driver/updateAutoGrabWithLineFlag";

    //新版本活动返回接口
    public static final String DriverActive = SERVER_DOMIN + "active/getActivity";

    //接口获取新订单详情
    public static final String QueryNewOrderDetails =  SERVER_DOMIN + "pooledOrder/queryNewOrder";
    //公务车历史任务
    public static final String QueryDriverHistoryTaskList = SERVER_DOMIN + "driverTask/queryDriverHistoryTaskList";
    /**
     * These and all the fields below are public static but not final, so any code may reassign
     * them at run time; each reader then sees whatever the last assignment left, while the
     * starting values are still built once at class initialization.
     */
    public static String SETTLE_LIST = "";
    public static String PAYED_LIST = "";
    //同步上线状态（网络重新连接）
    public static String SYNC_ONLINE_STATUS = SERVER_DOMIN + "login/synchronizeDate";
    //订单申诉
    public static String QUERYORDERAPPEAL = SERVER_DOMIN + "appeal/queryOrderAppeal";
    //订单申诉提交
    public static String ORDERAPPEALSUBMIT = SERVER_DOMIN + "appeal/orderAppealSubmit";
    //车管专员
    public static String QUERYQUESTIONANDANSWER = SERVER_DOMIN + "client/queryQuestionAndAnswer";
    //车管专员回复
    public static String QUERYANSWER = SERVER_DOMIN + "client/queryAnswer";
    //订单申诉记录
    public static String Query_Order_Appeal_History = SERVER_DOMIN + "appeal/queryOrderAppealHistory";
    //违规申诉列表
    public static String Query_DeductionAppeal = SERVER_DOMIN + "appeal/queryDeductionAppeal";
    //违规申诉提交
    public static String Deduction_Appeal_Submit = SERVER_DOMIN + "appeal/deductionAppealSubmit";
    //查询违规申诉历史情况
    public static String DeductionAppealHistory = SERVER_DOMIN + "appeal/queryDeductionAppealHistory";
    //更新保险资质信息
    public static String UPDATE_INSURANCE = SERVER_DOMIN + "driver/updateInsurance";
    //保险资质查询
    public static String QUERY_INSURANCE = SERVER_DOMIN + "driver/queryInsurance";
    //查看订单申诉详情
    public static String QUERY_ORDER_APPREAL_DETAILS = SERVER_DOMIN + "appeal/queryOrderAppealDetail";
    //查看违规申诉详情
    public static String QUERY_DEDUCTION_APPREAL_DETAILS = SERVER_DOMIN + "appeal/queryDeductionAppealDetail";
    //商品订单
    public static String QUERY_GOODS_ORDER = SERVER_DOMIN + "car/goods/queryGoodsOrder";
    /**
     * Goods orders use car/goods, while the commodity endpoints above use car/commodity; the
     * order-status query in QUERY_PURCHASE_WATER_STATUS also sits under car/goods.
     */
    public static String QUERY_GOODS_OrderDetail = SERVER_DOMIN + "car/goods/goodsOrderDetail";

    public static String WAIT_GET_FEE = SERVER_DOMIN + "waitfee/getFee";
    public static String WAIT_CREATE_ORDER = SERVER_DOMIN + "waitfee/createOrder";
    public static String QUERY_PURCHASE_WATER_STATUS = SERVER_DOMIN + "car/goods/queryOrderStatus";
    public static String QUERY_PRICE_DETAIL = SERVER_DOMIN + "dealOrder/priceDetail";
    /**
     * A push acknowledgement path under pushDriver, in the same group as PUSH_EVENT_FEEDBACK and
     * CARPOOL_NEW_ORDER_RECEIVED.
     */
    public static String GOTO_END_SERVICE_NOTIFY = SERVER_DOMIN + "pushDriver/gotoEndServiceNotifyReceived";

    //行程确认
    public static String UPDATE_REALTIME_EVALUATION_FLAG = SERVER_DOMIN + "realtimevaluation/updateFlag";
    /**
     * Belongs with the realtime evaluation flag above, though its path sits under route rather
     * than realtimevaluation; the highway fee write that follows is back under realtimevaluation.
     */
    public static String QUERY_REAL_TIME_EVALUATION_ROUTE = SERVER_DOMIN + "route/queryRoute";
    public static String HIGHWAY_FEE = SERVER_DOMIN + "realtimevaluation/writeHiwayFee";


    //我要去接的站点
    public static String ChoosedPickStation = SERVER_DOMIN + "client/findChoosedPickStation";

    /**
     * Three driverNetworkCred paths for reading, updating and querying a sample picture, the last
     * one nested a level deeper.
     */
    public static String DriverNetworkCredQuery = SERVER_DOMIN + "driverNetworkCred/query";
    public static String DriverNetworkCredUpdate = SERVER_DOMIN + "driverNetworkCred/update";
    public static String DriverNetworkCredSamplePic = SERVER_DOMIN + "driverNetworkCred/samplePic/query";





    public static String QuerySimpleDriverOrder = SERVER_DOMIN + "order/querySimpleDriverOrder";

    /**
     * The dealOrder apply group, with receive, refuse, change of responsibility, counts, apply
     * info and automatic refusal on separate paths; QueryDriverInfo in the middle sits under
     * driver instead.
     */
    public static String OrderApplyReceive = SERVER_DOMIN + "dealOrder/orderApplyReceive";
    public static String OrderApplyRefuse = SERVER_DOMIN + "dealOrder/orderApplyRefuse";
    public static String OrderApplyChangeResp = SERVER_DOMIN + "dealOrder/orderChangeResponsibility";
    public static String OrderoApplyCounts = SERVER_DOMIN + "dealOrder/orderApplyCounts";
    public static String QueryDriverInfo = SERVER_DOMIN + "driver/driverInfo";
    public static String QueryDriverApplyOrderInfo = SERVER_DOMIN + "dealOrder/applyOrderInfo";
    public static String QueryAutoOrderApplyRefuse = SERVER_DOMIN + "dealOrder/autoOrderApplyRefuse";

    /**
     * Leading slash again, joined to SERVER_DOMIN without normalisation.
     */
    public static String QueryDriverH5GasolineUrl = SERVER_DOMIN + "/driver/queryDriverH5GasolineUrl";

    //定向推送
    public static String DRIVER_NOTICE= SERVER_DOMIN + "driver/notice/config/list";

    //批量接单
    public static String QUERY_CHATTOPIC= SERVER_DOMIN + "order/queryChatTopic";
    /**
     * Group orders follow the same two-step pattern as single ones: GRAB_GROUP_ORDER sends the
     * grab and GRAB_GROUP_RESULT queries its outcome, mirroring GRAB_ORDER_URL and
     * QUERY_GRAB_ORDER_RESULT_URL.
     */
    public static String QUERY_GROUPORDERS= SERVER_DOMIN + "order/queryGroupOrders";
    public static String GRAB_GROUP_ORDER= SERVER_DOMIN + "dealOrder/grabGroupOrder";
    public static String GRAB_GROUP_RESULT= SERVER_DOMIN + "dealOrder/grabGroupResult";
    public static String QUERY_GROUP_ORDER_NOTIC= SERVER_DOMIN + "order/queryGroupOrderNotice";
    public static String ORDER_APPLY_PERMIT_URL= SERVER_DOMIN + "dealOrder/orderApplyPermit";

    //人脸识别
    public static String FACE_DETECT_LOGIN_URL= SERVER_DOMIN + "face/login";
    /**
     * Face endpoints for login, match, whether a check is required and phone validity each have
     * their own path under face.
     */
    public static String FACE_DETECT_MATCH_URL= SERVER_DOMIN + "face/match";
    public static String FACE_DETECT_CHECK_URL= SERVER_DOMIN + "face/checkNecessary";
    public static String FACE_DETECT_CHECK_PHONE_VALID_URL= SERVER_DOMIN + "face/checkPhoneValid";

    /**
     * The two driverInvite paths here sit beside INVITE_DRIVER_VALID_URL further down, which uses
     * the same prefix.
     */
    public static String PATH_PLAYNING_STRATEGY_URL= SERVER_DOMIN + "driverLocation/pathPlanningStrategy";
    public static String PATH_INVITE_DRIVER_URL = SERVER_DOMIN + "driverInvite/queryOrderAndDriverInfo";
    public static String PATH_INVITE_DRIVER_UPDATE_URL = SERVER_DOMIN + "driverInvite/update";

    public static String CHECK_CONTACT_PASSENGER_URL = SERVER_DOMIN + "order/preCheckContactPassenger";

    /**
     * Upload strategy lives under driverLocation like the location upload paths above, but with a
     * leading slash.
     */
    public static String DRIVE_UPLOAD_STRATEGY = SERVER_DOMIN + "/driverLocation/uploadStrategy";

    public static String DRIVE_BALANCE_QUERY = SERVER_DOMIN + "balance/query";
    public static String DRIVE_BALANCE_TYPE_CHANGE = SERVER_DOMIN + "balance/type/change";

    public static String GPS_BIND_URL = SERVER_DOMIN + "gps/bind";

    public static String GPS_UNBIND_URL = SERVER_DOMIN + "gps/unbind";

    public static String GPS_DETAIL_URL = SERVER_DOMIN + "gps/detail";

    public static String GPS_ROUTE_URL = SERVER_DOMIN + "gps/locations";

    /**
     * Help pages go through html/page with a path query parameter rather than their own endpoint;
     * the value after path= holds slashes placed as is, without URL encoding, and
     * BIND_BANKCARD_HELP_URL follows the same form.
     */
    public static String GPS_HELP_URL = SERVER_DOMIN + "html/page?path=gps/help";

    public static String PAHT_BIND_BANKCARD_URL = SERVER_DOMIN + "bankCard/bind";

    public static String PAHT_UNBIND_BANKCARD_URL = SERVER_DOMIN + "bankCard/unbind";

    /**
     * Builds the same string as BANKCARD_QUERY_URL further down, so both names reach one bank card
     * query path.
     */
    public static String PAHT_QUERY_BANKCARD_URL = SERVER_DOMIN + "bankCard/query";

    public static String PAHT_BIND_BANKCARD_APPLY_URL = SERVER_DOMIN + "bankCard/bind/apply";

    public static String BIND_BANKCARD_HELP_URL = SERVER_DOMIN + "html/page?path=bank/bind/help";

    /**
     * Another preCheck path under order, next to CHECK_UPDATE_STATUS and
     * CHECK_CONTACT_PASSENGER_URL.
     */
    public static String CHECK_COMP_POSITION_URL = SERVER_DOMIN + "order/preCheckCompleteOrderPosition";

    //司机培训
    public static String LOAD_STUDYTIME = SERVER_DOMIN + "training/studyTime/upload";

    public static String SUBMIT_TRAIN_RECORD = SERVER_DOMIN + "training/submitTrainRecord";

    public static String TRAINING_CATEGORY_URL = SERVER_DOMIN + "training/categories/list";

    public static String TRAINING_COURSES_URL = SERVER_DOMIN + "training/courses/list";

    /**
     * Training exam papers, latest result and check share training/exam; the pre-job variants near
     * the end add prejob to this same prefix.
     */
    public static String TRAINING_EXAM_URL = SERVER_DOMIN + "training/exam/papers";

    public static String ORDER_EXTEND_FEE_URL = SERVER_DOMIN + "order/queryOrderExtendFee";

    public static String TRAINING_EXAM_RESULT_URL = SERVER_DOMIN + "training/exam/latest/result";

    public static String TRAINING_EXAM_CHECK_URL = SERVER_DOMIN + "training/exam/check";

    //邀请司机拼单
    public static String INVITE_DRIVER_VALID_URL = SERVER_DOMIN + "driverInvite/orders";

    //银行卡
    public static String BANKCARD_QUERY_URL = SERVER_DOMIN + "bankCard/query";

    /**
     * Bind verify, recheck and check are three distinct steps under bankCard/bind, separate from
     * the bind apply path above.
     */
    public static String BANKCARD_BIND_VERIFY =  SERVER_DOMIN + "bankCard/bind/verify";
    public static String BANKCARD_BIND_RECHECK_URL =  SERVER_DOMIN + "bankCard/bind/reCheck";
    public static String BANKCARD_BIND_CHECK_URL =  SERVER_DOMIN + "bankCard/bind/check";

    //电召单
    public static String CONFIRM_AUTO_GRAB_ORDER_URL =  SERVER_DOMIN + "order/confirmAutoGrabOrder";

    //每日打卡
    public static String PUNCH_IF_NEEDED =  SERVER_DOMIN + "driverHealth/config";
    /**
     * Daily punch endpoints share driverHealth: config, status, report record query, submit and
     * history list.
     */
    public static String PUNCH_STATUS =  SERVER_DOMIN + "driverHealth/clockStatus";
    public static String PUNCH_QUERY =  SERVER_DOMIN + "driverHealth/queryReportRecord";
    public static String PUNCH_SUBMIT =  SERVER_DOMIN + "driverHealth/submit";
    public static String PUNCH_QUERYHISTORYLIST =  SERVER_DOMIN + "driverHealth/queryHistoryList";

    //节假日请假
    public static String REQUEST_HOLIDAY =  SERVER_DOMIN + "driver/updateLeaveTime";
    /**
     * Leave history pairs with REQUEST_HOLIDAY; both sit under driver rather than under a holiday
     * prefix.
     */
    public static String HOLIDAY_HISTORY =  SERVER_DOMIN + "driver/queryLeaveRecord";

    public static String ORDER_CHECK_SHOW_DRIVER_INCOME_DETAIL =  SERVER_DOMIN + "dealOrder/checkShowDriverIncomeDetail";
    /**
     * Holds one %s placeholder after orderId=, so a caller fills it before use; String.format with
     * this template and order id 123 gives SERVER_DOMIN followed by
     * html/page?path=order/driverIncome-detail&orderId=123, and using the template unfilled sends
     * the literal %s.
     */
    public static String ORDER_NEW_DRIVER_INCOME =  SERVER_DOMIN + "html/page?path=order/driverIncome-detail&orderId=%s";
    public static String ORDER_CANCEL_ORDER =  SERVER_DOMIN + "order/cancelOrder";

    /**
     * Leading slash, joined as is like the other slash-prefixed paths.
     */
    public static String ORDER_CUSTOM_GET_ON_CAR =  SERVER_DOMIN + "/order/customerGetOnCar";

    //岗前培训
    public static String PRE_JOB_TRAINING_COUNT = SERVER_DOMIN + "preJobtraining/count";
    /**
     * Pre-job training count, list, study time upload and completion sit under preJobtraining,
     * while its exam papers and latest result use the training/exam prefix below.
     */
    public static String PRE_JOB_TRAINING_LIST =  SERVER_DOMIN + "preJobtraining/list";
    public static String PRE_JOB_TRAINING_UPLOAD_STUDY_TIME = SERVER_DOMIN + "preJobtraining/uploadStudyTime";
    public static String PRE_JOB_TRAINING_STUDY_COMPLETE = SERVER_DOMIN + "preJobtraining/studyComplete";
    public static String TRAINING_EXAM_PRE_JOB_PAGERS =  SERVER_DOMIN + "training/exam/prejob/papers";
    public static String TRAINING_EXAM_PRE_JOB_LATEST_RESULT =  SERVER_DOMIN + "training/exam/prejoblatest/result";

    /**
     * Builds a driver's 200x200 JPEG avatar address by joining SERVER_DOMIN, the download path,
     * the id and a fixed size suffix; the id is inserted as is with no encoding, and by Java
     * string concatenation a null id becomes the text null. For id 42 the result is SERVER_DOMIN
     * followed by driver/avatar/dl/42_200x200.jpeg.
     */
    public static String DriverAvatarURL(String driverId){
        return SERVER_DOMIN + "driver/avatar/dl/" + driverId + "_" + "200x200.jpeg";
    }

    /**
     * Returns the fixed RELEASE_URL, not SERVER_DOMIN, so its result can differ from the base the
     * constants above were built on if ToggleEnvUtils supplies another domain.
     */
    public static String getServerDomain(){
        return RELEASE_URL;
    }

    /**
     * A nested static class is initialized on its own, on first use of one of its fields, not when
     * CarAPI loads; its endpoints are built on MESSAGE_SERVER_DOMIN rather than SERVER_DOMIN.
     */
    public static class MessageApi {

        //release
        private static String MESSAGE_RELEASE_URL = "https://service.driverapp.example/carxdriver";

        /**
         * Alternative message bases; in the code here only MESSAGE_RELEASE_URL feeds
         * MESSAGE_SERVER_DOMIN.
         */
        private static String MESSAGE_TEST_URL = "http://203.0.113.25:8801/carxorder";
        private static String NEW_MESSAGE_URL = "http://192.168.98.209:8801/carxdriver";


        /**
         * Set once during MessageApi initialization, before the endpoint fields below are built
         * from it in declaration order; assigning it later leaves those strings unchanged, since
         * each was concatenated only once. The base has no trailing slash and every path below
         * begins with one, so each joined address has a single separator.
         */
        private static String MESSAGE_SERVER_DOMIN = MESSAGE_RELEASE_URL;

        //消息中心 ---消息同步
        public static String SYSTEM_MESSAGE_SYNC = MESSAGE_SERVER_DOMIN + "/driver/msg/system/sync";

        //消息中心 ---异地消息小红点
        public static String PUSH_MESSAGE_SYNC = MESSAGE_SERVER_DOMIN + "/driver/msg/push/sync";

        //消息中心 ---消息收到
        public static String SYSTEM_MESSAGE_RECEIVE = MESSAGE_SERVER_DOMIN + "/driver/msg/system/ack/receive";

        //消息中心 ---消息已读
        public static String SYSTEM_MESSAGE_READ = MESSAGE_SERVER_DOMIN + "/driver/msg/system/ack/read";

        //消息中心 ---全部同步
        public static String ALL_MESSAGE_SYNC = MESSAGE_SERVER_DOMIN + "/driver/msg/pull/sync";

    }

}
