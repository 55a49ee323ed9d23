/*
 * Holds a config made of a list of test device strings and an optional update time, and moves it
 * through two formats: Android parcels and kotlinx.serialization. PeltedorConfigSerializer decodes
 * a structure into local values plus a bitmask of the fields it saw, then hands them to the
 * mask-checking constructor; encoding goes through writeSelf. The two-argument constructor serves
 * the parcel creator and direct callers. Parcel writing and reading must keep the same field
 * order, and element indexes 0 and 1 must agree across the descriptor, writeSelf, childSerializers
 * and deserialize.
 */
package app.peltedor.data.config;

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
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.NullableSerializerKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

public final class PeltedorConfig implements Parcelable {

    public static final PeltedorConfigCompanion Companion = new PeltedorConfigCompanion();
    public static final Parcelable.Creator CREATOR = new PeltedorConfigCreator();
    public final List<String> testDevices;
    /**
     * Not final and nullable; null means no update time, which the parcel encodes as a 0 flag and
     * the serializer may leave out.
     */
    public Long updateTime;

    // Bits of seen mark which fields the deserializer found; test_devices is required.
    public PeltedorConfig(int seen, List testDevices, Long updateTime) {
        // Only presence is tested, so a test_devices element that was present but decoded as null
        // still passes this check.
        if ((seen &  1) == 0)
            throw new MissingFieldException("test_devices");
        this.testDevices = testDevices;
        // If the 2 bit is unset, update_time never appeared and defaults to null; the sequential
        // decode path sets every bit, so it always keeps the decoded value here.
        if ((seen &  2) != 0)
            this.updateTime = updateTime;
        else
            this.updateTime = null;
    }

