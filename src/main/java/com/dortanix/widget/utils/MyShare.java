/*
 * Reads and writes each setting by key in the private "launcher_setting" preferences. Every getter
 * supplies its own default, so a fresh install reads defaults without any write. Writes use
 * apply(), which updates the in-memory values at once and saves to disk in the background, so a
 * getter called right after a put already sees the new value.
 */
package com.dortanix.widget.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class MyShare {

    private static SharedPreferences pref(Context context) {
        // Looked up on every call; the framework hands back the same instance for the same name,
        // so this stays cheap.
        return context.getSharedPreferences("launcher_setting", Context.MODE_PRIVATE);
    }

    /**
     * True until the intro clears it, so the first start shows the guide.
     */
    public static boolean isGuild(Context context) {
        return pref(context).getBoolean("guild", true);
    }

    public static void putGuild(Context context, boolean guild) {
        pref(context).edit().putBoolean("guild", guild).apply();
    }

    /**
     * {width, height} of the screen in pixels; 0 where no size was stored yet.
     */
    public static int[] getSizes(Context context) {
        // Two separate reads; putSizes writes both keys together, so they stay in step.
        return new int[]{pref(context).getInt("screen_w", 0), pref(context).getInt("screen_h", 0)};
    }

    public static void putSizes(Context context, int width, int height) {
        // Both keys go in one edit, so a reader never sees a new width with an old height.
        pref(context).edit().putInt("screen_w", width).putInt("screen_h", height).apply();
    }

    /**
     * True for the light theme.
     */
    public static boolean getTheme(Context context) {
        // Defaults to light until putTheme stores otherwise.
        return pref(context).getBoolean("theme", true);
    }

    public static void putTheme(Context context, boolean light) {
        pref(context).edit().putBoolean("theme", light).apply();
    }

    public static boolean getAutoTheme(Context context) {
        return pref(context).getBoolean("auto_theme", false);
    }

    public static void putAutoTheme(Context context, boolean auto) {
        pref(context).edit().putBoolean("auto_theme", auto).apply();
    }

    /**
     * Icon size, 14 to 16.
     */
    public static float getIconSize(Context context) {
        // The range is not enforced here. The default 15 becomes a square of 1080 * 15 / 100 = 162
        // px in ViewApp.changeSizeIcon on a 1080 px wide screen.
        return pref(context).getFloat("icon_size", 15f);
    }

    public static void putIconSize(Context context, float size) {
        pref(context).edit().putFloat("icon_size", size).apply();
    }

    /**
     * Label size, 2.5 to 3.5.
     */
    public static float getLabelSize(Context context) {
        // BaseView.changeLabelSize turns this into pixels: the default 3 on a 1080 px wide screen
        // gives 32.4 px text.
        return pref(context).getFloat("label_size", 3f);
    }

    public static void putLabelSize(Context context, float size) {
        pref(context).edit().putFloat("label_size", size).apply();
    }

    public static int getColorLabel(Context context) {
        // Labels are white until a colour is stored.
        return pref(context).getInt("color_label", Color.WHITE);
    }

    public static void putColorLabel(Context context, int color) {
        pref(context).edit().putInt("color_label", color).apply();
    }

    public static boolean isShowNavi(Context context) {
        return pref(context).getBoolean("show_navi", true);
    }

    public static void putShowNavi(Context context, boolean show) {
        pref(context).edit().putBoolean("show_navi", show).apply();
    }

    public static boolean getStylePhone8(Context context) {
        return pref(context).getBoolean("style_phone_8", false);
    }

    public static void putStylePhone8(Context context, boolean phone8) {
        pref(context).edit().putBoolean("style_phone_8", phone8).apply();
    }
}
