/*
 * Holds the colour and size settings for story group icons and story items, with defaults filled
 * in by the instance initializer. Each colour lives in an ObservableProperty delegate; the public
 * getters and setters pass that delegate its matching KProperty from properties, and each set runs
 * the delegate's afterChange, which walks storyGroups and calls every StyleChangeListener. Callers
 * register listeners through the list returned by getStoryGroups, since no add method exists here.
 * Single colours are exposed as int and unboxed on read. Multi-colour settings are Integer arrays
 * stored as passed, so changing one in place later fires no callback.
 */
package app.story.style;

import android.graphics.Color;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.appsamurai.peltedor.StoryGroupSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Style holder for story groups and items. Each colour sits in its own ObservableProperty field whose
 * callback notifies every listener in storyGroups. The group size is a plain field and notifies no
 * one.
 */
public final class StoryGroupStyle {

    // Property references used by the delegated style properties below
    public static final KProperty[] properties = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(StoryGroupStyle.class), "storyGroupIconBorderColorSeen", "getStoryGroupIconBorderColorSeen$peltedor_release()[Ljava/lang/Integer;")),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(StoryGroupStyle.class), "storyGroupIconBorderColorNotSeen", "getStoryGroupIconBorderColorNotSeen$peltedor_release()[Ljava/lang/Integer;")),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(StoryGroupStyle.class), "storyGroupIconBackgroundColor", "getStoryGroupIconBackgroundColor$peltedor_release()I")),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(StoryGroupStyle.class), "storyGroupTextColor", "getStoryGroupTextColor$peltedor_release()I")),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(StoryGroupStyle.class), "storyItemIconBorderColor", "getStoryItemIconBorderColor$peltedor_release()[Ljava/lang/Integer;")),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(StoryGroupStyle.class), "storyItemTextColor", "getStoryItemTextColor$peltedor_release()I")),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(StoryGroupStyle.class), "storyGroupPinIconColor", "getStoryGroupPinIconColor$peltedor_release()I")),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(StoryGroupStyle.class), "peltedorItemProgressBarColor", "getPeltedorItemProgressBarColor$peltedor_release()[Ljava/lang/Integer;"))
    };

    /**
     * Every delegate below iterates this list when it fires, so listeners must not add to it or
     * remove from it inside a callback, or the fail-fast ArrayList iterator throws
     * ConcurrentModificationException.
     */
    public final List<StyleChangeListener> storyGroups;

    /**
     * Starts as Large; setStoryGroupSize stores whatever it receives, null included, so listeners
     * must read it themselves.
     */
    public StoryGroupSize storyGroupSize;

    /**
     * The delegate fields pair with properties by position, seenBorderColor with index 0 through
     * itemProgressBarColor with index 7, and the accessors below must keep that pairing when
     * entries are added or reordered.
     */
    public final kotlin.properties.ReadWriteProperty seenBorderColor;
    public final kotlin.properties.ReadWriteProperty notSeenBorderColor;
    public final kotlin.properties.ReadWriteProperty backgroundColor;
    public final kotlin.properties.ReadWriteProperty textColor;

    public final kotlin.properties.ReadWriteProperty itemBorderColor;
    public final kotlin.properties.ReadWriteProperty itemTextColor;

    public final kotlin.properties.ReadWriteProperty pinIconColor;

    public final kotlin.properties.ReadWriteProperty itemProgressBarColor;

    {
        // The instance initializer runs before any constructor body, so every new instance starts
        // with an empty listener list and these defaults.
        storyGroups = new ArrayList();

        storyGroupSize = StoryGroupSize.Large;

        // Each observable property notifies the registered listeners whenever it is set
        // Color.parseColor reads these eight-digit strings as #AARRGGBB, so the leading FF makes
        // each entry fully opaque.
        Integer[] defaultSeenBorderColor = {Color.parseColor("#FFDBDBDB"), Color.parseColor("#FFDBDBDB")};

        // afterChange runs only after the new value is stored, so a listener that reads the getter
        // inside onStyleChanged already sees the new colours.
        seenBorderColor = new kotlin.properties.ObservableProperty<Integer[]>(defaultSeenBorderColor) {
            @Override
            protected void afterChange(KProperty<?> property, Integer[] oldValue, Integer[] newValue) {
                // Listeners are called in registration order, and an exception thrown by one stops
                // the rest from being called.
                Iterator iterator = storyGroups.iterator();

                while(iterator.hasNext()) {
                    StyleChangeListener listener = (StyleChangeListener)iterator.next();
                    listener.onStyleChanged();
                }
            }
        };

        // Five entries whose first and last colours are the same, so the sequence starts and ends
        // on one value.
        Integer[] defaultNotSeenBorderColor = {
                Color.parseColor("#FFFED169"),
                Color.parseColor("#FFFA7C20"),
                Color.parseColor("#FFC9287B"),
                Color.parseColor("#FF962EC2"),
                Color.parseColor("#FFFED169")
        };

        notSeenBorderColor = new kotlin.properties.ObservableProperty<Integer[]>(defaultNotSeenBorderColor) {
            @Override
            protected void afterChange(KProperty<?> property, Integer[] oldValue, Integer[] newValue) {
                Iterator iterator = storyGroups.iterator();

                while(iterator.hasNext()) {
                    StyleChangeListener listener = (StyleChangeListener)iterator.next();
                    listener.onStyleChanged();
                }
            }
        };

        Integer defaultBackgroundColor = Color.parseColor("#FFF1F1F1");

        backgroundColor = new kotlin.properties.ObservableProperty<Integer>(defaultBackgroundColor) {
            @Override
            protected void afterChange(KProperty<?> property, Integer oldValue, Integer newValue) {
                Iterator iterator = storyGroups.iterator();

                while(iterator.hasNext()) {
                    StyleChangeListener listener = (StyleChangeListener)iterator.next();
                    listener.onStyleChanged();
                }
            }
        };

        // Color.BLACK is an int constant that is boxed to Integer here to serve as the delegate's
        // initial value.
        Integer defaultTextColor = Color.BLACK;
        textColor = new kotlin.properties.ObservableProperty<Integer>(defaultTextColor) {
            @Override
            protected void afterChange(KProperty<?> property, Integer oldValue, Integer newValue) {
                Iterator iterator = storyGroups.iterator();

                while(iterator.hasNext()) {
                    StyleChangeListener listener = (StyleChangeListener)iterator.next();
                    listener.onStyleChanged();
                }
            }
        };

        // Same two colours as the seen group border, but its own array, so changing either array
        // in place leaves the other untouched.
        Integer[] defaultItemBorderColor = {Color.parseColor("#FFDBDBDB"), Color.parseColor("#FFDBDBDB")};

        itemBorderColor = new kotlin.properties.ObservableProperty<Integer[]>(defaultItemBorderColor) {
            @Override
            protected void afterChange(KProperty<?> property, Integer[] oldValue, Integer[] newValue) {
                Iterator iterator = storyGroups.iterator();

                while(iterator.hasNext()) {
                    StyleChangeListener listener = (StyleChangeListener)iterator.next();
                    listener.onStyleChanged();
                }
            }
        };

        Integer defaultItemTextColor = Color.WHITE;
        itemTextColor = new kotlin.properties.ObservableProperty<Integer>(defaultItemTextColor) {
            @Override
            protected void afterChange(KProperty<?> property, Integer oldValue, Integer newValue) {
                Iterator iterator = storyGroups.iterator();

                while(iterator.hasNext()) {
                    StyleChangeListener listener = (StyleChangeListener)iterator.next();
                    listener.onStyleChanged();
                }
            }
        };

        // parseColor reads this six-digit string as RRGGBB with full opacity, so in alpha it
        // matches the eight-digit strings that start with FF.
        Integer defaultPinIconColor = Color.parseColor("#F87825");
        pinIconColor = new kotlin.properties.ObservableProperty<Integer>(defaultPinIconColor) {
            @Override
            protected void afterChange(KProperty<?> property, Integer oldValue, Integer newValue) {
                Iterator iterator = storyGroups.iterator();

                while(iterator.hasNext()) {
                    StyleChangeListener listener = (StyleChangeListener)iterator.next();
                    listener.onStyleChanged();
                }
            }
        };

        // The first entry's leading CC is its alpha byte, making it partly transparent, while the
        // second entry is fully opaque white.
        Integer[] defaultProgressBarColor = {Color.parseColor("#CCCCCCCC"), Color.parseColor("#FFFFFFFF")};
        // Only notifies when the progress bar colors actually change
        itemProgressBarColor = new kotlin.properties.ObservableProperty<Integer[]>(defaultProgressBarColor) {
            @Override
            protected void afterChange(KProperty<?> property, Integer[] oldValue, Integer[] newValue) {
                // Arrays.equals compares element by element, so a new array {a, b} replacing {a,
                // b} fires nothing, while {b, a} fires; two nulls also count as equal.
                if (!Arrays.equals(newValue, oldValue)) {
                    Iterator iterator = storyGroups.iterator();

                    while(iterator.hasNext()) {
                        StyleChangeListener listener = (StyleChangeListener)iterator.next();
                        // This delegate calls onProgressBarColorChanged, not the onStyleChanged
                        // that every other delegate here calls.
                        listener.onProgressBarColorChanged();
                    }
                }
            }
        };
    }

    /**
     * Returns the live list rather than a copy; adding to it is the only way listeners get
     * registered.
     */
    public final List<StyleChangeListener> getStoryGroups() {
        return this.storyGroups;
    }

    public final StoryGroupSize getStoryGroupSize() {
        return this.storyGroupSize;
    }

    public final void setStoryGroupSize(StoryGroupSize size) {
        this.storyGroupSize = size;
    }

    /**
     * Returns the stored array itself, so writing into it changes the style without any listener
     * being told.
     */
    public final Integer[] getStoryGroupIconBorderColorSeen() {
        return (Integer[])seenBorderColor.getValue(this, properties[0]);
    }

    /**
     * Each call notifies every listener, even when colors is the very array already stored.
     */
    public final void setStoryGroupIconBorderColorSeen(Integer[] colors) {
        this.seenBorderColor.setValue(this, properties[0], colors);
    }

    public final Integer[] getStoryGroupIconBorderColorNotSeen() {
        return (Integer[])notSeenBorderColor.getValue(this, properties[1]);
    }

    public final void setStoryGroupIconBorderColorNotSeen(Integer[] colors) {
        this.notSeenBorderColor.setValue(this, properties[1], colors);
    }

    /**
     * The cast unboxes the stored Integer; because the matching setter takes an int, a null never
     * gets stored and the unboxing cannot fail.
     */
    public final int getStoryGroupIconBackgroundColor() {
        return (int) backgroundColor.getValue(this, properties[2]);
    }

    public final void setStoryGroupIconBackgroundColor(int color) {
        backgroundColor.setValue(this, properties[2], color);
    }

    public final int getStoryGroupTextColor() {
        return (int) textColor.getValue(this, properties[3]);
    }

    public final void setStoryGroupTextColor(int color) {
        textColor.setValue(this, properties[3], color);
    }

    public final Integer[] getStoryItemIconBorderColor() {
        return (Integer[])itemBorderColor.getValue(this, properties[4]);
    }

    public final void setStoryItemIconBorderColor(Integer[] colors) {
        itemBorderColor.setValue(this, properties[4], colors);
    }

    public final int getStoryItemTextColor() {
        return (int) itemTextColor.getValue(this, properties[5]);
    }

    public final void setStoryItemTextColor(int color) {
        this.itemTextColor.setValue(this, properties[5], color);
    }

    public final int getStoryGroupPinIconColor() {
        return (int) pinIconColor.getValue(this, properties[6]);
    }

    public final void setStoryGroupPinIconColor(int color) {
        pinIconColor.setValue(this, properties[6], color);
    }

    /**
     * Like the other array getters, this hands out the stored array, and edits made to it bypass
     * the equality check below.
     */
    public final Integer[] getPeltedorItemProgressBarColor() {
        return (Integer[])itemProgressBarColor.getValue(this, properties[7]);
    }

    /**
     * An array equal in content to the current one still replaces the stored reference, but no
     * listener hears about it.
     */
    public final void setPeltedorItemProgressBarColor(Integer[] colors) {
        itemProgressBarColor.setValue(this, properties[7], colors);
    }
}
