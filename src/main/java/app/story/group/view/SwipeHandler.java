/*
 * Reacts to swipe reports from SwipeGestureDetector for one story group view. Horizontal swipes
 * call the group's horizontal-swipe callback on every report. Upward swipes act only on the final
 * report: if the current story has a swipe-action layer, the layer view is not dragging and the
 * swipe began below 40% of the item view's height, the action click fires. Downward swipes drag
 * the view with the finger, and on release they either shrink it away or snap it back.
 */
package app.story.group.view;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import kotlin.Pair;

import com.appsamurai.peltedor.R;

import java.util.Iterator;
import java.util.List;

import app.story.data.StoryItem;
import app.story.data.PeltedorLayerItem;
import app.story.data.PeltedorMediaItem;
import app.story.data.PeltedorSwipeActionLayer;
import app.peltedor.player.StoryLayerView;

/**
 * Handler that manages the gesture events
 */
public final class SwipeHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements
        kotlin.jvm.functions.Function4<SwipeGestureDetector.SwipeDirection, Pair<Float, Float>, Pair<Float, Float>, Float, kotlin.Unit> {
    public final StoryGroupView owner;

    public SwipeHandler(StoryGroupView owner) {
        super(4);
        this.owner = owner;
    }

    public kotlin.Unit invoke(SwipeGestureDetector.SwipeDirection direction, Pair<Float, Float> start, Pair<Float, Float> current, Float distanceArg) {
        PeltedorMediaItem mediaItem;
        List<PeltedorLayerItem> layers;
        float distance = distanceArg;
        switch (direction) {
            case SwipeLeft:
            case SwipeRight:
                this.owner.getOnSwipeHorizontal$peltedor_release().invoke();
                break;
            case SwipeUp:
                StoryItem curStoryItem = this.owner.getStory();
                if (curStoryItem != null) {
                    mediaItem = curStoryItem.media;
                    // A story without media or without a layer list skips the swipe-up action
                    // entirely.
                    if (!(mediaItem == null || (layers = mediaItem.layers) == null)) {
                        boolean contains = false;
                        if (!layers.isEmpty()) {
                            Iterator<PeltedorLayerItem> it = layers.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                PeltedorLayerItem layerItem = it.next();
                                // A null layer entry is passed over rather than stopping the
                                // search.
                                if ((layerItem != null ? layerItem.peltedorLayer : null) instanceof PeltedorSwipeActionLayer) {
                                    contains = true;
                                    break;
                                }
                            }
                        }

                        // Only the final report, with a NaN distance, may trigger the action, so
                        // it fires at most once per swipe.
                        if (contains && Float.isNaN(distance)) {
                            StoryLayerView layerView = this.owner.getPeltedorItemView$peltedor_release().layerView;
                            Boolean isDragging = layerView != null ? Boolean.valueOf(layerView.isDragging()) : null;
                            // Comparing with true through areEqual lets a missing layer view count
                            // as not dragging.
                            if (!kotlin.jvm.internal.Intrinsics.areEqual(isDragging, true)) {
                                RelativeLayout itemView = this.owner.findViewById(R.id.peltedor_item_view);
                                int height = itemView.getMeasuredHeight();
                                // start is in raw screen coordinates while height is the item
                                // view's own height; with a height of 1000, a swipe starting at
                                // y=450 qualifies and one at y=300 does not.
                                if (start.getSecond() > 0.4 * height) {
                                    this.owner.handleActionClick(null);
                                }

                            }

                        }

                    }
                }

                break;
            case SwipeDown:
                if (Float.isNaN(distance)) {
                    float pulled = current.getSecond() - start.getSecond();
                    // A release more than 350 px below the down point closes the view; for
                    // example, 400 px pulled shrinks it away and 200 px snaps it back to
                    // translation 0.
                    if (pulled > 350) {
                        this.owner.getOnPullDown$peltedor_release().invoke(true);
                        // The pivots are absolute, so the view shrinks toward its horizontal
                        // centre at the bottom edge.
                        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.ABSOLUTE, this.owner.getWidth() / 2, Animation.ABSOLUTE, this.owner.getHeight());
                        animation.setAnimationListener(new PullDownAnimationListener(this));
                        animation.setDuration(200L);
                        this.owner.startAnimation(animation);
                    } else {
                        this.owner.animate().translationY(0.0f).withEndAction(new PullDownResetRunnable(this));
                    }
                } else {
                    // Each move before release reports the drag and sets the view's y to the
                    // pulled distance, so it follows the finger.
                    this.owner.onDragStarted();
                    this.owner.getOnSwipeDown$peltedor_release().invoke(current, start);
                    this.owner.setY(current.getSecond() - start.getSecond());
                }
                break;
            default:
                break;
        }

        return kotlin.Unit.INSTANCE;
    }
}
