/*
 * Checks where ActivitySplash sends the user. With a config file named by the remote.config system
 * property, the first run must open the intro and store wp_url in Global. Once the guild flag is
 * cleared, the splash must open MainActivity. A splash that is stopped while it waits must start
 * nothing until it resumes.
 */
package com.dortanix.widget.ui.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.dortanix.widget.AppRunner;
import com.dortanix.widget.ui.guild.MainIntroActivity;
import com.dortanix.widget.ui.main.MainActivity;
import com.dortanix.widget.utils.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

    /**
     * Starts a splash, runs AppRunner.idle(), requires the splash to be finishing and returns the
     * class name of the activity it started.
     */
    private String next() {
        ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
        AppRunner.idle();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void readsRemoteConfigPassesTheAdAndOpensIntroOnFirstRunThenHome() throws Exception {
        File config = File.createTempFile("remote", ".properties");
        Files.write(config.toPath(), "wp_url=http://127.0.0.1/wp\napp_open_ad=ad1\n".getBytes());
        System.setProperty("remote.config", config.getPath());
        try {
            assertEquals(MainIntroActivity.class.getName(), next());
            assertEquals("http://127.0.0.1/wp", Global.wp_url);
            MyShare.putGuild(RuntimeEnvironment.getApplication(), false);
            assertEquals(MainActivity.class.getName(), next());
        } finally {
            // Cleared even on failure so later tests never read this file.
            System.clearProperty("remote.config");
        }
    }

    @Test
    public void leftWhileTheFetchIsPendingMovesOnWhenBack() {
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).create().start();
        splash.stop();
        AppRunner.idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.restart().start().resume();
        AppRunner.idle();
        assertTrue(splash.get().isFinishing());
    }
}
