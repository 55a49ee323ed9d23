package app.story.group.view;

import analytics.event.StoryEvent;

/**
 * The current story's bar ran out: reports Complete and moves to the next story.
 */
public final class OnTimeCompletedCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final StoryGroupView owner;

    public OnTimeCompletedCallback(StoryGroupView owner) {
        super(0);
        this.owner = owner;
    }

    public kotlin.Unit invoke() {
        this.owner.getAnalytics$peltedor_release().sendEvent$peltedor_release(StoryEvent.Complete, this.owner.getPeltedorGroupItem$peltedor_release(), this.owner.getStory(), null);
        this.owner.advanceStory$peltedor_release();
        return kotlin.Unit.INSTANCE;
    }
}
