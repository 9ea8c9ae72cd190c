/*
 * Drives the wallpaper screens end to end under Robolectric, against a Loopback server that each
 * test fills with response bodies. The first test points Global's two list URLs at the server and
 * waits for the categories to show. It then follows the started intents from WPActivity to
 * SubCategoryActivity to ShowallpaperActivity and sets a wallpaper. The second test opens only the
 * preview screen and expects an error toast when a save fails, and the @After step stops the
 * server the test created.
 */
package com.dortanix.widget.ui.wallpaper;

import static com.dortanix.widget.ui.wallpaper.Loopback.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import com.dortanix.widget.utils.Global;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class WPActivityTest {
    Loopback web;

    @After
    public void stop() {
        web.server.stop(0);
    }

    @Test
    public void categoryOpensItsWallpapersAndSetsOne() throws Exception {
        web = new Loopback();
        String b = web.base;
        web.files.put("/a.png", png(200, 100));
        web.files.put("/b.png", png(200, 100));
        web.files.put("/ios.json", ("[{\"catname\":\"iOS 17\",\"catdata\":[{\"catid\":\"9\",\"thumb\":\"" + b + "/a.png\"}]}]").getBytes());
        web.files.put("/cat.json", ("[{\"catname\":\"Nature\",\"catdata\":[]},{\"catname\":\"City\",\"catdata\":["
                + "{\"catid\":\"1\",\"thumb\":\"" + b + "/a.png\"},{\"catid\":\"2\",\"thumb\":\"" + b + "/b.png\"}]}]").getBytes());
        // These are set before the activity is built, so both category lists come from the
        // loopback files.
        Global.ios_wp_url = b + "/ios.json";
        Global.ctgry_wp_url = b + "/cat.json";

        WPActivity wp = Robolectric.buildActivity(WPActivity.class).setup().get();
        // The lists arrive asynchronously, so the test polls until City shows before checking the
        // other two names.
        waitFor(() -> find(wp.mSetting, "City") != null);
        assertNotNull(find(wp.mSetting, "iOS 17"));
        assertNotNull(find(wp.mSetting, "Nature"));
        click(wp.mSetting, "City");
        Intent open = shadowOf(wp).getNextStartedActivity();
        // City is the second entry of cat.json, so the extra is index 1.
        assertEquals(1, open.getIntExtra("POS", -1));

        SubCategoryActivity sub = Robolectric.buildActivity(SubCategoryActivity.class, open).setup().get();
        assertEquals("City Wallpapers", sub.mTxtName.getText().toString());
        waitFor(() -> sub.mRecyclerView.getChildCount() == 2);
        assertEquals(Set.of(b + "/a.png", b + "/b.png"), sub.mData.stream().map(d -> d.getThumb()).collect(Collectors.toSet()));
        sub.mRecyclerView.getChildAt(0).performClick();
        Intent show = shadowOf(sub).getNextStartedActivity();
        assertEquals(ShowallpaperActivity.class.getName(), show.getComponent().getClassName());
        ShowallpaperActivity preview = Robolectric.buildActivity(ShowallpaperActivity.class, show).setup().get();
        click(preview.mLLBtm, "Set wallpaper");
        // Both PNGs are 200 by 100, so the expected size holds whichever row was clicked first.
        assertEquals("200x100", wallpaperSize());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // data that is no image decodes to null
    public void aLinkThatIsNoImageOrCannotBeSavedShowsError() throws Exception {
        web = new Loopback();
        web.files.put("/a.txt", "text".getBytes());
        web.files.put("/a.png", png(200, 100));
        for (String link : new String[]{"/a.txt", "/a.png"}) {
            // For the PNG round, a plain file named Wallpaper in the cache directory keeps the
            // save from succeeding. The text round fails earlier, at decoding.
            if (link.equals("/a.png")) assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Wallpaper").createNewFile());
            Intent show = new Intent().putExtra("data_show_app", web.base + link);
            click(Robolectric.buildActivity(ShowallpaperActivity.class, show).setup().get().mLLBtm, "Save");
            waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the toast makes the next round wait for its own error rather than this one.
            ShadowToast.reset();
        }
    }
}
