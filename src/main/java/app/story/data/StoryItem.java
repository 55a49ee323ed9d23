/*
 * Holds one story entry (an id, a media item, a duration, a title, an order and an int type code)
 * plus playback state in currentTime and hasSeen, and converts it to a Story through toStory.
 * Android parcels carry the six core fields, and only those six are used by equals, hashCode and
 * toString. kotlinx.serialization handles all eight fields, with currentTime and hasSeen optional.
 * StoryItemSerializer decodes elements into locals and a seen bitmask, which the deserialization
 * constructor checks before assigning fields.
 */
package app.story.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.appsamurai.peltedor.Story;
import com.appsamurai.peltedor.StoryMedia;
import com.appsamurai.peltedor.StoryType;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.CompositeDecoder;
import kotlinx.serialization.CompositeEncoder;
import kotlinx.serialization.Decoder;
import kotlinx.serialization.Encoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.SerialDescriptor;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class StoryItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new StoryItemCreator();
    public final int storyId;
    public final PeltedorMediaItem media;
    /**
     * duration, title and order are mutable but take part in equals and hashCode, so changing one
     * while the item is in a hash-based collection changes its hash.
     */
    public long duration;
    public String title;
    public int order;
    public final int type;
    /**
     * currentTime and hasSeen are mutable playback state that equals, hashCode, toString and the
     * parcel all leave out.
     */
    public long currentTime;
    public boolean hasSeen;

    /** Deserialization constructor; each bit of {@code seen} marks a field present in the input. */
    public StoryItem(int seen, int storyId, PeltedorMediaItem media, long duration, String title, int order, int type,
            long currentTime, boolean hasSeen) {
        // The six required fields are checked in index order, so the exception names the first
        // missing one. Seen 0x3D lacks bit 0x2 and throws for "media", even if later fields are
        // also missing.
        if ((seen & 1) == 0) {
            throw new MissingFieldException("story_id");
        }
        this.storyId = storyId;
        if ((seen & 2) == 0) {
            throw new MissingFieldException("media");
        }
        this.media = media;
        if ((seen & 4) == 0) {
            throw new MissingFieldException("duration");
        }
        this.duration = duration;
        if ((seen & 8) == 0) {
            throw new MissingFieldException("title");
        }
        this.title = title;
        if ((seen & 0x10) == 0) {
            throw new MissingFieldException("order");
        }
        this.order = order;
        if ((seen & 0x20) == 0) {
            throw new MissingFieldException("type");
        }
        this.type = type;
        // With seen 0x3F every required field is present and both optional fields fall back to 0
        // and false; with 0xFF the decoded currentTime and hasSeen are kept.
        if ((seen & 0x40) != 0) {
            this.currentTime = currentTime;
        } else {
            this.currentTime = 0L;
        }
        if ((seen & 0x80) != 0) {
            this.hasSeen = hasSeen;
        } else {
            this.hasSeen = false;
        }
    }

    /**
     * Leaves currentTime at 0 and hasSeen at false, Java's field defaults. These are the same
     * values the deserialization constructor uses when those elements are absent.
     */
    public StoryItem(int storyId, PeltedorMediaItem media, long duration, String title, int order, int type) {
        this.storyId = storyId;
        this.media = media;
        this.duration = duration;
        this.title = title;
        this.order = order;
        this.type = type;
    }

    /**
     * Converts this item to a {@link Story}.
     */
    public final Story toStory() {
        // Maps type 1 to StoryType.Image, 2 to StoryType.Video and any other value, including 0,
        // to StoryType.Unknown. It passes order, title, media.url and media.actionUrl through, so
        // media must be non-null here.
        return new Story(
                order,
                title,
                new StoryMedia(
                        type != 1 ? type != 2 ? StoryType.Unknown : StoryType.Video : StoryType.Image,
                        media.url,
                        media.actionUrl));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof StoryItem) {
                StoryItem item = (StoryItem) other;
                // currentTime and hasSeen are not compared, so two items that differ only in
                // playback state are equal.
                if (storyId == item.storyId && Intrinsics.areEqual(media, item.media) && duration == item.duration
                        && Intrinsics.areEqual(title, item.title) && order == item.order
                        && type == item.type) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = storyId * 31;
        PeltedorMediaItem media = this.media;
        int withMedia = (result + (media != null ? media.hashCode() : 0)) * 31;
        long duration = this.duration;
        String title = this.title;
        // (int)(duration ^ duration >>> 32) folds the long's high and low halves together, the
        // same value Long.hashCode gives. For example, storyId 2 with null media starts the chain
        // at (2*31 + 0)*31 = 1922.
        return (((withMedia + (int) (duration ^ duration >>> 32)) * 31 + (title != null ? title.hashCode() : 0)) * 31
                + order) * 31 + type;
    }

    @Override
    public String toString() {
        // Labels the output PeltedorItem rather than StoryItem, and leaves out currentTime and
        // hasSeen.
        return "PeltedorItem(storyId=" + storyId + ", media=" + media + ", duration=" + duration + ", title=" + title
                + ", order=" + order + ", type=" + type + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(storyId);
        // media is written inline with no presence flag, so it must be non-null; StoryItemCreator
        // reads it back at the same position with PeltedorMediaItem.CREATOR.
        media.writeToParcel(parcel, 0);
        parcel.writeLong(duration);
        parcel.writeString(title);
        parcel.writeInt(order);
        parcel.writeInt(type);
    }

    public static final class StoryItemCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Reads in the order of writeToParcel through the six-argument constructor, so
            // currentTime and hasSeen always come back as 0 and false after a parcel round trip.
            return new StoryItem(
                    parcel.readInt(),
                    (PeltedorMediaItem) PeltedorMediaItem.CREATOR.createFromParcel(parcel),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt());
        }

        @Override
        public final Object[] newArray(int size) {
            return new StoryItem[size];
        }
    }

    public static final class StoryItemSerializer implements GeneratedSerializer {
        public static final StoryItemSerializer INSTANCE = new StoryItemSerializer();
        public static final SerialDescriptor descriptor;

        static {
            // Indices 0 to 7 here must match the seen bits, the encoder calls and childSerializers(). Only
            // currentTime and hasSeen are optional.
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("com.appsamurai.peltedor.data.PeltedorItem", INSTANCE, 8);
            serialDesc.addElement("story_id", false);
            serialDesc.addElement("media", false);
            serialDesc.addElement("duration", false);
            serialDesc.addElement("title", false);
            serialDesc.addElement("order", false);
            serialDesc.addElement("type", false);
            serialDesc.addElement("currentTime", true);
            serialDesc.addElement("hasSeen", true);
            descriptor = serialDesc;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public Object deserialize(Decoder decoder) {
            SerialDescriptor desc = descriptor;
            int seen = 0;
            CompositeDecoder input = decoder.beginStructure(desc);
            int storyId;
            PeltedorMediaItem media;
            boolean hasSeen;
            int type;
            String title;
            int order;
            long duration;
            long currentTime;
            // On this path every local gets a starting value so the constructor call is definitely
            // assigned. The constructor uses the seen bits to decide whether to keep that value or
            // a decoded one.
            if (!input.decodeSequentially()) {
                duration = 0L;
                media = null;
                title = null;
                currentTime = 0L;
                storyId = 0;
                order = 0;
                type = 0;
                hasSeen = false;
                while (true) {
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case CompositeDecoder.READ_DONE:
                            // This leaves only the switch; the break after the switch then exits
                            // the while loop.
                            break;
                        case 0:
                            storyId = input.decodeIntElement(desc, 0);
                            seen |= 0x1;
                            continue;
                        case 1:
                            {
                                PeltedorMediaItem.PeltedorMediaItemSerializer mediaSerializer =
                                        PeltedorMediaItem.PeltedorMediaItemSerializer.INSTANCE;
                                // A repeated media key passes the earlier item to
                                // updateSerializableElement, while the first one is decoded with
                                // decodeSerializableElement. media is not wrapped in a nullable
                                // serializer, unlike the image layer's URL and color.
                                media = (PeltedorMediaItem) ((seen & 0x2) != 0
                                        ? input.updateSerializableElement(desc, 1, mediaSerializer, media)
                                        : input.decodeSerializableElement(desc, 1, mediaSerializer));
                                seen |= 0x2;
                                continue;
                            }
                        case 2:
                            duration = input.decodeLongElement(desc, 2);
                            seen |= 0x4;
                            continue;
                        case 3:
                            // title is decoded as a non-null string element.
                            title = input.decodeStringElement(desc, 3);
                            seen |= 0x8;
                            continue;
                        case 4:
                            order = input.decodeIntElement(desc, 4);
                            seen |= 0x10;
                            continue;
                        case 5:
                            type = input.decodeIntElement(desc, 5);
                            seen |= 0x20;
                            continue;
                        case 6:
                            currentTime = input.decodeLongElement(desc, 6);
                            seen |= 0x40;
                            continue;
                        case 7:
                            hasSeen = input.decodeBooleanElement(desc, 7);
                            seen |= 0x80;
                            continue;
                        default:
                            // Any index outside 0 to 7 that is not READ_DONE is rejected with that
                            // index.
                            throw new UnknownFieldException(index);
                    }
                    break;
                }
            } else {
                // Taken when input.decodeSequentially() is true. All eight elements are read in order and every
                // seen bit is set.
                storyId = input.decodeIntElement(desc, 0);
                media = (PeltedorMediaItem) input.decodeSerializableElement(desc, 1, PeltedorMediaItem.PeltedorMediaItemSerializer.INSTANCE);
                duration = input.decodeLongElement(desc, 2);
                title = input.decodeStringElement(desc, 3);
                order = input.decodeIntElement(desc, 4);
                type = input.decodeIntElement(desc, 5);
                currentTime = input.decodeLongElement(desc, 6);
                hasSeen = input.decodeBooleanElement(desc, 7);
                seen = Integer.MAX_VALUE;
            }
            input.endStructure(desc);
            return new StoryItem(
                    seen,
                    storyId,
                    media,
                    duration,
                    title,
                    order,
                    type,
                    currentTime,
                    hasSeen);
        }

        @Override
        public Object patch(Decoder decoder, Object old) {
            // Delegates to GeneratedSerializer's default patch and casts the result to StoryItem.
            return (StoryItem) GeneratedSerializer.DefaultImpls.patch(this, decoder, (StoryItem) old);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            StoryItem item = (StoryItem) value;
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc, new KSerializer[0]);
            // Required elements are always written. The two optional ones are written only when
            // non-default or when output.shouldEncodeElementDefault(desc, n) returns true.
            output.encodeIntElement(desc, 0, item.storyId);
            output.encodeSerializableElement(desc, 1, PeltedorMediaItem.PeltedorMediaItemSerializer.INSTANCE, item.media);
            output.encodeLongElement(desc, 2, item.duration);
            output.encodeStringElement(desc, 3, item.title);
            output.encodeIntElement(desc, 4, item.order);
            output.encodeIntElement(desc, 5, item.type);
            // A currentTime of 0 and a hasSeen of false are exactly the values the deserialization
            // constructor restores when the element is absent, so skipping them loses nothing.
            if (item.currentTime != 0L || output.shouldEncodeElementDefault(desc, 6)) {
                output.encodeLongElement(desc, 6, item.currentTime);
            }
            if (item.hasSeen || output.shouldEncodeElementDefault(desc, 7)) {
                output.encodeBooleanElement(desc, 7, item.hasSeen);
            }
            output.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One serializer per element, in descriptor order; entry 1 is the media serializer
            // itself, not a nullable wrapper.
            return new KSerializer[] {
                IntSerializer.INSTANCE,
                PeltedorMediaItem.PeltedorMediaItemSerializer.INSTANCE,
                LongSerializer.INSTANCE,
                StringSerializer.INSTANCE,
                IntSerializer.INSTANCE,
                IntSerializer.INSTANCE,
                LongSerializer.INSTANCE,
                BooleanSerializer.INSTANCE
            };
        }
    }
}
