package app.peltedor.player;

import c.d.b.p;
import c.m;

public final class ActionClickHandler extends p implements c.d.a.b_2<String, m> {

    public ActionClickHandler(StoryLayerHolder.ClickableViewFactory owner) {
        super(1);
        this.owner = owner;
    }

    public final StoryLayerHolder.ClickableViewFactory owner;

    @Override
    public m a(String action) {
        // The holder's onActionClicked must be set before any click arrives, or this throws.
        owner.holder.onActionClicked.a(action);
        return m.a;
    }
}
