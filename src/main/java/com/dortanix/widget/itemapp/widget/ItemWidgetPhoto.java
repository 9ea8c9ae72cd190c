package com.dortanix.widget.itemapp.widget;

import com.dortanix.widget.itemapp.ItemWidget;

/**
 * Widget that shows the photo at pathPhoto; its id is the creation time in milliseconds.
 */
public class ItemWidgetPhoto extends ItemWidget {
    /**
     * Fixed once made; another photo means another widget with a new id.
     */
    public final String pathPhoto;

    public ItemWidgetPhoto(int idWidget, int sizeView, String nameWidget, String pathPhoto) {
        super(System.currentTimeMillis(), idWidget, sizeView, nameWidget);
        this.pathPhoto = pathPhoto;
    }
}
