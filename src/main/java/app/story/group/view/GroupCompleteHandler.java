package app.story.group.view;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.Arrays;

import analytics.event.StoryEvent;
import app.story.group.analytics.StoryEventTracker;
import app.story.group.data.StoryGroupItem;

/**
 * Reports completion on the last story group, otherwise starts the scroll animation over the view's width
 */
public final class GroupCompleteHandler extends c.d.b.p implements c.d.a.a_2 {
    public final StoryGroupRecyclerView.StoryGroupCallbacks owner;

    public GroupCompleteHandler(StoryGroupRecyclerView.StoryGroupCallbacks callbacks) {
        super(0);
        this.owner = callbacks;
    }

    public Object a() {
        // Reaching the last layout position reports completion; an empty item list makes the
        // target index -1, which no valid position matches.
        if (StoryGroupRecyclerView.getGroupLayoutManager(this.owner.groupView).getCurrentPosition() == this.owner.groupView.getPeltedorGroupItems().size() - 1) {
            // The event uses the selected group index, not the layout position, so the two must
            // agree.
            StoryEventTracker.track(this.owner.groupView.getPeltedorTracker(), StoryEvent.GroupComplete, (StoryGroupItem) this.owner.groupView.getPeltedorGroupItems().get(this.owner.groupView.getSelectedPeltedorGroupIndex()), null, null, 8);
            this.owner.groupView.getOnCompleted$peltedor_release().a();
        } else {
            StoryGroupRecyclerView recyclerView = this.owner.groupView;
            // The flag is raised before the animator starts.
            recyclerView.isScrolling = true;
            int n = recyclerView.getMeasuredWidth();
            // One value per pixel of measured width, so a zero width gives an empty value list.
            int[] values = new int[n];

            // Animated values run from 1 to the measured width
            for (int index = 0; index < n; ++index) {
                values[index] = index + 1;
            }

            // For a width of 1080 this animates 1..1080 over 200 ms.
            ValueAnimator animator = ValueAnimator.ofInt(Arrays.copyOf(values, n));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            final c.d.b.v.b_2 previousValue = new c.d.b.v.b_2();
            animator.setDuration(200L);
            // The holder shared with the update listener starts at 0 for each run.
            previousValue.a = 0;
            animator.addUpdateListener(new GroupScrollUpdateListener(this, previousValue));
            animator.addListener(new GroupScrollAnimatorListener(this));
            animator.start();
        }

        return c.m.a;
    }
}
