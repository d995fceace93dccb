/*
 * Bill entry for a household, fruit-and-vegetable or nail-care order that maps its shop fields
 * onto the MyBillBaseEntity accessors. getTime builds a price line and adds the area for type "0",
 * and getStatus turns the type code into a display label. getCount, getRate and getCash always
 * return null, and getId and getShopId both return shop_id.
 */
package com.obveria.oto.entity;

/**
 * 家政果实列表
 */
public class MyHomeFruitBillEntity extends MyBillBaseEntity {
    private static final long serialVersionUID = 1L;
    private String type;//“0”：家政 “1”：果蔬 “2”：美甲 。
    /**
     * Set only inside getStatus. When type is outside "0" to "2" it keeps its previous value,
     * which is null on first use.
     */
    private String type_name;//根据type确定
    private String bill_count;
    private String shop_id;
    private String shop_name;
    private String total_price;
    private String shop_pic;
    private String consume_pass;
    private String shop_brief;
    private String addDate;
    private String home_area;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getBill_count() {
        return bill_count;
    }

    public void setBill_count(String bill_count) {
        this.bill_count = bill_count;
    }

    public String getConsume_pass() {
        return consume_pass;
    }

    public void setConsume_passt(String consume_pass) {
        this.consume_pass = consume_pass;
    }

    public String getShop_brief() {
        return shop_brief;
    }

    public void setShop_brief(String shop_brief) {
        this.shop_brief = shop_brief;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getHome_area() {
        return home_area;
    }

    public void setHome_area(String home_area) {
        this.home_area = home_area;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    /**
     * For example, total_price "120", type "0" and home_area "50" give "总价:120元  面积:50 平方", while
     * other types give only "总价:120元". A null type throws NullPointerException, and a null price
     * or area is printed as "null".
     */
    @Override
    public String getTime() {
        String temp = "总价:" + total_price + "元";
        if (type.equals("0")) {
            temp = temp + "  面积:" + home_area + " 平方";
        }
        return temp;
    }

    /**
     * Maps "1" to "果蔬", for example, and stores the label in type_name before returning it. A null
     * type throws NullPointerException.
     */
    @Override
    public String getStatus() {
        if (type.equals("0")) {
            type_name = "家政";
        } else if (type.equals("1")) {
            type_name = "果蔬";
        } else if (type.equals("2")) {
            type_name = "美甲";
        }
        return type_name;
    }

    @Override
    public String getPic() {
        return shop_pic;
    }

    /**
     * Always null, so list code must handle a missing count. getRate and getCash behave the same
     * way.
     */
    @Override
    public String getCount() {
        return null;
    }

    /**
     * Returns the shop brief, not shop_name.
     */
    @Override
    public String getName() {
        return shop_brief;
    }

    @Override
    public String getId() {
        return shop_id;
    }

    @Override
    public String getRate() {
        return null;
    }

    @Override
    public String getShopId() {
        return shop_id;
    }

    @Override
    public String getCash() {
        return null;
    }
}
