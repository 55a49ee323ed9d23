/*
 * Runs MainActivity against a ProfileSite, loads a username (the username system property, else
 * "travel.photos") and waits until either a collage image or a message shows. It then prints the
 * screen's texts and saves the decor view as a PNG.
 */
package com.telnelia.bestogram;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnelia.bestogram.ui.MainActivity;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import profilesite.ProfileSite;

/**
 * The start (README): runs MainActivity under Robolectric against the stand-in profile site, loads
 * -Dusername, prints what the screen shows and writes target/bestogram-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BestogramStart {

    @Test
    public void start() throws Exception {
        ProfileSite site = new ProfileSite(Paths.get("stubs/site"), 0);
        // Set before the activity is built, so the address is in place when it starts.
        System.setProperty("bestogram.site", site.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(System.getProperty("username", "travel.photos"));
        activity.findViewById(R.id.load_button).performClick();
        ImageView collage = activity.findViewById(R.id.collage);
        TextView message = activity.findViewById(R.id.message);
        // Either result ends the wait: a collage drawable, or any text in the message view.
        Looping.until(() -> collage.getDrawable() != null || message.length() > 0);
        // The site is stopped once loading has settled; printing and drawing use only what the
        // screen already holds.
        site.stop();

        // Prints each text view's resource entry name and text, for example "likes: …".
        for (int id : new int[]{R.id.profile_name, R.id.post_count, R.id.likes, R.id.photo_count, R.id.message}) {
            System.out.println(activity.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) activity.findViewById(id)).getText());
        }
        System.out.println("collage: " + (collage.getDrawable() == null ? "none" : "shown"));
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, in ARGB_8888, before the view draws
        // into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/bestogram-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/bestogram-screen.png");
    }
}
