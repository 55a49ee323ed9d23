package app.story.group.view;

/**
 * Runnable that dismisses the story group view
 */
public final class DismissRunnable implements Runnable {
    public final DismissAction action;

    public DismissRunnable(DismissAction action) {
        this.action = action;
    }

    public final void run() {
        // The dismissed callback runs before the child is released.
        action.owner.pager.getOnDismissed$peltedor_release().invoke();
        Object x = action.owner.pager.getChildAt(0);
        StoryGroupView y = (StoryGroupView)(x instanceof StoryGroupView ? x : null);
        if (y != null) {
            y.release();
        }

        // The background is reset to opaque black after dismissal.
        action.owner.pager.getBackgroundLayout().setBackgroundColor(-16777216);
    }
}
