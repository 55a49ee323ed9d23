package app.story.group.view;

/**
 * A web page asked to open its action, with the address it gives or none.
 */
public final class OnActionClickedCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    public final StoryGroupView owner;

    public OnActionClickedCallback(StoryGroupView owner) {
        super(1);
        this.owner = owner;
    }

    public kotlin.Unit invoke(String url) {
        this.owner.handleActionClick(url);
        return kotlin.Unit.INSTANCE;
    }
}
