/*
 * Holds one optional string field of a protobuf-style message and converts it to and from Netty
 * ByteBufs. Parsing does not decode the string: parseFrom records its offset and length in the
 * source buffer, getHighestSequenceKey decodes it on first use, and _writeTo copies the raw bytes
 * back out unless a setter or materialize has replaced them with a String. A presence bit in
 * _bitField0 and a cached size, where -1 means stale, are shared by every method, so each mutator
 * resets _cachedSize. The parsed buffer must stay unchanged until materialize or clear, because
 * lazy reads and writes index into it.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Objects;

public final class GetSequenceUpdatesResponse implements LightProtoCodec.LightProtoMessage {
    private String highestSequenceKey;

    /**
     * Offset of the undecoded UTF-8 bytes in _parsedBuffer; -1 means the value lives in
     * highestSequenceKey instead.
     */
    private int _highestSequenceKeyBufferIdx = -1;

    /**
     * UTF-8 byte length of the value from either source, used for both the length prefix and the
     * size.
     */
    private int _highestSequenceKeyBufferLen = -1;

    private static final int _HIGHEST_SEQUENCE_KEY_FIELD_NUMBER = 1;

    private static final int _HIGHEST_SEQUENCE_KEY_TAG = 10; // (1 << 3) | 2

    private static final int _HIGHEST_SEQUENCE_KEY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_HIGHEST_SEQUENCE_KEY_TAG);

    private static final int _HIGHEST_SEQUENCE_KEY_MASK = 1 << 0;

    private int _bitField0;

    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    private int _cachedSize;

    private byte[] _scratch;

    private ByteBuf _parsedBuffer;

    public String getHighestSequenceKey() {
        // An unset field reads as the empty string, so callers cannot tell unset from empty.
        if ((_bitField0 & _HIGHEST_SEQUENCE_KEY_MASK) == 0) {
            return "";
        }
        // Null here means the value was parsed but not yet decoded; it is decoded once and cached.
        if (highestSequenceKey == null) {
            highestSequenceKey = LightProtoCodec.readString(_parsedBuffer,
                    _highestSequenceKeyBufferIdx, _highestSequenceKeyBufferLen);
        }
        return highestSequenceKey;
    }

    public GetSequenceUpdatesResponse setHighestSequenceKey(String highestSequenceKey) {
        this.highestSequenceKey = highestSequenceKey;
        _bitField0 |= _HIGHEST_SEQUENCE_KEY_MASK;
        _highestSequenceKeyBufferIdx = -1;
        // The byte length is computed now so getSerializedSize and _writeTo need not re-encode;
        // for "abc" it is 3.
        _highestSequenceKeyBufferLen = LightProtoCodec.computeStringUTF8Size(highestSequenceKey);
        _cachedSize = -1;
        return this;
    }

    public GetSequenceUpdatesResponse clearHighestSequenceKey() {
        _bitField0 &= ~_HIGHEST_SEQUENCE_KEY_MASK;
        _cachedSize = -1;
        return this;
    }

    @Override
    public int writeTo(ByteBuf _b) {
        int _serializedSize = getSerializedSize();
        // Heap buffers are written in place at arrayOffset plus writerIndex after growing
        // capacity; other buffers are encoded into a scratch array and copied. Scratch arrays up
        // to 1 MiB are kept for reuse, and larger ones are dropped after this call.
        if (_b.hasArray()) {
            _b.ensureWritable(_serializedSize);
            int _writeIdx = _b.writerIndex();
            _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            if (_s.length <= 1048576) _scratch = _s;
            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }
        return _serializedSize;
    }

    public int _writeTo(byte[] _a, int _i) {
        // An empty string has length 0 and is omitted entirely, which matches the getter's
        // default. For "abc" this writes tag 10, length 3, then three bytes, five bytes in all.
        if ((_bitField0 & _HIGHEST_SEQUENCE_KEY_MASK) != 0 && _highestSequenceKeyBufferLen > 0) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _HIGHEST_SEQUENCE_KEY_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _highestSequenceKeyBufferLen);
            if (_highestSequenceKeyBufferIdx == -1) {
                _i = LightProtoCodec.writeRawString(_a, _i, highestSequenceKey,
                        _highestSequenceKeyBufferLen);
            } else {
                // Copying the parsed bytes directly avoids a decode and re-encode round trip.
                _parsedBuffer.getBytes(_highestSequenceKeyBufferIdx, _a, _i,
                        _highestSequenceKeyBufferLen);
                _i += _highestSequenceKeyBufferLen;
            }
        }
        return _i;
    }

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) return _cachedSize;
        int _size = 0;
        // Uses the same condition as _writeTo so the computed size equals the bytes written.
        if ((_bitField0 & _HIGHEST_SEQUENCE_KEY_MASK) != 0 && _highestSequenceKeyBufferLen > 0) {
            _size += _HIGHEST_SEQUENCE_KEY_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_highestSequenceKeyBufferLen);
            _size += _highestSequenceKeyBufferLen;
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
                // A repeated occurrence overwrites the previous offset and length, so the last one
                // wins.
                case _HIGHEST_SEQUENCE_KEY_TAG: {
                    _bitField0 |= _HIGHEST_SEQUENCE_KEY_MASK;
                    highestSequenceKey = null;
                    _highestSequenceKeyBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _highestSequenceKeyBufferIdx = _buffer.readerIndex();
                    // Only the position is recorded; the bytes are skipped here and decoded later
                    // by the getter.
                    _buffer.skipBytes(_highestSequenceKeyBufferLen);
                    break;
                }
                default: {
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }
        // A field whose length runs past the declared end leaves the reader index beyond _endIdx,
        // which is reported as truncation.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        _parsedBuffer = _buffer;
    }

    public GetSequenceUpdatesResponse clear() {
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    public GetSequenceUpdatesResponse copyFrom(GetSequenceUpdatesResponse _other) {
        _cachedSize = -1;
        if ((_other._bitField0 & _HIGHEST_SEQUENCE_KEY_MASK) != 0
                && _other._highestSequenceKeyBufferLen > 0) {
            setHighestSequenceKey(_other.getHighestSequenceKey());
        }
        return this;
    }

    @Override
    public void materialize() {
        // Decodes the string out of the buffer and sets the offset to -1 so later writes use the
        // String, after which the buffer reference can be released.
        if ((_bitField0 & _HIGHEST_SEQUENCE_KEY_MASK) != 0 && _highestSequenceKeyBufferIdx >= 0) {
            highestSequenceKey = LightProtoCodec.readString(_parsedBuffer,
                    _highestSequenceKeyBufferIdx, _highestSequenceKeyBufferLen);
            _highestSequenceKeyBufferIdx = -1;
        }
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (!(_o instanceof GetSequenceUpdatesResponse)) return false;
        GetSequenceUpdatesResponse _other = (GetSequenceUpdatesResponse) _o;
        // Compares through the getter, so an unset field equals an explicitly empty one and parsed
        // values are decoded first.
        if (!Objects.equals(getHighestSequenceKey(), _other.getHighestSequenceKey())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        _h = 31 * _h + Objects.hashCode(getHighestSequenceKey());
        return _h;
    }

    /**
     * Serialize to byte array
     */
    public byte[] toByteArray() {
        // Allocates exactly getSerializedSize bytes, so _writeTo fills the array with no slack.
        byte[] bytes = new byte[getSerializedSize()];
        _writeTo(bytes, 0);
        return bytes;
    }

    /**
     * Parse from byte array
     */
    @Override
    public void parseFrom(byte[] data) {
        // The wrapped buffer shares data, so a lazily decoded string is later read from this
        // array; it must not be modified before the value is read or materialized.
        ByteBuf buf = Unpooled.wrappedBuffer(data);
        parseFrom(buf, buf.readableBytes());
    }
}
