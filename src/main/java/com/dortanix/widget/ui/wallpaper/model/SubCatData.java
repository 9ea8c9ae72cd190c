package com.dortanix.widget.ui.wallpaper.model;

/**
 * One wallpaper of a category, as listed in the category JSON.
 */
public class SubCatData {
    private String catid;
    /**
     * The image link the grid cell shows for this wallpaper.
     */
    private String thumb;

    public SubCatData(String catid, String thumb) {
        this.catid = catid;
        this.thumb = thumb;
    }

    public String getCatid() {
        return catid;
    }

    public String getThumb() {
        return thumb;
    }
}
