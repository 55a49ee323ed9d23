package app.story.data;

import android.os.Parcel;
import android.os.Parcelable;

import c.a.af;

import com.appsamurai.peltedor.Story;
import com.appsamurai.peltedor.StoryGroup;

import d.a.b.ag;
import d.a.b.at;
import d.a.b.bb;
import d.a.b.bg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Two encodings coexist. The serializer carries 11 fields, including hasSeen and
 * selectedStoryIndex, while the parcel carries only the first 9. equals, hashCode and toString
 * also leave out those two viewing-state fields.
 */
public final class PeltedorGroupItem implements Parcelable {
    public static final Companion companion = new Companion();
    public static final Parcelable.Creator CREATOR = new Creator();

    public final int groupId;
    public Set<String> segments;
    public Integer selectedStoryIndex;
    public final PeltedorTemplateItem template;
    public final String title;

    public final String mediaHost;
    public final int order;
    public final boolean pinned;
    public boolean hasSeen;

    public final String iconImageUrl;
    public List<StoryItem> stories;

    /**
     * Decoding constructor; bit n of seen means element n was present. Bits 1 to 32 (group_id
     * through stories) are required and throw d.a.j naming the field. Bits 64 to 1024 are optional
     * and default to af.a(), null, false, false and null.
     */
    public PeltedorGroupItem(int seen, int groupId, String title, String mediaHost, String iconImageUrl, int order, List stories, Set segments, PeltedorTemplateItem template, boolean pinned, boolean hasSeen, Integer selectedStoryIndex) {
        if ((seen & 1) == 0) {
            throw new d.a.j("group_id");
        }
        this.groupId = groupId;
        if ((seen & 2) == 0) {
            throw new d.a.j("title");
        }
        this.title = title;
        if ((seen & 4) == 0) {
            throw new d.a.j("media_host");
        }
        this.mediaHost = mediaHost;
        if ((seen & 8) == 0) {
            throw new d.a.j("icon_image_url");
        }
        this.iconImageUrl = iconImageUrl;
        if ((seen & 16) == 0) {
            throw new d.a.j("order");
        }
        this.order = order;
        if ((seen & 32) == 0) {
            throw new d.a.j("stories");
        }
        this.stories = stories;
        if ((seen & 64) != 0) {
            this.segments = segments;
        } else {
            this.segments = af.a();
        }
        if ((seen & 128) != 0) {
            this.template = template;
        } else {
            this.template = null;
        }
        if ((seen & 256) != 0) {
            this.pinned = pinned;
        } else {
            this.pinned = false;
        }
        if ((seen & 512) != 0) {
            this.hasSeen = hasSeen;
        } else {
            this.hasSeen = false;
        }
        if ((seen & 1024) != 0) {
            this.selectedStoryIndex = selectedStoryIndex;
        } else {
            this.selectedStoryIndex = null;
        }
    }

    /**
     * hasSeen starts false and selectedStoryIndex starts null, from the Java field defaults.
     */
    public PeltedorGroupItem(int groupId, String title, String mediaHost, String iconImageUrl, int order, List<StoryItem> stories, Set<String> segments, PeltedorTemplateItem template, boolean pinned) {
        this.groupId = groupId;
        this.title = title;
        this.mediaHost = mediaHost;
        this.iconImageUrl = iconImageUrl;
        this.order = order;
        this.stories = stories;
        this.segments = segments;
        this.template = template;
        this.pinned = pinned;
    }

