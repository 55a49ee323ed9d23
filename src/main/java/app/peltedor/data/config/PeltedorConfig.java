package app.peltedor.data.config;

import android.os.Parcel;
import android.os.Parcelable;

import d.a.aa;
import d.a.b.al;
import d.a.b.at;
import d.a.b.bb;
import d.a.b.bg;
import d.a.b.e_2;
import d.a.b.u;
import d.a.g;
import d.a.i;
import d.a.j;
import d.a.o;

import java.util.List;

public final class PeltedorConfig implements Parcelable {

    public static final PeltedorConfigCompanion Companion = new PeltedorConfigCompanion();
    public static final Parcelable.Creator CREATOR = new PeltedorConfigCreator();
    public final List<String> testDevices;
    /**
     * Not final: this field can be changed after construction, unlike testDevices.
     */
    public Long updateTime;

    // Bits of seen mark which fields the deserializer found; test_devices is required.
    public PeltedorConfig(int seen, List testDevices, Long updateTime) {
        if ((seen &  1) == 0)
            throw new j("test_devices");
        this.testDevices = testDevices;
        // Bit 2 stands for update_time; when it is clear the field is null even if a value was
        // passed.
        if ((seen &  2) != 0)
            this.updateTime = updateTime;
        else
            this.updateTime = null;
    }

    public static final class PeltedorConfigCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Parcel layout: the string list, then a flag int, then a long only when the flag is
            // nonzero.
            return new PeltedorConfig(parcel.createStringArrayList(), parcel.readInt() != 0 ? Long.valueOf(parcel.readLong()) : null);
        }

        @Override
        public final Object[] newArray(int i) {
            return new PeltedorConfig[i];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(this.testDevices);
        Long l = this.updateTime;
        // A flag of 1 followed by the long means a value is present; 0 alone means null.
        if (l != null) {
            parcel.writeInt(1);
            parcel.writeLong(l);
            return;
        }
        parcel.writeInt(0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof PeltedorConfig) && c.d.b.o.a(this.testDevices, ((PeltedorConfig) other).testDevices) && c.d.b.o.a(this.updateTime, ((PeltedorConfig) other).updateTime);
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = this.testDevices != null ? this.testDevices.hashCode() : 0;
        return (this.updateTime != null ? this.updateTime.hashCode() : 0) + (hashCode * 31);
    }

    @Override
    public String toString() {
        return "PeltedorConfig(testDevices=" + this.testDevices + ", updateTime=" + this.updateTime + ")";
    }

    /**
     * Takes the values as given, with no presence check; a null testDevices is accepted.
     */
    public PeltedorConfig(List<String> testDevices, Long updateTime) {
        this.testDevices = testDevices;
        this.updateTime = updateTime;
    }

    // update_time is written only when set, unless the output asks for default values too.
    public static final void writeSelf(PeltedorConfig self, d.a.b_2 output, o desc) {
        output.b(desc, 0, new e_2<>(bg.a), self.testDevices);
        if (!c.d.b.o.a((Object) self.updateTime, (Object) null) || output.a(desc, 1)) {
            output.b(desc, 1, al.a, self.updateTime);
        }
    }

    public static final class PeltedorConfigCompanion {
    }

    public static final class PeltedorConfigSerializer implements u {
        public static final PeltedorConfigSerializer serializer = new PeltedorConfigSerializer();
        public static final o descriptor;

        static {
            // Only update_time gets true as its second argument, and it is the field the
            // constructor lets be absent.
            bb descriptorBuilder = new bb("com.appsamurai.peltedor.data.config.PeltedorConfig", serializer, 2);
            descriptorBuilder.a("test_devices", false);
            descriptorBuilder.a("update_time", true);
            descriptor = descriptorBuilder;
        }

        @Override
        public o a() {
            return descriptor;
        }

        @Override
        public i<?>[] b() {
            // Order must match the descriptor indices: the list at 0, the long at 1.
            return new i[] {at.a(new e_2<>(bg.a)), at.a(al.a)};
        }

        @Override
        public Object a(d.a.c_2 decoder) {
            o desc = descriptor;
            d.a.a_2 input = decoder.a(desc);
            List testDevices;
            Long updateTime;
            int seen;
            // One path reads both elements in fixed order. The other loops over whatever indices
            // the input reports until -1.
            if (!input.b()) {
                testDevices = null;
                updateTime = null;
                seen = 0;
                while (true) {
                    int index = input.b(desc);
                    if (index == -1) {
                        break;
                    } else if (index != 0) {
                        if (index == 1) {
                            // If an index repeats, the earlier value is passed in along with the
                            // read.
                            if ((seen & 2) != 0) {
                                updateTime = (Long) input.b(desc, 1, al.a, updateTime);
                            } else {
                                updateTime = (Long) input.b(desc, 1, al.a);
                            }
                            seen |= 2;
                        } else {
                            // An index other than 0 or 1 aborts decoding.
                            throw new aa(index);
                        }
                    } else if ((seen & 1) != 0) {
                        testDevices = (List) input.b(desc, 0, new e_2<>(bg.a), testDevices);
                        seen |= 1;
                    } else {
                        testDevices = (List) input.b(desc, 0, new e_2<>(bg.a));
                        seen |= 1;
                    }
                }
            } else {
                testDevices = (List) input.b(desc, 0, new e_2(bg.a));
                updateTime = (Long) input.b(desc, 1, al.a);
                // All bits set, so the constructor treats both fields as present.
                seen = Integer.MAX_VALUE;
            }
            // The input is ended before construction, so a missing test_devices fails only after
            // the whole structure has been consumed.
            input.a(desc);
            return new PeltedorConfig(seen, testDevices, updateTime);
        }

        @Override
        public Object a(d.a.c_2 decoder, Object old) {
            return (PeltedorConfig) u.a_2.a(this, decoder, (PeltedorConfig) old);
        }

        @Override
        public void a(g encoder, Object value) {
            PeltedorConfig peltedorConfig = (PeltedorConfig) value;
            o desc = descriptor;
            d.a.b_2 output = encoder.a(desc, new i[0]);
            PeltedorConfig.writeSelf(peltedorConfig, output, desc);
            output.a(desc);
        }
    }
}
