/*
 * Holds a point of the location history. equals and hashCode look only at name, so lists and sets
 * treat it as the key.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

/**
 * A place of the location history: a fix and its address (name). Two locations with the same
 * address are the same entry; a list row shows the address.
 */
public class Location implements Serializable {
    private static final long serialVersionUID = 1L;
    private double lat;
    private double lng;
    private String name;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Location)) {
            return false;
        }
        String other = ((Location) o).getName();
        // Coordinates are ignored: two fixes 1 km apart with the same address are equal, and two
        // null names are equal as well.
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        // Uses only name, so it agrees with equals.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }

}
