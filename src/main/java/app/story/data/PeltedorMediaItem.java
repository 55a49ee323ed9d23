/*
 * Holds one media entry: a required url, plus an optional action url, list of layer items, html
 * string and list of replacements. It crosses a Parcel through writeToParcel and
 * PeltedorMediaItemCreator, which must agree on field order and on the 0 or 1 presence ints
 * written before each list. PeltedorMediaItemSerializer reads and writes it as structured data and
 * passes a seenMask of the fields it actually read to the mask constructor, which checks the
 * required field. deepCopy returns an item with new lists and a new copy of each layer kind it
 * knows how to copy.
 */
package app.story.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.collections.CollectionsKt;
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
import kotlinx.serialization.internal.NullableSerializerKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class PeltedorMediaItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new PeltedorMediaItem.PeltedorMediaItemCreator();
    public final String url;
    /**
     * Unlike url, html and data, this field is not final and can be reassigned after construction,
     * and equals and hashCode read its current value.
     */
    public String actionUrl;
    /**
     * May be null and may hold null elements; the parcel form and the serializer both allow null
     * entries.
     */
    public List<PeltedorLayerItem> layers;
    public final String html;
    /**
     * May be null, but the parcel form writes its elements with no null marker, so each element
     * must be non-null whenever the item is parceled.
     */
    public final List<Replacement> data;

    // Deserialization constructor: each bit of seenMask tells whether the matching field was read.
    public PeltedorMediaItem(int seenMask, String url, String actionUrl, List layers, String html, List data) {
        // Bit 1 is url, the only required field, so a mask without it throws before any field is
        // assigned.
        if ((seenMask & 1) == 0) {
            throw new MissingFieldException("url");
        }
        this.url = url;
        // Bits 2, 4, 8 and 0x10 guard actionUrl, layers, html and data, and an unseen field
        // becomes null. For example, a mask of 5 (url and layers seen) keeps url and layers and
        // sets the other three to null.
        if ((seenMask & 2) != 0) {
            this.actionUrl = actionUrl;
        } else {
            this.actionUrl = null;
        }
        if ((seenMask & 4) != 0) {
            this.layers = layers;
        } else {
            this.layers = null;
        }
        if ((seenMask & 8) != 0) {
            this.html = html;
        } else {
            this.html = null;
        }
        if ((seenMask & 0x10) != 0) {
            this.data = data;
        } else {
            this.data = null;
        }
    }

    /**
     * Stores the arguments as given with no required-field check, so url may be null here; the
     * Parcel creator and deepCopy both build items through this constructor.
     */
    public PeltedorMediaItem(String url, String actionUrl, List<PeltedorLayerItem> layers, String html, List<Replacement> data) {
        super();
        this.url = url;
        this.actionUrl = actionUrl;
        this.layers = layers;
        this.html = html;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order is url, actionUrl, layers, html, data. PeltedorMediaItemCreator reads in the
        // same order, so a change here needs the same change there.
        parcel.writeString(this.url);
        // writeString accepts null, so a null actionUrl or html comes back as null.
        parcel.writeString(this.actionUrl);
        Collection layers = this.layers;
        // A present list writes 1 and its size. Each element then writes a 1 followed by its own
        // parcel form, or a lone 0 if it is null. A null list writes a single 0, so the reader can
        // tell a null list from an empty one.
        if (layers != null) {
            parcel.writeInt(1);
            parcel.writeInt(layers.size());
            Iterator iterator = layers.iterator();
            while (iterator.hasNext()) {
                Parcelable layerItem = (PeltedorLayerItem) iterator.next();
                if (layerItem != null) {
                    parcel.writeInt(1);
                    layerItem.writeToParcel(parcel, 0);
                    continue;
                }
                parcel.writeInt(0);
            }
        } else {
            parcel.writeInt(0);
        }
        parcel.writeString(this.html);
        Collection data = this.data;
        // Uses the same outer 1 and size as layers, but writes each element with no presence int
        // of its own.
        if (data != null) {
            parcel.writeInt(1);
            parcel.writeInt(data.size());
            for (Replacement replacement : (Collection<Replacement>) data) {
                replacement.writeToParcel(parcel, 0);
            }
        } else {
            parcel.writeInt(0);
        }
    }

    /**
     * The copy shares url, actionUrl, html and each layer item's type with this item, but gets
     * fresh ArrayLists for layers and data. A null list here becomes an empty list in the copy,
     * not null.
     */
    public final PeltedorMediaItem deepCopy() {
        String url = this.url;
        String actionUrl = this.actionUrl;
        ArrayList copiedLayers = new ArrayList<>();
        Iterable layers = this.layers;
        List mappedLayers;
        if (layers != null) {
            // collectionSizeOrDefault presizes the list to the source size when the source is a
            // Collection, and to 10 otherwise.
            ArrayList destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(layers, 10));
            mappedLayers = destination;
            for (PeltedorLayerItem layerItem : (Iterable<PeltedorLayerItem>) layers) {
                PeltedorLayerItem copiedItem;
                if (layerItem != null) {
                    Layer layer = layerItem.peltedorLayer;
                    Layer copiedLayer;
                    // Only the five layer kinds tested here are copied, each through its own
                    // copy$default. For the swipe layer, mask 7 sets all three bits, so every
                    // field comes from the source and the nulls passed in are ignored; the copy
                    // shares the same ColorWrapper.
                    if (layer instanceof PeltedorSwipeActionLayer) {
                        copiedLayer = PeltedorSwipeActionLayer.copy$default((PeltedorSwipeActionLayer) layer, null, null, null, 7);
                    } else if (layer instanceof PeltedorButtonActionLayer) {
                        copiedLayer = PeltedorButtonActionLayer.copy$default((PeltedorButtonActionLayer) layer, 0.0F, 0.0F, null, null, null, 0, null, null, 0, null, null, 0, 0, 0.0F,
                                16383);
                    } else if (layer instanceof PeltedorTextLayer) {
                        copiedLayer = PeltedorTextLayer.copy$default((PeltedorTextLayer) layer, 0.0F, 0.0F, 0.0F, null, null, null, null, null, 0, 0, null, 0.0F, 4095);
                    } else if (layer instanceof PeltedorEmojiLayer) {
                        copiedLayer = PeltedorEmojiLayer.copy$default((PeltedorEmojiLayer) layer, null, null, 3);
                    } else if (layer instanceof PeltedorImageLayer) {
                        copiedLayer = PeltedorImageLayer.copy$default((PeltedorImageLayer) layer, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, null, 0.0F, 255);
                    } else {
                        // A layer of any other kind becomes a null entry in the copy, just as a
                        // null item does.
                        copiedLayer = null;
                    }

                    if (copiedLayer != null) {
                        copiedItem = new PeltedorLayerItem(layerItem.type, copiedLayer);
                    } else {
                        copiedItem = null;
                    }
                } else {
                    copiedItem = null;
                }

                // Added even when null, so the copy keeps the source's size and element positions.
                destination.add(copiedItem);
            }
        } else {
            mappedLayers = CollectionsKt.emptyList();
        }
        // Copying into copiedLayers gives a mutable ArrayList even when the source list was null
        // and emptyList stood in.
        copiedLayers.addAll(mappedLayers);

        String html = this.html;
        ArrayList copiedData = new ArrayList<>();
        Iterable data = this.data;
        List mappedData;
        if (data != null) {
            ArrayList destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(data, 10));
            mappedData = destination;
            for (Replacement replacement : (Iterable<Replacement>) data) {
                // Makes one copy per replacement, in the same order.
                destination.add(Replacement.copy$default(replacement, null, null, 3));
            }
        } else {
            mappedData = CollectionsKt.emptyList();
        }
        copiedData.addAll(mappedData);
        // Uses the plain constructor, so no seenMask check runs on the copy.
        return new PeltedorMediaItem(url, actionUrl, copiedLayers, html, copiedData);
    }

    @Override
    public String toString() {
        return "PeltedorMediaItem(url=" + this.url + ", actionUrl=" + this.actionUrl + ", layers=" + this.layers + ", html=" + this.html + ", data=" + this.data + ")";
    }

    @Override
    public int hashCode() {
        String url = this.url;
        // Folds the five fields in declaration order with multiplier 31, and a null field counts
        // as 0; an item with every field null hashes to 0.
        int result = (url != null ? url.hashCode() : 0) * 31;
        String actionUrl = this.actionUrl;
        result = (result + (actionUrl != null ? actionUrl.hashCode() : 0)) * 31;
        List<PeltedorLayerItem> layers = this.layers;
        result = (result + (layers != null ? layers.hashCode() : 0)) * 31;
        String html = this.html;
        result = (result + (html != null ? html.hashCode() : 0)) * 31;
        List<Replacement> data = this.data;
        return result + (data != null ? data.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PeltedorMediaItem) {
                PeltedorMediaItem otherItem = (PeltedorMediaItem) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so
                // lists are compared element by element. These are the same five fields that
                // hashCode uses.
                if (Intrinsics.areEqual(this.url, otherItem.url) && Intrinsics.areEqual(this.actionUrl, otherItem.actionUrl)
                        && Intrinsics.areEqual(this.layers, otherItem.layers) && Intrinsics.areEqual(this.html, otherItem.html)
                        && Intrinsics.areEqual(this.data, otherItem.data)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public static final class PeltedorMediaItemSerializer implements GeneratedSerializer {
        public static final PeltedorMediaItem.PeltedorMediaItemSerializer INSTANCE = new PeltedorMediaItem.PeltedorMediaItemSerializer();
        public static final SerialDescriptor descriptor;

        static {
            // Element indices 0 to 4 are the indices that deserialize, serialize, childSerializers
            // and the seenMask bits (1 << index) all use. The second argument to addElement marks
            // an element optional, and only url is required, which matches the mask constructor.
            PluginGeneratedSerialDescriptor descriptorBuilder = new PluginGeneratedSerialDescriptor("com.appsamurai.peltedor.data.PeltedorMediaItem", INSTANCE, 5);
            descriptorBuilder.addElement("url", false);
            descriptorBuilder.addElement("action_url", true);
            descriptorBuilder.addElement("layers", true);
            descriptorBuilder.addElement("html", true);
            descriptorBuilder.addElement("data", true);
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
            String url;
            String actionUrl;
            String html;
            List layers;
            List data;
            int seenMask;
            // When decodeSequentially returns true, the decoder supplies every element in index
            // order. The else branch then reads each element once and sets seenMask to
            // Integer.MAX_VALUE, which turns on every field bit.
            if (!input.decodeSequentially()) {
                url = null;
                actionUrl = null;
                layers = null;
                html = null;
                data = null;
                seenMask = 0;
                // Fields may arrive in any order, and each one sets its bit. READ_DONE ends the
                // loop, and an index outside 0 to 4 throws.
                while (true) {
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case CompositeDecoder.READ_DONE:
                            break;
                        case 0:
                            url = input.decodeStringElement(desc, 0);
                            seenMask |= 1;
                            continue;
                        case 1:
                            {
                                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                                // A repeated action_url key takes the update path: the earlier
                                // value goes to updateNullableSerializableElement instead of being
                                // decoded from scratch.
                                actionUrl = ((seenMask & 2) != 0 ? input.updateNullableSerializableElement(desc, 1, stringSerializer, actionUrl) : input.decodeNullableSerializableElement(desc, 1, stringSerializer));
                                seenMask |= 2;
                                continue;
                            }
                        case 2:
                            {
                                // makeNullable wraps the element serializer because each layer
                                // item in the list may be null, and so may the list itself.
                                ArrayListSerializer listSerializer = new ArrayListSerializer<>(NullableSerializerKt.makeNullable(PeltedorLayerItem.SERIALIZER));
                                layers = (List) ((seenMask & 4) != 0 ? input.updateNullableSerializableElement(desc, 2, listSerializer, layers) : input.decodeNullableSerializableElement(desc, 2, listSerializer));
                                seenMask |= 4;
                                continue;
                            }
                        case 3:
                            {
                                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                                html = ((seenMask & 8) != 0 ? input.updateNullableSerializableElement(desc, 3, stringSerializer, html) : input.decodeNullableSerializableElement(desc, 3, stringSerializer));
                                seenMask |= 8;
                                continue;
                            }
                        case 4:
                            {
                                // Unlike layers, replacement elements are decoded with an element
                                // serializer that is not wrapped in makeNullable.
                                ArrayListSerializer listSerializer = new ArrayListSerializer<>(Replacement.ReplacementSerializer.INSTANCE);
                                data = (List) ((seenMask & 0x10) != 0 ? input.updateNullableSerializableElement(desc, 4, listSerializer, data) : input.decodeNullableSerializableElement(desc, 4, listSerializer));
                                seenMask |= 0x10;
                                continue;
                            }
                        default:
                            throw new UnknownFieldException(index);
                    }
                    // The READ_DONE case only leaves the switch. This break then leaves the loop.
                    break;
                }
            } else {
                url = input.decodeStringElement(desc, 0);
                actionUrl = input.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE);
                layers = (List) input.decodeNullableSerializableElement(desc, 2, new ArrayListSerializer(NullableSerializerKt.makeNullable(PeltedorLayerItem.SERIALIZER)));
                html = input.decodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE);
                data = (List) input.decodeNullableSerializableElement(desc, 4, new ArrayListSerializer(Replacement.ReplacementSerializer.INSTANCE));
                seenMask = Integer.MAX_VALUE;
            }

            input.endStructure(desc);
            // The constructor throws MissingFieldException if url was never read. For instance,
            // input holding only url and html ends with seenMask 1 | 8 = 9, so actionUrl, layers
            // and data stay null.
            return new PeltedorMediaItem(seenMask, url, actionUrl, layers, html, data);
        }

        @Override
        public Object patch(Decoder decoder, Object old) {
            return (PeltedorMediaItem) GeneratedSerializer.DefaultImpls.patch(this, decoder, (PeltedorMediaItem) old);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            PeltedorMediaItem item = (PeltedorMediaItem) value;
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc, new KSerializer[0]);
            // url is written every time, since it is the one required element.
            output.encodeStringElement(desc, 0, item.url);
            // A null optional field is written only when output.shouldEncodeElementDefault(desc, 1) returns true. When it
            // is left out, the decoding constructor sets it back to null.
            if (!Intrinsics.areEqual(item.actionUrl, null) || output.shouldEncodeElementDefault(desc, 1)) {
                output.encodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, item.actionUrl);
            }
            if (!Intrinsics.areEqual(item.layers, null) || output.shouldEncodeElementDefault(desc, 2)) {
                output.encodeNullableSerializableElement(desc, 2, new ArrayListSerializer<>(NullableSerializerKt.makeNullable(PeltedorLayerItem.SERIALIZER)), item.layers);
            }
            if (!Intrinsics.areEqual(item.html, null) || output.shouldEncodeElementDefault(desc, 3)) {
                output.encodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, item.html);
            }
            // An empty list is not null, so it is always written; only a null list can be left
            // out.
            if (!Intrinsics.areEqual(item.data, null) || output.shouldEncodeElementDefault(desc, 4)) {
                output.encodeNullableSerializableElement(desc, 4, new ArrayListSerializer<>(Replacement.ReplacementSerializer.INSTANCE), item.data);
            }
            output.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            KSerializer[] serializers = new KSerializer[5];
            // Slot i matches field index i. Slots 1 to 4, the fields that may be null, go through
            // makeNullable, and slot 0 (url) does not.
            serializers[1] = NullableSerializerKt.makeNullable(serializers[0] = StringSerializer.INSTANCE);
            serializers[2] = NullableSerializerKt.makeNullable(new ArrayListSerializer<>(NullableSerializerKt.makeNullable(PeltedorLayerItem.SERIALIZER)));
            serializers[3] = NullableSerializerKt.makeNullable(StringSerializer.INSTANCE);
            serializers[4] = NullableSerializerKt.makeNullable(new ArrayListSerializer<>(Replacement.ReplacementSerializer.INSTANCE));
            return serializers;
        }
    }

    public static final class PeltedorMediaItemCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Reads in the exact order writeToParcel wrote: url, actionUrl, layers, html, data.
            String url = parcel.readString();
            String actionUrl = parcel.readString();
            List layers = null;
            // A leading 0 means the list was null, so layers stays null and does not become empty.
            if (parcel.readInt() != 0) {
                int layerSize = parcel.readInt();
                layers = new ArrayList(layerSize);
                // Runs layerSize times, so a size of 0 leaves an empty list, which is distinct
                // from the null case above.
                while (layerSize-- != 0) {
                    // Each layer element has its own presence int, and 0 restores a null entry.
                    layers.add(parcel.readInt() != 0 ? (PeltedorLayerItem) PeltedorLayerItem.CREATOR.createFromParcel(parcel) : null);
                }
            }
            String html = parcel.readString();
            List data = null;
            if (parcel.readInt() != 0) {
                int dataSize = parcel.readInt();
                data = new ArrayList(dataSize);
                while (dataSize-- != 0) {
                    // Data elements carry no presence int, so each one is read directly through
                    // Replacement.CREATOR.
                    data.add((Replacement) Replacement.CREATOR.createFromParcel(parcel));
                }
            }
            // Built through the plain constructor, so a null url from the parcel is kept without a
            // check.
            return new PeltedorMediaItem(url, actionUrl, layers, html, data);
        }

        @Override
        public final Object[] newArray(int size) {
            return new PeltedorMediaItem[size];
        }
    }
}
