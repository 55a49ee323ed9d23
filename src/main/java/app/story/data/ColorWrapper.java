/*
 * Wraps one color int so it can travel through an Android Parcel and through
 * kotlinx.serialization. The Parcel form is the bare int, which writeToParcel writes and
 * ColorWrapperCreator reads back. The serialized form is a hex string: ColorWrapperSerializer
 * writes it with String.format and reads it with Color.parseColor. Equality and hashing look only
 * at the int, so any two wrappers that hold the same color are interchangeable.
 */
package app.story.data;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import kotlinx.serialization.Decoder;
import kotlinx.serialization.Encoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerialDescriptor;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class ColorWrapper implements Parcelable {
    public static final ColorWrapper.ColorWrapperSerializer SERIALIZER;
    public static final Parcelable.Creator CREATOR;
    /**
     * This int is the only state, and equals, hashCode, the parcel form and the string form all
     * come from it.
     */
    public final int color;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.color);
    }

    public ColorWrapper(int color) {
        super();
        this.color = color;
    }

    @Override
    public String toString() {
        return "ColorWrapper(color=" + this.color + ")";
    }

    @Override
    public int hashCode() {
        return this.color;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ColorWrapper) {
                ColorWrapper otherWrapper = (ColorWrapper) other;
                if (this.color == otherWrapper.color) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    static {
        SERIALIZER = new ColorWrapper.ColorWrapperSerializer();
        CREATOR = new ColorWrapper.ColorWrapperCreator();
    }

    // Reads and writes the color as a color string such as "#RRGGBB".
    public static final class ColorWrapperSerializer implements KSerializer {
        public static final SerialDescriptor descriptor;

        static {
            // Declares one element, color, but serialize and deserialize never call beginStructure
            // and carry the whole value as a single string.
            PluginGeneratedSerialDescriptor descriptorBuilder = new PluginGeneratedSerialDescriptor("com.appsamurai.peltedor.data.ColorWrapper", null, 1);
            descriptorBuilder.addElement("color", false);
            descriptor = descriptorBuilder;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public Object deserialize(Decoder decoder) {
            // Color.parseColor throws IllegalArgumentException on text it cannot read, so
            // malformed input fails here and does not fall back to a default color.
            return new ColorWrapper(Color.parseColor(decoder.decodeString()));
        }

        @Override
        public Object patch(Decoder decoder, Object old) {
            return (ColorWrapper) KSerializer.DefaultImpls.patch(this, decoder, (ColorWrapper) old);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // %X prints an int as its unsigned bits, so a negative color such as Color.WHITE (-1)
            // becomes "#FFFFFFFF".
            ColorWrapper wrapper = (ColorWrapper) value;
            // "#AARRGGBB", which deserialize reads back with Color.parseColor.
            encoder.encodeString(String.format("#%08X", wrapper.color));
        }
    }

    public static final class ColorWrapperCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Reads exactly the one int that writeToParcel wrote.
            return new ColorWrapper(parcel.readInt());
        }

        @Override
        public final Object[] newArray(int size) {
            return new ColorWrapper[size];
        }
    }
}
