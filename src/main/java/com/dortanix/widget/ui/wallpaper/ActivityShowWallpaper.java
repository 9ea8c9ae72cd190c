/*
 * Shows one wallpaper, given by a string extra that is either a local path or an https link, and
 * lets the user share it, set it as wallpaper or save it. A remote image is first downloaded on a
 * worker thread, cropped to the screen's aspect ratio when it is narrower than the screen, and
 * saved as a JPEG. The thread reports through handler messages, 2 for success and 3 for error, and
 * handleResult then runs the follow-up chosen by status. Setting the wallpaper can first require a
 * rewarded ad. A static field exposes the current instance to other code.
 */
package com.dortanix.widget.ui.wallpaper;

import android.app.Activity;
import android.app.Dialog;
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dortanix.widget.R;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.dialog.DialogLoad;
import com.dortanix.widget.dialog.RewardDialog;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.Global;
import com.dortanix.widget.utils.SaveUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ActivityShowWallpaper extends AppCompatActivity implements WallpaperShowResult {

    /**
     * Assigned in onCreate and cleared in onDestroy only when it still points at this screen; it
     * also serves as the context for Glide, Picasso and the save in the Picasso target.
     */
    public static ActivityShowWallpaper activityShowWallpaper;

    public ImageView mIvWallpaper;
    public LinearLayout mLLBtm;

    public DialogLoad dialogLoad;
    /**
     * Raw extra from the intent, kept so a remote image can be downloaded later.
     */
    public String path;
    /**
     * Holds the local file path: the extra itself when it is not an https link, otherwise null
     * until a download saves the image.
     */
    public String pathImage;
    /**
     * One of the STATUS_ constants, written by onShare, onSetWallpaper or onSave just before
     * saveWallpaper, and read after the image exists.
     */
    public int status;
    public static final int STATUS_WALLPAPER = 1;
    public static final int STATUS_SHARE = 2;
    public static final int STATUS_SAVE = 3;

    public Handler handler;

    public static ActivityShowWallpaper getInstance() {
        return activityShowWallpaper;
    }


    /**
     * isFromSave is true when the image was already local, so pathImage is used directly. On API
     * levels below 29 a freshly saved file is first passed through the media scanner so a content
     * uri can be handed to other apps. STATUS_SAVE does nothing here because saving has already
     * happened.
     */
    private void actionDone(boolean isFromSave) {
        if (isFromSave) {
            if (this.status == STATUS_SHARE) {
                ActionUtils.shareMore(this, Uri.parse(pathImage));
            } else if (this.status != STATUS_WALLPAPER) {

            } else {
                ActionUtils.setWallpaper(this, Uri.parse(pathImage));
            }
            return;
        }

        if (Build.VERSION.SDK_INT < 29) {
            MediaScannerConnection.scanFile(this, new String[]{this.pathImage}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                public void onMediaScannerConnected() {
                }

                // Prefers the uri returned by the scanner and falls back to the scanned path. Only
                // when both are empty does the flow reach the toast below.
                public void onScanCompleted(String scannedPath, Uri uri) {
                    if (status == STATUS_SHARE) {
                        if (uri != null) {
                            ActionUtils.shareMore(ActivityShowWallpaper.this, uri);
                            return;
                        } else if (!Global.isEmptyStr(scannedPath)) {
                            ActionUtils.shareMore(ActivityShowWallpaper.this, Uri.parse(scannedPath));
                            return;
                        }
                    } else if (status != STATUS_WALLPAPER) {
                        return;
                    } else {
                        if (uri != null) {
                            ActionUtils.setWallpaper(ActivityShowWallpaper.this, uri);
                            return;
                        } else if (!Global.isEmptyStr(scannedPath)) {
                            ActionUtils.setWallpaper(ActivityShowWallpaper.this, Uri.parse(scannedPath));
                            return;
                        }
                    }
                    // The scanner callback may arrive off the main thread, so the toast is posted
                    // to the UI thread.
                    runOnUiThread(() -> Toast.makeText(ActivityShowWallpaper.this, "Something Went Wrong.!", Toast.LENGTH_SHORT).show());
                }
            });
        } else if (this.status == STATUS_SHARE) {
            ActionUtils.shareMore(this, Uri.parse(pathImage));
        } else if (this.status != STATUS_WALLPAPER) {

        } else {
            ActionUtils.setWallpaper(this, Uri.parse(pathImage));
        }
    }

    /**
     * With no local image yet, the loading dialog is shown and the download runs on a new thread;
     * its result comes back through handler and, on success, reaches actionDone(false) after a
     * delay.
     */
    private void saveWallpaper() {
        if (this.pathImage == null || this.pathImage.isEmpty()) {

            if (!this.dialogLoad.isShowing()) {
                this.dialogLoad.show();
            }
            new Thread(() -> downloadWallpaperImage()).start();
            return;
        }

        // Reached only when pathImage is non-empty, so this follow-up works on the already stored
        // image.
        if (!Global.isEmptyStr(this.pathImage) || this.path.contains("content:")) {
            actionDone(true);
        } else {
            Picasso.with(activityShowWallpaper).load(new File(this.path)).into(this.target);
        }
    }

    public void OnBackClick(View view) {
        onBack();
    }

    // when Click on Cancel Button
    public void OnCancelWallpaper(View view) {
        onBack();
    }

    // when Click on Wallpaper Button
    public void OnSetWallpaper(View view) {
        // When the splash found a rewarded ad id, setting the wallpaper goes through the reward
        // dialog first; share and save never do.
        if (GoogleAds.RewordAds_FLAG) {
            viewVideoDialog(this);
        } else {
            onSetWallpaper();
        }
    }

    public void OnShareWallpaper(View view) {
        onShare();
    }

    public void OnSaveWallpaper(View view) {
        onSave();
    }


    /**
     * Picasso callback that decodes the file at pathImage, crops it like downloadWallpaperImage,
     * saves it as a new JPEG and reports 2 or 3 through handler.
     */
    public Target target = new Target() {
        public void onBitmapFailed(Drawable drawable) {
            handler.sendEmptyMessage(3);
        }

        public void onPrepareLoad(Drawable drawable) {
        }

        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bmp = BitmapFactory.decodeFile(pathImage, options);
            float screenWidth = getResources().getDisplayMetrics().widthPixels;
            float screenHeight = getResources().getDisplayMetrics().heightPixels;
            Bitmap newBmp;
            float srcWidth = bmp.getWidth();
            if (srcWidth > 0.0f) {
                newBmp = null;
                // Worked example: on a 1080x1920 screen (0.5625), an 800x1600 image (0.5) is
                // narrower, so the new bitmap is 800 by 800*1920/1080, about 1422 pixels. Drawing
                // at the origin keeps the top 1422 rows.
                if (srcWidth / bmp.getHeight() < screenWidth / screenHeight) {
                    newBmp = Bitmap.createBitmap((int) srcWidth, (int) ((srcWidth * screenHeight) / screenWidth), Bitmap.Config.ARGB_8888);
                    new Canvas(newBmp).drawBitmap(bmp, 0.0f, 0.0f, new Paint(Paint.FILTER_BITMAP_FLAG));
                }

                if (newBmp == null) {
                    newBmp = bmp;
                }
                // The saved file gets a new name for each call from the current time in
                // milliseconds, so pathImage then points at the saved copy.
                pathImage = SaveUtils.saveBitmap(activityShowWallpaper,newBmp, Bitmap.CompressFormat.JPEG,
                        "image/jpeg", "Wallpaper", "launcher_" + System.currentTimeMillis());

                if (pathImage == null) {
                    Toast.makeText(ActivityShowWallpaper.this, "Something Went Wring...!", Toast.LENGTH_SHORT).show();
                } else {
                    handler.sendEmptyMessage(2);
                }
            } else {
                handler.sendEmptyMessage(3);
            }
        }
    };

    /**
     * Becomes true only when the user earns the reward, or when no ad can be requested. The
     * dismiss callback checks it before setting the wallpaper.
     */
    public boolean isReward = false;

    public void loadAdMobRewardAd(Activity activity, String adId, Dialog progressDialog) {
        isReward = false;
        // With no ad id, or before the splash has marked ads ready, the ad step is skipped and the
        // wallpaper is set at once.
        if (adId == null || adId.isEmpty() || !GoogleAds.GoogleFLAG) {
            isReward = true;
            onSetWallpaper();
            return;
        }

        RewardedAd.load(this, adId, new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        isReward = false;
                        Toast.makeText(activity, R.string.ad_not_load_try_again, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        // The ad is shown only while the dialog passed in is still showing. If the
                        // user closed it before loading finished, the loaded ad is dropped.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    isReward = true;
                                }
                            });

                            // The content callback is attached right after show(); dismiss is the
                            // point where the earned reward is acted on.
                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.e("TAG", "AdX: Reward Ads:  onAdDismissedFullScreenContent");

                                    // Closing the ad without earning the reward leaves the
                                    // wallpaper unchanged.
                                    if (!isReward) return;
                                    onSetWallpaper();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Log.e("TAG", "AdX: Reward Ads:  onAdFailedToShowFullScreenContent");
                                    isReward = false;
                                    Toast.makeText(activity, R.string.ad_not_load_try_again, Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.e("TAG", "AdX: Reward Ads:  onAdShowedFullScreenContent");
                                }
                            });

                        }
                    }
                }
        );

    }

    public void viewVideoDialog(Activity activity) {
        RewardDialog dialog = new RewardDialog(new RewardDialog.OnClickListener() {
            @Override
            public void OnRate(AlertDialog dialogFragment) {
                // The dialog handed to OnRate doubles as the progress dialog, and
                // loadAdMobRewardAd dismisses it once loading ends either way.
                loadAdMobRewardAd(activity, GoogleAds.srewarded_ad, dialogFragment);
            }

            @Override
            public void OnCancel() {

            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    // Share wallpaper Button
    @Override
    public void onShare() {
        status = STATUS_SHARE;
        saveWallpaper();
    }

    // Set Wallpaper Button
    @Override
    public void onSetWallpaper() {
        status = STATUS_WALLPAPER;
        saveWallpaper();
    }

    // Save wallpaper Button
    @Override
    public void onSave() {
        status = STATUS_SAVE;
        saveWallpaper();
    }

    @Override
    public void onGoPremium() {

    }

    @Override
    public void onBack() {
        onBackPressed();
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
        if (path == null || path.isEmpty()) {
            finish();
            return;
        }
        // The check ignores case, so any link containing "https:/" counts as remote and leaves
        // pathImage null; the first action then triggers a download.
        if (!path.toLowerCase().contains("https:/")) {
            pathImage = path;
        }
        // The share host in the link is swapped for its direct-content host, the same swap the
        // download applies, so preview and download read the same address.
        Glide.with(activityShowWallpaper).load(path.replace("www.dropbox", "dl.dropboxusercontent"))
                .centerCrop().into(mIvWallpaper);

        // The handler is created on the main thread in onCreate, so messages from the download
        // thread run handleResult on the UI thread.
        handler = new Handler(msg -> handleResult(msg));
    }

    /**
     * Always dismisses the loading dialog first. Message 3 shows an error, message 2 shows
     * "complete" and schedules the follow-up 200 ms later, and any other code is consumed with no
     * action. It returns true in every case.
     */
    public boolean handleResult(Message msg) {
        if (this.dialogLoad.isShowing()) {
            this.dialogLoad.cancel();
        }
        if (msg.what != 3) {
            if (msg.what != 2) {
                return true;
            }
            Toast.makeText(this, R.string.complete, Toast.LENGTH_SHORT).show();
            handler.postDelayed(() -> runDeferredAction(), 200L);
            return true;
        }

        Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Passes false so that, below API 29, the newly saved file goes through the media scanner
     * before it is shared or set.
     */
    public void runDeferredAction() {
        actionDone(false);
    }

    /**
     * Runs off the main thread; reports back only via handler. Data that does not decode and a
     * failed save are reported as errors.
     */
    public void downloadWallpaperImage() {
        try {

            // Opens the link with the same host swap used for the preview and decodes the stream
            // in one pass.
            InputStream in = new URL(this.path.replace("www.dropbox", "dl.dropboxusercontent")).openConnection().getInputStream();
            Bitmap bmp = BitmapFactory.decodeStream(in);
            in.close();
            if (bmp == null) throw new IOException("Not an image.");

            float screenWidth = getResources().getDisplayMetrics().widthPixels;
            float screenHeight = getResources().getDisplayMetrics().heightPixels;
            float srcWidth = bmp.getWidth();
            Bitmap newBmp = null;


            // If the image is as wide as or wider than the screen's ratio, for example 1200x1600
            // (0.75) against 1080x1920 (0.5625), it is saved uncropped.
            if (srcWidth / bmp.getHeight() < screenWidth / screenHeight) {
                newBmp = Bitmap.createBitmap((int) srcWidth, (int) ((srcWidth * screenHeight) / screenWidth), Bitmap.Config.ARGB_8888);
                new Canvas(newBmp).drawBitmap(bmp, 0.0f, 0.0f, new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            if (newBmp == null) {
                newBmp = bmp;
            }
            pathImage = SaveUtils.saveBitmap(this,newBmp, Bitmap.CompressFormat.JPEG,
                    "image/jpeg", "Wallpaper", "launcher_" + System.currentTimeMillis());
            // A null path from the save reports error code 3, and a saved file reports 2, which
            // leads handleResult to run the follow-up for the current status.
            handler.sendEmptyMessage(pathImage == null ? 3 : 2);
        } catch (IOException e) {
            handler.sendEmptyMessage(3);
        }
    }

}
