/*
 * Stand-in for the flask colour picker's view (not served by any registry here): a "flower" of
 * colour dots. Ring k of the density rings (0 is the centre dot) holds 6k dots with saturation
 * k/(density-1), the hue going round the ring, at full brightness. A touch picks the dot under the
 * finger (the nearest ring, then the nearest dot on it), rings it and reports it to the listener.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public int color = Color.WHITE;
    public int density = 10;
    public OnColorSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The real library also has a CIRCLE type; only FLOWER exists here.
     */
    public enum WHEEL_TYPE { FLOWER }

    public ColorPickerView(Context context) {
        super(context);
    }

    private float step() {
        return Math.min(getWidth(), getHeight()) / 2f / density;
    }

    private int dot(int k, int j, int n) {
        return Color.HSVToColor(new float[]{360f * j / n, k / (density - 1f), 1f});
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = step();
        paint.setStrokeWidth(s / 10);
        for (int k = 0; k < density; k++) {
            for (int j = 0, n = Math.max(1, 6 * k); j < n; j++) {
                float x = getWidth() / 2f + (float) (k * s * Math.cos(2 * Math.PI * j / n));
                float y = getHeight() / 2f + (float) (k * s * Math.sin(2 * Math.PI * j / n));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(dot(k, j, n));
                canvas.drawCircle(x, y, s * 0.4f, paint);
                if (paint.getColor() == color) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.GRAY);
                    canvas.drawCircle(x, y, s * 0.5f, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        int k = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / step()));
        int n = Math.max(1, 6 * k);
        double turn = Math.atan2(dy, dx) / (2 * Math.PI);
        color = dot(k, (int) Math.round((turn < 0 ? turn + 1 : turn) * n) % n, n);
        invalidate();
        listener.onColorSelected(color);
        return true;
    }
}
