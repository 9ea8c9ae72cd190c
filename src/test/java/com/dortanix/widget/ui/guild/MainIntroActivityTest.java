/*
 * Checks the intro's start button: one click must clear the saved first-run flag and start
 * MainActivity, read from the shadow's next started activity.
 */
package com.dortanix.widget.ui.guild;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.dortanix.widget.ui.main.MainActivity;
import com.dortanix.widget.utils.MyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MainIntroActivityTest {

    @Test
    public void startButtonEndsTheFirstRunAndOpensHome() {
        MainIntroActivity intro = Robolectric.setupActivity(MainIntroActivity.class);
        intro.btnStart.performClick();
        assertFalse(MyShare.isGuild(intro));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
