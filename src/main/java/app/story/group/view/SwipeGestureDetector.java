/*
 * Turns one finger's touch stream into taps, long presses and four-way swipes, and reports each
 * through the callbacks given to the constructor. onTouch keeps the gesture state and the down
 * position between events. A delayed LongPressRunnable on a lazily created Handler sets the
 * long-press state if no swipe has claimed it first. Once a direction is set it holds until
 * release or cancel.
 */
package app.story.group.view;

import android.os.Handler;
import android.view.MotionEvent;

import kotlin.Pair;

/**
 * Gesture detector for the story group view
 */
public final class SwipeGestureDetector {
    /**
     * Pixels in raw screen coordinates that a move must exceed on one axis before a direction is
     * chosen; a move of exactly 30 px still counts as no movement.
     */
    public final int swipeThreshold;
    /**
     * The Handler is created on the first getHandler call, so it binds to the looper of the thread
     * that first handles a touch.
     */
    public final kotlin.Lazy handlerProvider;
    public final long timeoutMillis;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onLongPressCallback;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onReleaseCallback;
    public final kotlin.jvm.functions.Function1<Pair<Float, Float>, kotlin.Unit> onTapCallback;
    public final kotlin.jvm.functions.Function4<SwipeGestureDetector.SwipeDirection, Pair<Float, Float>, Pair<Float, Float>, Float, kotlin.Unit> onSwipeUpdateCallback;
    /**
     * Null while the gesture is unclassified; it becomes a direction or LongPress and is cleared
     * on up and cancel.
     */
    public SwipeGestureDetector.SwipeDirection state;
    /**
     * Position of the last ACTION_DOWN; moves never update it, so distances are measured from the
     * gesture's start.
     */
    public Pair<Float, Float> lastPosition;

    public SwipeGestureDetector(kotlin.jvm.functions.Function1<? super Pair<Float, Float>, kotlin.Unit> onTap, kotlin.jvm.functions.Function0<kotlin.Unit> onLongPress, kotlin.jvm.functions.Function0<kotlin.Unit> onRelease, kotlin.jvm.functions.Function4<? super SwipeGestureDetector.SwipeDirection, ? super Pair<Float, Float>, ? super Pair<Float, Float>, ? super Float, kotlin.Unit> onSwipeUpdate) {
        this.onTapCallback = (kotlin.jvm.functions.Function1<Pair<Float, Float>, kotlin.Unit>) onTap;
        this.onLongPressCallback = onLongPress;
        this.onReleaseCallback = onRelease;
        this.onSwipeUpdateCallback = (kotlin.jvm.functions.Function4<SwipeDirection, Pair<Float, Float>, Pair<Float, Float>, Float, kotlin.Unit>) onSwipeUpdate;
        this.timeoutMillis = 200L;
        this.swipeThreshold = 30;
        this.handlerProvider = kotlin.LazyKt.lazy(SwipeGestureDetector.HandlerFactory.instance);
    }

    public final Handler getHandler() {
        return (Handler) this.handlerProvider.getValue();
    }

    /**
     * Reads one touch event in screen coordinates. A move past swipeThreshold fixes the direction,
     * then every move reports it with its distance and the release with a NaN distance. A release
     * before any direction or long press is a tap at that point. Every release calls onRelease.
     */
    public final boolean onTouch(MotionEvent event) {
        Pair<Float, Float> position = new Pair<>(event.getRawX(), event.getRawY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing the state lets LongPressRunnable fire, since it acts only while the
                // state is null.
                this.state = null;
                this.lastPosition = position;
                getHandler().postDelayed(new LongPressRunnable(this), this.timeoutMillis);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = position.getFirst() - lastPosition.getFirst();
                float dy = position.getSecond() - lastPosition.getSecond();
                // Example: dx=-40, dy=10 exceeds 30 and |dx|>|dy|, giving SwipeLeft; a tie such as
                // dx=dy=40 falls to the vertical branch and gives SwipeDown.
                if (this.state == null && Math.max(Math.abs(dx), Math.abs(dy)) > this.swipeThreshold) {
                    // Removing every pending message cancels the long-press check, so a swipe and
                    // a long press never both start.
                    getHandler().removeCallbacksAndMessages(null);
                    this.state = Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? SwipeDirection.SwipeLeft : SwipeDirection.SwipeRight) : (dy < 0 ? SwipeDirection.SwipeUp : SwipeDirection.SwipeDown);
                }
                // A long press suppresses move reports; the distance is the straight line from the
                // down point, so dx=30, dy=40 gives 50.
                if (this.state != null && this.state != SwipeDirection.LongPress) {
                    this.onSwipeUpdateCallback.invoke(this.state, this.lastPosition, position, (float) Math.hypot(dx, dy));
                }
                break;
            case MotionEvent.ACTION_UP:
                getHandler().removeCallbacksAndMessages(null);
                // A null state at release means no threshold was crossed and no long press fired,
                // so the release counts as a tap at the release point.
                if (this.state == null) {
                    this.onTapCallback.invoke(position);
                } else if (this.state != SwipeDirection.LongPress) {
                    // A NaN distance tells the swipe callback that this is the final report.
                    this.onSwipeUpdateCallback.invoke(this.state, this.lastPosition, position, Float.NaN);
                }
                this.state = null;
                this.onReleaseCallback.invoke();
                break;
            case MotionEvent.ACTION_CANCEL:
                // The pager took the gesture over, so it is dropped here without a tap or release.
                getHandler().removeCallbacksAndMessages(null);
                this.state = null;
                break;
        }
        return true;
    }

    /**
     * Types of swipe directions
     */
    public enum SwipeDirection {
        SwipeLeft,
        SwipeRight,
        SwipeUp,
        SwipeDown,
        LongPress;

        SwipeDirection() {
        }
    }

    /**
     * Handler factory
     */
    public static final class HandlerFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public final static HandlerFactory instance = new HandlerFactory();

        public HandlerFactory() {
            super(0);
        }

        public Object invoke() {
            return new Handler();
        }
    }
}
