/*
 * Drives MainActivity under Robolectric against a local ProfileSite, whose URL reaches the app
 * through the bestogram.site system property. setUp sets that property before building the
 * activity. load types a name into the username field and clicks the load button. The tests check
 * three things: the empty-name error; a full load through the profile texts, the internal collage
 * file, the database record and the gallery save; and a cancel that lands while the collage task
 * is held back.
 */
package com.telnelia.bestogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.telnelia.bestogram.ui.MainActivity;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import profilesite.ProfileSite;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ProfileSite site;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        site = new ProfileSite(Paths.get("stubs/site"), 0);
        // Each test's site listens on a port of its own, so the property is set per test and
        // cleared in tearDown.
        System.setProperty("bestogram.site", site.url());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        site.stop();
        System.clearProperty("bestogram.site");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void load(String username) {
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        activity.findViewById(R.id.load_button).performClick();
    }

    @Test
    public void startShowsTheFormAndRefusesAnEmptyName() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertNotNull(activity.findViewById(R.id.username));
        // A name made only of spaces is expected to get the empty-name error and to leave the
        // likes view blank.
        load("  ");
        assertEquals(activity.getString(R.string.error_empty_username), text(R.id.message));
        assertEquals("", text(R.id.likes));
    }

    @Test
    public void loadBuildsTheCollageAndSavesItToTheGallery() throws Exception {
        load("travel.photos");
        final ImageView collage = activity.findViewById(R.id.collage);
        // Setting the collage drawable is the last visible step of a load, so waiting for it means
        // the texts and saved file below are in place.
        Looping.until(() -> collage.getDrawable() != null);

        assertEquals("travel.photos", text(R.id.profile_name));
        // These are the figures that ProfileLoaderTest checks for the same user: 132 posts, 30591
        // likes over two pages, 99 photos.
        assertEquals("132 posts", text(R.id.post_count));
        assertEquals("30591 likes", text(R.id.likes));
        assertEquals("99 photos", text(R.id.photo_count));
        assertTrue(Utils.getInternalFile(activity, "travel.photos").isFile());
        // The key has the username's '.' turned into ',', since Realtime Database keys may not
        // hold dots, and the database stub keeps values by that exact path string.
        Map<?, ?> record = (Map<?, ?>) FirebaseDatabase.getInstance().getReference("users/2019/travel,photos").getValue();
        assertEquals("travel.photos", record.get("username"));
        assertTrue(record.get("edges").toString().contains("thumbnail_src"));

        // The storage permission is granted only now, just before the save click that writes to
        // the public Pictures folder.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.save_button).performClick();
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Bestogram").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("travel.photos_"));
        // An equal length shows that the gallery copy carries the same bytes count as the collage
        // stored inside the app.
        assertEquals(Utils.getInternalFile(activity, "travel.photos").length(), saved[0].length());
    }

    @Test
    public void cancelWhileTheCollageIsBuiltShowsAndSavesNone() throws Exception {
        // The collage task waits here until the test lets its thumbnails arrive
        List<Runnable> collageTasks = new ArrayList<>();
        // The executor only collects the collage task's background work instead of running it, so
        // the task stays held until the test runs it at will.
        ShadowPausedAsyncTask.overrideExecutor(collageTasks::add);
        load("travel.photos");
        // The collage task is only reached after the profile and timeline responses have come back
        // on the looper, so those are stepped first.
        Looping.until(() -> !collageTasks.isEmpty());
        activity.findViewById(R.id.cancel_button).performClick();
        // The background work runs only after the cancel, so its result arrives too late and must
        // be dropped.
        collageTasks.get(0).run();
        // Idling delivers whatever the finished task posts back, so the assertions below see its
        // effect, if any.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.cancelled), text(R.id.message));
        assertNull(((ImageView) activity.findViewById(R.id.collage)).getDrawable());
        assertFalse(Utils.getInternalFile(activity, "travel.photos").exists());
        // The save button stays disabled, so there is no collage to save after a cancel.
        assertFalse(activity.findViewById(R.id.save_button).isEnabled());
    }
}
