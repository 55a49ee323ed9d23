/*
 * Robolectric tests of story playback, built on ViewerTestBase: show or open puts the chosen
 * groups into a fresh pager, idleFor moves the main looper's clock in 10 ms steps so the bars
 * advance, and awaitEvent reads type:storyId pairs from the server's analytics log. Each test
 * drives time, media-player shadows, web page callbacks or touches. It then checks bar progress,
 * the page's story and state, the logged events and the pager's completed counter. A bar runs from
 * 0 to 1000, as the full bar of a finished story shows.
 */
package app.story.group.view;

import static com.telnelia.bestogram.Looping.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.webkit.WebResourceRequest;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.peltedor.player.VideoPageView;
import app.peltedor.player.WebPageView;
import app.peltedor.ui.group.GroupPagerItem;

import static org.robolectric.Shadows.shadowOf;

public class StoryPlaybackTest extends ViewerTestBase {

    /**
     * Gives the progress bar for the story at index in the page's header; index 0 is the group's
     * first story, and its progress reaches 1000 once that story is done.
     */
    private GroupPagerItem bar(StoryGroupView page, int index) {
        return page.getPeltedorHeaderView$peltedor_release().getPagerView().pagerItems.get(index);
    }

    @Test
    public void imageStoriesPlayThroughTheGroupsAndComplete() throws Exception {
        StoryGroupView page = show(1, 6);
        assertEquals(11, page.getStory().storyId);
        awaitEvent("Impression", 11);
        idleFor(1000);
        // 2 s into a 5 s story: 2/5 of the bar
        assertEquals(400, bar(page, 0).getProgress(), 20);

        idleFor(3000);
        awaitEvent("Complete", 11);
        // started() waits for the page to reach Started again, now on the group's second story,
        // 12.
        assertEquals(12, started().getStory().storyId);
        assertEquals(1000, bar(page, 0).getProgress());

        // The group's last story ends: the pager scrolls on to the next group, which plays
        idleFor(4000);
        awaitEvent("Complete", 12);
        assertEquals(61, started().getStory().storyId);
        assertEquals(1, pager.getSelectedPeltedorGroupIndex());
        // completed counts only calls of the pager's onCompleted callback; group 6 is still to
        // play, so it is 0 here.
        assertEquals(0, completed);

        idleFor(3000);
        // The group-complete event carries no story, so its story id is logged as the word null,
        // which the log pattern's \w+ still matches.
        awaitEvent("GroupComplete", "null");
        assertEquals(1, completed);
    }

    @Test
    public void videoAndWebStoriesBindAndReportSuccessOrFailure() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener collects the shadow of each MediaPlayer made, so players.get(0) is
        // the video story's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Registers 2500 ms as that clip's duration with no preparation delay; the page then takes
        // 2500 ms as the story's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "media/clip-green.mp4"), new ShadowMediaPlayer.MediaInfo(2500, 0));

        // The video plays for the length the player reports
        StoryGroupView page = show(2, 3);
        assertTrue(page.getPeltedorItemView$peltedor_release().layerView instanceof VideoPageView);
        assertEquals(2500, page.getStory().duration);

        // Buffering holds the bar still and the bar goes on when it ends
        players.get(0).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertTrue(bar(page, 0).paused);
        players.get(0).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertFalse(bar(page, 0).paused);

        // The web story plays once its page says it is ready, for the page's length
        idleFor(2600);
        // Waits for a WebPageView whose WebView has the Native JavaScript interface registered,
        // since the ready event below goes through it.
        until(() -> page().getPeltedorItemView$peltedor_release().layerView instanceof WebPageView
                && shadowOf(((WebPageView) page().getPeltedorItemView$peltedor_release().layerView).getWebView$peltedor_release()).getJavascriptInterface("Native") != null);
        WebPageView web = (WebPageView) page().getPeltedorItemView$peltedor_release().layerView;
        ((WebPageView.NativeBridge) shadowOf(web.getWebView$peltedor_release()).getJavascriptInterface("Native")).eventReceived("ready", "{\"videoDuration\":7}");
        assertEquals(7000, started().getStory().duration);

        // A missing image of the page fails nothing; a failing web page is loaded once more, then skipped
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(web.getWebView$peltedor_release()).getWebViewClient().onReceivedError(web.getWebView$peltedor_release(), image, null);
        assertEquals(StoryGroupView.StoryState.Started, page().getState$peltedor_release());
        // The first failure logs LoadFailed and puts the story back to Buffering while the page is
        // loaded again.
        web.getOnFail().invoke();
        awaitEvent("LoadFailed", 31);
        assertEquals(StoryGroupView.StoryState.Buffering, page().getState$peltedor_release());
        // The second failure skips the story; the checks expect completed to reach 1 and exactly
        // two LoadFailed:31 entries in the log.
        web.getOnFail().invoke();
        until(() -> completed == 1);
        until(() -> events().stream().filter("LoadFailed:31"::equals).count() == 2);
    }

    @Test
    public void failingVideoIsSkipped() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // A 60000 ms preparation delay keeps the player preparing, so the page stays Buffering
        // until the error is raised.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "media/clip-green.mp4"), new ShadowMediaPlayer.MediaInfo(2500, 60000));
        // open rather than show, because show waits for Started, which this page does not reach
        // before the error.
        open(2);
        until(() -> players.size() == 1 && page().getState$peltedor_release() == StoryGroupView.StoryState.Buffering);
        players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        awaitEvent("LoadFailed", 21);
        until(() -> completed == 1);
    }

    @Test
    public void longPressPausesAndReleaseResumesWhereTheBarStopped() throws Exception {
        StoryGroupView page = show(1);
        idleFor(1000);
        // The press is held without ACTION_UP; 250 ms pass before the Paused event is awaited.
        touch(MotionEvent.ACTION_DOWN, 180, 300);
        idleFor(250);
        awaitEvent("Paused", 11);
        int stopped = bar(page, 0).getProgress();
        idleFor(2000);
        assertEquals(stopped, bar(page, 0).getProgress());

        touch(MotionEvent.ACTION_UP, 180, 300);
        awaitEvent("Resumed", 11);
        idleFor(500);
        // 500 ms more of a 5 s story
        assertEquals(stopped + 100, bar(page, 0).getProgress(), 20);
        assertEquals(11, page.getStory().storyId);
    }
}
