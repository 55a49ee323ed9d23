/*
 * Builds a square collage bitmap from media thumbnails on a background thread and hands the result
 * to a listener on the main thread. doInBackground downloads every thumbnail and scales each one
 * to a tile. It draws the tiles in a grid on a white canvas made of 320-px cells, then lays a
 * translucent band with the username and like count over the bottom. If anything throws while
 * building, the listener gets null instead of a bitmap.
 */
package com.telnelia.bestogram;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Locale;

public class CollageTask extends AsyncTask<Void, Void, Bitmap> {

    public interface CollageListener {
        void onCollageReady(Bitmap bitmap);
    }

    private CollageListener listener;
    private List<MediaItem> items;
    private int spacing;
    private int likeCount;
    private String username;

    public CollageTask(List<MediaItem> items, int spacing, String username, int likeCount, CollageListener listener) {
        this.listener = listener;
        this.items = items;
        this.spacing = spacing;
        this.username = username;
        this.likeCount = likeCount;
    }

    /**
     * Returns null when the URL can't be opened or the stream fails, and logs the exception to
     * Crashlytics. BitmapFactory.decodeStream also returns null for data that isn't an image.
     */
    private Bitmap downloadBitmap(String imageURL) {
        Bitmap bitmap = null;
        try {
            InputStream in = new URL(imageURL).openStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return bitmap;
    }

    private Bitmap buildCollage(List<MediaItem> items, int spacing) {
        Bitmap[] bitmapList = new Bitmap[items.size()];
        for (int i = 0; i < items.size(); i++) {
            bitmapList[i] = downloadBitmap(items.get(i).getThumbnailUrl());
        }

        // The grid side is the floor of the square root of the item count. For example, 9 items
        // give 3 and 5 items give 2.
        int rowcols  = (int) Math.sqrt(items.size());
        int totalSpacing = (rowcols - 1) * spacing;
        // Each tile is 320 px minus half the total spacing. For example, 3x3 with spacing 6 gives
        // totalSpacing 12 and 314 px tiles.
        int subSize = 320 - (totalSpacing / 2);

        for (int i = 0; i < items.size(); i++) {
            // A thumbnail that came back null makes createScaledBitmap throw. doInBackground
            // catches that, so the whole collage becomes null.
            bitmapList[i] = Bitmap.createScaledBitmap(bitmapList[i], subSize, subSize, true);
        }

        // The canvas is 320 px per cell on each side, so a 3x3 grid is 960x960.
        Bitmap bitmap = Bitmap.createBitmap(
                320 * rowcols,
                320 * rowcols,
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas= new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawPaint(paint);

        paint = new Paint();
        for (int i = 0; i < bitmapList.length; i++) {
            int col = i % rowcols;
            int row = i / rowcols;
            // Each tile starts at index times (tile size plus spacing). With 314-px tiles and
            // spacing 6, column 2 starts at x = 640.
            canvas.drawBitmap(bitmapList[i], col * subSize + col * spacing, row * subSize + row * spacing, paint);
        }

        Paint bandPaint = new Paint();
        bandPaint.setColor(Color.parseColor("#90FFFFFF"));

        // The band grows with the grid, at 28 px per row: 84 px tall for 3x3. The text size (12
        // per row) and its baseline (8 per row above the bottom) scale the same way.
        Rect band = new Rect(0, bitmap.getHeight() - (28 * rowcols), bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRect(band, bandPaint);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#003e4b"));
        textPaint.setTextSize(12 * rowcols);
        canvas.drawText(
                String.format(Locale.getDefault(), "collage.example/%s     |    %d \u2764 in 2019", username, likeCount),
                16,
                bitmap.getHeight() - 8 * rowcols, textPaint);

        return bitmap;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        try {
            // Every exception from downloading, scaling or drawing ends here as a null result.
            return buildCollage(items, spacing);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // onPostExecute runs on the main thread, so the listener may touch views. It must handle a
        // null bitmap.
        listener.onCollageReady(bitmap);
    }
}
