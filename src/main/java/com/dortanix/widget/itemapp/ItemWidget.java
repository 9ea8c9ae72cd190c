package com.dortanix.widget.itemapp;

/**
 * A widget: its id, its kind's number, its size and name, and the grid cell of its top left
 * (-1 until placed).
 */
public class ItemWidget extends BaseItem {
    private final long id;
    /**
     * The kind's number; always 0 for ItemWidgetSystem.
     */
    private final int idWidget;
    private String nameWidget;
    /**
     * -1 means not placed yet.
     */
    private int locX = -1, locY = -1;

    public ItemWidget(long id, int idWidget, int sizeView, String nameWidget) {
        super(sizeView);
        this.id = id;
        this.idWidget = idWidget;
        this.nameWidget = nameWidget;
    }

    public long getId() {
        return id;
    }

    public int getLocX() {
        return locX;
    }

    public int getLocY() {
        return locY;
    }

    public void setLoc(int x, int y) {
        locX = x;
        locY = y;
    }

    public void setName(String nameWidget) {
        this.nameWidget = nameWidget;
    }

    @Override
    public String getLabel() {
        return nameWidget;
    }
}
