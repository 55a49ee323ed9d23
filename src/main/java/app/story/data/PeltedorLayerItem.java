package app.story.data;

import android.os.Parcel;
import android.os.Parcelable;

import d.a.b.bb;

/**
 * Parcelable pair of a raw type string and its layer; both fields may be null when built directly
 * or read back from a parcel.
 */
public final class PeltedorLayerItem implements Parcelable {

    public static final PeltedorLayerItemSerializer Companion = new PeltedorLayerItemSerializer();
    public static final Parcelable.Creator CREATOR = new PeltedorLayerItemCreator();
    public final String type;
    public final Layer peltedorLayer;

    public PeltedorLayerItem(String str, Layer peltedorLayer) {
        this.type = str;
        this.peltedorLayer = peltedorLayer;
    }

    public static final class PeltedorLayerItemCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Read order must match writeToParcel: the type string first, then the layer, resolved
            // with this class's loader.
            return new PeltedorLayerItem(parcel.readString(), (Layer) parcel.readParcelable(PeltedorLayerItem.class.getClassLoader()));
        }

        @Override
        public final Object[] newArray(int i) {
            return new PeltedorLayerItem[i];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must stay in step with createFromParcel; swapping these lines misreads every
        // parcelled item.
        parcel.writeString(this.type);
        parcel.writeParcelable(this.peltedorLayer, i);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof PeltedorLayerItem) && c.d.b.o.a((Object) this.type, (Object) ((PeltedorLayerItem) other).type) && c.d.b.o.a(this.peltedorLayer, ((PeltedorLayerItem) other).peltedorLayer);
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = this.type != null ? this.type.hashCode() : 0;
        // A null field counts as 0, so the result is type hash * 31 + layer hash; e.g. with type 1
        // and layer 2 it is 33.
        return (this.peltedorLayer != null ? this.peltedorLayer.hashCode() : 0) + (hashCode * 31);
    }

    @Override
    public String toString() {
        return "PeltedorLayerItem(type=" + this.type + ", peltedorLayer=" + this.peltedorLayer + ")";
    }

    public static final class PeltedorLayerItemSerializer implements d.a.i {
        public static final d.a.o descriptor;

        static {
            // Two elements, "type" at index 0 and "peltedorLayer" at index 1, matching the
            // positions the encoder writes below.
            bb descriptorBuilder = new bb("com.appsamurai.peltedor.data.PeltedorLayerItem", null, 2);
            descriptorBuilder.a("type", false);
            descriptorBuilder.a("peltedorLayer", false);
            descriptor = descriptorBuilder;
        }

        @Override
        public d.a.o a() {
            return descriptor;
        }

        // Picks the layer's serializer by its "type" field; only JSON input is supported.
        @Override
        public Object a(d.a.c_2 decoder) {
            // A decoder of any other kind yields a null item instead of an exception, as does
            // input that is not an object.
            if (!(decoder instanceof d.a.c.o)) {
                decoder = null;
            }
            d.a.c.o jsonDecoder = (d.a.c.o) decoder;
            if (jsonDecoder == null) {
                return null;
            }
            d.a.c.g element = jsonDecoder.p();
            if (!(element instanceof d.a.c.u)) {
                element = null;
            }
            d.a.c.u jsonObject = (d.a.c.u) element;
            if (jsonObject == null) {
                return null;
            }
            // An object without a "type" field, or whose type yields no string, is dropped as
            // null.
            d.a.c.g typeElement = (d.a.c.g) jsonObject.get("type");
            if (typeElement == null) {
                return null;
            }
            String type = d.a.c.k.a(typeElement);
            if (type == null) {
                return null;
            }
            d.a.c.a_2 json;
            d.a.f_2 layerSerializer;
            Layer layer;
            // Each branch re-parses the whole object from its string form, so the chosen layer
            // serializer also sees the "type" field. Adding a layer kind needs a branch here as
            // well as a LayerType constant.
            if (c.d.b.o.a((Object) type, (Object) LayerType.SwipeAction.value)) {
                json = jsonDecoder.G_();
                PeltedorSwipeActionLayer.PeltedorSwipeActionLayerCompanion companion = PeltedorSwipeActionLayer.Companion;
                layerSerializer = PeltedorSwipeActionLayer.PeltedorSwipeActionLayerSerializer.instance;
                layer = (Layer) json.a(layerSerializer, jsonObject.toString());
            } else if (c.d.b.o.a((Object) type, (Object) LayerType.ButtonAction.value)) {
                json = jsonDecoder.G_();
                PeltedorButtonActionLayer.PeltedorButtonActionLayerCompanion companion = PeltedorButtonActionLayer.Companion;
                layerSerializer = PeltedorButtonActionLayer.PeltedorButtonActionLayerSerializer.instance;
                layer = (Layer) json.a(layerSerializer, jsonObject.toString());
            } else if (c.d.b.o.a((Object) type, (Object) LayerType.Text.value)) {
                json = jsonDecoder.G_();
                PeltedorTextLayer.PeltedorTextLayerCompanion companion = PeltedorTextLayer.Companion;
                layerSerializer = PeltedorTextLayer.PeltedorTextLayerSerializer.instance;
                layer = (Layer) json.a(layerSerializer, jsonObject.toString());
            } else if (c.d.b.o.a((Object) type, (Object) LayerType.Emoji.value)) {
                json = jsonDecoder.G_();
                PeltedorEmojiLayer.PeltedorEmojiLayerCompanion companion = PeltedorEmojiLayer.Companion;
                layerSerializer = PeltedorEmojiLayer.PeltedorEmojiLayerSerializer.instance;
                layer = (Layer) json.a(layerSerializer, jsonObject.toString());
            } else if (c.d.b.o.a((Object) type, (Object) LayerType.Image.value)) {
                json = jsonDecoder.G_();
                PeltedorImageLayer.PeltedorImageLayerCompanion companion = PeltedorImageLayer.Companion;
                layerSerializer = PeltedorImageLayer.PeltedorImageLayerSerializer.instance;
                layer = (Layer) json.a(layerSerializer, jsonObject.toString());
            } else {
                // An unrecognised type is not an error; the item decodes to null.
                layer = null;
            }

            if (layer == null) {
                return null;
            }
            // The stored type is the string read from input, not the enum constant.
            return new PeltedorLayerItem(type, layer);
        }

        @Override
        public Object a(d.a.c_2 decoder, Object old) {
            return (PeltedorLayerItem) d.a.i.a_2.a(this, decoder, (PeltedorLayerItem) old);
        }

        @Override
        public void a(d.a.g encoder, Object value) {
            PeltedorLayerItem item = (PeltedorLayerItem) value;
            d.a.o desc = descriptor;
            // Encoding writes the layer through the general Layer serializer, not the per-type one
            // chosen when decoding.
            d.a.b_2 output = encoder.a(desc, new d.a.i[0]);
            output.a(desc, 0, item.type);
            output.a(desc, 1, Layer.LayerSerializer.instance, item.peltedorLayer);
            output.a(desc);
        }
    }
}
