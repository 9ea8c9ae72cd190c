package com.dortanix.widget.view.page.app;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.utils.MyShare;

/**
 * An item's view on the page: its face (the subclass's) over its label. The page places it by
 * translation; tranX and tranY keep where it goes, even while it is still moving there.
 */
public abstract class BaseView extends LinearLayout {
    protected final int w;
    public final TextView label;
    public ItemTouchResult itemTouchResult;
    private BaseItem item;
    private float tranX, tranY;
    private ObjectAnimator ring;

    public BaseView(Context context) {
        super(context);
        // Screen width in pixels. Every size in these views is a fraction of it, so the layout
        // scales with the screen.
        w = getResources().getDisplayMetrics().widthPixels;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        label = new TextM(context);
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setGravity(Gravity.CENTER);
        // 1% of the width on each side, which is 10 px at 1080.
        label.setPadding(w / 100, 0, w / 100, 0);
        changeLabelColor(MyShare.getColorLabel(context));
        changeLabelSize(MyShare.getLabelSize(context));
        // The label is added first; subclasses insert their face at index 0 so the label stays
        // below it.
        addView(label, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setItemTouchResult(ItemTouchResult itemTouchResult) {
        this.itemTouchResult = itemTouchResult;
    }

    public BaseItem getApps() {
        return item;
    }

    public void setApps(BaseItem item) {
        this.item = item;
        updateLabel();
    }

    public void updateLabel() {
        // item must already be set; a null item throws here.
        label.setText(item.getLabel());
    }

    public void setLocation(float x, float y, boolean animate) {
        // Stored before animating, so getLoc and the getters see the target at once.
        tranX = x;
        tranY = y;
        if (animate) {
            animate().translationX(x).translationY(y).setDuration(300).start();
        } else {
            setTranslationX(x);
            setTranslationY(y);
        }
    }

    public float getTranX() {
        return tranX;
    }

    public float getTranY() {
        return tranY;
    }

    /**
     * The place on the page in reading order: row by row, left to right.
     */
    public int getLoc() {
        // Reading order holds while tranX stays below w. For example, y 200 and x 300 on a 1080 px
        // screen give 216300. Both values are cut to whole pixels first.
        return (int) tranY * w + (int) tranX;
    }

    /**
     * Starts the edit-mode wiggle.
     */
    public void onRing() {
        // Calling again while it wiggles does nothing, so animators never stack.
        if (ring == null) {
            ring = ObjectAnimator.ofFloat(this, ROTATION, -2f, 2f);
            ring.setDuration(120);
            // It runs until onCancelAnim, so leaving edit mode must call that.
            ring.setRepeatCount(ValueAnimator.INFINITE);
            ring.setRepeatMode(ValueAnimator.REVERSE);
            ring.start();
        }
    }

    public void onCancelAnim() {
        if (ring != null) {
            ring.cancel();
            ring = null;
        }
        // A cancelled animator leaves the angle where it stopped.
        setRotation(0);
    }

    public void changeLabelColor(int color) {
        label.setTextColor(color);
    }

    /**
     * size is a percentage of the screen width.
     */
    public void changeLabelSize(float size) {
        // Size 3 on a 1080 px screen gives 32.4 px text.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * size / 100);
    }

    /**
     * The screen went off or on; when it comes on, the time is brought up to date.
     */
    public void screenOnOff(boolean on) {
        if (on) {
            updateTime();
        }
    }

    /**
     * A minute passed: views that show the time draw it again.
     */
    public void updateTime() {
    }
}
