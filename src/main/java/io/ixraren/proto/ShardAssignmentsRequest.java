/*
 * Holds a protobuf message with one optional string field, namespace, whose presence is tracked in
 * _bitField0. After parseFrom the string stays as an offset and length into the source buffer, and
 * getNamespace or materialize decodes it when first needed. setNamespace stores a String directly.
 * getSerializedSize caches the encoded length that writeTo and toByteArray use before _writeTo
 * fills an array.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Objects;

@SuppressWarnings("all")
public final class ShardAssignmentsRequest implements LightProtoCodec.LightProtoMessage {
    // optional string namespace = 1;
    private String namespace;
    /**
     * An offset of -1 means the value is held in namespace rather than in _parsedBuffer. The
     * length is the UTF-8 byte count in either case.
     */
    private int _namespaceBufferIdx  = -1;
    private int _namespaceBufferLen  = -1;

    // Presence bits:
    //  0      => namespace
    private int _bitField0;

    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    private int _cachedSize;
    private byte[] _scratch;
    private ByteBuf _parsedBuffer;

    // optional string namespace = 1;
    private static final int _NAMESPACE_FIELD_NUMBER = 1;
    private static final int _NAMESPACE_TAG = 10;
    private static final int _NAMESPACE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_NAMESPACE_TAG);
    private static final int _NAMESPACE_MASK = 1;
    /**
     * Returns "" when the field is absent; otherwise decodes the buffered bytes once and keeps the
     * String.
     */
    public String getNamespace() {
        if ((_bitField0 & _NAMESPACE_MASK) == 0) {
            return "";
        }
        if (namespace == null) {
            namespace = LightProtoCodec.readString(_parsedBuffer, _namespaceBufferIdx, _namespaceBufferLen);
        }
        return namespace;
    }
    public ShardAssignmentsRequest setNamespace(final String namespace) {
        this.namespace = namespace;
        _bitField0 |= _NAMESPACE_MASK;
        _namespaceBufferIdx = -1;
        // The UTF-8 length is stored now so sizing and writing need not encode the string again.
        _namespaceBufferLen = LightProtoCodec.computeStringUTF8Size(namespace);
        _cachedSize = -1;
        return this;
    }
    /**
     * Only the presence bit is cleared. The stored string and length remain but are ignored while
     * the bit is off.
     */
    public ShardAssignmentsRequest clearNamespace() {
        _bitField0 &= ~_NAMESPACE_MASK;
        _cachedSize = -1;
        return this;
    }

    @Override
    public int writeTo(final ByteBuf _b) {
        final int _serializedSize = getSerializedSize();

        if (_b.hasArray()) {
            // fast path: writable and array-backed (avoid extra copy)
            _b.ensureWritable(_serializedSize);
            int _writeIdx = _b.writerIndex();
            _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            final byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            if (_s.length <= 1048576) {
                _scratch = _s;
            }

            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }

        return _serializedSize;
    }

    public int _writeTo(final byte[] _a, int _i) {
        // optional string namespace = 1;
        if ((_bitField0 & _NAMESPACE_MASK) != 0) {
            // An empty value writes nothing even when present. "abc" takes 1 tag byte, 1 length
            // byte and 3 data bytes, 5 in all.
            if (_namespaceBufferLen > 0) {
                _i = LightProtoCodec.writeRawByte(_a, _i, _NAMESPACE_TAG);
                _i = LightProtoCodec.writeRawVarInt(_a, _i, _namespaceBufferLen);
                if (_namespaceBufferIdx == -1) {
                    _i = LightProtoCodec.writeRawString(_a, _i, namespace, _namespaceBufferLen);
                } else {
                    _parsedBuffer.getBytes(_namespaceBufferIdx, _a, _i, _namespaceBufferLen);
                    _i += _namespaceBufferLen;
                }
            }
        }

        return _i;
    }

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int _size = 0;

        // optional string namespace = 1;
        if ((_bitField0 & _NAMESPACE_MASK) != 0) {
            if (_namespaceBufferLen > 0) {
                _size += _NAMESPACE_TAG_SIZE;
                _size += LightProtoCodec.computeVarIntSize(_namespaceBufferLen);
                _size += _namespaceBufferLen;
            }
        }

        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, final int _size) {
        clear();

        int _endIdx = _buffer.readerIndex() + _size;
        int _tag;

        while (_buffer.readerIndex() < _endIdx) {
            _tag = LightProtoCodec.readVarInt(_buffer);

            switch (_tag) {
                case _NAMESPACE_TAG: {
                    // optional string namespace = 1;
                    _bitField0 |= _NAMESPACE_MASK;
                    namespace = null;
                    // If the field repeats, each occurrence overwrites the offset and length, so
                    // the last one wins.
                    _namespaceBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _namespaceBufferIdx = _buffer.readerIndex();
                    // The bytes are skipped, not decoded. The cached String was set to null so
                    // that getNamespace decodes them.
                    _buffer.skipBytes(_namespaceBufferLen);
                    break;
                }

                default:
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                    break;
            }
        }

        // A reader index past the end means a field ran beyond the declared size.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }

        // keep a reference to the buffer so the namespace can be decoded lazily
        _parsedBuffer = _buffer;
    }

    /**
     * Clearing the presence bit is enough to make the namespace read as absent.
     */
    public ShardAssignmentsRequest clear() {
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Copies the namespace only when the other message has a non-empty one; otherwise this message
     * keeps its own.
     */
    public ShardAssignmentsRequest copyFrom(ShardAssignmentsRequest _other) {
        _cachedSize = -1;
        if ((_other._bitField0 & _NAMESPACE_MASK) != 0) {
            if (_other._namespaceBufferLen > 0) {
                setNamespace(_other.getNamespace());
            }
        }
        return this;
    }

    @Override
    public void materialize() {
        if ((_bitField0 & _NAMESPACE_MASK) != 0) {
            if (_namespaceBufferIdx >= 0) {
                namespace = LightProtoCodec.readString(_parsedBuffer, _namespaceBufferIdx, _namespaceBufferLen);
                _namespaceBufferIdx = -1;
            }
        }
        // After this the message no longer reads from the source buffer.
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (!(_o instanceof ShardAssignmentsRequest)) return false;
        ShardAssignmentsRequest _other = (ShardAssignmentsRequest) _o;
        // Compares through getNamespace, so an absent namespace and an empty one count as equal.
        if (!Objects.equals(getNamespace(), _other.getNamespace())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        _h = 31 * _h + Objects.hashCode(getNamespace());
        return _h;
    }

    // Convenience helpers.
    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        _writeTo(bytes, 0);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        // The buffer shares the array, so its bytes must stay unchanged until materialize is
        // called.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }

}
