package com.dortanix.widget.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.dortanix.widget.dialog.DialogLoad;
import com.dortanix.widget.ui.wallpaper.item.CategoryDatum;
import com.dortanix.widget.ui.wallpaper.model.CategoryData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Values read from Remote Config at the splash, the wallpaper lists, and small shared helpers.
 */
public class Global {
    /**
     * Null until filled; test with isEmptyStr before use.
     */
    public static String mApp1, mApp2, wp_url, ios_wp_url, ctgry_wp_url;
    public static boolean mFlagA;
    public static ArrayList<CategoryDatum> CategoryList = new ArrayList<>();
    public static List<CategoryData> mCategoryWpData = new ArrayList<>();
    public static List<CategoryData> miOsWpData = new ArrayList<>();

    private static long lastClick;
    private static DialogLoad dialogLoad;

    public static boolean isEmptyStr(String str) {
        // A string of only spaces counts as empty too.
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A folder of that name in the app's files, made when missing.
     */
    public static File getFolder(Context context, String name) {
        File folder = new File(context.getFilesDir(), name);
        // The result is ignored: mkdirs also returns false when the folder already exists.
        folder.mkdirs();
        return folder;
    }

    /**
     * True when called again within 500 ms of the last call that passed, so a double tap acts once.
     */
    public static boolean isFastClick() {
        // elapsedRealtime does not jump when the wall clock is changed, so the 500 ms window
        // holds.
        long now = SystemClock.elapsedRealtime();
        // A lastClick of 0 means no call has passed yet. A rejected call does not move lastClick,
        // so steady tapping still passes once every 500 ms.
        if (lastClick != 0 && now - lastClick < 500) {
            return true;
        }
        lastClick = now;
        return false;
    }

    public static void mShowDialog(Activity activity) {
        // Only one loading dialog at a time; any earlier one is closed first.
        mHideDialog();
        dialogLoad = new DialogLoad(activity);
        dialogLoad.show();
    }

    public static void mHideDialog() {
        if (dialogLoad != null && dialogLoad.isShowing()) {
            dialogLoad.dismiss();
        }
        // Cleared either way, so the old dialog and its activity are not held.
        dialogLoad = null;
    }
}
