/*
 * Carries one push message's title, content, time, URL and read flag, all as strings, filled
 * either by the five-argument constructor or by setters after the empty one.
 */
package com.peltemex.driver.models;

public class PushMessageModel {
	 private String title;
	 //推送类型
	 private String Content;
	 //推送时间
	 private String Time;
	 //跳转URL
	 private String Url;
	 // 0 未读 1 已读
	 private String pushcheck;
	 
	 public PushMessageModel() {
		 
	 }

	/**
	 * Assigns the arguments in the order title, content, time, url, pushcheck. The capitalised
	 * fields need no this. because the lower-case parameters do not shadow them.
	 */
	public  PushMessageModel(String title, String content, String time,
			String url, String pushcheck) {
		super();
		this.title = title;
		Content = content;
		Time = time;
		Url = url;
		this.pushcheck = pushcheck;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getPushcheck() {
		return pushcheck;
	}

	public void setPushcheck(String pushcheck) {
		this.pushcheck = pushcheck;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}
}
