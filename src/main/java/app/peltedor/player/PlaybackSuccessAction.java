package app.peltedor.player;

import android.view.View;

import app.story.sdk.ui.common.LoadingViewHolder;

import c.d.b.p;
import c.m;

public final class PlaybackSuccessAction extends p implements c.d.a.b_2<Long, m> {

    public PlaybackSuccessAction(StoryLayerHolder owner) {
        super(1);
        this.owner = owner;
    }

    public final StoryLayerHolder owner;

    @Override
    public m a(Long prepareTime) {
        // Stop and hide the loading indicator
        LoadingViewHolder loadingView = owner.loadingView;
        // Clears every pending message on the loading handler before hiding, so nothing queued
        // earlier shows it again.
        loadingView.handler.removeCallbacksAndMessages(null);
        loadingView.layout.setVisibility(View.INVISIBLE);
        StoryLayerHolder storyLayerHolder = owner;

        // Prefetch starts only after playback succeeds. It uses the holder's story and index as
        // they are at that moment.
        storyLayerHolder.fetcher.prefetch(storyLayerHolder.story, storyLayerHolder.index);
        // owner.onSuccess must be set by now, or this throws.
        owner.onSuccess.a(prepareTime);

        return m.a;
    }
}
