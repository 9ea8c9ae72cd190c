/*
 * An immutable pair of a name and an int category code, both fixed at construction.
 */
package com.dortanix.widget.item;

public class ItemCategory {
    private final String name;
    private final int category;

    public ItemCategory(String name, int category) {
        this.name = name;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public int getCategory() {
        return category;
    }
}
