/*
 * Drives touch gestures on the story viewer and checks the outcome through started stories, logged
 * events, the page's position and the background colour. The gestures are taps on either side, a
 * horizontal swipe between groups, a pull-down dismissal and a swipe up to an action.
 */
package app.story.group.view;

import static com.telnelia.bestogram.Looping.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class StoryGestureTest extends ViewerTestBase {

    /**
     * Down, four moves at quarter steps 10 ms apart, then up; drag(300, 300, 20, 300) moves
     * through x 230, 160, 90 and 20.
     */
    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int step = 1; step <= 4; step++) {
            idleFor(10);
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 4, fromY + (toY - fromY) * step / 4);
        }
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private int backgroundColor() {
        // Assumes the background is a plain colour drawable.
        return ((ColorDrawable) background.getBackground()).getColor();
    }

    @Test
    public void tapsOnTheRightAndLeftMoveBetweenStories() throws Exception {
        show(1);
        // A tap on the right side advances from story 11 to 12 and logs NextClicked for the story
        // it leaves.
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_UP, 300, 300);
        awaitEvent("NextClicked", 11);
        assertEquals(12, started().getStory().storyId);

        // x 60 lies in the left part, so this tap goes back.
        touch(MotionEvent.ACTION_DOWN, 60, 300);
        touch(MotionEvent.ACTION_UP, 60, 300);
        awaitEvent("PreviousClicked", 12);
        assertEquals(11, started().getStory().storyId);

        // Past the left third of the 359 px page
        touch(MotionEvent.ACTION_DOWN, 130, 300);
        touch(MotionEvent.ACTION_UP, 130, 300);
        // x 130 counts as the right side, so this tap advances.
        assertEquals(12, started().getStory().storyId);
    }

    @Test
    public void horizontalSwipeShowsTheNextGroup() throws Exception {
        show(1, 6);
        drag(300, 300, 20, 300);
        until(() -> pager.getSelectedPeltedorGroupIndex() == 1);
        assertEquals(61, started().getStory().storyId);
        // Once settled, no scroll is left in progress.
        assertEquals(false, pager.isScrolling);
        // The group left stops: past its story's time it logs nothing more and marks no further story seen
        idleFor(5500);
        awaitEvent("Complete", 61);
        assertFalse(pager.getPeltedorGroupItems().get(0).stories.get(1).hasSeen);
        assertFalse(events().contains("Complete:11"));
    }

    @Test
    public void pullDownPastTheLimitDismissesAndShorterSpringsBack() throws Exception {
        StoryGroupView page = show(1);
        // A 300 px pull stays short of the limit: the page returns to 0 and resumes, pausing on
        // the way.
        drag(180, 100, 180, 400);
        until(() -> page.getY() == 0f && page.getState$peltedor_release() == StoryGroupView.StoryState.Started);
        assertEquals(Color.BLACK, backgroundColor());
        awaitEvent("Paused", 11);
        awaitEvent("Resumed", 11);

        // A 400 px pull passes the limit; the background clears while the page leaves and is black
        // again after the dismissal.
        drag(180, 100, 180, 500);
        assertEquals(Color.TRANSPARENT, backgroundColor());
        until(() -> dismissed == 1);
        awaitEvent("Dismissed", "null");
        assertEquals(Color.BLACK, backgroundColor());
    }

    @Test
    public void swipeUpOnAStoryWithASwipeLayerOpensItsAction() throws Exception {
        // Gives the player a 2000 ms duration for this clip so the video story can be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "media/clip-green.mp4"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        show(2);
        // A swipe starting in the top 40 % does nothing
        drag(180, 200, 180, 20);
        assertNull(shadowOf(activity).getNextStartedActivity());

        drag(180, 500, 180, 200);
        // The swipe layer's action URL opens as an activity.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.org/match", opened.getDataString());
        awaitEvent("ActionClicked", 21);
        // Only one activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
