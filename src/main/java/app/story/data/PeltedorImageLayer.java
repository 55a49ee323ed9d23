/*
 * Models an image layer with a position, size and rotation, whose content is either a background
 * color or an image URL, and moves it through Android parcels and kotlinx.serialization. The
 * public constructor and the deserialization constructor both derive imageSource from
 * backgroundColor and imageUrl. copy$default rebuilds through the public constructor, so the
 * derived value follows the copied fields. PeltedorImageLayerSerializer decodes elements into
 * locals, records each one in a seen bitmask and passes both to the deserialization constructor,
 * which rejects missing required fields and fills in defaults; writeSelf skips optional elements
 * that equal those defaults.
 */
package app.story.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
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

public final class PeltedorImageLayer extends Layer {
    public static final PeltedorImageLayer.Companion Companion = new PeltedorImageLayer.Companion();
    public static final Parcelable.Creator CREATOR = new PeltedorImageLayerCreator();
    /**
     * Position, size and rotation are stored as given, with no range checks; a rotation of 0 is
     * the default that writeSelf leaves out.
     */
    public final float positionX;
    public final float positionY;
    public final float width;
    public final float height;
    public final int contentMode;
    /**
     * imageUrl is the only mutable field, and imageSource is fixed when the object is built.
     * Assigning a new URL later leaves imageSource unchanged, and writeSelf then writes element 8
     * because it no longer matches the value derived from the new URL.
     */
    public String imageUrl;
    public final ColorWrapper backgroundColor;
    public final float rotation;
    /** 0 for a background color, 1 for an http(s) image URL, 2 otherwise. */
    public final int imageSource;

    public PeltedorImageLayer(float positionX, float positionY, float width, float height, int contentMode, String imageUrl,
            ColorWrapper backgroundColor, float rotation) {
        this.positionX = positionX;
        this.positionY = positionY;
        this.width = width;
        this.height = height;
        this.contentMode = contentMode;
        this.imageUrl = imageUrl;
        this.backgroundColor = backgroundColor;
        this.rotation = rotation;
        // Starts at 1 and only changes to 0 or 2 below. A non-null backgroundColor gives 0
        // whatever the URL is. A null URL, or one that does not start with "http" in any letter
        // case such as "file.png", gives 2. URLs starting with "HTTP" or "https" give 1.
        int source = 1;
        if (backgroundColor != null) {
            source = 0;
        } else if (imageUrl == null || !StringsKt.startsWith(imageUrl, "http", true)) {
            source = 2;
        }
        imageSource = source;
    }

    /** Deserialization constructor; each bit of {@code seen} marks a field present in the input. */
    public PeltedorImageLayer(int seen, float positionX, float positionY, float width, float height, int contentMode,
            String imageUrl, ColorWrapper backgroundColor, float rotation, int imageSource) {
        // Layer's matching constructor ignores both arguments; all the seen checks happen here.
        super(seen, null);
        // The required fields x, y, w and h are checked in index order, so the exception names the
        // first missing one. For example, seen 0x1D lacks bit 2 and throws for "y".
        if ((seen & 1) == 0) {
            throw new MissingFieldException("x");
        }
        this.positionX = positionX;
        if ((seen & 2) == 0) {
            throw new MissingFieldException("y");
        }
        this.positionY = positionY;
        if ((seen & 4) == 0) {
            throw new MissingFieldException("w");
        }
        this.width = width;
        if ((seen & 8) == 0) {
            throw new MissingFieldException("h");
        }
        this.height = height;
        // Used only when bit 0x100 is clear: it stays 0 when a background color was decoded, and
        // otherwise the URL rule below replaces it. For seen 0x2F (x, y, w, h and image_url only),
        // contentMode, backgroundColor and rotation take their defaults and imageSource comes from
        // the URL.
        int source = 0;
        if ((seen & 0x10) != 0) {
            this.contentMode = contentMode;
        } else {
            this.contentMode = 0;
        }
        if ((seen & 0x20) != 0) {
            this.imageUrl = imageUrl;
        } else {
            this.imageUrl = null;
        }
        if ((seen & 0x40) != 0) {
            this.backgroundColor = backgroundColor;
        } else {
            this.backgroundColor = null;
        }
        if ((seen & 0x80) != 0) {
            this.rotation = rotation;
        } else {
            this.rotation = 0.0F;
        }
        if ((seen & 0x100) != 0) {
            // A decoded imageSource is kept as given even if it disagrees with the color and URL.
            // This is how a value that writeSelf wrote because it differed from the derived one
            // survives a round trip.
            this.imageSource = imageSource;
        } else {
            // Not in the input: derive it from the background color and the URL
            if (this.backgroundColor == null) {
                String url = this.imageUrl;
                source = url != null && StringsKt.startsWith(url, "http", true) ? 1 : 2;
            }
            this.imageSource = source;
        }
    }

