package app.story.group.view;

/**
 * Action to clear the story group scrolling flag
 */
public final class ScrollingOffAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final StoryGroupRecyclerView.StoryGroupCallbacks owner;

    public ScrollingOffAction(StoryGroupRecyclerView.StoryGroupCallbacks callbacks) {
        super(0);
        this.owner = callbacks;
    }

    public kotlin.Unit invoke() {
        // Clears the flag raised by GroupCompleteHandler and ScrollingOnAction; nothing else is
        // stopped.
        this.owner.pager.isScrolling = false;
        return kotlin.Unit.INSTANCE;
    }
}
