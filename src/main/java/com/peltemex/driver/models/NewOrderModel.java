package com.peltemex.driver.models;

/**
 * 新订单接口
 */

public interface NewOrderModel {
}
