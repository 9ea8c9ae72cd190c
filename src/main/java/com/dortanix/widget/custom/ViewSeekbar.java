package com.dortanix.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.dortanix.widget.R;

/**
 * An iOS-style slider drawn in code: a rounded track filled from the left up to the progress
 * (0..max). The track runs between insets of a third of the height. A touch down and every move
 * set the progress under the finger and report onChangeProgress; the release reports onUp. While
 * the finger is down the scroll view given to setMyScrollView does not scroll.
 */
public class ViewSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private long max = 100;
    private long progress;
    private boolean modeVolume;
    private OnSeekBarChange onSeekBarChange;
    private CustomScrollView myScrollView;

    public ViewSeekbar(Context context) {
        super(context);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * The volume look: a thick white-filled track without a thumb.
     */
    public void setModeVolume() {
        modeVolume = true;
        invalidate();
    }

    public void setOnSeekBarChange(OnSeekBarChange onSeekBarChange) {
        this.onSeekBarChange = onSeekBarChange;
    }

    public void setMyScrollView(CustomScrollView myScrollView) {
        this.myScrollView = myScrollView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a height of 90: pad 30, track 7.5 thick (30 in volume mode), thumb radius 22.5, so
        // the thumb stays inside the view at either end.
        float h = getHeight(), pad = h / 3, thickness = modeVolume ? h / 3 : h / 12;
        // Width 330, pad 30, progress 50 of 100: x = 30 + 270 * 0.5 = 165.
        float x = pad + (getWidth() - 2 * pad) * progress / max;
        rect.set(pad, (h - thickness) / 2, getWidth() - pad, (h + thickness) / 2);
        paint.setColor(getResources().getColor(R.color.deviderClr));
        // The whole track in the divider colour first; the same rect, cut at x, then paints the
        // filled part over it.
        canvas.drawRoundRect(rect, thickness / 2, thickness / 2, paint);
        rect.right = x;
        paint.setColor(modeVolume ? Color.WHITE : getResources().getColor(R.color.clrPrimary));
        canvas.drawRoundRect(rect, thickness / 2, thickness / 2, paint);
        if (!modeVolume) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, h / 2, h / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // myScrollView and onSeekBarChange must be set before the first touch.
            myScrollView.isScroll = false;
            float pad = getHeight() / 3f;
            // The inverse of onDraw's mapping, clamped to 0..max: x 165 gives 135 * 100 / 270 =
            // 50; left of the track gives 0, right of it max.
            progress = Math.max(0, Math.min(max, Math.round((event.getX() - pad) * max / (getWidth() - 2 * pad))));
            invalidate();
            onSeekBarChange.onChangeProgress(this, progress);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            myScrollView.isScroll = true;
            onSeekBarChange.onUp(this);
        }
        // Claims the whole gesture so every move and the release come here.
        return true;
    }

    public interface OnSeekBarChange {
        void onChangeProgress(View view, long progress);

        void onUp(ViewSeekbar view);
    }
}
