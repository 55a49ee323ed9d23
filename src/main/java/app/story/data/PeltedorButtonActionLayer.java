/*
 * Holds one button layer of a story page and moves it between three forms: JSON through the nested
 * serializer, Android parcels through writeToParcel and the nested creator, and modified copies
 * through copy$default. JSON decoding collects fields in any order and records each one it sees as
 * a bit in a mask. It then hands that mask to the mask constructor, which throws for a missing x,
 * y or button_text and fills in defaults for the font and the three colors. The public constructor
 * passes Integer.MAX_VALUE as the mask, so every argument is kept as given. The element indices 0
 * to 13 tie together the seen bits, the descriptor, the decode switch, serialize and
 * childSerializers, and the parcel read order must follow the write order field by field.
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
 * A button layer (JSON type "button"). x, y and button_text are required; the colors default to
 * white text on a transparent button with a transparent border.
 */
public final class PeltedorButtonActionLayer extends Layer {
    public static final PeltedorButtonActionLayer.PeltedorButtonActionLayerCompanion Companion = new PeltedorButtonActionLayer.PeltedorButtonActionLayerCompanion();
    /**
     * Android's Parcelable machinery looks up this static CREATOR field by name to rebuild
     * instances from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new PeltedorButtonActionLayer.PeltedorButtonActionLayerCreator();
    public final float x;
    public final float y;
    public final String buttonText;
    public final String textFont;
    public final ColorWrapper textColor;
    public final int textSize;
    public final ColorWrapper backgroundColor;
    public final ColorWrapper borderColor;
    public final int borderWidth;
    /**
     * width and height are boxed so they can be null, and both the JSON path and the parcel path
     * keep a null as null.
     */
    public final Float width;
    public final Float height;
    public final int cornerRadius;
    public final int textAlignment;
    public final float rotation;

    // Deserialization constructor: missing optional fields get their defaults.
    public PeltedorButtonActionLayer(int seenMask, float x, float y, String buttonText, String textFont, ColorWrapper textColor, int textSize,
            ColorWrapper backgroundColor, ColorWrapper borderColor, int borderWidth, Float width, Float height, int cornerRadius,
            int textAlignment, float rotation) {
        super(seenMask, null);
        // Each required field throws with its serial name rather than its Java field name, so a
        // missing buttonText is reported as button_text.
        if ((seenMask & 1) == 0) {
            throw new MissingFieldException("x");
        }
        if ((seenMask & 2) == 0) {
            throw new MissingFieldException("y");
        }
        if ((seenMask & 4) == 0) {
            throw new MissingFieldException("button_text");
        }
        this.x = x;
        this.y = y;
        this.buttonText = buttonText;
        // Only bits 0x8, 0x10, 0x40 and 0x80 select a default. textSize, borderWidth, width,
        // height, cornerRadius, textAlignment and rotation keep whatever was passed, which
        // deserialize leaves at 0, null or 0f when absent. Example: input with only x, y and
        // button_text gives mask 7, font Poppins-Regular, white text, a transparent background and
        // border, and textSize 0.
        this.textFont = (seenMask & 8) != 0 ? textFont : "Poppins-Regular";
        this.textColor = (seenMask & 0x10) != 0 ? textColor : new ColorWrapper(Color.WHITE);
        this.textSize = textSize;
        this.backgroundColor = (seenMask & 0x40) != 0 ? backgroundColor : new ColorWrapper(Color.TRANSPARENT);
        this.borderColor = (seenMask & 0x80) != 0 ? borderColor : new ColorWrapper(Color.TRANSPARENT);
        this.borderWidth = borderWidth;
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
        this.textAlignment = textAlignment;
        this.rotation = rotation;
    }

    public PeltedorButtonActionLayer(float x, float y, String buttonText, String textFont, ColorWrapper textColor, int textSize,
            ColorWrapper backgroundColor, ColorWrapper borderColor, int borderWidth, Float width, Float height, int cornerRadius,
            int textAlignment, float rotation) {
        // Integer.MAX_VALUE has bits 0 to 30 set, so all three required checks pass and no default
        // replaces any argument, not even a null color.
        this(Integer.MAX_VALUE, x, y, buttonText, textFont, textColor, textSize, backgroundColor, borderColor, borderWidth, width, height,
                cornerRadius, textAlignment, rotation);
    }

