/*
 * Holds a list of goods orders, one DataBean per order, with exchange code and state, goods name,
 * count text, price and product type. Here data is a List, so callers iterate it and handle null
 * when it was never set. All members are plain getters and setters.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.QUERY_GOODS_ORDER.
 */
public class QueryGoodsOrderModel extends BaseModel {
    private List<QueryGoodsOrderModel.DataBean> data;

    public List<QueryGoodsOrderModel.DataBean> getData() {
        return data;
    }

    public void setData(List<QueryGoodsOrderModel.DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String exchangeCode;
        /**
         * exchangeStatus is an int with a separate exchangeStatusDesc text; both are set
         * independently, so the text is not derived from the number here.
         */
        private int exchangeStatus;
        private String exchangeStatusDesc;
        private String goodsName;
        /**
         * Count and price are strings kept as sent, so any arithmetic on them needs parsing first.
         */
        private String goodsNumDesc;
        private String price;
        private String prodOrderId;
        /**
         * Product type as an int, 0 when unset; nothing here maps it to a name.
         */
        private int prodType;

        public String getExchangeCode() {
            return exchangeCode;
        }

        public void setExchangeCode(String exchangeCode) {
            this.exchangeCode = exchangeCode;
        }

        public int getExchangeStatus() {
            return exchangeStatus;
        }

        public void setExchangeStatus(int exchangeStatus) {
            this.exchangeStatus = exchangeStatus;
        }

        public String getExchangeStatusDesc() {
            return exchangeStatusDesc;
        }

        public void setExchangeStatusDesc(String exchangeStatusDesc) {
            this.exchangeStatusDesc = exchangeStatusDesc;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsNumDesc() {
            return goodsNumDesc;
        }

        public void setGoodsNumDesc(String goodsNumDesc) {
            this.goodsNumDesc = goodsNumDesc;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProdOrderId() {
            return prodOrderId;
        }

        public void setProdOrderId(String prodOrderId) {
            this.prodOrderId = prodOrderId;
        }

        public int getProdType() {
            return prodType;
        }

        public void setProdType(int prodType) {
            this.prodType = prodType;
        }
    }
}