    /** Copies {@code layer}; each bit set in {@code mask} keeps the original value of that field. */
    public static PeltedorImageLayer copy$default(PeltedorImageLayer layer, float positionX, float positionY, float width, float height,
            int contentMode, String imageUrl, ColorWrapper backgroundColor, float rotation, int mask) {
        // Bits 1 to 0x80 follow the field order from positionX to rotation. With mask 0xFE, every
        // field except positionX comes from layer, giving a copy in which only x is replaced.
        float newX = (mask & 1) != 0 ? layer.positionX : positionX;
        float newY = (mask & 2) != 0 ? layer.positionY : positionY;
        float newWidth = (mask & 4) != 0 ? layer.width : width;
        float newHeight = (mask & 8) != 0 ? layer.height : height;
        int newContentMode = (mask & 0x10) != 0 ? layer.contentMode : contentMode;
        String newImageUrl = (mask & 0x20) != 0 ? layer.imageUrl : imageUrl;
        ColorWrapper newBackgroundColor = (mask & 0x40) != 0 ? layer.backgroundColor : backgroundColor;
        float newRotation = (mask & 0x80) != 0 ? layer.rotation : rotation;
        // imageSource is not a parameter: the 8-argument constructor recomputes it from the chosen
        // color and URL, so a value set through deserialization is not carried into the copy.
        return new PeltedorImageLayer(newX, newY, newWidth, newHeight, newContentMode, newImageUrl, newBackgroundColor,
                newRotation);
    }

    public static final void writeSelf(PeltedorImageLayer self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // The descriptor marks elements 0 to 3 as required, so they are written unconditionally.
        output.encodeFloatElement(serialDesc, 0, self.positionX);
        output.encodeFloatElement(serialDesc, 1, self.positionY);
        output.encodeFloatElement(serialDesc, 2, self.width);
        output.encodeFloatElement(serialDesc, 3, self.height);

        // An optional element is written only when it differs from the default the deserialization
        // constructor applies, or when output.shouldEncodeElementDefault(serialDesc, n) returns true. A skipped value comes
        // back as that same default.
        if (self.contentMode != 0 || output.shouldEncodeElementDefault(serialDesc, 4)) {
            output.encodeIntElement(serialDesc, 4, self.contentMode);
        }

        if (self.imageUrl != null || output.shouldEncodeElementDefault(serialDesc, 5)) {
            output.encodeNullableSerializableElement(serialDesc, 5, StringSerializer.INSTANCE, self.imageUrl);
        }

        if (self.backgroundColor != null || output.shouldEncodeElementDefault(serialDesc, 6)) {
            output.encodeNullableSerializableElement(serialDesc, 6, ColorWrapper.SERIALIZER, self.backgroundColor);
        }

        if (self.rotation != 0f || output.shouldEncodeElementDefault(serialDesc, 7)) {
            output.encodeFloatElement(serialDesc, 7, self.rotation);
        }

        // Repeats the constructor's rule so that element 8 is left out exactly when decoding would
        // derive the same value again. A layer built by the 8-argument constructor and never
        // changed always matches it.
        int derivedImageSource = self.backgroundColor != null ? 0
                : self.imageUrl != null && StringsKt.startsWith(self.imageUrl, "http", true) ? 1 : 2;
        if (self.imageSource != derivedImageSource || output.shouldEncodeElementDefault(serialDesc, 8)) {
            output.encodeIntElement(serialDesc, 8, self.imageSource);
        }
    }