    /** Each set mask bit takes that field from layer and ignores the argument; 16383 copies all fourteen. */
    public static PeltedorButtonActionLayer copy$default(PeltedorButtonActionLayer layer, float x, float y, String buttonText, String textFont,
            ColorWrapper textColor, int textSize, ColorWrapper backgroundColor, ColorWrapper borderColor, int borderWidth, Float width,
            Float height, int cornerRadius, int textAlignment, float rotation, int mask) {
        // Example: mask 0x2001 keeps x and rotation from layer and takes the other twelve
        // arguments. The result goes through the all-present constructor, so a null color argument
        // stays null instead of getting a default.
        return new PeltedorButtonActionLayer(
                (mask & 1) != 0 ? layer.x : x,
                (mask & 2) != 0 ? layer.y : y,
                (mask & 4) != 0 ? layer.buttonText : buttonText,
                (mask & 8) != 0 ? layer.textFont : textFont,
                (mask & 0x10) != 0 ? layer.textColor : textColor,
                (mask & 0x20) != 0 ? layer.textSize : textSize,
                (mask & 0x40) != 0 ? layer.backgroundColor : backgroundColor,
                (mask & 0x80) != 0 ? layer.borderColor : borderColor,
                (mask & 0x100) != 0 ? layer.borderWidth : borderWidth,
                (mask & 0x200) != 0 ? layer.width : width,
                (mask & 0x400) != 0 ? layer.height : height,
                (mask & 0x800) != 0 ? layer.cornerRadius : cornerRadius,
                (mask & 0x1000) != 0 ? layer.textAlignment : textAlignment,
                (mask & 0x2000) != 0 ? layer.rotation : rotation);
    }

    @Override
    public String toString() {
        // Prints width and height under their serial names w and h.
        return "PeltedorButtonActionLayer(x=" + x + ", y=" + y + ", buttonText=" + buttonText + ", textFont=" + textFont + ", textColor="
                + textColor + ", textSize=" + textSize + ", backgroundColor=" + backgroundColor + ", borderColor=" + borderColor
                + ", borderWidth=" + borderWidth + ", w=" + width + ", h=" + height + ", cornerRadius=" + cornerRadius + ", textAlignment="
                + textAlignment + ", rotation=" + rotation + ")";
    }

    @Override
    public int hashCode() {
        // Boxes each field. Float.hashCode uses floatToIntBits, which agrees with the
        // Float.compare checks in equals, so NaN fields match each other and 0.0f differs from
        // -0.0f.
        return java.util.Arrays.hashCode(new Object[] {x, y, buttonText, textFont, textColor, textSize, backgroundColor, borderColor, borderWidth,
                width, height, cornerRadius, textAlignment, rotation});
    }

    @Override
    public boolean equals(Object other) {
        // Identity gives true at once. Any object that is not this type, including null, gives
        // false.
        if (this != other) {
            if (other instanceof PeltedorButtonActionLayer) {
                PeltedorButtonActionLayer layer = (PeltedorButtonActionLayer) other;
                // Intrinsics.areEqual accepts null on either side, so two layers whose width or
                // height are both null compare equal on that field.
                return Float.compare(x, layer.x) == 0 && Float.compare(y, layer.y) == 0
                        && Intrinsics.areEqual(buttonText, layer.buttonText) && Intrinsics.areEqual(textFont, layer.textFont)
                        && Intrinsics.areEqual(textColor, layer.textColor) && textSize == layer.textSize
                        && Intrinsics.areEqual(backgroundColor, layer.backgroundColor) && Intrinsics.areEqual(borderColor, layer.borderColor)
                        && borderWidth == layer.borderWidth && Intrinsics.areEqual(width, layer.width) && Intrinsics.areEqual(height, layer.height)
                        && cornerRadius == layer.cornerRadius && textAlignment == layer.textAlignment && Float.compare(rotation, layer.rotation) == 0;
            }
            return false;
        }
        return true;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // PeltedorButtonActionLayerCreator reads in this order; the two nullable fields are written as values.
        parcel.writeFloat(x);
        parcel.writeFloat(y);
        parcel.writeString(buttonText);
        parcel.writeString(textFont);
        // Each color is written directly with no presence flag, and the creator reads exactly
        // three colors at the matching positions.
        textColor.writeToParcel(parcel, 0);
        parcel.writeInt(textSize);
        backgroundColor.writeToParcel(parcel, 0);
        borderColor.writeToParcel(parcel, 0);
        parcel.writeInt(borderWidth);
        // writeValue stores a type tag before the value, so readValue(null) in the creator returns
        // either a Float or null.
        parcel.writeValue(width);
        parcel.writeValue(height);
        parcel.writeInt(cornerRadius);
        parcel.writeInt(textAlignment);
        parcel.writeFloat(rotation);
    }

