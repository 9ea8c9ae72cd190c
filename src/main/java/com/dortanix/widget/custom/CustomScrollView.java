package com.dortanix.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view a ViewSeekbar can hold still: while isScroll is false it neither takes the touch
 * from its child nor scrolls.
 */
public class CustomScrollView extends ScrollView {
    public boolean isScroll = true;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the whole gesture to the child, such as a ViewSeekbar drag.
        return isScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // No scrolling either while isScroll is false.
        return isScroll && super.onTouchEvent(ev);
    }
}
