package app.story.group.view;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import kotlin.Pair;

/**
 * Action to fade the black background in and out
 */
public final class BackgroundFadeAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function2<Pair<Float, Float>, Pair<Float, Float>, kotlin.Unit> {
    public final StoryGroupRecyclerView.StoryGroupCallbacks owner;

    public BackgroundFadeAction(StoryGroupRecyclerView.StoryGroupCallbacks callbacks) {
        super(2);
        this.owner = callbacks;
    }

    public kotlin.Unit invoke(Pair<Float, Float> start, Pair<Float, Float> current) {
        // Alpha shrinks with the dragged distance relative to the view height
        this.owner.pager.getBackgroundLayout().setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, 255 - (int) (255 * ((start.getSecond() - current.getSecond()) / this.owner.pager.getHeight()))));
        return kotlin.Unit.INSTANCE;
    }
}
