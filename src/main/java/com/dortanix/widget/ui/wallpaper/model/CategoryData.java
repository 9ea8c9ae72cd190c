package com.dortanix.widget.ui.wallpaper.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A wallpaper category and its wallpapers, as listed in the category JSON.
 */
public class CategoryData {
    private String catname;
    private List<SubCatData> catdata = new ArrayList<>();

    public CategoryData(String catname, List<SubCatData> catdata) {
        this.catname = catname;
        // The constructor replaces the empty default, so passing null leaves catdata null.
        this.catdata = catdata;
    }

    public String getCatname() {
        return catname;
    }

    /**
     * Returns the stored list itself; changes to it change this category.
     */
    public List<SubCatData> getCatdata() {
        return catdata;
    }
}
