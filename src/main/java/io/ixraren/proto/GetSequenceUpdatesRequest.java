/*
 * Holds a request made of a 64-bit shard number and a string key, and encodes and decodes it in
 * protobuf wire format through LightProtoCodec. Presence bits in _bitField0 record what was set or
 * parsed, but encoding, equals and hashCode treat a zero shard or an empty key as absent. After
 * parseFrom the key is kept as an offset into the parsed buffer and decoded on the first getKey,
 * until materialize copies it out. writeTo and toByteArray size the message with getSerializedSize
 * before _writeTo emits the bytes.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Objects;

public final class GetSequenceUpdatesRequest implements LightProtoCodec.LightProtoMessage {
    /**
     * Read only while bit 1 of _bitField0 is set; getShard returns 0 otherwise.
     */
    private long shard;

    private static final int _SHARD_FIELD_NUMBER = 1;

    /**
     * 1 << 3 | 0 (varint) = 8; the key's tag is 2 << 3 | 2 (length-delimited) = 18. Both fit in
     * one byte, so _writeTo uses writeRawByte.
     */
    private static final int _SHARD_TAG = 8;

    private static final int _SHARD_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SHARD_TAG);

    private static final int _SHARD_MASK = 1;

    public long getShard() {
        if ((_bitField0 & _SHARD_MASK) == 0) return 0L;
        return shard;
    }

    public GetSequenceUpdatesRequest setShard(long shard) {
        this.shard = shard;
        _bitField0 |= _SHARD_MASK;
        _cachedSize = -1;
        return this;
    }

    public GetSequenceUpdatesRequest clearShard() {
        _bitField0 &= ~_SHARD_MASK;
        _cachedSize = -1;
        return this;
    }

    private String key;

    /**
     * -1 means key holds the string; otherwise its UTF-8 bytes sit at this index in _parsedBuffer,
     * _keyBufferLen bytes long.
     */
    private int _keyBufferIdx = -1;

    private int _keyBufferLen = -1;

    private static final int _KEY_FIELD_NUMBER = 2;

    private static final int _KEY_TAG = 18;

    private static final int _KEY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_KEY_TAG);

    private static final int _KEY_MASK = 2;

    /**
     * Decodes from the parsed buffer on first use and caches the result; an unset key reads as an
     * empty string.
     */
    public String getKey() {
        if ((_bitField0 & _KEY_MASK) == 0) return "";
        if (key == null) {
            key = LightProtoCodec.readString(_parsedBuffer, _keyBufferIdx, _keyBufferLen);
        }
        return key;
    }

    public GetSequenceUpdatesRequest setKey(String key) {
        this.key = key;
        _bitField0 |= _KEY_MASK;
        _keyBufferIdx = -1;
        // UTF-8 byte count, used as the wire length prefix; an empty key gives 0 and is then
        // skipped when encoding.
        this._keyBufferLen = LightProtoCodec.computeStringUTF8Size(key);
        _cachedSize = -1;
        return this;
    }

    public GetSequenceUpdatesRequest clearKey() {
        _bitField0 &= ~_KEY_MASK;
        _cachedSize = -1;
        return this;
    }

    private int _bitField0;

    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    private int _cachedSize;

    /**
     * Kept between writeTo calls for buffers without a backing array, but only while it is at most
     * 1048576 bytes.
     */
    private byte[] _scratch;

    /**
     * Buffer from the last parseFrom; the key may still point into it until materialize.
     */
    private ByteBuf _parsedBuffer;

    /**
     * Heap buffers are encoded straight into their backing array at the writer index; other
     * buffers go through the scratch array and writeBytes.
     */
    @Override
    public int writeTo(ByteBuf _b) {
        int _serializedSize = getSerializedSize();
        if (_b.hasArray()) {
            _b.ensureWritable(_serializedSize);
            int _writeIdx = _b.writerIndex();
            _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            if (_s.length <= 1048576) {
                _scratch = _s;
            }
            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }
        return _serializedSize;
    }

    /**
     * Returns the index after the last written byte. A shard of 0 or an empty key is not written
     * even when set. Example: shard 5 and key "ab" give 08 05 12 02 and then the two key bytes, 6
     * bytes in all.
     */
    public int _writeTo(byte[] _a, int _i) {
        if ((_bitField0 & _SHARD_MASK) != 0 && this.shard != 0L) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _SHARD_TAG);
            _i = LightProtoCodec.writeRawVarInt64(_a, _i, this.shard);
        }
        if ((_bitField0 & _KEY_MASK) != 0 && _keyBufferLen > 0) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _KEY_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _keyBufferLen);
            if (_keyBufferIdx == -1) {
                _i = LightProtoCodec.writeRawString(_a, _i, key, _keyBufferLen);
            } else {
                _parsedBuffer.getBytes(_keyBufferIdx, _a, _i, _keyBufferLen);
                _i += _keyBufferLen;
            }
        }
        return _i;
    }

    @Override
    public int getSerializedSize() {
        // Must count exactly what _writeTo emits, including the same zero-shard and empty-key
        // skips.
        if (_cachedSize > -1) return _cachedSize;
        var _size = 0;
        if ((_bitField0 & _SHARD_MASK) != 0 && this.shard != 0L) {
            _size += _SHARD_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(this.shard);
        }
        if ((_bitField0 & _KEY_MASK) != 0 && _keyBufferLen > 0) {
            _size += _KEY_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_keyBufferLen);
            _size += _keyBufferLen;
        }
        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        // Clearing first makes fields missing from the input read as defaults.
        clear();
        int _endIdx = _buffer.readerIndex() + _size;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch(_tag) {
                case _SHARD_TAG:
                    _bitField0 |= _SHARD_MASK;
                    // A repeated shard overwrites the earlier one, so the last occurrence wins.
                    this.shard = LightProtoCodec.readVarInt64(_buffer);
                    break;
                case _KEY_TAG:
                    _bitField0 |= _KEY_MASK;
                    key = null;
                    this._keyBufferLen = LightProtoCodec.readVarInt(_buffer);
                    this._keyBufferIdx = _buffer.readerIndex();
                    // Only the offset and length are kept; the bytes are skipped, not copied.
                    _buffer.skipBytes(_keyBufferLen);
                    break;
                default:
                    {
                        LightProtoCodec.skipUnknownField(_tag, _buffer);
                    }
            }
        }
        // Rejects input whose last length prefix ran past the declared end.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        this._parsedBuffer = _buffer;
    }

    public GetSequenceUpdatesRequest clear() {
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Merges without clearing: a zero shard or empty key in _other leaves this message's value
     * unchanged.
     */
    public GetSequenceUpdatesRequest copyFrom(GetSequenceUpdatesRequest _other) {
        _cachedSize = -1;
        if ((_other._bitField0 & _SHARD_MASK) != 0 && _other.shard != 0L) {
            setShard(_other.shard);
        }
        if ((_other._bitField0 & _KEY_MASK) != 0 && _other._keyBufferLen > 0) {
            setKey(_other.getKey());
        }
        return this;
    }

    /**
     * Decodes a key still held as an offset and drops the parsed buffer, so the message no longer
     * depends on it.
     */
    @Override
    public void materialize() {
        if ((_bitField0 & _KEY_MASK) != 0 && _keyBufferIdx >= 0) {
            this.key = LightProtoCodec.readString(_parsedBuffer, _keyBufferIdx, _keyBufferLen);
            _keyBufferIdx = -1;
        }
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (!(_o instanceof GetSequenceUpdatesRequest _other)) return false;
        // Compares values through the getters, so an unset field and one set to 0 or "" are equal,
        // matching the encoding.
        if (!(getShard() == _other.getShard())) return false;
        if (!Objects.equals(getKey(), _other.getKey())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        var _h = 0;
        // Uses the same getter values as equals, so equal messages hash equally.
        _h = 31 * _h + Long.hashCode(getShard());
        _h = 31 * _h + Objects.hashCode(getKey());
        return _h;
    }

    public byte[] toByteArray() {
        var sz = getSerializedSize();
        var a = new byte[sz];
        _writeTo(a, 0);
        return a;
    }

    @Override
    public void parseFrom(byte[] a) {
        var b = Unpooled.wrappedBuffer(a);
        parseFrom(b, b.readableBytes());
    }
}
