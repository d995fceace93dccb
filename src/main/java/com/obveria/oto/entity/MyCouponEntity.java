/*
 * Holds one coupon as raw strings, and only getIs_use converts its value, turning the stored
 * is_use string into a boolean.
 */
package com.obveria.oto.entity;

public class MyCouponEntity {
	private String share_url;
	private String spike_id;
	private String message_url;
	private String use_end_time;
	private String spike_name;
	private String spike_pic;
	private String spike_pass;
	/**
	 * is_result and is_use start as "", so getIs_use returns false until a value is set. Storing
	 * null through setIs_use makes getIs_use throw NullPointerException.
	 */
	private String is_result="";
	private String is_use="";
	/**
	 * Returns true only when is_use is exactly "0". Both "1" and "" give false. The getter returns
	 * a boolean while the setter takes a String.
	 */
	public boolean getIs_use() {
		return is_use.equals("0");
	}
	public void setIs_use(String is_use) {
		this.is_use = is_use;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getSpike_id() {
		return spike_id;
	}
	public void setSpike_id(String spike_id) {
		this.spike_id = spike_id;
	}
	public String getMessage_url() {
		return message_url;
	}
	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
	public String getSpike_pass() {
		return spike_pass;
	}
	public void setSpike_pass(String spike_pass) {
		this.spike_pass = spike_pass;
	}
	public String getSpike_pic() {
		return spike_pic;
	}
	public void setSpike_pic(String spike_pic) {
		this.spike_pic = spike_pic;
	}
	public String getSpike_name() {
		return spike_name;
	}
	public void setSpike_name(String spike_name) {
		this.spike_name = spike_name;
	}
	public String getUse_end_time() {
		return use_end_time;
	}
	public void setUse_end_time(String use_end_time) {
		this.use_end_time = use_end_time;
	}
	public String getIs_result() {
		return is_result;
	}
	public void setIs_result(String is_result) {
		this.is_result = is_result;
	}

}
