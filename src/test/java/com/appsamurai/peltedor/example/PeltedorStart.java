package com.appsamurai.peltedor.example;

import static com.telnelia.bestogram.Looping.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.groupview.PeltedorGroupView;
import app.story.data.ApiConfig;
import app.story.data.PeltedorGroupItem;
import app.story.data.StoryItem;
import app.story.group.view.StoryGroupRecyclerView;
import app.story.group.view.StoryGroupView;
import storyserver.StoryServer;

/**
 * The start (README): runs ExampleActivity under Robolectric against the stand-in stories server,
 * prints the groups the tray shows, writes target/peltedor-tray.png, taps the first group, prints the
 * story the viewer plays and writes target/peltedor-viewer.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PeltedorStart {

    @Test
    public void start() throws Exception {
        // Animation frames wait for the looper's clock, which the waits below move on
        ShadowChoreographer.setPaused(true);
        StoryServer server = new StoryServer(Paths.get("stubs/stories"), 0);
        ApiConfig.setBaseUrl(server.url());
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        RecyclerView tray = (RecyclerView) activity.peltedorView.getChildAt(0);
        until(() -> tray.getChildCount() > 0 && icons(tray));
        for (int i = 0; i < tray.getChildCount(); i++) {
            PeltedorGroupItem group = ((PeltedorGroupView) tray.getChildAt(i)).getPeltedorGroupItem();
            System.out.println("group " + group.groupId + ": " + group.title + (group.pinned ? ", pinned" : "")
                    + (group.hasSeen ? ", seen" : ", unseen") + ", " + group.stories.size() + " stories");
        }
        write(activity.getWindow().getDecorView(), "target/peltedor-tray.png");

        tray.getChildAt(0).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        StoryGroupView page = started(viewer);
        StoryItem story = page.getStory();
        System.out.println("viewer plays group " + page.getPeltedorGroupItem$peltedor_release().title + ", story "
                + story.storyId + " (" + story.media.url + "), title: "
                + ((TextView) page.findViewById(com.appsamurai.peltedor.R.id.title_view)).getText());
        write(viewer.getWindow().getDecorView(), "target/peltedor-viewer.png");
        server.stop();
    }

    /** Waits until the viewer's pager shows a page whose story plays, and gives that page. */
    static StoryGroupView started(Dialog viewer) throws Exception {
        // the dialog's content is the background layout, which holds the pager of groups
        ViewGroup background = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        StoryGroupRecyclerView pager = (StoryGroupRecyclerView) background.getChildAt(0);
        until(() -> pager.getChildCount() > 0
                && ((StoryGroupView) pager.getChildAt(0)).getState$peltedor_release() == StoryGroupView.StoryState.Started);
        return (StoryGroupView) pager.getChildAt(0);
    }

    static boolean icons(RecyclerView tray) {
        for (int i = 0; i < tray.getChildCount(); i++) {
            if (PeltedorGroupView.peltedorIconOf((PeltedorGroupView) tray.getChildAt(i)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    private static void write(View screen, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // An image fades in from its first draw, so draw once, let the fade run, then draw the picture
        screen.draw(new Canvas(bitmap));
        idleFor(300);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
