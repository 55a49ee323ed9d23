package app.story.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.appsamurai.peltedor.Story;
import com.appsamurai.peltedor.StoryMedia;
import com.appsamurai.peltedor.StoryType;

import d.a.b.al;
import d.a.b.bb;
import d.a.b.bg;

/**
 * One story item with its media, timing and display order. currentTime and hasSeen take no part in
 * equality, hashing or the parcel; only the serial form carries them.
 */
public final class StoryItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new StoryItemCreator();
    public final int storyId;
    public final StoryMediaItem media;
    public long duration;
    public String title;
    public int order;
    public final int type;
    public long currentTime;
    public boolean hasSeen;

    /** Deserialization constructor; each bit of {@code seen} marks a field present in the input. */
    public StoryItem(int seen, int storyId, StoryMediaItem media, long duration, String title, int order, int type,
            long currentTime, boolean hasSeen) {
        // The first six fields are required, and a missing bit throws with that field's serial
        // name. currentTime and hasSeen default to 0 and false.
        if ((seen & 1) == 0) {
            throw new d.a.j("story_id");
        }
        this.storyId = storyId;
        if ((seen & 2) == 0) {
            throw new d.a.j("media");
        }
        this.media = media;
        if ((seen & 4) == 0) {
            throw new d.a.j("duration");
        }
        this.duration = duration;
        if ((seen & 8) == 0) {
            throw new d.a.j("title");
        }
        this.title = title;
        if ((seen & 0x10) == 0) {
            throw new d.a.j("order");
        }
        this.order = order;
        if ((seen & 0x20) == 0) {
            throw new d.a.j("type");
        }
        this.type = type;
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
     * currentTime and hasSeen keep Java's defaults of 0 and false.
     */
    public StoryItem(int storyId, StoryMediaItem media, long duration, String title, int order, int type) {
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
        // A type of 1 maps to Image, 2 to Video, and any other value to Unknown. media must be
        // non-null here.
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
                if (storyId == item.storyId && c.d.b.o.a(media, item.media) && duration == item.duration
                        && c.d.b.o.a((Object) title, (Object) item.title) && order == item.order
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
        StoryMediaItem media = this.media;
        int withMedia = (result + (media != null ? media.hashCode() : 0)) * 31;
        long duration = this.duration;
        String title = this.title;
        // duration ^ duration >>> 32 folds the long into an int. For a duration of 5000 the high
        // half is 0, so it adds 5000.
        return (((withMedia + (int) (duration ^ duration >>> 32)) * 31 + (title != null ? title.hashCode() : 0)) * 31
                + order) * 31 + type;
    }

    @Override
    public String toString() {
        return "PeltedorItem(storyId=" + storyId + ", media=" + media + ", duration=" + duration + ", title=" + title
                + ", order=" + order + ", type=" + type + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Must match the read order in StoryItemCreator. media has no presence flag, so it must be
        // non-null here, and the creator always reads it back. currentTime and hasSeen are not
        // written, so a parceled item returns with 0 and false.
        parcel.writeInt(storyId);
        media.writeToParcel(parcel, 0);
        parcel.writeLong(duration);
        parcel.writeString(title);
        parcel.writeInt(order);
        parcel.writeInt(type);
    }

    public static final class StoryItemCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new StoryItem(
                    parcel.readInt(),
                    (StoryMediaItem) StoryMediaItem.CREATOR.createFromParcel(parcel),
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

    public static final class StoryItemSerializer implements d.a.b.u {
        public static final StoryItemSerializer INSTANCE = new StoryItemSerializer();
        public static final d.a.o descriptor;

        static {
            // Indices 0 to 7 here must match the seen bits, the encoder calls and b(). Only
            // currentTime and hasSeen are optional.
            bb serialDesc = new bb("com.appsamurai.peltedor.data.PeltedorItem", INSTANCE, 8);
            serialDesc.a("story_id", false);
            serialDesc.a("media", false);
            serialDesc.a("duration", false);
            serialDesc.a("title", false);
            serialDesc.a("order", false);
            serialDesc.a("type", false);
            serialDesc.a("currentTime", true);
            serialDesc.a("hasSeen", true);
            descriptor = serialDesc;
        }

        @Override
        public d.a.o a() {
            return descriptor;
        }

        @Override
        public Object a(d.a.c_2 decoder) {
            d.a.o desc = descriptor;
            int decodeElementIndex = 0;
            d.a.a_2 input = decoder.a(desc);
            int storyId;
            StoryMediaItem media;
            boolean hasSeen;
            int type;
            String title;
            int order;
            long duration;
            long currentTime;
            if (!input.b()) {
                duration = 0L;
                media = null;
                title = null;
                currentTime = 0L;
                storyId = 0;
                order = 0;
                type = 0;
                hasSeen = false;
                while (true) {
                    int decodeElementIndex2 = input.b(desc);
                    switch (decodeElementIndex2) {
                        case -1:
                            break;
                        case 0:
                            storyId = input.e(desc, 0);
                            decodeElementIndex |= 0x1;
                            continue;
                        case 1:
                            {
                                StoryMediaItem.StoryMediaItemSerializer mediaSerializer =
                                        StoryMediaItem.StoryMediaItemSerializer.INSTANCE;
                                // A repeated media element passes the earlier value to the call
                                // along with the serializer.
                                media = (StoryMediaItem) ((decodeElementIndex & 0x2) != 0
                                        ? input.a(desc, 1, mediaSerializer, media)
                                        : input.a(desc, 1, mediaSerializer));
                                decodeElementIndex |= 0x2;
                                continue;
                            }
                        case 2:
                            duration = input.f(desc, 2);
                            decodeElementIndex |= 0x4;
                            continue;
                        case 3:
                            title = input.i(desc, 3);
                            decodeElementIndex |= 0x8;
                            continue;
                        case 4:
                            order = input.e(desc, 4);
                            decodeElementIndex |= 0x10;
                            continue;
                        case 5:
                            type = input.e(desc, 5);
                            decodeElementIndex |= 0x20;
                            continue;
                        case 6:
                            currentTime = input.f(desc, 6);
                            decodeElementIndex |= 0x40;
                            continue;
                        case 7:
                            hasSeen = input.a(desc, 7);
                            decodeElementIndex |= 0x80;
                            continue;
                        default:
                            throw new d.a.aa(decodeElementIndex2);
                    }
                    break;
                }
            } else {
                // Taken when input.b() is true. All eight elements are read in order and every
                // seen bit is set.
                storyId = input.e(desc, 0);
                media = input.a(desc, 1, StoryMediaItem.StoryMediaItemSerializer.INSTANCE);
                duration = input.f(desc, 2);
                title = input.i(desc, 3);
                order = input.e(desc, 4);
                type = input.e(desc, 5);
                currentTime = input.f(desc, 6);
                hasSeen = input.a(desc, 7);
                decodeElementIndex = Integer.MAX_VALUE;
            }
            input.a(desc);
            return new StoryItem(
                    decodeElementIndex,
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
        public Object a(d.a.c_2 decoder, Object old) {
            return (StoryItem) d.a.b.u.a_2.a(this, decoder, (StoryItem) old);
        }

        @Override
        public void a(d.a.g encoder, Object value) {
            StoryItem item = (StoryItem) value;
            d.a.o desc = descriptor;
            d.a.b_2 output = encoder.a(desc, new d.a.i[0]);
            // Required elements are always written. The two optional ones are written only when
            // non-default or when output.a(desc, n) returns true.
            output.a(desc, 0, item.storyId);
            output.a(desc, 1, StoryMediaItem.StoryMediaItemSerializer.INSTANCE, item.media);
            output.a(desc, 2, item.duration);
            output.a(desc, 3, item.title);
            output.a(desc, 4, item.order);
            output.a(desc, 5, item.type);
            if (item.currentTime != 0L || output.a(desc, 6)) {
                output.a(desc, 6, item.currentTime);
            }
            if (item.hasSeen || output.a(desc, 7)) {
                output.a(desc, 7, item.hasSeen);
            }
            output.a(desc);
        }

        @Override
        public d.a.i<?>[] b() {
            return new d.a.i[] {
                d.a.b.ab.a,
                StoryMediaItem.StoryMediaItemSerializer.INSTANCE,
                al.a,
                bg.a,
                d.a.b.ab.a,
                d.a.b.ab.a,
                al.a,
                d.a.b.h.a
            };
        }
    }
}
