/*
 * A 1x1 page item holding a named, ordered list of apps that starts with one app. The lookup
 * methods find an app by package and class name, change or remove the first match, and return
 * whether one was found.
 */
package com.dortanix.widget.itemapp;

import java.util.ArrayList;

/**
 * A named folder of apps, 1x1 on the page.
 */
public class ItemFolder extends BaseItem {
    private final String name;
    private final ArrayList<ItemApplication> contents = new ArrayList<>();

    public ItemFolder(ItemApplication first, String name) {
        super(1);
        this.name = name;
        contents.add(first);
    }

    public void add(ItemApplication app) {
        contents.add(app);
    }

    /**
     * Returns the live list, not a copy; MyDatabase.decodeFolder edits it in place.
     */
    public ArrayList<ItemApplication> getContents() {
        return contents;
    }

    @Override
    public String getLabel() {
        return name;
    }

    /**
     * Gives the folder's app pkg/cls the icon type and image path; true when that app is in this
     * folder.
     */
    public boolean changePathIcon(int type, String pkg, String cls, String path) {
        for (ItemApplication app : contents) {
            if (app.is(pkg, cls)) {
                app.setAppIconChange(type);
                app.setPathIcon(path);
                return true;
            }
        }
        return false;
    }

    public boolean changeLabel(String pkg, String cls, String label) {
        for (ItemApplication app : contents) {
            if (app.is(pkg, cls)) {
                app.setLabelChange(label);
                return true;
            }
        }
        return false;
    }

    public boolean removeApp(String pkg, String cls) {
        for (ItemApplication app : contents) {
            if (app.is(pkg, cls)) {
                // Removing inside the for-each works only because the method returns right after,
                // before the iterator moves on.
                return contents.remove(app);
            }
        }
        return false;
    }
}
