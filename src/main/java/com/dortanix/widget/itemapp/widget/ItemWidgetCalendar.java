package com.dortanix.widget.itemapp.widget;

import com.dortanix.widget.itemapp.ItemWidget;

/**
 * Widget that shows today's date; its id is the creation time in milliseconds.
 */
public class ItemWidgetCalendar extends ItemWidget {

    public ItemWidgetCalendar(int idWidget, int sizeView, String nameWidget) {
        // The id comes from the clock at creation, not from idWidget.
        super(System.currentTimeMillis(), idWidget, sizeView, nameWidget);
    }
}
