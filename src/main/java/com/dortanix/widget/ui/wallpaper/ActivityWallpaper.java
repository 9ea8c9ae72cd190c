/*
 * Lets the user pick a wallpaper from category pages or from their own photos. The category pages
 * come from ViewWallpaperSetting, which reports taps through onItemWallpaperClick; a tapped item
 * waits for the interstitial callback before ActivityShowWallpaper opens with it. A gallery pick
 * goes through UCrop into a temporary JPEG at pathImage, a worker thread saves it to the gallery,
 * and handler carries the result back to the main thread for onSaveResult. pathImage is shared by
 * these steps and must still hold the crop path when the save reads it.
 */
package com.dortanix.widget.ui.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanix.widget.R;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.dialog.DialogLoad;
import com.dortanix.widget.ui.wallpaper.adapter.WallpaperResult;
import com.dortanix.widget.ui.wallpaper.item.CategoryDatum;
import com.dortanix.widget.utils.Global;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.utils.SaveUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class ActivityWallpaper extends AppCompatActivity implements WallpaperResult, GoogleAds.OnInterstitialListener {

    public RelativeLayout mRLayout;
    public DialogLoad dialogLoad;
    public Context context;
    public boolean show = false;

    /**
     * itemWallpaper holds the last tapped category item; pathImage first holds the UCrop output
     * file, then the saved gallery location.
     */
    public String itemWallpaper, pathImage;
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        dialogLoad = new DialogLoad(this);
        mRLayout = findViewById(R.id.mRLayout);
        context = this;

        // Categories live in the global list, so a later visit reuses them; an empty list is first
        // seeded with a single entry.
        if (Global.CategoryList.size() == 0) {
            mGetData();
        } else {
            setCategoryAdapter();
        }

    }

    public void OnBackClick(View view) {
        finish();
    }

    public void OnGalleryClick(View view) {
        pickPhoto();
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        // Limits the picker to JPEG and PNG, the formats then handed to UCrop.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.app_name));
        // Request code 3 marks the gallery pick in onActivityResult; it must not match
        // UCrop.REQUEST_CROP.
        startActivityForResult(chooserIntent, 3);
    }

    public void mGetData() {
        Global.CategoryList.add(new CategoryDatum("1", "Iphone"));

        setCategoryAdapter();
    }

    private void setCategoryAdapter() {
        // The setting view copies the list and builds its pager only inside setInterface, so that
        // call is needed before the view shows any pages.
        ViewWallpaperSetting setting = new ViewWallpaperSetting(this, Global.CategoryList);
        setting.setInterface(this);
        mRLayout.addView(setting);

        // The handler is created here on the main thread, so messages sent from saveCroppedImage's
        // worker thread run onSaveResult on the main thread; saveCroppedImage depends on this
        // field being set.
        handler = new Handler(this::onSaveResult);
    }

    private void showFullAds() {
        GoogleAds.showInterstitialAdsWithCounter(this, this);
    }


    @Override
    public void onItemWallpaperClick(String data) {
        // A null item stands for the gallery entry and opens the photo picker instead of a
        // preview.
        if (data == null) {
            pickPhoto();
        } else {
            itemWallpaper = data;
            startShowWallpaper();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and crops, and results without data, are ignored.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == 3) {
                    actionCrop(data.getData());
                } else if (requestCode == UCrop.REQUEST_CROP) {
                    // Decoding and saving the crop happen off the main thread; the outcome comes
                    // back through handler.
                    new Thread(this::saveCroppedImage).start();
                }
            }

        }
    }

    private void actionCrop(Uri mUri) {
        // The crop target is a fresh timestamped file, kept in pathImage because the crop result
        // is later read from that field, not from the returned intent.
        pathImage = OtherUtils.makePathWallpaper(this) + "/" + System.currentTimeMillis() + ".jpg";
        int[] dimension = MyShare.getSizes(this);
        int w = dimension[0];
        int h = dimension[1];
        // A stored size of zero falls back to 1080 by 1920 per side, so UCrop always gets a
        // positive limit; stored sizes {0, 2340} give 1080 by 2340.
        if (w == 0) {
            w = 1080;
        }
        if (h == 0) {
            h = 1920;
        }
        UCrop.of(mUri, Uri.fromFile(new File(pathImage)))
                .withMaxResultSize(w, h)
                .start(this);
    }

    @Override
    public void OnInterstitialLoaded() {
        // The preview opens only when this callback is not a fast repeat, and it shows the item
        // tapped last.
        if (!Global.isFastClick()) {
            show = !show;
            Intent intent = new Intent(this, ActivityShowWallpaper.class);
            intent.putExtra("data_show_app", itemWallpaper);
            startActivity(intent);
        }
    }

    public void startShowWallpaper() {
        showFullAds();
    }

    public void saveCroppedImage() {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(pathImage);
            String url = SaveUtils.saveBitmap(this, bitmap, Bitmap.CompressFormat.JPEG, "image/jpeg", "Wallpaper", "launcher_" + System.currentTimeMillis());
            File file = new File(pathImage);
            if (file.exists()) {
                // The temporary crop is removed once the copy is saved, before pathImage switches
                // to the saved location.
                file.delete();
            }
            pathImage = url;
            // 1 signals failure (no saved location, or any exception) and 2 success; onSaveResult
            // treats every code other than 1 as success.
            handler.sendEmptyMessage(url == null ? 1 : 2);
        } catch (Exception e) {
            handler.sendEmptyMessage(1);
        }
    }

    public boolean onSaveResult(Message msg) {
        if (msg.what == 1) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        } else {
            if (!Global.isFastClick()) {
                Intent intent = new Intent(this, ActivityShowWallpaper.class);
                intent.putExtra("data_show_app", pathImage);
                startActivity(intent);
            }
        }
        // Returning true marks the message as handled by this callback.
        return true;
    }
}
