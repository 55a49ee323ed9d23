/*
 * Scrolls the pager horizontally by however far the animated value has moved since the previous
 * frame.
 */
package app.story.group.view;

import android.animation.ValueAnimator;

/**
 * Scrolls the pager by the growth of the animated value since the last frame.
 */
public final class GroupScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final GroupCompleteHandler handler;
    /**
     * Shared with the code that creates this listener. It holds the last applied value, so each
     * frame scrolls only the difference.
     */
    public final kotlin.jvm.internal.Ref.IntRef previousValue;

    public GroupScrollUpdateListener(GroupCompleteHandler handler, kotlin.jvm.internal.Ref.IntRef previousValue) {
        this.handler = handler;
        this.previousValue = previousValue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        // Example: values 0, 120 and 300 scroll by 120 and then 180, 300 in total, with no double
        // counting.
        this.handler.owner.pager.scrollBy(value - this.previousValue.element, 0);
        this.previousValue.element = value;
    }
}
