/*
 * Robolectric tests of PeltedorView inside ExampleActivity, each against its own StoryServer and
 * analytics log. The setup pauses the Choreographer, points ApiConfig at the server and empties
 * the repository cache. open() writes seen keys into the preferences before the activity is built,
 * swaps in a listener that records action clicks and dismissals, and waits for the four cells and
 * their icons. The tests cover tray order and look in both sizes, opening the viewer, closing it
 * by button or back, action clicks, live style changes and a fetch that fails.
 */
package com.appsamurai.peltedor.example;

import static com.appsamurai.peltedor.example.PeltedorStart.icons;
import static com.appsamurai.peltedor.example.PeltedorStart.started;
import static com.telnelia.bestogram.Looping.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.avatar.AvatarView;
import app.groupview.PeltedorGroupView;
import app.story.data.ApiConfig;
import app.story.data.StoryRepository;
import app.story.group.view.StoryGroupView;
import app.story.style.StoryGroupStyle;
import com.appsamurai.peltedor.PeltedorInit;
import com.appsamurai.peltedor.PeltedorListener;
import com.appsamurai.peltedor.PeltedorView;
import com.appsamurai.peltedor.R;
import com.appsamurai.peltedor.Story;
import com.appsamurai.peltedor.StoryGroupSize;
import storyserver.StoryServer;

