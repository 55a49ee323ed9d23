/*
 * Pairs a source string with an integer maximum story count, and both fields are final.
 * PeltedorTemplateItemSerializer requires both fields when decoding and always writes both. The
 * Parcel form is the string followed by the int, which PeltedorTemplateItemCreator reads back in
 * that order. Equality and hashing use both fields.
 */
package app.story.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.CompositeDecoder;
import kotlinx.serialization.CompositeEncoder;
import kotlinx.serialization.Decoder;
import kotlinx.serialization.Encoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.SerialDescriptor;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class PeltedorTemplateItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new PeltedorTemplateItem.PeltedorTemplateItemCreator();
    public final String source;
    public final int maxStoryCount;

    // Deserialization constructor: both fields are required.
    public PeltedorTemplateItem(int seenMask, String source, int maxStoryCount) {
        // The fields are checked in order, so input missing both fields reports source; a mask of
        // 2 also throws for source.
        if ((seenMask & 1) == 0) {
            throw new MissingFieldException("source");
        }
        this.source = source;
        // maxStoryCount is a primitive that the decoding loop starts at 0, so without this check a
        // missing count would pass as 0.
        if ((seenMask & 2) == 0) {
            throw new MissingFieldException("max_story_count");
        }
        this.maxStoryCount = maxStoryCount;
    }

    public PeltedorTemplateItem(String source, int maxStoryCount) {
        super();
        this.source = source;
        this.maxStoryCount = maxStoryCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Parcel order is source, then count. PeltedorTemplateItemCreator reads them back in this
        // order.
        parcel.writeString(this.source);
        parcel.writeInt(this.maxStoryCount);
    }

    @Override
    public String toString() {
        return "PeltedorTemplateItem(source=" + this.source + ", maxStoryCount=" + this.maxStoryCount + ")";
    }

    @Override
    public int hashCode() {
        int result = this.source != null ? this.source.hashCode() : 0;

        // Integer.hashCode returns the int itself, so a null source with count 5 hashes to 0 * 31
        // + 5 = 5.
        return result * 31 + Integer.hashCode(this.maxStoryCount);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PeltedorTemplateItem) {
                PeltedorTemplateItem otherItem = (PeltedorTemplateItem) other;
                // Compares source with null-safe equality and the count with ==.
                if (Intrinsics.areEqual(this.source, otherItem.source) && this.maxStoryCount == otherItem.maxStoryCount) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public static final class PeltedorTemplateItemSerializer implements GeneratedSerializer {
        public static final PeltedorTemplateItem.PeltedorTemplateItemSerializer INSTANCE = new PeltedorTemplateItem.PeltedorTemplateItemSerializer();
        public static final SerialDescriptor descriptor;

        static {
            // Both elements are marked required, which matches the two throws in the mask
            // constructor.
            PluginGeneratedSerialDescriptor descriptorBuilder = new PluginGeneratedSerialDescriptor("com.appsamurai.peltedor.data.PeltedorTemplateItem", INSTANCE, 2);
            descriptorBuilder.addElement("source", false);
            descriptorBuilder.addElement("max_story_count", false);
            descriptor = descriptorBuilder;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public Object deserialize(Decoder decoder) {
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            String source;
            int maxStoryCount;
            int seenMask;
            if (!input.decodeSequentially()) {
                source = null;
                // These are placeholders only; the mask constructor rejects them if their field is
                // never read.
                maxStoryCount = 0;
                seenMask = 0;
                while (true) {
                    int index = input.decodeElementIndex(desc);
                    if (index == CompositeDecoder.READ_DONE) {
                        break;
                    }
                    // Index 1 reads maxStoryCount and index 0 reads source. Any other index except
                    // READ_DONE throws.
                    if (index != 0) {
                        if (index != 1) {
                            throw new UnknownFieldException(index);
                        }
                        maxStoryCount = input.decodeIntElement(desc, 1);
                        seenMask |= 2;
                        continue;
                    }
                    // After setting bit 1 the loop simply goes round again, and a repeated source
                    // key overwrites the earlier value.
                    source = input.decodeStringElement(desc, 0);
                    seenMask |= 1;
                }
            } else {
                // Sequential decoding reads both fields in index order and sets every mask bit.
                source = input.decodeStringElement(desc, 0);
                maxStoryCount = input.decodeIntElement(desc, 1);
                seenMask = Integer.MAX_VALUE;
            }

            input.endStructure(desc);
            return new PeltedorTemplateItem(seenMask, source, maxStoryCount);
        }

        @Override
        public Object patch(Decoder decoder, Object old) {
            return (PeltedorTemplateItem) GeneratedSerializer.DefaultImpls.patch(this, decoder, (PeltedorTemplateItem) old);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            PeltedorTemplateItem item = (PeltedorTemplateItem) value;
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc, new KSerializer[0]);
            output.encodeStringElement(desc, 0, item.source);
            // Nothing is skipped as a default here, so both fields are always written.
            output.encodeIntElement(desc, 1, item.maxStoryCount);
            output.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The order matches element indices 0 and 1.
            return new KSerializer[]{StringSerializer.INSTANCE, IntSerializer.INSTANCE};
        }
    }

    public static final class PeltedorTemplateItemCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Arguments are evaluated left to right, so readString runs before readInt, matching
            // the order writeToParcel used.
            return new PeltedorTemplateItem(parcel.readString(), parcel.readInt());
        }

        @Override
        public final Object[] newArray(int size) {
            return new PeltedorTemplateItem[size];
        }
    }

}
