/*
 * Robolectric tests for the layout settings screen. open builds the activity, idles the looper and
 * returns the ViewLayoutChange inside its scroll view. find collects views of a type from a tree,
 * and touch sends one event halfway down a view at a given x. sent filters the recorded
 * setting_change broadcasts by data_id_notification. The ids used are 4 for icon and label size, 5
 * for theme, 6 for label colour and 7 for the navigation bar.
 */
package com.dortanix.widget.ui.layout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.dortanix.widget.custom.ViewSeekbar;
import com.dortanix.widget.ui.custom.LayoutSwitchSetting;
import com.dortanix.widget.utils.MyShare;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityChangeLayoutTest {
    private ActivityChangeLayout activity;

    private ViewLayoutChange open() {
        activity = Robolectric.buildActivity(ActivityChangeLayout.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's content is the scroll view's first child.
        return (ViewLayoutChange) activity.mSVLayout.getChildAt(0);
    }

    private static <T> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        // Depth-first with each parent before its children, so results come in tree order; the
        // tests index into that order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            find(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    private static void touch(View v, int action, float x) {
        // Down time 0 and event time now; y is the view's middle, so only x varies between calls.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, v.getHeight() / 2f, 0));
    }

    private static List<Intent> sent(int id) {
        List<Intent> out = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if ("com.dortanix.widget.setting_change".equals(i.getAction()) && i.getIntExtra("data_id_notification", 0) == id) out.add(i);
        return out;
    }

    @Test
    public void iconSliderPreviewsThenStoresAndBroadcastsOnRelease() {
        ViewLayoutChange v = open();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        touch(v.sbIcon, MotionEvent.ACTION_DOWN, 0);
        // Dragging to the right end previews the largest size at once, but nothing is broadcast
        // until release.
        touch(v.sbIcon, MotionEvent.ACTION_MOVE, v.sbIcon.getWidth());
        // The preview icon is 16% of the screen width, truncated: a 320 px screen gives (int) 51.2
        // = 51.
        assertEquals((int) (w * 16f / 100), v.viewPreview.imIcon.getLayoutParams().width);
        assertTrue(sent(4).isEmpty());
        touch(v.sbIcon, MotionEvent.ACTION_UP, v.sbIcon.getWidth());
        assertEquals(16f, MyShare.getIconSize(activity), 0);
        assertEquals(16f, sent(4).get(0).getFloatExtra("data_show_app", 0), 0);
    }

    @Test
    public void pickedAndConfirmedLabelColourIsStoredAndBroadcast() {
        open().vColor.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class, new ArrayList<>()).get(0);
        // A touch at the picker's right edge, halfway down, must select red; only the positive
        // button stores it and broadcasts id 6 once.
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() - 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, MyShare.getColorLabel(activity));
        assertEquals(1, sent(6).size());
    }

    @Test
    public void navigationBarSwitchStoresAndBroadcasts() {
        LayoutSwitchSetting navi = find(open(), LayoutSwitchSetting.class, new ArrayList<>()).get(0);
        // One click must store the navigation bar as hidden, broadcast id 7 once and show a
        // Complete toast.
        navi.sw.performClick();
        assertFalse(MyShare.isShowNavi(activity));
        assertEquals(1, sent(7).size());
        assertEquals("Complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void darkChoiceClosesWithResultOk() {
        ViewLayoutChange v = open();
        assertTrue(v.vDark.isShown());
        // false is the dark theme, matching the light flag ViewWidgetContact reads. The click must
        // broadcast once and finish with RESULT_OK.
        v.vDark.performClick();
        assertFalse(MyShare.getTheme(activity));
        assertEquals(1, sent(5).size());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void autoThemeDimsAndIgnoresTheChoices() {
        ViewLayoutChange v = open();
        // The third LayoutSwitchSetting in tree order is the auto-theme switch. After a second of
        // looper time the choices are at half alpha, and clicking dark stores nothing, sends
        // nothing and keeps the screen open.
        find(v, LayoutSwitchSetting.class, new ArrayList<>()).get(2).sw.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0.5f, v.vDark.getAlpha(), 0.01);
        v.vDark.performClick();
        assertTrue(MyShare.getTheme(activity));
        assertTrue(sent(5).isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void labelSliderClampsReportsTheDownValueAndHoldsTheScroll() {
        ViewLayoutChange v = open();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        // x = -50 is left of the bar, so the value clamps to its minimum, 2.5. The preview text
        // becomes 2.5% of the screen width at once: 8 px on a 320 px screen.
        touch(v.sbText, MotionEvent.ACTION_DOWN, -50);
        // isScroll is false while the slider is held and true again after release.
        assertFalse(activity.mSVLayout.isScroll);
        assertEquals(w * 2.5f / 100, v.viewPreview.txtLabel.getTextSize(), 0.01);
        touch(v.sbText, MotionEvent.ACTION_UP, -50);
        assertTrue(activity.mSVLayout.isScroll);
        assertEquals(2.5f, MyShare.getLabelSize(activity), 0);
        // The value from the down event is what is stored and broadcast on release.
        assertEquals(2.5f, sent(4).get(0).getFloatExtra("data_show_app", 0), 0);
    }

    @Test
    public void cancelledColourIsNotStored() {
        open().vColor.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The label colour stays white, its value before any pick in this test.
        assertEquals(Color.WHITE, MyShare.getColorLabel(activity));
        assertTrue(sent(6).isEmpty());
    }

    @Test
    public void autoOnAppliesTheSystemThemeWhenItDiffers() {
        // The saved theme is set to dark first. Turning auto on must switch it to the system
        // theme, light here, broadcast once and set RESULT_OK.
        MyShare.putTheme(RuntimeEnvironment.getApplication(), false);
        find(open(), LayoutSwitchSetting.class, new ArrayList<>()).get(2).sw.performClick();
        assertTrue(MyShare.getAutoTheme(activity));
        assertTrue(MyShare.getTheme(activity));
        assertEquals(1, sent(5).size());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
