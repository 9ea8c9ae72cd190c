/*
 * Builds the face of a home item from its BaseItem. drawIcon picks either a grid of a folder's app
 * icons or a single app icon, and changeSizeIcon sizes the icon frame and redraws it. A folder's
 * background layers an optional blurred wallpaper sample under a theme tint. The notification and
 * folder methods read getApps() and expect setApps to have run; the constructor's changeSizeIcon
 * runs before any item is set, so it only sizes the frame. Subclasses replace drawIcon to paint
 * their own face into the same icon view.
 */
package com.dortanix.widget.view.page.app;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.itemapp.ItemFolder;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;

import java.util.ArrayList;

/**
 * An app's icon, or a folder's (the icons of its first nine apps on a tinted background), with a
 * badge for the app's notifications. A tap opens the app, or lists the folder's apps to open one.
 */
public class ViewApp extends BaseView {
    /**
     * A sizeIcon square holding the icon, with the badge over its top-end corner; a folder's
     * background is set on it.
     */
    public final FrameLayout frIcon;
    public final ImageView icon;
    public final TextView badge;
    protected int sizeIcon;
    /**
     * A 6x6 sample of the wallpaper behind a folder, null until makeBgFolder runs; changeTheme
     * layers it under the tint when present.
     */
    private Bitmap bgFolder;

