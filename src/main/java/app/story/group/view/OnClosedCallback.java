/*
 * Handles the close button by sending a Closed analytics event for the current group and story,
 * then running the view's close handler.
 */
package app.story.group.view;

import analytics.event.StoryEvent;

/**
 * Close button: reports Closed, then closes the viewer.
 */
public final class OnClosedCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final StoryGroupView owner;

    public OnClosedCallback(StoryGroupView owner) {
        super(0);
        this.owner = owner;
    }

    public kotlin.Unit invoke() {
        // The event goes first, so it reports the group and story as they stand before the close
        // handler runs.
        this.owner.getAnalytics$peltedor_release().sendEvent$peltedor_release(StoryEvent.Closed, this.owner.getPeltedorGroupItem$peltedor_release(), this.owner.getStory(), null);
        this.owner.getOnClosed$peltedor_release().invoke();
        return kotlin.Unit.INSTANCE;
    }
}
