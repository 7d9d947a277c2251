package io.ixraren.proto;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/**
 * The protobuf wire format helpers that every message calls: base-128 varints, little-endian
 * fixed32/fixed64 and UTF-8 strings. Readers take a ByteBuf; writers put bytes into an array at an
 * index and return the index after what they wrote.
 */
final class LightProtoCodec {

    /**
     * What the gRPC marshaller needs of every message.
     */
    interface LightProtoMessage {
        int writeTo(ByteBuf b);

        int getSerializedSize();

        void parseFrom(ByteBuf buffer, int size);

        void parseFrom(byte[] data);

        void materialize();
    }

    /**
     * A string that is either decoded (s) or still sits in the parsed buffer at idx for len bytes;
     * idx is -1 once s holds the text.
     */
    static final class StringHolder {
        String s;
        int idx;
        int len;
    }

    private LightProtoCodec() {}

    /**
     * The int is taken as 32 unsigned bits, as protobuf writes uint32, and so takes at most 5 bytes.
     */
    static int computeVarIntSize(int value) {
        return computeVarInt64Size(value & 0xFFFFFFFFL);
    }

    static int computeVarInt64Size(long value) {
        int bits = 64 - Long.numberOfLeadingZeros(value);
        return bits == 0 ? 1 : (bits + 6) / 7;
    }

    /**
     * Counts what writeRawString writes: an unpaired surrogate becomes one '?'.
     */
    static int computeStringUTF8Size(String s) {
        return s.getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * Accepts up to 10 bytes, as other writers put a negative int32, and keeps the low 32 bits.
     */
    static int readVarInt(ByteBuf buf) {
        return (int) readVarInt64(buf);
    }

    static long readVarInt64(ByteBuf buf) {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = buf.readByte();
            result |= (long) (b & 0x7F) << shift;
            if (b >= 0) {
                return result;
            }
        }
        throw new IllegalArgumentException("Malformed varint");
    }

    static int readFixedInt32(ByteBuf buf) {
        return buf.readIntLE();
    }

    static long readFixedInt64(ByteBuf buf) {
        return buf.readLongLE();
    }

    /**
     * Decodes len bytes at the absolute index idx, leaving the reader index where it is.
     */
    static String readString(ByteBuf buf, int idx, int len) {
        return buf.toString(idx, len, StandardCharsets.UTF_8);
    }

    static byte[] scratchFor(byte[] current, int size) {
        return current != null && current.length >= size ? current : new byte[size];
    }

    static void skipUnknownField(int tag, ByteBuf buf) {
        switch (tag & 7) {
            case 0:
                readVarInt64(buf);
                break;
            case 1:
                buf.skipBytes(8);
                break;
            case 2:
                buf.skipBytes(readVarInt(buf));
                break;
            case 5:
                buf.skipBytes(4);
                break;
            default:
                throw new IllegalArgumentException("Invalid wire type " + (tag & 7) + " in tag " + tag);
        }
    }

    static int writeRawByte(byte[] a, int i, int b) {
        a[i] = (byte) b;
        return i + 1;
    }

    static int writeRawVarInt(byte[] a, int i, int value) {
        return writeRawVarInt64(a, i, value & 0xFFFFFFFFL);
    }

    static int writeRawVarInt64(byte[] a, int i, long value) {
        while ((value & ~0x7FL) != 0) {
            a[i++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        a[i++] = (byte) value;
        return i;
    }

    static int writeRawLittleEndian32(byte[] a, int i, int value) {
        for (int k = 0; k < 4; k++) {
            a[i++] = (byte) (value >> (8 * k));
        }
        return i;
    }

    static int writeRawLittleEndian64(byte[] a, int i, long value) {
        for (int k = 0; k < 8; k++) {
            a[i++] = (byte) (value >> (8 * k));
        }
        return i;
    }

    /**
     * len is the string's UTF-8 size, from computeStringUTF8Size.
     */
    static int writeRawString(byte[] a, int i, String s, int len) {
        System.arraycopy(s.getBytes(StandardCharsets.UTF_8), 0, a, i, len);
        return i + len;
    }
}
