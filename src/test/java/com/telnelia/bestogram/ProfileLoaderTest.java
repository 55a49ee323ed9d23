/*
 * Tests ProfileLoader against a local ProfileSite. A Recorder view logs each callback as a string,
 * and the main looper is stepped until the log ends in a result, an empty notice or an error. The
 * expected logs fix the callback order: hide comes first, then the profile with its post count, a
 * likes total after each timeline page, and finally the result. The remaining tests cover private,
 * unknown and video-only profiles, a stopped site, and cancels that must drop responses still in
 * flight.
 */
package com.telnelia.bestogram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telnelia.bestogram.media.ProfilePreview;
import com.telnelia.bestogram.media.ProfileStats;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import profilesite.ProfileSite;

@RunWith(RobolectricTestRunner.class)
public class ProfileLoaderTest {

    private ProfileSite site;
    /**
     * One Recorder serves a whole test, so tests that load twice clear its calls in between.
     */
    private final Recorder view = new Recorder();

    /** Writes down each call the loader makes, in order. */
    static class Recorder implements ProfileView {
        final List<String> calls = new ArrayList<>();
        ProfileStats stats;

        /**
         * The stats are kept so that tests can check photo count, total likes and top items once
         * the result has arrived.
         */
        public void showResult(ProfileStats profileStats) { stats = profileStats; calls.add("result"); }
        public void showProfile(ProfilePreview preview) { calls.add("profile " + preview.getPostCount()); }
        public void showLikes(Integer totalLikes) { calls.add("likes " + totalLikes); }
        public void showError(int id) { calls.add("error " + id); }
        public void onCancelled() { calls.add("cancelled"); }
        public void hideProgress() { calls.add("hide"); }
        public void onEmpty() { calls.add("empty"); }

        /**
         * "cancelled" and "hide" do not count as an end, so cancel tests cannot wait on ended and
         * instead step the looper a fixed number of times.
         */
        boolean ended() {
            String last = calls.isEmpty() ? "" : calls.get(calls.size() - 1);
            return last.equals("result") || last.equals("empty") || last.startsWith("error");
        }
    }

    @Before
    public void setUp() throws Exception {
        site = new ProfileSite(Paths.get("stubs/site"), 0);
        System.setProperty("bestogram.site", site.url());
    }

    @After
    public void tearDown() {
        site.stop();
        System.clearProperty("bestogram.site");
    }

    private List<String> load(String username) throws Exception {
        new ProfileLoader(view).loadProfile(username);
        // The loader posts its callbacks to the main looper, and they show up only while
        // Looping.until steps it.
        Looping.until(view::ended);
        return view.calls;
    }

    private static List<Integer> likes(List<MediaItem> items) {
        List<Integer> likes = new ArrayList<>();
        for (MediaItem item : items) likes.add(item.getLikes());
        return likes;
    }

    @Test
    public void pagesTotalLikesUntilTheCutoffAndKeepsTheTopPhotos() throws Exception {
        // two pages; videos are counted, the 2018 posts (900+ likes each) are not
        assertEquals(Arrays.asList("hide", "profile 132", "likes 25650", "likes 30591", "result"), load("travel.photos"));
        // The likes total is reported once per page: 25650 after the first page and 30591 after
        // the second, and the last value matches the stats.
        assertEquals(99, view.stats.getPhotoCount());
        assertEquals(30591, view.stats.getTotalLikes());
        // The top items come out sorted by likes from highest to lowest, nine of them for a full
        // three-by-three collage.
        assertEquals(Arrays.asList(509, 508, 507, 506, 491, 490, 489, 488, 472), likes(view.stats.getTopItems()));
    }

    @Test
    public void fewerThanNinePhotosAreCutToASquare() throws Exception {
        load("five.photos");
        // Five photos give four top items, a two-by-two square, which leaves out the photo with
        // the fewest likes.
        assertEquals(Arrays.asList(80, 70, 50, 30), likes(view.stats.getTopItems()));
        assertEquals(5, view.stats.getPhotoCount());
    }

    @Test
    public void failuresReachTheView() throws Exception {
        // A private profile gives the private-profile error right after hide, without a profile
        // call.
        assertEquals(Arrays.asList("hide", "error " + R.string.error_private_profile), load("hidden.life"));
        view.calls.clear();
        assertEquals(Arrays.asList("hide", "error " + R.string.error_not_find_user), load("nobody.here"));
        view.calls.clear();
        // A profile of only videos still gets its post count and likes, but ends in onEmpty
        // instead of a result, since it has no photos for a collage.
        assertEquals(Arrays.asList("hide", "profile 6", "likes 315", "empty"), load("only.videos"));
        view.calls.clear();
        // With the site stopped the request cannot connect, which the loader reports as the
        // find-profile error.
        site.stop();
        assertEquals(Arrays.asList("hide", "error " + R.string.error_find_profile), load("travel.photos"));
    }

    @Test
    public void cancelDropsLateResponses() throws Exception {
        ProfileLoader loader = new ProfileLoader(view);
        loader.loadProfile("travel.photos");
        // Cancelling right after the start means every response arrives after the cancel, so none
        // of them may reach the view.
        loader.cancel();
        // Fifty rounds of idling with 20 ms sleeps give the background requests about a second to
        // come back and be dropped.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("cancelled"), view.calls);
    }

    @Test
    public void aNewLoadDropsTheEarlierLoadsLateResponses() throws Exception {
        ProfileLoader loader = new ProfileLoader(view);
        loader.loadProfile("travel.photos");
        Looping.until(() -> view.calls.contains("profile 132"));
        // the first timeline page of travel.photos comes back and waits on the main looper
        while (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
        loader.cancel();
        view.calls.clear();
        // The loader is reused, so the queued travel.photos page is handled during this load and
        // must be told apart from it and dropped.
        loader.loadProfile("five.photos");
        Looping.until(view::ended);
        // The log holds only five.photos' calls, so neither the earlier page's likes nor its
        // result leaked into the new load.
        assertEquals(Arrays.asList("hide", "profile 5", "likes 240", "result"), view.calls);
    }
}
