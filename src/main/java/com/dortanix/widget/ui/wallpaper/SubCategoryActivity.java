/*
 * Shows the wallpapers of one category in a three-column grid and opens a tapped one in
 * ShowallpaperActivity. LoadWallpaper copies the list from global category data in the background,
 * taking the first iOS entry or the category at the POS extra according to WPActivity's mISiOS
 * flag, and shuffles it before the grid is built. A gallery pick goes through UCrop into a
 * temporary file at pathImage, then a worker thread saves it and opens the same preview with the
 * saved location.
 */
package com.dortanix.widget.ui.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;
import com.dortanix.widget.ui.wallpaper.adapter.SubCatAdapter;
import com.dortanix.widget.ui.wallpaper.model.SubCatData;
import com.dortanix.widget.utils.Global;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.utils.SaveUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class SubCategoryActivity extends AppCompatActivity implements SubCatAdapter.WallpaperResult {

    public RecyclerView mRecyclerView;
    public TextView mTxtName;
    public ArrayList<SubCatData> mData = new ArrayList<>();
    /**
     * Index into Global.mCategoryWpData taken from the POS extra; 0 when the extra is missing.
     */
    public int pos = 0;
    public String itemWallpaper, mID;
    public String pathImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mTxtName = findViewById(R.id.mTxtName);
        pos = getIntent().getIntExtra("POS", 0);
        // Without a live WPActivity the title keeps its layout text and LoadWallpaper leaves the
        // grid empty.
        if (WPActivity.getInstance() != null) {
            if (WPActivity.getInstance().mISiOS) {
                mTxtName.setText(WPActivity.getInstance().mName + " Wallpapers");
            } else {
                mTxtName.setText(Global.mCategoryWpData.get(pos).getCatname() + " Wallpapers");
            }
        }
        // Runs on the thread pool executor, so it is not queued behind other AsyncTasks on the
        // default serial executor.
        new LoadWallpaper().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void mSetAdapter() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        SubCatAdapter adapter = new SubCatAdapter(this, mData, null, this);
        mRecyclerView.setAdapter(adapter);
    }


    public void OnBackClick(View view) {
        finish();
    }

    public void OnGalleryClick(View view) {
        pickPhoto();
    }

    @Override
    public void onItemWallpaperClick(SubCatData data) {
        // The item's thumb is passed as the image address to preview; mID keeps the item's catid.
        itemWallpaper = data.getThumb();
        mID = data.getCatid();
        if (!Global.isFastClick()) {
            Intent intent = new Intent(this, ShowallpaperActivity.class);
            intent.putExtra("data_show_app", itemWallpaper);
            startActivity(intent);
        }
    }

    public class LoadWallpaper extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Global.mShowDialog(SubCategoryActivity.this);
        }

        @Override
        public Void doInBackground(Void... params) {
            // The list is filled before any adapter holds it, since mSetAdapter runs only in
            // onPostExecute.
            mData.clear();
            if (WPActivity.getInstance() != null) {
                if (WPActivity.getInstance().mISiOS) {
                    mData.addAll(Global.miOsWpData.get(0).getCatdata());
                } else {
                    mData.addAll(Global.mCategoryWpData.get(pos).getCatdata());
                }
            }
            // Shuffling gives a different order on each visit.
            Collections.shuffle(mData);
            return null;
        }

        @Override
        public void onPostExecute(Void list) {
            super.onPostExecute(list);
            Global.mHideDialog();

            mSetAdapter();
        }
    }


    /**
     * Hands out a list's items in random order with no repeats within a pass; it shuffles the
     * caller's list in place, since it keeps that same reference.
     */
    public class RandomArray {
        public ArrayList<Integer> array = null;
        public int position = 0;

        public RandomArray(ArrayList<Integer> original) {
            array = original;
            // Starting at the end forces a shuffle on the first getNext call.
            position = array.size();
        }

        // returns the items in shuffled order, reshuffling after each full pass
        public int getNext() {
            // After the last item the list is reshuffled and read from the start: with three
            // items, calls 1 to 3 return one shuffled pass and call 4 starts a new one. The list
            // must not be empty, or get(0) throws.
            if (position == array.size()) {
                position = 0;
                Collections.shuffle(array);
            }
            return array.get(position++);
        }
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.app_name));
        // Request code 22 marks the gallery pick; it must not clash with UCrop.REQUEST_CROP.
        startActivityForResult(chooserIntent, 22);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == 22) {
                    actionCrop(data.getData());
                } else if (requestCode == UCrop.REQUEST_CROP) {
                    // Saving runs on a worker thread, and its failure toast is posted back to the
                    // UI thread.
                    new Thread(this::saveCroppedAndShow).start();
                }
            }
        }
    }

    private void actionCrop(Uri mUri) {
        // The crop output path is kept in pathImage, where saveCroppedAndShow reads the result.
        pathImage = OtherUtils.makePathWallpaper(this) + "/" + System.currentTimeMillis() + ".jpg";
        int[] dimension = MyShare.getSizes(this);
        int w = dimension[0];
        int h = dimension[1];
        // Zero sizes fall back to 1080 by 1920, so UCrop gets a positive limit.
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

    public void saveCroppedAndShow() {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(pathImage);
            String url = SaveUtils.saveBitmap(this, bitmap, Bitmap.CompressFormat.JPEG, "image/jpeg", "IOSLauncher", "iOS_launcher_" + System.currentTimeMillis());
            // A failed save jumps to the error toast and leaves the temporary crop file in place.
            if (url == null) throw new IOException("Not saved.");
            File file = new File(pathImage);
            if (file.exists()) {
                file.delete();
            }
            pathImage = url;
            // The saved location becomes the address handed to the preview.
            itemWallpaper = url;
            if (!Global.isFastClick()) {
                Intent intent = new Intent(this, ShowallpaperActivity.class);
                intent.putExtra("data_show_app", itemWallpaper);
                startActivity(intent);
            }
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show());
        }
    }
}
