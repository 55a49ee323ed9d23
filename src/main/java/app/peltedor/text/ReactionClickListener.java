/*
 * Click listener tied to one reaction name. Each click on its view passes that name to the owning
 * StoryReactionView's onReactionClick.
 */
package app.peltedor.text;

import android.view.View;

public final class ReactionClickListener implements View.OnClickListener {
    public final String actionName;

    public final StoryReactionView owner;

    public ReactionClickListener(String actionName, StoryReactionView owner) {
        this.actionName = actionName;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onReactionClick(this.actionName);
    }
}
