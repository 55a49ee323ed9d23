/*
 * Carries one from/to string pair and converts it to and from JSON through ReplacementSerializer,
 * and to and from an Android parcel through writeToParcel and ReplacementCreator. JSON decoding
 * reads elements in any order and tracks which indices appeared in a bitmask. After the structure
 * is closed, it throws MissingFieldException for either field that is absent. The parcel form is
 * the two strings, from before to, and the creator reads them back in that same order.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/** One text replacement for a web story's HTML template: every "from" becomes "to". Both are required. */
public final class Replacement implements Parcelable {
    /**
     * Android finds this field by name to rebuild replacements from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new Replacement.ReplacementCreator();
    public final String from;
    public final String to;

    public Replacement(String from, String to) {
        this.from = from;
        this.to = to;
    }

    /** Each set mask bit takes that field from replacement and ignores the argument; 3 copies both. */
    public static Replacement copy$default(Replacement replacement, String from, String to, int mask) {
        // Example: mask 1 keeps replacement.from and takes the new to; mask 0 takes both
        // arguments.
        return new Replacement((mask & 1) != 0 ? replacement.from : from, (mask & 2) != 0 ? replacement.to : to);
    }

    @Override
    public String toString() {
        return "Replacement(from=" + from + ", to=" + to + ")";
    }

    @Override
    public int hashCode() {
        // A null field counts as 0. Example: from "a" (97) and to "b" (98) give 97 * 31 + 98 =
        // 3105.
        return (from != null ? from.hashCode() : 0) * 31 + (to != null ? to.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        // Intrinsics.areEqual handles null, so two pairs with the same null fields are equal.
        return this == other || other instanceof Replacement && Intrinsics.areEqual(from, ((Replacement) other).from)
                && Intrinsics.areEqual(to, ((Replacement) other).to);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Order matters: the creator reads from first, then to.
        parcel.writeString(from);
        parcel.writeString(to);
    }

    public static final class ReplacementSerializer implements GeneratedSerializer {
        public static final Replacement.ReplacementSerializer INSTANCE = new Replacement.ReplacementSerializer();
        public static final SerialDescriptor descriptor;

        static {
            // Two elements, both required, since the false flag means not optional.
            PluginGeneratedSerialDescriptor descriptorBuilder = new PluginGeneratedSerialDescriptor("com.appsamurai.peltedor.data.Replacement", INSTANCE, 2);
            descriptorBuilder.addElement("from", false);
            descriptorBuilder.addElement("to", false);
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
            String from = null;
            String to = null;
            int seenMask = 0;
            // READ_DONE ends the loop, and any index other than 0 or 1 throws.
            for (int index = input.decodeElementIndex(desc); index != CompositeDecoder.READ_DONE; index = input.decodeElementIndex(desc)) {
                if (index == 0) {
                    from = input.decodeStringElement(desc, 0);
                } else if (index == 1) {
                    to = input.decodeStringElement(desc, 1);
                } else {
                    throw new UnknownFieldException(index);
                }
                // Index 0 sets bit 1 and index 1 sets bit 2.
                seenMask |= 1 << index;
            }
            input.endStructure(desc);
            // Checks run only after the whole object is read. Example: an object holding only from
            // leaves mask 1 and fails on to.
            if ((seenMask & 1) == 0) {
                throw new MissingFieldException("from");
            }
            if ((seenMask & 2) == 0) {
                throw new MissingFieldException("to");
            }
            return new Replacement(from, to);
        }

        @Override
        public Object patch(Decoder decoder, Object old) {
            return (Replacement) GeneratedSerializer.DefaultImpls.patch(this, decoder, (Replacement) old);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            Replacement replacement = (Replacement) value;
            SerialDescriptor desc = descriptor;
            // Both fields are written in index order, from then to.
            CompositeEncoder output = encoder.beginStructure(desc, new KSerializer[0]);
            output.encodeStringElement(desc, 0, replacement.from);
            output.encodeStringElement(desc, 1, replacement.to);
            output.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Order matches element indices 0 and 1.
            return new KSerializer[] {StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }
    }

    public static final class ReplacementCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so from is read before to, matching
            // writeToParcel.
            return new Replacement(parcel.readString(), parcel.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            // A typed array for array reads from a parcel.
            return new Replacement[size];
        }
    }
}
