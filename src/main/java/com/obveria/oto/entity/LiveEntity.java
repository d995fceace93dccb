/*
 * Holds one record of eleven string fields, a city_pic list of strings and a boolean isOpen, each
 * with plain accessors. It is Serializable with a fixed version id. isOpen is the only
 * non-reference field and starts false, since no constructor sets it.
 */
package com.obveria.oto.entity;

import java.io.Serializable;
import java.util.List;

public class LiveEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String message_url;
	private String cate_name;
	private String message_name;
	private String message_pic;
	/**
	 * Null until setCity_pic is called; the same list instance is stored and returned.
	 */
	private List<String> city_pic;
	private String m_desc;
	private String price;
	private String add_time;
	private String m_id;
	private String browse;
	private String contact;
	private String tel;
	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	/**
	 * An ordinary instance field despite its position mid-class. Its accessors follow the
	 * JavaBeans boolean pattern isOpen and setOpen, so bean introspection sees a property named
	 * open.
	 */
	private boolean isOpen;

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public String getBrowse() {
		return browse;
	}

	public void setBrowse(String browse) {
		this.browse = browse;
	}

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getMessage_name() {
		return message_name;
	}

	public void setMessage_name(String message_name) {
		this.message_name = message_name;
	}

	public String getMessage_pic() {
		return message_pic;
	}

	public void setMessage_pic(String message_pic) {
		this.message_pic = message_pic;
	}

	public List<String> getCity_pic() {
		return city_pic;
	}

	public void setCity_pic(List<String> city_pic) {
		this.city_pic = city_pic;
	}

	public String getM_desc() {
		return m_desc;
	}

	public void setM_desc(String m_desc) {
		this.m_desc = m_desc;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

}
