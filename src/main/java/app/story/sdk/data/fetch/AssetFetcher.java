package app.story.sdk.data.fetch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import app.story.data.PeltedorGroupItem;
import app.story.data.StoryItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * Warms story media ahead of the page views. Image stories are loaded into Glide's cache; a fetch
 * of a media url that is still warming waits for it, any other fetch goes ahead at once. Callbacks
 * always run on the main thread.
 */
public final class AssetFetcher {
    public static final KProperty[] delegatedProperties = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AssetFetcher.class), "groupItems", "getGroupItems()Ljava/util/List;"))
    };

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Media urls still warming, each with the callbacks waiting for it
    private final Map<String, List<Function0<?>>> pending = new HashMap<>();

    // Setting the groups warms the story each group would open at: a preselected one, else the
    // first unseen one, else the first.
    public final ReadWriteProperty groupItems = new ObservableProperty<List<PeltedorGroupItem>>(new ArrayList<>()) {
        @Override
        protected void afterChange(KProperty<?> property, List<PeltedorGroupItem> oldValue, List<PeltedorGroupItem> newValue) {
            for (PeltedorGroupItem group : newValue) {
                warm(group, group.startStoryIndex());
            }
        }
    };

    public AssetFetcher(Context context) {
        this.context = context;
    }

    public final void fetch(String url, Function0<?> onReady) {
        List<Function0<?>> waiting = pending.get(url);
        if (waiting != null) {
            waiting.add(onReady);
        } else {
            handler.post(onReady::invoke);
        }
    }

    // Warms the story after the one at index.
    public final void prefetch(PeltedorGroupItem group, Integer index) {
        if (group != null && index != null) {
            warm(group, index + 1);
        }
    }

    private void warm(PeltedorGroupItem group, int index) {
        if (index >= group.stories.size()) {
            return;
        }
        StoryItem story = group.stories.get(index);
        final String url = story.media.url;
        // Only images are kept ahead; video and web pages load their own media when bound.
        if (story.type != 1 || pending.containsKey(url)) {
            return;
        }
        pending.put(url, new ArrayList<>());
        Glide.with(context).load(group.mediaHost + url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                release(url);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                release(url);
                return false;
            }
        }).preload();
    }

    private void release(String url) {
        List<Function0<?>> waiting = pending.remove(url);
        if (waiting != null) {
            for (Function0<?> onReady : waiting) {
                handler.post(onReady::invoke);
            }
        }
    }
}
