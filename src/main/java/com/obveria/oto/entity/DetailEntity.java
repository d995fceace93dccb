/*
 * Holds a detail record that can be filled two ways: through its own setters, or through an
 * embedded InvitationEntity in com_message. Most getters return their own field when it is
 * non-null and otherwise the same field of com_message, so either source can feed a view. getU_id
 * instead falls back to the current user's id, which is read from O2OApplication.UserPF when the
 * object is constructed. com_list, distance and the three is_ flags have no fallback.
 */
package com.obveria.oto.entity;

import com.obveria.oto.app.O2OApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情信息实体
 * 
 */
public class DetailEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String is_push, is_smart, is_top, u_id;
	private String review_num;
	/**
	 * Starts as an empty InvitationEntity, so the fallback getters have something to read before
	 * setCom_message is called. After setCom_message(null), any getter whose own field is null
	 * dereferences null.
	 */
	private InvitationEntity com_message = new InvitationEntity();
	private String com_id, com_text, add_time;
	private String[] com_pic;
	private String com_voice;
	private ArrayList<String> com_pic_big;
	private String user_pic, user_nickname;
	private List<ReturnMsgEntity> com_list;
	/**
	 * Read once at construction. An object built before the stored user id changes keeps the old
	 * id until setMyUserId is called.
	 */
	private String myUserId = O2OApplication.UserPF.readUserId();

	private String distance;

	public InvitationEntity getCom_message() {
		return com_message;
	}

	public void setCom_message(InvitationEntity com_message) {
		this.com_message = com_message;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getMyUserId() {
		return myUserId;
	}

	public void setMyUserId(String myUserId) {
		this.myUserId = myUserId;
	}

	public String getU_id() {
		// Lazy default: the first call with no u_id copies myUserId into u_id. From then on, later
		// setMyUserId calls no longer change what this returns.
		if (u_id == null) {
			u_id = myUserId;
		}
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public ArrayList<String> getCom_pic_big() {
		// An own value wins even when it is an empty list; only null defers. For example, with
		// com_pic_big null and com_message holding two URLs, those two are returned.
		return com_pic_big == null?com_message.getCom_pic_big():com_pic_big;
	}

	public void setCom_pic_big(ArrayList<String> com_pic_big) {
		this.com_pic_big = com_pic_big;
	}

	public String getIs_push() {
		return is_push;
	}

	public void setIs_push(String is_push) {
		this.is_push = is_push;
	}

	public String getIs_smart() {
		return is_smart;
	}

	public void setIs_smart(String is_smart) {
		this.is_smart = is_smart;
	}

	public String getIs_top() {
		return is_top;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}

	public String getCom_voice() {
		return com_voice == null ? com_message.getCom_voice():com_voice;
	}

	public void setCom_voice(String com_voice) {
		this.com_voice = com_voice;
	}

	public String getCom_id() {
		return com_id == null ? com_message.getCom_id():com_id;
	}

	public void setCom_id(String com_id) {
		this.com_id = com_id;
	}

	public String getUser_pic() {
		return user_pic == null?com_message.getUser_pic():user_pic;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

	public String[] getCom_pic() {
		return com_pic == null ? com_message.getCom_pic():com_pic;
	}

	public void setCom_pic(String[] com_pic) {
		this.com_pic = com_pic;
	}

	public String getUser_nickname() {
		return user_nickname == null?com_message.getUser_nickname():user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getAdd_time() {
		return add_time == null?com_message.getAdd_time():add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getCom_text() {
		return com_text == null?com_message.getCom_text():com_text;
	}

	public void setCom_text(String com_text) {
		this.com_text = com_text;
	}

	public List<ReturnMsgEntity> getCom_list() {
		return com_list;
	}

	public void setCom_list(List<ReturnMsgEntity> com_list) {
		this.com_list = com_list;
	}

	public String getReview_num() {
		return review_num == null?com_message.getReview_num():review_num;
	}

	public void setReview_num(String review_num) {
		this.review_num = review_num;
	}

	

}
