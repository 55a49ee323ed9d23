package app.story.group.view;

/**
 * Action to clear the story group scrolling flag
 */
public final class FlagOffAction extends c.d.b.p implements c.d.a.a_2 {
    public final StoryGroupRecyclerView.StoryGroupCallbacks owner;

    public FlagOffAction(StoryGroupRecyclerView.StoryGroupCallbacks callbacks) {
        super(0);
        this.owner = callbacks;
    }

    public Object a() {
        // Clears the flag raised by GroupCompleteHandler and FlagOnAction; nothing else is
        // stopped.
        this.owner.groupView.isScrolling = false;
        return c.m.a;
    }
}
