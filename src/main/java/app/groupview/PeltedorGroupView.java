/*
 * Builds one cell of a story group tray. The cell is a horizontally padded frame holding an
 * inflated layout, and two lazily made AvatarViews go into its icon and pin frames, sized by the
 * theme's group size. The current group item is a delegated property backed by a
 * GroupItemObserver, so setting it fills the title, icon, border and pin. Theme colours are
 * applied in the constructor and again in onStyleChanged, where each update compares the current
 * value with the theme's before writing. Child views are looked up by id once and then kept in
 * viewCache.
 */
package app.groupview;

import app.avatar.AvatarView;
import app.story.data.PeltedorGroupItem;
import app.story.style.StoryGroupStyle;
import app.story.style.StyleChangeListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appsamurai.peltedor.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.util.Arrays;
import java.util.HashMap;

@SuppressLint({"ViewConstructor"})
public final class PeltedorGroupView extends FrameLayout implements StyleChangeListener {
    private static final String PELTEDOR_GROUP_ITEM = "peltedorGroupItem";
    public final StoryGroupStyle theme;
    // Both icons are created on first access, which happens inside the constructor when they are
    // added to their frames, so they exist once construction ends.
    public final Lazy peltedorIconLazy;
    public final Lazy pinIconLazy;
    // Delegate for peltedorGroupItem; its afterChange fills the cell's views whenever a new item
    // is set.
    public final ReadWriteProperty groupItemProperty;
    // Id-to-view lookup cache, created by the first findCachedView call.
    public HashMap viewCache;
    // Holds the single delegated property, peltedorGroupItem. Index 0 is used by both the getter
    // and the setter.
    public static final KProperty[] properties;

    private final AvatarView getPeltedorIcon() {
        return (AvatarView) this.peltedorIconLazy.getValue();
    }

    private final AvatarView getPinIcon() {
        return (AvatarView) this.pinIconLazy.getValue();
    }

    // Lets the group item observer reach the private icon view.
    public static final AvatarView peltedorIconOf(PeltedorGroupView view) {
        return view.getPeltedorIcon();
    }

    // The same context, attributes and style attribute are handed on to both AvatarViews.
    public PeltedorGroupView( Context context, AttributeSet attrs,
                             int defStyleAttr, StoryGroupStyle theme) {
        super(context, attrs, defStyleAttr);
        this.theme = theme;
        final class PeltedorIconProvider extends Lambda<AvatarView> implements Function0<AvatarView> {
            PeltedorIconProvider() {
                super(0);
            }

            @Override
            public AvatarView invoke() {
                // Runs only on first access, which comes after this.theme has been assigned, so
                // the theme passed in is the one given to the constructor.
                return new AvatarView(context, attrs, defStyleAttr, PeltedorGroupView.this.getPeltedorTheme());
            }
        }
        this.peltedorIconLazy = LazyKt.lazy( new PeltedorIconProvider());
        final class PinIconProvider extends Lambda<AvatarView> implements Function0<AvatarView> {
            PinIconProvider() {
                super(0);
            }

            @Override
            public AvatarView invoke() {
                return new AvatarView(context, attrs, defStyleAttr, PeltedorGroupView.this.getPeltedorTheme());
            }
        }
        this.pinIconLazy = LazyKt.lazy(new PinIconProvider());
        int pinIconSize;
        int groupIconSize;
        int titleTextSizeId;
        int padding;
        int pinIconPaddingRight;
        int pinIconPaddingBottom;

        // Created before the layout exists. Its afterChange only runs once an item is set, and by
        // then the title and pin frames are inflated.
        this.groupItemProperty = new GroupItemObserver( null, null, this, context);

        // Ordinal 0 takes the small dimension set and ordinal 1 the large one; any other ordinal
        // throws NoWhenBranchMatchedException before anything is inflated.
        switch (this.theme.getStoryGroupSize().ordinal()) {
            case 0:
                pinIconSize = (int) context.getResources().getDimension(R.dimen.st_story_group_pin_size_small);
                groupIconSize = (int) context.getResources().getDimension(R.dimen.st_story_group_icon_size_small);
                // This stores a resource id, not pixels. It is resolved further down, where
                // setTextSize takes raw pixels. The other dimensions are converted to
                // pixels and truncated to int.
                titleTextSizeId = R.dimen.st_story_group_text_size_small;
                padding = (int) context.getResources().getDimension(R.dimen.st_story_group_padding_small);
                pinIconPaddingRight = (int) context.getResources().getDimension(R.dimen.st_story_group_pin_padding_end_small);
                pinIconPaddingBottom = (int) context.getResources().getDimension(R.dimen.st_story_group_pin_padding_bottom_small);
                break;
            case 1:
                pinIconSize = (int) context.getResources().getDimension(R.dimen.st_story_group_pin_size_large);
                groupIconSize = (int) context.getResources().getDimension(R.dimen.st_story_group_icon_size_large);
                titleTextSizeId = R.dimen.st_story_group_text_size_large;
                padding = (int) context.getResources().getDimension(R.dimen.st_story_group_padding_large);
                pinIconPaddingRight = (int) context.getResources().getDimension(R.dimen.st_story_group_pin_padding_end_large);
                pinIconPaddingBottom = (int) context.getResources().getDimension(R.dimen.st_story_group_pin_padding_bottom_large);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // With a padding of 8 px the cell gains 8 px on the left and right and none above or
        // below.
        this.setPadding(padding,0,padding,0);
        // The layout must be attached before any findCachedView call, since the icon, pin and
        // title ids live inside it; each icon is then added to its frame as a square of the size
        // chosen above.
        this.addView(View.inflate(getContext(), R.layout.peltedor_list_view_item, null));
        ((FrameLayout) this.findCachedView(R.id.peltedor_icon)).addView(getPeltedorIcon(), groupIconSize, groupIconSize);
        ((FrameLayout) this.findCachedView(R.id.pin_icon)).addView(getPinIcon(), pinIconSize, pinIconSize);
        ((FrameLayout) this.findCachedView(R.id.pin_icon)).setPadding( 0, 0, pinIconPaddingRight, pinIconPaddingBottom);
        ((TextView) this.findCachedView(R.id.peltedor_title)).setTextColor(this.theme.getStoryGroupTextColor());
        ((TextView) this.findCachedView(R.id.peltedor_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(titleTextSizeId));
        // setBreakStrategy exists only from API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TextView titleView = (TextView) this.findCachedView(R.id.peltedor_title);
            titleView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        }
        (this.getPeltedorIcon()).setAvatarBackgroundColor$peltedor_release(this.theme.getStoryGroupIconBackgroundColor());
        (this.getPinIcon() ).setImageResource(R.drawable.st_pin_icon);
        // Adds this cell to the collection returned by the theme's getStoryGroups.
        this.theme.getStoryGroups().add(this);
        (this.getPinIcon() ).setAvatarBackgroundColor$peltedor_release(this.theme.getStoryGroupPinIconColor());   }

    // Looks a view up by id once and serves later calls from viewCache. A view that findViewById
    // cannot find is stored as null, which reads back as absent, so it is searched again on each
    // call.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (null == view) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public final void updatePeltedorIconBackground() {
        // Writes the colour only when it differs from the theme's, so a repeated style change with
        // the same colour leaves the icon untouched.
        if ((this.getPeltedorIcon()).getAvatarBackgroundColor$peltedor_release() != this.theme.getStoryGroupIconBackgroundColor()) {
            (this.getPeltedorIcon()).setAvatarBackgroundColor$peltedor_release(this.theme.getStoryGroupIconBackgroundColor());
        }
    }

