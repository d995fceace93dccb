/*
 * Wraps the location list so the whole history is saved and passed as one object. locations is
 * null until set.
 */
package com.obveria.oto.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Saved location history of the takeout list, kept in ACache and passed to LocationHostoryActivity.
 */
public class LocationCacheEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Location> locations;

    public List<Location> getLocations() {
        return locations;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

}
