/*
 * Draws the face of four kinds of widget card, choosing a branch by the item's runtime type: a
 * photo cropped to fill the card, a calendar's weekday, day and month, the battery level as a
 * gauge, or the time and date on a gradient. The gradient's hues turn with the minutes. setApps
 * decodes a photo item's file once into the photo field before passing the item to the base class,
 * so drawing only scales the cached bitmap. The other branches read the clock or the battery
 * afresh on every draw. Sizes come from s, the shorter side, so proportions hold on any card
 * shape.
 */
package com.dortanix.widget.view.page.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.BatteryManager;

import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.itemapp.widget.ItemWidgetCalendar;
import com.dortanix.widget.itemapp.widget.ItemWidgetColorClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetPhoto;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The face of a calendar widget (weekday, day, month), a battery widget (the device's level), a
 * photo widget (its photo, filling the card) or a colour-clock widget (the time on colours that
 * turn with the minutes).
 */
public class ViewWidgetBitmap extends ViewWidget {
    /**
     * Stays null when the item is not a photo or the file cannot be decoded; the photo branch is
     * then skipped.
     */
    private Bitmap photo;

    public ViewWidgetBitmap(Context context) {
        super(context);
    }

    @Override
    public void setApps(BaseItem item) {
        if (item instanceof ItemWidgetPhoto) {
            // Decoding comes before super.setApps, so photo already matches the new item by the
            // time the base class receives it.
            photo = BitmapFactory.decodeFile(((ItemWidgetPhoto) item).pathPhoto);
        }
        super.setApps(item);
    }

    @Override
    protected void drawContent(Canvas canvas, int width, int height) {
        BaseItem item = getApps();
        float s = Math.min(width, height), cx = width / 2f;
        Calendar now = Calendar.getInstance();
        if (item instanceof ItemWidgetPhoto && photo != null) {
            // Centre-crop scale: the larger ratio makes the bitmap cover the whole card. A 200x100
            // photo on a 100x100 card gives max(0.5, 1) = 1, so it is drawn 200 wide with 50 px
            // cut off each side.
            float scale = Math.max(width / (float) photo.getWidth(), height / (float) photo.getHeight());
            float pw = photo.getWidth() * scale, ph = photo.getHeight() * scale;
            // A null source rect takes the whole bitmap, and the destination overhangs the card on
            // one axis, which is what crops it.
            canvas.drawBitmap(photo, null, new RectF((width - pw) / 2, (height - ph) / 2, (width + pw) / 2, (height + ph) / 2), null);
        } else if (item instanceof ItemWidgetCalendar) {
            // Three lines stacked around the vertical centre, at -0.25s, +0.15s and +0.35s.
            // Weekday and month names come from the default locale.
            canvas.drawText(now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()), cx, height / 2f - s * 0.25f, paint(s * 0.12f, Color.RED));
            canvas.drawText(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), cx, height / 2f + s * 0.15f, paint(s * 0.4f, Color.BLACK));
            canvas.drawText(now.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), cx, height / 2f + s * 0.35f, paint(s * 0.11f, Color.GRAY));
        } else if (item instanceof ItemWidgetBattery) {
            // BATTERY_PROPERTY_CAPACITY is the charge as a percentage, read again on each draw.
            int level = ((BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(s / 40);
            // Outline 0.6s wide and 0.3s tall, its bottom on the vertical centre, with the
            // percentage text below.
            RectF body = new RectF(cx - s * 0.3f, height / 2f - s * 0.3f, cx + s * 0.3f, height / 2f);
            canvas.drawRoundRect(body, s / 20, s / 20, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(level <= 20 ? Color.RED : 0xFF34C759);
            // Fill is inset by s/30 on each side, so its full width is body.width() - s/15, scaled
            // by level/100. With s = 300 the body is 180 wide, the inset 10, and level 50 fills
            // (180 - 20) * 50 / 100 = 80 px.
            canvas.drawRoundRect(body.left + s / 30, body.top + s / 30, body.left + s / 30 + (body.width() - s / 15) * level / 100, body.bottom - s / 30, s / 40, s / 40, paint);
            canvas.drawText(level + "%", cx, height / 2f + s * 0.3f, paint(s * 0.2f, Color.BLACK));
        } else if (item instanceof ItemWidgetColorClock) {
            // Six degrees of hue per minute, so the colours go round the wheel once an hour;
            // minute 15 gives hue 90.
            float hue = now.get(Calendar.MINUTE) * 6;
            Paint paint = new Paint();
            // Diagonal gradient from the top-left corner to the bottom-right. Its end colour is 90
            // degrees further round and slightly darker, and % 360 wraps it: minute 50 gives 300
            // and 30.
            paint.setShader(new LinearGradient(0, 0, width, height, Color.HSVToColor(new float[]{hue, 0.7f, 1f}),
                    Color.HSVToColor(new float[]{(hue + 90) % 360, 0.7f, 0.9f}), Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, height, paint);
            // Short time above the medium date, both in the default locale's formats.
            canvas.drawText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()), cx, height / 2f + s * 0.08f, paint(s * 0.22f, Color.WHITE));
            canvas.drawText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date()), cx, height / 2f + s * 0.3f, paint(s * 0.1f, Color.WHITE));
        }
    }
}
