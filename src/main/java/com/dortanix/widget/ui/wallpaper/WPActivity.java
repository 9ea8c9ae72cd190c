/*
 * Shows wallpaper category names as rows in BaseSetting cards. LoadCategory shows Global's
 * progress dialog, then downloads and parses both lists on the thread pool. Back on the main
 * thread it hides the dialog, stores both lists in Global and adds the rows: one iOS row in its
 * own top card, then one row per category in a second card. onCreate sets the static wpActivity,
 * so getInstance returns the most recently created instance.
 */
package com.dortanix.widget.ui.wallpaper;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.rm.utils.RmUtils;
import com.dortanix.widget.ui.custom.BaseSetting;
import com.dortanix.widget.ui.wallpaper.model.CategoryData;
import com.dortanix.widget.utils.Global;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallpaper categories: the iOS set (first entry of the JSON at Global.ios_wp_url) and the
 * categories at Global.ctgry_wp_url, both JSON lists of CategoryData. A row opens
 * SubCategoryActivity, which reads mISiOS and mName back from getInstance().
 */
public class WPActivity extends AppCompatActivity {
    public static WPActivity wpActivity;
    /**
     * Set just before SubCategoryActivity starts, so they always describe the row last tapped.
     */
    public boolean mISiOS;
    public String mName;
    public BaseSetting mSetting;

    public static WPActivity getInstance() {
        return wpActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wpActivity = this;
        mSetting = new BaseSetting(this);
        mSetting.setTitle(R.string.wallpapers);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(mSetting);
        setContentView(scrollView);
        // The thread-pool executor runs this task in parallel with other AsyncTasks instead of
        // queueing it behind them.
        new LoadCategory().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public class LoadCategory extends AsyncTask<Void, Void, Void> {
        public List<CategoryData> ios, categories;

        @Override
        public void onPreExecute() {
            Global.mShowDialog(WPActivity.this);
        }

        @Override
        public Void doInBackground(Void... params) {
            // Both downloads run one after the other in this one background call. readCategories
            // never returns null, so onPostExecute can call isEmpty and size safely.
            ios = readCategories(Global.ios_wp_url);
            categories = readCategories(Global.ctgry_wp_url);
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            Global.mHideDialog();
            Global.miOsWpData = ios;
            Global.mCategoryWpData = categories;
            // Only the first iOS entry becomes a row, and it always passes position 0.
            if (!ios.isEmpty()) {
                addRow(mSetting.makeTopL(4), ios.get(0).getCatname(), true, 0);
            }
            LinearLayout card = mSetting.makeL(0);
            for (int i = 0; i < categories.size(); i++) {
                addRow(card, categories.get(i).getCatname(), false, i);
            }
        }
    }

    /**
     * An empty list when the link is unset or the download or parse fails.
     */
    public static List<CategoryData> readCategories(String url) {
        try {
            // A shared Dropbox page link is rewritten to the dl.dropboxusercontent host, which
            // serves the raw file. The anonymous TypeToken subclass keeps the generic list type
            // for Gson.
            List<CategoryData> list = new Gson().fromJson(RmUtils.getTextWithUrl(url.replace("www.dropbox", "dl.dropboxusercontent")),
                    new TypeToken<List<CategoryData>>() {
                    }.getType());
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    private void addRow(LinearLayout card, String name, boolean iOS, int pos) {
        int w = getResources().getDisplayMetrics().widthPixels;
        TextView tv = new TextM(this);
        tv.setText(name);
        tv.setTextColor(getResources().getColor(R.color.mtxtColor));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4.5f / 100);
        tv.setPadding(w / 25, w / 25, w / 25, w / 25);
        tv.setOnClickListener(v -> {
            mISiOS = iOS;
            mName = name;
            // POS is the row's index within its own list, so the iOS row always sends 0.
            startActivity(new Intent(this, SubCategoryActivity.class).putExtra("POS", pos));
        });
        card.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
