/*
 * Holds a layer made of a list of emoji code strings plus a background color, and moves it through
 * three paths: direct construction, Android Parcel writing and reading through Creator, and
 * kotlinx.serialization through EmojiLayerSerializer. Encoding runs through writeSelf, which the
 * serializer calls between beginStructure and endStructure. Decoding records which elements were
 * present in a bit mask. The four-argument constructor then uses that mask to require emoji_codes
 * and to fill in a white default color. Equality, hashing and toString cover both fields.
 */
package app.story.data;

import android.graphics.Color;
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
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

public final class PeltedorEmojiLayer extends Layer {
    public static final Companion companion = new Companion();
    /**
     * Android looks up this field by name to rebuild instances. It reads the fields in the same
     * order that writeToParcel writes them.
     */
    public static final Parcelable.Creator CREATOR = new Creator();
    public final List<String> emojiCodes;
    public final ColorWrapper backgroundColor;

    /**
     * Decoding constructor. Bit 1 of seen (emoji_codes) is required and throws MissingFieldException naming the
     * field if unset. Bit 2 (background_color) is optional and defaults to ColorWrapper(Color.WHITE).
     */
    public PeltedorEmojiLayer(int seen, List emojiCodes, ColorWrapper backgroundColor) {
        super(seen, null);
        if ((seen & 1) == 0) {
            throw new MissingFieldException("emoji_codes");
        }
        this.emojiCodes = emojiCodes;
        if ((seen & 2) != 0) {
            this.backgroundColor = backgroundColor;
        } else {
            this.backgroundColor = new ColorWrapper(Color.WHITE);
        }
    }

    /**
     * Used by copy$default and the Parcel Creator. It skips the required-field check and the white
     * default, so a null backgroundColor is stored as given.
     */
    public PeltedorEmojiLayer(List<String> emojiCodes, ColorWrapper backgroundColor) {
        this.emojiCodes = emojiCodes;
        this.backgroundColor = backgroundColor;
    }

    /**
     * Bit 1 of mask keeps the current emojiCodes and bit 2 keeps the current backgroundColor. For
     * example, copy$default(layer, null, c, 1) keeps the codes and takes the new color c.
     */
    public static PeltedorEmojiLayer copy$default(PeltedorEmojiLayer self, List emojiCodes, ColorWrapper backgroundColor, int mask) {
        if ((mask & 1) != 0) {
            emojiCodes = self.emojiCodes;
        }
        if ((mask & 2) != 0) {
            backgroundColor = self.backgroundColor;
        }
        if (self == null) {
            throw null;
        }
        return new PeltedorEmojiLayer(emojiCodes, backgroundColor);
    }

    public static final void writeSelf(PeltedorEmojiLayer self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // Element 0 is always written because emoji_codes has no default.
        output.encodeSerializableElement(serialDesc, 0, new ArrayListSerializer<>(StringSerializer.INSTANCE), self.emojiCodes);
        // background_color is omitted when it equals the default ColorWrapper(Color.WHITE), unless the
        // output asks for element 1 anyway. The decoding constructor restores that default, so a
        // round trip keeps the value.
        if (!Intrinsics.areEqual(self.backgroundColor, new ColorWrapper(Color.WHITE)) || output.shouldEncodeElementDefault(serialDesc, 1)) {
            output.encodeSerializableElement(serialDesc, 1, ColorWrapper.SERIALIZER, self.backgroundColor);
        }
    }

