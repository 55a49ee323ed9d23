package app.story.style;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.appsamurai.peltedor.Story;
import com.appsamurai.peltedor.PeltedorListener;

public final class ActionClickedHandler extends Lambda<Boolean> implements Function1<Object, Boolean> {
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
    public Boolean invoke(Object o) {
        Story story = (Story)o;

        PeltedorListener listener = owner.peltedorView.getPeltedorListener();
        if (listener == null) {
            return false;
        } else {
            return listener.peltedorActionClicked(owner.peltedorView, story);
        }
    }
}