    @Override
    public boolean equals(Object other) {
        // Floats are compared with Float.compare, so NaN equals NaN while 0.0 and -0.0 differ.
        // imageSource is not compared, so two layers that differ only there are equal.
        if (this != other) {
            if (other instanceof PeltedorImageLayer) {
                PeltedorImageLayer layer = (PeltedorImageLayer) other;
                if (Float.compare(positionX, layer.positionX) == 0 && Float.compare(positionY, layer.positionY) == 0
                        && Float.compare(width, layer.width) == 0 && Float.compare(height, layer.height) == 0
                        && contentMode == layer.contentMode && Intrinsics.areEqual(imageUrl, layer.imageUrl)
                        && Intrinsics.areEqual(backgroundColor, layer.backgroundColor)
                        && Float.compare(rotation, layer.rotation) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals and combines them with the usual multiply-by-31
        // chain; a null URL or color contributes 0. floatToIntBits treats NaN and signed zero the
        // same way Float.compare does.
        int result = ((((Float.floatToIntBits(positionX) * 31 + Float.floatToIntBits(positionY)) * 31
                + Float.floatToIntBits(width)) * 31 + Float.floatToIntBits(height)) * 31 + contentMode) * 31;
        String imageUrl = this.imageUrl;
        int withUrl = (result + (imageUrl != null ? imageUrl.hashCode() : 0)) * 31;
        ColorWrapper backgroundColor = this.backgroundColor;
        return (withUrl + (backgroundColor != null ? backgroundColor.hashCode() : 0)) * 31
                + Float.floatToIntBits(rotation);
    }

    @Override
    public String toString() {
        // imageSource is not printed, and the position and size fields use their short serial
        // names.
        return "PeltedorImageLayer(x=" + positionX + ", y=" + positionY + ", w=" + width + ", h=" + height + ", "
                + "contentMode=" + contentMode + ", imageUrl=" + imageUrl + ", backgroundColor=" + backgroundColor + ", "
                + "rotation=" + rotation + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The read order in PeltedorImageLayerCreator must match this write order exactly. imageSource is
        // not written; the creator rebuilds it through the 8-argument constructor.
        parcel.writeFloat(positionX);
        parcel.writeFloat(positionY);

        parcel.writeFloat(width);
        parcel.writeFloat(height);
        parcel.writeInt(contentMode);

        parcel.writeString(imageUrl);

        // A presence int comes before the color: 1 followed by the color's own parcel data, or 0
        // alone for null.
        Parcelable color = backgroundColor;
        if (color != null) {
            parcel.writeInt(1);
            color.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeFloat(rotation);
    }

    public static final class PeltedorImageLayerCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Java evaluates these arguments left to right, so the reads follow the order of
            // writeToParcel, including the flag that decides whether ColorWrapper.CREATOR reads a
            // color. The constructor then derives imageSource.
            return new PeltedorImageLayer(
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0 ? (ColorWrapper) ColorWrapper.CREATOR.createFromParcel(parcel) : null,
                    parcel.readFloat());
        }

        @Override
        public final Object[] newArray(int size) {
            return new PeltedorImageLayer[size];
        }
    }

    public static final class Companion {}

    public static final class PeltedorImageLayerSerializer implements GeneratedSerializer {
        public static final PeltedorImageLayerSerializer INSTANCE = new PeltedorImageLayerSerializer();
        public static final SerialDescriptor descriptor;

        static {
            // Element order fixes the indices 0 to 8 used by the seen bits, writeSelf and childSerializers(), and
            // the count 9 must match. The second argument is true for exactly the elements the
            // deserialization constructor can default.
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("com.appsamurai.peltedor.data.PeltedorImageLayer", INSTANCE, 9);
            serialDesc.addElement("x", false);
            serialDesc.addElement("y", false);
            serialDesc.addElement("w", false);
            serialDesc.addElement("h", false);
            // These element names are the keys an encoding format sees for each field, for example
            // content_mode and bg_color rather than the Java field names.
            serialDesc.addElement("content_mode", true);
            serialDesc.addElement("image_url", true);
            serialDesc.addElement("bg_color", true);
            serialDesc.addElement("rotation", true);
            serialDesc.addElement("imageSource", true);
            descriptor = serialDesc;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public Object deserialize(Decoder decoder) {
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            float x;
            float y;
            float rotation;
            ColorWrapper backgroundColor;
            String imageUrl;
            float h;
            int imageSource;
            int contentMode;
            float w;
            int seen;
            // When input.decodeSequentially() is true, every element is read once in index order and seen becomes
            // all ones.
            if (!input.decodeSequentially()) {
                // These starting values match the constructor's fallbacks for the optional fields,
                // but the constructor decides by seen bits, not by these values.
                w = 0.0F;
                backgroundColor = null;
                imageUrl = null;
                y = 0.0F;
                seen = 0;
                h = 0.0F;
                contentMode = 0;
                rotation = 0.0F;
                imageSource = 0;
                x = 0.0F;
                while (true) {
                    // READ_DONE ends the loop, and any index outside 0 to 8 throws with that index. Each
                    // case sets the bit for its index so the constructor can tell an absent field
                    // from one holding its default.
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case CompositeDecoder.READ_DONE:
                            // This break leaves only the switch; the break after the switch then
                            // ends the while loop. Every element case uses continue to read the
                            // next index.
                            break;
                        case 0:
                            x = input.decodeFloatElement(desc, 0);
                            seen |= 0x1;
                            continue;
                        case 1:
                            y = input.decodeFloatElement(desc, 1);
                            seen |= 0x2;
                            continue;
                        case 2:
                            w = input.decodeFloatElement(desc, 2);
                            seen |= 0x4;
                            continue;
                        case 3:
                            h = input.decodeFloatElement(desc, 3);
                            seen |= 0x8;
                            continue;
                        case 4:
                            contentMode = input.decodeIntElement(desc, 4);
                            seen |= 0x10;
                            continue;
                        case 5:
                            {
                                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                                // A repeated image_url goes through
                                // updateNullableSerializableElement with the value read before;
                                // the first occurrence is decoded plainly.
                                imageUrl = ((seen & 0x20) != 0
                                        ? input.updateNullableSerializableElement(desc, 5, stringSerializer, imageUrl)
                                        : input.decodeNullableSerializableElement(desc, 5, stringSerializer));
                                seen |= 0x20;
                                continue;
                            }
                        case 6:
                            {
                                ColorWrapper.ColorWrapperSerializer colorSerializer = ColorWrapper.SERIALIZER;
                                // bg_color gets the same first-versus-repeat handling as
                                // image_url, using the ColorWrapper serializer.
                                backgroundColor = (ColorWrapper) ((seen & 0x40) != 0
                                        ? input.updateNullableSerializableElement(desc, 6, colorSerializer, backgroundColor)
                                        : input.decodeNullableSerializableElement(desc, 6, colorSerializer));
                                seen |= 0x40;
                                continue;
                            }
                        case 7:
                            rotation = input.decodeFloatElement(desc, 7);
                            seen |= 0x80;
                            continue;
                        case 8:
                            imageSource = input.decodeIntElement(desc, 8);
                            seen |= 0x100;
                            continue;
                        default:
                            throw new UnknownFieldException(index);
                    }
                    break;
                }
            } else {
                x = input.decodeFloatElement(desc, 0);
                y = input.decodeFloatElement(desc, 1);
                w = input.decodeFloatElement(desc, 2);
                h = input.decodeFloatElement(desc, 3);
                contentMode = input.decodeIntElement(desc, 4);
                imageUrl = input.decodeNullableSerializableElement(desc, 5, StringSerializer.INSTANCE);
                backgroundColor = (ColorWrapper) input.decodeNullableSerializableElement(desc, 6, ColorWrapper.SERIALIZER);
                rotation = input.decodeFloatElement(desc, 7);
                imageSource = input.decodeIntElement(desc, 8);
                // Integer.MAX_VALUE sets every bit from 0x1 to 0x100, so the constructor keeps
                // each decoded value, including imageSource, and derives nothing.
                seen = Integer.MAX_VALUE;
            }
            input.endStructure(desc);
            return new PeltedorImageLayer(
                    seen,
                    x,
                    y,
                    w,
                    h,
                    contentMode,
                    imageUrl,
                    backgroundColor,
                    rotation,
                    imageSource);
        }

        @Override
        public Object patch(Decoder decoder, Object old) {
            // Delegates to GeneratedSerializer's default patch and casts the result back to
            // PeltedorImageLayer.
            return (PeltedorImageLayer) GeneratedSerializer.DefaultImpls.patch(this, decoder, (PeltedorImageLayer) old);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            PeltedorImageLayer layer = (PeltedorImageLayer) value;
            SerialDescriptor desc = descriptor;
            // The KSerializer array passed here is empty. writeSelf then emits the elements, and
            // endStructure must follow to close the structure that was opened.
            CompositeEncoder output = encoder.beginStructure(desc, new KSerializer[0]);
            PeltedorImageLayer.writeSelf(layer, output, desc);
            output.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One entry per element, in descriptor order. Entries 5 and 6 are wrapped by makeNullable,
            // matching the two fields that may be null.
            return new KSerializer[] {
                FloatSerializer.INSTANCE,
                FloatSerializer.INSTANCE,
                FloatSerializer.INSTANCE,
                FloatSerializer.INSTANCE,
                IntSerializer.INSTANCE,
                NullableSerializerKt.makeNullable(StringSerializer.INSTANCE),
                NullableSerializerKt.makeNullable(ColorWrapper.SERIALIZER),
                FloatSerializer.INSTANCE,
                IntSerializer.INSTANCE
            };
        }
    }
}
