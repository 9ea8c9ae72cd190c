/*
 * Wraps one page item for Gson storage by MyDatabase. The constructor sorts the item by its
 * runtime type into the matching typed field, so the JSON keeps the concrete class and reading it
 * back restores that class. The one non-null field tells which kind of item a row held.
 */
package com.dortanix.widget.database.item;

import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.itemapp.ItemFolder;
import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.itemapp.widget.ItemWidgetCalendar;
import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetColorClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetContact;
import com.dortanix.widget.itemapp.widget.ItemWidgetPhoto;
import com.dortanix.widget.itemapp.widget.ItemWidgetSystem;
import com.dortanix.widget.itemapp.widget.ItemWidgetWeather;

/**
 * One saved item of the page and its place on the screen (x, y). Exactly one item field is set,
 * the one of the item's own type.
 */
public class ItemDataSave {
    /**
     * Gson uses these field names as JSON keys, so renaming one leaves rows already saved
     * unreadable into it.
     */
    public ItemApplication itemDataApp;
    public ItemFolder itemDataFolder;
    public ItemWidgetBattery itemWidgetBattery;
    public ItemWidgetCalendar itemWidgetCalendar;
    public ItemWidgetClock itemWidgetClock;
    public ItemWidgetColorClock itemWidgetColorClock;
    public ItemWidgetPhoto itemWidgetPhoto;
    public ItemWidgetWeather itemWidgetWeather;
    public ItemWidgetSystem itemWidgetSystem;
    public ItemWidgetContact itemWidgetContact;
    /**
     * MyDatabase.saveApps passes the view's getTranX and getTranY here.
     */
    public float x, y;

    /**
     * The checks stop at the first match; a null item or an item of none of these types leaves
     * every item field null, so only x and y are saved.
     */
    public ItemDataSave(BaseItem item, float x, float y) {
        this.x = x;
        this.y = y;
        if (item instanceof ItemApplication) itemDataApp = (ItemApplication) item;
        else if (item instanceof ItemFolder) itemDataFolder = (ItemFolder) item;
        else if (item instanceof ItemWidgetBattery) itemWidgetBattery = (ItemWidgetBattery) item;
        else if (item instanceof ItemWidgetCalendar) itemWidgetCalendar = (ItemWidgetCalendar) item;
        else if (item instanceof ItemWidgetClock) itemWidgetClock = (ItemWidgetClock) item;
        else if (item instanceof ItemWidgetColorClock) itemWidgetColorClock = (ItemWidgetColorClock) item;
        else if (item instanceof ItemWidgetPhoto) itemWidgetPhoto = (ItemWidgetPhoto) item;
        else if (item instanceof ItemWidgetWeather) itemWidgetWeather = (ItemWidgetWeather) item;
        else if (item instanceof ItemWidgetSystem) itemWidgetSystem = (ItemWidgetSystem) item;
        else if (item instanceof ItemWidgetContact) itemWidgetContact = (ItemWidgetContact) item;
    }
}
