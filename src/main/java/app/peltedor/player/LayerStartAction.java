package app.peltedor.player;

import app.story.data.StoryItem;
import app.story.data.PeltedorGroupItem;

import c.d.b.p;
import c.m;

/**
 * Deferred binding of one story into whatever page view the holder has when this runs.
 */
public final class LayerStartAction extends p implements c.d.a.a_2<m> {

    public LayerStartAction(StoryItem layer, PeltedorGroupItem story, StoryLayerHolder holder) {
        super(0);
        this.layer = layer;
        this.story = story;
        this.holder = holder;
    }

    public final StoryItem layer;
    public final PeltedorGroupItem story;
    public final StoryLayerHolder holder;

    @Override
    public m a() {
        // The view is read at run time, not at construction. If none is set yet, nothing is bound.
        StoryLayerView layerView = holder.layerView;
        if (layerView != null) {
            layerView.bind(story, layer);
        }
        return m.a;
    }
}
