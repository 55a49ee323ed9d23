package app.story.group.view;

/**
 * Marks the gesture as a long press unless another gesture was already detected
 */
public final class LongPressRunnable implements Runnable {
    public final SwipeGestureDetector detector;

    public LongPressRunnable(SwipeGestureDetector detector) {
        this.detector = detector;
    }

    public final void run() {
        // An already classified gesture, swipe or long press, makes a late timer do nothing.
        if (this.detector.state != null) {
            return;
        }
        this.detector.state = SwipeGestureDetector.SwipeDirection.LongPress;
        this.detector.onLongPressCallback.invoke();
    }
}
