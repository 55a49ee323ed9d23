/*
 * Runnable wrapper that calls startLoading on its fixed target group view.
 */
package app.story.group.view;

public final class StartLoadingRunnable implements Runnable {
    public final StoryGroupView target;

    public StartLoadingRunnable(StoryGroupView target) {
        this.target = target;
    }

    public final void run() {
        this.target.startLoading();
    }
}
