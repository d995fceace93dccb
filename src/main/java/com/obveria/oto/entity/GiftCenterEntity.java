/*
 * Holds a user_point string and a list of GiftCenterSonEntity entries, each a flat record of eight
 * string fields with getters and setters. Both classes implement Serializable without declaring a
 * version id, so Java computes one from each class's shape.
 */
package com.obveria.oto.entity;

import java.io.Serializable;
import java.util.List;

public class GiftCenterEntity implements Serializable {
	private String user_point;
	/**
	 * Null until setList is called. The list passed in is stored as-is, so later changes to it
	 * show through getList.
	 */
	private List<GiftCenterSonEntity> list;
	public List<GiftCenterSonEntity> getList() {
		return list;
	}

	public void setList(List<GiftCenterSonEntity> list) {
		this.list = list;
	}

	

	public String getUser_point() {
		return user_point;
	}

	public void setUser_point(String user_point) {
		this.user_point = user_point;
	}



	/**
	 * A non-static inner class. Each instance holds a reference to an enclosing GiftCenterEntity
	 * and is created through one, e.g. outer.new GiftCenterSonEntity().
	 */
	public class GiftCenterSonEntity implements Serializable{
		private String mall_name;
		private String mall_integral;
		private String mall_id;
		private String result;
		private String img;
		private String how_use;
		private String color;
		private String message_url;

		public String getMessage_url() {
			return message_url;
		}

		public void setMessage_url(String message_url) {
			this.message_url = message_url;
		}

		public String getMall_id() {
			return mall_id;
		}

		public void setMall_id(String mall_id) {
			this.mall_id = mall_id;
		}

		public String getMall_integral() {
			return mall_integral;
		}

		public void setMall_integral(String mall_integral) {
			this.mall_integral = mall_integral;
		}

		public String getHow_use() {
			return how_use;
		}

		public void setHow_use(String how_use) {
			this.how_use = how_use;
		}

		

		public String getMall_name() {
			return mall_name;
		}

		public void setMall_name(String mall_name) {
			this.mall_name = mall_name;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

	}
}
