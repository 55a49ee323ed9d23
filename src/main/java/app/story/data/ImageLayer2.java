package app.story.data;

import android.os.Parcel;
import android.os.Parcelable;

import d.a.b.at;
import d.a.b.bb;
import d.a.b.bg;

/**
 * A layer that shows either a background color or an image, at a given position, size and
 * rotation. The caller never passes imageSource. Each constructor derives it from backgroundColor
 * and imageUrl, unless the serial input carries it.
 */
public final class ImageLayer2 extends Layer {
    public static final ImageLayer2.Companion Companion = new ImageLayer2.Companion();
    public static final Parcelable.Creator CREATOR = new ImageLayerCreator();
    public final float positionX;
    public final float positionY;
    public final float width;
    public final float height;
    public final int contentMode;
    public String imageUrl;
    public final ColorWrapper backgroundColor;
    public final float rotation;
    /** 0 for a background color, 1 for an http(s) image URL, 2 otherwise. */
    public final int imageSource;

    public ImageLayer2(float positionX, float positionY, float width, float height, int contentMode, String imageUrl,
            ColorWrapper backgroundColor, float rotation) {
        this.positionX = positionX;
        this.positionY = positionY;
        this.width = width;
        this.height = height;
        this.contentMode = contentMode;
        this.imageUrl = imageUrl;
        this.backgroundColor = backgroundColor;
        this.rotation = rotation;
        // A color wins over any URL, so a layer with both gets 0. With no color, a null URL always
        // gives 2.
        int source = 1;
        if (backgroundColor != null) {
            source = 0;
        } else if (imageUrl == null || !c.k.h.b(imageUrl, "http", true)) {
            source = 2;
        }
        imageSource = source;
    }

