package com.dortanix.widget.view.page.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.utils.OtherUtils;

/**
 * A widget: a rounded card over its name. The card's face is drawn by drawContent; a plain widget
 * shows the bare card.
 */
public class ViewWidget extends BaseView {
    public final FrameLayout box;

    public ViewWidget(Context context) {
        super(context);
        box = new FrameLayout(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                // Draws after the background; clipToOutline keeps it within the rounded card.
                drawContent(canvas, getWidth(), getHeight());
            }
        };
        // A FrameLayout skips onDraw by default; without this, drawContent never runs.
        box.setWillNotDraw(false);
        box.setBackground(OtherUtils.bgLayout(context, Color.WHITE));
        box.setClipToOutline(true);
        // Height 0 with weight 1: the card takes whatever height the label leaves.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
        lp.setMargins(w / 40, w / 40, w / 40, w / 100);
        // Index 0 puts the card above the label.
        addView(box, 0, lp);
    }

    @Override
    public void setApps(BaseItem item) {
        super.setApps(item);
        box.invalidate();
    }

    protected void drawContent(Canvas canvas, int width, int height) {
    }

    /**
     * The screen came on: the face is drawn again with what is new.
     */
    public void screenTurnOn() {
        box.invalidate();
    }

    @Override
    public void updateTime() {
        box.invalidate();
    }

    /**
     * A paint for text of this size and colour, centred on its x.
     */
    static Paint paint(float size, int color) {
        // A new Paint on each call, so callers may change it freely.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size);
        paint.setColor(color);
        return paint;
    }
}
