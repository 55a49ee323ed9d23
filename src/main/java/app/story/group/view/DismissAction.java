/*
 * Dismisses the story group in two steps: it stops the visible group view, logs a dismissal event
 * for the selected group and detaches the layout manager, then DismissRunnable finishes the
 * teardown 200 ms later.
 */
package app.story.group.view;

import android.os.Handler;

import analytics.event.StoryEvent;
import analytics.event.StoryEventLogger;

/**
 * Action to dismiss the story group view
 */
public final class DismissAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final StoryGroupRecyclerView.StoryGroupCallbacks owner;

    public DismissAction(StoryGroupRecyclerView.StoryGroupCallbacks callbacks) {
        super(0);
        this.owner = callbacks;
    }

    public kotlin.Unit invoke() {
        Object child = this.owner.pager.getChildAt(0);
        // The first child is taken as the current group view; any other child, or none, skips
        // stopping.
        StoryGroupView storyGroupView = (StoryGroupView) (child instanceof StoryGroupView ? child : null);
        if (storyGroupView != null) {
            storyGroupView.stop();
        }

        this.owner.pager.getPeltedorTracker().sendEvent$peltedor_release(StoryEvent.Dismissed, this.owner.pager.getPeltedorGroupItems().get(this.owner.pager.getSelectedPeltedorGroupIndex()), null, null);
        // The Handler that follows binds to the calling thread's looper, so invoke must run on a
        // looper thread such as the UI thread.
        this.owner.pager.setLayoutManager(null);
        (new Handler()).postDelayed(new DismissRunnable(this), 200L);
        return kotlin.Unit.INSTANCE;
    }
}
