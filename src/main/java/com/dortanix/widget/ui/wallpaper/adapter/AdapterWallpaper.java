/*
 * Binds a list of image links to grid cells. onCreateViewHolder builds a bare ImageView holder
 * sized from the parent's width. onBindViewHolder loads the link with Glide and sets a tap that
 * passes that link to WallpaperResult.
 */
package com.dortanix.widget.ui.wallpaper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dortanix.widget.R;

import java.util.ArrayList;

/**
 * Cells of a 3-column wallpaper grid, each an image of a wallpaper link; a tap reports the link.
 */
public class AdapterWallpaper extends RecyclerView.Adapter<AdapterWallpaper.Holder> {
    public final ArrayList<String> arrLink;
    public final WallpaperResult wallpaperResult;

    public AdapterWallpaper(Context context, ArrayList<String> arrLink, WallpaperResult wallpaperResult) {
        this.arrLink = arrLink;
        this.wallpaperResult = wallpaperResult;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String link = arrLink.get(position);
        // The link is captured at bind time, so a recycled holder reports the link of its current
        // position.
        holder.bind(link, v -> wallpaperResult.onItemWallpaperClick(link));
    }

    @Override
    public int getItemCount() {
        return arrLink.size();
    }

    /**
     * A third of the grid it is in wide and 16:9 tall, with a small gap; also used by SubCatAdapter.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView im;

        public Holder(ViewGroup parent) {
            super(new ImageView(parent.getContext()));
            im = (ImageView) itemView;
            // The cell is a third of the parent's width and 16/9 as tall, with a 1/40 gap. A 1080
            // px parent gives 360 x 640 px cells with 9 px padding.
            int cellWidth = parent.getWidth() / 3;
            im.setLayoutParams(new RecyclerView.LayoutParams(cellWidth, cellWidth * 16 / 9));
            im.setPadding(cellWidth / 40, cellWidth / 40, cellWidth / 40, cellWidth / 40);
            im.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void bind(String link, View.OnClickListener onClick) {
            // Uses the same Dropbox rewrite as the category lists, and shows the card colour until
            // the image loads. Loading into the same ImageView replaces any earlier request, so
            // recycled cells do not show stale images.
            Glide.with(im).load(link.replace("www.dropbox", "dl.dropboxusercontent"))
                    .placeholder(R.color.cardClr).centerCrop().into(im);
            im.setOnClickListener(onClick);
        }
    }
}
