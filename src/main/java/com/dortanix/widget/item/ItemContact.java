/*
 * An immutable contact entry: a name and a phone string.
 */
package com.dortanix.widget.item;

public class ItemContact {
    public final String name;
    public final String phone;

    public ItemContact(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
}
