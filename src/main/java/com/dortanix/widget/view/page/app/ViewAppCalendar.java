/*
 * Replaces drawIcon with a calendar leaf built from the current date on every draw. Because
 * updateTime redraws it each minute, the day changes within a minute of midnight. The date's parts
 * come from Calendar in the device locale.
 */
package com.dortanix.widget.view.page.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Calendar;
import java.util.Locale;

/**
 * An app icon that is a calendar leaf: today's weekday over its day of the month.
 */
public class ViewAppCalendar extends ViewApp {

    public ViewAppCalendar(Context context) {
        super(context);
    }

    @Override
    protected void drawIcon() {
        float s = sizeIcon;
        Bitmap bitmap = Bitmap.createBitmap(sizeIcon, sizeIcon, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // A white rounded square with corners of s/5, 32.4 px for a 162 px icon.
        canvas.drawRoundRect(0, 0, s, s, s / 5, s / 5, paint);
        Calendar now = Calendar.getInstance();
        // ViewWidget.paint centres the text on s/2. The weekday sits on a baseline at 30% of the
        // height in red at 20% size; the day number sits at 82% in black at 50% size.
        canvas.drawText(now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()), s / 2, s * 0.3f, ViewWidget.paint(s * 0.2f, Color.RED));
        canvas.drawText(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), s / 2, s * 0.82f, ViewWidget.paint(s * 0.5f, Color.BLACK));
        icon.setImageBitmap(bitmap);
    }

    @Override
    public void updateTime() {
        drawIcon();
    }
}
