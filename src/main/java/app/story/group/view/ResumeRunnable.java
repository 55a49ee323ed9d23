/*
 * Resumes the pager's first child if it is a story group view.
 */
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
        // getChildAt returns null on an empty pager, and the instanceof test turns that into a
        // no-op.
        Object child = this.owner.pager.getChildAt(0);
        StoryGroupView storyGroupView = (StoryGroupView) (child instanceof StoryGroupView ? child : null);
        if (storyGroupView != null) {
            storyGroupView.resume();
        }

    }
}
