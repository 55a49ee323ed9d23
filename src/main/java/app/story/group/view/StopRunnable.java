/*
 * Runnable wrapper that calls stop on its fixed target group view.
 */
package app.story.group.view;

public final class StopRunnable implements Runnable {
    public final StoryGroupView target;

    public StopRunnable(StoryGroupView target) {
        this.target = target;
    }

    public final void run() {
        this.target.stop();
    }
}
