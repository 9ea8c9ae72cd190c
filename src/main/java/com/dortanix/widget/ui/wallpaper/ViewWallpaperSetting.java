/*
 * Hosts the wallpaper category pager inside a BaseSetting, showing a progress spinner until
 * setInterface supplies the tap callback, removes the spinner and builds the pager from the view's
 * own copy of the categories.
 */
package com.dortanix.widget.ui.wallpaper;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.dortanix.widget.R;
import com.dortanix.widget.ui.custom.BaseSetting;
import com.dortanix.widget.ui.wallpaper.adapter.AdapterPagerWallpaper;
import com.dortanix.widget.ui.wallpaper.adapter.WallpaperResult;
import com.dortanix.widget.ui.wallpaper.item.CategoryDatum;

import java.util.ArrayList;

public class ViewWallpaperSetting extends BaseSetting {

    public final ProgressBar progressBar;
    public WallpaperResult wallpaperResult;
    public ArrayList<CategoryDatum> arrData = new ArrayList<>();

    public ViewWallpaperSetting(Context context, ArrayList<CategoryDatum> mData) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        // The spinner is a square a tenth of the screen width, 108 px on a 1080 px wide screen.
        int size = getResources().getDisplayMetrics().widthPixels / 10;
        addView(progressBar, size, size);
        // The categories are copied, so later changes to the caller's list do not reach the pager.
        if (mData.size() > 0) {
            arrData.addAll(mData);
        }
    }

    public void setInterface(WallpaperResult wallpaperResult) {
        this.wallpaperResult = wallpaperResult;
        removeView(progressBar);
        initView();
    }

    private void initView() {
        // The context must be an ActivityWallpaper, and building stops if that activity is already
        // destroyed.
        ActivityWallpaper activity = (ActivityWallpaper) getContext();
        if (activity.isDestroyed()) {
            return;
        }
        LinearLayout linearLayout = makeL(0);
        ViewPager mViewPager = new ViewPager(getContext());
        // The pager gets a fixed id because its adapter uses the activity's FragmentManager, which
        // attaches page fragments to a container by view id.
        mViewPager.setId(123);
        linearLayout.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        linearLayout.addView(mViewPager, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mViewPager.setAdapter(new AdapterPagerWallpaper(activity.getSupportFragmentManager(), arrData, wallpaperResult));
    }

}
