/*
 * Holds a three-level reply. Data holds a list of categories; each category has a name, a status
 * and a list of product lines. Each product line has a name, a quantity with its unit, a total
 * price, and a list of order ids. Quantities and prices stay Strings, so no parsing happens here.
 * Each list is stored and returned by reference, not copied.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.PRESENT.
 */
public class SellProductModel extends BaseModel {
    /**
     * Null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when never set; iterate only after a null check.
         */
        private List<SellProductModel.DataBean.CommodityCategorylistBean> commodityCategorylist;

        public List<SellProductModel.DataBean.CommodityCategorylistBean> getCommodityCategorylist() {
            return commodityCategorylist;
        }

        public void setCommodityCategorylist(List<SellProductModel.DataBean.CommodityCategorylistBean> commodityCategorylist) {
            this.commodityCategorylist = commodityCategorylist;
        }

        public static class CommodityCategorylistBean {
            private String name;
            private List<SellProductModel.DataBean.CommodityCategorylistBean.ProductDetaillistBean> productDetaillist;
            /**
             * A primitive int, so it reads 0 when the reply leaves it out.
             */
            private int status;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<SellProductModel.DataBean.CommodityCategorylistBean.ProductDetaillistBean> getProductDetaillist() {
                return productDetaillist;
            }

            public void setProductDetaillist(List<SellProductModel.DataBean.CommodityCategorylistBean.ProductDetaillistBean> productDetaillist) {
                this.productDetaillist = productDetaillist;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * One product line within a category; every field except the id list is a String.
             */
            public static class ProductDetaillistBean {
                private String commName;
                /**
                 * The quantity is text kept apart from its unit in numUnit; the two must be joined
                 * by the caller for display.
                 */
                private String num;
                private String numUnit;
                /**
                 * Under JavaBeans naming rules, the accessor pair getPOrderIds/setPOrderIds names
                 * a property "POrderIds". That differs from the field name pOrderIds, so
                 * field-based and accessor-based mapping see different names.
                 */
                private List<String> pOrderIds;
                /**
                 * A String, so any total must be parsed before it can be summed or compared
                 * numerically.
                 */
                private String totalPrice;

                public String getCommName() {
                    return commName;
                }

                public void setCommName(String commName) {
                    this.commName = commName;
                }

                public String getNum() {
                    return num;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public String getNumUnit() {
                    return numUnit;
                }

                public void setNumUnit(String numUnit) {
                    this.numUnit = numUnit;
                }

                public List<String> getPOrderIds() {
                    return pOrderIds;
                }

                public void setPOrderIds(List<String> pOrderIds) {
                    this.pOrderIds = pOrderIds;
                }

                public String getTotalPrice() {
                    return totalPrice;
                }

                public void setTotalPrice(String totalPrice) {
                    this.totalPrice = totalPrice;
                }
            }
        }
    }
}
