package com.dortanix.widget.itemapp;

/**
 * Something on the home page. Its size is its footprint in cells: 1 = 1x1 app or folder, 4 = 2x2,
 * 8 = 4x2, 16 = 4x4 widget.
 */
public abstract class BaseItem {
    /**
     * Fixed at creation; each subclass passes its own footprint.
     */
    private final int sizeView;

    protected BaseItem(int sizeView) {
        this.sizeView = sizeView;
    }

    public int getSizeView() {
        return sizeView;
    }

    /**
     * The text under the item.
     */
    public abstract String getLabel();
}
