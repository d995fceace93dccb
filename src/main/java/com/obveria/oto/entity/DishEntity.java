/*
 * Holds one item with string details plus an int num, and defines identity by take_id alone. Two
 * instances with the same take_id are equal and hash alike, which is how sets, maps, List.contains
 * and indexOf treat them. The constructor starts shop_id as an empty string and num at zero, and
 * toString returns take_name.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

public class DishEntity implements Serializable {
  private static final long serialVersionUID = 1L;
  private String pay_num;
  private String score;
  private String take_id;
  private String take_name;
  private String take_pic;
  private String take_price;
  private String shop_id;
  private String review_url;
  /**
   * The only non-string field. It starts at 0 and changes only through setNum, which does no range
   * check.
   */
  private int num;

  public DishEntity() {
    super();
    this.shop_id = "";
    this.num = 0;
  }

  public String getShop_id() {
    return shop_id;
  }

  public void setShop_id(String shop_id) {
    this.shop_id = shop_id;
  }

  public String getReview_url() {
    return review_url;
  }

  public void setReview_url(String review_url) {
    this.review_url = review_url;
  }

  public int getNum() {
    return num;
  }

  public void setNum(int num) {
    this.num = num;
  }

  public String getTake_id() {
    return take_id;
  }

  public void setTake_id(String take_id) {
    this.take_id = take_id;
  }

  public String getPay_num() {
    return pay_num;
  }

  public void setPay_num(String pay_num) {
    this.pay_num = pay_num;
  }

  public String getScore() {
    return score;
  }

  public void setScore(String score) {
    this.score = score;
  }

  public String getTake_name() {
    return take_name;
  }

  public void setTake_name(String take_name) {
    this.take_name = take_name;
  }

  public String getTake_pic() {
    return take_pic;
  }

  public void setTake_pic(String take_pic) {
    this.take_pic = take_pic;
  }

  public String getTake_price() {
    return take_price;
  }

  public void setTake_price(String take_price) {
    this.take_price = take_price;
  }

  @Override
  public boolean equals(Object o) {
    boolean flag = false;

    if (!(o instanceof DishEntity)) {
      return flag;
    }

    DishEntity other = (DishEntity) o;
    // Only take_id is compared, so two entries that differ in num, price or shop still count as
    // the same item. This instance's take_id must be non-null.
    flag = this.take_id.equals(other.getTake_id());
    return flag;
  }

  /** Follows equals: the hash of take_id. */
  @Override
  public int hashCode() {
    return take_id == null ? 0 : take_id.hashCode();
  }

  @Override
  public String toString() {
    return take_name;
  }



}
