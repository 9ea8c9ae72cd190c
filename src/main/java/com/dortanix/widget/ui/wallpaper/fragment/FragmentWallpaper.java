/*
 * Shows a three-column grid of wallpaper links fetched as JSON and reports a tapped link to a
 * WallpaperResult listener. onCreate resolves the listener, reads the link argument and builds a
 * handler on the UI thread. onViewCreated builds the adapter over arrWallpaper and calls initData,
 * which clears a cache folder and, when the list is empty and link is set, starts LoadWP. LoadWP
 * shows the load dialog, downloads and parses on a worker thread, and hands the new entries and a
 * refresh message back through that handler before the dialog is dismissed.
 */
package com.dortanix.widget.ui.wallpaper.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortanix.widget.R;
import com.dortanix.widget.dialog.DialogLoad;
import com.dortanix.widget.rm.utils.RmUtils;
import com.dortanix.widget.ui.wallpaper.adapter.AdapterWallpaper;
import com.dortanix.widget.ui.wallpaper.adapter.WallpaperResult;
import com.dortanix.widget.ui.wallpaper.item.ItemData;
import com.dortanix.widget.utils.Global;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FragmentWallpaper extends Fragment {
    /**
     * Built in onViewCreated over arrWallpaper; the handler's message is what refreshes it after a
     * load.
     */
    public AdapterWallpaper adapterWallpaper;

    /**
     * Read from the "ARG_POSITION" argument; it only decides whether initData starts a load, since
     * the address fetched comes from Global.wp_url.
     */
    public String link;
    public ArrayList<String> arrWallpaper = new ArrayList<>();
    public DialogLoad dialogLoad;
    public WallpaperResult wallpaperResult;

    public void setWallpaperResult(WallpaperResult wallpaperResult) {
        this.wallpaperResult = wallpaperResult;
    }

    public FragmentWallpaper() {
        // Required empty public constructor
    }

    private void initData() {
        // The "wallpaper" folder under the "ZipData" folder is wiped on every view creation,
        // before any load starts.
        file_path = new File(String.valueOf(Global.getFolder(getContext(), "ZipData")), "wallpaper");
        deleteRecursive(file_path);

        // A view rebuilt on the same instance keeps its filled list, so no second download
        // happens; a null or empty link means nothing is loaded.
        if (arrWallpaper.size() <= 0) {
            if (link != null && !link.isEmpty()) {
                mGetData();
            }
        }
    }

    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dialogLoad = new DialogLoad(getContext());
        // A page recreated by the framework has no listener of its own: the screen hosting it is
        // one.
        if (wallpaperResult == null && getActivity() instanceof WallpaperResult) {
            wallpaperResult = (WallpaperResult) getActivity();
        }
        // Must be set before onViewCreated hands it to the adapter, which holds on to it; onCreate
        // always runs first.
        arrWallpaper = new ArrayList<>();

        // Created in onCreate, so it is tied to the UI thread's looper; any message just refreshes
        // the adapter, which exists by then because loading only starts from onViewCreated.
        handler = new Handler(msg -> {
            adapterWallpaper.notifyDataSetChanged();
            return true;
        });

        if (getArguments() != null) {
            link = getArguments().getString("ARG_POSITION", "");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wallpaper, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rv = view.findViewById(R.id.rv);
        // Taps go through dispatchWallpaperClick, so with no listener they are ignored.
        adapterWallpaper = new AdapterWallpaper(getContext(), arrWallpaper, this::dispatchWallpaperClick);
        rv.setAdapter(adapterWallpaper);
        // Three columns, scrolling vertically, not reversed.
        rv.setLayoutManager(new GridLayoutManager(view.getContext(), 3, GridLayoutManager.VERTICAL, false));
        initData();
    }

    private void dispatchWallpaperClick(String linkWallpaper) {
        if (wallpaperResult != null) wallpaperResult.onItemWallpaperClick(linkWallpaper);
    }

    public File file_path;

    /**
     * Depth first: a folder's children are removed before the folder, since File.delete fails on a
     * folder that is not empty.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) for (File child : fileOrDirectory.listFiles())
            deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
     * caller owns both.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * The value travels as the "ARG_POSITION" argument, which onCreate reads back into link; the
     * listener is only held on the instance, not in the arguments (a recreated page takes its
     * activity's).
     */
    public static FragmentWallpaper newInstance(String position, WallpaperResult wallpaperResult) {
        FragmentWallpaper fragment = new FragmentWallpaper();
        fragment.setWallpaperResult(wallpaperResult);
        Bundle args = new Bundle();
        args.putString("ARG_POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    public void mGetData() {
        new LoadWP().execute();
    }

    public void doNothing() {

    }

    /**
     * An inner class so it can reach the fragment's dialog, handler and list; onPreExecute and
     * onPostExecute run on the UI thread, doInBackground on a worker thread.
     */
    public class LoadWP extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            if (dialogLoad != null && !dialogLoad.isShowing()) {
                dialogLoad.show();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                String json = RmUtils.getTextWithUrl(Global.wp_url.replace("www.dropbox", "dl.dropboxusercontent"));
                // An empty reply skips parsing; the refresh message below is still sent.
                if (!json.isEmpty()) {
                    ItemData itemData = new Gson().fromJson(json, new TypeToken<ItemData>() {
                    }.getType());
                    if (itemData != null) {
                        Log.e("TAG", "====arraylist===============" + itemData.getData().size());
                        // Added on the UI thread, where the adapter reads the list; the adapter
                        // learns of the change from the handler message below.
                        handler.post(() -> arrWallpaper.addAll(itemData.getData()));
                    }
                }
            } catch (Exception e) {
                // Any failure while fetching or parsing is only printed; the list stays as it was.
                e.printStackTrace();
            }
            // Queued after the post above on the same looper, so the add runs first and the
            // adapter refreshes with the new entries; it is sent on success and failure alike.
            handler.sendEmptyMessage(1);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Hides the dialog shown in onPreExecute, and only if it is still showing.
            if (dialogLoad != null && dialogLoad.isShowing()) {
                dialogLoad.dismiss();
            }
        }
    }
}
