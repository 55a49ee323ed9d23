/*
 * Listens to the 200 ms shrink that SwipeHandler starts after a pull-down of more than 350; only
 * the animation's end acts, while start and repeat do nothing.
 */
package app.story.group.view;

import android.view.animation.Animation;

/**
 * When the shrink after a long pull-down ends, dismisses the viewer.
 */
public final class PullDownAnimationListener implements Animation.AnimationListener {
    public final SwipeHandler handler;

    public PullDownAnimationListener(SwipeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The page is reached through the handler's owner; the pager set this callback when it
        // created the page.
        this.handler.owner.getOnDismissed$peltedor_release().invoke();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
