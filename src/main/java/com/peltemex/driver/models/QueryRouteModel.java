/*
 * Holds a route reply as an ordered list of latitude/longitude points wrapped in Data, with plain
 * fields and no logic or validation. getRoute hands back the very list stored by setRoute, so a
 * caller that changes that list changes the model too.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.QUERY_REAL_TIME_EVALUATION_ROUTE.
 */
public class QueryRouteModel extends BaseModel {
    private QueryRouteModel.Data data;

    public QueryRouteModel.Data getData() {
        return data;
    }

    public void setData(QueryRouteModel.Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Null until setRoute runs; the points keep the order of the list passed in.
         */
        private List<QueryRouteModel.Data.Pos> route;

        public List<QueryRouteModel.Data.Pos> getRoute() {
            return route;
        }

        public void setRoute(List<QueryRouteModel.Data.Pos> route) {
            this.route = route;
        }

        public static class Pos {
            private double latitude;
            private double longitude;

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }
        }
    }
}
