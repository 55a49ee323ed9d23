package app.peltedor.ui.group;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.story.style.StoryGroupStyle;
import app.story.data.StoryItem;
import app.story.data.PeltedorGroupItem;
import app.story.sdk.widget.group.StoryGroupIconView;

import c.d.b.o;
import c.d.b.p;
import c.d.b.t;
import c.d.b.w;
import c.i.g;
import c.m;

import com.appsamurai.peltedor.R;

import java.util.List;

/**
 * Binds one story group to the header layout in parentView: the title text, the group icon, the
 * close button and the pager that times each story. onClosed and onTimeCompleted must be assigned
 * before the close button is tapped or the pager reports completion.
 */
public final class PeltedorGroupView {
    public static final g[] propertyDelegates;

    public final ViewGroup parentView;

    public c.d.a.a_2<m> onClosed;

    public c.d.a.a_2<m> onTimeCompleted;

    public final c.b_2 pagerViewLazy;
    public final c.b_2 itemViewLazy;
    public final c.f.c_2 peltedorGroupItemObserver;
    public final c.f.c_2 peltedorCurrentIndexObserver;
    public final StoryGroupStyle options;

    static {
        // Metadata for the two observed properties. Index 0 is peltedorGroupItem and index 1 is
        // peltedorCurrentIndex, and IndexObserver reads the group through propertyDelegates[0].
        g groupItemProperty = w.a(new t(w.a(PeltedorGroupView.class), "peltedorGroupItem", "getPeltedorGroupItem$peltedor_release()Lcom/appsamurai/peltedor/data/PeltedorGroupItem;"));
        g currentIndexProperty = w.a(new t(w.a(PeltedorGroupView.class), "peltedorCurrentIndex", "getPeltedorCurrentIndex$peltedor_release()Ljava/lang/Integer;"));
        propertyDelegates = new g[]{groupItemProperty, currentIndexProperty};
    }

