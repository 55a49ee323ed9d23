package app.story.group.view;

/**
 * Runnable that resets the pull down animation
 */
public final class PullDownResetRunnable implements Runnable {
    public final GestureHandler action;

    public PullDownResetRunnable(GestureHandler action) {
        this.action = action;
    }

    public final void run() {
        // Drag state is cancelled first, then the pull-down callback receives false.
        action.owner.onDragCancelled();
        action.owner.getOnPullDown$peltedor_release().invoke(false);
    }
}
