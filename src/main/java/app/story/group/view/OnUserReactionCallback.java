package app.story.group.view;

import analytics.event.StoryEvent;
import kotlinx.serialization.json.JsonObject;

/**
 * An overlay reports an event of its own, such as a reaction, with its payload.
 */
public final class OnUserReactionCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function2<StoryEvent, JsonObject, kotlin.Unit> {
    public final StoryGroupView owner;

    public OnUserReactionCallback(StoryGroupView owner) {
        super(2);
        this.owner = owner;
    }

    public kotlin.Unit invoke(StoryEvent event, JsonObject payload) {
        this.owner.getAnalytics$peltedor_release().sendEvent$peltedor_release(event, this.owner.getPeltedorGroupItem$peltedor_release(), this.owner.getStory(), payload);
        return kotlin.Unit.INSTANCE;
    }
}
