package app.story.style;

import android.graphics.Color;

import c.d.b.t;
import c.d.b.w;
import c.i.g;

import com.appsamurai.peltedor.StoryGroupSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Style holder for story groups and items. Each colour sits in its own c.f.b_2 field whose
 * callback notifies every listener in storyGroups. The group size is a plain field and notifies no
 * one.
 */
public final class StoryGroupStyle {

    // Property references used by the delegated style properties below
    public static final g[] properties = {
            w.a(new t(w.a(StoryGroupStyle.class), "storyGroupIconBorderColorSeen", "getStoryGroupIconBorderColorSeen$peltedor_release()[Ljava/lang/Integer;")),
            w.a(new t(w.a(StoryGroupStyle.class), "storyGroupIconBorderColorNotSeen", "getStoryGroupIconBorderColorNotSeen$peltedor_release()[Ljava/lang/Integer;")),
            w.a(new t(w.a(StoryGroupStyle.class), "storyGroupIconBackgroundColor", "getStoryGroupIconBackgroundColor$peltedor_release()I")),
            w.a(new t(w.a(StoryGroupStyle.class), "storyGroupTextColor", "getStoryGroupTextColor$peltedor_release()I")),
            w.a(new t(w.a(StoryGroupStyle.class), "storyItemIconBorderColor", "getStoryItemIconBorderColor$peltedor_release()[Ljava/lang/Integer;")),
            w.a(new t(w.a(StoryGroupStyle.class), "storyItemTextColor", "getStoryItemTextColor$peltedor_release()I")),
            w.a(new t(w.a(StoryGroupStyle.class), "storyGroupPinIconColor", "getStoryGroupPinIconColor$peltedor_release()I")),
            w.a(new t(w.a(StoryGroupStyle.class), "peltedorItemProgressBarColor", "getPeltedorItemProgressBarColor$peltedor_release()[Ljava/lang/Integer;"))
    };

    /**
     * This list is handed out unchanged by getStoryGroups, so callers register by adding to it
     * directly. A listener must not add or remove entries while it is being notified, because the
     * ArrayList iterator in each callback would throw ConcurrentModificationException.
     */
    public final List<StyleChangeListener> storyGroups;

    public StoryGroupSize storyGroupSize;

    public final c.f.c_2 seenBorderColor;
    public final c.f.c_2 notSeenBorderColor;
    public final c.f.c_2 backgroundColor;
    public final c.f.c_2 textColor;

    public final c.f.c_2 itemBorderColor;
    public final c.f.c_2 itemTextColor;

    public final c.f.c_2 pinIconColor;

    public final c.f.c_2 itemProgressBarColor;