    // Same compare-then-write rule as the group icon, applied to the pin's background.
    public final void updatePinIconBackground() {
        if ((this.getPinIcon() ).getAvatarBackgroundColor$peltedor_release() != this.theme.getStoryGroupPinIconColor()) {
            (this.getPinIcon()).setAvatarBackgroundColor$peltedor_release(this.theme.getStoryGroupPinIconColor());
        }
    }

    @Override
    public final void onStyleChanged() {
        updatePeltedorIconBackground();
        updatePinIconBackground();
        updateBorderColor();
        ((TextView) this.findCachedView(R.id.peltedor_title)).setTextColor(this.theme.getStoryGroupTextColor());
    }

    @Override
    public final void onProgressBarColorChanged() {
        // A tray cell has no progress bar.
    }

    // Picks the seen or not-seen border colour by hasSeen. Colours are compared as arrays by
    // content, so an equal but distinct array causes no write. Without an item nothing changes.
    public final void updateBorderColor() {
        PeltedorGroupItem peltedorGroupItem = this.getPeltedorGroupItem();
        if (peltedorGroupItem != null) {
            if (peltedorGroupItem.hasSeen && !Arrays.equals(this.getPeltedorIcon().getBorderColor$peltedor_release(), this.theme.getStoryGroupIconBorderColorSeen())) {
                this.getPeltedorIcon().setBorderColor$peltedor_release(this.theme.getStoryGroupIconBorderColorSeen());
            } else if (!peltedorGroupItem.hasSeen && !Arrays.equals(this.getPeltedorIcon().getBorderColor$peltedor_release(),
                    this.theme.getStoryGroupIconBorderColorNotSeen())) {
                this.getPeltedorIcon().setBorderColor$peltedor_release(this.theme.getStoryGroupIconBorderColorNotSeen());
            }
        }
    }

    // Goes through the observer, so setting the same item again still runs afterChange and redraws
    // the cell.
    public final void setPeltedorGroupItem(PeltedorGroupItem  peltedorGroupItem) {
        this.groupItemProperty.setValue(this, properties[0], peltedorGroupItem);
    }

    public final PeltedorGroupItem getPeltedorGroupItem() {
        // Returns null until an item has been set, since the observer starts from null.
        return  ( PeltedorGroupItem)this.groupItemProperty.getValue(this, properties[0]);

    }

    public final StoryGroupStyle getPeltedorTheme() {
        return this.theme;
    }

    static {
        // Builds the property reference once per class load, and the delegate receives it on every
        // get and set.
        KProperty[] delegatedProperties = new KProperty[1];
        // The property name must stay "peltedorGroupItem" to match the delegated getter and setter.
        delegatedProperties[0] = Reflection.mutableProperty1( new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(PeltedorGroupView.class), PELTEDOR_GROUP_ITEM,
                "getPeltedorGroupItem()Lcom/appsamurai/peltedor/data/PeltedorGroupItem;"));
        properties = delegatedProperties;
    }
}
