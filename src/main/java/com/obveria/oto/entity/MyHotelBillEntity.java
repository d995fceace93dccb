/*
 * Holds one hotel order from the user's order list and maps it onto the shared MyBillBaseEntity
 * getters. That way hotel, place and takeout bills can be listed through the same calls. Name,
 * picture, rate, id and shop id return raw fields, while time, count and status build display text
 * from them. getStatus writes its label back into seat_status, so that one field holds a code
 * before the first call and a label after it, and getSeat_status returns whichever is current.
 */
package com.obveria.oto.entity;

/**
 * 我的订单酒店订单信息实体类
 */
public class MyHotelBillEntity extends MyBillBaseEntity {
    private static final long serialVersionUID = 1L;
    /**
     * Starts as an empty string, so getId returns "" rather than null when no id has been set;
     * shop_id starts the same way for getShopId.
     */
    private String hotel_id = "";
    private String shop_id = "";

    private String score;// 评论分数
    private String seat_status;// 有效订单(2) 失效订单(1)

    private String goods_cate;// 房型
    private String goods_desc;// 简介

    private String begin_time;// 入住时间
    private String end_time;// 退房时间

    private String use_name;// 预定人

    private String hotel_tel;// 商家电话

    private String shop_name;

    private String shop_pic;

    private String hotel_num;// 共计多少间

    public String getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(String hotel_id) {
        this.hotel_id = hotel_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSeat_status() {
        return seat_status;
    }

    public void setSeat_status(String seat_status) {
        this.seat_status = seat_status;
    }

    public String getGoods_cate() {
        return goods_cate;
    }

    public void setGoods_cate(String goods_cate) {
        this.goods_cate = goods_cate;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getUse_name() {
        return use_name;
    }

    public void setUse_name(String use_name) {
        this.use_name = use_name;
    }

    public String getHotel_tel() {
        return hotel_tel;
    }

    public void setHotel_tel(String hotel_tel) {
        this.hotel_tel = hotel_tel;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_pic() {
        return shop_pic;
    }

    public void setShop_pic(String shop_pic) {
        this.shop_pic = shop_pic;
    }

    public String getHotel_num() {
        return hotel_num;
    }

    public void setHotel_num(String hotel_num) {
        this.hotel_num = hotel_num;
    }

    @Override
    public String getName() {

        return shop_name;
    }

    @Override
    public String getTime() {

        // Joins check-in and check-out with the 至 separator, so begin "a" and end "b" give "a至b".
        // An unset side appears as the text null, as Java string concatenation does.
        return begin_time + "至" + end_time;
    }

    @Override
    public String getCount() {

        // hotel_num has no default, so an unset count gives "null间", while "2" gives "2间".
        return hotel_num + "间";
    }

    @Override
    public String getStatus() {
        // seat_status must be non-null here, since equals is called on it. Each code from 0 to 4
        // is replaced in the field by its label, and any other value is returned unchanged. A
        // second call therefore finds no code and returns the same label. Codes 3 and 4 become the
        // NO_REVIEW and OVER markers rather than display text.
        if (seat_status.equals("0")) {
            seat_status = "商家未确认";
        } else if (seat_status.equals("1")) {
            seat_status = "失效订单";
        } else if (seat_status.equals("2")) {
            seat_status = "有效订单";
        } else if (seat_status.equals("3")) {
            seat_status = "NO_REVIEW";
        } else if (seat_status.equals("4")) {
            seat_status = "OVER";
        }
        return seat_status;
    }

    @Override
    public String getPic() {
        return shop_pic;
    }

    @Override
    public String getRate() {
        return score;
    }

    @Override
    public String getId() {
        return hotel_id;
    }

	@Override
	public String getShopId() {
		return shop_id;
	}

	@Override
	public String getCash() {
		// Hotel bills keep no cash field, so this always returns null.
		return null;
	}
}
