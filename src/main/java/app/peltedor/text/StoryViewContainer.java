/*
 * Builds a story's on-screen layers inside a given FrameLayout. bind clears the frame and the text
 * and image lists, then walks the story's layers in order. It makes a new view for each text or
 * image layer. For swipe-up, button and emoji layers it reuses one lazily created view of each
 * kind. Those three views copy the onUserActionClick or onUserReaction callback when first
 * created. The callbacks must therefore be set before the first bind whose story has such a layer,
 * or creation throws.
 */
package app.peltedor.text;

import android.content.Context;
import android.widget.FrameLayout;

import analytics.event.StoryEvent;
import app.story.data.PeltedorImageLayer;
import app.story.data.Layer;
import app.story.data.PeltedorButtonActionLayer;
import app.story.data.PeltedorEmojiLayer;
import app.story.data.PeltedorGroupItem;
import app.story.data.PeltedorLayerItem;
import app.story.data.PeltedorSwipeActionLayer;
import app.story.data.PeltedorTextLayer;
import app.story.data.StoryItem;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class StoryViewContainer {
    public final Context context;
    public final FrameLayout frameLayout;
    /**
     * Replaced by each bind with the group being shown.
     */
    public PeltedorGroupItem groupItem;

    /**
     * Read once, when the swipe-up or button view is first created. A later change does not reach
     * views that already exist.
     */
    public kotlin.jvm.functions.Function0<kotlin.Unit> onUserActionClick;

    /**
     * Read once, when the reaction view is first created. It must be set by then or the factory
     * throws.
     */
    public Function2<? super StoryEvent, ? super JsonObject, kotlin.Unit> onUserReaction;

    /**
     * Each lazy view is created at most once per container and then reused across binds.
     */
    public final kotlin.Lazy swipeUpViewLazy;
    public final kotlin.Lazy actionViewLazy;
    /**
     * These lists hold only the views made by the latest bind and are cleared at its start.
     */
    public final List<TextLayerView> textViews;
    public final List<StoryLayerImageView> imageViews;
    public final kotlin.Lazy reactionViewLazy;

    public StoryViewContainer(Context context, FrameLayout frameLayout, PeltedorGroupItem peltedorGroupItem) {
        final class SwipeUpViewFactory extends Lambda implements kotlin.jvm.functions.Function0 {

            public SwipeUpViewFactory() {
                super(0);
            }

            @Override
            public final Object invoke() {
                SwipeUpActionView swipeUpView = new SwipeUpActionView(StoryViewContainer.this.context);
                kotlin.jvm.functions.Function0<kotlin.Unit> actionClick = StoryViewContainer.this.onUserActionClick;
                if (actionClick == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onUserActionClick");
                }
                swipeUpView.setOnUserActionClick$peltedor_release(actionClick);
                return swipeUpView;
            }
        }

        final class ActionViewFactory extends Lambda implements kotlin.jvm.functions.Function0 {

            public ActionViewFactory() {
                super(0);
            }

            @Override
            public final Object invoke() {
                StoryActionView actionView = new StoryActionView(StoryViewContainer.this.context);
                kotlin.jvm.functions.Function0<kotlin.Unit> actionClick = StoryViewContainer.this.onUserActionClick;
                if (actionClick == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onUserActionClick");
                }
                actionView.setOnUserActionClick$peltedor_release(actionClick);
                return actionView;
            }
        }

        final class ReactionViewFactory extends Lambda implements kotlin.jvm.functions.Function0 {

            public ReactionViewFactory() {
                super(0);
            }

            @Override
            public final Object invoke() {
                StoryReactionView reactionView = new StoryReactionView(StoryViewContainer.this.context);
                Function2<? super StoryEvent, ? super JsonObject, kotlin.Unit> userReaction = StoryViewContainer.this.onUserReaction;
                if (userReaction == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onUserReaction");
                }
                reactionView.setOnUserReaction$peltedor_release(userReaction);
                return reactionView;
            }
        }

        // The factory classes are declared first but run only on the first getValue. By then these
        // fields are assigned.
        this.context = context;
        this.frameLayout = frameLayout;
        this.groupItem = peltedorGroupItem;
        this.swipeUpViewLazy = kotlin.LazyKt.lazy(new SwipeUpViewFactory());
        this.actionViewLazy = kotlin.LazyKt.lazy(new ActionViewFactory());
        this.textViews = new ArrayList<>();
        this.imageViews = new ArrayList<>();
        this.reactionViewLazy = kotlin.LazyKt.lazy(new ReactionViewFactory());
    }

    /**
     * Puts the story's layers into frameLayout in list order, each with its own view: text,
     * image, swipe-up, button and emoji. The swipe-up, button and emoji views are made once and
     * rebound; each story shows at most one of each.
     */
    public final void bind(PeltedorGroupItem group, StoryItem story) {
        this.groupItem = group;
        // Removing every child first lets the reused views be added again without still having a
        // parent, which addView would reject.
        frameLayout.removeAllViews();
        textViews.clear();
        imageViews.clear();
        // A story with no layer list leaves the frame empty.
        if (story.media.layers == null) {
            return;
        }
        for (PeltedorLayerItem item : story.media.layers) {
            // Null items, and layer kinds not matched below, add no view.
            Layer layer = item != null ? item.peltedorLayer : null;
            if (layer instanceof PeltedorTextLayer) {
                TextLayerView textView = new TextLayerView(context);
                textView.layer = (PeltedorTextLayer) layer;
                textViews.add(textView);
                frameLayout.addView(textView);
            } else if (layer instanceof PeltedorImageLayer) {
                StoryLayerImageView imageView = new StoryLayerImageView(context, group);
                // bindLayer starts the image load. The view lays itself out on a later measure
                // pass.
                imageView.bindLayer((PeltedorImageLayer) layer);
                imageViews.add(imageView);
                frameLayout.addView(imageView);
            } else if (layer instanceof PeltedorSwipeActionLayer) {
                // The same instance serves every bind. Rebinding replaces the previous story's
                // text, colour and font on it.
                SwipeUpActionView swipeUpView = (SwipeUpActionView) swipeUpViewLazy.getValue();
                swipeUpView.bindAction((PeltedorSwipeActionLayer) layer);
                frameLayout.addView(swipeUpView);
            } else if (layer instanceof PeltedorButtonActionLayer) {
                StoryActionView actionView = (StoryActionView) actionViewLazy.getValue();
                actionView.bindAction((PeltedorButtonActionLayer) layer);
                frameLayout.addView(actionView);
            } else if (layer instanceof PeltedorEmojiLayer) {
                // The shared reaction view is rebound to this story's emoji layer.
                StoryReactionView reactionView = (StoryReactionView) reactionViewLazy.getValue();
                reactionView.bindLayer((PeltedorEmojiLayer) layer);
                frameLayout.addView(reactionView);
            }
        }
    }

}
