package app.story.group.view;

import app.story.data.StoryItem;

/**
 * The page loaded: a reported duration replaces the story's, and the story plays at once if its
 * group is the active one.
 */
public final class OnSuccessCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Long, kotlin.Unit> {
    public final StoryGroupView owner;

    public OnSuccessCallback(StoryGroupView owner) {
        super(1);
        this.owner = owner;
    }

    public kotlin.Unit invoke(Long duration) {
        StoryItem story = this.owner.getStory();
        if (duration != null && story != null) {
            story.duration = duration;
        }
        this.owner.setState$peltedor_release(StoryGroupView.StoryState.Loaded);
        if (this.owner.isActive$peltedor_release()) {
            this.owner.start();
        }
        return kotlin.Unit.INSTANCE;
    }
}
