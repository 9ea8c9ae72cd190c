/*
 * Checks that a whole down, move, up gesture on an ImageIcon reaches its click-icon listener
 * exactly once, and with the icon itself. The listener adds each view it gets to got, so both the
 * count and the view can be checked.
 */
package com.dortanix.widget.custom;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageIconTest {
    @Test
    public void aGestureReachesOnClickIconOnce() {
        ImageIcon icon = new ImageIcon(RuntimeEnvironment.getApplication());
        ArrayList<View> got = new ArrayList<>();
        icon.setOnClickIcon(got::add);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // All three events share one position, so the gesture has no travel.
            icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        assertEquals(1, got.size());
        assertEquals(icon, got.get(0));
    }
}
