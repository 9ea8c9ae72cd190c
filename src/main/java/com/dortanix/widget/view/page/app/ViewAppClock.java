/*
 * Replaces drawIcon with a clock face drawn by ViewWidgetClock.drawClock, and redraws it on each
 * updateTime so the face follows the time.
 */
package com.dortanix.widget.view.page.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * An app icon that is a clock face showing the time.
 */
public class ViewAppClock extends ViewApp {

    public ViewAppClock(Context context) {
        super(context);
    }

    @Override
    protected void drawIcon() {
        Bitmap bitmap = Bitmap.createBitmap(sizeIcon, sizeIcon, Bitmap.Config.ARGB_8888);
        // The centre and radius are all sizeIcon / 2, so the face fills the square.
        ViewWidgetClock.drawClock(new Canvas(bitmap), sizeIcon / 2f, sizeIcon / 2f, sizeIcon / 2f);
        icon.setImageBitmap(bitmap);
    }

    @Override
    public void updateTime() {
        drawIcon();
    }
}
