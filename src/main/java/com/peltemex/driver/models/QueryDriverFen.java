/*
 * Holds a driver's scores, recent order counts, avatar, credential and GPS binding states, a
 * monitoring lock and remark, and a nested InitData of service URLs. Each getter and setter passes
 * its value through unchanged. checkCourseCount is public, so it can be set either directly or
 * through its setter, and both paths write the same field.
 */
package com.peltemex.driver.models;

/**
 * 查询司机分数
 *
 */
public class QueryDriverFen extends BaseModel {

	/**
	 * The scores are floats, while the order totals below are whole ints.
	 */
	private float commentScore;//业务评分
	private float serviceScore;//服务评分
	private float recentNeworderPushScore;//最近新订单推送数
	private float activeScore;//活跃程度分数
	private int totalAll;//最近一个月的业务量
	private int totalWeek;//最近一周的业务量

	private InitData initData;// 信息服务地址
	/**
	 * 记得在服务里面对该变量进行赋值
	 * 这个字段不是后台返回的字段
	 */
	public int checkCourseCount;
	
	
	/**
	 * 0, 没绑定
	 * 1，绑定
	 */
	private int avatarStatus;
	
	/**
	 * Stored separately from avatarStatus; nothing here keeps the two consistent.
	 */
	private String avatar;

	 //0: rows没有数据（司机没有检测流水）  ， 1：状态为ok（说明检测合格）  ，  2：完全没检测 已经开关
	 
	private int networkCredStatus;
	
	//是否开启了安全接单 0：没开 1：开启 
	private int protectOrderFlag;
	
	/**
	 * These accessors appear above the field they use, which Java allows.
	 */
	public int getGpsBindStatus() {
		return gpsBindStatus;
	}

	public void setGpsBindStatus(int gpsBindStatus) {
		this.gpsBindStatus = gpsBindStatus;
	}
	
	/**
	 * Only codes 1, 2 and 3 are listed, so any other value, including the default 0, falls under
	 * "unbound" in that comment.
	 */
	private int gpsBindStatus;//1:绑定并验证通过，2:绑定未验证，审核通过，3:绑定未验证，审核未通过  其他：未绑定
	private String gpsImei;//GPS的IMEI号
	
	
	public String getGpsImei() {
		return gpsImei;
	}

	public void setGpsImei(String gpsImei) {
		this.gpsImei = gpsImei;
	}

	public int getCheckCourseCount() {
		return checkCourseCount;
	}

	public void setCheckCourseCount(int checkCourseCount) {
		this.checkCourseCount = checkCourseCount;
	}
	


	public int getProtectOrderFlag() {
		return protectOrderFlag;
	}

	public void setProtectOrderFlag(int protectOrderFlag) {
		this.protectOrderFlag = protectOrderFlag;
	}

	public int getNetworkCredStatus() {
		return networkCredStatus;
	}

	public void setNetworkCredStatus(int networkCredStatus) {
		this.networkCredStatus = networkCredStatus;
	}

	public int getAvatarStatus() {
		return avatarStatus;
	}

	public void setAvatarStatus(int avatarStatus) {
		this.avatarStatus = avatarStatus;
	}


	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public InitData getInitData() {
		return initData;
	}

	public void setInitData(InitData initData) {
		this.initData = initData;
	}

	public int getTotalWeek() {
		return totalWeek;
	}

	public void setTotalWeek(int totalWeek) {
		this.totalWeek = totalWeek;
	}

	public int getTotalAll() {
		return totalAll;
	}

	public void setTotalAll(int totalAll) {
		this.totalAll = totalAll;
	}

	public float getActiveScore() {
		return activeScore;
	}

	public void setActiveScore(float activeScore) {
		this.activeScore = activeScore;
	}

	public float getRecentNeworderPushScore() {
		return recentNeworderPushScore;
	}

	public void setRecentNeworderPushScore(float recentNeworderPushScore) {
		this.recentNeworderPushScore = recentNeworderPushScore;
	}

	public float getServiceScore() {
		return serviceScore;
	}

	public void setServiceScore(float serviceScore) {
		this.serviceScore = serviceScore;
	}

	public float getCommentScore() {
		return commentScore;
	}

	public void setCommentScore(float commentScore) {
		this.commentScore = commentScore;
	}
	//司机监控
    private String remark;
	/**
	 * Defaults to 0 until setLocked is called.
	 */
	private int locked;
	public void setLocked(int locked) {
		this.locked = locked;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getLocked() {
		return locked;
	}

	/**
	 * This is an inner, non-static class, so creating one with new needs an enclosing
	 * QueryDriverFen instance.
	 */
	public class InitData {
		private String closingUrl;// 已关闭
		private String closedUrl;// 停业中

		public String getPromoteDriverUrl() {
			return promoteDriverUrl;
		}

		public void setPromoteDriverUrl(String promoteDriverUrl) {
			this.promoteDriverUrl = promoteDriverUrl;
		}

		public String getPromoteUserUrl() {
			return promoteUserUrl;
		}

		public void setPromoteUserUrl(String promoteUserUrl) {
			this.promoteUserUrl = promoteUserUrl;
		}

		/**
		 * Declared after their accessors, these are plain fields like closingUrl and closedUrl,
		 * and they are null until set.
		 */
		private String promoteDriverUrl;
		private String promoteUserUrl;

		public String getClosedUrl() {
			return closedUrl;
		}

		public void setClosedUrl(String closedUrl) {
			this.closedUrl = closedUrl;
		}

		public String getClosingUrl() {
			return closingUrl;
		}

		public void setClosingUrl(String closingUrl) {
			this.closingUrl = closingUrl;
		}
	}

}
