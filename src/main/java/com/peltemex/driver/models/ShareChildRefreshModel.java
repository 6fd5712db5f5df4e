package com.peltemex.driver.models;

/**
 * 刷新订单页面，有新单数据
 *
 */
public class ShareChildRefreshModel {

}
