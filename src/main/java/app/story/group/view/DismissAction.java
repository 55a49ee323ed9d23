package app.story.group.view;

import android.os.Handler;

import analytics.event.StoryEvent;
import app.story.group.analytics.StoryEventTracker;
import app.story.group.data.StoryGroupItem;

/**
 * Action to dismiss the story group view
 */
public final class DismissAction extends c.d.b.p implements c.d.a.a_2 {
    public final StoryGroupRecyclerView.StoryGroupCallbacks owner;

    public DismissAction(StoryGroupRecyclerView.StoryGroupCallbacks callbacks) {
        super(0);
        this.owner = callbacks;
    }

    public Object a() {
        // Only the child at index 0 is stopped, and only if it is a StoryGroupView.
        Object child = this.owner.groupView.getChildAt(0);
        StoryGroupView storyGroupView = (StoryGroupView) (child instanceof StoryGroupView ? child : null);
        if (storyGroupView != null) {
            storyGroupView.stop();
        }

        // Throws if the selected index lies outside the item list.
        StoryEventTracker.track(this.owner.groupView.getPeltedorTracker(), StoryEvent.Dismissed, (StoryGroupItem) this.owner.groupView.getPeltedorGroupItems().get(this.owner.groupView.getSelectedPeltedorGroupIndex()), null, null, 8);
        // The layout manager is detached immediately, before the delayed dismissal.
        this.owner.groupView.setLayoutManager(null);
        (new Handler()).postDelayed(new DismissRunnable(this), 200L);
        return c.m.a;
    }
}
