/*
 * Holds one city from the shop_city list as an id and a display name, both strings. Being
 * Serializable, it can travel in an Intent or a cache.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

/**
 * 城市(shop_city 返回的城市列表项)
 */
public class CityEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String city_id;
	private String city_name;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	@Override
	public String toString() {
		// List adapters that call toString show the city name; it is null until setCity_name is
		// called.
		return city_name;
	}
}
