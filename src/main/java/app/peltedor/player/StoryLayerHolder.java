/*
 * Keeps the state one story layer slot needs: the current group and index, callbacks supplied by
 * the caller, the shared HTML cache and asset fetcher, and a loading indicator found in the
 * container. Web, video and image page views are each built lazily on first access through their
 * getters, given zero bounds and a black background. Clicks in the web view route back to
 * onActionClicked, and the video view receives the buffering callbacks held at the moment it is
 * built. currentStory resolves the index against the group's story list.
 */
package app.peltedor.player;

import app.story.data.StoryItem;
import app.story.data.PeltedorGroupItem;
import app.htmlcache.HtmlCache;
import app.story.sdk.data.fetch.AssetFetcher;
import app.story.sdk.ui.common.LoadingViewHolder;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.appsamurai.peltedor.R;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.List;

public final class StoryLayerHolder {
    public StoryLayerHolder(Context context,
                            AttributeSet attrs,
                            int defStyleAttr,
                            RelativeLayout container,
                            HtmlCache cache,
                            AssetFetcher fetcher) {
        this.context = context;
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;
        this.container = container;
        this.cache = cache;
        this.fetcher = fetcher;
        // The loading indicator is looked up once here, from the container's loading_layout child,
        // and kept for the holder's lifetime.
        FrameLayout loadingLayout = container.findViewById(R.id.loading_layout);
        loadingView = new LoadingViewHolder(loadingLayout);
    }

    /**
     * Position of the current story in groupItem's stories; while null, currentStory returns null.
     */
    public Integer index;
    public PeltedorGroupItem groupItem;
    public kotlin.jvm.functions.Function1<? super Long, Unit> onSuccess;
    public kotlin.jvm.functions.Function0<Unit> onFail;
    public kotlin.jvm.functions.Function1<? super String, Unit> onActionClicked;
    /**
     * The buffering callbacks are copied into the video view when it is first built, so they must
     * be set before the first getVideoPageView call to reach it.
     */
    public kotlin.jvm.functions.Function0<Unit> onBufferStart;
    public kotlin.jvm.functions.Function0<Unit> onBufferEnd;
    public kotlin.jvm.functions.Function1<? super MotionEvent, Boolean> onTouch;
    public LoadingViewHolder loadingView;

    public final Context context;
    public final AttributeSet attrs;
    public final int defStyleAttr;
    public final RelativeLayout container;
    public final HtmlCache cache;
    public final AssetFetcher fetcher;

    /**
     * The layer currently shown; LayerStartAction binds to whichever view is stored here when it
     * runs.
     */
    public StoryLayerView layerView;

    /**
     * kotlin.LazyKt.lazy with only an initializer uses synchronized initialization, so each page
     * view is created at most once per holder.
     */
    public final kotlin.Lazy<WebPageView> webPageViewLazy = kotlin.LazyKt.lazy(
            new WebPageViewFactory());

    public final kotlin.Lazy<VideoPageView> videoPageViewLazy = kotlin.LazyKt.lazy(
            new VideoPageViewFactory());

    public final kotlin.Lazy<ImagePageView> imagePageViewLazy = kotlin.LazyKt.lazy(
            new ImagePageViewFactory());

    /**
     * The first call runs the factory; later calls return the same instance.
     */
    public final WebPageView getWebPageView() {
        return webPageViewLazy.getValue();
    }

    public final VideoPageView getVideoPageView() {
        return videoPageViewLazy.getValue();
    }

    public final ImagePageView getImagePageView() {
        return imagePageViewLazy.getValue();
    }

    // The story at the current index of the bound group, or null if none is set.
    public final StoryItem currentStory() {
        // Returns null only when index, groupItem or its stories list is null. An out-of-range
        // index makes get() throw.
        Number number = index;
        if (number != null) {
            int index = number.intValue();
            PeltedorGroupItem peltedorGroupItem = groupItem;
            StoryItem item = null;
            if (peltedorGroupItem != null) {
                List<StoryItem> list = peltedorGroupItem.stories;
                if (list != null) {
                    item = list.get(index);
                }
            }
            return item;
        }
        return null;
    }

    final class WebPageViewFactory extends Lambda<WebPageView> implements kotlin.jvm.functions.Function0<WebPageView> {
        // Owning holder, read by the click handler
        final StoryLayerHolder holder = StoryLayerHolder.this;

        WebPageViewFactory() {
            super(0);
        }


        @Override
        public WebPageView invoke() {

            WebPageView webPageView =
                    new WebPageView(context, attrs, defStyleAttr, cache);

            // The handler keeps this factory rather than the holder and reaches the holder through
            // the factory's holder field.
            webPageView.setOnClick$peltedor_release(new ActionClickHandler(this));

            // Gives the new view zero bounds; it gets real bounds only when a parent lays it out.
            webPageView.layout(0, 0, 0, 0);
            webPageView.setBackgroundColor(Color.BLACK);

            return webPageView;
        }
    }

    final class VideoPageViewFactory extends Lambda<VideoPageView> implements kotlin.jvm.functions.Function0<VideoPageView> {
        VideoPageViewFactory() {
            super(0);
        }

        @Override
        public VideoPageView invoke() {

            VideoPageView videoPageView =
                    new VideoPageView(context, attrs, defStyleAttr);

            videoPageView.layout(0, 0, 0, 0);

            videoPageView.setBackgroundColor(Color.BLACK);

            // Copies the holder's current callback values; reassigning the holder's fields
            // afterwards does not change what this view calls.
            videoPageView.setOnBufferStart$peltedor_release(onBufferStart);
            videoPageView.setOnBufferEnd$peltedor_release(onBufferEnd);

            return videoPageView;
        }
    }


    final class ImagePageViewFactory extends Lambda<ImagePageView> implements kotlin.jvm.functions.Function0<ImagePageView> {
        ImagePageViewFactory() {
            super(0);
        }


        @Override
        public ImagePageView invoke() {
            ImagePageView imagePageView =
                    new ImagePageView(context, attrs, defStyleAttr);

            // Same zero-bounds, black-background setup as the other two factories, but with no
            // callbacks attached.
            imagePageView.layout(0, 0, 0, 0);

            imagePageView.setBackgroundColor(Color.BLACK);

            return imagePageView;
        }
    }
}
