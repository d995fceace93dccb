/*
 * Holds one seat or place order from the user's order list and maps it onto the shared
 * MyBillBaseEntity getters, as the hotel bill does. getTime joins the date and time fields, and
 * getCount adds a person unit. getStatus turns the status code into its label by overwriting
 * seat_status, so that field holds either a code or a label, depending on whether getStatus has
 * run.
 */
package com.obveria.oto.entity;

public class MyPlaceBillEntity extends MyBillBaseEntity {
    private static final long serialVersionUID = 1L;

    private String seat_id = "";
    private String shop_id;

    private String score;
    private String use_name;
    private String shop_name;
    private String shop_pic;
    private String seat_tel;
    /**
     * Starts empty, so an unset count renders as the bare unit "人" in getCount, while "4" renders
     * as "4人".
     */
    private String seat_num = "";
    private String ri;// 日期
    private String fen;// 时间
    private String seat_status;// 有效订单(2) 失效订单(1)

    public String getSeat_id() {
        return seat_id;
    }

    public void setSeat_id(String seat_id) {
        this.seat_id = seat_id;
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

    public String getUse_name() {
        return use_name;
    }

    public void setUse_name(String use_name) {
        this.use_name = use_name;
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

    public String getSeat_tel() {
        return seat_tel;
    }

    public void setSeat_tel(String seat_tel) {
        this.seat_tel = seat_tel;
    }

    public String getSeat_num() {
        return seat_num;
    }

    public void setSeat_num(String seat_num) {
        this.seat_num = seat_num;
    }

    public String getRi() {
        return ri;
    }

    public void setRi(String ri) {
        this.ri = ri;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public String getSeat_status() {
        return seat_status;
    }

    public void setSeat_status(String seat_status) {
        this.seat_status = seat_status;
    }

    @Override
    public String getName() {

        return shop_name;
    }

    @Override
    public String getTime() {
        // Concatenates date and time with no separator between them. If either one is unset it
        // appears as the text null.
        return ri + fen;
    }

    @Override
    public String getCount() {
        return seat_num + "人";
    }

    @Override
    public String getStatus() {
        // Codes 1 to 4 use the same table as the hotel bill, but code 0 maps to a different
        // waiting-for-merchant wording. seat_status must be non-null here. Once it has been
        // replaced by a label, later calls return that label unchanged.
        if (seat_status.equals("1")) {
            seat_status = "失效订单";
        } else if (seat_status.equals("2")) {
            seat_status = "有效订单";
        } else if (seat_status.equals("3")) {
            seat_status = "NO_REVIEW";
        } else if (seat_status.equals("4")) {
            seat_status = "OVER";
        } else if (seat_status.equals("0")) {
            seat_status = "等待商家确认";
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
        return seat_id;
    }

	@Override
	public String getShopId() {
		return shop_id;
	}

	@Override
	public String getCash() {
		// Place bills keep no cash field, so this always returns null.
		return null;
	}
}
