/*
 * Serializable record of one shop or listing that carries shop details, group-deal, takeout, hotel
 * and review fields, mostly as raw strings. Almost every member is a plain getter or setter. Four
 * accessors add behaviour: getNum falls back to rev_num and keeps that value, getShop_pic falls
 * back to pic when shop_pic is empty, getShop_action replaces null with "", and compareTo orders
 * records by shop_id. The public constants give string keys for the listing kinds, but no member
 * of this class reads them.
 */
package com.obveria.oto.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ManicureEntity implements Serializable ,Comparable<ManicureEntity>{
	/**
	 * Several constants hold values that differ from their names: EVENT is "activity", HOTLE is
	 * "hotel" and PLACE is "seat". Compare values through the constants and not through their
	 * spellings.
	 */
	public static final String GROUP = "group";
	public static final String TAKEOUT = "takeout";
	public static final String EVENT = "activity";
	public static final String HOTLE = "hotel";
	public static final String PLACE = "seat";
	public static final String SPIKE = "spike";
	/**
	 * Keeping this fixed at 1L lets data serialized by an earlier layout still deserialize. Fields
	 * missing from the stream come back with their defaults, including the "" initializers below.
	 */
	private static final long serialVersionUID = 1L;
	private String cat_id;
	private String area_id;
	private String message_url;
	private String is_recommend;
	private String shop_id;
	private String cat_name;
	private String area_name;
	/**
	 * Starts as "" rather than null, so the getter gives "" until a setter stores something else.
	 * Calling the setter with null still makes it null.
	 */
	private String shop_desc="";
	private String begin_hour;
	private String end_hour;
	private String shop_name;
	private String shop_tel;
	private String shop_address;
	private String shop_pic;
	private String rev_num;
	private String rev_type;
	private String shop_sale;
	private String pic;
	private String distance;
	private String accept_time;
	private String shipping;
	private String timely;
	private String shop_lng;//经度
	private String shop_lat;//纬度
	private String collection;
	private String review_people;
	/**
	 * Starts as "" for the same reason as shop_desc.
	 */
	private String shop_brief="";
	private String review_num;
	private String shop_pic_num;
	/**
	 * The four per-kind counters start as "", but num below has no initializer and is resolved
	 * lazily in getNum.
	 */
	private String group_num="";
	private String spike_num="";
	private String takeout_num="";
	private String event_num="";
	private String num;
	private String score;
	private String hotel_type;
	private String shipp_price;
	private String is_ship;
	private String begin_price;
	private String out_price;
	private String shop_take_desc;
	public String getIs_recommend() {
		return is_recommend;
	}
	public void setIs_recommend(String is_recommend) {
		this.is_recommend = is_recommend;
	}
	public String getShop_sale() {
		return shop_sale;
	}
	public void setShop_sale(String shop_sale) {
		this.shop_sale = shop_sale;
	}
	public String getShop_brief() {
		return shop_brief;
	}
	public void setShop_brief(String shop_brief) {
		this.shop_brief = shop_brief;
	}
	/**
	 * Reads group_cate, which is declared further down. A method may refer to a field declared
	 * later, and the field's "" initializer runs when the object is constructed.
	 */
	public String getGroup_cate() {
		return group_cate;
	}
	public void setGroup_cate(String group_cate) {
		this.group_cate = group_cate;
	}
	public String getGroup_people() {
		return group_people;
	}
	public void setGroup_people(String group_people) {
		this.group_people = group_people;
	}
	/**
	 * Fields are declared between the methods, but their position has no effect. Their
	 * initializers run in textual order when each object is built.
	 */
	private String group_id;
	private String end_time;
	private String group_name;
	private String group_brief;
	private String group_endtime;
	private String now_price;
	private String before_price;
	private String group_cate = "";
	/**
	 * There are three separate picture lists: pic_list and shop_pic_list hold PicEntity objects,
	 * and pic_lists holds plain strings. Each is set on its own, and none is derived from another.
	 */
	private List<PicEntity> pic_list;
	private List<PicEntity> shop_pic_list;
	private List<String> pic_lists;
	private String group_people;
	private String share_url;
	public String getMessage_url() {
		return message_url;
	}
	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
	/**
	 * Serializing this object also writes these lists, so every element type must be Serializable
	 * or writeObject throws NotSerializableException.
	 */
	private List<ShopReviewEntity> review_index;
	private List<ShopDetailGoodEntity> shop_group;
	private List<HotelHouseEntity> goods_list;
	private ArrayList<DishCate> cate;
	public String getArea_id() {
		return area_id;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public String getCat_id() {
		return cat_id;
	}
	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}
	public String getBegin_hour() {
		return begin_hour;
	}
	public void setBegin_hour(String begin_hour) {
		this.begin_hour = begin_hour;
	}
	public String getEnd_hour() {
		return end_hour;
	}
	public void setEnd_hour(String end_hour) {
		this.end_hour = end_hour;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public String getGroup_brief() {
		return group_brief;
	}
	public void setGroup_brief(String group_brief) {
		this.group_brief = group_brief;
	}
	public String getGroup_endtime() {
		return group_endtime;
	}
	public void setGroup_endtime(String group_endtime) {
		this.group_endtime = group_endtime;
	}
	public String getNow_price() {
		return now_price;
	}
	public void setNow_price(String now_price) {
		this.now_price = now_price;
	}
	public String getBefore_price() {
		return before_price;
	}
	public void setBefore_price(String before_price) {
		this.before_price = before_price;
	}
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getReview_people() {
		return review_people;
	}
	public void setReview_people(String review_people) {
		this.review_people = review_people;
	}
	public List<String> getPic_lists() {
		return pic_lists;
	}
	public void setPic_lists(List<String> pic_lists) {
		this.pic_lists = pic_lists;
	}
	public String getHotel_type() {
		return hotel_type;
	}
	public void setHotel_type(String hotel_type) {
		this.hotel_type = hotel_type;
	}
	public List<HotelHouseEntity> getGoods_list() {
		return goods_list;
	}
	public void setGoods_list(List<HotelHouseEntity> goods_list) {
		this.goods_list = goods_list;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public List<PicEntity> getPic_list() {
		return pic_list;
	}
	public void setPic_list(List<PicEntity> pic_list) {
		this.pic_list = pic_list;
	}
	public String getRev_num() {
		return rev_num;
	}
	public void setRev_num(String rev_num) {
		this.rev_num = rev_num;
	}
	public String getReview_num() {
		return review_num;
	}
	public void setReview_num(String review_num) {
		this.review_num = review_num;
	}
	public String getShop_take_desc() {
		return shop_take_desc;
	}
	public void setShop_take_desc(String shop_take_desc) {
		this.shop_take_desc = shop_take_desc;
	}
	public String getShipp_price() {
		return shipp_price;
	}
	public void setShipp_price(String shipp_price) {
		this.shipp_price = shipp_price;
	}
	public String getIs_ship() {
		return is_ship;
	}
	public void setIs_ship(String is_ship) {
		this.is_ship = is_ship;
	}
	public String getBegin_price() {
		return begin_price;
	}
	public void setBegin_price(String begin_price) {
		this.begin_price = begin_price;
	}
	public String getOut_price() {
		return out_price;
	}
	public void setOut_price(String out_price) {
		this.out_price = out_price;
	}
	public ArrayList<DishCate> getCate() {
		return cate;
	}
	public void setCate(ArrayList<DishCate> cate) {
		this.cate = cate;
	}
	public String getAccept_time() {
		return accept_time;
	}
	public void setAccept_time(String accept_time) {
		this.accept_time = accept_time;
	}
	public String getShipping() {
		return shipping;
	}
	public void setShipping(String shipping) {
		this.shipping = shipping;
	}
	public String getTimely() {
		return timely;
	}
	public void setTimely(String timely) {
		this.timely = timely;
	}

	public String getEvent_num() {
		return event_num;
	}
	public void setEvent_num(String event_num) {
		this.event_num = event_num;
	}
	public String getCollection() {
		return collection;
	}
	public void setCollection(String collection) {
		this.collection = collection;
	}
	public String getShop_lng() {
		return shop_lng;
	}
	public void setShop_lng(String shop_lng) {
		this.shop_lng = shop_lng;
	}
	public String getShop_lat() {
		return shop_lat;
	}
	public void setShop_lat(String shop_lat) {
		this.shop_lat = shop_lat;
	}
	public String getRev_type() {
		return rev_type;
	}
	public void setRev_type(String rev_type) {
		this.rev_type = rev_type;
	}
	public String getShop_desc() {
		return shop_desc;
	}
	public void setShop_desc(String shop_desc) {
		this.shop_desc = shop_desc;
	}
	public String getShop_tel() {
		return shop_tel;
	}
	public void setShop_tel(String shop_tel) {
		this.shop_tel = shop_tel;
	}
	public String getShop_pic_num() {
		return shop_pic_num;
	}
	public void setShop_pic_num(String shop_pic_num) {
		this.shop_pic_num = shop_pic_num;
	}
	public List<PicEntity> getShop_pic_list() {
		return shop_pic_list;
	}
	public void setShop_pic_list(List<PicEntity> shop_pic_list) {
		this.shop_pic_list = shop_pic_list;
	}
	public String getGroup_num() {
		return group_num;
	}
	public void setGroup_num(String group_num) {
		this.group_num = group_num;
	}
	public String getSpike_num() {
		return spike_num;
	}
	public void setSpike_num(String spike_num) {
		this.spike_num = spike_num;
	}
	public String getTakeout_num() {
		return takeout_num;
	}
	public void setTakeout_num(String takeout_num) {
		this.takeout_num = takeout_num;
	}
	public List<ShopReviewEntity> getReview_index() {
		return review_index;
	}
	public void setReview_index(List<ShopReviewEntity> review_index) {
		this.review_index = review_index;
	}
	public String getCat_name() {
		return cat_name;
	}
	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}
	public String getArea_name() {
		return area_name;
	}
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	/**
	 * Fills num from rev_num only while num is null, and keeps that copy. For example, with num
	 * null and rev_num "12" the call returns "12", and after setRev_num("15") it still returns
	 * "12". If rev_num is also null, num stays null and the next call tries again.
	 */
	public String getNum() {
		if(num==null){
			num=rev_num;
		}
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	/**
	 * Falls back to pic when shop_pic is null or exactly "" and does not store the fallback. For
	 * example, with shop_pic "" and pic "a.jpg" the call returns "a.jpg". A whitespace value such
	 * as " " counts as set and is returned as is.
	 */
	public String getShop_pic() {
		if(shop_pic==null||shop_pic.equals("")){
			return pic;
		}
		return shop_pic;
	}
	public void setShop_pic(String shop_pic) {
		this.shop_pic = shop_pic;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	/**
	 * Never returns null: a null shop_action becomes "", so callers can call String methods on the
	 * result directly.
	 */
	public String  getShop_action(){
		return shop_action==null ? "" : shop_action;
	}
	public void setShop_action(String shop_action) {
		this.shop_action = shop_action;
	}
	public String getShop_address() {
		return shop_address;
	}
	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}
	private String shop_action;
	public List<ShopDetailGoodEntity> getShop_group() {
		return shop_group;
	}
	public void setShop_group(List<ShopDetailGoodEntity> shop_group) {
		this.shop_group = shop_group;
	}
	/**
	 * Orders records by comparing shop_id strings character by character, so "10" sorts before
	 * "9". A null shop_id on either side throws NullPointerException. equals is not overridden,
	 * and sorted collections such as TreeSet treat two records with the same shop_id as duplicates
	 * and keep only one of them.
	 */
	@Override
	public int compareTo(ManicureEntity other) {
		return  shop_id.compareTo(other.getShop_id());
	}
}