    {
        storyGroups = new ArrayList();

        // The default is Large. Changing it later through setStoryGroupSize calls no listener.
        storyGroupSize = StoryGroupSize.Large;

        // Each observable property notifies the registered listeners whenever it is set
        c.f.a_2 delegates = c.f.a_2.a;
        // Color.parseColor reads these eight-digit strings as #AARRGGBB, so the leading FF makes
        // each entry fully opaque.
        Integer[] delegating = {Color.parseColor("#FFDBDBDB"), Color.parseColor("#FFDBDBDB")};

        // This callback does no comparison, so listeners get onStyleChanged even when the new
        // array equals the old one. The other callbacks work the same way, except the progress bar
        // one.
        seenBorderColor = new c.f.b_2<Integer[]>(delegating) {
            @Override
            public void a(g property, Object oldValue, Object newValue) {
                Integer[] newVal = (Integer[]) newValue;
                Integer[] oldVal = (Integer[]) oldValue;

                Iterator iterator = storyGroups.iterator();

                while(iterator.hasNext()) {
                    StyleChangeListener listener = (StyleChangeListener)iterator.next();
                    listener.onStyleChanged();
                }
            }
        };

        c.f.a_2 delegates1 = c.f.a_2.a;
        // In the not-seen default, the first and last of the five entries are the same colour.
        Integer[] delegating1 = {
                Color.parseColor("#FFFED169"),
                Color.parseColor("#FFFA7C20"),
                Color.parseColor("#FFC9287B"),
                Color.parseColor("#FF962EC2"),
                Color.parseColor("#FFFED169")
        };

        notSeenBorderColor = new c.f.b_2<Integer[]>(delegating1) {
            @Override
            public void a(g property, Object oldValue, Object newValue) {
                Integer[] newVal = (Integer[]) newValue;
                Integer[] oldVal = (Integer[]) oldValue;

                Iterator iterator = storyGroups.iterator();

                while(iterator.hasNext()) {
                    StyleChangeListener listener = (StyleChangeListener)iterator.next();
                    listener.onStyleChanged();
                }
            }
        };

        c.f.a_2 delegates2 = c.f.a_2.a;
        Integer delegating2 = Color.parseColor("#FFF1F1F1");

        backgroundColor = new c.f.b_2<Integer>(delegating2) {
            @Override
            public void a(g property, Object oldValue, Object newValue) {
                int newVal = (int)newValue;
                int oldVal = (int)oldValue;

                Iterator iterator = storyGroups.iterator();

                while(iterator.hasNext()) {
                    StyleChangeListener listener = (StyleChangeListener)iterator.next();
                    listener.onStyleChanged();
                }
            }
        };

        c.f.a_2 delegates3 = c.f.a_2.a;
        Integer delegating3 = Color.BLACK;
        textColor = new c.f.b_2<Integer>(delegating3) {
            @Override
            public void a(g property, Object oldValue, Object newValue) {
                int newVal = (int)newValue;
                int oldVal = (int)oldValue;

                Iterator iterator = storyGroups.iterator();

                while(iterator.hasNext()) {
                    StyleChangeListener listener = (StyleChangeListener)iterator.next();
                    listener.onStyleChanged();
                }
            }
        };

        c.f.a_2 delegates4 = c.f.a_2.a;
        Integer[] delegating4 = {Color.parseColor("#FFDBDBDB"), Color.parseColor("#FFDBDBDB")};

        itemBorderColor = new c.f.b_2<Integer[]>(delegating4) {
            @Override
            public void a(g property, Object oldValue, Object newValue) {
                Integer[] newVal = (Integer[]) newValue;
                Integer[] oldVal = (Integer[]) oldValue;
                Iterator iterator = storyGroups.iterator();

                while(iterator.hasNext()) {
                    StyleChangeListener listener = (StyleChangeListener)iterator.next();
                    listener.onStyleChanged();
                }
            }
        };

        c.f.a_2 delegates5 = c.f.a_2.a;
        Integer delegating5 = Color.WHITE;
        itemTextColor = new c.f.b_2<Integer>(delegating5) {
            @Override
            public void a(g property, Object oldValue, Object newValue) {
                int newVal = (int)newValue;
                int oldVal = (int)oldValue;

                Iterator iterator = storyGroups.iterator();

                while(iterator.hasNext()) {
                    StyleChangeListener listener = (StyleChangeListener)iterator.next();
                    listener.onStyleChanged();
                }
            }
        };

        c.f.a_2 delegates6 = c.f.a_2.a;
        // This string has only six digits. Color.parseColor reads it as #RRGGBB with full opacity,
        // unlike the eight-digit strings elsewhere.
        Integer delegating6 = Color.parseColor("#F87825");
        pinIconColor = new c.f.b_2<Integer>(delegating6) {
            @Override
            public void a(g property, Object oldValue, Object newValue) {
                int newVal = (int)newValue;
                int oldVal = (int)oldValue;

                Iterator iterator = storyGroups.iterator();

                while(iterator.hasNext()) {
                    StyleChangeListener listener = (StyleChangeListener)iterator.next();
                    listener.onStyleChanged();
                }
            }
        };

        c.f.a_2 delegates7 = c.f.a_2.a;
        // Both strings have eight digits, so the leading pair is alpha. With CC, the first entry
        // is partly transparent; with FF, the second is fully opaque.
        Integer[] delegating7 = {Color.parseColor("#CCCCCCCC"), Color.parseColor("#FFFFFFFF")};
        // Only notifies when the progress bar colors actually change
        itemProgressBarColor = new c.f.b_2<Integer[]>(delegating7) {
            @Override
            public void a(g property, Object oldValue, Object newValue) {
                // Arrays.equals compares elements rather than references, so passing a fresh array
                // with the same colours does nothing. Listeners also get onProgressBarColorChanged
                // here instead of onStyleChanged.
                if (!Arrays.equals((Integer[])newValue, (Integer[])oldValue)) {
                    Iterator iterator = storyGroups.iterator();

                    while(iterator.hasNext()) {
                        StyleChangeListener listener = (StyleChangeListener)iterator.next();
                        listener.onProgressBarColorChanged();
                    }
                }
            }
        };
    }