    public static final class PeltedorButtonActionLayerSerializer implements GeneratedSerializer {
        /**
         * Static initializers run in textual order, so INSTANCE is already set when the static
         * block below passes it to the descriptor.
         */
        public static final PeltedorButtonActionLayer.PeltedorButtonActionLayerSerializer INSTANCE = new PeltedorButtonActionLayer.PeltedorButtonActionLayerSerializer();
        public static final SerialDescriptor descriptor;

        static {
            // Element indices 0 to 13 match the seen bits, the switch below and childSerializers().
            PluginGeneratedSerialDescriptor descriptorBuilder = new PluginGeneratedSerialDescriptor("com.appsamurai.peltedor.data.PeltedorButtonActionLayer", INSTANCE, 14);
            // The boolean marks an element as optional. Only the first three are required, which
            // matches the three MissingFieldException checks in the mask constructor.
            descriptorBuilder.addElement("x", false);
            descriptorBuilder.addElement("y", false);
            descriptorBuilder.addElement("button_text", false);
            descriptorBuilder.addElement("text_font", true);
            descriptorBuilder.addElement("text_color", true);
            descriptorBuilder.addElement("text_size", true);
            descriptorBuilder.addElement("bg_color", true);
            descriptorBuilder.addElement("border_color", true);
            descriptorBuilder.addElement("border_width", true);
            descriptorBuilder.addElement("w", true);
            descriptorBuilder.addElement("h", true);
            descriptorBuilder.addElement("corner_radius", true);
            descriptorBuilder.addElement("text_alignment", true);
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
            CompositeDecoder input = decoder.beginStructure(desc);
            // Every local starts at 0, 0f or null. An absent field carries that value into the
            // constructor, which replaces it only for the four defaulted fields.
            float x = 0f, y = 0f, rotation = 0f;
            Float width = null, height = null;
            String buttonText = null, textFont = null;
            ColorWrapper textColor = null, backgroundColor = null, borderColor = null;
            int textSize = 0, borderWidth = 0, cornerRadius = 0, textAlignment = 0, seenMask = 0;
            // Fields may arrive in any order. READ_DONE ends the loop, and an index outside 0 to 13
            // throws.
            for (int index = input.decodeElementIndex(desc); index != CompositeDecoder.READ_DONE; index = input.decodeElementIndex(desc)) {
                // A repeated key overwrites the earlier value here; no update call merges the two.
                switch (index) {
                    case 0: x = input.decodeFloatElement(desc, 0); break;
                    case 1: y = input.decodeFloatElement(desc, 1); break;
                    case 2: buttonText = input.decodeStringElement(desc, 2); break;
                    case 3: textFont = input.decodeStringElement(desc, 3); break;
                    case 4: textColor = (ColorWrapper) input.decodeSerializableElement(desc, 4, ColorWrapper.SERIALIZER); break;
                    case 5: textSize = input.decodeIntElement(desc, 5); break;
                    case 6: backgroundColor = (ColorWrapper) input.decodeSerializableElement(desc, 6, ColorWrapper.SERIALIZER); break;
                    case 7: borderColor = (ColorWrapper) input.decodeSerializableElement(desc, 7, ColorWrapper.SERIALIZER); break;
                    case 8: borderWidth = input.decodeIntElement(desc, 8); break;
                    case 9: width = input.decodeNullableSerializableElement(desc, 9, FloatSerializer.INSTANCE); break;
                    case 10: height = input.decodeNullableSerializableElement(desc, 10, FloatSerializer.INSTANCE); break;
                    case 11: cornerRadius = input.decodeIntElement(desc, 11); break;
                    case 12: textAlignment = input.decodeIntElement(desc, 12); break;
                    case 13: rotation = input.decodeFloatElement(desc, 13); break;
                    default: throw new UnknownFieldException(index);
                }
                // The bit is set only after a successful decode, because an unknown index has
                // already thrown. Example: keys y, then button_text, then x give masks 2, 6 and
                // then 7.
                seenMask |= 1 << index;
            }
            // endStructure runs only after READ_DONE, so the mask is complete when the constructor
            // checks it.
            input.endStructure(desc);
            return new PeltedorButtonActionLayer(seenMask, x, y, buttonText, textFont, textColor, textSize, backgroundColor, borderColor, borderWidth,
                    width, height, cornerRadius, textAlignment, rotation);
        }