    public static final class PeltedorConfigCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Reads in the order writeToParcel wrote: the string list, then an int flag, and the
            // long only when the flag is nonzero; Java evaluates arguments left to right, which
            // preserves that order.
            return new PeltedorConfig(parcel.createStringArrayList(), parcel.readInt() != 0 ? Long.valueOf(parcel.readLong()) : null);
        }

        @Override
        public final Object[] newArray(int size) {
            return new PeltedorConfig[size];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(this.testDevices);
        Long time = this.updateTime;
        // For updateTime 5 this writes list, 1, 5; for null it writes list, 0, so the reader knows
        // whether a long follows.
        if (time != null) {
            parcel.writeInt(1);
            parcel.writeLong(time);
            return;
        }
        parcel.writeInt(0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof PeltedorConfig) && Intrinsics.areEqual(this.testDevices, ((PeltedorConfig) other).testDevices) && Intrinsics.areEqual(this.updateTime, ((PeltedorConfig) other).updateTime);
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = this.testDevices != null ? this.testDevices.hashCode() : 0;
        // Computes 31 * hash(testDevices) + hash(updateTime), with null counting as 0, consistent
        // with equals comparing both fields.
        return (this.updateTime != null ? this.updateTime.hashCode() : 0) + (hashCode * 31);
    }

    @Override
    public String toString() {
        return "PeltedorConfig(testDevices=" + this.testDevices + ", updateTime=" + this.updateTime + ")";
    }

    public PeltedorConfig(List<String> testDevices, Long updateTime) {
        this.testDevices = testDevices;
        this.updateTime = updateTime;
    }

    // update_time is written only when set, unless the output asks for default values too.
    public static final void writeSelf(PeltedorConfig self, CompositeEncoder output, SerialDescriptor desc) {
        // Element 0 is always encoded, even when the list is null.
        output.encodeNullableSerializableElement(desc, 0, new ArrayListSerializer<>(StringSerializer.INSTANCE), self.testDevices);
        if (!Intrinsics.areEqual(self.updateTime, null) || output.shouldEncodeElementDefault(desc, 1)) {
            output.encodeNullableSerializableElement(desc, 1, LongSerializer.INSTANCE, self.updateTime);
        }
    }

    public static final class PeltedorConfigCompanion {
    }

    /**
     * Returns the shared singleton serializer.
     */
    public static KSerializer<PeltedorConfig> serializer() {
        return PeltedorConfigSerializer.INSTANCE;
    }

    public static final class PeltedorConfigSerializer implements GeneratedSerializer {
        public static final PeltedorConfigSerializer INSTANCE = new PeltedorConfigSerializer();
        public static final SerialDescriptor descriptor;

        static {
            // The second addElement argument marks update_time as optional and test_devices as
            // required, in line with the constructor's mask checks.
            PluginGeneratedSerialDescriptor descriptorBuilder = new PluginGeneratedSerialDescriptor("com.appsamurai.peltedor.data.config.PeltedorConfig", INSTANCE, 2);
            descriptorBuilder.addElement("test_devices", false);
            descriptorBuilder.addElement("update_time", true);
            descriptor = descriptorBuilder;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Order follows the element indexes; both are nullable, so a null list or time can be
            // encoded and decoded.
            return new KSerializer[] {NullableSerializerKt.makeNullable(new ArrayListSerializer<>(StringSerializer.INSTANCE)), NullableSerializerKt.makeNullable(LongSerializer.INSTANCE)};
        }

        @Override
        public Object deserialize(Decoder decoder) {
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            List testDevices;
            Long updateTime;
            int seen;
            // When the decoder delivers elements in order, both are read directly; otherwise
            // indexes are pulled one at a time until -1 signals the end.
            if (!input.decodeSequentially()) {
                testDevices = null;
                updateTime = null;
                seen = 0;
                while (true) {
                    int index = input.decodeElementIndex(desc);
                    if (index == -1) {
                        break;
                    } else if (index != 0) {
                        if (index == 1) {
                            // A repeated update_time merges into the value already decoded instead
                            // of starting fresh.
                            if ((seen & 2) != 0) {
                                updateTime = (Long) input.updateNullableSerializableElement(desc, 1, LongSerializer.INSTANCE, updateTime);
                            } else {
                                updateTime = (Long) input.decodeNullableSerializableElement(desc, 1, LongSerializer.INSTANCE);
                            }
                            seen |= 2;
                        } else {
                            // Any index other than 0 or 1 is rejected.
                            throw new UnknownFieldException(index);
                        }
                    } else if ((seen & 1) != 0) {
                        // A repeated test_devices likewise updates the list decoded earlier.
                        testDevices = (List) input.updateNullableSerializableElement(desc, 0, new ArrayListSerializer<>(StringSerializer.INSTANCE), testDevices);
                        seen |= 1;
                    } else {
                        testDevices = (List) input.decodeNullableSerializableElement(desc, 0, new ArrayListSerializer<>(StringSerializer.INSTANCE));
                        seen |= 1;
                    }
                }
            } else {
                testDevices = (List) input.decodeNullableSerializableElement(desc, 0, new ArrayListSerializer(StringSerializer.INSTANCE));
                updateTime = (Long) input.decodeNullableSerializableElement(desc, 1, LongSerializer.INSTANCE);
                // All bits set, so the constructor treats both fields as present.
                seen = Integer.MAX_VALUE;
            }
            input.endStructure(desc);
            // The constructor runs after endStructure, so a missing test_devices raises
            // MissingFieldException only once the whole structure has been consumed.
            return new PeltedorConfig(seen, testDevices, updateTime);
        }

        @Override
        public Object patch(Decoder decoder, Object old) {
            // Delegates to the library's default patch, casting the old value.
            return (PeltedorConfig) GeneratedSerializer.DefaultImpls.patch(this, decoder, (PeltedorConfig) old);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            PeltedorConfig peltedorConfig = (PeltedorConfig) value;
            SerialDescriptor desc = descriptor;
            // Brackets writeSelf between beginStructure and endStructure; the empty array passes
            // no type-argument serializers.
            CompositeEncoder output = encoder.beginStructure(desc, new KSerializer[0]);
            PeltedorConfig.writeSelf(peltedorConfig, output, desc);
            output.endStructure(desc);
        }
    }
}
