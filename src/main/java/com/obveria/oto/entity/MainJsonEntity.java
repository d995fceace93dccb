/*
 * Holds the style configuration parsed from a server response: a block of on/off feature switches,
 * a list of categories, navigation tab data and a main colour string. The getOpen* methods turn
 * each switch string into a boolean by comparing it with IS_TRUE. getMainColor hands the raw
 * colour string to MainJsonUtil.parseColor. Switchs, Cate, Tab and Tab.Icon are non-static inner
 * classes, so each instance belongs to an enclosing object: a Switchs is created as outer.new
 * Switchs(), and an Icon needs a Tab instance. The setters must fill switchs before any getOpen*
 * call.
 */
package com.obveria.oto.entity;

import com.obveria.oto.utils.MainJsonUtil;

import java.util.ArrayList;

/**从服务端获取的风格json对应的实体类*/
public class MainJsonEntity {
	/**
	 * Only the exact string "1" counts as on, so "0", "true", "" and " 1" all read as off.
	 */
	private final static String IS_TRUE = "1";
	/**
	 * None of the getOpen* methods checks for null, so reading a flag while this is null throws
	 * NullPointerException.
	 */
	private Switchs switchs;
	private ArrayList<Cate> cates;
	private Tab tabs;
	private String main_color;
	/**
	 * Reads takeout_switch and calls equals on it, so a null switch value throws rather than
	 * reading as off. For example, "1" gives true and "0" gives false. The other getOpen* methods
	 * work the same way on their own switch fields.
	 */
	public boolean getOpenTakeout(){
		return getSwitchs().getTakeout_switch().equals(IS_TRUE);
	}
	public boolean getOpenCoupon(){
		return getSwitchs().getCoupon_switch().equals(IS_TRUE);
	}
	/**
	 * Returns whatever int MainJsonUtil.parseColor produces from the stored string. The accepted
	 * format, and the result for a null or badly formed value, are decided by that utility and not
	 * here.
	 */
	public int getMainColor(){
		return MainJsonUtil.parseColor(getMain_color());
	}
	public boolean getOpenSeat(){
		return getSwitchs().getSeat_switch().equals(IS_TRUE);
	}
	public boolean getOpenHotel(){
		return getSwitchs().getHotel_switch().equals(IS_TRUE);
	}
	public boolean getOpenEvent(){
		return getSwitchs().getEvent_switch().equals(IS_TRUE);
	}
	public boolean getOpenGroup(){
		return getSwitchs().getGroup_switch().equals(IS_TRUE);
	}
	public boolean getOpenFind(){
		return getSwitchs().getFind_switch().equals(IS_TRUE);
	}
	public boolean getOpenLive(){
		return getSwitchs().getLive_switch().equals(IS_TRUE);
	}
	public String getMain_color() {
		return main_color;
	}
	public void setMain_color(String main_color) {
		this.main_color = main_color;
	}
	public ArrayList<Cate> getCates() {
		return cates;
	}
	public void setCates(ArrayList<Cate> cates) {
		this.cates = cates;
	}
	public Tab getTabs() {
		return tabs;
	}
	public void setTabs(Tab tabs) {
		this.tabs = tabs;
	}
	public Switchs getSwitchs() {
		return switchs;
	}
	public void setSwitchs(Switchs switchs) {
		this.switchs = switchs;
	}
	/** 开关块数据 */
	public class Switchs {
		private String takeout_switch;
		private String coupon_switch;
		private String seat_switch;
		private String hotel_switch;
		private String event_switch;
		private String group_switch;
		private String find_switch;
		private String live_switch;

		public String getTakeout_switch() {
			return takeout_switch;
		}

		public void setTakeout_switch(String takeout_switch) {
			this.takeout_switch = takeout_switch;
		}

		public String getCoupon_switch() {
			return coupon_switch;
		}

		public void setCoupon_switch(String coupon_switch) {
			this.coupon_switch = coupon_switch;
		}

		public String getSeat_switch() {
			return seat_switch;
		}

		public void setSeat_switch(String seat_switch) {
			this.seat_switch = seat_switch;
		}

		public String getHotel_switch() {
			return hotel_switch;
		}

		public void setHotel_switch(String hotel_switch) {
			this.hotel_switch = hotel_switch;
		}

		public String getEvent_switch() {
			return event_switch;
		}

		public void setEvent_switch(String event_switch) {
			this.event_switch = event_switch;
		}

		public String getGroup_switch() {
			return group_switch;
		}

		public void setGroup_switch(String group_switch) {
			this.group_switch = group_switch;
		}

		public String getFind_switch() {
			return find_switch;
		}

		public void setFind_switch(String find_switch) {
			this.find_switch = find_switch;
		}

		public String getLive_switch() {
			return live_switch;
		}

		public void setLive_switch(String live_switch) {
			this.live_switch = live_switch;
		}

	}

	/** 类型数据 */
	public class Cate {
		private String takeout_switch;
		private String takeout_action;
		public String getTakeout_switch() {
			return takeout_switch;
		}

		public void setTakeout_switch(String takeout_switch) {
			this.takeout_switch = takeout_switch;
		}

		public String getTakeout_action() {
			return takeout_action;
		}

		public void setTakeout_action(String takeout_action) {
			this.takeout_action = takeout_action;
		}
	}

	/** 导航数据 */
	public class Tab {
		private String bg_sel;
		private String bg_no;
		private String text_sel;
		private String text_no;
		/**
		 * Stays null until setIcons is called, so callers must check it before iterating.
		 */
		private ArrayList<Icon> icons;

		public String getBg_sel() {
			return bg_sel;
		}

		public void setBg_sel(String bg_sel) {
			this.bg_sel = bg_sel;
		}

		public String getBg_no() {
			return bg_no;
		}

		public void setBg_no(String bg_no) {
			this.bg_no = bg_no;
		}

		public String getText_sel() {
			return text_sel;
		}

		public void setText_sel(String text_sel) {
			this.text_sel = text_sel;
		}

		public String getText_no() {
			return text_no;
		}

		public void setText_no(String text_no) {
			this.text_no = text_no;
		}

		public ArrayList<Icon> getIcons() {
			return icons;
		}

		public void setIcons(ArrayList<Icon> icons) {
			this.icons = icons;
		}

		/** 导航中的icon数据块 */
		public class Icon {
			private String icon_switch;
			private String icon_sel;
			private String icon_no;
			private String icon_text;
			private String icon_action;
			public String getIcon_switch() {
				return icon_switch;
			}

			public void setIcon_switch(String icon_switch) {
				this.icon_switch = icon_switch;
			}

			public String getIcon_sel() {
				return icon_sel;
			}

			public void setIcon_sel(String icon_sel) {
				this.icon_sel = icon_sel;
			}

			public String getIcon_no() {
				return icon_no;
			}

			public void setIcon_no(String icon_no) {
				this.icon_no = icon_no;
			}

			public String getIcon_text() {
				return icon_text;
			}

			public void setIcon_text(String icon_text) {
				this.icon_text = icon_text;
			}

			public String getIcon_action() {
				return icon_action;
			}

			public void setIcon_action(String icon_action) {
				this.icon_action = icon_action;
			}

		}
	}
}
