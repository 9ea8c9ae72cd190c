/*
 * Draws a contact widget's people as a grid of coloured initial badges with names under them, on a
 * white or dark background. The light flag comes from the saved theme at construction and from
 * changeTheme later; changeTheme also invalidates box, so the next draw picks up the change.
 */
package com.dortanix.widget.view.page.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dortanix.widget.item.ItemContact;
import com.dortanix.widget.itemapp.widget.ItemWidgetContact;
import com.dortanix.widget.utils.MyShare;

import java.util.ArrayList;

/**
 * A contacts widget: its contacts, four to a row, each a coloured circle with the name's initial
 * over the name, on a light or dark card.
 */
public class ViewWidgetContact extends ViewWidget {
    private boolean light;

    public ViewWidgetContact(Context context) {
        super(context);
        changeTheme(MyShare.getTheme(context));
    }

    public void changeTheme(boolean light) {
        this.light = light;
        box.invalidate();
    }

    @Override
    protected void drawContent(Canvas canvas, int width, int height) {
        canvas.drawColor(light ? Color.WHITE : 0xFF1C1C1E);
        ArrayList<ItemContact> contacts = ((ItemWidgetContact) getApps()).getArrContact();
        // Columns are capped at four, and both columns and rows are at least one, so an empty list
        // divides by nothing zero. Rows are n/4 rounded up: 5 contacts give 4 columns and (5 + 3)
        // / 4 = 2 rows.
        int n = contacts.size(), cols = Math.max(1, Math.min(4, n));
        float cw = width / (float) cols, ch = height / (float) Math.max(1, (n + 3) / 4), r = Math.min(cw, ch) * 0.28f;
        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < n; i++) {
            String name = contacts.get(i).name;
            // i % 4 matches cols even when there are fewer than four contacts, because cols is n
            // then and i < n. The badge centre sits 42% down its cell, leaving room for the name
            // below.
            float cx = cw * (i % 4 + 0.5f), cy = ch * (i / 4 + 0.42f);
            // Hue comes from the name's hash, so the same name keeps its colour on every draw.
            circle.setColor(Color.HSVToColor(new float[]{Math.abs(name.hashCode()) % 360, 0.5f, 0.85f}));
            canvas.drawCircle(cx, cy, r, circle);
            // An empty name gets no initial, rather than failing in substring.
            canvas.drawText(name.isEmpty() ? "" : name.substring(0, 1), cx, cy + r * 0.35f, paint(r, Color.WHITE));
            canvas.drawText(name, cx, cy + r * 1.6f, paint(r * 0.45f, light ? Color.BLACK : Color.WHITE));
        }
    }
}
