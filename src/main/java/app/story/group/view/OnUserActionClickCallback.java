package app.story.group.view;

/**
 * The swipe-up or button layer was tapped: opens the story's action.
 */
public final class OnUserActionClickCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final StoryGroupView owner;

    public OnUserActionClickCallback(StoryGroupView owner) {
        super(0);
        this.owner = owner;
    }

    public kotlin.Unit invoke() {
        this.owner.handleActionClick(null);
        return kotlin.Unit.INSTANCE;
    }
}
