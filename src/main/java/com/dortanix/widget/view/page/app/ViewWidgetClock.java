/*
 * Draws an analogue clock centred in the card, with a radius of 42% of the shorter side, read from
 * the current time on each draw. drawClock is static and depends only on its arguments, with no
 * state of the view.
 */
package com.dortanix.widget.view.page.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Calendar;

/**
 * A clock widget: a clock face showing the time.
 */
public class ViewWidgetClock extends ViewWidget {

    public ViewWidgetClock(Context context) {
        super(context);
    }

    @Override
    protected void drawContent(Canvas canvas, int width, int height) {
        drawClock(canvas, width / 2f, height / 2f, Math.min(width, height) * 0.42f);
    }

    /**
     * A clock face of radius r at (cx, cy): twelve marks, and the hour and minute hands at the time.
     */
    static void drawClock(Canvas canvas, float cx, float cy, float r) {
        Calendar now = Calendar.getInstance();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFF2F2F7);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.BLACK);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(r / 25);
        for (int i = 0; i < 12; i++) {
            // Mark i sits at i*30 degrees clockwise from twelve. sin gives x, and cos is
            // subtracted from y because canvas y grows downward. Each mark runs from 0.8r to 0.9r.
            float sin = (float) Math.sin(i * Math.PI / 6), cos = (float) Math.cos(i * Math.PI / 6);
            canvas.drawLine(cx + sin * r * 0.8f, cy - cos * r * 0.8f, cx + sin * r * 0.9f, cy - cos * r * 0.9f, paint);
        }
        paint.setStrokeWidth(r / 10);
        // Calendar.HOUR is 0-11, and the added minutes/60 moves the hour hand between marks: 3:30
        // gives 3.5 * 30 = 105 degrees. The minute hand turns 6 degrees per minute.
        double hour = (now.get(Calendar.HOUR) + now.get(Calendar.MINUTE) / 60.0) * Math.PI / 6, minute = now.get(Calendar.MINUTE) * Math.PI / 30;
        canvas.drawLine(cx, cy, cx + (float) Math.sin(hour) * r * 0.5f, cy - (float) Math.cos(hour) * r * 0.5f, paint);
        canvas.drawLine(cx, cy, cx + (float) Math.sin(minute) * r * 0.72f, cy - (float) Math.cos(minute) * r * 0.72f, paint);
        // The orange centre dot is drawn last, so it covers where the hands meet.
        paint.setColor(0xFFFF9500);
        canvas.drawCircle(cx, cy, r / 12, paint);
    }
}
