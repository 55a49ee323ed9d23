package app.story.group.view;

/**
 * Action to flag story group scrolling
 */
public final class FlagOnAction extends c.d.b.p implements c.d.a.a_2 {
    public final StoryGroupRecyclerView.StoryGroupCallbacks owner;

    public FlagOnAction(StoryGroupRecyclerView.StoryGroupCallbacks callbacks) {
        super(0);
        this.owner = callbacks;
    }

    public Object a() {
        // Only raises the flag; FlagOffAction lowers it, and no scrolling starts here.
        this.owner.groupView.isScrolling = true;
        return c.m.a;
    }
}
