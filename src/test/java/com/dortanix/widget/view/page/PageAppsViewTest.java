/*
 * Checks how PageAppsView lays items on a four-column grid, read back from each view's
 * translation. A 2 by 2 widget must claim a block that the apps flow around, also after it is
 * dragged. Removing an item must free its cells for a new one.
 */
package com.dortanix.widget.view.page;

import static org.junit.Assert.*;

import android.app.Activity;

import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.view.page.app.BaseView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PageAppsViewTest {
    private PageAppsView page;
    private float w;

    @Before
    public void setUp() {
        page = new PageAppsView(Robolectric.setupActivity(Activity.class));
        page.setItemTouchResult(0, null);
        page.setRow(5);
        w = page.getResources().getDisplayMetrics().widthPixels;
    }

    private void addApps(int n) {
        for (int i = 0; i < n; i++) page.addItem(new ItemApplication("A" + i, "p" + i, "c"));
    }

    /** The cells the views cover, as column + 4 * row; no cell may be covered twice. */
    private Set<Integer> cells() {
        Set<Integer> cells = new HashSet<>();
        for (BaseView v : page.getArrLauncher()) {
            // Columns step 0.23 of the screen width from an offset of 0.04, and rows step 0.244
            // from 0.064. For example, tranX = 0.04w + 0.46w gives column 2. A view of size 4
            // spans 2 by 2 cells.
            int side = v.getApps().getSizeView() == 4 ? 2 : 1, x = Math.round((v.getTranX() - w * 0.04f) / (w * 0.23f)), y = Math.round((v.getTranY() - w * 0.064f) / (w * 0.244f));
            for (int i = 0; i < side * side; i++) assertTrue(cells.add(x + i % side + 4 * (y + i / side)));
        }
        return cells;
    }

    @Test
    public void draggedWidgetTakesItsBlockAndTheAppsFlowAroundIt() {
        addApps(6);
        assertTrue(page.addWidget(new ItemWidgetClock(0, 4, "Clock")));
        BaseView widget = page.getArrLauncher().get(6);
        assertEquals(Set.of(0, 1, 2, 3, 4, 5, 8, 9, 12, 13), cells());
        page.addViewDrag(widget);
        page.onChangeItem(5);
        // The widget has moved to the top row, and cells 0 to 9 hold it and the six apps with no
        // gap.
        assertEquals(Set.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), cells());
        assertEquals(w * 0.064f, widget.getTranY(), 0.5f);
    }

    @Test
    public void removingTheLastItemFreesItsCells() {
        ItemWidgetClock big = new ItemWidgetClock(0, 16, "Big");
        assertTrue(page.addWidget(big));
        ((Activity) page.getContext()).setContentView(page); // the removal animates on screen
        page.removeWidget(big.getId());
        // Lets the removal animation run out before an equal widget is added, which fits only once
        // the old cells are free.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.addWidget(new ItemWidgetClock(0, 16, "Big")));
    }
}