    /** Deserialization constructor; each bit of {@code seen} marks a field present in the input. */
    public ImageLayer2(int seen, float positionX, float positionY, float width, float height, int contentMode,
            String imageUrl, ColorWrapper backgroundColor, float rotation, int imageSource) {
        super(seen, null);
        // Bits follow the descriptor indices. The required fields are 0x1 x, 0x2 y, 0x4 w and 0x8
        // h, and a missing one throws with its serial name. Bits 0x10 to 0x80 fall back to 0, null
        // or 0f. Integer.MAX_VALUE marks every field present.
        if ((seen & 1) == 0) {
            throw new d.a.j("x");
        }
        this.positionX = positionX;
        if ((seen & 2) == 0) {
            throw new d.a.j("y");
        }
        this.positionY = positionY;
        if ((seen & 4) == 0) {
            throw new d.a.j("w");
        }
        this.width = width;
        if ((seen & 8) == 0) {
            throw new d.a.j("h");
        }
        this.height = height;
        // Starts at 0 so that a present background color leaves imageSource at 0 on the derive
        // path below.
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
            this.imageSource = imageSource;
        } else {
            // Not in the input: derive it from the background color and the URL
            if (this.backgroundColor == null) {
                String url = this.imageUrl;
                source = url != null && c.k.h.b(url, "http", true) ? 1 : 2;
            }
            this.imageSource = source;
        }
    }

    /** Copies {@code layer}; each bit set in {@code mask} keeps the original value of that field. */
    public static ImageLayer2 copy(ImageLayer2 layer, float positionX, float positionY, float width, float height,
            int contentMode, String imageUrl, ColorWrapper backgroundColor, float rotation, int mask) {
        // Example: mask 0x3 keeps the original x and y and takes every other argument. imageSource
        // is never copied. The 8-argument constructor derives it again from the resulting color
        // and URL.
        float newX = (mask & 1) != 0 ? layer.positionX : positionX;
        float newY = (mask & 2) != 0 ? layer.positionY : positionY;
        float newWidth = (mask & 4) != 0 ? layer.width : width;
        float newHeight = (mask & 8) != 0 ? layer.height : height;
        int newContentMode = (mask & 0x10) != 0 ? layer.contentMode : contentMode;
        String newImageUrl = (mask & 0x20) != 0 ? layer.imageUrl : imageUrl;
        ColorWrapper newBackgroundColor = (mask & 0x40) != 0 ? layer.backgroundColor : backgroundColor;
        float newRotation = (mask & 0x80) != 0 ? layer.rotation : rotation;
        return new ImageLayer2(newX, newY, newWidth, newHeight, newContentMode, newImageUrl, newBackgroundColor,
                newRotation);
    }

    public static final void writeSelf(ImageLayer2 self, d.a.b_2 output, d.a.o serialDesc) {
        output.a(serialDesc, 0, self.positionX);
        output.a(serialDesc, 1, self.positionY);
        output.a(serialDesc, 2, self.width);
        output.a(serialDesc, 3, self.height);

        // An optional element is written only when it differs from the default the deserialization
        // constructor applies, or when output.a(serialDesc, n) returns true. A skipped value comes
        // back as that same default.
        if (self.contentMode != 0 || output.a(serialDesc, 4)) {
            output.a(serialDesc, 4, self.contentMode);
        }

        if (self.imageUrl != null || output.a(serialDesc, 5)) {
            output.b(serialDesc, 5, bg.a, self.imageUrl);
        }

        if (self.backgroundColor != null || output.a(serialDesc, 6)) {
            output.b(serialDesc, 6, ColorWrapper.SERIALIZER, self.backgroundColor);
        }

        if (self.rotation != 0f || output.a(serialDesc, 7)) {
            output.a(serialDesc, 7, self.rotation);
        }

        // Same derivation as the constructors. imageSource is written only when it differs from
        // this value, because a reader that finds no element 8 derives exactly this value.
        int itemImageSource = self.backgroundColor != null ? 0
                : self.imageUrl != null && c.k.h.b(self.imageUrl, "http", true) ? 1 : 2;
        if (self.imageSource != itemImageSource || output.a(serialDesc, 8)) {
            output.a(serialDesc, 8, self.imageSource);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ImageLayer2) {
                ImageLayer2 layer = (ImageLayer2) other;
                // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f,
                // which matches floatToIntBits in hashCode. imageSource takes no part in equality
                // or the hash.
                if (Float.compare(positionX, layer.positionX) == 0 && Float.compare(positionY, layer.positionY) == 0
                        && Float.compare(width, layer.width) == 0 && Float.compare(height, layer.height) == 0
                        && contentMode == layer.contentMode && c.d.b.o.a((Object) imageUrl, (Object) layer.imageUrl)
                        && c.d.b.o.a(backgroundColor, layer.backgroundColor)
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
        return "PeltedorImageLayer(x=" + positionX + ", y=" + positionY + ", w=" + width + ", h=" + height + ", "
                + "contentMode=" + contentMode + ", imageUrl=" + imageUrl + ", backgroundColor=" + backgroundColor + ", "
                + "rotation=" + rotation + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The read order in ImageLayerCreator must match this write order exactly. imageSource is
        // not written; the creator rebuilds it through the 8-argument constructor.
        parcel.writeFloat(positionX);
        parcel.writeFloat(positionY);

        parcel.writeFloat(width);
        parcel.writeFloat(height);
        parcel.writeInt(contentMode);

        parcel.writeString(imageUrl);

        Parcelable color = backgroundColor;
        // An int of 1 or 0 marks whether a color follows, so a null color reads back as null.
        if (color != null) {
            parcel.writeInt(1);
            color.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeFloat(rotation);
    }

    public static final class ImageLayerCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ImageLayer2(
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
            return new ImageLayer2[size];
        }
    }

    public static final class Companion {}

    public static final class ImageLayerSerializer implements d.a.b.u {
        public static final ImageLayerSerializer INSTANCE = new ImageLayerSerializer();
        public static final d.a.o descriptor;

        static {
            // Element order fixes the indices 0 to 8 used by the seen bits, writeSelf and b(), and
            // the count 9 must match. The second argument is true for exactly the elements the
            // deserialization constructor can default.
            bb serialDesc = new bb("com.appsamurai.peltedor.data.PeltedorImageLayer", INSTANCE, 9);
            serialDesc.a("x", false);
            serialDesc.a("y", false);
            serialDesc.a("w", false);
            serialDesc.a("h", false);
            serialDesc.a("content_mode", true);
            serialDesc.a("image_url", true);
            serialDesc.a("bg_color", true);
            serialDesc.a("rotation", true);
            serialDesc.a("imageSource", true);
            descriptor = serialDesc;
        }

        @Override
        public d.a.o a() {
            return descriptor;
        }

        @Override
        public Object a(d.a.c_2 decoder) {
            d.a.o desc = descriptor;
            d.a.a_2 input = decoder.a(desc);
            float x;
            float y;
            float rotation;
            ColorWrapper backgroundColor;
            String imagePath;
            float h;
            int imageSource;
            int contentMode;
            float w;
            int decodeElementIndex;
            // When input.b() is true, every element is read once in index order and seen becomes
            // all ones.
            if (!input.b()) {
                w = 0.0F;
                backgroundColor = null;
                imagePath = null;
                y = 0.0F;
                decodeElementIndex = 0;
                h = 0.0F;
                contentMode = 0;
                rotation = 0.0F;
                imageSource = 0;
                x = 0.0F;
                while (true) {
                    // -1 ends the loop, and any index outside 0 to 8 throws with that index. Each
                    // case sets the bit for its index so the constructor can tell an absent field
                    // from one holding its default.
                    int decodeElementIndex2 = input.b(desc);
                    switch (decodeElementIndex2) {
                        case -1:
                            break;
                        case 0:
                            x = input.g(desc, 0);
                            decodeElementIndex |= 0x1;
                            continue;
                        case 1:
                            y = input.g(desc, 1);
                            decodeElementIndex |= 0x2;
                            continue;
                        case 2:
                            w = input.g(desc, 2);
                            decodeElementIndex |= 0x4;
                            continue;
                        case 3:
                            h = input.g(desc, 3);
                            decodeElementIndex |= 0x8;
                            continue;
                        case 4:
                            contentMode = input.e(desc, 4);
                            decodeElementIndex |= 0x10;
                            continue;
                        case 5:
                            {
                                bg stringSerializer = bg.a;
                                // If image_url appears twice, the earlier value is passed to the
                                // call along with the serializer.
                                imagePath = (String) ((decodeElementIndex & 0x20) != 0
                                        ? input.b(desc, 5, stringSerializer, imagePath)
                                        : input.b(desc, 5, stringSerializer));
                                decodeElementIndex |= 0x20;
                                continue;
                            }
                        case 6:
                            {
                                ColorWrapper.ColorSerializer colorSerializer = ColorWrapper.SERIALIZER;
                                backgroundColor = (ColorWrapper) ((decodeElementIndex & 0x40) != 0
                                        ? input.b(desc, 6, colorSerializer, backgroundColor)
                                        : input.b(desc, 6, colorSerializer));
                                decodeElementIndex |= 0x40;
                                continue;
                            }
                        case 7:
                            rotation = input.g(desc, 7);
                            decodeElementIndex |= 0x80;
                            continue;
                        case 8:
                            imageSource = input.e(desc, 8);
                            decodeElementIndex |= 0x100;
                            continue;
                        default:
                            throw new d.a.aa(decodeElementIndex2);
                    }
                    break;
                }
            } else {
                x = input.g(desc, 0);
                y = input.g(desc, 1);
                w = input.g(desc, 2);
                h = input.g(desc, 3);
                contentMode = input.e(desc, 4);
                imagePath = input.b(desc, 5, bg.a);
                backgroundColor = input.b(desc, 6, ColorWrapper.SERIALIZER);
                rotation = input.g(desc, 7);
                imageSource = input.e(desc, 8);
                decodeElementIndex = Integer.MAX_VALUE;
            }
            input.a(desc);
            return new ImageLayer2(
                    decodeElementIndex,
                    x,
                    y,
                    w,
                    h,
                    contentMode,
                    imagePath,
                    backgroundColor,
                    rotation,
                    imageSource);
        }

        @Override
        public Object a(d.a.c_2 decoder, Object old) {
            return (ImageLayer2) d.a.b.u.a_2.a(this, decoder, (ImageLayer2) old);
        }

        @Override
        public void a(d.a.g encoder, Object value) {
            ImageLayer2 layer = (ImageLayer2) value;
            d.a.o desc = descriptor;
            d.a.b_2 output = encoder.a(desc, new d.a.i[0]);
            ImageLayer2.writeSelf(layer, output, desc);
            output.a(desc);
        }

        @Override
        public d.a.i<?>[] b() {
            // One entry per element, in descriptor order. Entries 5 and 6 are wrapped by at.a,
            // matching the two fields that may be null.
            return new d.a.i[] {
                d.a.b.t.a,
                d.a.b.t.a,
                d.a.b.t.a,
                d.a.b.t.a,
                d.a.b.ab.a,
                at.a(bg.a),
                at.a(ColorWrapper.SERIALIZER),
                d.a.b.t.a,
                d.a.b.ab.a
            };
        }
    }
}
