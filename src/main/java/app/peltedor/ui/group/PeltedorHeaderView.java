/*
 * Runs a story group's header: a title, an avatar icon, a close button and a row of progress
 * pagers, all found by id inside the given parent view. Two observed properties push state
 * outward. Setting the group item passes it to the pager view and reloads the avatar. Setting the
 * current index shows that story's title and passes the index to the pager. The pager and avatar
 * are lazy, but the constructor touches both, so both exist from construction on. pauseAnimation
 * and resumeAnimation stop and restart the current pager item's progress animation, keeping its
 * play position in between.
 */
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
import app.avatar.AvatarView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.Unit;

import com.appsamurai.peltedor.R;

import java.util.List;

public final class PeltedorHeaderView {
    public static final KProperty[] propertyDelegates;

    public final ViewGroup parentView;

    /**
     * Invoked when the close button is tapped. It must be set before then, or the tap throws.
     */
    public kotlin.jvm.functions.Function0<Unit> onClosed;

    /**
     * Invoked when the pager reports that its timer has finished. It must be set before that
     * happens, or TimeCompletedCallback throws.
     */
    public kotlin.jvm.functions.Function0<Unit> onTimeCompleted;

    public final kotlin.Lazy pagerViewLazy;
    public final kotlin.Lazy iconViewLazy;
    /**
     * Hold the group item and the current index. Every set through these delegates runs the
     * matching afterChange, even when the value is the same.
     */
    public final kotlin.properties.ReadWriteProperty peltedorGroupItemObserver;
    public final kotlin.properties.ReadWriteProperty peltedorCurrentIndexObserver;
    public final StoryGroupStyle style;

