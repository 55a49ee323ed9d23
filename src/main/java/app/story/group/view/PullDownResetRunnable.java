/*
 * End action of the snap-back after a short pull-down: it cancels the drag on the group view and
 * reports pull-down as false.
 */
package app.story.group.view;

/**
 * Runnable that resets the pull down animation
 */
public final class PullDownResetRunnable implements Runnable {
    public final SwipeHandler handler;

    public PullDownResetRunnable(SwipeHandler handler) {
        this.handler = handler;
    }

    public final void run() {
        handler.owner.onDragCancelled();
        handler.owner.getOnPullDown$peltedor_release().invoke(false);
    }
}
