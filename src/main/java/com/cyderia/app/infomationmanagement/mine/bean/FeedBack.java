/*
 * One feedback entry and its reply, stored as strings. FeedBackAdapter shows the content and turns
 * state into a replied or not-replied label.
 */
package com.cyderia.app.infomationmanagement.mine.bean;

/**
 * 投诉建议及其回复
 */
public class FeedBack {
	/**
	 * Identifier of the entry, kept as a string.
	 */
	private String feedbackid;
	private String content;
	// "0" 未回复
	private String state;
	private String replay;
	private String img;

	public String getFeedbackid() {
		return feedbackid;
	}

	public void setFeedbackid(String feedbackid) {
		this.feedbackid = feedbackid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getReplay() {
		return replay;
	}

	public void setReplay(String replay) {
		this.replay = replay;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
