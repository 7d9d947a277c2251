/*
 * An empty protobuf message with no fields. It always serializes to zero bytes, and parsing it
 * skips every field it meets by wire type, so a peer can send fields this class does not know.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class CloseSessionResponse implements LightProtoCodec.LightProtoMessage {
    private int _cachedSize;

    private byte[] _scratch;

    private ByteBuf _parsedBuffer;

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
            // For a buffer with no backing array, this keeps a zero-length scratch array, and
            // writeBytes copies nothing.
            if (_s.length <= 1048576) _scratch = _s;
            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }
        return _serializedSize;
    }

    public int _writeTo(byte[] _a, int _i) {
        return _i;
    }

    @Override
    public int getSerializedSize() {
        // The result is always 0; the cache is filled, but the value never changes.
        if (_cachedSize > -1) return _cachedSize;
        int _size = 0;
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
                default: {
                    // Each field is skipped by its wire type; any wire type other than 0, 1, 2 or
                    // 5 throws IllegalArgumentException.
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }
        // A skipped field whose length runs past _size is caught here, after its bytes have been
        // passed.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        _parsedBuffer = _buffer;
    }

    public CloseSessionResponse clear() {
        _parsedBuffer = null;
        _cachedSize = -1;
        return this;
    }

    /**
     * With no fields, copying only drops the cached size.
     */
    public CloseSessionResponse copyFrom(CloseSessionResponse _other) {
        _cachedSize = -1;
        return this;
    }

    @Override
    public void materialize() {
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Any two instances are equal and every hashCode is 0, which keeps equals and hashCode
        // consistent.
        if (!(_o instanceof CloseSessionResponse)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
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