    public PeltedorGroupView(ViewGroup viewGroup, StoryGroupStyle options) {
        final class PagerViewFactory extends p implements c.d.a.a_2 {

            public PagerViewFactory() {
                super(0);
            }

            @Override
            public final Object a() {
                Object companion = GroupPagerView.companion;
                // The pager wraps the pager_view child of parentView, so the inflated layout must
                // contain that id.
                LinearLayout pagerView = (LinearLayout) PeltedorGroupView.this.parentView.findViewById(R.id.pager_view);
                o.a(pagerView, "layout.pager_view");
                StoryGroupStyle style = PeltedorGroupView.this.options;
                return new GroupPagerView(pagerView, style);
            }
        }

        final class GroupViewFactory extends p implements c.d.a.a_2 {

            public GroupViewFactory() {
                super(0);
            }

            @Override
            public final Object a() {
                Object companion = StoryGroupIconView.companion;
                Context context = PeltedorGroupView.this.parentView.getContext();
                o.a(context, "layout.context");
                StoryGroupStyle style = PeltedorGroupView.this.options;
                return new StoryGroupIconView(context, null, 0, style);
            }
        }

        final class GroupItemObserver extends c.f.b_2 {

            public final PeltedorGroupView peltedorGroupView;

            public GroupItemObserver(Object unusedValue, Object initialValue, PeltedorGroupView peltedorGroupView) {
                super(initialValue);
                this.peltedorGroupView = peltedorGroupView;
            }

            @Override
            public void a(g property, Object oldObject, Object newObject) {
                PeltedorGroupItem newValue = (PeltedorGroupItem) newObject;
                PeltedorGroupItem oldValue = (PeltedorGroupItem) oldObject;
                GroupPagerView propertyDelegate = peltedorGroupView.getPagerView();
                GroupPagerView propertyDelegate2 = propertyDelegate;
                propertyDelegate.groupItemDelegate.a(propertyDelegate2, GroupPagerView.companion[0], newValue);
                peltedorGroupView.getGroupItemView().setBorderColor$peltedor_release(this.peltedorGroupView.options.getStoryItemIconBorderColor());
                com.bumptech.glide.b_2.b(peltedorGroupView.parentView.getContext())
                        .a(o.a(newValue != null ? newValue.mediaHost : null, newValue != null ? (Object) newValue.iconImageUrl : (Object) null))
                        .a(peltedorGroupView.getGroupItemView());
            }
        }

        final class IndexObserver extends c.f.b_2 {

            public final PeltedorGroupView peltedorGroupView;

            public IndexObserver(Object unusedValue, Object initialValue, PeltedorGroupView peltedorGroupView) {
                super(initialValue);
                this.peltedorGroupView = peltedorGroupView;
            }

            @Override
            public void a(g property, Object oldObject, Object newObject) {
                Integer newIndex = (Integer) newObject;
                Integer oldIndex = (Integer) oldObject;
                // A null index leaves both the title and the pager as they were.
                if (newIndex != null) {
                    newIndex.intValue();
                    TextView titleView = (TextView) peltedorGroupView.parentView.findViewById(R.id.title_view);
                    o.a(titleView, "layout.title_view");
                    PeltedorGroupView groupView = peltedorGroupView;
                    PeltedorGroupItem groupItem = (PeltedorGroupItem) groupView.peltedorGroupItemObserver.a(groupView, PeltedorGroupView.propertyDelegates[0]);
                    List<StoryItem> stories;
                    StoryItem storyItem;
                    String title;
                    // The title comes from the story at newIndex in the current group, and is
                    // cleared when there is no group or no stories list. newIndex must lie within
                    // stories, because get is called without a range check.
                    if (groupItem != null && (stories = groupItem.stories) != null && (storyItem = stories.get(newIndex)) != null) {
                        title = storyItem.title;
                    } else {
                        title = null;
                    }
                    titleView.setText(title);
                    // The pager receives the index only after the title has been updated.
                    GroupPagerView pagerView = peltedorGroupView.getPagerView();
                    pagerView.currentIndexDelegate.a(pagerView, GroupPagerView.companion[1], newIndex);
                }
            }
        }

        final class TimeCompletedCallback extends p implements c.d.a.a_2 {

            public TimeCompletedCallback() {
                super(0);
            }

            @Override
            public final Object a() {
                c.d.a.a_2<m> timeCompleted = PeltedorGroupView.this.onTimeCompleted;
                if (timeCompleted == null) {
                    o.b("onTimeCompleted");
                }
                timeCompleted.a();
                return m.a;
            }
        }

        this.parentView = viewGroup;
        this.options = options;
        this.pagerViewLazy = c.c_2.a(new PagerViewFactory());
        this.itemViewLazy = c.c_2.a(new GroupViewFactory());
        c.f.a_2 delegates = c.f.a_2.a;
        // Both observers start at null, so nothing is shown until a group and an index are
        // assigned.
        this.peltedorGroupItemObserver = new GroupItemObserver(null, null, this);
        c.f.a_2 delegates2 = c.f.a_2.a;
        this.peltedorCurrentIndexObserver = new IndexObserver(null, null, this);
        ((TextView) parentView.findViewById(R.id.title_view)).setTextColor(options.getStoryItemTextColor());
        ((FrameLayout) parentView.findViewById(R.id.icon_image_view)).addView(getGroupItemView(), -1, -1);
        // The border color is applied here and again on every group change.
        getGroupItemView().setBorderColor$peltedor_release(options.getStoryItemIconBorderColor());
        ((ImageView) parentView.findViewById(R.id.close_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                c.d.a.a_2<m> closed = PeltedorGroupView.this.onClosed;
                if (closed == null) {
                    o.b("onClosed");
                }
                closed.a();
            }
        });
        getPagerView().setOnTimeCompleted(new TimeCompletedCallback());
    }

    /**
     * Pauses only the current story's bar. It records how far the animator has run, cancels it and
     * marks the item paused. Without a current index it does nothing.
     */
    public final void pauseAnimation() {
        GroupPagerView pagerView = getPagerView();
        Number currentIndex = pagerView.getCurrentIndex();
        if (currentIndex != null) {
            int intValue = currentIndex.intValue();
            GroupPagerItem groupPagerItem = pagerView.pagerItems.get(intValue);
            ObjectAnimator objectAnimator = groupPagerItem.objectAnimator;
            // The play time is read before cancel so that resumeAnimation can seek back to it.
            groupPagerItem.pausedPlayTime = objectAnimator.getCurrentPlayTime();
            objectAnimator.cancel();
            groupPagerItem.paused = true;
        }
    }

    /**
     * Acts only on an item marked paused. It restarts the animation for the full duration and then
     * seeks to the saved time. For example, a 5000 ms bar paused at 2000 ms resumes with 3000 ms
     * left.
     */
    public final void resumeAnimation() {
        GroupPagerView pagerView = getPagerView();
        Number currentIndex = pagerView.getCurrentIndex();
        if (currentIndex != null) {
            int intValue = currentIndex.intValue();
            GroupPagerItem groupPagerItem = pagerView.pagerItems.get(intValue);
            if (groupPagerItem.paused) {
                groupPagerItem.startAnimation(groupPagerItem.duration);
                ObjectAnimator objectAnimator = groupPagerItem.objectAnimator;
                o.a(objectAnimator, "objectAnimator");
                // Seeking comes after startAnimation, so the restarted run continues from the
                // saved point rather than from zero.
                objectAnimator.setCurrentPlayTime(groupPagerItem.pausedPlayTime);
                // Cleared so that the next pause records a fresh value.
                groupPagerItem.pausedPlayTime = 0;
            }
        }
    }

    public final GroupPagerView getPagerView() {
        c.b_2 lazy = this.pagerViewLazy;
        return (GroupPagerView) lazy.a();
    }

    public final StoryGroupIconView getGroupItemView() {
        c.b_2 lazy = this.itemViewLazy;
        return (StoryGroupIconView) lazy.a();
    }
}
