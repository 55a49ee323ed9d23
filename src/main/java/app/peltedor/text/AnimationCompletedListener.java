/*
 * Animator listener that sets animationCompleted to true on its StoryReactionView when an
 * animation ends. Start, repeat and cancel callbacks do nothing.
 */
package app.peltedor.text;

import android.animation.Animator;

public final class AnimationCompletedListener implements Animator.AnimatorListener {

    public final StoryReactionView owner;

    public AnimationCompletedListener(StoryReactionView storyReactionView) {
        this.owner = storyReactionView;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.owner.animationCompleted = true;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
