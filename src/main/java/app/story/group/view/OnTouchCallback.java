package app.story.group.view;

import android.view.MotionEvent;

/**
 * Feeds the page's touches to the group's gesture detector, which takes them all.
 */
public final class OnTouchCallback extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function1<MotionEvent, Boolean> {
    public final StoryGroupView owner;

    public OnTouchCallback(StoryGroupView owner) {
        super(1);
        this.owner = owner;
    }

    public Boolean invoke(MotionEvent event) {
        return this.owner.getTouchHandler$peltedor_release().onTouch(event);
    }
}
