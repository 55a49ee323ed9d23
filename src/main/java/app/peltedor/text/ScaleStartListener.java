/*
 * Animator listener that gives its emoji view a new random size each time an animation starts,
 * using one factor on both axes.
 */
package app.peltedor.text;

import android.animation.Animator;

public final class ScaleStartListener implements Animator.AnimatorListener {
    public final androidx.emoji.widget.EmojiTextView scaleTarget;

    public ScaleStartListener(androidx.emoji.widget.EmojiTextView emojiView) {
        this.scaleTarget = emojiView;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // random scale between 1 and 3
        float scale = (float) kotlin.random.Random.Default.nextDouble(1.0, 3.0);
        // Using the same factor on both axes keeps the aspect ratio. The upper bound 3.0 is
        // exclusive, so the factor is at least 1 and always below 3.
        this.scaleTarget.setScaleX(scale);
        this.scaleTarget.setScaleY(scale);
    }
}
