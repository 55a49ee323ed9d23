package app.story.group.view;

/**
 * When run, calls startLoading on the view it was given.
 */
public final class PauseRunnable implements Runnable {
    public final StoryGroupView target;

    public PauseRunnable(StoryGroupView target) {
        this.target = target;
    }

    public final void run() {
        this.target.startLoading();
    }
}
