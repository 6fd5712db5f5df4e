/*
 * Holds a driver's score summary as nested plain beans. The outer object pairs a sysTime value
 * with one DataBean, and the DataBean carries the scores, order counts, flags and time strings.
 * Every getter returns its field as stored and every setter overwrites it, so no value is checked,
 * rounded or derived from another here. Unset numeric fields read as 0 and unset strings as null,
 * so a reader cannot tell a real zero from a value that was never filled in.
 */
package com.peltemex.driver.models;

/**
 * Extends BaseModel, so whatever that parent holds travels with the score data; this class adds
 * only data and sysTime.
 */
public class ComprehensiveScoreModel extends BaseModel{

    /**
     * Null until setData is called, so callers must check getData before reading any score from
     * it, or the first chained getter throws NullPointerException.
     */
    private DataBean data;
    /**
     * Held as a long and returned unchanged; nothing here converts it or compares it with the
     * DataBean time strings.
     */
    private long sysTime;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    /**
     * Static nested class, so a DataBean can be created and filled without an enclosing
     * ComprehensiveScoreModel instance.
     */
    public static class DataBean {

        /**
         * The score fields mix types. activeScore, commentScore and the service scores are doubles
         * and can carry fractions such as 4.85, while creditScore is an int and holds whole
         * numbers only.
         */
        private double activeScore;//周活跃得分
        private double commentScore;
        private double commentScoreInHistroy;//历史评分
        private int creditScore;//综合信用得分
        /**
         * femaleFlag, qualityFlag and qualityShowFlag accept any int; no setter limits them to 0
         * or 1.
         */
        private int femaleFlag;
        /**
         * fobitTime and lastFreshTime are plain strings, so their format is neither parsed nor
         * validated in this class.
         */
        private String fobitTime;
        private String lastFreshTime;
        private int locked;//是否被锁 1 为被锁，0 未锁
        /**
         * The pairs lowOrderCount and realLowOrderCount, and totalOrderCount and
         * realTotalOrderCount, are stored independently; setting one field of a pair never updates
         * the other.
         */
        private int lowOrderCount;
        private int qualityFlag;
        private int qualityShowFlag;
        private int realLowOrderCount;//真实低分单数
        private double realServiceCommentScore;//真实评分
        private int realTotalOrderCount;//综合信用总单数
        /**
         * recentActiveScore and activeScore are separate fields, and nothing in this class decides
         * which one applies to a given driver.
         */
        private double recentActiveScore;//新人（前8周）活跃得分
        private double serviceCommentScore;
        private double serviceScore;//当期服务得分
        private int totalAll;//总服务量
        private int totalOrderCount;//有效订单量
        private int totalWeek;//总周数
        /**
         * Free text, null until setRemark is called.
         */
        private String remark;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getFobitTime() {
            return fobitTime;
        }

        public void setFobitTime(String fobitTime) {
            this.fobitTime = fobitTime;
        }

        public double getActiveScore() {
            return activeScore;
        }

        public void setActiveScore(double activeScore) {
            this.activeScore = activeScore;
        }

        public double getCommentScore() {
            return commentScore;
        }

        public void setCommentScore(double commentScore) {
            this.commentScore = commentScore;
        }

        public double getCommentScoreInHistroy() {
            return commentScoreInHistroy;
        }

        public void setCommentScoreInHistroy(double commentScoreInHistroy) {
            this.commentScoreInHistroy = commentScoreInHistroy;
        }

        public int getCreditScore() {
            return creditScore;
        }

        public void setCreditScore(int creditScore) {
            this.creditScore = creditScore;
        }

        public int getFemaleFlag() {
            return femaleFlag;
        }

        public void setFemaleFlag(int femaleFlag) {
            this.femaleFlag = femaleFlag;
        }

        public String getLastFreshTime() {
            return lastFreshTime;
        }

        public void setLastFreshTime(String lastFreshTime) {
            this.lastFreshTime = lastFreshTime;
        }

        public int getLocked() {
            return locked;
        }

        public void setLocked(int locked) {
            this.locked = locked;
        }

        public int getLowOrderCount() {
            return lowOrderCount;
        }

        public void setLowOrderCount(int lowOrderCount) {
            this.lowOrderCount = lowOrderCount;
        }

        public int getQualityFlag() {
            return qualityFlag;
        }

        public void setQualityFlag(int qualityFlag) {
            this.qualityFlag = qualityFlag;
        }

        public int getQualityShowFlag() {
            return qualityShowFlag;
        }

        public void setQualityShowFlag(int qualityShowFlag) {
            this.qualityShowFlag = qualityShowFlag;
        }

        public int getRealLowOrderCount() {
            return realLowOrderCount;
        }

        public void setRealLowOrderCount(int realLowOrderCount) {
            this.realLowOrderCount = realLowOrderCount;
        }

        public double getRealServiceCommentScore() {
            return realServiceCommentScore;
        }

        public void setRealServiceCommentScore(double realServiceCommentScore) {
            this.realServiceCommentScore = realServiceCommentScore;
        }

        public int getRealTotalOrderCount() {
            return realTotalOrderCount;
        }

        public void setRealTotalOrderCount(int realTotalOrderCount) {
            this.realTotalOrderCount = realTotalOrderCount;
        }

        public double getRecentActiveScore() {
            return recentActiveScore;
        }

        public void setRecentActiveScore(double recentActiveScore) {
            this.recentActiveScore = recentActiveScore;
        }

        public double getServiceCommentScore() {
            return serviceCommentScore;
        }

        public void setServiceCommentScore(double serviceCommentScore) {
            this.serviceCommentScore = serviceCommentScore;
        }

        public double getServiceScore() {
            return serviceScore;
        }

        public void setServiceScore(double serviceScore) {
            this.serviceScore = serviceScore;
        }

        public int getTotalAll() {
            return totalAll;
        }

        public void setTotalAll(int totalAll) {
            this.totalAll = totalAll;
        }

        public int getTotalOrderCount() {
            return totalOrderCount;
        }

        public void setTotalOrderCount(int totalOrderCount) {
            this.totalOrderCount = totalOrderCount;
        }

        public int getTotalWeek() {
            return totalWeek;
        }

        public void setTotalWeek(int totalWeek) {
            this.totalWeek = totalWeek;
        }
    }
}
