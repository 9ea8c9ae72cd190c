package com.dortanix.widget.ui.wallpaper.adapter;

/**
 * A wallpaper chosen in a grid; a null link asks for a gallery image instead.
 */
public interface WallpaperResult {
    /**
     * Called once per tap; an implementation must accept a null link.
     */
    void onItemWallpaperClick(String link);
}
