package com.dortanix.widget.ui.wallpaper.item;

/**
 * A wallpaper category page; its id is passed to FragmentWallpaper.
 */
public class CategoryDatum {
    /**
     * Both fields are fixed at construction; neither is checked for null.
     */
    public final String id;
    public final String name;

    public CategoryDatum(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
