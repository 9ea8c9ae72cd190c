/*
 * Tests the wallpaper screens against a Loopback HTTPS server. serve publishes two PNGs and a JSON
 * list of their links and points Global.wp_url at that list. stop shuts the server and resets the
 * GoogleAds statics. Tests open the grid, a preview through preview, or the gallery path through
 * cropToPreview. They drive views by their visible text and use waitFor so downloads and
 * main-looper work can finish.
 */
package com.dortanix.widget.ui.wallpaper;

import static com.dortanix.widget.ui.wallpaper.Loopback.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import com.dortanix.widget.R;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.utils.Global;
import com.yalantis.ucrop.UCrop;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;
import java.io.*;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class ActivityWallpaperTest {
    /**
     * A new one is made before each test, so each test gets its own port and file map.
     */
    Loopback web;

    @Before
    public void serve() throws Exception {
        web = new Loopback();
        web.files.put("/tall.png", png(60, 200));
        web.files.put("/wide.png", png(200, 100));
        // List order fixes grid order: child 0 is tall.png and child 1 is wide.png.
        web.files.put("/list.json", ("{\"data\":[\"" + web.base + "/tall.png\",\"" + web.base + "/wide.png\"]}").getBytes());
        Global.wp_url = web.base + "/list.json";
    }

    @After
    public void stop() {
        web.server.stop(0);
        // Some tests change these statics; resetting them after each test keeps one test's ad
        // setup from reaching the next.
        GoogleAds.GoogleFLAG = GoogleAds.RewordAds_FLAG = false;
        GoogleAds.srewarded_ad = GoogleAds.sinterstitial_ad = "";
        GoogleAds.counter = 0;
        GoogleAds.ads_counter = 3;
    }

    RecyclerView grid(ActivityWallpaper a) throws InterruptedException {
        // Two children means both listed links are bound; waitFor fails the test if that does not
        // happen in time.
        waitFor(() -> a.findViewById(R.id.rv) != null && ((RecyclerView) a.findViewById(R.id.rv)).getChildCount() == 2);
        return a.findViewById(R.id.rv);
    }

    ActivityShowWallpaper preview(String file) {
        // The link goes in the data_show_app extra, the same key that a grid tap is checked to
        // send.
        Intent i = new Intent().putExtra("data_show_app", web.base + file);
        return Robolectric.buildActivity(ActivityShowWallpaper.class, i).setup().get();
    }

    @Test
    public void gridOfListedLinksOpensPreview() throws Exception {
        ActivityWallpaper first = Robolectric.buildActivity(ActivityWallpaper.class).setup().get();
        assertEquals(grid(first).getWidth() / 3, grid(first).getChildAt(1).getWidth()); // three whole columns in the card
        ActivityWallpaper a = Robolectric.buildActivity(ActivityWallpaper.class).setup().recreate().get(); // as after a rotation
        // Child 1 is wide.png, so its link must arrive as the preview's extra.
        grid(a).getChildAt(1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityShowWallpaper.class.getName(), next.getComponent().getClassName());
        assertEquals(web.base + "/wide.png", next.getStringExtra("data_show_app"));
    }

    @Test
    public void everyNthTapShowsInterstitialFirst() throws Exception {
        GoogleAds.GoogleFLAG = true;
        GoogleAds.sinterstitial_ad = "interstitial";
        // With ads_counter at 2, the first tap opens the preview at once. The second tap starts
        // nothing until the interstitial path ends, which the final waitFor lets run.
        GoogleAds.ads_counter = 2;
        ActivityWallpaper a = Robolectric.buildActivity(ActivityWallpaper.class).setup().get();
        RecyclerView rv = grid(a);
        rv.getChildAt(0).performClick();
        // Reading the next started activity also removes it, so the later null check sees only
        // what the second tap started.
        assertNotNull(shadowOf(a).getNextStartedActivity());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the double-tap guard
        rv.getChildAt(0).performClick();
        assertNull(shadowOf(a).getNextStartedActivity()); // the ad comes first
        waitFor(() -> shadowOf(a).getNextStartedActivity() != null);
    }

    /** Gallery pick, then the crop: UCropActivity can't run, so the test writes its output. */
    static void cropToPreview(Activity a, Class<?> preview) throws Exception {
        // The picked image is a 90x160 PNG written to the cache and returned as the data of the
        // pick's result.
        click(a.getWindow().getDecorView(), "Gallery");
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        File src = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(src)) { out.write(png(90, 160)); }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The pick result must lead straight to a crop request with request code 69.
        assertEquals(69, crop.requestCode);
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Written to the exact path the crop request names, so the activity finds the file when
        // the result arrives.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) { out.write(png(90, 160)); }
        // Clearing leftovers makes the next started activity read below come from the crop result.
        shadowOf(a).clearNextStartedActivities();
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // A one-element array lets the lambda keep the intent it found, because captured locals
        // must be effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(preview.getName(), next[0].getComponent().getClassName());
        // Height 160 shows that the preview gets a file holding the image as written.
        assertEquals(160, BitmapFactory.decodeFile(next[0].getStringExtra("data_show_app")).getHeight());
    }

    @Test
    public void galleryImageThroughCropOpensPreview() throws Exception {
        cropToPreview(Robolectric.buildActivity(ActivityWallpaper.class).setup().get(), ActivityShowWallpaper.class);
        // Moves the fake clock past the double-tap guard before the second screen's Gallery tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        WPActivity.wpActivity = null; // opened on its own: no category, an empty grid
        cropToPreview(Robolectric.buildActivity(SubCategoryActivity.class).setup().get(), ShowallpaperActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setWallpaperAfterRewardedAd() throws Exception {
        GoogleAds.GoogleFLAG = GoogleAds.RewordAds_FLAG = true;
        GoogleAds.srewarded_ad = "rewarded";
        click(preview("/tall.png").mLLBtm, "Set wallpaper");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // tall.png is 60x200 and the screen is 320x480, so keeping the width of 60 gives a height
        // of 60 * 480 / 320 = 90.
        ShadowDialog.getLatestDialog().findViewById(R.id.linWatch).performClick();
        // narrower than the 320x480 screen: cut to the screen's ratio at the same width
        assertEquals("60x90", wallpaperSize());
    }

    @Test
    public void saveThenShareSendsSavedImage() throws Exception {
        ActivityShowWallpaper a = preview("/wide.png");
        click(a.mLLBtm, "Save");
        // Share is tapped only after the Complete toast, so a saved file exists to send.
        waitFor(() -> "Complete".equals(ShadowToast.getTextOfLatestToast()));
        click(a.mLLBtm, "Share");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the image URI is in that
        // inner intent's EXTRA_STREAM.
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap sent = BitmapFactory.decodeStream(a.getContentResolver().openInputStream(stream));
        assertEquals("200x100", sent.getWidth() + "x" + sent.getHeight()); // not narrower than the screen: as it is
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // data that is no image decodes to null
    public void failedSavesShowError() throws Exception {
        // a wallpaper link that no longer downloads, one that is not an image, and an image that can't be saved
        for (String link : new String[]{"/gone.png", "/list.json", "/wide.png"}) {
            // A plain file named Wallpaper in the cache dir must make saving a valid image fail.
            // createNewFile must return true, so the name was free beforehand.
            if (link.equals("/wide.png")) assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Wallpaper").createNewFile());
            click(preview(link).mLLBtm, "Save");
            waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
            // Resetting clears the last toast, so the next round's wait cannot match this round's
            // error.
            ShadowToast.reset();
        }
        // a crop result reaching a recreated screen, which no longer knows the crop's file
        ActivityWallpaper a = Robolectric.buildActivity(ActivityWallpaper.class).setup().get();
        // Called directly on a fresh activity with code 69 and an empty intent, the result must
        // end in an error toast and start nothing.
        a.onActivityResult(69, Activity.RESULT_OK, new Intent());
        waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
