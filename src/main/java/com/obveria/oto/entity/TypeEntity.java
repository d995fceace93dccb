/*
 * Plain bean for one category entry: its type, image, name, id, description and three colours. The
 * three colour getters add a leading "#" to the stored value, so colours are set as bare hex
 * digits and read back in CSS-style form.
 */
package com.obveria.oto.entity;

public class TypeEntity {
	private String cate_type;
	private String cat_img;
	private String cat_name;
	private String cat_id;
	private String boder_color;
	private String back_color;
	private String click_color;
	private String cat_description;
	private final static String ADD = "#";
	
	public String getCate_type() {
		return cate_type;
	}
	public void setCate_type(String cate_type) {
		this.cate_type = cate_type;
	}
	
	public String getCat_img() {
		return cat_img;
	}
	public void setCat_img(String cat_img) {
		this.cat_img = cat_img;
	}
	public String getCat_name() {
		return cat_name;
	}
	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}
	public String getCat_id() {
		return cat_id;
	}
	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}
	public String getBoder_color() {
		// The prefix is added on every read, not on write: setting "ff0000" returns "#ff0000",
		// setting "#ff0000" returns "##ff0000", and an unset field yields "#null".
		return ADD + boder_color;
	}
	public void setBoder_color(String boder_color) {
		this.boder_color = boder_color;
	}
	public String getBack_color() {
		return ADD + back_color;
	}
	public void setBack_color(String back_color) {
		this.back_color = back_color;
	}
	public String getClick_color() {
		return ADD + click_color;
	}
	public void setClick_color(String click_color) {
		this.click_color = click_color;
	}
	public String getCat_description() {
		return cat_description;
	}
	public void setCat_description(String cat_description) {
		this.cat_description = cat_description;
	}
	
	
}
