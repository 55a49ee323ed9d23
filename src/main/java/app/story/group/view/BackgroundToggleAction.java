package app.story.group.view;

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

    public kotlin.Unit invoke(Boolean visibleArg) {
        int color;
        // The argument is unboxed, so it must be a non-null Boolean.
        boolean visible = (Boolean) visibleArg;
        FrameLayout background_layout;
        // True makes the background transparent; false paints it opaque black.
        if (visible) {
            background_layout = this.owner.pager.getBackgroundLayout();
            color = 0;
        } else {
            background_layout = this.owner.pager.getBackgroundLayout();
            color = -16777216;
        }
        background_layout.setBackgroundColor(color);
        return kotlin.Unit.INSTANCE;
    }
}
