package app.story.group.view;

/**
 * Runnable for resuming stories
 */
public final class ResumeRunnable implements Runnable {
    public final StoryGroupRecyclerView.StoryGroupCallbacks owner;

    public ResumeRunnable(StoryGroupRecyclerView.StoryGroupCallbacks callbacks) {
        this.owner = callbacks;
    }

    public final void run() {
        // Only the child at index 0 is resumed; this is a no-op if it is absent or not a
        // StoryGroupView.
        Object x = this.owner.pager.getChildAt(0);
        StoryGroupView y = (StoryGroupView) (((x instanceof StoryGroupView ? x : null)));
        if (y != null) {
            y.resume();
        }

    }
}
