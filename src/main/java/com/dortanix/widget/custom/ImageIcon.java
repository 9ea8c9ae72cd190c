/*
 * An image view that reports each finger lift to an optional listener set through setOnClickIcon,
 * while still passing every touch event on to the normal image-view handling.
 */
package com.dortanix.widget.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageIcon extends AppCompatImageView {
    /**
     * Stays null until set, and while null the touches go only to the superclass.
     */
    public OnClickIcon onClickIcon;

    public ImageIcon(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a gesture: when the finger lifts.
        if(onClickIcon!=null && event.getActionMasked()==MotionEvent.ACTION_UP){
            onClickIcon.onClick(ImageIcon.this);
        }
        return super.onTouchEvent(event);
    }

    public void setOnClickIcon(OnClickIcon onClickIcon) {
        this.onClickIcon = onClickIcon;
    }

    public interface OnClickIcon{
        void onClick(View view);
    }
}
