/*
 * Plain data holder for one record of six string fields with matching accessors. It holds no logic
 * and is not Serializable, and fields never set return null.
 */
package com.obveria.oto.entity;

public class ConvertEntity {
	private String order_id;
	private String mall_name;
	private String num;
	/**
	 * Kept as raw text; nothing in this class interprets or checks its value.
	 */
	private String is_use;
	private String img;
	private String message_url;
	public String getMessage_url() {
		return message_url;
	}
	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
	public String getMall_name() {
		return mall_name;
	}
	public void setMall_name(String mall_name) {
		this.mall_name = mall_name;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getIs_use() {
		return is_use;
	}
	public void setIs_use(String is_use) {
		this.is_use = is_use;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	
}
