/*
 * Encodes and decodes a message with two optional 32-bit integers, each sent as a fixed four-byte
 * little-endian value under its own tag. Each field has a presence bit in _bitField0, set by its
 * setter or by parseFrom and cleared by clear or its own clear method; getters return 0 whenever
 * the bit is off. Zero values are never written, so a zero round-trips as unset and still reads
 * back as 0. Serialized size is cached in _cachedSize, and every mutator sets it to -1 so the next
 * getSerializedSize recomputes it before writeTo or toByteArray uses it.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class Int32HashRange implements LightProtoCodec.LightProtoMessage {
    private int minHashInclusive;

    private static final int _MIN_HASH_INCLUSIVE_FIELD_NUMBER = 1;

    private static final int _MIN_HASH_INCLUSIVE_TAG = 13; // (1 << 3) | 5

    private static final int _MIN_HASH_INCLUSIVE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_MIN_HASH_INCLUSIVE_TAG);

    private static final int _MIN_HASH_INCLUSIVE_MASK = 1 << 0;

    /**
     * Each present field costs its tag bytes plus four payload bytes; with the one-byte tag 13
     * that is 5.
     */
    private static final int _MIN_HASH_INCLUSIVE_TAG_TOTAL_SIZE =
            _MIN_HASH_INCLUSIVE_TAG_SIZE + 4;

    public int getMinHashInclusive() {
        if ((_bitField0 & _MIN_HASH_INCLUSIVE_MASK) == 0) {
            return 0;
        }
        return minHashInclusive;
    }

    public Int32HashRange setMinHashInclusive(int minHashInclusive) {
        this.minHashInclusive = minHashInclusive;
        _bitField0 |= _MIN_HASH_INCLUSIVE_MASK;
        // Invalidates the cached size because presence, and so the encoded length, may have
        // changed.
        _cachedSize = -1;
        return this;
    }

    public Int32HashRange clearMinHashInclusive() {
        _bitField0 &= ~_MIN_HASH_INCLUSIVE_MASK;
        _cachedSize = -1;
        return this;
    }

    private int maxHashInclusive;

    private static final int _MAX_HASH_INCLUSIVE_FIELD_NUMBER = 2;

    private static final int _MAX_HASH_INCLUSIVE_TAG = 21; // (2 << 3) | 5

    private static final int _MAX_HASH_INCLUSIVE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_MAX_HASH_INCLUSIVE_TAG);

    private static final int _MAX_HASH_INCLUSIVE_MASK = 1 << 1;

    private static final int _MAX_HASH_INCLUSIVE_TAG_TOTAL_SIZE =
            _MAX_HASH_INCLUSIVE_TAG_SIZE + 4;

    private int _bitField0;

    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    private int _cachedSize;

    private byte[] _scratch;

    private ByteBuf _parsedBuffer;

    public int getMaxHashInclusive() {
        if ((_bitField0 & _MAX_HASH_INCLUSIVE_MASK) == 0) {
            return 0;
        }
        return maxHashInclusive;
    }

    public Int32HashRange setMaxHashInclusive(int maxHashInclusive) {
        this.maxHashInclusive = maxHashInclusive;
        _bitField0 |= _MAX_HASH_INCLUSIVE_MASK;
        _cachedSize = -1;
        return this;
    }

    public Int32HashRange clearMaxHashInclusive() {
        _bitField0 &= ~_MAX_HASH_INCLUSIVE_MASK;
        _cachedSize = -1;
        return this;
    }

    @Override
    public int writeTo(ByteBuf _b) {
        int _serializedSize = getSerializedSize();
        // Heap-backed buffers receive the bytes in place after ensureWritable, and the writer
        // index is then advanced past them.
        if (_b.hasArray()) {
            _b.ensureWritable(_serializedSize);
            int _writeIdx = _b.writerIndex();
            _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            // Scratch arrays up to 1 MiB are kept on the instance for the next direct-buffer
            // write; larger ones are used once and dropped.
            if (_s.length <= 1048576) _scratch = _s;
            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }
        return _serializedSize;
    }

    public int _writeTo(byte[] _a, int _i) {
        // Zero is skipped because the getter already yields 0 for an absent field, so the reader
        // sees the same value. For min 5 and max 0, only the five bytes for min are written.
        if ((_bitField0 & _MIN_HASH_INCLUSIVE_MASK) != 0 && minHashInclusive != 0) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _MIN_HASH_INCLUSIVE_TAG);
            _i = LightProtoCodec.writeRawLittleEndian32(_a, _i, minHashInclusive);
        }
        if ((_bitField0 & _MAX_HASH_INCLUSIVE_MASK) != 0 && maxHashInclusive != 0) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _MAX_HASH_INCLUSIVE_TAG);
            _i = LightProtoCodec.writeRawLittleEndian32(_a, _i, maxHashInclusive);
        }
        return _i;
    }

    @Override
    public int getSerializedSize() {
        // Any value of -1 forces recomputation, while 0 is a valid cached size for an empty
        // message.
        if (_cachedSize > -1) return _cachedSize;
        int _size = 0;
        // Same conditions as _writeTo, so the size matches the bytes written; both fields set and
        // nonzero give 10.
        if ((_bitField0 & _MIN_HASH_INCLUSIVE_MASK) != 0 && minHashInclusive != 0) {
            _size += _MIN_HASH_INCLUSIVE_TAG_TOTAL_SIZE;
        }
        if ((_bitField0 & _MAX_HASH_INCLUSIVE_MASK) != 0 && maxHashInclusive != 0) {
            _size += _MAX_HASH_INCLUSIVE_TAG_TOTAL_SIZE;
        }
        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        clear();
        int _endIdx = _buffer.readerIndex() + _size;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _MIN_HASH_INCLUSIVE_TAG: {
                    _bitField0 |= _MIN_HASH_INCLUSIVE_MASK;
                    // Reads four bytes directly; fixed-width values carry no length prefix.
                    minHashInclusive = LightProtoCodec.readFixedInt32(_buffer);
                    break;
                }
                case _MAX_HASH_INCLUSIVE_TAG: {
                    _bitField0 |= _MAX_HASH_INCLUSIVE_MASK;
                    maxHashInclusive = LightProtoCodec.readFixedInt32(_buffer);
                    break;
                }
                default: {
                    // Other tags are handed to skipUnknownField instead of failing the parse.
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }
        // A field that runs past the declared size leaves the reader beyond _endIdx and is
        // reported as truncation.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        _parsedBuffer = _buffer;
    }

    public Int32HashRange clear() {
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    public Int32HashRange copyFrom(Int32HashRange _other) {
        _cachedSize = -1;
        // Only present, nonzero values are copied; fields absent in _other are left as they are
        // here, not cleared.
        if ((_other._bitField0 & _MIN_HASH_INCLUSIVE_MASK) != 0 && _other.minHashInclusive != 0) {
            setMinHashInclusive(_other.minHashInclusive);
        }
        if ((_other._bitField0 & _MAX_HASH_INCLUSIVE_MASK) != 0 && _other.maxHashInclusive != 0) {
            setMaxHashInclusive(_other.maxHashInclusive);
        }
        return this;
    }

    @Override
    public void materialize() {
        // Both integers were copied out during parsing, so only the buffer reference needs
        // dropping.
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (!(_o instanceof Int32HashRange)) return false;
        Int32HashRange _other = (Int32HashRange) _o;
        // Getters are compared, so an unset field equals one set to 0.
        if (getMinHashInclusive() != _other.getMinHashInclusive()) return false;
        if (getMaxHashInclusive() != _other.getMaxHashInclusive()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        // Combines the getter values with the usual multiplier of 31, consistent with equals.
        _h = 31 * _h + getMinHashInclusive();
        _h = 31 * _h + getMaxHashInclusive();
        return _h;
    }

    /**
     * Serialize to byte array
     */
    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        _writeTo(bytes, 0);
        return bytes;
    }

    /**
     * Parse from byte array
     */
    @Override
    public void parseFrom(byte[] data) {
        ByteBuf buf = Unpooled.wrappedBuffer(data);
        parseFrom(buf, buf.readableBytes());
    }
}
