/*
 * Callback that paints the pager's background layout transparent when given true and black when
 * given false.
 */
package app.story.group.view;

import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * Toggle black or clear background
 */
public final class BackgroundToggleAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> {
    public final StoryGroupRecyclerView.StoryGroupCallbacks owner;

    public BackgroundToggleAction(StoryGroupRecyclerView.StoryGroupCallbacks callbacks) {
        super(1);
        this.owner = callbacks;
    }

    public kotlin.Unit invoke(Boolean transparentArg) {
        int color;
        // Unboxing the argument means a null Boolean throws a NullPointerException before any
        // colour is chosen.
        boolean transparent = transparentArg;
        FrameLayout backgroundLayout;
        if (transparent) {
            backgroundLayout = this.owner.pager.getBackgroundLayout();
            color = Color.TRANSPARENT;
        } else {
            backgroundLayout = this.owner.pager.getBackgroundLayout();
            color = Color.BLACK;
        }
        // Both branches fetch the same layout, so only the colour differs between them.
        backgroundLayout.setBackgroundColor(color);
        return kotlin.Unit.INSTANCE;
    }
}
