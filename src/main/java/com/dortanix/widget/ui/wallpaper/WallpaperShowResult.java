package com.dortanix.widget.ui.wallpaper;

/**
 * The buttons of a wallpaper preview's bottom bar.
 */
public interface WallpaperShowResult {
    /**
     * Each method is called when the matching button of the bar is tapped.
     */
    void onBack();

    void onGoPremium();

    void onSetWallpaper();

    void onShare();

    void onSave();
}