        @Override
        public Object patch(Decoder decoder, Object old) {
            return (PeltedorButtonActionLayer) GeneratedSerializer.DefaultImpls.patch(this, decoder, (PeltedorButtonActionLayer) old);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            PeltedorButtonActionLayer layer = (PeltedorButtonActionLayer) value;
            SerialDescriptor desc = descriptor;
            // All fourteen elements are written every time, defaults included, so decoding this
            // output yields mask 0x3FFF, which is 16383.
            CompositeEncoder output = encoder.beginStructure(desc, new KSerializer[0]);
            output.encodeFloatElement(desc, 0, layer.x);
            output.encodeFloatElement(desc, 1, layer.y);
            output.encodeStringElement(desc, 2, layer.buttonText);
            output.encodeStringElement(desc, 3, layer.textFont);
            output.encodeSerializableElement(desc, 4, ColorWrapper.SERIALIZER, layer.textColor);
            output.encodeIntElement(desc, 5, layer.textSize);
            output.encodeSerializableElement(desc, 6, ColorWrapper.SERIALIZER, layer.backgroundColor);
            output.encodeSerializableElement(desc, 7, ColorWrapper.SERIALIZER, layer.borderColor);
            output.encodeIntElement(desc, 8, layer.borderWidth);
            // A null width or height is written as an explicit null through the nullable element
            // path.
            output.encodeNullableSerializableElement(desc, 9, FloatSerializer.INSTANCE, layer.width);
            output.encodeNullableSerializableElement(desc, 10, FloatSerializer.INSTANCE, layer.height);
            output.encodeIntElement(desc, 11, layer.cornerRadius);
            output.encodeIntElement(desc, 12, layer.textAlignment);
            output.encodeFloatElement(desc, 13, layer.rotation);
            output.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Entries follow descriptor index order. Only entries 9 and 10 are wrapped as
            // nullable, matching the two boxed Float fields.
            return new KSerializer[] {FloatSerializer.INSTANCE, FloatSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE,
                    ColorWrapper.SERIALIZER, IntSerializer.INSTANCE, ColorWrapper.SERIALIZER, ColorWrapper.SERIALIZER, IntSerializer.INSTANCE,
                    NullableSerializerKt.makeNullable(FloatSerializer.INSTANCE), NullableSerializerKt.makeNullable(FloatSerializer.INSTANCE),
                    IntSerializer.INSTANCE, IntSerializer.INSTANCE, FloatSerializer.INSTANCE};
        }
    }

    /**
     * Rebuilds a layer through the all-present constructor, so no JSON defaults apply to parceled
     * values.
     */
    public static final class PeltedorButtonActionLayerCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Arguments are evaluated left to right, in writeToParcel's order.
            return new PeltedorButtonActionLayer(parcel.readFloat(), parcel.readFloat(), parcel.readString(), parcel.readString(),
                    (ColorWrapper) ColorWrapper.CREATOR.createFromParcel(parcel), parcel.readInt(), (ColorWrapper) ColorWrapper.CREATOR.createFromParcel(parcel),
                    (ColorWrapper) ColorWrapper.CREATOR.createFromParcel(parcel), parcel.readInt(), (Float) parcel.readValue(null),
                    (Float) parcel.readValue(null), parcel.readInt(), parcel.readInt(), parcel.readFloat());
        }

        @Override
        public final Object[] newArray(int size) {
            // Returns an array of the requested size for the Parcelable contract; its elements
            // start out null.
            return new PeltedorButtonActionLayer[size];
        }
    }

    public static final class PeltedorButtonActionLayerCompanion {}
}
