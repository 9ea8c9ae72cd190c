/*
 * Gives a FragmentStatePagerAdapter one FragmentWallpaper per CategoryDatum, and every page shares
 * the same WallpaperResult callback. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on
 * screen is resumed. Pages off screen can be destroyed and rebuilt through getItem, so arrData
 * must keep the same categories at the same positions.
 */
package com.dortanix.widget.ui.wallpaper.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dortanix.widget.ui.wallpaper.fragment.FragmentWallpaper;
import com.dortanix.widget.ui.wallpaper.item.CategoryDatum;

import java.util.ArrayList;

/**
 * One wallpaper grid page per category; each page gets the category's id.
 */
public class AdapterPagerWallpaper extends FragmentStatePagerAdapter {
    public final ArrayList<CategoryDatum> arrData;
    public final WallpaperResult wallpaperResult;

    public AdapterPagerWallpaper(FragmentManager fm, ArrayList<CategoryDatum> arrData, WallpaperResult wallpaperResult) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.arrData = arrData;
        this.wallpaperResult = wallpaperResult;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentWallpaper.newInstance(arrData.get(position).id, wallpaperResult);
    }

    @Override
    public int getCount() {
        return arrData.size();
    }
}
