/*
 * A Layer subtype that carries a button text, a font name and a text color, and can cross a Parcel
 * or be encoded through kotlinx.serialization. Button text is required when decoding. A missing
 * font or color takes the default font name or white, and the serializer leaves out values equal
 * to those defaults, so encoding and decoding agree. The parcel form is the two strings followed
 * by the color's int, which PeltedorSwipeActionLayerCreator reads back in the same order.
 * copy$default builds a new layer field by field, and PeltedorMediaItem.deepCopy calls it with
 * mask 7.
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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class PeltedorSwipeActionLayer extends Layer {
    public static final PeltedorSwipeActionLayer.PeltedorSwipeActionLayerCompanion Companion;
    public static final Parcelable.Creator CREATOR;
    public final String buttonText;
    public final String textFont;
    /**
     * writeToParcel calls into this wrapper with no null check, so it must be non-null whenever
     * the layer is parceled.
     */
    public final ColorWrapper textColor;

    // Deserialization constructor: missing optional fields get their defaults.
    public PeltedorSwipeActionLayer(int seenMask, String buttonText, String textFont, ColorWrapper textColor) {
        super(seenMask, null);
        // Bit 1 is button_text, and a mask without it throws before any field is set.
        if ((seenMask & 1) == 0) {
            throw new MissingFieldException("button_text");
        }
        this.buttonText = buttonText;
        // Missing text_font and text_color take the same defaults the serializer compares against
        // when encoding.
        if ((seenMask & 2) != 0) {
            this.textFont = textFont;
        } else {
            this.textFont = "Poppins-Regular";
        }
        if ((seenMask & 4) != 0) {
            this.textColor = textColor;
        } else {
            this.textColor = new ColorWrapper(Color.WHITE);
        }
    }

    /**
     * Stores the values as given with no defaults applied, so a null font or color stays null.
     */
    public PeltedorSwipeActionLayer(String buttonText, String textFont, ColorWrapper textColor) {
        this.buttonText = buttonText;
        this.textFont = textFont;
        this.textColor = textColor;
    }

    /**
     * Each set mask bit replaces the matching argument with the layer's own value: 1 for
     * buttonText, 2 for textFont, 4 for textColor. With mask 7 all three come from the layer. With
     * mask 5 the textFont argument is kept and the other two come from the layer. The ColorWrapper
     * is passed by reference, so the copy shares it.
     */
    public static PeltedorSwipeActionLayer copy$default(PeltedorSwipeActionLayer layer, String buttonText, String textFont, ColorWrapper textColor, int mask) {
        if ((mask & 1) != 0) {
            buttonText = layer.buttonText;
        }
        if ((mask & 2) != 0) {
            textFont = layer.textFont;
        }
        if ((mask & 4) != 0) {
            textColor = layer.textColor;
        }
        return new PeltedorSwipeActionLayer(buttonText, textFont, textColor);
    }

    @Override
    public String toString() {
        return "PeltedorSwipeActionLayer(buttonText=" + this.buttonText + ", textFont=" + this.textFont + ", textColor=" + this.textColor + ")";
    }

    @Override
    public int hashCode() {
        String buttonText = this.buttonText;
        // Folds buttonText, textFont and textColor with multiplier 31, and nulls count as 0;
        // textColor's hash is its color int.
        int result = (buttonText != null ? buttonText.hashCode() : 0) * 31;
        String textFont = this.textFont;
        result = (result + (textFont != null ? textFont.hashCode() : 0)) * 31;
        ColorWrapper textColor = this.textColor;
        return result + (textColor != null ? textColor.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PeltedorSwipeActionLayer) {
                PeltedorSwipeActionLayer otherLayer = (PeltedorSwipeActionLayer) other;
                // Compares the same three fields as hashCode, and two nulls count as equal.
                if (Intrinsics.areEqual(this.buttonText, otherLayer.buttonText) && Intrinsics.areEqual(this.textFont, otherLayer.textFont)
                        && Intrinsics.areEqual(this.textColor, otherLayer.textColor)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // No presence int comes before any field: the strings handle null themselves, and the
        // color is written as its bare int.
        parcel.writeString(this.buttonText);
        parcel.writeString(this.textFont);
        this.textColor.writeToParcel(parcel, 0);
    }

    static {
        Companion = new PeltedorSwipeActionLayer.PeltedorSwipeActionLayerCompanion();
        CREATOR = new PeltedorSwipeActionLayer.PeltedorSwipeActionLayerCreator();
    }

    public static final class PeltedorSwipeActionLayerSerializer implements GeneratedSerializer {
        public static final PeltedorSwipeActionLayer.PeltedorSwipeActionLayerSerializer INSTANCE = new PeltedorSwipeActionLayer.PeltedorSwipeActionLayerSerializer();
        public static final SerialDescriptor descriptor;

        static {
            // Indices 0 to 2 match the seenMask bits 1, 2 and 4, and only button_text is marked
            // required.
            PluginGeneratedSerialDescriptor descriptorBuilder = new PluginGeneratedSerialDescriptor("com.appsamurai.peltedor.data.PeltedorSwipeActionLayer", INSTANCE, 3);
            descriptorBuilder.addElement("button_text", false);
            descriptorBuilder.addElement("text_font", true);
            descriptorBuilder.addElement("text_color", true);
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
            String buttonText;
            String textFont;
            ColorWrapper textColor;
            int seenMask;
            // The sequential path reads all three elements in index order and sets every mask bit
            // through Integer.MAX_VALUE, so no default is applied.
            if (!input.decodeSequentially()) {
                buttonText = null;
                textFont = null;
                textColor = null;
                seenMask = 0;
                // Fields may arrive in any order. READ_DONE ends the loop, and an index outside 0
                // to 2 throws.
                while (true) {
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case CompositeDecoder.READ_DONE:
                            break;
                        case 0:
                            buttonText = input.decodeStringElement(desc, 0);
                            seenMask |= 1;
                            continue;
                        case 1:
                            // The font is decoded as a plain string element that is not nullable.
                            textFont = input.decodeStringElement(desc, 1);
                            seenMask |= 2;
                            continue;
                        case 2:
                            {
                                ColorWrapper.ColorWrapperSerializer colorSerializer = ColorWrapper.SERIALIZER;
                                // A repeated text_color key passes the earlier value to
                                // updateSerializableElement instead of decoding again.
                                textColor = (ColorWrapper) ((seenMask & 4) != 0 ? input.updateSerializableElement(desc, 2, colorSerializer, textColor) : input.decodeSerializableElement(desc, 2, colorSerializer));
                                seenMask |= 4;
                                continue;
                            }
                        default:
                            throw new UnknownFieldException(index);
                    }
                    // Reached only after READ_DONE leaves the switch, and this break ends the
                    // loop.
                    break;
                }
            } else {
                buttonText = input.decodeStringElement(desc, 0);
                textFont = input.decodeStringElement(desc, 1);
                textColor = (ColorWrapper) input.decodeSerializableElement(desc, 2, ColorWrapper.SERIALIZER);
                seenMask = Integer.MAX_VALUE;
            }

            input.endStructure(desc);
            // For input that holds only button_text, the mask is 1, so the constructor fills in
            // the default font and a white color.
            return new PeltedorSwipeActionLayer(seenMask, buttonText, textFont, textColor);
        }

        @Override
        public Object patch(Decoder decoder, Object old) {
            return (PeltedorSwipeActionLayer) GeneratedSerializer.DefaultImpls.patch(this, decoder, (PeltedorSwipeActionLayer) old);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            PeltedorSwipeActionLayer layer = (PeltedorSwipeActionLayer) value;
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc, new KSerializer[0]);
            // button_text is written every time, since it is the only required element.
            output.encodeStringElement(desc, 0, layer.buttonText);
            // A value equal to the default is left out unless output.shouldEncodeElementDefault(desc, 1) returns true.
            // Decoding restores that same default, so the round trip keeps the value.
            if (!Intrinsics.areEqual(layer.textFont, "Poppins-Regular") || output.shouldEncodeElementDefault(desc, 1)) {
                output.encodeStringElement(desc, 1, layer.textFont);
            }
            // The comparison builds a fresh ColorWrapper(Color.WHITE). Since equality is by color alone,
            // any white wrapper counts as the default.
            if (!Intrinsics.areEqual(layer.textColor, new ColorWrapper(Color.WHITE)) || output.shouldEncodeElementDefault(desc, 2)) {
                output.encodeSerializableElement(desc, 2, ColorWrapper.SERIALIZER, layer.textColor);
            }
            output.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            KSerializer[] serializers = new KSerializer[3];
            // Slots 0 and 1 share StringSerializer, and neither is wrapped in makeNullable; slot 2
            // is ColorWrapper.SERIALIZER.
            serializers[1] = serializers[0] = StringSerializer.INSTANCE;
            serializers[2] = ColorWrapper.SERIALIZER;
            return serializers;
        }
    }

    public static final class PeltedorSwipeActionLayerCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the first readString gives buttonText and
            // the second gives textFont, which matches the write order; swapping them would swap
            // the two strings.
            return new PeltedorSwipeActionLayer(parcel.readString(), parcel.readString(), (ColorWrapper) ColorWrapper.CREATOR.createFromParcel(parcel));
        }

        @Override
        public final Object[] newArray(int size) {
            return new PeltedorSwipeActionLayer[size];
        }
    }

    /**
     * Has no members, and Companion holds its one instance.
     */
    public static final class PeltedorSwipeActionLayerCompanion {}
}
