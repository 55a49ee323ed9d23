/*
 * Holds one positioned, styled text layer and moves it between three forms: JSON through the
 * nested serializer, Android parcels through writeToParcel and the creator, and edited copies
 * through copy$default. The serializer's deserialize reads elements in any order and records each
 * index it sees as a bit. It then passes that mask to the deserialization constructor, which
 * rejects missing required fields and fills in defaults for the font and both colors. The public
 * constructor passes a mask with every bit set, so each argument is used as given. writeToParcel
 * and PeltedorTextLayerCreator must keep one field order, and the descriptor, the decode switch,
 * serialize and childSerializers must keep one element numbering.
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
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.NullableSerializerKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * A text layer (JSON type "text"). x, y, w and text are required; text is the one field a template
 * group substitutes, so it is not final.
 */
public final class PeltedorTextLayer extends Layer {
    public static final PeltedorTextLayer.PeltedorTextLayerCompanion Companion = new PeltedorTextLayer.PeltedorTextLayerCompanion();
    /**
     * Android finds this field by name when it rebuilds layers from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new PeltedorTextLayer.PeltedorTextLayerCreator();
    public final float x;
    public final float y;
    public final float width;
    /**
     * Null when the h element is absent or explicitly null, while width is required.
     */
    public final Float height;
    public String text;
    public final String fontName;
    public final ColorWrapper textColor;
    public final ColorWrapper backgroundColor;
    /**
     * textSize, textAlignment and rotation are 0, and maxLines is null, when their elements are
     * absent: deserialize starts from those values and the constructor keeps them.
     */
    public final int textSize;
    public final int textAlignment;
    public final Integer maxLines;
    public final float rotation;

    // Deserialization constructor: missing optional fields get their defaults.
    public PeltedorTextLayer(int seenMask, float x, float y, float width, Float height, String text, String fontName, ColorWrapper textColor,
            ColorWrapper backgroundColor, int textSize, int textAlignment, Integer maxLines, float rotation) {
        super(seenMask, null);
        // Bits are descriptor element indices: 1 is x, 2 is y, 4 is w and 0x10 is text. Bit 8 (h)
        // is not checked. Example: an object holding only x, y, w and text gives mask 0x17, which
        // passes all four checks.
        if ((seenMask & 1) == 0) {
            throw new MissingFieldException("x");
        }
        if ((seenMask & 2) == 0) {
            throw new MissingFieldException("y");
        }
        if ((seenMask & 4) == 0) {
            throw new MissingFieldException("w");
        }
        if ((seenMask & 0x10) == 0) {
            throw new MissingFieldException("text");
        }
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.text = text;
        // With mask 0x17, bit 0x20 is clear, so the font falls back to Poppins-Regular. A
        // text_font element that is present is kept as given, even when empty.
        this.fontName = (seenMask & 0x20) != 0 ? fontName : "Poppins-Regular";
        // Each layer that falls back gets its own new ColorWrapper: white for text and transparent
        // for the background.
        this.textColor = (seenMask & 0x40) != 0 ? textColor : new ColorWrapper(Color.WHITE);
        this.backgroundColor = (seenMask & 0x80) != 0 ? backgroundColor : new ColorWrapper(Color.TRANSPARENT);
        this.textSize = textSize;
        this.textAlignment = textAlignment;
        this.maxLines = maxLines;
        this.rotation = rotation;
    }

    public PeltedorTextLayer(float x, float y, float width, Float height, String text, String fontName, ColorWrapper textColor,
            ColorWrapper backgroundColor, int textSize, int textAlignment, Integer maxLines, float rotation) {
        // Integer.MAX_VALUE has all low bits set, so the required checks pass and fontName and
        // both colors come from the arguments, even when null.
        this(Integer.MAX_VALUE, x, y, width, height, text, fontName, textColor, backgroundColor, textSize, textAlignment, maxLines, rotation);
    }

    /** Each set mask bit takes that field from layer and ignores the argument; 4095 copies all twelve. */
    public static PeltedorTextLayer copy$default(PeltedorTextLayer layer, float x, float y, float width, Float height, String text, String fontName,
            ColorWrapper textColor, ColorWrapper backgroundColor, int textSize, int textAlignment, Integer maxLines, float rotation, int mask) {
        // Example: mask 0xFEF (4079) clears only bit 0x10, so the copy keeps every field of layer
        // except text, which comes from the argument.
        return new PeltedorTextLayer(
                (mask & 1) != 0 ? layer.x : x,
                (mask & 2) != 0 ? layer.y : y,
                (mask & 4) != 0 ? layer.width : width,
                (mask & 8) != 0 ? layer.height : height,
                (mask & 0x10) != 0 ? layer.text : text,
                (mask & 0x20) != 0 ? layer.fontName : fontName,
                (mask & 0x40) != 0 ? layer.textColor : textColor,
                (mask & 0x80) != 0 ? layer.backgroundColor : backgroundColor,
                (mask & 0x100) != 0 ? layer.textSize : textSize,
                (mask & 0x200) != 0 ? layer.textAlignment : textAlignment,
                (mask & 0x400) != 0 ? layer.maxLines : maxLines,
                (mask & 0x800) != 0 ? layer.rotation : rotation);
    }

