/*
 * Handles a tap reported as an x, y pair, where only x counts; the analytics event goes out before
 * the move, so it names the story that was tapped on.
 */
package app.story.group.view;

import analytics.event.StoryEvent;
import kotlin.Pair;

/**
 * A tap: the left third of the view goes back a story, the rest goes on, each reported first.
 */
public final class TapHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Pair<Float, Float>, kotlin.Unit> {
    public final StoryGroupView owner;

    public TapHandler(StoryGroupView owner) {
        super(1);
        this.owner = owner;
    }

    public kotlin.Unit invoke(Pair<Float, Float> position) {
        // The split is a float third of the view's width: at a width of 900, x below 300 goes back
        // and 300 or more goes on.
        if (position.getFirst() < this.owner.getWidth() / 3f) {
            this.owner.getAnalytics$peltedor_release().sendEvent$peltedor_release(StoryEvent.PreviousClicked, this.owner.getPeltedorGroupItem$peltedor_release(), this.owner.getStory(), null);
            this.owner.retreatStory$peltedor_release();
        } else {
            this.owner.getAnalytics$peltedor_release().sendEvent$peltedor_release(StoryEvent.NextClicked, this.owner.getPeltedorGroupItem$peltedor_release(), this.owner.getStory(), null);
            this.owner.advanceStory$peltedor_release();
        }
        return kotlin.Unit.INSTANCE;
    }
}
