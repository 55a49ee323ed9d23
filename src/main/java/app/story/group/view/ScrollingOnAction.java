package app.story.group.view;

/**
 * Action to flag story group scrolling
 */
public final class ScrollingOnAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final StoryGroupRecyclerView.StoryGroupCallbacks owner;

    public ScrollingOnAction(StoryGroupRecyclerView.StoryGroupCallbacks callbacks) {
        super(0);
        this.owner = callbacks;
    }

    public kotlin.Unit invoke() {
        // Only raises the flag; ScrollingOffAction lowers it, and no scrolling starts here.
        this.owner.pager.isScrolling = true;
        return kotlin.Unit.INSTANCE;
    }
}
