package com.dortanix.widget.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.io.File;

public class OtherUtils {

    /**
     * A card background in the given colour with corners of 1/25 of the screen width.
     */
    public static Drawable bgLayout(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // On a 1080 px wide screen the radius is 43.2 px.
        drawable.setCornerRadius(context.getResources().getDisplayMetrics().widthPixels / 25f);
        return drawable;
    }

    /**
     * The folder crop results are written to, made when missing.
     */
    public static String makePathWallpaper(Context context) {
        // In the cache dir, which the system may clear when space is low.
        File folder = new File(context.getCacheDir(), "crop");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /**
     * Light unless the system is in night mode.
     */
    public static boolean getThemeAuto() {
        // Uses the system configuration, not the app's, so an app-level night override is not
        // seen. An undefined night mode counts as light.
        int night = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night != Configuration.UI_MODE_NIGHT_YES;
    }
}
