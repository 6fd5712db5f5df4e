/*
 * Global keys and codes shared across screens: bundle parameter keys, success, failure and source
 * tags for the start-server, listen-order and login flows, a request and result code pair, contact
 * types, and product codes kept as strings.
 */
package com.peltemex.driver.utils;

/**
 * 全局的一些Key或者值
 *
 */

public class HlConstant {

    /**
     * PARAM1 and PARAM2 carry route values into DetectResultContainerActivity bundles, for example
     * an order id, or a title plus a category id.
     */
    public static final String KEY_TYPE_PARAM1 = "key_type_param1";
    public static final String KEY_TYPE_PARAM2 = "key_type_param2";
    public static final String KEY_TYPE_PARAM3 = "key_type_param3";
    public static final String KEY_TYPE_PARAM4 = "key_type_param4";

    /**
     * Each flow has three tags: failure, success and the source it came from.
     */
    public static final String TYPE_FAILEED_START_SERVER = "type_faileed_start_server";
    public static final String TYPE_SUCCESS_START_SERVER = "type_success_start_server";
    public static final String TYPE_FROM_START_SERVER = "type_from_start_server";

    public static final String TYPE_FAILEED_LISTEN_ORDER = "type_faileed_listen_order";
    public static final String TYPE_SUCCESS_LISTEN_ORDER = "type_success_listen_order";
    public static final String TYPE_FROM_LISTEN_ORDER = "type_from_listen_order";

    public static final String TYPE_SUCCESS = "type_success";

    public static final String TYPE_FAILEED_LOGIN = "type_faileed_login";
    public static final String TYPE_SUCCESS_LOGIN = "type_success_login";
    public static final String TYPE_FROM_LOGIN = "type_from_login";

    public static final String EXTRA_PAGE_FROM = "EXTRA_PAGE_FROM";
    public static final String KEY_USER_PHONE = "key_user_phone";


    public static final String FACE_DRIVER_LOGIN_TYPE = "1";
    /**
     * Distinct values 1 and 2, so a request code and a result code cannot be confused.
     */
    public static final int REQUEST_CODE = 1;
    public static final int RESULT_CODE = 2;


    /**
     * Contact types are strings, so they must be compared with equals.
     */
    public static final String TYPE_SEND_SMS = "1";//短信
    public static final String TYPE_CALL_PHONE = "2";//电话
    public static final String TYPE_SEND_MSG = "3";//消息


    /**
     * Carpool product codes; the trailing comments name intercity, shared ride, chartered car and
     * chartered tour.
     */
    public static final String TYPE_CARPOOL_PROD_CODE31 = "31";//城际
    public static final String TYPE_CARPOOL_PROD_CODE32 = "32";//拼车
    public static final String TYPE_CARPOOL_PROD_CODE35 = "35";//包车
    public static final String TYPE_CARPOOL_PROD_CODE36 = "36";//包车游

    /**
     * "1" and "2" also appear in TYPE_SEND_SMS, TYPE_CALL_PHONE and FACE_DRIVER_LOGIN_TYPE, so a
     * bare value does not show which set it belongs to.
     */
    public static final String TYPE_RECEIVE_AIRPORT_PROD_CODE = "1";//接机
    public static final String TYPE_SEND_AIRPORT_PROD_CODE = "2";//送机
    public static final String TYPE_RECEIVE_TRAN_PROD_CODE = "5";//接站
    public static final String TYPE_SEND_TRAN_PROD_CODE = "6";//送站


}
