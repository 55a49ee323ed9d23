package app.story.group.view;

import analytics.event.StoryEvent;
import app.peltedor.player.StoryLayerView;
import app.story.data.StoryItem;

/**
 * The page failed to load: reports LoadFailed, then loads the same story once more where the
 * page allows a retry, and otherwise moves to the next story.
 */
public final class OnFailCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final StoryGroupView owner;
    public StoryItem retriedStory;

    public OnFailCallback(StoryGroupView owner) {
        super(0);
        this.owner = owner;
    }

    public kotlin.Unit invoke() {
        this.owner.getAnalytics$peltedor_release().sendEvent$peltedor_release(StoryEvent.LoadFailed, this.owner.getPeltedorGroupItem$peltedor_release(), this.owner.getStory(), null);
        StoryLayerView layerView = this.owner.getPeltedorItemView$peltedor_release().layerView;
        if (layerView != null && layerView.canRetry() && this.retriedStory != this.owner.getStory()) {
            this.retriedStory = this.owner.getStory();
            this.owner.reset();
            this.owner.startLoading();
        } else {
            this.owner.advanceStory$peltedor_release();
        }
        return kotlin.Unit.INSTANCE;
    }
}
