/*
 * Draws a weather card: a vertical blue gradient over the whole card, then the city and
 * temperature strings the item holds, centred and sized from the shorter side. It shows only the
 * item's stored values and fetches nothing.
 */
package com.dortanix.widget.view.page.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.dortanix.widget.itemapp.widget.ItemWidgetWeather;

/**
 * A weather widget: the city and temperature its item holds, on a sky.
 */
public class ViewWidgetWeather extends ViewWidget {

    public ViewWidgetWeather(Context context) {
        super(context);
    }

    @Override
    protected void drawContent(Canvas canvas, int width, int height) {
        // The cast requires this view to hold a weather item; any other item throws
        // ClassCastException on draw.
        ItemWidgetWeather item = (ItemWidgetWeather) getApps();
        float s = Math.min(width, height);
        Paint sky = new Paint();
        sky.setShader(new LinearGradient(0, 0, 0, height, 0xFF4A90E2, 0xFF1E3C72, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, sky);
        // City sits 0.15s above the centre, and the larger temperature 0.22s below it.
        canvas.drawText(item.city, width / 2f, height / 2f - s * 0.15f, paint(s * 0.13f, Color.WHITE));
        canvas.drawText(item.temp, width / 2f, height / 2f + s * 0.22f, paint(s * 0.32f, Color.WHITE));
    }
}
