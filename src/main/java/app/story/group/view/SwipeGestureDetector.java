package app.story.group.view;

import android.os.Handler;

import c.g_2;

/**
 * Gesture detector for the story group view
 */
public final class SwipeGestureDetector {
    public final int swipeThreshold;
    public final c.b_2 handlerProvider;
    public final long timeoutMillis;
    public final c.d.a.a_2<c.m> onLongPressCallback;
    public final c.d.a.a_2<c.m> onReleaseCallback;
    public final c.d.a.b_2<g_2<Float, Float>, c.m> onSwipeCallback;
    public final c.d.a.r<SwipeGestureDetector.SwipeDirection, g_2<Float, Float>, g_2<Float, Float>, Float, c.m> onSwipeUpdateCallback;
    /**
     * Null means no gesture has been classified yet; LongPressRunnable only acts while it is null.
     */
    public SwipeGestureDetector.SwipeDirection state;
    public g_2<Float, Float> lastPosition;

    public SwipeGestureDetector(c.d.a.b_2<? super g_2<Float, Float>, c.m> onSwipe, c.d.a.a_2<c.m> onLongPress, c.d.a.a_2<c.m> onRelease, c.d.a.r<? super SwipeGestureDetector.SwipeDirection, ? super g_2<Float, Float>, ? super g_2<Float, Float>, ? super Float, c.m> onSwipeUpdate) {
        // Unchecked casts narrow the wildcard types and are unchecked at runtime because of
        // erasure.
        this.onSwipeCallback = (c.d.a.b_2<g_2<Float, Float>, c.m>) onSwipe;
        this.onLongPressCallback = onLongPress;
        this.onReleaseCallback = onRelease;
        this.onSwipeUpdateCallback = (c.d.a.r<SwipeDirection, g_2<Float, Float>, g_2<Float, Float>, Float, c.m>) onSwipeUpdate;
        this.timeoutMillis = 200L;
        this.swipeThreshold = 30;
        this.handlerProvider = c.c_2.a(SwipeGestureDetector.HandlerFactory.instance);
    }

    public final Handler getHandler() {
        return (Handler) this.handlerProvider.a();
    }

    /**
     * Types of swipe directions
     */
    public enum SwipeDirection {
        SwipeLeft,
        SwipeRight,
        SwipeUp,
        SwipeDown,
        /**
         * LongPress is not a swipe, but it shares the same state field.
         */
        LongPress;

        SwipeDirection() {
        }
    }

    /**
     * Handler factory
     */
    public static final class HandlerFactory extends c.d.b.p implements c.d.a.a_2 {
        public final static HandlerFactory instance = new HandlerFactory();

        public HandlerFactory() {
            super(0);
        }

        public Object a() {
            // A no-argument Handler binds to the calling thread's looper and throws on a thread
            // without one.
            return new Handler();
        }
    }
}
