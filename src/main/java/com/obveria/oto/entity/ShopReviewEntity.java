/*
 * Serializable value object for one customer review of a shop: review type, reviewer nickname,
 * score, body text and time, each stored and returned as an unparsed string with no checks.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

/**
 * VgtFutShopItemEntity nests this type in its review list, so it must stay Serializable for that
 * serializable parent to serialize fully.
 */
public class ShopReviewEntity implements Serializable {

	/**
	 * 点评
	 */
	private static final long serialVersionUID = 1L;
	
	//类型
	private String rev_type;
	//昵称
	private String user_nickname;
	//评分
	private String score;
	//评论正文
	private String rev_text;
	//评论时间
	private String add_time;

	public String getRev_type() {
		return rev_type;
	}

	public void setRev_type(String rev_type) {
		this.rev_type = rev_type;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getRev_text() {
		return rev_text;
	}

	public void setRev_text(String rev_text) {
		this.rev_text = rev_text;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	
}
