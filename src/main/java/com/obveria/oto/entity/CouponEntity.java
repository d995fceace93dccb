/*
 * Holds one record of twenty-one string fields, each with a getter and setter and no other
 * behaviour, and is Serializable with a fixed version id. Every value is stored as text exactly as
 * given, including ones that read like counts, times or flags. Parsing, formatting and null checks
 * therefore fall to whoever reads them.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

/**
 * 优惠券实体
 *
 */
public class CouponEntity implements Serializable {
  /**
   * With an explicit id, default serialization does not compute one from the class shape. Older
   * serialized copies read back with null for fields added later and skip fields that were
   * removed.
   */
  private static final long serialVersionUID = 1L;
  private String is_result;
  private String spike_name;
  private String spike_pic;
  /**
   * spike_num and spike_lastnum are strings, so any arithmetic on them needs a parse first. For
   * example, Integer.parseInt("10") gives 10, while null or "" throws NumberFormatException.
   */
  private String spike_num;
  private String spike_lastnum;
  private String spike_brief;
  /**
   * The time fields here and below are free text with no format check. Ordering or comparing them
   * as times needs the reader to parse them.
   */
  private String spike_begintime;
  private String spike_endtime;
  private String spike_desc;
  private String begin_hour;
  private String end_hour;
  /**
   * distance is also text; any unit or rounding it carries comes entirely from whoever calls
   * setDistance.
   */
  private String distance;
  private String shop_address;
  private String down;
  private String message_url;
  private String shop_id;
  private String spike_id;
  private String share_url;
  private String shop_name;
  private String use_end_time;
  /**
   * is_pay, like is_result and down, is a string rather than a boolean, so readers must compare
   * against the exact text the setter received.
   */
  private String is_pay;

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

  public String getShop_id() {
    return shop_id;
  }

  public void setShop_id(String shop_id) {
    this.shop_id = shop_id;
  }

  public String getMessage_url() {
    return message_url;
  }

  public void setMessage_url(String message_url) {
    this.message_url = message_url;
  }

  public String getSpike_num() {
    return spike_num;
  }

  public void setSpike_num(String spike_num) {
    this.spike_num = spike_num;
  }

  public String getSpike_lastnum() {
    return spike_lastnum;
  }

  public void setSpike_lastnum(String spike_lastnum) {
    this.spike_lastnum = spike_lastnum;
  }

  public String getSpike_brief() {
    return spike_brief;
  }

  public void setSpike_brief(String spike_brief) {
    this.spike_brief = spike_brief;
  }

  public String getSpike_begintime() {
    return spike_begintime;
  }

  public void setSpike_begintime(String spike_begintime) {
    this.spike_begintime = spike_begintime;
  }

  public String getSpike_endtime() {
    return spike_endtime;
  }

  public void setSpike_endtime(String spike_endtime) {
    this.spike_endtime = spike_endtime;
  }

  public String getSpike_desc() {
    return spike_desc;
  }

  public void setSpike_desc(String spike_desc) {
    this.spike_desc = spike_desc;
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

  public String getShop_address() {
    return shop_address;
  }

  public void setShop_address(String shop_address) {
    this.shop_address = shop_address;
  }

  public String getShop_name() {
    return shop_name;
  }

  public void setShop_name(String shop_name) {
    this.shop_name = shop_name;
  }

  public String getDown() {
    return down;
  }

  public void setDown(String down) {
    this.down = down;
  }

  public String getDistance() {
    return distance;
  }

  public void setDistance(String distance) {
    this.distance = distance;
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

  public String getIs_pay() {
    return is_pay;
  }

  public void setIs_pay(String is_pay) {
    this.is_pay = is_pay;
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
