/*
 * Animator listener that returns an emoji view to its resting state when an animation ends. The
 * view is unscaled, fully opaque and moved below its parent StoryReactionView. No other callback
 * does anything.
 */
package app.peltedor.text;

import android.animation.Animator;

import kotlin.jvm.internal.Ref;

import java.util.List;

public final class ResetViewListener implements Animator.AnimatorListener {

    public final androidx.emoji.widget.EmojiTextView emojiView;

    public final StoryReactionView parentView;

    public ResetViewListener(androidx.emoji.widget.EmojiTextView emojiView, StoryReactionView storyReactionView, Ref.IntRef ref, List list) {
        this.emojiView = emojiView;
        this.parentView = storyReactionView;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        androidx.emoji.widget.EmojiTextView view = this.emojiView;
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        // Setting Y to the parent's measured height puts the view's top edge at the parent's
        // bottom edge, so the view sits just outside the visible area.
        view.setY((float) this.parentView.getMeasuredHeight());
        view.setAlpha(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