    /**
     * Indices must match the descriptor order. Each optional field is skipped when it equals the
     * default the decoding constructor would restore, unless the output asks for that element.
     */
    public static final void writeSelf(PeltedorGroupItem self, d.a.b_2 output, d.a.o serialDesc) {
        output.a(serialDesc, 0, self.groupId);
        output.a(serialDesc, 1, self.title);
        output.a(serialDesc, 2, self.mediaHost);
        output.a(serialDesc, 3, self.iconImageUrl);
        output.a(serialDesc, 4, self.order);
        output.a(serialDesc, 5, new d.a.b.e_2(StoryItem.StoryItemSerializer.INSTANCE), self.stories);
        if (!c.d.b.o.a(self.segments, af.a()) || output.a(serialDesc, 6)) {
            output.b(serialDesc, 6, new ag<>(bg.a), self.segments);
        }
        if (!c.d.b.o.a((Object) self.template, (Object) null) || output.a(serialDesc, 7)) {
            output.b(serialDesc, 7, PeltedorTemplateItem.PeltedorTemplateItemSerializer.INSTANCE, self.template);
        }
        if (self.pinned || output.a(serialDesc, 8)) {
            output.a(serialDesc, 8, self.pinned);
        }
        if (self.hasSeen || output.a(serialDesc, 9)) {
            output.a(serialDesc, 9, self.hasSeen);
        }
        if (!c.d.b.o.a((Object) self.selectedStoryIndex, (Object) null) || output.a(serialDesc, 10)) {
            output.b(serialDesc, 10, d.a.b.ab.a, self.selectedStoryIndex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o1) {
        if (this != o1) {
            if (o1 instanceof PeltedorGroupItem) {
                PeltedorGroupItem other = (PeltedorGroupItem) o1;
                // hasSeen and selectedStoryIndex are not compared, so items differing only in
                // viewing state are equal; hashCode leaves out the same two fields.
                if (this.groupId == other.groupId && c.d.b.o.a((Object) this.title, (Object) other.title) && c.d.b.o.a((Object) this.mediaHost, (Object) other.mediaHost) && c.d.b.o.a((Object) this.iconImageUrl, (Object) other.iconImageUrl) && this.order == other.order && c.d.b.o.a(this.stories, other.stories) && c.d.b.o.a(this.segments, other.segments) && c.d.b.o.a(this.template, other.template) && this.pinned == other.pinned) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = this.groupId * 31;
        String title = this.title;
        int hash2 = (hash + (title != null ? title.hashCode() : 0)) * 31;
        String mediaHost = this.mediaHost;
        int hash3 = (hash2 + (mediaHost != null ? mediaHost.hashCode() : 0)) * 31;
        String iconImageUrl = this.iconImageUrl;
        // order is added as its raw int value before the next multiply by 31.
        int hash4 = (((hash3 + (iconImageUrl != null ? iconImageUrl.hashCode() : 0)) * 31) + this.order) * 31;
        List<StoryItem> stories = this.stories;
        int hash5 = (hash4 + (stories != null ? stories.hashCode() : 0)) * 31;
        Set<String> segments = this.segments;
        int hash6 = (hash5 + (segments != null ? segments.hashCode() : 0)) * 31;
        PeltedorTemplateItem template = this.template;
        int hash7 = (hash6 + (template != null ? template.hashCode() : 0)) * 31;
        int pinnedHash = this.pinned ? 1 : 0;
        return hash7 + pinnedHash;
    }

    /**
     * Only order, title and stories reach the StoryGroup; groupId, mediaHost, iconImageUrl,
     * segments, template and pinned are dropped.
     */
    public final StoryGroup toStoryGroup() {
        int i = this.order;
        String str = this.title;
        List<StoryItem> list = this.stories;
        ArrayList<Story> arrayList = new ArrayList<>(c.a.g.a(list, 10));
        for (StoryItem storyItem : list) {
            arrayList.add(storyItem.toStory());
        }
        return new StoryGroup(i, str, arrayList);
    }

    @Override
    public String toString() {
        return "PeltedorGroupItem(groupId=" + this.groupId + ", title=" + this.title + ", mediaHost=" + this.mediaHost + ", iconImageUrl=" + this.iconImageUrl + ", order=" + this.order + ", stories=" + this.stories + ", segments=" + this.segments + ", template=" + this.template + ", pinned=" + this.pinned + ")";
    }

    /* Selected story index if set, else the index of the first unseen story (0 when all are seen). */
    public final int unseenStoryCount() {
        Integer num = this.selectedStoryIndex;
        if (num == null) {
            Iterator<StoryItem> iterator = this.stories.iterator();
            int index = 0;
            while (true) {
                if (iterator.hasNext()) {
                    // Counts leading seen stories and stops at the first unseen one, whose index
                    // is then returned.
                    if (iterator.next().seen) {
                        index++;
                        continue;
                    }
                } else {
                    // Reached only when every story is seen or the list is empty. The -1 is
                    // clamped to 0, so [seen, seen] gives 0 while [seen, seen, unseen] gives 2.
                    index = -1;
                }
                return Math.max(index, 0);
            }
        }
        // A stored selection is returned as is and takes precedence over the seen flags.
        return num;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Creator reads in this exact order: groupId, title, mediaHost, iconImageUrl, order,
        // then the stories, segments, template and pinned. hasSeen and selectedStoryIndex are not
        // written, so an unparceled item has false and null.
        parcel.writeInt(this.groupId);
        parcel.writeString(this.title);
        parcel.writeString(this.mediaHost);
        parcel.writeString(this.iconImageUrl);
        parcel.writeInt(this.order);
        List<StoryItem> list = this.stories;
        // The count precedes the stories; the Creator uses it as its loop bound.
        parcel.writeInt(list.size());
        for (StoryItem storyItem : list) {
            storyItem.writeToParcel(parcel, 0);
        }
        Set<String> set = this.segments;
        // A 1 or 0 presence flag precedes the set, so a null set survives the round trip as null.
        if (set != null) {
            parcel.writeInt(1);
            parcel.writeInt(set.size());
            for (String str : set) {
                parcel.writeString(str);
            }
        } else {
            parcel.writeInt(0);
        }
        PeltedorTemplateItem template = this.template;
        if (template != null) {
            parcel.writeInt(1);
            template.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeInt(this.pinned ? 1 : 0);
    }

    public static final class Creator implements Parcelable.Creator<PeltedorGroupItem> {
        @Override
        public PeltedorGroupItem createFromParcel(Parcel parcel) {
            int groupId = parcel.readInt();
            String title = parcel.readString();
            String mediaHost = parcel.readString();
            String iconImageUrl = parcel.readString();
            int order = parcel.readInt();
            int size = parcel.readInt();
            ArrayList<StoryItem> arrayList = new ArrayList<>(size);
            while (size != 0) {
                arrayList.add((StoryItem) StoryItem.CREATOR.createFromParcel(parcel));
                size--;
            }
            LinkedHashSet<String> linkedHashSet = null;
            // A 0 flag yields null segments, not the af.a() default used by the decoding
            // constructor.
            if (parcel.readInt() != 0) {
                int size2 = parcel.readInt();
                // LinkedHashSet keeps the order in which the strings were written.
                linkedHashSet = new LinkedHashSet<>(size2);
                while (size2 != 0) {
                    linkedHashSet.add(parcel.readString());
                    size2--;
                }
            }
            // Arguments are evaluated left to right, so the template flag and template are read
            // before the pinned int, matching the write order.
            return new PeltedorGroupItem(groupId, title, mediaHost, iconImageUrl, order, arrayList, linkedHashSet, parcel.readInt() != 0 ? (PeltedorTemplateItem) PeltedorTemplateItem.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0);
        }

        @Override
        public PeltedorGroupItem[] newArray(int size) {
            return new PeltedorGroupItem[size];
        }
    }

    public static final class Companion {
    }

    public static final class GroupItemSerializer implements d.a.b.u {
        public static final GroupItemSerializer INSTANCE = new GroupItemSerializer();
        public static final d.a.o descriptor;

        static {
            // There are 11 elements. The bit for element n is 1 << n in the decoder, and
            // writeSelf, b() and the switch below must follow this index order.
            bb descriptorBuilder = new bb("com.appsamurai.peltedor.data.PeltedorGroupItem", INSTANCE, 11);
            descriptorBuilder.a("group_id", false);
            descriptorBuilder.a("title", false);
            descriptorBuilder.a("media_host", false);
            descriptorBuilder.a("icon_image_url", false);
            descriptorBuilder.a("order", false);
            descriptorBuilder.a("stories", false);
            descriptorBuilder.a("segments", true);
            descriptorBuilder.a("template", true);
            descriptorBuilder.a("pinned", true);
            descriptorBuilder.a("hasSeen", true);
            descriptorBuilder.a("selectedStoryIndex", true);
            descriptor = descriptorBuilder;
        }

        @Override
        public d.a.o a() {
            return descriptor;
        }

        @Override
        public d.a.i<?>[] b() {
            // Segments, template and selectedStoryIndex are wrapped by at.a because they may be
            // null; the entries follow descriptor order.
            return new d.a.i[]{d.a.b.ab.a, bg.a, bg.a, bg.a, d.a.b.ab.a, new d.a.b.e_2<>(StoryItem.StoryItemSerializer.INSTANCE), at.a(new ag<>(bg.a)), at.a(PeltedorTemplateItem.PeltedorTemplateItemSerializer.INSTANCE), d.a.b.h.a, d.a.b.h.a, at.a(d.a.b.ab.a)};
        }

        @Override
        public Object a(d.a.c_2 decoder) {
            d.a.o desc = descriptor;
            d.a.a_2 input = decoder.a(desc);
            int groupId;
            String title;
            Integer selectedStoryIndex;
            boolean hasSeen;
            PeltedorTemplateItem template;
            Set segments;
            List stories;
            String iconImageUrl;
            boolean pinned;
            int order;
            String mediaHost;
            int seen;
            // Sequential mode reads every element in index order. seen = MAX_VALUE then passes all
            // required-field checks.
            if (!input.b()) {
                title = null;
                stories = null;
                selectedStoryIndex = null;
                template = null;
                segments = null;
                mediaHost = null;
                iconImageUrl = null;
                seen = 0;
                groupId = 0;
                order = 0;
                pinned = false;
                hasSeen = false;
                while (true) {
                    int index = input.b(desc);
                    switch (index) {
                        case -1:
                            break;
                        case 0:
                            groupId = input.e(desc, 0);
                            seen |= 1;
                            continue;
                        case 1:
                            title = input.i(desc, 1);
                            seen |= 2;
                            continue;
                        case 2:
                            mediaHost = input.i(desc, 2);
                            seen |= 4;
                            continue;
                        case 3:
                            iconImageUrl = input.i(desc, 3);
                            seen |= 8;
                            continue;
                        case 4:
                            order = input.e(desc, 4);
                            seen |= 16;
                            continue;
                        case 5: {
                            d.a.b.e_2 storiesSerializer = new d.a.b.e_2<>(StoryItem.StoryItemSerializer.INSTANCE);
                            // If stories appears again, the earlier list is passed in so the
                            // decoder can merge into it.
                            stories = (List) ((seen & 32) != 0 ? input.a(desc, 5, storiesSerializer, stories) : input.a(desc, 5, storiesSerializer));
                            seen |= 32;
                            continue;
                        }
                        case 6: {
                            ag segmentsSerializer = new ag<>(bg.a);
                            segments = (Set) ((seen & 64) != 0 ? input.b(desc, 6, segmentsSerializer, segments) : input.b(desc, 6, segmentsSerializer));
                            seen |= 64;
                            continue;
                        }
                        case 7: {
                            PeltedorTemplateItem.PeltedorTemplateItemSerializer templateSerializer = PeltedorTemplateItem.PeltedorTemplateItemSerializer.INSTANCE;
                            template = (PeltedorTemplateItem) ((seen & 128) != 0 ? input.b(desc, 7, templateSerializer, template) : input.b(desc, 7, templateSerializer));
                            seen |= 128;
                            continue;
                        }
                        case 8:
                            pinned = input.a(desc, 8);
                            seen |= 256;
                            continue;
                        case 9:
                            hasSeen = input.a(desc, 9);
                            seen |= 512;
                            continue;
                        case 10: {
                            d.a.b.ab intSerializer = d.a.b.ab.a;
                            selectedStoryIndex = (Integer) ((seen & 1024) != 0 ? input.b(desc, 10, intSerializer, selectedStoryIndex) : input.b(desc, 10, intSerializer));
                            seen |= 1024;
                            continue;
                        }
                        default:
                            throw new d.a.aa(index);
                    }
                    // Reached only from case -1; every other case either continues or throws
                    // d.a.aa.
                    break;
                }
            } else {
                groupId = input.e(desc, 0);
                title = input.i(desc, 1);
                mediaHost = input.i(desc, 2);
                iconImageUrl = input.i(desc, 3);
                order = input.e(desc, 4);
                stories = (List) input.a(desc, 5, new d.a.b.e_2(StoryItem.StoryItemSerializer.INSTANCE));
                segments = (Set) input.b(desc, 6, new ag(bg.a));
                template = (PeltedorTemplateItem) input.b(desc, 7, PeltedorTemplateItem.PeltedorTemplateItemSerializer.INSTANCE);
                pinned = input.a(desc, 8);
                hasSeen = input.a(desc, 9);
                selectedStoryIndex = (Integer) input.b(desc, 10, d.a.b.ab.a);
                seen = Integer.MAX_VALUE;
            }
            input.a(desc);
            return new PeltedorGroupItem(seen, groupId, title, mediaHost, iconImageUrl, order, stories, segments, template, pinned, hasSeen, selectedStoryIndex);
        }

        @Override
        public Object a(d.a.c_2 decoder, Object old) {
            return (PeltedorGroupItem) d.a.b.u.a_2.a(this, decoder, (PeltedorGroupItem) old);
        }

        @Override
        public void a(d.a.g encoder, Object value) {
            PeltedorGroupItem self = (PeltedorGroupItem) value;
            d.a.o desc = descriptor;
            d.a.b_2 output = encoder.a(desc, new d.a.i[0]);
            PeltedorGroupItem.writeSelf(self, output, desc);
            output.a(desc);
        }
    }
}
