package app.story.data;

import android.os.Parcel;
import android.os.Parcelable;

import d.a.b.bb;

/**
 * Base for layers. It has no fields, its serial form has no elements, and its parcel form is a
 * single int.
 */
public class Layer implements Parcelable {
    public static final Parcelable.Creator CREATOR = new LayerCreator();

    public Layer() {}

    /** Deserialization constructor. */
    public Layer(int seen, d.a.u marker) {}

    public static final void writeSelf(Layer self, d.a.b_2 output, d.a.o serialDesc) {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // LayerCreator returns null when it reads 0, so this marker must stay non-zero for a Layer
        // to come back.
        parcel.writeInt(1);
    }

    public static final class LayerCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return parcel.readInt() != 0 ? new Layer() : null;
        }

        @Override
        public final Object[] newArray(int size) {
            return new Layer[size];
        }
    }

    public static final class LayerSerializer implements d.a.b.u {
        public static final LayerSerializer INSTANCE = new LayerSerializer();
        public static final d.a.o descriptor =
                new bb("com.appsamurai.peltedor.data.PeltedorLayer", LayerSerializer.INSTANCE, 0);

        @Override
        public d.a.o a() {
            return descriptor;
        }

        @Override
        public Object a(d.a.c_2 decoder) {
            d.a.o desc = descriptor;
            int seen = 0;
            d.a.a_2 input = decoder.a(desc);
            if (input.b()) {
                seen = Integer.MAX_VALUE;
            } else {
                // The descriptor has no elements, so any index other than -1 throws.
                int index = input.b(desc);
                if (index != -1) {
                    throw new d.a.aa(index);
                }
            }
            input.a(desc);
            return new Layer(seen, null);
        }

        @Override
        public Object a(d.a.c_2 decoder, Object old) {
            return (Layer) d.a.b.u.a_2.a(this, decoder, (Layer) old);
        }

        @Override
        public void a(d.a.g encoder, Object value) {
            Layer layer = (Layer) value;
            d.a.o desc = descriptor;
            d.a.b_2 output = encoder.a(desc, new d.a.i[0]);
            Layer.writeSelf(layer, output, desc);
            output.a(desc);
        }

        @Override
        public d.a.i<?>[] b() {
            return new d.a.i[0];
        }
    }
}
