package app.peltedor.text;

import android.content.Context;
import android.widget.FrameLayout;

import analytics.event.StoryEvent;
import app.story.data.PeltedorGroupItem;

import c.d.a.m;
import c.d.b.o;
import c.d.b.p;

import d.a.c.u;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views for one story inside frameLayout: the swipe-up action, the action view and the
 * reaction view, plus lists of text layers and image layer views.
 */
public final class StoryViewContainer {
    public final Context context;
    public final FrameLayout frameLayout;
    public final PeltedorGroupItem storyItem;

    public c.d.a.a_2<c.m> onUserActionClick;

    public m<? super StoryEvent, ? super u, c.m> onUserReaction;

    public final c.b_2 swipeUpViewLazy;
    public final c.b_2 groupViewLazy;
    public final List<TextLayerView> layers;
    public final List<StoryLayerImageView> layerViews;
    public final c.b_2 reactionViewLazy;

    public StoryViewContainer(Context context, FrameLayout frameLayout, PeltedorGroupItem peltedorGroupItem) {
        final class SwipeUpViewFactory extends p implements c.d.a.a_2 {

            public SwipeUpViewFactory() {
                super(0);
            }

            @Override
            public final Object a() {
                // Each factory reads its callback once, when it builds the view, and hands it to
                // that view. onUserActionClick and onUserReaction must therefore be set before a
                // factory runs. Reassigning either one later does not reach a view already built.
                SwipeUpActionView swipeUpView = new SwipeUpActionView(StoryViewContainer.this.context);
                c.d.a.a_2<c.m> actionClick = StoryViewContainer.this.onUserActionClick;
                if (actionClick == null) {
                    o.b("onUserActionClick");
                }
                swipeUpView.setOnUserActionClick$peltedor_release(actionClick);
                return swipeUpView;
            }
        }

        final class GroupViewFactory extends p implements c.d.a.a_2 {

            public GroupViewFactory() {
                super(0);
            }

            @Override
            public final Object a() {
                // Uses the same onUserActionClick as the swipe-up view, so taps on either view
                // reach one handler.
                StoryActionView actionView = new StoryActionView(StoryViewContainer.this.context);
                c.d.a.a_2<c.m> actionClick = StoryViewContainer.this.onUserActionClick;
                if (actionClick == null) {
                    o.b("onUserActionClick");
                }
                actionView.setOnUserActionClick$peltedor_release(actionClick);
                return actionView;
            }
        }

        final class ReactionViewFactory extends p implements c.d.a.a_2 {

            public ReactionViewFactory() {
                super(0);
            }

            @Override
            public final Object a() {
                StoryReactionView reactionView = new StoryReactionView(StoryViewContainer.this.context);
                m<? super StoryEvent, ? super u, c.m> userReaction = StoryViewContainer.this.onUserReaction;
                if (userReaction == null) {
                    o.b("onUserReaction");
                }
                reactionView.setOnUserReaction$peltedor_release(userReaction);
                return reactionView;
            }
        }

        this.context = context;
        this.frameLayout = frameLayout;
        this.storyItem = peltedorGroupItem;
        this.swipeUpViewLazy = c.c_2.a(new SwipeUpViewFactory());
        this.groupViewLazy = c.c_2.a(new GroupViewFactory());
        // Both lists start empty. Text layers and image layer views are tracked separately.
        this.layers = new ArrayList<>();
        this.layerViews = new ArrayList<>();
        this.reactionViewLazy = c.c_2.a(new ReactionViewFactory());
    }

}
