/*
 * Holds one delivery address as six string fields with plain getters and setters. It is
 * Serializable with a fixed version id. AddressListAdapter reads the address, phone and
 * default-flag fields, and rewrites is_default when the user picks an entry.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

/**
 * 收货地址实体
 * 
 */
public class AddressEntity implements Serializable {
  private static final long serialVersionUID = 1L;
  private String as_id;
  private String u_id;
  /**
   * Kept as a string rather than a boolean. The adapter compares it against "1", and setSelect
   * only ever writes "0" or "1".
   */
  private String is_default;
  private String as_address;
  private String as_name;
  private String as_tel;

  public String getAs_id() {
    return as_id;
  }

  public void setAs_id(String as_id) {
    this.as_id = as_id;
  }

  public String getU_id() {
    return u_id;
  }

  public void setU_id(String u_id) {
    this.u_id = u_id;
  }

  public String getIs_default() {
    return is_default;
  }

  public void setIs_default(String is_default) {
    this.is_default = is_default;
  }

  public String getAs_address() {
    return as_address;
  }

  public void setAs_address(String as_address) {
    this.as_address = as_address;
  }

  public String getAs_name() {
    return as_name;
  }

  public void setAs_name(String as_name) {
    this.as_name = as_name;
  }

  public String getAs_tel() {
    return as_tel;
  }

  public void setAs_tel(String as_tel) {
    this.as_tel = as_tel;
  }



}
