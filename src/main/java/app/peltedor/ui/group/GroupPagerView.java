/*
 * Keeps a row of progress bars in step with two observed values. Assigning a group rebuilds one
 * equal-width GroupPagerItem per story. Assigning an index sets the bars before it to full and the
 * rest to empty. Outside code drives both through groupItemDelegate and currentIndexDelegate,
 * passing the matching entry of propertyDelegates. Each item reports a finished run through
 * onTimeCompleted, which must be set first.
 */
package app.peltedor.ui.group;

import android.widget.LinearLayout;

import app.story.data.PeltedorGroupItem;
import app.story.style.StoryGroupStyle;

import com.appsamurai.peltedor.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * The header's row of progress bars, one per story of the bound group. Setting the current index
 * fills the bars before it and empties the rest; the current bar is run by its own start.
 */
public final class GroupPagerView {
    /**
     * Order matters: entry 0 goes with groupItemDelegate and entry 1 with currentIndexDelegate.
     */
    public static final KProperty[] propertyDelegates = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(GroupPagerView.class), "groupItem", "getGroupItem()Lapp/story/data/PeltedorGroupItem;")),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(GroupPagerView.class), "currentIndex", "getCurrentIndex()Ljava/lang/Integer;"))
    };

    public final LinearLayout pagerView;
    public final StoryGroupStyle style;
    /**
     * Holds one item per story, in story order, so a story index addresses its bar directly.
     */
    public final List<GroupPagerItem> pagerItems = new ArrayList<>();
    public Function0<Unit> onTimeCompleted;

    public final ReadWriteProperty groupItemDelegate = new ObservableProperty<PeltedorGroupItem>(null) {
        @Override
        protected void afterChange(KProperty<?> property, PeltedorGroupItem oldValue, PeltedorGroupItem newValue) {
            // The old bars are removed before the null check, so assigning null leaves the row
            // empty.
            pagerView.removeAllViews();
            pagerItems.clear();
            if (newValue == null) {
                return;
            }
            // The int cast truncates: a 4.5 px dimension becomes 4 px.
            int height = (int) pagerView.getResources().getDimension(R.dimen.st_pager_item_height);
            int margin = (int) pagerView.getResources().getDimension(R.dimen.st_pager_item_margin);
            for (int i = 0; i < newValue.stories.size(); i++) {
                GroupPagerItem item = new GroupPagerItem(pagerView.getContext(), style, GroupPagerView.this);
                // Zero width with weight 1 gives each bar an equal share. Five stories each get a
                // fifth of the row, less their side margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1f);
                params.setMargins(margin, 0, margin, 0);
                pagerItems.add(item);
                pagerView.addView(item, params);
            }
        }
    };

    public final ReadWriteProperty currentIndexDelegate = new ObservableProperty<Integer>(null) {
        @Override
        protected void afterChange(KProperty<?> property, Integer oldValue, Integer newValue) {
            // A null index leaves every bar as it was.
            if (newValue == null) {
                return;
            }
            for (int i = 0; i < pagerItems.size(); i++) {
                // Example with four bars and index 2: bars 0 and 1 are full, bars 2 and 3 empty.
                // The current bar is then filled by its own start.
                pagerItems.get(i).setProgress(i < newValue ? pagerItems.get(i).getMax() : 0);
            }
        }
    };

    public GroupPagerView(LinearLayout pagerView, StoryGroupStyle style) {
        this.pagerView = pagerView;
        this.style = style;
    }

    /**
     * Reads through the same delegate and entry that the header writes to.
     */
    public final Integer getCurrentIndex() {
        return (Integer) currentIndexDelegate.getValue(this, propertyDelegates[1]);
    }

    /**
     * The header installs a callback here that forwards to its own onTimeCompleted.
     */
    public final void setOnTimeCompleted(Function0<Unit> onTimeCompleted) {
        this.onTimeCompleted = onTimeCompleted;
    }

    // Stops every bar, so no bar of a story left behind reports completion.
    public final void reset() {
        // Each item's stop removes its listeners before cancelling, so a stop never reports
        // completion.
        for (GroupPagerItem item : pagerItems) {
            item.stop();
        }
    }
}
