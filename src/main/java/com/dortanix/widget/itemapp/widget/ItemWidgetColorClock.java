package com.dortanix.widget.itemapp.widget;

import com.dortanix.widget.itemapp.ItemWidget;

/**
 * Widget that shows the time in colour; its id is the creation time in milliseconds.
 */
public class ItemWidgetColorClock extends ItemWidget {

    public ItemWidgetColorClock(int idWidget, int sizeView, String nameWidget) {
        // The id comes from the clock at creation, not from idWidget.
        super(System.currentTimeMillis(), idWidget, sizeView, nameWidget);
    }
}
