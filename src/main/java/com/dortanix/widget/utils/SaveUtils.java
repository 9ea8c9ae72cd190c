/*
 * Static helpers that write bitmaps, audio and video into shared storage and read images or files
 * back from content URIs. Below Android Q the save methods write a File directly under a public
 * directory and ask the media scanner to index it. From Q on they insert a MediaStore row with a
 * name, MIME type and relative path and stream the bytes into that row's URI. In those MediaStore
 * branches an IOException leaves the method unchecked through sneakyThrow, while any other
 * Throwable yields null.
 */
package com.dortanix.widget.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveUtils {
    /**
     * Returns null for a null uri or when no stream opens; an IOException is swallowed, so a
     * failing close after decoding still returns the decoded bitmap, and BitmapFactory gives null
     * for data it cannot decode.
     */
    public static Bitmap getBmContentUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        Bitmap bm = null;
        try {
            InputStream input = context.getContentResolver().openInputStream(uri);
            if (input == null) {
                return null;
            }
            bm = BitmapFactory.decodeStream(input);
            input.close();

        } catch (IOException e) {

        }
        return bm;
    }

    /**
     * From Android R on this is the public Pictures folder, below it the storage root; saveBitmap1
     * calls it only below Q, so there it is always the root.
     */
    public static File getRootFileForSave() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            return Environment.getExternalStorageDirectory();
        }
    }
    /**
     * Writes into the app cache folder with a ".jpg" name whatever format f is; on any exception
     * null is returned in place of a path.
     */
    public static String saveBitmap(Context context, Bitmap bmp, Bitmap.CompressFormat f, String mimeType, String foldername, String filename) {
        String strMyImagePath = null;
        // Lives under the app cache, not shared storage.
        File saveDir = new File(context.getCacheDir(), foldername);
        try {
            if (!saveDir.exists())
                saveDir.mkdirs();
            File file = new File(saveDir, filename + ".jpg");
            // Leaves an existing file in place; the stream below truncates it, so the same name
            // overwrites the earlier image. Example: foldername "edit" and filename "a" give
            // <cache>/edit/a.jpg.
            file.createNewFile();

            try (FileOutputStream fos = new FileOutputStream(file)) {
                // Quality 95 applies to lossy formats such as JPEG; PNG ignores it.
                bmp.compress(f, 95, fos);
            }
            strMyImagePath = file.getPath();
            // The scan callback does nothing; the path is returned without waiting for the scan.
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return strMyImagePath;
    }

    public static String saveBitmap1(Context context, Bitmap bmp, Bitmap.CompressFormat f, String mimeType, String folderName, String filename) {

        String strMyImagePath = null;
        // The return value differs by branch: a file path below Q, a content URI string from Q on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                File saveDir = getRootFileForSave();
                String savePath = saveDir.toString();
                if (!folderName.isEmpty()) {
                    savePath = savePath + File.separator + folderName;
                }
                File destFolder = new File(savePath);
                if (!destFolder.exists()) {
                    destFolder.mkdirs();
                }

                // The extension follows the format: PNG gives ".png", anything else ".jpg"; e.g.
                // folderName "Art", filename "x" and PNG give <root>/Art/x.png.
                File file = new File(savePath, filename + (f == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
                file.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    bmp.compress(f, 95, fos);
                }
                strMyImagePath = file.getPath();

                MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            String relativeLocation = Environment.DIRECTORY_PICTURES;

            if (!folderName.isEmpty()) {
                relativeLocation = relativeLocation + File.separator + folderName;
            }

            ContentValues contentValues = new ContentValues();
            // The display name is used as given, without the extension the pre-Q branch adds; the
            // caller's mimeType describes the format.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            // With folderName "Art" the row lands in "Pictures/Art"; an empty folderName keeps
            // plain "Pictures".
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

            ContentResolver resolver = context.getContentResolver();

            try {
                Uri imageUri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), contentValues);
                if (imageUri == null) throw new IOException("Failed to create new MediaStore record.");

                try (OutputStream stream = resolver.openOutputStream(imageUri)) {
                    if (stream == null) throw new IOException("Failed to get output stream.");

                    // A false result from compress becomes an IOException, so it leaves as a
                    // thrown exception rather than a null result.
                    if (!bmp.compress(f, 95, stream)) {
                        throw new IOException("Failed to save bitmap.");
                    }
                }
                return imageUri.toString();
            } catch (IOException e) {
                // sneakyThrow never returns; writing throw lets the compiler treat this branch as
                // ending.
                throw sneakyThrow(e);
            } catch (Throwable e) {
                // Only non-IO throwables reach here, since IOException is caught first.
                return null;
            }
        }
        return strMyImagePath;
    }


    /**
     * Audio always goes into the public Music directory.
     */
    public static Uri saveSound(Context context, byte[] soundBytes, String filename, String extension) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString();
            File destFolder = new File(folderPath);
            if (!destFolder.exists()) {
                destFolder.mkdirs();
            }

            try {

                // Below Q the file always gets ".mp3", whatever extension says; from Q on the
                // extension is used.
                File file = new File(folderPath, filename + ".mp3");
                file.createNewFile();

                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(soundBytes);
                }

                // No callback: the file URI is returned at once, before the scan finishes.
                MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
                return Uri.fromFile(file);

            } catch (IOException e) {
                // Also catches a createNewFile failure, e.g. when mkdirs above could not make the
                // folder, and rethrows it unchecked.
                throw sneakyThrow(e);
            }
        } else {
            String relativeLocation = Environment.DIRECTORY_MUSIC;

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename + "." + extension);
            // E.g. extension "wav" gives display name "<filename>.wav" and MIME type "audio/wav".
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/" + extension);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

            ContentResolver resolver = context.getContentResolver();

            try {
                uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (uri == null) throw new IOException("Failed to create new MediaStore record.");

                try (OutputStream stream = resolver.openOutputStream(uri)) {
                    if (stream == null) throw new IOException("Failed to get output stream.");

                    stream.write(soundBytes);
                }
                return uri;
            } catch (IOException e) {
                throw sneakyThrow(e);
            } catch (Throwable e) {
                // The inserted row is not returned, since the write did not finish.
                return null;
            }
        }
    }

    public static Uri saveVideo(Context context, byte[] videoBytes, String folderName, String filename, String extension) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Q videos go under public Pictures, but from Q on under DCIM, each with the
            // optional folderName subfolder.
            String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            if (!folderName.isEmpty()) {
                folderPath = folderPath + File.separator + folderName;
            }

            File destFolder = new File(folderPath);
            if (!destFolder.exists()) {
                destFolder.mkdirs();
            }

            try {

                // The extension is part of the file name here, while from Q on DISPLAY_NAME is
                // filename alone.
                File file = new File(folderPath, filename + "." + extension);
                file.createNewFile();

                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(videoBytes);
                }

                MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
                return Uri.fromFile(file);

            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        } else {
            String relativeLocation = Environment.DIRECTORY_DCIM;
            if (!folderName.isEmpty()) {
                relativeLocation = relativeLocation + File.separator + folderName;
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            // E.g. extension "mp4" gives "video/mp4".
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/" + extension);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

            ContentResolver resolver = context.getContentResolver();

            try {
                uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (uri == null) throw new IOException("Failed to create new MediaStore record.");

                try (OutputStream stream = resolver.openOutputStream(uri)) {
                    if (stream == null) throw new IOException("Failed to get output stream.");

                    stream.write(videoBytes);
                }
                return uri;
            } catch (IOException e) {
                throw sneakyThrow(e);
            } catch (Throwable e) {
                return null;
            }
        }
    }

    /**
     * Copies the uri's content into dest and reports success as a boolean: false for null
     * arguments, a null stream or any Exception, which is caught rather than thrown.
     */
    public static boolean writeToFileFromContentUri(Context context, File dest, Uri uri) {
        if (dest == null || uri == null) {
            return false;
        }
        // Both streams are closed on every way out.
        try (InputStream is = context.getContentResolver().openInputStream(uri);
             FileOutputStream os = new FileOutputStream(dest)) {
            // dest has already been opened and truncated by this point, so a null stream leaves it
            // empty.
            if (is == null) {
                return false;
            }
            // Reads 4096-byte chunks until read returns -1; an existing dest is overwritten from
            // the start.
            byte[] buff = new byte[4096];
            int len;
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
            os.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Rethrows a checked exception without declaring it on the caller's signature.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so callers need no throws clause, and
        // the cast is erased at runtime, so the original checked exception object is what
        // propagates.
        throw (T) thrown;
    }
}
