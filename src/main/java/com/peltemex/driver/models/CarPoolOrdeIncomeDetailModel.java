/*
 * Reply bean for an order's income breakdown. DataBean groups an award list, an order description,
 * a price detail, score-detail rows and a total price. PriceDetailBean holds DetailBean rows, each
 * with a name, value, description and colour, plus a description of its own. There are two
 * OrderDescBean classes with the same fields, one inside DataBean and one inside PriceDetailBean.
 * They are distinct types and can't be assigned to each other. paramColor is an int everywhere
 * except in ScoreDetailBean, where it is a String.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.QUERY_PRICE_DETAIL.
 */
public class CarPoolOrdeIncomeDetailModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * OrderAwardModel is a separate model class. The list is null when the reply omits it.
         */
        private List<OrderAwardModel> orderAwardList;
        /**
         * Inside DataBean, OrderDescBean resolves to DataBean.OrderDescBean, not to the one nested
         * in PriceDetailBean.
         */
        private OrderDescBean orderDesc;
        private PriceDetailBean priceDetail;
        private List<CarPoolOrdeIncomeDetailModel.DataBean.ScoreDetailBean> scoreDetail;
        /**
         * The total is a String, just like the per-row values, so summing rows means parsing them.
         */
        private String totalPrice;

        public List<OrderAwardModel> getOrderAwardList() {
            return orderAwardList;
        }

        public void setOrderAwardList(List<OrderAwardModel> orderAwardList) {
            this.orderAwardList = orderAwardList;
        }

        public OrderDescBean getOrderDesc() {
            return orderDesc;
        }

        public void setOrderDesc(OrderDescBean orderDesc) {
            this.orderDesc = orderDesc;
        }

        public PriceDetailBean getPriceDetail() {
            return priceDetail;
        }

        public void setPriceDetail(PriceDetailBean priceDetail) {
            this.priceDetail = priceDetail;
        }

        public List<CarPoolOrdeIncomeDetailModel.DataBean.ScoreDetailBean> getScoreDetail() {
            return scoreDetail;
        }

        public void setScoreDetail(List<CarPoolOrdeIncomeDetailModel.DataBean.ScoreDetailBean> scoreDetail) {
            this.scoreDetail = scoreDetail;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        /**
         * The itemised price lines plus a description that belongs to this breakdown.
         */
        public static class PriceDetailBean {
            private List<CarPoolOrdeIncomeDetailModel.DataBean.PriceDetailBean.DetailBean> detail;
            /**
             * Java picks the innermost member type, so this field is
             * PriceDetailBean.OrderDescBean. A DataBean.OrderDescBean value does not fit here.
             */
            private OrderDescBean orderDesc;

            public List<CarPoolOrdeIncomeDetailModel.DataBean.PriceDetailBean.DetailBean> getDetail() {
                return detail;
            }

            public void setDetail(List<CarPoolOrdeIncomeDetailModel.DataBean.PriceDetailBean.DetailBean> detail) {
                this.detail = detail;
            }

            public OrderDescBean getOrderDesc() {
                return orderDesc;
            }

            public void setOrderDesc(OrderDescBean orderDesc) {
                this.orderDesc = orderDesc;
            }

            /**
             * A single price line: a name, a value, an optional description and an int colour.
             */
            public static class DetailBean {
                /**
                 * An int here, but a String in ScoreDetailBean, so code that handles both kinds of
                 * rows has to convert.
                 */
                private int paramColor;
                private String paramDesc;
                private String paramName;
                private String paramValue;

                public int getParamColor() {
                    return paramColor;
                }

                public void setParamColor(int paramColor) {
                    this.paramColor = paramColor;
                }

                public String getParamDesc() {
                    return paramDesc;
                }

                public void setParamDesc(String paramDesc) {
                    this.paramDesc = paramDesc;
                }

                public String getParamName() {
                    return paramName;
                }

                public void setParamName(String paramName) {
                    this.paramName = paramName;
                }

                public String getParamValue() {
                    return paramValue;
                }

                public void setParamValue(String paramValue) {
                    this.paramValue = paramValue;
                }
            }

            /**
             * Same fields as DataBean.OrderDescBean but a separate class. Changing one leaves the
             * other as it is.
             */
            public static class OrderDescBean {
                private int paramColor;
                private String paramName;

                public int getParamColor() {
                    return paramColor;
                }

                public void setParamColor(int paramColor) {
                    this.paramColor = paramColor;
                }

                public String getParamName() {
                    return paramName;
                }

                public void setParamName(String paramName) {
                    this.paramName = paramName;
                }
            }
        }

        /**
         * A single score line. All three fields are Strings, the colour included.
         */
        public static class ScoreDetailBean {
            /**
             * A String, unlike the int paramColor of DetailBean and both OrderDescBean classes.
             */
            private String paramColor;
            private String paramName;
            private String paramValue;

            public String getParamColor() {
                return paramColor;
            }

            public void setParamColor(String paramColor) {
                this.paramColor = paramColor;
            }

            public String getParamName() {
                return paramName;
            }

            public void setParamName(String paramName) {
                this.paramName = paramName;
            }

            public String getParamValue() {
                return paramValue;
            }

            public void setParamValue(String paramValue) {
                this.paramValue = paramValue;
            }
        }

        /**
         * The description type used by DataBean.orderDesc. It has the same shape as
         * PriceDetailBean.OrderDescBean but a different type.
         */
        public static class OrderDescBean {
            private int paramColor;
            private String paramName;

            public int getParamColor() {
                return paramColor;
            }

            public void setParamColor(int paramColor) {
                this.paramColor = paramColor;
            }

            public String getParamName() {
                return paramName;
            }

            public void setParamName(String paramName) {
                this.paramName = paramName;
            }
        }
    }
}
