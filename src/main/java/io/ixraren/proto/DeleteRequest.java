/*
 * Holds a delete request with a string key and an optional 64-bit expected version id, and encodes
 * and decodes it in protobuf wire format through LightProtoCodec. Field presence lives in
 * _bitField0, and every setter resets the cached size so getSerializedSize recomputes it before
 * the next write. Parsing keeps the source ByteBuf and records only the key's offset and length;
 * getKey decodes it on first use, and materialize decodes it at once so the buffer can be let go.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Objects;

public final class DeleteRequest implements LightProtoCodec.LightProtoMessage {
    private String key;
    /**
     * Offset of the key bytes inside _parsedBuffer, or -1 when the key is held as a String;
     * _keyBufferLen is the key's UTF-8 byte length in both cases.
     */
    private int _keyBufferIdx = -1;
    private int _keyBufferLen = -1;
    public String getKey() {
        if ((_bitField0 & _KEY_MASK) == 0) return "";
        // Decodes from the parsed buffer on first call, so that buffer must still hold the message
        // bytes until then or until materialize runs.
        if (key == null) key = LightProtoCodec.readString(_parsedBuffer, _keyBufferIdx, _keyBufferLen);
        return key;
    }
    public DeleteRequest setKey(String key) {
        this.key = key;
        _bitField0 |= _KEY_MASK;
        _keyBufferIdx = -1;
        // The byte length is computed once here so sizing and writing need not re-encode the
        // string; for "abc" it is 3.
        _keyBufferLen = LightProtoCodec.computeStringUTF8Size(key);
        _cachedSize = -1;
        return this;
    }
    public DeleteRequest clearKey() {
        _bitField0 &= ~_KEY_MASK;
        _cachedSize = -1;
        return this;
    }
    private static final int _EXPECTED_VERSION_ID_FIELD_NUMBER = 2;
    /**
     * Field number 2 shifted left by three with varint wire type 0 gives 16, just as _KEY_TAG is
     * 1<<3 | 2 = 10 for the length-delimited key.
     */
    private static final int _EXPECTED_VERSION_ID_TAG = 16;
    private static final int _EXPECTED_VERSION_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_EXPECTED_VERSION_ID_TAG);
    private static final int _EXPECTED_VERSION_ID_MASK = 0x2;
    private long expectedVersionId;
    public boolean hasExpectedVersionId() { return (_bitField0 & _EXPECTED_VERSION_ID_MASK) != 0; }
    public long getExpectedVersionId() {
        if ((_bitField0 & _EXPECTED_VERSION_ID_MASK) == 0) return 0L;
        return expectedVersionId;
    }
    public DeleteRequest setExpectedVersionId(long expectedVersionId) {
        this.expectedVersionId = expectedVersionId;
        _bitField0 |= _EXPECTED_VERSION_ID_MASK;
        _cachedSize = -1;
        return this;
    }
    public DeleteRequest clearExpectedVersionId() {
        _bitField0 &= ~_EXPECTED_VERSION_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    private static final int _KEY_FIELD_NUMBER = 1;

    private static final int _KEY_TAG = 10;

    private static final int _KEY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_KEY_TAG);

    private static final int _KEY_MASK = 0x1;

    private int _bitField0;

    private static final int _REQUIRED_FIELDS_MASK0 =
        0;

    /**
     * Only the version id's bit is compared as presence in equals and hashCode; the key is
     * compared by value, so an unset key equals an empty one.
     */
    private static final int _PRESENCE_CMP_MASK0 =
        _EXPECTED_VERSION_ID_MASK;

    /**
     * -1 marks the size as stale; setters, clears and parseFrom all reset it.
     */
    private int _cachedSize;

    private byte[] _scratch;

    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf _b) {
        final int _serializedSize = getSerializedSize();

        // Heap buffers are filled in place through their backing array; other buffers get the
        // bytes from a scratch array copied in afterwards.
        if (_b.hasArray()) {
            _b.ensureWritable(_serializedSize);
            final int _writeIdx = _b.writerIndex();
            _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            final byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            // Scratch arrays above 1 MiB serve one write and are not kept, so a single large
            // message does not hold that memory.
            if (_s.length <= 1024 * 1024) {
                _scratch = _s;
            }
            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }

        return _serializedSize;
    }

    public int _writeTo(byte[] _a, int _i) {

        // A zero-byte key is left out, so after a round trip it reads as unset, which getKey
        // reports as an empty string.
        if ((_bitField0 & _KEY_MASK) != 0 && _keyBufferLen > 0) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _KEY_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _keyBufferLen);
            // An index of -1 means the key came from setKey and is encoded from the String;
            // otherwise the received bytes are copied straight from the parsed buffer.
            if (_keyBufferIdx == -1) {
                _i = LightProtoCodec.writeRawString(_a, _i, key, _keyBufferLen);
            } else {
                _parsedBuffer.getBytes(_keyBufferIdx, _a, _i, _keyBufferLen);
                _i += _keyBufferLen;
            }
        }

        if (hasExpectedVersionId()) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _EXPECTED_VERSION_ID_TAG);
            _i = LightProtoCodec.writeRawVarInt64(_a, _i, expectedVersionId);
        }

        return _i;
    }

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int _size = 0;

        // Example: key "abc" gives 1 tag byte + 1 length byte + 3 = 5, and an expected version id
        // of 300 adds 1 + 2, for 8 in total.
        if ((_bitField0 & _KEY_MASK) != 0 && _keyBufferLen > 0) {
            _size += _KEY_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_keyBufferLen);
            _size += _keyBufferLen;
        }

        if (hasExpectedVersionId()) {
            _size += _EXPECTED_VERSION_ID_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(expectedVersionId);
        }

        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        // Clearing first drops the presence bits of earlier content, so fields missing from this
        // input read as unset.
        this.clear();
        int _endIdx = _buffer.readerIndex() + _size;

        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);

            switch(_tag) {
                case _KEY_TAG:
                    _bitField0 |= _KEY_MASK;
                    // Nulling the String makes getKey decode the newly recorded range instead of
                    // returning an older value.
                    key = null;
                    _keyBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _keyBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_keyBufferLen);
                    break;

                case _EXPECTED_VERSION_ID_TAG:
                    _bitField0 |= _EXPECTED_VERSION_ID_MASK;
                    this.expectedVersionId = LightProtoCodec.readVarInt64(_buffer);
                    break;

                default:
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
            }
        }

        // A last field running past _endIdx means the declared size cut that field short.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }

        
        // The buffer is kept for the lazy key read; it must not be released or rewritten until
        // materialize has run or the key has been read.
        this._parsedBuffer = _buffer;
    }

    public DeleteRequest clear() {
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    public DeleteRequest copyFrom(DeleteRequest _other) {
        _cachedSize = -1;
        // Fields unset in _other leave this message's fields as they are; the key goes through
        // getKey, so the copy holds a String and shares no buffer with _other.
        if ((_other._bitField0 & _KEY_MASK) != 0 && _other._keyBufferLen > 0) {
            setKey(_other.getKey());
        }
        if (_other.hasExpectedVersionId()) {
            setExpectedVersionId(_other.expectedVersionId);
        }

        return this;
    }

    @Override
    public void materialize() {
        // Only a buffer-backed key needs decoding; after this nothing refers to _parsedBuffer.
        if ((_bitField0 & _KEY_MASK) != 0 && _keyBufferIdx >= 0) {
            this.key = LightProtoCodec.readString(_parsedBuffer, _keyBufferIdx, _keyBufferLen);
            _keyBufferIdx = -1;
        }
    
        this._parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (!(_o instanceof DeleteRequest _other)) return false;

        if ((_bitField0 & _PRESENCE_CMP_MASK0) != (_other._bitField0 & _PRESENCE_CMP_MASK0)) return false;
        if (!Objects.equals(getKey(), _other.getKey())) return false;
        // Presence has already matched, so values are compared only when both carry a version id.
        if (hasExpectedVersionId() && expectedVersionId != _other.expectedVersionId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;

        // Mixes in the same presence bit and values that equals compares, so equal messages hash
        // alike.
        _h = 31 * _h + (_bitField0 & _PRESENCE_CMP_MASK0);

        _h = 31 * _h + java.util.Objects.hashCode(getKey());

        if (hasExpectedVersionId()) {
            _h = 31 * _h + Long.hashCode(expectedVersionId);
        }

        return _h;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        _writeTo(bytes, 0);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        // wrappedBuffer shares the array without copying, so a lazily read key reflects the
        // array's contents at the time getKey runs.
        ByteBuf buffer = Unpooled.wrappedBuffer(bytes);
        parseFrom(buffer, buffer.readableBytes());
    }
}
