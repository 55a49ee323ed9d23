/*
 * Wraps a layer together with its type tag so it can be parceled and serialized. Deserialization
 * reads a JSON object, looks at its "type" string, and reparses the same object with the
 * layer-specific serializer chosen from the LayerType values; input that does not fit yields null
 * instead of an exception. Serialization writes the tag and then the layer through
 * Layer.LayerSerializer as a two-element structure. Parcels carry the tag string first and the
 * layer second, and the reader and writer keep that order.
 */
package app.story.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.CompositeEncoder;
import kotlinx.serialization.Decoder;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.Encoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerialDescriptor;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementsKt;
import kotlinx.serialization.json.JsonInput;
import kotlinx.serialization.json.JsonObject;

public final class PeltedorLayerItem implements Parcelable {

    /**
     * Single shared serializer instance for the item type.
     */
    public static final PeltedorLayerItemSerializer SERIALIZER = new PeltedorLayerItemSerializer();
    public static final Parcelable.Creator CREATOR = new PeltedorLayerItemCreator();
    public final String type;
    public final Layer peltedorLayer;

    public PeltedorLayerItem(String type, Layer peltedorLayer) {
        this.type = type;
        this.peltedorLayer = peltedorLayer;
    }

    public static final class PeltedorLayerItemCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Reads the tag and then the layer, matching writeToParcel; this class's loader is
            // used to resolve the layer's concrete Parcelable class.
            return new PeltedorLayerItem(parcel.readString(), (Layer) parcel.readParcelable(PeltedorLayerItem.class.getClassLoader()));
        }

        @Override
        public final Object[] newArray(int size) {
            return new PeltedorLayerItem[size];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.type);
        // Passes the incoming flags through to the nested layer.
        parcel.writeParcelable(this.peltedorLayer, flags);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof PeltedorLayerItem) && Intrinsics.areEqual(this.type, ((PeltedorLayerItem) other).type) && Intrinsics.areEqual(this.peltedorLayer, ((PeltedorLayerItem) other).peltedorLayer);
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = this.type != null ? this.type.hashCode() : 0;
        // Computes 31 * hash(type) + hash(peltedorLayer), with null counting as 0, consistent with
        // equals.
        return (this.peltedorLayer != null ? this.peltedorLayer.hashCode() : 0) + (hashCode * 31);
    }

    @Override
    public String toString() {
        return "PeltedorLayerItem(type=" + this.type + ", peltedorLayer=" + this.peltedorLayer + ")";
    }

    public static final class PeltedorLayerItemSerializer implements KSerializer {
        public static final SerialDescriptor descriptor;

        static {
            // Two elements, "type" at index 0 and "peltedorLayer" at index 1, matching the
            // positions the encoder writes below.
            PluginGeneratedSerialDescriptor descriptorBuilder = new PluginGeneratedSerialDescriptor("com.appsamurai.peltedor.data.PeltedorLayerItem", null, 2);
            descriptorBuilder.addElement("type", false);
            descriptorBuilder.addElement("peltedorLayer", false);
            descriptor = descriptorBuilder;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        // Picks the layer's serializer by its "type" field; only JSON input is supported.
        @Override
        public Object deserialize(Decoder decoder) {
            // A non-JSON decoder is set to null so the cast below yields null and the method
            // returns null.
            if (!(decoder instanceof JsonInput)) {
                decoder = null;
            }
            JsonInput jsonDecoder = (JsonInput) decoder;
            if (jsonDecoder == null) {
                return null;
            }
            JsonElement element = jsonDecoder.decodeJson();
            // A top-level array or primitive is handled the same way, ending in a null result.
            if (!(element instanceof JsonObject)) {
                element = null;
            }
            JsonObject jsonObject = (JsonObject) element;
            if (jsonObject == null) {
                return null;
            }
            JsonElement typeElement = jsonObject.get("type");
            if (typeElement == null) {
                return null;
            }
            // A JSON null tag gives null content here, so it also ends with a null result.
            String type = JsonElementsKt.getContentOrNull(typeElement);
            if (type == null) {
                return null;
            }
            Json json;
            DeserializationStrategy layerSerializer;
            Layer layer;
            // Compares against the LayerType tag strings, so "swipe" selects the swipe action
            // serializer; the match is case-sensitive.
            if (Intrinsics.areEqual(type, LayerType.SwipeAction.value)) {
                json = jsonDecoder.getJson();
                layerSerializer = PeltedorSwipeActionLayer.PeltedorSwipeActionLayerSerializer.INSTANCE;
                // The whole object, type key included, is turned back into text and parsed with
                // the decoder's own Json instance, so the layer serializer uses the same
                // configuration and receives the type key along with its own fields.
                layer = (Layer) json.parse(layerSerializer, jsonObject.toString());
            } else if (Intrinsics.areEqual(type, LayerType.ButtonAction.value)) {
                json = jsonDecoder.getJson();
                layerSerializer = PeltedorButtonActionLayer.PeltedorButtonActionLayerSerializer.INSTANCE;
                layer = (Layer) json.parse(layerSerializer, jsonObject.toString());
            } else if (Intrinsics.areEqual(type, LayerType.Text.value)) {
                json = jsonDecoder.getJson();
                layerSerializer = PeltedorTextLayer.PeltedorTextLayerSerializer.INSTANCE;
                layer = (Layer) json.parse(layerSerializer, jsonObject.toString());
            } else if (Intrinsics.areEqual(type, LayerType.Emoji.value)) {
                json = jsonDecoder.getJson();
                layerSerializer = PeltedorEmojiLayer.EmojiLayerSerializer.serializer;
                layer = (Layer) json.parse(layerSerializer, jsonObject.toString());
            } else if (Intrinsics.areEqual(type, LayerType.Image.value)) {
                json = jsonDecoder.getJson();
                layerSerializer = PeltedorImageLayer.PeltedorImageLayerSerializer.INSTANCE;
                layer = (Layer) json.parse(layerSerializer, jsonObject.toString());
            } else {
                // An unrecognized tag such as "video" falls through to null rather than raising an
                // error.
                layer = null;
            }

            if (layer == null) {
                return null;
            }
            // Keeps the raw tag string read from the JSON.
            return new PeltedorLayerItem(type, layer);
        }

        @Override
        public Object patch(Decoder decoder, Object old) {
            // Delegates to the library's default patch, casting the old value.
            return (PeltedorLayerItem) KSerializer.DefaultImpls.patch(this, decoder, (PeltedorLayerItem) old);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            PeltedorLayerItem item = (PeltedorLayerItem) value;
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc, new KSerializer[0]);
            // Index 0 gets the tag and index 1 the layer, which is encoded through
            // Layer.LayerSerializer rather than the type-specific serializer used when reading.
            output.encodeStringElement(desc, 0, item.type);
            output.encodeSerializableElement(desc, 1, Layer.LayerSerializer.INSTANCE, item.peltedorLayer);
            output.endStructure(desc);
        }
    }
}
