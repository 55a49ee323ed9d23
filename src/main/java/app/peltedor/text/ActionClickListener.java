package app.peltedor.text;

import android.view.View;

/**
 * Forwards a click to the owner's reaction handler with a fixed action name, so each action needs
 * its own listener.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final String actionName;

    public final StoryReactionView owner;

    public ActionClickListener(String str, StoryReactionView storyReactionView) {
        this.actionName = str;
        this.owner = storyReactionView;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onReactionClick(this.actionName);
    }
}
