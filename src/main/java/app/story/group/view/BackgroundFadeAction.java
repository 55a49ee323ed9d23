package app.story.group.view;

import androidx.core.graphics.ColorUtils;

import c.g_2;

/**
 * Action to fade the black background in and out
 */
public final class BackgroundFadeAction extends c.d.b.p implements c.d.a.m {
    public final StoryGroupRecyclerView.StoryGroupCallbacks owner;

    public BackgroundFadeAction(StoryGroupRecyclerView.StoryGroupCallbacks callbacks) {
        super(2);
        this.owner = callbacks;
    }

    public Object a(Object startArg, Object currentArg) {
        g_2 start = (g_2) startArg;
        g_2 current = (g_2) currentArg;
        // Alpha shrinks with the dragged distance relative to the view height
        this.owner.groupView.getBackgroundLayout().setBackgroundColor(ColorUtils.setAlphaComponent(-16777216, 255 - (int) (255 * ((((Number) start.b()).floatValue() - ((Number) current.b()).floatValue()) / this.owner.groupView.getHeight()))));
        return c.m.a;
    }
}
