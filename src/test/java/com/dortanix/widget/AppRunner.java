/*
 * Walks the app screen by screen under Robolectric with native graphics and saves a PNG of each
 * screen. install registers launcher activities so the app has apps to list, and idle advances the
 * main looper; other tests reuse both. run starts at the splash screen, sets up each activity,
 * renders its decor view and follows the activity it started. It ends when no activity is started,
 * and repeats the walk a second time. Both passes share one test's state, so the second starts
 * with whatever the first left behind.
 */
package com.dortanix.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.view.View;

import com.dortanix.widget.ui.guild.MainIntroActivity;
import com.dortanix.widget.ui.splash.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app twice (sample apps installed): ActivitySplash, then each activity it leads to, a PNG
 * of each screen in target/screens; the intro's button is pressed. Run: mvn -B test -Dtest=AppRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    public static ComponentName install(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        // addActivityIfNotPresent returns the activity's info, and its label is the name the app
        // shows under.
        pm.addActivityIfNotPresent(c).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN action with the LAUNCHER category is what launcher-app queries match.
        pm.addIntentFilterForActivity(c, filter);
        return c;
    }

    public static void idle() {
        // Runs every task due within the next second, so posted and briefly delayed work has
        // happened before a screen is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void run() throws Exception {
        for (String app : new String[]{"Mail", "Maps", "Music", "Notes"}) install("com.example." + app.toLowerCase(), app);
        File dir = new File("target/screens");
        dir.mkdirs();
        int n = 0;
        for (int start = 0; start < 2; start++) {
            Intent next = new Intent(RuntimeEnvironment.getApplication(), ActivitySplash.class);
            ActivityController<? extends Activity> controller = null;
            while (next != null) {
                // The activity class is loaded by the name in the started intent; setup drives it
                // through create, start and resume.
                controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                idle();
                Activity a = controller.get();
                View view = a.getWindow().getDecorView();
                // The bitmap takes the decor view's laid-out size; createBitmap throws on a zero
                // width or height.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                // n counts across both passes, so file names stay unique and in order, e.g.
                // 1-ActivitySplash.png.
                try (OutputStream out = new FileOutputStream(new File(dir, ++n + "-" + a.getClass().getSimpleName() + ".png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // The intro moves on only when its button is pressed; other screens must start
                // their successor themselves.
                if (a instanceof MainIntroActivity) ((MainIntroActivity) a).btnStart.performClick();
                // null ends this pass's walk.
                next = shadowOf(a).getNextStartedActivity();
            }
            controller.pause().stop().destroy();
        }
    }
}