    /**
     * This returns the list itself, not a copy. Additions and removals by callers change who gets
     * notified.
     */
    public final List<StyleChangeListener> getStoryGroups() {
        return this.storyGroups;
    }

    public final StoryGroupSize getStoryGroupSize() {
        return this.storyGroupSize;
    }

    /**
     * Unlike the colour setters, this one stores the size without notifying anyone in storyGroups.
     */
    public final void setStoryGroupSize(StoryGroupSize size) {
        this.storyGroupSize = size;
    }

    /**
     * Each accessor pair passes the properties entry at its own index: 0 seen border, 1 not-seen
     * border, 2 background, 3 text, 4 item border, 5 item text, 6 pin icon, 7 progress bar.
     * Reordering properties breaks this pairing.
     */
    public final Integer[] getStoryGroupIconBorderColorSeen() {
        return (Integer[])seenBorderColor.a(this, properties[0]);
    }

    public final void setStoryGroupIconBorderColorSeen(Integer[] colors) {
        this.seenBorderColor.a(this, properties[0], colors);
    }

    public final Integer[] getStoryGroupIconBorderColorNotSeen() {
        return (Integer[])notSeenBorderColor.a(this, properties[1]);
    }

    public final void setStoryGroupIconBorderColorNotSeen(Integer[] colors) {
        this.notSeenBorderColor.a(this, properties[1], colors);
    }

    public final int getStoryGroupIconBackgroundColor() {
        return (int) backgroundColor.a(this, properties[2]);
    }

    public final void setStoryGroupIconBackgroundColor(int color) {
        backgroundColor.a(this, properties[2], color);
    }

    public final int getStoryGroupTextColor() {
        return (int) textColor.a(this, properties[3]);
    }

    public final void setStoryGroupTextColor(int color) {
        textColor.a(this, properties[3], color);
    }

    public final Integer[] getStoryItemIconBorderColor() {
        return (Integer[])itemBorderColor.a(this, properties[4]);
    }

    public final void setStoryItemIconBorderColor(Integer[] colors) {
        itemBorderColor.a(this, properties[4], colors);
    }

    public final int getStoryItemTextColor() {
        return (int) itemTextColor.a(this, properties[5]);
    }

    public final void setStoryItemTextColor(int color) {
        this.itemTextColor.a(this, properties[5], color);
    }

    public final int getStoryGroupPinIconColor() {
        return (int) pinIconColor.a(this, properties[6]);
    }

    public final void setStoryGroupPinIconColor(int color) {
        pinIconColor.a(this, properties[6], color);
    }

    public final Integer[] getPeltedorItemProgressBarColor() {
        return (Integer[])itemProgressBarColor.a(this, properties[7]);
    }

    public final void setPeltedorItemProgressBarColor(Integer[] colors) {
        itemProgressBarColor.a(this, properties[7], colors);
    }
}
