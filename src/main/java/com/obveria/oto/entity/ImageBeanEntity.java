/*
 * Describes one album folder. imageCounts defaults to 0, and the strings to null, until the
 * setters are called. Being Serializable, it can be passed between screens.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

/**
 * A picture folder of the album: its name, how many pictures it holds and the path of the first.
 */
public class ImageBeanEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String folderName;
    private int imageCounts;
    private String topImagePath;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }

}
