/*
 * Delayed second step of dismissal: it fires the pager's dismissed callback, releases the first
 * child if it is a group view, and resets the background.
 */
package app.story.group.view;

import android.graphics.Color;

/**
 * Runnable that dismisses the story group view
 */
public final class DismissRunnable implements Runnable {
    public final DismissAction action;

    public DismissRunnable(DismissAction action) {
        this.action = action;
    }

    public final void run() {
        action.owner.pager.getOnDismissed$peltedor_release().invoke();
        Object child = action.owner.pager.getChildAt(0);
        StoryGroupView storyGroupView = (StoryGroupView)(child instanceof StoryGroupView ? child : null);
        if (storyGroupView != null) {
            storyGroupView.release();
        }

        // Resets any faded or transparent background to opaque black.
        action.owner.pager.getBackgroundLayout().setBackgroundColor(Color.BLACK);
    }
}
