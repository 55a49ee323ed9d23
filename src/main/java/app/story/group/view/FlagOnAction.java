package app.story.group.view;

/**
 * Action to flag story group scrolling
 */
public final class FlagOnAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final StoryGroupRecyclerView.StoryGroupCallbacks owner;

    public FlagOnAction(StoryGroupRecyclerView.StoryGroupCallbacks callbacks) {
        super(0);
        this.owner = callbacks;
    }

    public kotlin.Unit invoke() {
        // Only raises the flag; FlagOffAction lowers it, and no scrolling starts here.
        this.owner.pager.isScrolling = true;
        return kotlin.Unit.INSTANCE;
    }
}
