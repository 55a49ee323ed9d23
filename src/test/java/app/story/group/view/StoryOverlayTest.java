/*
 * Checks the layer views drawn over a story. It covers placement from percentage fields, text and
 * alignment, the swap to the next story's layers, reaction clicks with their floating animation,
 * action clicks with and without the host handling them, and style changes reaching the header
 * views. Views are reached by child index in the layer frame, so the order of layers in the data
 * matters.
 */
package app.story.group.view;

import static com.telnelia.bestogram.Looping.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import app.peltedor.text.StoryActionView;
import app.peltedor.text.StoryLayerImageView;
import app.peltedor.text.StoryReactionView;
import app.peltedor.text.TextLayerView;
import com.appsamurai.peltedor.R;

public class StoryOverlayTest extends ViewerTestBase {

    private FrameLayout layers(StoryGroupView page) {
        // Idles briefly so the layers are added and measured before they are read.
        idleFor(50);
        return page.findViewById(R.id.peltedor_layer_view);
    }

    private String log() throws Exception {
        // The whole analytics log as UTF-8 text, searched for the fields that events posted.
        return new String(Files.readAllBytes(server.analyticsLog()), "UTF-8");
    }

    private static void assertPlaced(FrameLayout frame, android.view.View view, float x, float y, float w, float h) {
        // Each percentage is taken of the frame's measured size and rounded; in a 400 px wide
        // frame, x 10 gives a 40 px start margin and w 80 gives a 320 px width. y and h use the
        // frame's height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Math.round(frame.getMeasuredWidth() * x / 100), params.getMarginStart());
        assertEquals(Math.round(frame.getMeasuredHeight() * y / 100), params.topMargin);
        assertEquals(Math.round(frame.getMeasuredWidth() * w / 100), params.width);
        assertEquals(Math.round(frame.getMeasuredHeight() * h / 100), params.height);
    }

    @Test
    public void layersArePlacedFromTheirPercentages() throws Exception {
        FrameLayout frame = layers(show(1));
        TextLayerView text = (TextLayerView) frame.getChildAt(0);
        assertPlaced(frame, text, 10, 20, 80, 15);
        assertEquals("Welcome to the stories", text.getText().toString());
        // text_alignment 1 is centred
        assertEquals(TextView.TEXT_ALIGNMENT_CENTER, text.getTextAlignment());
        assertPlaced(frame, (StoryLayerImageView) frame.getChildAt(1), 0, 80, 100, 20);
        // The third child is the emoji reaction row.
        assertTrue(frame.getChildAt(2) instanceof StoryReactionView);

        // The next story shows its own layers only
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_UP, 300, 300);
        frame = layers(started());
        assertEquals(2, frame.getChildCount());
        assertPlaced(frame, (StoryActionView) frame.getChildAt(1), 25, 75, 50, 8);
        assertEquals("Read more", ((StoryActionView) frame.getChildAt(1)).getText().toString());
    }

    @Test
    public void reactionClickSendsItsEventAndFloatsOneEmojiAtATime() throws Exception {
        StoryReactionView reactions = (StoryReactionView) layers(show(1)).getChildAt(2);
        // One child per emoji code.
        assertEquals(3, reactions.rowView.getChildCount());
        // The second emoji starts floating, and the first is clicked while that animation is still
        // running.
        reactions.rowView.getChildAt(1).performClick();
        assertFalse(reactions.animationCompleted);
        reactions.rowView.getChildAt(0).performClick();
        // Both clicks are logged, each with its own emoji code in the activity field.
        until(() -> events().stream().filter("ReactionClicked:11"::equals).count() == 2);
        assertTrue(log().contains("\"activity\":\"1F525\""));
        assertTrue(log().contains("\"activity\":\"1F60D\""));
        // After 1100 ms the animation has finished and the floating view is fully opaque again.
        idleFor(1100);
        assertTrue(reactions.animationCompleted);
        assertEquals(1f, reactions.floatingView.getAlpha(), 0f);
    }

    @Test
    public void actionClickOpensTheUrlUnlessTheHostHandlesIt() throws Exception {
        StoryGroupView page = show(1);
        // Story 11 has no action URL
        page.handleActionClick(null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_UP, 300, 300);
        StoryActionView button = (StoryActionView) layers(started()).getChildAt(1);
        // When the host handles the action, no activity starts, but the click is still logged with
        // app_handles true.
        appHandlesAction = true;
        button.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        awaitEvent("ActionClicked", 12);
        assertTrue(log().contains("\"click_url\":\"https://example.org/welcome\",\"app_handles\":true"));

        appHandlesAction = false;
        // Otherwise the click opens the story's URL itself.
        button.performClick();
        assertEquals("https://example.org/welcome", shadowOf(activity).getNextStartedActivity().getDataString());
        until(() -> log().contains("\"app_handles\":false"));
        // The earlier null call on story 11 logged no ActionClicked.
        assertFalse(events().contains("ActionClicked:11"));
    }

    private static int colourOf(Drawable drawable) {
        // Draws the drawable into a 10 by 2 bitmap and samples a pixel in the middle.
        Bitmap bitmap = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 10, 2);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(5, 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void styleChangeReachesTitleBorderAndProgressColours() throws Exception {
        StoryGroupView page = show(1);
        // Style setters take effect on the page already shown, without showing it again.
        style.setStoryItemTextColor(Color.RED);
        assertEquals(Color.RED, ((TextView) page.findViewById(R.id.title_view)).getCurrentTextColor());

        Integer[] border = {Color.BLUE, Color.GREEN};
        style.setStoryItemIconBorderColor(border);
        assertArrayEquals(border, page.getPeltedorHeaderView$peltedor_release().getIconView().getBorderColor$peltedor_release());

        // Two colours: at level 0 the bar draws the first, and at level 10000, the drawable
        // maximum, the second covers it.
        style.setPeltedorItemProgressBarColor(new Integer[]{Color.YELLOW, Color.MAGENTA});
        Drawable bar = page.getPeltedorHeaderView$peltedor_release().getPagerView().pagerItems.get(1).getProgressDrawable();
        assertEquals(Color.YELLOW, colourOf(bar));
        bar.setLevel(10000);
        assertEquals(Color.MAGENTA, colourOf(bar));
    }
}
