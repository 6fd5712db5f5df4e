/*
 * Describes one goods order: a DataBean of text fields about the goods, payment and exchange, plus
 * a nested StationListBean that wraps a list of StationsBean entries with name, address, phone and
 * business text. Callers walk getData().getStationList().getStations() to reach stations, and each
 * step can be null because nothing here creates the nested objects. Price, times and goodsNumDesc
 * are Strings, and prodType is the only int.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.QUERY_GOODS_OrderDetail.
 */
public class GoodsOrderDetailModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * exchangeStation, exchangeStatusDesc, exchangeTime and exchangeCode are set
         * independently, so setting one leaves the others unchanged.
         */
        private String exchangeStation;
        private String exchangeStatusDesc;
        private String exchangeTime;
        private String attention;
        private String exchangeCode;
        private String goodsName;
        /**
         * goodsNumDesc is text, not a count, so it cannot be summed or compared numerically
         * without parsing.
         */
        private String goodsNumDesc;
        private String payTime;
        private String payType;
        /**
         * price is kept as text, so a value such as "12.50" reaches the caller unchanged and any
         * sum or comparison needs parsing first.
         */
        private String price;
        /**
         * 0 until set, and this class gives no meaning to its values.
         */
        private int prodType;
        /**
         * An object, not a list: the stations list sits one level deeper, inside StationListBean.
         */
        private StationListBean stationList;

        public String getExchangeStation() {
            return exchangeStation;
        }

        public void setExchangeStation(String exchangeStation) {
            this.exchangeStation = exchangeStation;
        }

        public String getExchangeStatusDesc() {
            return exchangeStatusDesc;
        }

        public void setExchangeStatusDesc(String exchangeStatusDesc) {
            this.exchangeStatusDesc = exchangeStatusDesc;
        }

        public String getExchangeTime() {
            return exchangeTime;
        }

        public void setExchangeTime(String exchangeTime) {
            this.exchangeTime = exchangeTime;
        }

        public String getAttention() {
            return attention;
        }

        public void setAttention(String attention) {
            this.attention = attention;
        }

        public String getExchangeCode() {
            return exchangeCode;
        }

        public void setExchangeCode(String exchangeCode) {
            this.exchangeCode = exchangeCode;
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

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getProdType() {
            return prodType;
        }

        public void setProdType(int prodType) {
            this.prodType = prodType;
        }

        public StationListBean getStationList() {
            return stationList;
        }

        public void setStationList(StationListBean stationList) {
            this.stationList = stationList;
        }

        /**
         * Wraps only the stations list, so a null StationListBean and one holding a null or empty
         * list are three different states for callers to handle.
         */
        public static class StationListBean {
            /**
             * The fully qualified nested name refers to the same StationsBean declared below; the
             * long form is only spelling.
             */
            private List<GoodsOrderDetailModel.DataBean.StationListBean.StationsBean> stations;

            public List<GoodsOrderDetailModel.DataBean.StationListBean.StationsBean> getStations() {
                return stations;
            }

            public void setStations(List<GoodsOrderDetailModel.DataBean.StationListBean.StationsBean> stations) {
                this.stations = stations;
            }

            public static class StationsBean {
                /**
                 * Every station field is a String, so a phone value keeps leading zeros or a plus
                 * sign that a numeric type would drop.
                 */
                private String addr;
                private String businessDesc;
                private String name;
                private String phone;

                public String getAddr() {
                    return addr;
                }

                public void setAddr(String addr) {
                    this.addr = addr;
                }

                public String getBusinessDesc() {
                    return businessDesc;
                }

                public void setBusinessDesc(String businessDesc) {
                    this.businessDesc = businessDesc;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }
            }
        }
    }
}
