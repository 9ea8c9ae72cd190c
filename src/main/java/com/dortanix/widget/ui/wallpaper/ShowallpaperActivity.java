/*
 * Previews one wallpaper and, on request, sets it, shares it or saves it. The image address
 * arrives in the data_show_app extra: an address containing https is downloaded and saved on a
 * worker thread, and anything else is taken as a local image. Each button records its action in
 * status before calling saveWallpaper, and the outcome returns to the main thread through handler,
 * where STATUS_SHARE signals a finished save and STATUS_SAVE an error. After a save, actionDone
 * passes the image to ActionUtils, first scanning it into the media store on older Android
 * versions.
 */
package com.dortanix.widget.ui.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dortanix.widget.R;
import com.dortanix.widget.dialog.DialogLoad;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.Global;
import com.dortanix.widget.utils.SaveUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ShowallpaperActivity extends AppCompatActivity implements WallpaperShowResult {

    public ImageView mIvWallpaper;
    /**
     * The address as received in the extra; it is not reassigned after onCreate.
     */
    public String path;
    public DialogLoad dialogLoad;
    public Handler handler;
    /**
     * Null for a remote image until the download is saved; otherwise holds the local or saved
     * location that actionDone uses.
     */
    public String pathImage;
    /**
     * The three STATUS values name the requested action kept in status, and STATUS_SHARE and
     * STATUS_SAVE are also reused as the success and error message codes for handler.
     */
    public static final int STATUS_WALLPAPER = 1;
    public static final int STATUS_SHARE = 2;
    public static final int STATUS_SAVE = 3;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance gives the latest live screen or
     * null.
     */
    public static ShowallpaperActivity activityShowWallpaper;
    public int status;
    public LinearLayout mLLBtm;

    public static ShowallpaperActivity getInstance() {
        return activityShowWallpaper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_wallpaper);
        activityShowWallpaper = this;

        mLLBtm = findViewById(R.id.mLLBtm);
        mIvWallpaper = findViewById(R.id.mIvWallpaper);
        dialogLoad = new DialogLoad(this);

        if (getIntent() == null) {
            finish();
            return;
        }
        path = getIntent().getStringExtra("data_show_app");
        // A missing or empty address closes the screen before handler is created.
        if (path == null || path.isEmpty()) {
            finish();
        } else {
            // anything that is not an https link is already a local image
            if (!path.toLowerCase().contains("https:/")) {
                pathImage = path;
            }
            // shared Dropbox links are loaded from their direct-download host
            Glide.with(activityShowWallpaper)
                    .load(path.replace("www.dropbox", "dl.dropboxusercontent"))
                    .centerCrop()
                    .into(mIvWallpaper);
            // The callback runs on the main thread where the handler was built, so worker threads
            // and the Picasso target can report through it.
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    return onStatusMessage(msg);
                }
            });
        }
    }

    public void OnBackClick(View view) {
        onBack();
    }

    public void OnCancelWallpaper(View view) {
        onBack();
    }

    public void OnSetWallpaper(View view) {
        onSetWallpaper();
    }

    public void OnShareWallpaper(View view) {
        onShare();
    }

    public void OnSaveWallpaper(View view) {
        onSave();
    }

    private void saveWallpaper() {
        // No local image means the address is remote: it is downloaded and saved off the main
        // thread while the loading dialog shows.
        if (pathImage == null || pathImage.isEmpty()) {
            if (!dialogLoad.isShowing()) {
                dialogLoad.show();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadAndSaveBitmap();
                }
            }).start();
        } else {
            // When Global.isEmptyStr reports pathImage empty and path is not a content: address,
            // Picasso loads path as a file into target, which saves it; otherwise the local image
            // is used as it stands.
            if (Global.isEmptyStr(pathImage) && !path.contains("content:")) {
                Picasso.with(activityShowWallpaper)
                        .load(new File(path))
                        .into(target);
            } else {
                // true tells actionDone the image needs no media scan.
                actionDone(true);
            }
        }
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onGoPremium() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The static reference is dropped with the screen it points at, so a closed screen is not kept.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activityShowWallpaper == this) {
            activityShowWallpaper = null;
        }
    }

    @Override
    public void onSetWallpaper() {
        // status must be set before saveWallpaper, because the result paths read it only after the
        // asynchronous save.
        status = STATUS_WALLPAPER;
        saveWallpaper();
    }

    @Override
    public void onShare() {
        status = STATUS_SHARE;
        saveWallpaper();
    }

    @Override
    public void onSave() {
        status = STATUS_SAVE;
        saveWallpaper();
    }

    public boolean onStatusMessage(Message msg) {
        // The loading dialog is closed for every message, success or error.
        if (dialogLoad != null) {
            if (dialogLoad.isShowing()) {
                dialogLoad.cancel();
            }
        }
        // STATUS_SAVE arrives here as the error code, not as the save action.
        if (msg.what == STATUS_SAVE) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        } else if (msg.what == STATUS_SHARE) {
            Toast.makeText(this, R.string.complete, Toast.LENGTH_SHORT).show();
            // The share or wallpaper step runs 200 ms later through actionDone(false), which scans
            // the new file first on older versions.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runDeferredAction();
                }
            }, 200);
        }
        return true;
    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a target, and a local one
     * could be collected before the load ends.
     */
    public Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The bitmap Picasso delivers is not used; the image is decoded again from
                // pathImage, and a failed decode ends in the catch as an error.
                Bitmap bitmapImage = BitmapFactory.decodeFile(pathImage, options);
                float width = getResources().getDisplayMetrics().widthPixels;
                float height = getResources().getDisplayMetrics().heightPixels;
                float wdFromBmp = bitmapImage.getWidth();
                // A width of zero is treated as a failed decode.
                if (wdFromBmp > 0) {
                    float hgFromBmp = bitmapImage.getHeight();
                    Bitmap scaledBitmap = null;
                    // pad images narrower than the screen ratio to the screen's aspect
                    if ((wdFromBmp / hgFromBmp) < (width / height)) {
                        scaledBitmap = Bitmap.createBitmap((int) wdFromBmp, (int) (wdFromBmp * height / width), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(scaledBitmap);
                        canvas.drawBitmap(bitmapImage, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
                    }
                    // Images as wide as the screen ratio or wider are saved unchanged.
                    if (scaledBitmap == null) {
                        scaledBitmap = bitmapImage;
                    }
                    pathImage = SaveUtils.saveBitmap(activityShowWallpaper, scaledBitmap, Bitmap.CompressFormat.JPEG, "image/jpeg", "Wallpaper", "launcher_" + System.currentTimeMillis());
                    if (pathImage == null) {
                        // A failed save only shows this toast; no message goes to handler.
                        Toast.makeText(ShowallpaperActivity.this, "Something Went Wring...!", Toast.LENGTH_SHORT).show();
                    } else {
                        handler.sendEmptyMessage(STATUS_SHARE);
                    }
                } else {
                    handler.sendEmptyMessage(STATUS_SAVE);
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(STATUS_SAVE);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // A failed load is reported as an error.
            handler.sendEmptyMessage(STATUS_SAVE);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Runs on a worker thread and does the same screen-ratio padding as the Picasso target. Data
     * that does not decode and a failed save are reported as errors.
     */
    public void downloadAndSaveBitmap() {
        try {
            // Shared Dropbox addresses are rewritten as for the preview, so the raw image is
            // fetched.
            String pathUrl = path.replace("www.dropbox", "dl.dropboxusercontent");
            InputStream input = new URL(pathUrl).openConnection().getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            if (bitmap == null) throw new IOException("Not an image.");

            float width = getResources().getDisplayMetrics().widthPixels;
            float height = getResources().getDisplayMetrics().heightPixels;
            float wdFromBmp = bitmap.getWidth();
            float hgFromBmp = bitmap.getHeight();
            Bitmap scaledBitmap = null;
            // Same crop to the screen aspect as in target: a narrower image keeps its top part at
            // the screen ratio.
            if ((wdFromBmp / hgFromBmp) < (width / height)) {
                scaledBitmap = Bitmap.createBitmap((int) wdFromBmp, (int) (wdFromBmp * height / width), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(scaledBitmap);
                canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            if (scaledBitmap == null) {
                scaledBitmap = bitmap;
            }
            String url = SaveUtils.saveBitmap(this, scaledBitmap, Bitmap.CompressFormat.JPEG, "image/jpeg", "Wallpaper", "launcher_" + System.currentTimeMillis());
            pathImage = url;
            // A null location from SaveUtils counts as an error; otherwise STATUS_SHARE starts the
            // deferred action.
            handler.sendEmptyMessage(url == null ? STATUS_SAVE : STATUS_SHARE);
        } catch (IOException e) {
            handler.sendEmptyMessage(STATUS_SAVE);
        }
    }

    public void runDeferredAction() {
        actionDone(false);
    }

    private void actionDone(boolean alreadySaved) {
        // Below API 29 a newly saved file is scanned into the media store and the scan's URI is
        // handed on; from API 29 the saved location is parsed as a URI directly.
        if (Build.VERSION.SDK_INT < 29) {
            // An image that was local from the start skips the scan.
            if (alreadySaved) {
                if (status == STATUS_SHARE) {
                    ActionUtils.shareMore(this, Uri.parse(pathImage));
                } else if (status == STATUS_WALLPAPER) {
                    ActionUtils.setWallpaper(this, Uri.parse(pathImage));
                }
            } else {
                MediaScannerConnection.scanFile(this, new String[]{pathImage}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                    }

                    @Override
                    public void onScanCompleted(String scannedPath, Uri uri) {
                        // For STATUS_SAVE nothing follows the scan, since the save itself was the
                        // action.
                        if (status == STATUS_SHARE) {
                            // The scan's URI is preferred, the scanned path is the fallback, and a
                            // toast reports an error when both are missing.
                            if (uri != null) {
                                ActionUtils.shareMore(ShowallpaperActivity.this, uri);
                            } else {
                                if (!Global.isEmptyStr(scannedPath)) {
                                    ActionUtils.shareMore(ShowallpaperActivity.this, Uri.parse(scannedPath));
                                } else {
                                    // The toast is posted to the UI thread because the scan
                                    // callback may arrive on another thread.
                                    runOnUiThread(() -> Toast.makeText(ShowallpaperActivity.this, "Something Went Wrong.!", Toast.LENGTH_SHORT).show());
                                }
                            }
                        } else if (status == STATUS_WALLPAPER) {
                            if (uri != null) {
                                ActionUtils.setWallpaper(ShowallpaperActivity.this, uri);
                            } else {
                                if (!Global.isEmptyStr(scannedPath)) {
                                    ActionUtils.setWallpaper(ShowallpaperActivity.this, Uri.parse(scannedPath));
                                } else {
                                    runOnUiThread(() -> Toast.makeText(ShowallpaperActivity.this, "Something Went Wrong.!", Toast.LENGTH_SHORT).show());
                                }
                            }
                        }
                    }
                });
            }
        } else {
            // A save action does nothing further here; only share and wallpaper hand the image on.
            if (status == STATUS_SHARE) {
                ActionUtils.shareMore(ShowallpaperActivity.this, Uri.parse(pathImage));
            } else if (status == STATUS_WALLPAPER) {
                ActionUtils.setWallpaper(ShowallpaperActivity.this, Uri.parse(pathImage));
            }
        }
    }
}
