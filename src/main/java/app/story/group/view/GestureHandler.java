package app.story.group.view;

import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import c.g_2;

import com.appsamurai.peltedor.R;

import java.util.Iterator;
import java.util.List;

import app.story.data.StoryItem;
import app.story.group.data.StoryLayerItem;
import app.story.group.data.StoryMediaItem;
import app.story.group.data.SwipeActionLayer;
import app.story.group.view.layer.LayerView;

/**
 * Handler that manages the gesture events
 */
public final class GestureHandler extends c.d.b.p implements
        c.d.a.r {
    public final GroupGestureListener owner;

    public GestureHandler(GroupGestureListener listener) {
        super(4);
        this.owner = listener;
    }

    /**
     * Arguments arrive as direction, start point, current point and distance; a NaN distance takes
     * the release path below.
     */
    public Object a(Object directionArg, Object startArg, Object currentArg, Object distanceArg) {
        StoryMediaItem mediaItem;
        List<StoryLayerItem> layers;
        SwipeGestureDetector.SwipeDirection direction = (SwipeGestureDetector.SwipeDirection) directionArg;
        g_2 start = (g_2) startArg;
        g_2 current = (g_2) currentArg;
        float distance = ((Number) distanceArg).floatValue();
        switch (direction) {
            case SwipeLeft:
            case SwipeRight:
                this.owner.groupView.getOnSwipeHorizontal$peltedor_release().a();
                break;
            case SwipeUp:
                StoryItem curStoryItem = this.owner.groupView.storyItem;
                if (curStoryItem != null) {
                    mediaItem = curStoryItem.media;
                    // A missing story, media or layer list leaves swipe-up doing nothing.
                    if (!(mediaItem == null || (layers = mediaItem.layers) == null)) {
                        boolean contains = false;
                        if (!layers.isEmpty()) {
                            Iterator it = layers.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                StoryLayerItem layerItem = (StoryLayerItem) it.next();
                                // Null layer entries are skipped rather than failing the scan.
                                if ((layerItem != null ? layerItem.layer : null) instanceof SwipeActionLayer) {
                                    contains = true;
                                    break;
                                }
                            }
                        }

                        if (contains) {
                            LayerView main_pager_activity_view_pager_adapter_story_fragment = StoryGroupView.getLayerHolder(this.owner.groupView).layerView;
                            // A missing layer view yields null rather than false.
                            Boolean isDragging = main_pager_activity_view_pager_adapter_story_fragment != null ? Boolean.valueOf(main_pager_activity_view_pager_adapter_story_fragment.isDragging()) : null;
                            if (!c.d.b.o.a(isDragging, true)) {
                                RelativeLayout group_view_item = (RelativeLayout) this.owner.groupView.findCachedViewById(R.id.group_view_item);
                                int height = group_view_item.getMeasuredHeight();
                                // The swipe must start beyond 40% of the item's measured height;
                                // for a height of 1000 that means past 400.
                                if (((Number) start.b()).floatValue() > 0.4 * (double) height) {
                                    this.owner.groupView.openSwipeAction((String) null);
                                }

                            }

                        }

                    }
                }

                break;
            case SwipeDown:
                // On release, a pull of more than 350 dismisses with a shrink animation; anything
                // shorter springs the view back.
                if (Float.isNaN(distance)) {
                    float f = ((Number) current.b()).floatValue() - ((Number) start.b()).floatValue();
                    int n = 350;
                    if (f > n) {
                        this.owner.groupView.getOnPullDown$peltedor_release().a(true);
                        // Pivot type 0 is absolute, so the view shrinks toward its horizontal
                        // centre at the bottom edge.
                        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 0, this.owner.groupView.getWidth() / 2, 0, (float) this.owner.groupView.getHeight());
                        animation.setAnimationListener(new PullDownAnimationListener(this));
                        animation.setDuration(200L);
                        this.owner.groupView.startAnimation(animation);
                    } else {
                        // The view returns to its rest offset, then drag state is reset by the end
                        // action.
                        this.owner.groupView.animate().translationY(0.0f).withEndAction(new PullDownResetRunnable(this));
                    }
                } else {
                    // While dragging, the view follows the pointer: start 100 and current 250
                    // place it at 150.
                    this.owner.groupView.onDragStarted();
                    // The points are passed as current first, start second.
                    this.owner.groupView.getOnSwipeDown$peltedor_release().a(current, start);
                    this.owner.groupView.setY(((Number) current.b()).floatValue() - ((Number) start.b()).floatValue());
                }
                break;
            default:
                break;
        }

        return c.m.a;
    }
}
