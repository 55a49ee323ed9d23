/*
 * Captures a group, a story and a holder so the story can be bound to the holder's current layer
 * view later, at the moment the action is invoked.
 */
package app.peltedor.player;

import app.story.data.StoryItem;
import app.story.data.PeltedorGroupItem;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class LayerStartAction extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {

    public LayerStartAction(StoryItem story, PeltedorGroupItem group, StoryLayerHolder holder) {
        super(0);
        this.story = story;
        this.group = group;
        this.holder = holder;
    }

    public final StoryItem story;
    public final PeltedorGroupItem group;
    public final StoryLayerHolder holder;

    @Override
    public Unit invoke() {
        StoryLayerView layerView = holder.layerView;
        // The layer view is read when invoke runs, not at construction; if none is set then, the
        // call does nothing.
        if (layerView != null) {
            layerView.bind(group, story);
        }
        return Unit.INSTANCE;
    }
}
