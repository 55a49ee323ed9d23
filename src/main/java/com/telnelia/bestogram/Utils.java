/*
 * Static helpers for display sizes, the largest square count, and saving images. A bitmap is saved
 * as a private JPEG named after the user. It can then be copied into a public Pictures/Bestogram
 * album and scanned so gallery apps list it. toFirebaseKey turns a username into a Firebase
 * database key.
 */
package com.telnelia.bestogram;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {

    /**
     * Scales by the screen's horizontal dpi rather than the density bucket, then rounds. For
     * example, 10 dp at xdpi 320 gives 10 × 2 = 20.
     */
    public static float dpToPx(int dp, Resources resources) {
        float screenDpi = resources.getDisplayMetrics().xdpi;
        return Math.round(dp * (screenDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Returns the largest perfect square not above x. For example, 8 gives 4, 9 gives 9 and 0
     * gives 0.
     */
    public static int floorToSquare(int x) {
        int sqrt = (int) Math.sqrt(x);
        return (int) Math.pow(sqrt, 2);
    }

    public static File getAlbumDir() {
        File storageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "Bestogram");
        // mkdirs also returns false when the folder already exists, so this log appears on every
        // call after the first. The directory is returned either way.
        if (!storageDir.mkdirs())
            Log.e("LOG", "Directory not created");
        return storageDir;
    }

    public static File getInternalFile(Context context, String name) {
        // Points to the same file saveBitmap writes, since openFileOutput stores files in
        // getFilesDir.
        return new File(context.getFilesDir(), toJpgName(name));
    }

    public static File saveToGallery(String name, File sourceFile, Activity activity, boolean notify) {
        try {

            // The nanoTime suffix gives each save a new file name, so earlier copies are kept.
            File destination = new File(Utils.getAlbumDir(), name + "_" + System.nanoTime() + ".jpg");
            copyFile(sourceFile, destination);
            if (notify) {
                scanToGallery(activity, destination);
            }
            return destination;

        } catch (Exception e) {
            // Any failure, such as a missing source or an unwritable album, shows a toast and
            // returns null.
            Crashlytics.logException(e);
            Toast.makeText(activity, activity.getString(R.string.error_unknown), Toast.LENGTH_LONG).show();
            return null;
        }
    }

    public static String toJpgName(String userName) {
        return String.format("%s.jpg", userName);
    }

    private static void scanToGallery(final Activity activity, File destination) {
        // The scan makes the new file visible to gallery apps. The completion callback can arrive
        // off the main thread, so the toast is posted with runOnUiThread.
        MediaScannerConnection.scanFile(activity,
                new String[] { destination.getAbsolutePath() },
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity,
                                        activity.getString(R.string.photo_added_to_gallery),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
    }

    public static void copyFile(File sourceFile, File destFile) throws IOException {
        try (FileInputStream fIn = new FileInputStream(sourceFile);
             FileOutputStream fOut = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read signals the end of the file.
            while ((len = fIn.read(buffer)) > 0){
                fOut.write(buffer, 0, len);
            }
        }
    }

    public static void saveBitmap(String userName, Bitmap bitmap, Context context) {

        String name = toJpgName(userName);

        try (FileOutputStream outputStream = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            // Writes a JPEG at quality 100. MODE_PRIVATE replaces any earlier file saved for the
            // same user.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static String toFirebaseKey(String key) {
        // Firebase keys may not contain '.', so dots become commas. For example, "john.doe"
        // becomes "john,doe".
        return key.replace(".", ",");
    }

}
