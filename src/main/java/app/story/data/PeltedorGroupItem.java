/*
 * Models one story group: its identity, display text, ordering, StoryItem list, optional segments
 * and template, and the state fields pinned, hasSeen and selectedStoryIndex. It can be built
 * directly, rebuilt from an Android Parcel through Creator, or encoded and decoded with
 * kotlinx.serialization through GroupItemSerializer and writeSelf. Those two share one fixed
 * 11-element index order. Decoding tracks present elements in a bit mask, which the
 * twelve-argument constructor checks: it throws for the six required fields and fills defaults for
 * the rest. toStoryGroup converts the group to a StoryGroup, and startStoryIndex picks a starting
 * story index.
 */
package app.story.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.CompositeDecoder;
import kotlinx.serialization.CompositeEncoder;
import kotlinx.serialization.Decoder;
import kotlinx.serialization.Encoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.SerialDescriptor;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LinkedHashSetSerializer;
import kotlinx.serialization.internal.NullableSerializerKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import com.appsamurai.peltedor.Story;
import com.appsamurai.peltedor.StoryGroup;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PeltedorGroupItem implements Parcelable {
    public static final Companion companion = new Companion();
    public static final Parcelable.Creator CREATOR = new Creator();

    public final int groupId;
    /**
     * This field is non-final, as are hasSeen, selectedStoryIndex and stories, so all four can be
     * reassigned after construction. Decoding defaults segments to an empty set, while the Parcel
     * path can leave it null.
     */
    public Set<String> segments;
    /**
     * Null means no explicit choice was made. startStoryIndex then falls back to the first unseen
     * story.
     */
    public Integer selectedStoryIndex;
    public final PeltedorTemplateItem template;
    public final String title;

    public final String mediaHost;
    public final int order;
    public final boolean pinned;
    /**
     * The nine-argument constructor does not set this, so it starts false there. It is not written
     * to a Parcel, and equals and hashCode ignore it.
     */
    public boolean hasSeen;

    public final String iconImageUrl;
    /**
     * toStoryGroup, startStoryIndex and writeToParcel all iterate this list, so it must be
     * non-null on those paths. startStoryIndex reads each StoryItem's hasSeen flag.
     */
    public List<StoryItem> stories;

    /**
     * Decoding constructor; bit n of seen means element n was present. Bits 1 to 32 (group_id
     * through stories) are required and throw MissingFieldException naming the field. Bits 64 to 1024 are optional
     * and default to SetsKt.emptySet(), null, false, false and null.
     */
    public PeltedorGroupItem(int seen, int groupId, String title, String mediaHost, String iconImageUrl, int order, List stories, Set segments, PeltedorTemplateItem template, boolean pinned, boolean hasSeen, Integer selectedStoryIndex) {
        // The checks run in index order. Input lacking both title and order therefore reports
        // title.
        if ((seen & 1) == 0) {
            throw new MissingFieldException("group_id");
        }
        this.groupId = groupId;
        if ((seen & 2) == 0) {
            throw new MissingFieldException("title");
        }
        this.title = title;
        if ((seen & 4) == 0) {
            throw new MissingFieldException("media_host");
        }
        this.mediaHost = mediaHost;
        if ((seen & 8) == 0) {
            throw new MissingFieldException("icon_image_url");
        }
        this.iconImageUrl = iconImageUrl;
        if ((seen & 16) == 0) {
            throw new MissingFieldException("order");
        }
        this.order = order;
        if ((seen & 32) == 0) {
            throw new MissingFieldException("stories");
        }
        this.stories = stories;
        // Example: seen = 63 | 256 = 319 means the six required fields plus pinned were present.
        // segments then becomes the empty set, template null, hasSeen false and selectedStoryIndex
        // null.
        if ((seen & 64) != 0) {
            this.segments = segments;
        } else {
            this.segments = SetsKt.emptySet();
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
     * hasSeen stays false and selectedStoryIndex stays null, the Java defaults. Unlike the
     * decoding constructor, this one stores a null segments or template as given.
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

    public static final void writeSelf(PeltedorGroupItem self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // Indices 0 to 5 are required and always written. Each optional element from index 6 on is
        // written only when it differs from its default or the encoder asks for defaults.
        output.encodeIntElement(serialDesc, 0, self.groupId);
        output.encodeStringElement(serialDesc, 1, self.title);
        output.encodeStringElement(serialDesc, 2, self.mediaHost);
        output.encodeStringElement(serialDesc, 3, self.iconImageUrl);
        output.encodeIntElement(serialDesc, 4, self.order);
        output.encodeSerializableElement(serialDesc, 5, new ArrayListSerializer(StoryItem.StoryItemSerializer.INSTANCE), self.stories);
        // A null segments set is not equal to the empty-set default, so it is written as an
        // explicit null. Decoding then sets bit 64 and keeps the null rather than restoring the
        // empty set.
        if (!Intrinsics.areEqual(self.segments, SetsKt.emptySet()) || output.shouldEncodeElementDefault(serialDesc, 6)) {
            output.encodeNullableSerializableElement(serialDesc, 6, new LinkedHashSetSerializer<>(StringSerializer.INSTANCE), self.segments);
        }
        if (!Intrinsics.areEqual(self.template, null) || output.shouldEncodeElementDefault(serialDesc, 7)) {
            output.encodeNullableSerializableElement(serialDesc, 7, PeltedorTemplateItem.PeltedorTemplateItemSerializer.INSTANCE, self.template);
        }
        // The default for a boolean is false, so a true value is always written.
        if (self.pinned || output.shouldEncodeElementDefault(serialDesc, 8)) {
            output.encodeBooleanElement(serialDesc, 8, self.pinned);
        }
        if (self.hasSeen || output.shouldEncodeElementDefault(serialDesc, 9)) {
            output.encodeBooleanElement(serialDesc, 9, self.hasSeen);
        }
        if (!Intrinsics.areEqual(self.selectedStoryIndex, null) || output.shouldEncodeElementDefault(serialDesc, 10)) {
            output.encodeNullableSerializableElement(serialDesc, 10, IntSerializer.INSTANCE, self.selectedStoryIndex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PeltedorGroupItem) {
                PeltedorGroupItem otherItem = (PeltedorGroupItem) other;
                // Equality covers groupId, title, mediaHost, iconImageUrl, order, stories,
                // segments, template and pinned. hasSeen and selectedStoryIndex play no part, so
                // two items that differ only in those compare equal.
                if (this.groupId == otherItem.groupId && Intrinsics.areEqual(this.title, otherItem.title) && Intrinsics.areEqual(this.mediaHost, otherItem.mediaHost) && Intrinsics.areEqual(this.iconImageUrl, otherItem.iconImageUrl) && this.order == otherItem.order && Intrinsics.areEqual(this.stories, otherItem.stories) && Intrinsics.areEqual(this.segments, otherItem.segments) && Intrinsics.areEqual(this.template, otherItem.template) && this.pinned == otherItem.pinned) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same nine fields as equals with multiplier 31. A null field contributes 0 and
        // pinned contributes 1 or 0, so items that are equal get the same hash.
        int result = this.groupId * 31;
        String title = this.title;
        int withTitle = (result + (title != null ? title.hashCode() : 0)) * 31;
        String mediaHost = this.mediaHost;
        int withMediaHost = (withTitle + (mediaHost != null ? mediaHost.hashCode() : 0)) * 31;
        String iconImageUrl = this.iconImageUrl;
        int withOrder = (((withMediaHost + (iconImageUrl != null ? iconImageUrl.hashCode() : 0)) * 31) + this.order) * 31;
        List<StoryItem> stories = this.stories;
        int withStories = (withOrder + (stories != null ? stories.hashCode() : 0)) * 31;
        Set<String> segments = this.segments;
        int withSegments = (withStories + (segments != null ? segments.hashCode() : 0)) * 31;
        PeltedorTemplateItem template = this.template;
        int withTemplate = (withSegments + (template != null ? template.hashCode() : 0)) * 31;
        return withTemplate + (this.pinned ? 1 : 0);
    }

    public final StoryGroup toStoryGroup() {
        int order = this.order;
        String title = this.title;
        List<StoryItem> stories = this.stories;
        // collectionSizeOrDefault presizes the list to stories.size() when stories is a
        // collection, and to 10 otherwise. Each StoryItem is converted through its own toStory, in
        // list order.
        ArrayList<Story> converted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(stories, 10));
        for (StoryItem storyItem : stories) {
            converted.add(storyItem.toStory());
        }
        // Only order, title and the converted stories carry over into the StoryGroup; every other
        // field is dropped.
        return new StoryGroup(order, title, converted);
    }

    @Override
    public String toString() {
        return "PeltedorGroupItem(groupId=" + this.groupId + ", title=" + this.title + ", mediaHost=" + this.mediaHost + ", iconImageUrl=" + this.iconImageUrl + ", order=" + this.order + ", stories=" + this.stories + ", segments=" + this.segments + ", template=" + this.template + ", pinned=" + this.pinned + ")";
    }

    /* Selected story index if set, else the index of the first unseen story (0 when all are seen). */
    public final int startStoryIndex() {
        Integer selected = this.selectedStoryIndex;
        if (selected == null) {
            // Counts the seen stories before the first unseen one. For stories seen, seen, unseen
            // the result is 2. If all three are seen, the iterator runs out, index becomes -1, and
            // Math.max returns 0. An empty list also returns 0.
            Iterator<StoryItem> iterator = this.stories.iterator();
            int index = 0;
            while (true) {
                if (iterator.hasNext()) {
                    if (iterator.next().hasSeen) {
                        index++;
                        continue;
                    }
                } else {
                    index = -1;
                }
                return Math.max(index, 0);
            }
        }
        // An explicit index is returned as is, without a bounds check against stories.
        return selected;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Layout: groupId, title, mediaHost, iconImageUrl, order, the story count followed by each
        // story, a 1/0 flag followed by count and strings for segments, a 1/0 flag followed by the
        // template, and pinned as 1/0. Creator.createFromParcel reads in exactly this order.
        // hasSeen and selectedStoryIndex are not written.
        parcel.writeInt(this.groupId);
        parcel.writeString(this.title);
        parcel.writeString(this.mediaHost);
        parcel.writeString(this.iconImageUrl);
        parcel.writeInt(this.order);
        List<StoryItem> stories = this.stories;
        // Calling size() here means stories must be set before parceling.
        parcel.writeInt(stories.size());
        for (StoryItem storyItem : stories) {
            storyItem.writeToParcel(parcel, 0);
        }
        Set<String> segments = this.segments;
        // A null set writes only the 0 flag, which the reader turns back into null.
        if (segments != null) {
            parcel.writeInt(1);
            parcel.writeInt(segments.size());
            for (String segment : segments) {
                parcel.writeString(segment);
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
            int storyCount = parcel.readInt();
            // The countdown reads exactly storyCount records; a count of 0 gives an empty list.
            ArrayList<StoryItem> stories = new ArrayList<>(storyCount);
            while (storyCount != 0) {
                stories.add((StoryItem) StoryItem.CREATOR.createFromParcel(parcel));
                storyCount--;
            }
            LinkedHashSet<String> segments = null;
            // A 0 flag yields null segments, not the SetsKt.emptySet() default used by the decoding
            // constructor.
            if (parcel.readInt() != 0) {
                int segmentCount = parcel.readInt();
                segments = new LinkedHashSet<>(segmentCount);
                while (segmentCount != 0) {
                    segments.add(parcel.readString());
                    segmentCount--;
                }
            }
            // Java evaluates arguments left to right, so the template flag and the template are
            // read before the pinned int, matching the write order. The nine-argument constructor
            // is used, so hasSeen comes back false and selectedStoryIndex null.
            return new PeltedorGroupItem(groupId, title, mediaHost, iconImageUrl, order, stories, segments, parcel.readInt() != 0 ? (PeltedorTemplateItem) PeltedorTemplateItem.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0);
        }

        @Override
        public PeltedorGroupItem[] newArray(int size) {
            return new PeltedorGroupItem[size];
        }
    }

    public static final class Companion {
    }

    /**
     * Entry point for kotlinx.serialization callers. It returns the shared GroupItemSerializer
     * instance.
     */
    public static KSerializer<PeltedorGroupItem> serializer() {
        return GroupItemSerializer.INSTANCE;
    }

    public static final class GroupItemSerializer implements GeneratedSerializer {
        /**
         * Declared before the static block, so it is already assigned when the descriptor is built
         * with it.
         */
        public static final GroupItemSerializer INSTANCE = new GroupItemSerializer();
        public static final SerialDescriptor descriptor;

        static {
            // There are 11 elements. The bit for element n is 1 << n in the decoder, and
            // writeSelf, childSerializers() and the switch below must follow this index order.
            PluginGeneratedSerialDescriptor descriptorBuilder = new PluginGeneratedSerialDescriptor("com.appsamurai.peltedor.data.PeltedorGroupItem", INSTANCE, 11);
            descriptorBuilder.addElement("group_id", false);
            descriptorBuilder.addElement("title", false);
            descriptorBuilder.addElement("media_host", false);
            descriptorBuilder.addElement("icon_image_url", false);
            descriptorBuilder.addElement("order", false);
            descriptorBuilder.addElement("stories", false);
            // Passing true marks an element as optional. The elements at indices 6 to 10 may be
            // absent, and the decoding constructor then gives them their defaults.
            descriptorBuilder.addElement("segments", true);
            descriptorBuilder.addElement("template", true);
            descriptorBuilder.addElement("pinned", true);
            descriptorBuilder.addElement("hasSeen", true);
            descriptorBuilder.addElement("selectedStoryIndex", true);
            descriptor = descriptorBuilder;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Segments, template and selectedStoryIndex are wrapped by makeNullable because they may be
            // null; the entries follow descriptor order.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, new ArrayListSerializer<>(StoryItem.StoryItemSerializer.INSTANCE), NullableSerializerKt.makeNullable(new LinkedHashSetSerializer<>(StringSerializer.INSTANCE)), NullableSerializerKt.makeNullable(PeltedorTemplateItem.PeltedorTemplateItemSerializer.INSTANCE), BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE, NullableSerializerKt.makeNullable(IntSerializer.INSTANCE)};
        }

        @Override
        public Object deserialize(Decoder decoder) {
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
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
            // Both branches must assign every local before the constructor call. The indexed
            // branch starts from null, 0 and false. The constructor then replaces these with
            // defaults or rejects them through the bit mask.
            if (!input.decodeSequentially()) {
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
                    // Elements may arrive in any order and may repeat. A primitive element that
                    // repeats simply takes the later value.
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case CompositeDecoder.READ_DONE:
                            break;
                        case 0:
                            groupId = input.decodeIntElement(desc, 0);
                            seen |= 1;
                            continue;
                        case 1:
                            title = input.decodeStringElement(desc, 1);
                            seen |= 2;
                            continue;
                        case 2:
                            mediaHost = input.decodeStringElement(desc, 2);
                            seen |= 4;
                            continue;
                        case 3:
                            iconImageUrl = input.decodeStringElement(desc, 3);
                            seen |= 8;
                            continue;
                        case 4:
                            order = input.decodeIntElement(desc, 4);
                            seen |= 16;
                            continue;
                        case 5: {
                            ArrayListSerializer storiesSerializer = new ArrayListSerializer<>(StoryItem.StoryItemSerializer.INSTANCE);
                            // A repeated stories element passes the earlier list to
                            // updateSerializableElement instead of decoding a fresh one.
                            stories = (List) ((seen & 32) != 0 ? input.updateSerializableElement(desc, 5, storiesSerializer, stories) : input.decodeSerializableElement(desc, 5, storiesSerializer));
                            seen |= 32;
                            continue;
                        }
                        case 6: {
                            LinkedHashSetSerializer segmentsSerializer = new LinkedHashSetSerializer<>(StringSerializer.INSTANCE);
                            // decodeNullableSerializableElement lets an explicit null through. A
                            // segments element that is present but null therefore leaves the field
                            // null instead of the empty set.
                            segments = (Set) ((seen & 64) != 0 ? input.updateNullableSerializableElement(desc, 6, segmentsSerializer, segments) : input.decodeNullableSerializableElement(desc, 6, segmentsSerializer));
                            seen |= 64;
                            continue;
                        }
                        case 7: {
                            PeltedorTemplateItem.PeltedorTemplateItemSerializer templateSerializer = PeltedorTemplateItem.PeltedorTemplateItemSerializer.INSTANCE;
                            template = (PeltedorTemplateItem) ((seen & 128) != 0 ? input.updateNullableSerializableElement(desc, 7, templateSerializer, template) : input.decodeNullableSerializableElement(desc, 7, templateSerializer));
                            seen |= 128;
                            continue;
                        }
                        case 8:
                            pinned = input.decodeBooleanElement(desc, 8);
                            seen |= 256;
                            continue;
                        case 9:
                            hasSeen = input.decodeBooleanElement(desc, 9);
                            seen |= 512;
                            continue;
                        case 10: {
                            IntSerializer intSerializer = IntSerializer.INSTANCE;
                            // Bit 1024 is 1 << 10 for element 10, which matches the check in the
                            // decoding constructor.
                            selectedStoryIndex = ((seen & 1024) != 0 ? input.updateNullableSerializableElement(desc, 10, intSerializer, selectedStoryIndex) : input.decodeNullableSerializableElement(desc, 10, intSerializer));
                            seen |= 1024;
                            continue;
                        }
                        default:
                            throw new UnknownFieldException(index);
                    }
                    // Reached only from case READ_DONE; every other case either continues or throws
                    // UnknownFieldException.
                    break;
                }
            } else {
                groupId = input.decodeIntElement(desc, 0);
                title = input.decodeStringElement(desc, 1);
                mediaHost = input.decodeStringElement(desc, 2);
                iconImageUrl = input.decodeStringElement(desc, 3);
                order = input.decodeIntElement(desc, 4);
                stories = (List) input.decodeSerializableElement(desc, 5, new ArrayListSerializer(StoryItem.StoryItemSerializer.INSTANCE));
                segments = (Set) input.decodeNullableSerializableElement(desc, 6, new LinkedHashSetSerializer(StringSerializer.INSTANCE));
                template = (PeltedorTemplateItem) input.decodeNullableSerializableElement(desc, 7, PeltedorTemplateItem.PeltedorTemplateItemSerializer.INSTANCE);
                pinned = input.decodeBooleanElement(desc, 8);
                hasSeen = input.decodeBooleanElement(desc, 9);
                selectedStoryIndex = input.decodeNullableSerializableElement(desc, 10, IntSerializer.INSTANCE);
                // MAX_VALUE sets bits 1 through 1024 and more. No required-field check fires, and
                // every optional value read above is kept.
                seen = Integer.MAX_VALUE;
            }
            // endStructure runs before the constructor, so a missing required field throws only
            // after the whole structure has been read.
            input.endStructure(desc);
            return new PeltedorGroupItem(seen, groupId, title, mediaHost, iconImageUrl, order, stories, segments, template, pinned, hasSeen, selectedStoryIndex);
        }

        @Override
        public Object patch(Decoder decoder, Object old) {
            return (PeltedorGroupItem) GeneratedSerializer.DefaultImpls.patch(this, decoder, (PeltedorGroupItem) old);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            PeltedorGroupItem self = (PeltedorGroupItem) value;
            SerialDescriptor desc = descriptor;
            // writeSelf must run between beginStructure and endStructure, which frame its eleven
            // element writes.
            CompositeEncoder output = encoder.beginStructure(desc, new KSerializer[0]);
            PeltedorGroupItem.writeSelf(self, output, desc);
            output.endStructure(desc);
        }
    }
}
