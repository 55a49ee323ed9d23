package app.story.group.view;

/**
 * A long press holds the story still.
 */
public final class SwipeCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final StoryGroupView owner;

    public SwipeCallback(StoryGroupView owner) {
        super(0);
        this.owner = owner;
    }

    public kotlin.Unit invoke() {
        this.owner.pause();
        return kotlin.Unit.INSTANCE;
    }
}
