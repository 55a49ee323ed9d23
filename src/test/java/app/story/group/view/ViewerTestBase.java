package app.story.group.view;

import static com.telnelia.bestogram.Looping.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import analytics.event.StoryEventLogger;
import app.htmlcache.HtmlCache;
import app.story.data.ApiConfig;
import app.story.data.PeltedorGroupItem;
import app.story.data.StoryRepository;
import app.story.sdk.data.fetch.AssetFetcher;
import app.story.style.StoryGroupStyle;
import com.appsamurai.peltedor.PeltedorInit;
import kotlin.Unit;
import storyserver.StoryServer;

/**
 * The viewer as the library joins it: the stand-in server's groups, loaded by StoryRepository, in a
 * StoryGroupRecyclerView filling an activity. Events are read back from the server's analytics log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class ViewerTestBase {
    private static final Pattern EVENT = Pattern.compile("\"event_type\":\"(\\w+)\",\"story_group_id\":\\w+,\"story_id\":(\\w+)");

    protected StoryServer server;
    protected Activity activity;
    protected final StoryGroupStyle style = new StoryGroupStyle();
    protected FrameLayout background;
    protected StoryGroupRecyclerView pager;
    protected List<PeltedorGroupItem> groups;
    protected int completed;
    protected int dismissed;
    protected boolean appHandlesAction;

    @Before
    public void startServer() throws Exception {
        // An analytics log of its own, so the events are this test's alone
        server = new StoryServer(Paths.get("stubs/stories"), 0, Files.createTempFile("viewer", ".log"));
        ApiConfig.setBaseUrl(server.url());
        // Animation frames wait for the clock, so a story's bar runs over its real length
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PeltedorInit init = new PeltedorInit("demo-token", new PeltedorInit.Segmentation(Collections.emptySet(), false, (g, u) -> true));
        new StoryRepository(activity, init).fetchStories(false, loaded -> {
            groups = loaded;
            return Unit.INSTANCE;
        }, error -> {
            throw new AssertionError(error);
        });
        until(() -> groups != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the pager on the groups with these ids and waits until the first one plays. */
    protected StoryGroupView show(int... groupIds) throws Exception {
        open(groupIds);
        return started();
    }

    protected void open(int... groupIds) {
        List<PeltedorGroupItem> shown = new ArrayList<>();
        for (int id : groupIds) {
            for (PeltedorGroupItem group : groups) {
                if (group.groupId == id) {
                    shown.add(group);
                }
            }
        }
        background = new FrameLayout(activity);
        pager = new StoryGroupRecyclerView(activity, background, new StoryEventLogger(activity, "demo-token"),
                new HtmlCache(activity), style, new AssetFetcher(activity));
        pager.setOnCompleted$peltedor_release(() -> {
            completed++;
            return Unit.INSTANCE;
        });
        pager.setOnDismissed$peltedor_release(() -> {
            dismissed++;
            return Unit.INSTANCE;
        });
        pager.setOnPeltedorActionClicked$peltedor_release(story -> appHandlesAction);
        pager.setPeltedorGroupItems(shown);
        background.addView(pager);
        activity.setContentView(background);
    }

    /** The page the pager shows. */
    protected StoryGroupView page() {
        return (StoryGroupView) pager.getChildAt(0);
    }

    protected StoryGroupView started() throws Exception {
        until(() -> pager.getChildCount() == 1 && page().getState$peltedor_release() == StoryGroupView.StoryState.Started);
        return page();
    }

    /** Runs the main looper for that much of its clock, a frame's time at a step as on a device. */
    protected static void idleFor(long millis) {
        for (long step = 0; step < millis; step += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Waits until the server has logged the event for the story ("null" for none). */
    protected void awaitEvent(String type, Object storyId) throws Exception {
        until(() -> events().contains(type + ":" + storyId));
    }

    /** The events the server logged, as type:storyId in the order they came. */
    protected List<String> events() throws Exception {
        List<String> events = new ArrayList<>();
        if (Files.exists(server.analyticsLog())) {
            Matcher m = EVENT.matcher(new String(Files.readAllBytes(server.analyticsLog()), "UTF-8"));
            while (m.find()) {
                events.add(m.group(1) + ":" + m.group(2));
            }
        }
        return events;
    }

    /** Sends one touch to the pager at the given point. */
    protected void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        pager.dispatchTouchEvent(event);
        event.recycle();
    }
}
