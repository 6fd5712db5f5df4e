/*
 * Instances come only from Builder.build(), since the constructor is private, and the model
 * exposes no getters, so it is only useful once serialised. Each builder setter returns the
 * builder for chaining, and build() copies the fields into a new model that holds the same list
 * and point objects rather than copies.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * The route the navigator chose for an order, uploaded to CarAPI.DRIVE_UPLOAD_STRATEGY: the
 * strategy, length (km), time (min), start and end points and sampled way points. The Builder
 * carries the same fields, so Gson writes the same JSON for either.
 */
public class UploadStrategyModel {
    private String orderId;
    private int strategy;
    private double allLength;
    private int allTime;
    private StartPointBean startPoint;
    private EndPointBean endPoint;
    private List<WayPointsBean> wayPoints;

    /**
     * Copies field by field; a field added to the model must also be added to Builder and copied
     * here, or it stays at its default.
     */
    private UploadStrategyModel(Builder builder) {
        this.orderId = builder.orderId;
        this.strategy = builder.strategy;
        this.allLength = builder.allLength;
        this.allTime = builder.allTime;
        this.startPoint = builder.startPoint;
        this.endPoint = builder.endPoint;
        // The list reference is shared, not copied, so changing the builder's list after build()
        // also changes the built model.
        this.wayPoints = builder.wayPoints;
    }

    /**
     * Unset fields keep Java defaults: null for orderId, the points and the list, 0 for strategy,
     * allLength and allTime. build() validates nothing, so it works even with nothing set.
     */
    public static class Builder {
        private String orderId;
        private int strategy;
        private double allLength;
        private int allTime;
        private StartPointBean startPoint;
        private EndPointBean endPoint;
        private List<WayPointsBean> wayPoints;

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setStrategy(int strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder setAllLength(double allLength) {
            this.allLength = allLength;
            return this;
        }

        public Builder setAllTime(int allTime) {
            this.allTime = allTime;
            return this;
        }

        public Builder setStartPoint(StartPointBean startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        public Builder setEndPoint(EndPointBean endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public Builder setWayPoints(List<WayPointsBean> wayPoints) {
            this.wayPoints = wayPoints;
            return this;
        }

        /**
         * Each call makes a new model, so one builder can produce several models that share its
         * point objects and list.
         */
        public UploadStrategyModel build() {
            return new UploadStrategyModel(this);
        }
    }

    /**
     * The three point classes have the same two fields but stay separate types; they offer setters
     * only, so coordinates are set before the point is handed to the builder.
     */
    public static class StartPointBean {
        private double latitude;
        private double longitude;

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

    public static class EndPointBean {
        private double latitude;
        private double longitude;

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

    public static class WayPointsBean {
        private double latitude;
        private double longitude;

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
