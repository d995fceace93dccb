/*
 * Holds one record of eleven fields with a getter and setter each and no other logic. Nine are
 * strings, com_pic is a String array and com_pic_big is an ArrayList of strings. DetailEntity
 * embeds an instance as com_message and falls back to its values whenever its own field is null.
 * This class therefore supplies the defaults for a detail view.
 */
package com.obveria.oto.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子实体
 * 
 * 
 */
public class InvitationEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String com_id;
	private String add_time;
	private String user_nickname;
	private String user_pic;
	private String com_text;
	/**
	 * The array and the list are stored and returned as the same instances. Editing what a getter
	 * returns changes this object, and also any DetailEntity that falls back to it.
	 */
	private String[] com_pic;
	private ArrayList<String> com_pic_big;
	private String review_num;
	private String com_voice;
	private String u_id;
	private String distance;// 距离

	public String getCom_id() {
		return com_id;
	}

	public void setCom_id(String com_id) {
		this.com_id = com_id;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getCom_text() {
		return com_text;
	}

	public void setCom_text(String com_text) {
		this.com_text = com_text;
	}

	public String[] getCom_pic() {
		return com_pic;
	}

	public void setCom_pic(String[] com_pic) {
		this.com_pic = com_pic;
	}

	public ArrayList<String> getCom_pic_big() {
		return com_pic_big;
	}

	public void setCom_pic_big(ArrayList<String> com_pic_big) {
		this.com_pic_big = com_pic_big;
	}

	public String getReview_num() {
		return review_num;
	}

	public void setReview_num(String review_num) {
		this.review_num = review_num;
	}

	public String getCom_voice() {
		return com_voice;
	}

	public void setCom_voice(String com_voice) {
		this.com_voice = com_voice;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

}
