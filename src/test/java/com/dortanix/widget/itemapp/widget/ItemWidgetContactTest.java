/*
 * Checks ItemWidgetContact's list handling. widget() builds numbered contacts, hands them to
 * updateList and then clears its own list, so the widget must hold a separate copy. It then trims
 * with subList. Size 8 keeps four contacts and size 4 keeps one, and with no contacts
 * getOneContact returns null.
 */
package com.dortanix.widget.itemapp.widget;

import static org.junit.Assert.*;

import com.dortanix.widget.item.ItemContact;

import org.junit.Test;

import java.util.ArrayList;

public class ItemWidgetContactTest {

    private static ItemWidgetContact widget(int size, int contacts) {
        ItemWidgetContact w = new ItemWidgetContact(0, size, "Contacts");
        ArrayList<ItemContact> list = new ArrayList<>();
        for (int i = 0; i < contacts; i++) list.add(new ItemContact("C" + i, "" + i));
        w.updateList(list);
        list.clear();
        w.subList();
        return w;
    }

    @Test
    public void listIsCopiedTrimmedToTheSizeAndGivesItsFirst() {
        assertEquals(4, widget(8, 6).getArrContact().size());
        ItemWidgetContact one = widget(4, 3);
        assertEquals(1, one.getArrContact().size());
        assertEquals("C0", one.getOneContact().name);
        assertNull(widget(4, 0).getOneContact());
    }
}
