/*
 * Holds the terms of one search history so they can be saved and read back as one object.
 */
package com.obveria.oto.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Saved search history of one search screen, kept in ACache; text holds the terms, oldest first.
 */
public class SearchCacheEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * null until set, so readers must check before adding or iterating.
     */
    private List<String> text;

    public List<String> getText() {
        return text;
    }

    public void setText(List<String> text) {
        this.text = text;
    }

}