    @Override
    public String toString() {
        // The w and h labels follow the JSON element names, not the field names.
        return "PeltedorTextLayer(x=" + x + ", y=" + y + ", w=" + width + ", h=" + height + ", text=" + text + ", fontName=" + fontName
                + ", textColor=" + textColor + ", backgroundColor=" + backgroundColor + ", textSize=" + textSize + ", textAlignment="
                + textAlignment + ", maxLines=" + maxLines + ", rotation=" + rotation + ")";
    }

    @Override
    public int hashCode() {
        // Floats are boxed here, and Float.hashCode agrees with the Float.compare checks in
        // equals: NaN matches NaN, while 0.0 and -0.0 differ.
        return java.util.Arrays.hashCode(new Object[] {x, y, width, height, text, fontName, textColor, backgroundColor, textSize, textAlignment, maxLines, rotation});
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PeltedorTextLayer) {
                PeltedorTextLayer layer = (PeltedorTextLayer) other;
                // Intrinsics.areEqual compares nullable fields without throwing on null.
                return Float.compare(x, layer.x) == 0 && Float.compare(y, layer.y) == 0 && Float.compare(width, layer.width) == 0
                        && Intrinsics.areEqual(height, layer.height) && Intrinsics.areEqual(text, layer.text)
                        && Intrinsics.areEqual(fontName, layer.fontName) && Intrinsics.areEqual(textColor, layer.textColor)
                        && Intrinsics.areEqual(backgroundColor, layer.backgroundColor) && textSize == layer.textSize
                        && textAlignment == layer.textAlignment && Intrinsics.areEqual(maxLines, layer.maxLines)
                        && Float.compare(rotation, layer.rotation) == 0;
            }
            return false;
        }
        return true;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // PeltedorTextLayerCreator reads in this order; the two nullable fields are written as values.
        parcel.writeFloat(x);
        parcel.writeFloat(y);
        parcel.writeFloat(width);
        // writeValue writes a type tag before the value, so a null height comes back as null from
        // readValue.
        parcel.writeValue(height);
        parcel.writeString(text);
        parcel.writeString(fontName);
        // Each color writes itself inline, and the creator reads it back with ColorWrapper.CREATOR
        // at the same position.
        textColor.writeToParcel(parcel, 0);
        backgroundColor.writeToParcel(parcel, 0);
        parcel.writeInt(textSize);
        parcel.writeInt(textAlignment);
        parcel.writeValue(maxLines);
        parcel.writeFloat(rotation);
    }

    public static final class PeltedorTextLayerSerializer implements GeneratedSerializer {
        public static final PeltedorTextLayer.PeltedorTextLayerSerializer INSTANCE = new PeltedorTextLayer.PeltedorTextLayerSerializer();
        public static final SerialDescriptor descriptor;

        static {
            // Element indices 0 to 11 match the seen bits, the switch below and childSerializers().
            PluginGeneratedSerialDescriptor descriptorBuilder = new PluginGeneratedSerialDescriptor("com.appsamurai.peltedor.data.PeltedorTextLayer", INSTANCE, 12);
            descriptorBuilder.addElement("x", false);
            descriptorBuilder.addElement("y", false);
            descriptorBuilder.addElement("w", false);
            descriptorBuilder.addElement("h", true);
            descriptorBuilder.addElement("text", false);
            descriptorBuilder.addElement("text_font", true);
            descriptorBuilder.addElement("text_color", true);
            descriptorBuilder.addElement("bg_color", true);
            descriptorBuilder.addElement("text_size", true);
            descriptorBuilder.addElement("text_alignment", true);
            descriptorBuilder.addElement("max_lines", true);
            descriptorBuilder.addElement("rotation", true);
            descriptor = descriptorBuilder;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public Object deserialize(Decoder decoder) {
            SerialDescriptor desc = descriptor;
            // beginStructure opens the object, and endStructure below must close it before the
            // layer is built.
            CompositeDecoder input = decoder.beginStructure(desc);
            float x = 0f, y = 0f, width = 0f, rotation = 0f;
            Float height = null;
            String text = null, fontName = null;
            ColorWrapper textColor = null, backgroundColor = null;
            int textSize = 0, textAlignment = 0, seenMask = 0;
            Integer maxLines = null;
            // Fields may arrive in any order. READ_DONE ends the loop, and an index outside 0 to 11
            // throws.
            for (int index = input.decodeElementIndex(desc); index != CompositeDecoder.READ_DONE; index = input.decodeElementIndex(desc)) {
                switch (index) {
                    case 0: x = input.decodeFloatElement(desc, 0); break;
                    case 1: y = input.decodeFloatElement(desc, 1); break;
                    case 2: width = input.decodeFloatElement(desc, 2); break;
                    // A nullable decode lets an explicit null h stay null. It pairs with the
                    // makeNullable entry at index 3 in childSerializers.
                    case 3: height = input.decodeNullableSerializableElement(desc, 3, FloatSerializer.INSTANCE); break;
                    case 4: text = input.decodeStringElement(desc, 4); break;
                    case 5: fontName = input.decodeStringElement(desc, 5); break;
                    case 6: textColor = (ColorWrapper) input.decodeSerializableElement(desc, 6, ColorWrapper.SERIALIZER); break;
                    case 7: backgroundColor = (ColorWrapper) input.decodeSerializableElement(desc, 7, ColorWrapper.SERIALIZER); break;
                    case 8: textSize = input.decodeIntElement(desc, 8); break;
                    case 9: textAlignment = input.decodeIntElement(desc, 9); break;
                    case 10: maxLines = input.decodeNullableSerializableElement(desc, 10, IntSerializer.INSTANCE); break;
                    case 11: rotation = input.decodeFloatElement(desc, 11); break;
                    default: throw new UnknownFieldException(index);
                }
                // Reading text (index 4) sets 0x10. A repeated element overwrites the earlier
                // value and sets the same bit again.
                seenMask |= 1 << index;
            }
            input.endStructure(desc);
            // Required fields are checked in the constructor, after the whole object has been
            // read.
            return new PeltedorTextLayer(seenMask, x, y, width, height, text, fontName, textColor, backgroundColor, textSize, textAlignment, maxLines, rotation);
        }

        @Override
        public Object patch(Decoder decoder, Object old) {
            // Uses the library's default patch for generated serializers and only casts on the way
            // in and out.
            return (PeltedorTextLayer) GeneratedSerializer.DefaultImpls.patch(this, decoder, (PeltedorTextLayer) old);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            PeltedorTextLayer layer = (PeltedorTextLayer) value;
            SerialDescriptor desc = descriptor;
            // Every element is written in index order, optional ones included, so output always
            // carries all twelve keys.
            CompositeEncoder output = encoder.beginStructure(desc, new KSerializer[0]);
            output.encodeFloatElement(desc, 0, layer.x);
            output.encodeFloatElement(desc, 1, layer.y);
            output.encodeFloatElement(desc, 2, layer.width);
            // The nullable encode lets a null height be written, matching the nullable decode.
            output.encodeNullableSerializableElement(desc, 3, FloatSerializer.INSTANCE, layer.height);
            output.encodeStringElement(desc, 4, layer.text);
            output.encodeStringElement(desc, 5, layer.fontName);
            output.encodeSerializableElement(desc, 6, ColorWrapper.SERIALIZER, layer.textColor);
            output.encodeSerializableElement(desc, 7, ColorWrapper.SERIALIZER, layer.backgroundColor);
            output.encodeIntElement(desc, 8, layer.textSize);
            output.encodeIntElement(desc, 9, layer.textAlignment);
            output.encodeNullableSerializableElement(desc, 10, IntSerializer.INSTANCE, layer.maxLines);
            output.encodeFloatElement(desc, 11, layer.rotation);
            output.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Positions must match the descriptor indices. Only 3 and 10 are nullable, matching
            // height and maxLines.
            return new KSerializer[] {FloatSerializer.INSTANCE, FloatSerializer.INSTANCE, FloatSerializer.INSTANCE, NullableSerializerKt.makeNullable(FloatSerializer.INSTANCE),
                    StringSerializer.INSTANCE, StringSerializer.INSTANCE, ColorWrapper.SERIALIZER, ColorWrapper.SERIALIZER, IntSerializer.INSTANCE,
                    IntSerializer.INSTANCE, NullableSerializerKt.makeNullable(IntSerializer.INSTANCE), FloatSerializer.INSTANCE};
        }
    }

    public static final class PeltedorTextLayerCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Arguments are evaluated left to right, in writeToParcel's order.
            return new PeltedorTextLayer(parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), (Float) parcel.readValue(null), parcel.readString(),
                    parcel.readString(), (ColorWrapper) ColorWrapper.CREATOR.createFromParcel(parcel), (ColorWrapper) ColorWrapper.CREATOR.createFromParcel(parcel),
                    parcel.readInt(), parcel.readInt(), (Integer) parcel.readValue(null), parcel.readFloat());
        }

        @Override
        public final Object[] newArray(int size) {
            // A typed array, so array reads from a parcel yield PeltedorTextLayer elements.
            return new PeltedorTextLayer[size];
        }
    }

    /**
     * Has no members; it serves only as the value of the Companion field.
     */
    public static final class PeltedorTextLayerCompanion {}
}