    public ViewApp(Context context) {
        super(context);
        frIcon = new FrameLayout(context);
        icon = new ImageView(context);
        frIcon.addView(icon, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        badge = new TextB(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.RED);
        badge.setBackground(circle);
        badge.setTextColor(Color.WHITE);
        // The text is 2.8% of the screen width, 30.24 px on a 1080 px screen, in a circle of w/18
        // = 60 px.
        badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 2.8f / 100);
        badge.setGravity(Gravity.CENTER);
        badge.setVisibility(GONE);
        frIcon.addView(badge, new FrameLayout.LayoutParams(w / 18, w / 18, Gravity.TOP | Gravity.END));
        // Index 0 places the icon frame above the label that BaseView added first.
        addView(frIcon, 0);
        changeSizeIcon(MyShare.getIconSize(context));
        setOnClickListener(v -> {
            if (getApps() instanceof ItemApplication) {
                open((ItemApplication) getApps());
            } else if (getApps() instanceof ItemFolder) {
                // Labels are filled in list order, so the index picked in the dialog maps straight
                // back into apps.
                ArrayList<ItemApplication> apps = ((ItemFolder) getApps()).getContents();
                String[] labels = new String[apps.size()];
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = apps.get(i).getLabel();
                }
                new AlertDialog.Builder(getContext()).setTitle(getApps().getLabel()).setItems(labels, (dialog, which) -> open(apps.get(which))).show();
            }
        });
    }

    private void open(ItemApplication app) {
        getContext().startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app.getPkg(), app.getClassName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void setApps(BaseItem item) {
        super.setApps(item);
        // super.setApps stores the item and sets the label first, so drawIcon can read getApps().
        drawIcon();
        if (item instanceof ItemFolder) {
            // Only folders get the tinted background; an app icon keeps frIcon's background as it
            // was.
            changeTheme(MyShare.getTheme(getContext()));
        }
    }

    protected void drawIcon() {
        if (getApps() instanceof ItemFolder) {
            makeIconFolder();
        } else {
            // Any item that is not a folder is cast to ItemApplication.
            icon.setImageDrawable(loadIcon((ItemApplication) getApps()));
        }
    }

    /**
     * The image at the app's pathIcon when it has one, else the activity's own icon.
     */
    private Drawable loadIcon(ItemApplication app) {
        if (app.getPathIcon() != null) {
            return Drawable.createFromPath(app.getPathIcon());
        }
        PackageManager pm = getContext().getPackageManager();
        try {
            return pm.getActivityIcon(new ComponentName(app.getPkg(), app.getClassName()));
        } catch (PackageManager.NameNotFoundException e) {
            // An activity that is no longer installed falls back to the system default icon
            // instead of failing.
            return pm.getDefaultActivityIcon();
        }
    }

    /**
     * size is a percentage of the screen width.
     */
    public void changeSizeIcon(float size) {
        // Size 15 on a 1080 px screen gives 162 px. The margins are w/50 = 21 px above and w/100 =
        // 10 px below, in integer pixels.
        sizeIcon = (int) (w * size / 100);
        LayoutParams lp = new LayoutParams(sizeIcon, sizeIcon);
        lp.setMargins(0, w / 50, 0, w / 100);
        frIcon.setLayoutParams(lp);
        // When called from the constructor there is no item yet, so only the frame is sized.
        if (getApps() != null) {
            drawIcon();
        }
    }

    public void makeIconFolder() {
        Bitmap bitmap = Bitmap.createBitmap(sizeIcon, sizeIcon, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ArrayList<ItemApplication> apps = ((ItemFolder) getApps()).getContents();
        // Four pads make two outer edges and two gaps between three cells. With sizeIcon 162, pad
        // is 16 and cell is (162 - 64) / 3 = 32, so the columns start at 16, 64 and 112.
        int pad = sizeIcon / 10, cell = (sizeIcon - 4 * pad) / 3;
        // Apps past the ninth are not drawn; an empty folder leaves a transparent bitmap.
        for (int i = 0; i < Math.min(9, apps.size()); i++) {
            Drawable drawable = loadIcon(apps.get(i));
            // i % 3 is the column and i / 3 the row, so icons fill left to right, then down.
            int x = pad + i % 3 * (cell + pad), y = pad + i / 3 * (cell + pad);
            drawable.setBounds(x, y, x + cell, y + cell);
            drawable.draw(canvas);
        }
        icon.setImageBitmap(bitmap);
    }

    /**
     * The folder's background becomes the part of the wallpaper bg behind it, blurred. The wallpaper
     * fills the screen's height and scrolls across the pages (or follows offset, 0 to 1, when
     * wallpaperOffsetForChildEnabled is not 0).
     */
    public void makeBgFolder(Bitmap bg, int page, int allPage, float offset, int wallpaperOffsetForChildEnabled) {
        // Maps screen pixels to wallpaper pixels by height: a 2400 px high wallpaper on a 1920 px
        // high screen gives 1.25.
        float scale = (float) bg.getHeight() / getResources().getDisplayMetrics().heightPixels;
        // Without an offset, page 0 of 3 gives 0, page 2 gives 1, and a single page centres at
        // 0.5.
        float scroll = wallpaperOffsetForChildEnabled != 0 ? offset : allPage > 1 ? page / (allPage - 1f) : 0.5f;
        // scroll times the spare wallpaper width gives the left edge seen on this page. The view's
        // translation plus half the gap between the cell width (23% of the screen) and the icon
        // then locates the icon: with w 1080 and sizeIcon 162 that half-gap is 43.2 px.
        float x = scroll * (bg.getWidth() - w * scale) + (getTranX() + (w * 23 / 100f - sizeIcon) / 2) * scale;
        // w/50 matches the top margin changeSizeIcon puts above the icon frame.
        float y = (getTranY() + w / 50f) * scale;
        // The icon-sized crop is shrunk to 6x6 with filtering; stretched back to the frame, it
        // reads as a blur.
        bgFolder = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        new Canvas(bgFolder).drawBitmap(bg, new Rect((int) x, (int) y, (int) (x + sizeIcon * scale), (int) (y + sizeIcon * scale)),
                new Rect(0, 0, 6, 6), new Paint(Paint.FILTER_BITMAP_FLAG));
        // Applies the new sample at once under the current theme's tint.
        changeTheme(MyShare.getTheme(getContext()));
    }

    /**
     * A folder's background takes a light or a dark tint.
     */
    public void changeTheme(boolean light) {
        // Alpha 0x99 makes the white or black tint about 60% opaque.
        Drawable tint = OtherUtils.bgLayout(getContext(), light ? 0x99FFFFFF : 0x99000000);
        if (bgFolder == null) {
            frIcon.setBackground(tint);
            return;
        }
        RoundedBitmapDrawable bg = RoundedBitmapDrawableFactory.create(getResources(), bgFolder);
        // Matches bgLayout's corner radius of w/25, so the two layers share one outline.
        bg.setCornerRadius(w / 25f);
        frIcon.setBackground(new LayerDrawable(new Drawable[]{bg, tint}));
    }

    /**
     * Shows count on the badge of an app of pkg, or of a folder holding one.
     */
    public void changeNotification(String pkg, int count) {
        boolean mine = false;
        if (getApps() instanceof ItemFolder) {
            for (ItemApplication app : ((ItemFolder) getApps()).getContents()) {
                // Any one app of pkg marks the folder; the badge then shows the given count, not a
                // sum across the folder.
                mine |= app.getPkg().equals(pkg);
            }
        } else {
            mine = ((ItemApplication) getApps()).getPkg().equals(pkg);
        }
        if (mine) {
            badge.setText(String.valueOf(count));
            // The text is updated even when a count of 0 hides the badge.
            badge.setVisibility(count > 0 ? VISIBLE : GONE);
        }
    }

    public void removeNotification() {
        badge.setVisibility(GONE);
    }

    public void removeAppInFolder(String pkg, String cls) {
        ((ItemFolder) getApps()).removeApp(pkg, cls);
        // Redraws the grid so the remaining apps close up; the background is left as it was.
        makeIconFolder();
    }

    public void removeAppInFolder(String pkg) {
        ArrayList<ItemApplication> apps = ((ItemFolder) getApps()).getContents();
        // Walks backward so a removal does not skip the next entry. Every app of the package goes,
        // whatever its class.
        for (int i = apps.size() - 1; i >= 0; i--) {
            if (apps.get(i).getPkg().equals(pkg)) {
                apps.remove(i);
            }
        }
        makeIconFolder();
    }

    public void updateAppInFolder(ItemApplication item) {
        ArrayList<ItemApplication> apps = ((ItemFolder) getApps()).getContents();
        for (int i = 0; i < apps.size(); i++) {
            // Entries for which is(pkg, className) holds are replaced in place, so they keep their
            // slot in the grid.
            if (apps.get(i).is(item.getPkg(), item.getClassName())) {
                apps.set(i, item);
            }
        }
        makeIconFolder();
    }
}
