package app.story.group.view;

import android.animation.Animator;

/**
 * When the scroll to the next group ends, lowers the scrolling flag and plays the group now shown.
 */
public final class GroupScrollAnimatorListener implements Animator.AnimatorListener {
    public final GroupCompleteHandler handler;

    public GroupScrollAnimatorListener(GroupCompleteHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.handler.owner.pager.isScrolling = false;
        this.handler.owner.pager.showCurrentGroup();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