/** PeltedorView in the example host, against the stand-in stories server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PeltedorViewTest {
    private StoryServer server;
    private ExampleActivity activity;
    /**
     * Each story passed to peltedorActionClicked, in call order; hostHandles is what that callback
     * answers.
     */
    private final List<Story> actions = new ArrayList<>();
    /**
     * Counts peltedorStoryDismissed calls; the tests poll it to know the viewer has closed.
     */
    private int dismissed;
    private boolean hostHandles;

    @Before
    public void startServer() throws Exception {
        // Animation frames then wait for the looper's clock, which the until waits move on.
        ShadowChoreographer.setPaused(true);
        // An analytics log of its own, so the events are this test's alone
        server = new StoryServer(Paths.get("stubs/stories"), 0, Files.createTempFile("tray", ".log"));
        ApiConfig.setBaseUrl(server.url());
        // The repository cache is emptied so each test starts from no loaded groups.
        StoryRepository.Companion.getCache().clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Marks these "group_story" keys seen, starts the host and gives its tray once every icon shows. */
    private RecyclerView open(String... seen) throws Exception {
        // Keys are "group_story", e.g. "3_31" for group 3's story 31; commit writes them at once,
        // before the activity below is built and reads them.
        for (String key : seen) {
            prefs().edit().putBoolean(key, true).commit();
        }
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Replaces the listener ExampleActivity set in onCreate, so the test sees every callback.
        activity.peltedorView.setPeltedorListener(new PeltedorListener() {
            @Override
            public boolean peltedorActionClicked(PeltedorView view, Story story) {
                actions.add(story);
                return hostHandles;
            }

            @Override
            public void peltedorStoryDismissed(PeltedorView view) {
                dismissed++;
            }
        });
        RecyclerView tray = (RecyclerView) activity.peltedorView.getChildAt(0);
        // The stories stub holds four groups; icons() is true only when every cell's icon has a
        // drawable.
        until(() -> tray.getChildCount() == 4 && icons(tray));
        return tray;
    }

    private static SharedPreferences prefs() {
        // The library keeps seen state in this preferences file; open() writes it and the
        // dismissal test reads it back.
        return RuntimeEnvironment.getApplication().getSharedPreferences("stryly-seen-state", Context.MODE_PRIVATE);
    }

    private static PeltedorGroupView cell(RecyclerView tray, int i) {
        return (PeltedorGroupView) tray.getChildAt(i);
    }

    private static List<Integer> ids(RecyclerView tray) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < tray.getChildCount(); i++) {
            ids.add(cell(tray, i).getPeltedorGroupItem().groupId);
        }
        return ids;
    }

    /**
     * The pin is drawn by the AvatarView that is the first child of the pin_icon frame.
     */
    private static AvatarView pin(PeltedorGroupView cell) {
        return (AvatarView) ((FrameLayout) cell.findViewById(R.id.pin_icon)).getChildAt(0);
    }

    private boolean logged(String event) throws Exception {
        // A plain substring search over the whole log; false while the server has not yet created
        // the log file.
        return Files.exists(server.analyticsLog()) && new String(Files.readAllBytes(server.analyticsLog()), "UTF-8").contains(event);
    }

    @Test
    public void trayShowsTheGroupsInRepositoryOrderWithTitlePinAndSeenBorderInBothSizes() throws Exception {
        // With group 3's only seen story marked, the order is pinned 6 and 1, then unseen 2, then
        // seen 3; with nothing seen (as in the dismissal test) it is 6, 1, 3, 2.
        RecyclerView tray = open("3_31");
        StoryGroupStyle style = activity.peltedorView.getStyle();
        // pinned first, then unseen before seen: group 3 is seen
        assertEquals(Arrays.asList(6, 1, 2, 3), ids(tray));
        String[] titles = {"Breaking", "Welcome", "Highlights", "Poll"};
        for (int i = 0; i < 4; i++) {
            PeltedorGroupView cell = cell(tray, i);
            assertEquals(titles[i], ((TextView) cell.findViewById(R.id.peltedor_title)).getText().toString());
            // Only the first two cells, the pinned groups, show the pin; the others keep its space
            // as INVISIBLE.
            assertEquals(i < 2 ? View.VISIBLE : View.INVISIBLE, cell.findViewById(R.id.pin_icon).getVisibility());
            // Only the last cell, group 3, takes the seen border colours.
            assertArrayEquals(i == 3 ? style.getStoryGroupIconBorderColorSeen() : style.getStoryGroupIconBorderColorNotSeen(),
                    PeltedorGroupView.peltedorIconOf(cell).getBorderColor$peltedor_release());
        }
        Resources res = activity.getResources();
        // A view with default style gets the large icon size.
        assertEquals(res.getDimensionPixelSize(R.dimen.st_story_group_icon_size_large), PeltedorGroupView.peltedorIconOf(cell(tray, 0)).getWidth());

        PeltedorView small = new PeltedorView(activity, new PeltedorInit("demo-token", new PeltedorInit.Segmentation()));
        // The size is set before the view is attached, so its first cells are built small.
        small.getStyle().setStoryGroupSize(StoryGroupSize.Small);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(small);
        RecyclerView smallTray = (RecyclerView) small.getChildAt(0);
        until(() -> smallTray.getChildCount() == 4);
        PeltedorGroupView cell = cell(smallTray, 0);
        assertEquals(res.getDimensionPixelSize(R.dimen.st_story_group_icon_size_small), PeltedorGroupView.peltedorIconOf(cell).getWidth());
        assertEquals(res.getDimensionPixelSize(R.dimen.st_story_group_pin_size_small), pin(cell).getWidth());
        // Text size is a float pixel value, compared with a 0.01 tolerance.
        assertEquals(res.getDimension(R.dimen.st_story_group_text_size_small), ((TextView) cell.findViewById(R.id.peltedor_title)).getTextSize(), 0.01);
    }

    @Test
    public void tapSendsSelectedAndOpensTheViewerAtThatGroupAndItsFirstUnseenStory() throws Exception {
        // Group 1's story 11 is seen, so tapping cell 1 (group 1, after pinned 6) should open the
        // viewer at story 12.
        RecyclerView tray = open("1_11");
        cell(tray, 1).performClick();
        StoryGroupView page = started(ShadowDialog.getLatestDialog());
        assertEquals(1, page.getPeltedorGroupItem$peltedor_release().groupId);
        assertEquals(12, page.getStory().storyId);
        // The Selected event names the story the viewer opened at, 12, not the group's first
        // story.
        until(() -> logged("\"event_type\":\"Selected\",\"story_group_id\":1,\"story_id\":12"));
    }

    @Test
    public void dismissTellsTheHostSavesSeenStateResortsTheTrayAndRestoresOrientation() throws Exception {
        RecyclerView tray = open();
        assertEquals(Arrays.asList(6, 1, 3, 2), ids(tray));
        // The host asks for landscape; while the viewer is open the activity is held in portrait,
        // and landscape is back after closing.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        cell(tray, 0).performClick();
        StoryGroupView page = started(ShadowDialog.getLatestDialog());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        page.findViewById(R.id.close_button).performClick();
        until(() -> dismissed == 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Closing marked story 61 of group 6 seen.
        assertTrue(prefs().getBoolean("6_61", false));
        // group 6 is seen now, so it moves behind the other pinned group
        until(() -> ids(tray).equals(Arrays.asList(1, 6, 3, 2)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void backButtonStopsTheGroupSendsDismissedAndClosesTheViewer() throws Exception {
        cell(open(), 0).performClick();
        StoryGroupView page = started(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().onBackPressed();
        until(() -> dismissed == 1);
        // Back leaves the page in Initiated, its state before playing.
        assertEquals(StoryGroupView.StoryState.Initiated, page.getState$peltedor_release());
        // The Dismissed event is logged for the story on screen, 6/61, and the log also carries
        // back_button_pressed true.
        until(() -> logged("\"event_type\":\"Dismissed\",\"story_group_id\":6,\"story_id\":61") && logged("\"back_button_pressed\":true"));
    }

    @Test
    public void actionClickIsTheHostsWhenItAnswersTrueElseTheUrlOpens() throws Exception {
        RecyclerView tray = open("1_11");
        cell(tray, 1).performClick();
        StoryGroupView page = started(ShadowDialog.getLatestDialog());

        hostHandles = true;
        // The host answers true, so the story is recorded and no activity is started.
        page.handleActionClick(null);
        assertEquals("https://example.org/welcome", actions.get(0).getMedia().getActionUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        hostHandles = false;
        // Answering false records the story and starts an ACTION_VIEW for its action URL.
        page.handleActionClick(null);
        activity.peltedorView.setPeltedorListener(null);
        // With no listener nothing is recorded, yet the URL still opens: two stories recorded, two
        // intents started.
        page.handleActionClick(null);
        assertEquals(2, actions.size());
        for (int i = 0; i < 2; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://example.org/welcome", intent.getDataString());
        }
    }

    @Test
    public void styleChangeUpdatesTheCells() throws Exception {
        RecyclerView tray = open("3_31");
        StoryGroupStyle style = activity.peltedorView.getStyle();
        // Style is changed after the tray is shown; the checks expect the cells to take it without
        // reopening.
        style.setStoryGroupIconBorderColorNotSeen(new Integer[]{Color.RED, Color.RED});
        style.setStoryGroupIconBackgroundColor(Color.GREEN);
        style.setStoryGroupPinIconColor(Color.BLUE);
        style.setStoryGroupTextColor(Color.MAGENTA);
        assertArrayEquals(new Integer[]{Color.RED, Color.RED}, PeltedorGroupView.peltedorIconOf(cell(tray, 0)).getBorderColor$peltedor_release());
        // Cell 3, group 3, is seen, so it keeps the seen colours and not the red set above.
        assertArrayEquals(style.getStoryGroupIconBorderColorSeen(), PeltedorGroupView.peltedorIconOf(cell(tray, 3)).getBorderColor$peltedor_release());
        assertEquals(Color.GREEN, PeltedorGroupView.peltedorIconOf(cell(tray, 2)).getAvatarBackgroundColor$peltedor_release());
        assertEquals(Color.BLUE, pin(cell(tray, 1)).getAvatarBackgroundColor$peltedor_release());
        assertEquals(Color.MAGENTA, ((TextView) cell(tray, 2).findViewById(R.id.peltedor_title)).getCurrentTextColor());
    }

    @Test
    public void failedFetchLeavesTheTrayEmptyAndLaterFetchesStillRun() throws Exception {
        open();
        // This view has a token the server turns away; open() above only supplies the activity.
        PeltedorView view = new PeltedorView(activity, new PeltedorInit("no-such-token", new PeltedorInit.Segmentation()));
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(view);
        // Loading starts as soon as the view is attached.
        assertTrue(PeltedorView.isStoryLoading(view));
        until(() -> !PeltedorView.isStoryLoading(view));
        // The failed fetch leaves the adapter with no groups.
        assertEquals(0, ((RecyclerView) view.getChildAt(0)).getAdapter().getItemCount());
        // attached again, it asks again: the failed request no longer holds the queue
        content.removeView(view);
        // Attaching again starts a new fetch, which ends empty the same way.
        content.addView(view);
        assertTrue(PeltedorView.isStoryLoading(view));
        until(() -> !PeltedorView.isStoryLoading(view));
        assertEquals(0, ((RecyclerView) view.getChildAt(0)).getAdapter().getItemCount());
    }
}
