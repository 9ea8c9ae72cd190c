/*
 * Checks SaveUtils under Robolectric. A bitmap written to the cache and to the media store must
 * read back with its size, through file and content URIs. Each failure path must give null or
 * false. The last test registers an empty stream for a content URI and checks that decoding closes
 * it.
 */
package com.dortanix.widget.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveUtilsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void savesToCacheAndMediaStoreAndReadsBackThroughUris() {
        Bitmap bm = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        String path = SaveUtils.saveBitmap(ctx, bm, Bitmap.CompressFormat.PNG, "fail", "wp", "one");
        // The file lands in cacheDir/wp and ends in .jpg even though PNG was asked for, so the
        // name does not follow the format.
        assertEquals(new File(new File(ctx.getCacheDir(), "wp"), "one.jpg").getPath(), path);
        Bitmap back = SaveUtils.getBmContentUri(ctx, Uri.fromFile(new File(path)));
        assertEquals(30, back.getWidth());
        assertEquals(20, back.getHeight());
        String saved = SaveUtils.saveBitmap1(ctx, bm, Bitmap.CompressFormat.PNG, "image/png", "wp", "one");
        // The message argument shows the returned string when it is no media content URI.
        assertTrue(saved, saved.startsWith("content://media/"));
        File copy = new File(ctx.getCacheDir(), "copy");
        assertTrue(SaveUtils.writeToFileFromContentUri(ctx, copy, Uri.parse(saved)));
        assertEquals(30, BitmapFactory.decodeFile(copy.getPath()).getWidth());
    }

    @Test
    public void failuresGiveNullOrFalse() throws Exception {
        Uri gone = Uri.fromFile(new File(ctx.getCacheDir(), "missing.jpg"));
        File dest = new File(ctx.getCacheDir(), "dest");
        assertNull(SaveUtils.getBmContentUri(ctx, null));
        assertNull(SaveUtils.getBmContentUri(ctx, gone));
        assertFalse(SaveUtils.writeToFileFromContentUri(ctx, dest, null));
        assertFalse(SaveUtils.writeToFileFromContentUri(ctx, dest, gone));
        // A plain file named blocked stands where saveBitmap's folder would go, so the save fails
        // and gives null.
        assertTrue(new File(ctx.getCacheDir(), "blocked").createNewFile());
        Bitmap bm = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        assertNull(SaveUtils.saveBitmap(ctx, bm, Bitmap.CompressFormat.JPEG, "fail", "blocked", "x"));
    }

    @Test
    public void decodingAContentUriClosesItsStream() {
        Uri uri = Uri.parse("content://pictures/one");
        boolean[] closed = {false};
        shadowOf(ctx.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[0]) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });
        // The result goes unchecked: the stream holds no bytes, and only its closing is asserted.
        SaveUtils.getBmContentUri(ctx, uri);
        assertTrue(closed[0]);
    }
}
