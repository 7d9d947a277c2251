/*
 * Holds one optional 64-bit session id and converts it to and from the protobuf wire format as
 * field 1, a varint. A presence bit in _bitField0 tracks whether the id was set. getSerializedSize
 * caches its result in _cachedSize, which the setter, clear, copyFrom and parseFrom reset to -1.
 * writeTo and toByteArray both size the message first and then fill bytes through _writeTo.
 * parseFrom clears the message and then reads tags until the given length is consumed.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class CreateSessionResponse implements LightProtoCodec.LightProtoMessage {

    private long sessionId;
    private static final int _SESSION_ID_FIELD_NUMBER = 1;
    /**
     * Protobuf tag for field 1 with wire type 0 (varint): (1 << 3) | 0 = 8. It is below 128, so
     * _writeTo can emit it as a single raw byte.
     */
    private static final int _SESSION_ID_TAG = 8;
    private static final int _SESSION_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SESSION_ID_TAG);
    /**
     * Presence bit for sessionId in _bitField0; while it is clear, the getter returns 0 whatever
     * sessionId still holds.
     */
    private static final int _SESSION_ID_MASK = 1 << 0;
    private int _bitField0;

    /**
     * Get the `sessionId` field value.
     * @return the field value, or the default when the field is not set
     */
    public long getSessionId() {
        if ((_bitField0 & _SESSION_ID_MASK) == 0) {
            // Return default value for optional primitive
            return 0L;
        }
        return sessionId;
    }

    /**
     * Set the `sessionId` field value.
     * @param sessionId the sessionId to set
     * @return this message
     */
    public CreateSessionResponse setSessionId(long sessionId) {
        this.sessionId = sessionId;
        _bitField0 |= _SESSION_ID_MASK;
        // Marks the cached size stale so the next getSerializedSize recomputes it with the new
        // value's varint length.
        _cachedSize = -1;
        return this;
    }

    /**
     * Clear the `sessionId` field.
     */
    public CreateSessionResponse clearSessionId() {
        _bitField0 &= ~_SESSION_ID_MASK;
        _cachedSize = -1;
        return this;
    }
    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    private int _cachedSize;
    private byte[] _scratch;

    @Override
    public int writeTo(ByteBuf buf) {
        int _size = getSerializedSize();

        // Heap buffers are written in place. ensureWritable must run before array() because
        // growing the buffer can replace its backing array, and arrayOffset maps the writer index
        // onto that array; the writer index is then moved past the _size bytes written.
        if (buf.hasArray()) {
            buf.ensureWritable(_size);
            int idx = buf.writerIndex();
            _writeTo(buf.array(), buf.arrayOffset() + idx);
            buf.writerIndex(idx + _size);
        } else {
            byte[] tmpBuffer = LightProtoCodec.scratchFor(_scratch, _size);
            // Scratch arrays longer than 1048576 bytes are used once and not kept, so only arrays
            // up to that size are reused across calls.
            if (tmpBuffer.length <= 1048576) {
                _scratch = tmpBuffer;
            }
            _writeTo(tmpBuffer, 0);
            buf.writeBytes(tmpBuffer, 0, _size);
        }
        return _size;
    }

    public int _writeTo(byte[] ba, int idx) {
        // 1. Write: sessionId
        if ((_bitField0 & _SESSION_ID_MASK) != 0 && sessionId != 0L) {
            idx = LightProtoCodec.writeRawByte(ba, idx, _SESSION_ID_TAG);
            idx = LightProtoCodec.writeRawVarInt64(ba, idx, sessionId);
        }

        return idx;
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the cache as stale, and any value from 0 up is reused as is, so every mutator
        // must reset it.
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int size = 0;

        // 1. size: sessionId
        if ((_bitField0 & _SESSION_ID_MASK) != 0 && sessionId != 0L) {
                // Example: id 300 needs 1 tag byte plus a 2-byte varint, 3 bytes in all.
                size += _SESSION_ID_TAG_SIZE + LightProtoCodec.computeVarInt64Size(sessionId);
    }

        _cachedSize = size;
        return size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        clear();

        // endIdx bounds this message inside a possibly larger buffer; unknown tags are skipped
        // rather than rejected.
        int endIdx = _buffer.readerIndex() + _size;

        while (_buffer.readerIndex() < endIdx) {
            int tag = LightProtoCodec.readVarInt(_buffer);
            switch (tag) {
                case _SESSION_ID_TAG:
                    _bitField0 |= _SESSION_ID_MASK;
                    // A repeated tag overwrites the earlier value, so the last occurrence wins.
                    sessionId = LightProtoCodec.readVarInt64(_buffer);
                    break;

                default:
                    LightProtoCodec.skipUnknownField(tag, _buffer);
                    break;
            }
        }

        if (_buffer.readerIndex() > endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }

        _parsedBuffer = _buffer;
    }

    public CreateSessionResponse clear() {
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    public CreateSessionResponse copyFrom(CreateSessionResponse other) {
        _cachedSize = -1;
        // Only a set, non-zero id is copied; when other lacks one, this message keeps its current
        // sessionId state.
        if ((other._bitField0 & _SESSION_ID_MASK) != 0 && other.sessionId != 0L) {
               this.setSessionId(other.sessionId);
        }
        return this;
    }

    @Override
    public void materialize() {
    _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CreateSessionResponse)) {
            return false;
        }
        var _other = (CreateSessionResponse) other;

        // Compare: sessionId
        if (getSessionId() !=
            _other.getSessionId()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        var hash = 0;
        var _sessionId = getSessionId();
               // With one field the result is 31 * 0 + Long.hashCode(id), the id's own hash.
               hash = 31 * hash + Long.hashCode(_sessionId);
        return hash;
    }

        public byte[] toByteArray() {
        var size = this.getSerializedSize();
        var ba = new byte[size];

        this._writeTo(ba, 0);
        return ba;
    }

    @Override
    public void parseFrom(byte[] b) {
        var buf = Unpooled.wrappedBuffer(b);
        this.parseFrom(buf, buf.readableBytes());
    }
    private ByteBuf _parsedBuffer;
}
