package com.dortanix.widget.itemapp.widget;

import com.dortanix.widget.itemapp.ItemWidget;

/**
 * Widget that shows the weather it holds, a city and its temperature (nothing fetches weather);
 * its id is the creation time in milliseconds.
 */
public class ItemWidgetWeather extends ItemWidget {
    /**
     * Empty strings until set from outside, never null from this class.
     */
    public String city = "", temp = "";

    public ItemWidgetWeather(int idWidget, int sizeView, String nameWidget) {
        super(System.currentTimeMillis(), idWidget, sizeView, nameWidget);
    }
}
