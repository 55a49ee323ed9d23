package app.groupview;

import analytics.event.StoryEvent;
import analytics.event.StoryEventLogger;
import app.story.data.PeltedorGroupItem;

import android.view.View;

public final class GroupClickListener implements View.OnClickListener {
    public final PeltedorGroupAdapter.ViewHolder holder;
    public final PeltedorGroupView view;

    public GroupClickListener(PeltedorGroupAdapter.ViewHolder holder, PeltedorGroupView view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public final void onClick(View it) {
        // Clicks before an item is bound do nothing.
        PeltedorGroupItem peltedorGroupItem = this.view.getPeltedorGroupItem();
        if (peltedorGroupItem != null) {
            // Logs the story at index startStoryIndex() as the selected one. The group is then
            // reported with its position from indexOf in the adapter's list.
            this.holder.adapter.getPeltedorTracker$peltedor_release().sendEvent$peltedor_release( StoryEvent.Selected, peltedorGroupItem,
                    peltedorGroupItem.stories.get(peltedorGroupItem.startStoryIndex()), null);
            this.holder.adapter.getOnPeltedorGroupSelected().invoke(peltedorGroupItem, this.holder.adapter.getPeltedorGroupItems().indexOf(peltedorGroupItem));
        }
    }
}
