/*
 * Runs when a story group finishes. On the last group it logs a group-complete event and calls the
 * completed callback. Otherwise it sets the pager's scrolling flag and runs a 200 ms eased
 * animation through the integers 1 to the measured width. Each frame goes to
 * GroupScrollUpdateListener, which shares a previous-value holder, and the animator's lifecycle
 * events go to GroupScrollAnimatorListener.
 */
package app.story.group.view;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import analytics.event.StoryEvent;
import analytics.event.StoryEventLogger;

/**
 * Reports completion on the last story group, otherwise starts the scroll animation over the view's width
 */
public final class GroupCompleteHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final StoryGroupRecyclerView.StoryGroupCallbacks owner;

    public GroupCompleteHandler(StoryGroupRecyclerView.StoryGroupCallbacks callbacks) {
        super(0);
        this.owner = callbacks;
    }

    public kotlin.Unit invoke() {
        // The last group is found by comparing the layout manager's position with the item count
        // minus one; with 5 items, position 4 completes.
        if (this.owner.pager.getGroupLayoutManager().getCurrentPosition() == this.owner.pager.getPeltedorGroupItems().size() - 1) {
            this.owner.pager.getPeltedorTracker().sendEvent$peltedor_release(StoryEvent.GroupComplete, this.owner.pager.getPeltedorGroupItems().get(this.owner.pager.getSelectedPeltedorGroupIndex()), null, null);
            this.owner.pager.getOnCompleted$peltedor_release().invoke();
        } else {
            StoryGroupRecyclerView recyclerView = this.owner.pager;
            recyclerView.isScrolling = true;
            int width = recyclerView.getMeasuredWidth();
            int[] values = new int[width];

            // Animated values run from 1 to the measured width
            for (int index = 0; index < width; ++index) {
                values[index] = index + 1;
            }

            ValueAnimator animator = ValueAnimator.ofInt(values);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            // Mutable int holder shared with the update listener; it holds 0 before the animation
            // starts.
            final kotlin.jvm.internal.Ref.IntRef previousValue = new kotlin.jvm.internal.Ref.IntRef();
            animator.setDuration(200L);
            previousValue.element = 0;
            animator.addUpdateListener(new GroupScrollUpdateListener(this, previousValue));
            animator.addListener(new GroupScrollAnimatorListener(this));
            animator.start();
        }

        return kotlin.Unit.INSTANCE;
    }
}
