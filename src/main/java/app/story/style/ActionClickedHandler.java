package app.story.style;

import c.d.b.p;

import com.appsamurai.peltedor.Story;
import com.appsamurai.peltedor.PeltedorListener;

public final class ActionClickedHandler extends p implements c.d.a.b_2 {
    public final StoryViewOwner owner;

    public ActionClickedHandler(StoryViewOwner owner) {
        super(1);
        this.owner = owner;
    }

    /**
     * Returns false when no PeltedorListener is set. Otherwise it returns the listener's answer for
     * the clicked story.
     */
    @Override
    public Object a(Object o) {
        Story story = (Story)o;

        PeltedorListener listener = owner.peltedorView.getPeltedorListener();
        if (listener == null) {
            return false;
        } else {
            return listener.peltedorActionClicked(owner.peltedorView, story);
        }
    }
}
