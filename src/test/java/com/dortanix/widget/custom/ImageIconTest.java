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
    public void touchReachesOnClickIcon() {
        ImageIcon icon = new ImageIcon(RuntimeEnvironment.getApplication());
        ArrayList<View> got = new ArrayList<>();
        icon.setOnClickIcon(got::add);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(1, got.size());
        assertEquals(icon, got.get(0));
    }
}
