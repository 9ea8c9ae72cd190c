package com.dortanix.widget.ui.wallpaper.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.ui.wallpaper.model.SubCatData;

import java.util.ArrayList;

/**
 * The 3-column grid of a category's wallpapers, each cell its thumbnail; a tap reports the item.
 */
public class SubCatAdapter extends RecyclerView.Adapter<AdapterWallpaper.Holder> {
    /**
     * The caller's list itself is kept, not a copy; after changing it, notify the adapter before
     * the grid reads it again.
     */
    public final ArrayList<SubCatData> mData;
    public final WallpaperResult wallpaperResult;

    /**
     * Inside this class, this nested type is the one meant, not the package's WallpaperResult; it
     * reports the whole item rather than a link.
     */
    public interface WallpaperResult {
        void onItemWallpaperClick(SubCatData data);
    }

    /**
     * The third argument is unused; its only caller passes null.
     */
    public SubCatAdapter(Context context, ArrayList<SubCatData> data, Object unused, WallpaperResult wallpaperResult) {
        this.mData = data;
        this.wallpaperResult = wallpaperResult;
    }

    @Override
    public AdapterWallpaper.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdapterWallpaper.Holder(parent);
    }

    @Override
    public void onBindViewHolder(AdapterWallpaper.Holder holder, int position) {
        SubCatData data = mData.get(position);
        // The listener captures the item bound now and is passed again on every bind, so a
        // recycled cell reports its current item.
        holder.bind(data.getThumb(), v -> wallpaperResult.onItemWallpaperClick(data));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