    @Override
    public boolean equals(Object other) {
        // Two layers are equal when both lists and both colors match under Intrinsics.areEqual,
        // which treats two nulls as equal.
        if (this != other) {
            if (other instanceof PeltedorEmojiLayer) {
                PeltedorEmojiLayer layer = (PeltedorEmojiLayer) other;
                if (Intrinsics.areEqual(this.emojiCodes, layer.emojiCodes) && Intrinsics.areEqual(this.backgroundColor, layer.backgroundColor)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<String> codes = this.emojiCodes;
        // Combines the two fields in the same order that equals compares them, with multiplier 31.
        // A null field contributes 0.
        int hash = (codes != null ? codes.hashCode() : 0) * 31;
        ColorWrapper color = this.backgroundColor;
        return hash + (color != null ? color.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PeltedorEmojiLayer(emojiCodes=" + this.emojiCodes + ", backgroundColor=" + this.backgroundColor + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the codes first and the color second. Creator.createFromParcel must read them in
        // this same order.
        parcel.writeStringList(this.emojiCodes);
        this.backgroundColor.writeToParcel(parcel, 0);
    }

    public static final class Creator implements Parcelable.Creator<PeltedorEmojiLayer> {
        @Override
        public PeltedorEmojiLayer createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the string list is read before the color,
            // matching writeToParcel.
            return new PeltedorEmojiLayer(parcel.createStringArrayList(), (ColorWrapper) ColorWrapper.CREATOR.createFromParcel(parcel));
        }

        @Override
        public PeltedorEmojiLayer[] newArray(int size) {
            return new PeltedorEmojiLayer[size];
        }
    }

    public static final class EmojiLayerSerializer implements GeneratedSerializer {
        public static final EmojiLayerSerializer serializer;
        public static final SerialDescriptor descriptor;

        static {
            EmojiLayerSerializer emojiLayerSerializer = new EmojiLayerSerializer();
            serializer = emojiLayerSerializer;
            // Element indices are fixed here: 0 is emoji_codes (required) and 1 is
            // background_color (optional). writeSelf, childSerializers() and the decoder switch all rely on this
            // order.
            PluginGeneratedSerialDescriptor descriptorBuilder = new PluginGeneratedSerialDescriptor("com.appsamurai.peltedor.data.PeltedorEmojiLayer", emojiLayerSerializer, 2);
            descriptorBuilder.addElement("emoji_codes", false);
            descriptorBuilder.addElement("background_color", true);
            descriptor = descriptorBuilder;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{new ArrayListSerializer<>(StringSerializer.INSTANCE), ColorWrapper.SERIALIZER};
        }

        @Override
        public Object deserialize(Decoder decoder) {
            int seen;
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            List emojiCodes;
            ColorWrapper backgroundColor = null;
            // When input.decodeSequentially() is true, elements are read in index order with no lookup. In that
            // case seen = MAX_VALUE sets every bit, so no required-field check fires.
            if (!input.decodeSequentially()) {
                emojiCodes = null;
                int seenMask = 0;
                while (true) {
                    int index = input.decodeElementIndex(desc);
                    // READ_DONE marks the end of the elements; any index other than 0 or 1 throws UnknownFieldException.
                    if (index == CompositeDecoder.READ_DONE) {
                        break;
                    } else if (index == 0) {
                        // If emoji_codes appears a second time, updateSerializableElement receives
                        // the list decoded so far instead of a fresh decode. Setting bit 1 records
                        // that the required field was seen.
                        emojiCodes = (List) ((seenMask & 1) != 0 ? input.updateSerializableElement(desc, 0, new ArrayListSerializer(StringSerializer.INSTANCE), emojiCodes) : input.decodeSerializableElement(desc, 0, new ArrayListSerializer(StringSerializer.INSTANCE)));
                        seenMask |= 1;
                    } else if (index == 1) {
                        ColorWrapper.ColorWrapperSerializer colorSerializer = ColorWrapper.SERIALIZER;
                        // A repeated background_color is handled the same way, passing the earlier
                        // value to updateSerializableElement. Bit 2 tells the constructor not to
                        // apply the white default.
                        backgroundColor = (ColorWrapper) ((seenMask & 2) != 0 ? input.updateSerializableElement(desc, 1, colorSerializer, backgroundColor) : input.decodeSerializableElement(desc, 1, colorSerializer));
                        seenMask |= 2;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
                // Example: input holding only emoji_codes leaves seenMask at 1, so the constructor
                // accepts it and fills in white. Input holding only background_color gives 2, and
                // the constructor throws MissingFieldException.
                seen = seenMask;
            } else {
                emojiCodes = (List) input.decodeSerializableElement(desc, 0, new ArrayListSerializer(StringSerializer.INSTANCE));
                backgroundColor = (ColorWrapper) input.decodeSerializableElement(desc, 1, ColorWrapper.SERIALIZER);
                seen = Integer.MAX_VALUE;
            }
            // endStructure runs before the constructor. A missing required field therefore throws
            // only after the whole structure has been consumed.
            input.endStructure(desc);
            return new PeltedorEmojiLayer(seen, emojiCodes, backgroundColor);
        }

        @Override
        public Object patch(Decoder decoder, Object old) {
            return (PeltedorEmojiLayer) GeneratedSerializer.DefaultImpls.patch(this, decoder, (PeltedorEmojiLayer) old);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            PeltedorEmojiLayer self = (PeltedorEmojiLayer) value;
            SerialDescriptor desc = descriptor;
            // writeSelf must run between beginStructure and endStructure, which frame its element
            // writes for the encoder.
            CompositeEncoder output = encoder.beginStructure(desc, new KSerializer[0]);
            PeltedorEmojiLayer.writeSelf(self, output, desc);
            output.endStructure(desc);
        }
    }

    public static final class Companion {
    }
}
