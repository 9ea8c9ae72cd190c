package com.dortanix.widget.ui.wallpaper.item;

import java.util.List;

/**
 * The wallpaper list at Global.wp_url: {"data": ["link", ...]}.
 */
public class ItemData {
    /**
     * Nothing in this class assigns it, so getData returns null until the list is read in.
     */
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