    static {
        // Metadata for the two observed properties. Index 0 is peltedorGroupItem and index 1 is
        // peltedorCurrentIndex, and IndexObserver reads the group through propertyDelegates[0].
        KProperty groupItemProperty = Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(PeltedorHeaderView.class), "peltedorGroupItem", "getPeltedorGroupItem$peltedor_release()Lcom/appsamurai/peltedor/data/PeltedorGroupItem;"));
        KProperty currentIndexProperty = Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(PeltedorHeaderView.class), "peltedorCurrentIndex", "getPeltedorCurrentIndex$peltedor_release()Ljava/lang/Integer;"));
        propertyDelegates = new KProperty[]{groupItemProperty, currentIndexProperty};
    }

    public PeltedorHeaderView(ViewGroup viewGroup, StoryGroupStyle style) {
        final class PagerViewFactory extends Lambda implements kotlin.jvm.functions.Function0 {

            public PagerViewFactory() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // Fails at creation if parentView has no pager_view, because the not-null check
                // below throws.
                LinearLayout pagerView = (LinearLayout) PeltedorHeaderView.this.parentView.findViewById(R.id.pager_view);
                Intrinsics.checkExpressionValueIsNotNull(pagerView, "layout.pager_view");
                return new GroupPagerView(pagerView, PeltedorHeaderView.this.style);
            }
        }

        final class IconViewFactory extends Lambda implements kotlin.jvm.functions.Function0 {

            public IconViewFactory() {
                super(0);
            }

            @Override
            public final Object invoke() {
                Context context = PeltedorHeaderView.this.parentView.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "layout.context");
                return new AvatarView(context, null, 0, PeltedorHeaderView.this.style);
            }
        }

        final class GroupItemObserver extends kotlin.properties.ObservableProperty {

            public final PeltedorHeaderView headerView;

            public GroupItemObserver(Object unusedValue, Object initialValue, PeltedorHeaderView headerView) {
                super(initialValue);
                this.headerView = headerView;
            }

            @Override
            protected void afterChange(KProperty property, Object oldObject, Object newObject) {
                PeltedorGroupItem newValue = (PeltedorGroupItem) newObject;
                // Passes the new group to the pager first, then resets the icon border and starts
                // the icon load.
                GroupPagerView pagerView = headerView.getPagerView();
                pagerView.groupItemDelegate.setValue(pagerView, GroupPagerView.propertyDelegates[0], newValue);
                headerView.getIconView().setBorderColor$peltedor_release(this.headerView.style.getStoryItemIconBorderColor());
                // The URL is the media host and the icon path joined with no separator, so the
                // host must end exactly where the path begins.
                com.bumptech.glide.Glide.with(headerView.parentView.getContext())
                        .load(Intrinsics.stringPlus(newValue != null ? newValue.mediaHost : null, newValue != null ? newValue.iconImageUrl : null))
                        .into(headerView.getIconView());
            }
        }

        final class IndexObserver extends kotlin.properties.ObservableProperty {

            public final PeltedorHeaderView headerView;

            public IndexObserver(Object unusedValue, Object initialValue, PeltedorHeaderView headerView) {
                super(initialValue);
                this.headerView = headerView;
            }

            @Override
            protected void afterChange(KProperty property, Object oldObject, Object newObject) {
                Integer newIndex = (Integer) newObject;
                // A null index leaves the title and the pager unchanged.
                if (newIndex != null) {
                    TextView titleView = (TextView) headerView.parentView.findViewById(R.id.title_view);
                    Intrinsics.checkExpressionValueIsNotNull(titleView, "layout.title_view");
                    // Reads the group through its observer, so the title comes from the group set
                    // most recently. The group should be set before the index.
                    PeltedorGroupItem groupItem = (PeltedorGroupItem) headerView.peltedorGroupItemObserver.getValue(headerView, PeltedorHeaderView.propertyDelegates[0]);
                    List<StoryItem> stories;
                    StoryItem storyItem;
                    String title;
                    // stories.get throws when the index is past the end of the list. A null list
                    // or null story gives a null title, which clears the text.
                    if (groupItem != null && (stories = groupItem.stories) != null && (storyItem = stories.get(newIndex)) != null) {
                        title = storyItem.title;
                    } else {
                        title = null;
                    }
                    titleView.setText(title);
                    GroupPagerView pagerView = headerView.getPagerView();
                    // The pager gets the index only after the title has been updated.
                    pagerView.currentIndexDelegate.setValue(pagerView, GroupPagerView.propertyDelegates[1], newIndex);
                }
            }
        }

        final class TimeCompletedCallback extends Lambda implements kotlin.jvm.functions.Function0 {

            public TimeCompletedCallback() {
                super(0);
            }

            @Override
            public final Object invoke() {
                kotlin.jvm.functions.Function0<Unit> timeCompleted = PeltedorHeaderView.this.onTimeCompleted;
                if (timeCompleted == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onTimeCompleted");
                }
                timeCompleted.invoke();
                return Unit.INSTANCE;
            }
        }

        this.parentView = viewGroup;
        this.style = style;
        this.pagerViewLazy = kotlin.LazyKt.lazy(new PagerViewFactory());
        this.iconViewLazy = kotlin.LazyKt.lazy(new IconViewFactory());
        // Both observers start at null. Nothing fires until the first set.
        this.peltedorGroupItemObserver = new GroupItemObserver(null, null, this);
        this.peltedorCurrentIndexObserver = new IndexObserver(null, null, this);
        ((TextView) parentView.findViewById(R.id.title_view)).setTextColor(style.getStoryItemTextColor());
        ((FrameLayout) parentView.findViewById(R.id.icon_image_view)).addView(getIconView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Calling getIconView here creates the avatar and adds it to icon_image_view. The border
        // colour is applied now and again on every group change.
        getIconView().setBorderColor$peltedor_release(style.getStoryItemIconBorderColor());
        ((ImageView) parentView.findViewById(R.id.close_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                kotlin.jvm.functions.Function0<Unit> closed = PeltedorHeaderView.this.onClosed;
                if (closed == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onClosed");
                }
                closed.invoke();
            }
        });
        // Creating the pager here and setting its timer callback means pager completion reaches
        // onTimeCompleted through TimeCompletedCallback.
        getPagerView().setOnTimeCompleted(new TimeCompletedCallback());
    }

    /**
     * Saves the animator's play time before cancel, so resumeAnimation can return to that point.
     * The paused flag marks the item as resumable. With no current index, nothing happens.
     */
    public final void pauseAnimation() {
        GroupPagerView pagerView = getPagerView();
        Number currentIndex = pagerView.getCurrentIndex();
        if (currentIndex != null) {
            GroupPagerItem groupPagerItem = pagerView.pagerItems.get(currentIndex.intValue());
            ObjectAnimator objectAnimator = groupPagerItem.objectAnimator;
            groupPagerItem.pausedPlayTime = objectAnimator.getCurrentPlayTime();
            objectAnimator.cancel();
            groupPagerItem.paused = true;
        }
    }

    /**
     * Acts only on an item that pauseAnimation marked. startAnimation is called with the item's
     * duration, then the animator jumps to the saved play time. For example, a 5000 ms animator
     * paused at 2300 ms resumes there with 2700 ms left.
     */
    public final void resumeAnimation() {
        GroupPagerView pagerView = getPagerView();
        Number currentIndex = pagerView.getCurrentIndex();
        if (currentIndex != null) {
            GroupPagerItem groupPagerItem = pagerView.pagerItems.get(currentIndex.intValue());
            if (groupPagerItem.paused) {
                groupPagerItem.startAnimation(groupPagerItem.duration);
                ObjectAnimator objectAnimator = groupPagerItem.objectAnimator;
                Intrinsics.checkExpressionValueIsNotNull(objectAnimator, "objectAnimator");
                objectAnimator.setCurrentPlayTime(groupPagerItem.pausedPlayTime);
                // Clears the saved time once it has been applied.
                groupPagerItem.pausedPlayTime = 0;
            }
        }
    }

    public final PeltedorGroupItem getPeltedorGroupItem() {
        return (PeltedorGroupItem) peltedorGroupItemObserver.getValue(this, propertyDelegates[0]);
    }

    /**
     * Setting the group runs GroupItemObserver.afterChange, which updates the pager and reloads
     * the icon.
     */
    public final void setPeltedorGroupItem(PeltedorGroupItem groupItem) {
        peltedorGroupItemObserver.setValue(this, propertyDelegates[0], groupItem);
    }

    public final Integer getPeltedorCurrentIndex() {
        return (Integer) peltedorCurrentIndexObserver.getValue(this, propertyDelegates[1]);
    }

    /**
     * Setting a non-null index runs IndexObserver.afterChange, which updates the title and the
     * pager.
     */
    public final void setPeltedorCurrentIndex(Integer index) {
        peltedorCurrentIndexObserver.setValue(this, propertyDelegates[1], index);
    }

    /**
     * The first call creates the pager from pager_view. Later calls return the same instance.
     */
    public final GroupPagerView getPagerView() {
        return (GroupPagerView) this.pagerViewLazy.getValue();
    }

    public final AvatarView getIconView() {
        return (AvatarView) this.iconViewLazy.getValue();
    }
}
