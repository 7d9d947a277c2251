/*
 * Holds two optional 64-bit integers, shard and sessionId, and converts them to and from protobuf
 * wire format over Netty buffers. Each setter records presence in a bit of _bitField0 and drops
 * the cached size. getSerializedSize then recomputes that size before writeTo or toByteArray lay
 * the bytes out through _writeTo. parseFrom resets the object, then reads tag-value pairs until
 * the given byte count is consumed, skipping tags it does not know. A field that is absent, or
 * present but zero, is left out of the output and reads back as 0.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class SessionHeartbeat implements LightProtoCodec.LightProtoMessage {
    private long shard;

    private static final int _SHARD_FIELD_NUMBER = 1;
    /**
     * A protobuf tag is the field number shifted left three bits, or'd with the wire type: 1<<3 |
     * 0 (varint) gives 8, which fits in one byte.
     */
    private static final int _SHARD_TAG = 8;
    private static final int _SHARD_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SHARD_TAG);
    private static final int _SHARD_MASK = 0b1;

    public long getShard() {
        // An unset field reports 0 even if the backing field still holds an old value, because
        // clearShard and clear only drop the presence bit.
        if ((_bitField0 & _SHARD_MASK) == 0) {
            return 0L;
        }
        return shard;
    }

    public SessionHeartbeat setShard(long shard) {
        this.shard = shard;
        _bitField0 |= _SHARD_MASK;
        // Invalidates the memoized size so the next write measures the new value.
        _cachedSize = -1;
        return this;
    }

    public SessionHeartbeat clearShard() {
        _bitField0 &= ~_SHARD_MASK;
        _cachedSize = -1;
        return this;
    }

    private long sessionId;

    private static final int _SESSION_ID_FIELD_NUMBER = 2;
    /**
     * 2<<3 | 0 = 16: field 2 with the varint wire type.
     */
    private static final int _SESSION_ID_TAG = 16;
    private static final int _SESSION_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SESSION_ID_TAG);
    private static final int _SESSION_ID_MASK = 0b10;

    public long getSessionId() {
        if ((_bitField0 & _SESSION_ID_MASK) == 0) {
            return 0L;
        }
        return sessionId;
    }

    public SessionHeartbeat setSessionId(long sessionId) {
        this.sessionId = sessionId;
        _bitField0 |= _SESSION_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    public SessionHeartbeat clearSessionId() {
        _bitField0 &= ~_SESSION_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    private int _bitField0;
    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    /**
     * -1 means no valid cached size; any value of 0 or more is returned as is by
     * getSerializedSize.
     */
    private int _cachedSize;
    private byte[] _scratch; // scratch buffer for serialization fallback

    /**
     * Buffer from the last parse; no field here is decoded lazily, so it is only held until
     * materialize or clear.
     */
    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf _b) {
        // The size is computed first so the heap path can reserve exact room and then advance the
        // writer index by that amount.
        int _serializedSize = getSerializedSize();
        // Heap buffers are written directly into their backing array at arrayOffset plus the
        // writer index; other buffers go through a scratch array and one bulk copy.
        if (_b.hasArray()) {
            _b.ensureWritable(_serializedSize);
            int _writeIdx = _b.writerIndex();
            _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            // Only arrays up to 1048576 bytes are kept for reuse; larger ones serve this call
            // alone.
            if (_s.length <= 1048576) _scratch = _s;
            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }
        return _serializedSize;
    }

    public int _writeTo(byte[] _a, int _i) {
        // The check needs both presence and a nonzero value, matching getSerializedSize exactly;
        // otherwise writeTo would move the writer index by a size that differs from the bytes
        // written.
        if ((_bitField0 & _SHARD_MASK) != 0 && shard != 0L) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _SHARD_TAG);
            _i = LightProtoCodec.writeRawVarInt64(_a, _i, shard);
        }
        if ((_bitField0 & _SESSION_ID_MASK) != 0 && sessionId != 0L) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _SESSION_ID_TAG);
            _i = LightProtoCodec.writeRawVarInt64(_a, _i, sessionId);
        }
        return _i;
    }

    @Override
    public int getSerializedSize() {
        // For example, shard 300 alone costs 1 tag byte plus 2 varint bytes (300 needs 9 bits, at
        // 7 bits per byte), so 3.
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int _size = 0;
        if ((_bitField0 & _SHARD_MASK) != 0 && shard != 0L) {
            _size += _SHARD_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(shard);
        }
        if ((_bitField0 & _SESSION_ID_MASK) != 0 && sessionId != 0L) {
            _size += _SESSION_ID_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(sessionId);
        }
        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        // Resetting first means fields missing from the input read as 0 rather than keeping
        // earlier values.
        clear();

        // The _size bytes starting at the current reader index form this message; callers parsing
        // a nested message pass its length prefix here.
        int _endIdx = _buffer.readerIndex() + _size;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _SHARD_TAG: {
                    _bitField0 |= _SHARD_MASK;
                    this.shard = LightProtoCodec.readVarInt64(_buffer);
                    continue;
                }
                case _SESSION_ID_TAG: {
                    _bitField0 |= _SESSION_ID_MASK;
                    this.sessionId = LightProtoCodec.readVarInt64(_buffer);
                    continue;
                }
                default: {
                    // Unknown tags are consumed and dropped, so they are not written back out.
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }
        // A value whose varint ran past _endIdx leaves the reader beyond the boundary; reaching
        // the boundary exactly is the only accepted end.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }

        _parsedBuffer = _buffer;
    }

    public SessionHeartbeat clear() {
        this._parsedBuffer = null;
        this._cachedSize = -1;
        this._bitField0 = 0;
        return this;
    }

    public SessionHeartbeat copyFrom(SessionHeartbeat _other) {
        // Fields that are unset or zero in _other are not copied, so this object keeps its own
        // values for them.
        this._cachedSize = -1;
        if ((_other._bitField0 & _SHARD_MASK) != 0 && _other.shard != 0L) {
            setShard(_other.shard);
        }
        if ((_other._bitField0 & _SESSION_ID_MASK) != 0 && _other.sessionId != 0L) {
            setSessionId(_other.sessionId);
        }
        return this;
    }

    @Override
    public void materialize() {
        this._parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (!(_o instanceof SessionHeartbeat _other)) return false;
        // Fields are compared through the getters, so an unset field equals one set to 0; hashCode
        // hashes the same getter values to stay consistent with this.
        if (this.getShard() != _other.getShard()) return false;
        if (this.getSessionId() != _other.getSessionId()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        _h = 31 * _h + Long.hashCode(this.getShard());
        _h = 31 * _h + Long.hashCode(this.getSessionId());
        return _h;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        _writeTo(bytes, 0);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        // wrappedBuffer shares the array rather than copying it.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }
}
