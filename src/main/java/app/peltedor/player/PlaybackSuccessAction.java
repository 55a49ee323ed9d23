package app.peltedor.player;

import android.view.View;

import app.story.sdk.ui.common.LoadingViewHolder;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class PlaybackSuccessAction extends Lambda<Unit> implements kotlin.jvm.functions.Function1<Long, Unit> {

    public PlaybackSuccessAction(StoryLayerHolder owner) {
        super(1);
        this.owner = owner;
    }

    public final StoryLayerHolder owner;

    @Override
    public Unit invoke(Long duration) {
        // Stop and hide the loading indicator
        LoadingViewHolder loadingView = owner.loadingView;
        // Clears every pending message on the loading handler before hiding, so nothing queued
        // earlier shows it again.
        loadingView.handler.removeCallbacksAndMessages(null);
        loadingView.progressBar.setVisibility(View.INVISIBLE);

        // Prefetch starts only after playback succeeds. It uses the holder's groupItem and index as
        // they are at that moment.
        owner.fetcher.prefetch(owner.groupItem, owner.index);
        // owner.onSuccess must be set by now, or this throws.
        owner.onSuccess.invoke(duration);

        return Unit.INSTANCE;
    }
}
