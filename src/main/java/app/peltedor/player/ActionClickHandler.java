/*
 * Forwards a URL clicked in the lazily built web page view to the holder's onActionClicked
 * callback, reaching the holder through the factory that built the view.
 */
package app.peltedor.player;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ActionClickHandler extends Lambda<Unit> implements kotlin.jvm.functions.Function1<String, Unit> {

    public ActionClickHandler(StoryLayerHolder.WebPageViewFactory owner) {
        super(1);
        this.owner = owner;
    }

    public final StoryLayerHolder.WebPageViewFactory owner;

    @Override
    public Unit invoke(String url) {
        // onActionClicked is read at each click, so a callback assigned after the view was built
        // is still the one called.
        owner.holder.onActionClicked.invoke(url);
        return Unit.INSTANCE;
    }
}
