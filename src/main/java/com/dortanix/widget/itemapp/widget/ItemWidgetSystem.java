package com.dortanix.widget.itemapp.widget;

import com.dortanix.widget.itemapp.ItemWidget;

/**
 * An app's own widget (AppWidget). Its id is the AppWidget id; pkg and className name the
 * provider, so the id can be bound to it again.
 */
public class ItemWidgetSystem extends ItemWidget {
    private final String pkg, className;

    public ItemWidgetSystem(int appWidgetId, int sizeView, String nameWidget, String pkg, String className) {
        // The AppWidget id fills the id slot, and the kind number is 0 for every system widget.
        super(appWidgetId, 0, sizeView, nameWidget);
        this.pkg = pkg;
        this.className = className;
    }

    public String getPkg() {
        return pkg;
    }

    public String getClassName() {
        return className;
    }
}
