/*
 * Provides the Parcelable and kotlinx.serialization handling for a layer that has no fields of its
 * own; PeltedorImageLayer extends it. A parcel round trip carries one int marker. LayerSerializer
 * encodes and decodes an empty structure whose descriptor lists no elements, so a decoded Layer
 * carries no data.
 */
package app.story.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlinx.serialization.CompositeDecoder;
import kotlinx.serialization.CompositeEncoder;
import kotlinx.serialization.Decoder;
import kotlinx.serialization.Encoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerialDescriptor;
import kotlinx.serialization.SerializationConstructorMarker;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public class Layer implements Parcelable {
    public static final Parcelable.Creator CREATOR = new LayerCreator();

    public Layer() {}

    /** Deserialization constructor. */
    public Layer(int seen, SerializationConstructorMarker marker) {}

    /**
     * The body is empty, so serialize() produces a structure with nothing between beginStructure
     * and endStructure.
     */
    public static final void writeSelf(Layer self, CompositeEncoder output, SerialDescriptor serialDesc) {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // LayerCreator checks for this nonzero value; if it reads zero instead, it returns null
        // rather than a Layer.
        parcel.writeInt(1);
    }

    public static final class LayerCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Reads the single int written by writeToParcel: any nonzero value gives a new Layer,
            // and zero gives null.
            return parcel.readInt() != 0 ? new Layer() : null;
        }

        @Override
        public final Object[] newArray(int size) {
            return new Layer[size];
        }
    }

    public static final class LayerSerializer implements GeneratedSerializer {
        public static final LayerSerializer INSTANCE = new LayerSerializer();
        /**
         * Declares zero elements, which is why deserialize() accepts only READ_DONE and
         * childSerializers() returns an empty array.
         */
        public static final SerialDescriptor descriptor =
                new PluginGeneratedSerialDescriptor("com.appsamurai.peltedor.data.PeltedorLayer", LayerSerializer.INSTANCE, 0);

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public Object deserialize(Decoder decoder) {
            SerialDescriptor desc = descriptor;
            int seen = 0;
            CompositeDecoder input = decoder.beginStructure(desc);
            if (input.decodeSequentially()) {
                // Sequential decoding has no elements to read here, so seen is set to all ones and
                // the structure is closed straight away.
                seen = Integer.MAX_VALUE;
            } else {
                // The descriptor has no elements, so any index other than READ_DONE throws.
                int index = input.decodeElementIndex(desc);
                if (index != CompositeDecoder.READ_DONE) {
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(desc);
            // The seen value is passed along, but the constructor ignores it because Layer has no
            // fields to check.
            return new Layer(seen, null);
        }

        @Override
        public Object patch(Decoder decoder, Object old) {
            return (Layer) GeneratedSerializer.DefaultImpls.patch(this, decoder, (Layer) old);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            Layer layer = (Layer) value;
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc, new KSerializer[0]);
            Layer.writeSelf(layer, output, desc);
            output.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[0];
        }
    }
}
