/*
 * Backs PeltedorGroupView's peltedorGroupItem property. Each set goes through ObservableProperty,
 * which then calls afterChange with the old and new values. afterChange fills the group view's
 * cached title, icon and pin from the new group, taking the views from the group view's
 * findCachedView and icon accessor and the colours from its theme.
 */
package app.groupview;

import app.story.data.PeltedorGroupItem;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appsamurai.peltedor.R;
import com.bumptech.glide.Glide;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

// Shows the title, icon, border and pin of a newly set story group.
public final class GroupItemObserver extends ObservableProperty<PeltedorGroupItem> {
    public final PeltedorGroupView groupView;
    public final Context context;

    /**
     * Starts from the given initial value cast to a group item. PeltedorGroupView always passes
     * null.
     */
    public GroupItemObserver( Object unusedValue, Object initialValue, PeltedorGroupView peltedorGroupView, Context context) {
        // A null initial value passes the cast, while any other non-group object throws
        // ClassCastException.
        super((PeltedorGroupItem) initialValue);
        this.groupView = peltedorGroupView;
        this.context = context;
    }

    @Override
    public void afterChange(KProperty<?> property,  PeltedorGroupItem oldGroup,  PeltedorGroupItem newGroup) {
        // Setting null changes nothing, so the views keep the previous group's content.
        if (newGroup != null) {
            TextView titleView = (TextView) this.groupView.findCachedView(R.id.peltedor_title);
            titleView.setText(newGroup.title);
            (Glide.with(this.context).load(newGroup.mediaHost + newGroup.iconImageUrl)).into(PeltedorGroupView.peltedorIconOf(this.groupView));
            // Picks the not-seen or seen border colour from the group's hasSeen flag.
            PeltedorGroupView.peltedorIconOf(this.groupView).setBorderColor$peltedor_release(!newGroup.hasSeen
                                            ?
                     this.groupView.getPeltedorTheme().getStoryGroupIconBorderColorNotSeen()
                                            :
                     this.groupView.getPeltedorTheme().getStoryGroupIconBorderColorSeen());
            FrameLayout pinIcon = (FrameLayout) this.groupView.findCachedView(R.id.pin_icon);
            // INVISIBLE rather than GONE keeps the pin's space in the layout for unpinned groups.
            pinIcon.setVisibility( newGroup.pinned ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
