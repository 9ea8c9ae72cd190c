/*
 * Helpers that act for the user from a Context: raise the soft keyboard on a field, hand an image
 * Uri to the system share chooser, and decode an image Uri into the system wallpaper. Each method
 * stands alone, and no state is kept between calls.
 */
package com.dortanix.widget.utils;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dortanix.widget.R;

import java.io.File;
import java.io.IOException;

public class ActionUtils {

    public static void showKeyboard(Context context, EditText editText) {
        // getSystemService can return null; then nothing happens, and the field does not even take
        // focus.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus comes first because the input method shows only for the view that has focus.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * A content Uri is shared as it is; a plain file path goes through the app's FileProvider.
     */
    public static void shareMore(Context context, Uri uri) {
        // A Uri with no scheme, as parsed from a bare path, is handled like a file: Uri. The
        // authority packageName + ".provider" must match the app's declared FileProvider, and the
        // file must lie in one of its paths.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(uri.getPath()));
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app picked in the chooser open the content Uri it receives.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share));
        // Allows context to be a non-Activity Context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Reads the image from a content Uri or a file path and makes it the system wallpaper.
     */
    public static void setWallpaper(Context context, Uri uri) {
        // Anything that is not a content Uri is decoded as a file path; BitmapFactory gives null
        // for a missing or unreadable file.
        Bitmap bitmap = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) ? SaveUtils.getBmContentUri(context, uri) : BitmapFactory.decodeFile(uri.getPath());
        try {
            if (bitmap == null) {
                // A null bitmap becomes an IOException, so a failed decode and a failed setBitmap
                // end in the same error toast.
                throw new IOException("no image at " + uri);
            }
            WallpaperManager.getInstance(context).setBitmap(bitmap);
            Toast.makeText(context, R.string.complete, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }
}
