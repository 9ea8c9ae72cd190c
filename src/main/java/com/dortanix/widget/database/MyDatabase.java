package com.dortanix.widget.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortanix.widget.database.item.ItemDataSave;
import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.itemapp.ItemFolder;
import com.dortanix.widget.view.page.app.BaseView;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The saved home page: one row per item, in page order, holding its ItemDataSave as JSON.
 */
public class MyDatabase extends SQLiteOpenHelper {
    private static final Gson gson = new Gson();

    public MyDatabase(Context context) {
        // Version 1; onUpgrade does nothing.
        super(context, "launcher.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids follow insert order, which getApps reads back by.
        db.execSQL("CREATE TABLE page (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Replaces the saved page by these views' items, each at its place on the screen.
     */
    public void saveApps(ArrayList<BaseView> views) {
        // Delete and inserts share one transaction, so a failure leaves the old page in place.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // A full replace, not a merge: every row goes first.
            db.delete("page", null, null);
            for (BaseView view : views) {
                ContentValues values = new ContentValues();
                values.put("data", gson.toJson(new ItemDataSave(view.getApps(), view.getTranX(), view.getTranY())));
                db.insert("page", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful this rolls the delete and inserts back.
            db.endTransaction();
        }
    }

    public ArrayList<ItemDataSave> getApps() {
        ArrayList<ItemDataSave> list = new ArrayList<>();
        // Ordered by _id, the order saveApps wrote the views in.
        try (Cursor cursor = getReadableDatabase().query("page", new String[]{"data"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), ItemDataSave.class));
            }
        }
        return list;
    }

    /**
     * The installed app (its label as it is now) with the saved app's label change, icon choice and
     * icon path, if it is among the installed apps, which then lose it (what stays there is not on
     * the page yet); null when it is no longer installed.
     */
    public static BaseItem decodeApp(ItemApplication saved, ArrayList<ItemApplication> installed) {
        // Removing from the list inside the for-each is done just before returning, so the loop
        // never goes on over the changed list.
        for (ItemApplication app : installed) {
            if (app.is(saved.getPkg(), saved.getClassName())) {
                // Taking the app out lets each installed app match only once; a second saved copy
                // of it decodes to null.
                installed.remove(app);
                app.setLabelChange(saved.getLabelChange());
                app.setAppIconChange(saved.getAppIconChange());
                app.setPathIcon(saved.getPathIcon());
                return app;
            }
        }
        return null;
    }

    /**
     * The saved folder with the apps decodeApp finds; null when none is left.
     */
    public static BaseItem decodeFolder(ItemFolder saved, ArrayList<ItemApplication> installed) {
        ArrayList<ItemApplication> contents = saved.getContents();
        // Runs backwards so remove(i) never shifts an index still to be visited.
        for (int i = contents.size() - 1; i >= 0; i--) {
            BaseItem app = decodeApp(contents.get(i), installed);
            if (app == null) {
                contents.remove(i);
            } else {
                contents.set(i, (ItemApplication) app);
            }
        }
        // Returns the saved folder itself, its contents changed in place.
        return contents.isEmpty() ? null : saved;
    }
}
