/*
 * Holds a protobuf-wire message with two optional string fields and decodes them lazily. parseFrom
 * records each string's offset and byte length in the source buffer instead of decoding it. The
 * getters decode on first access, _writeTo copies the raw bytes straight from that buffer, and
 * materialize decodes everything and drops the buffer reference. Setters store a String, mark the
 * offset as -1 and precompute its UTF-8 length, which getSerializedSize and _writeTo rely on.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Objects;

public final class SecondaryIndex implements LightProtoCodec.LightProtoMessage {

    // Field: index_name
    private String indexName;
    /**
     * Offset of the undecoded bytes in _parsedBuffer, or -1 when indexName holds the value; it and
     * the length are meaningful only while the presence bit is set.
     */
    private int _indexNameBufferIdx = -1;
    /**
     * UTF-8 byte length of the value, from the wire or from setIndexName; a length of 0 means the
     * field is not written.
     */
    private int _indexNameBufferLen = -1;
    private static final int _INDEX_NAME_FIELD_NUMBER = 1;
    /**
     * Tag 10 is field 1 with wire type 2 (length-delimited).
     */
    private static final int _INDEX_NAME_TAG = 10;
    private static final int _INDEX_NAME_TAG_SIZE = LightProtoCodec.computeVarIntSize(_INDEX_NAME_TAG);
    private static final int _INDEX_NAME_MASK = 1;
    public String getIndexName() {
        if ((_bitField0 & _INDEX_NAME_MASK) == 0) {
            return "";
        }
        // A null string after parsing means the bytes have not been decoded yet; the result is
        // cached, so _parsedBuffer must still hold them at that offset.
        if (indexName == null) {
            indexName = LightProtoCodec.readString(_parsedBuffer, _indexNameBufferIdx, _indexNameBufferLen);
        }
        return indexName;
    }
    public SecondaryIndex setIndexName(String value) {
        this.indexName = value;
        this._bitField0 |= _INDEX_NAME_MASK;
        this._indexNameBufferIdx = -1;
        // The UTF-8 length is taken now so sizing and writing need not encode the string again.
        this._indexNameBufferLen = LightProtoCodec.computeStringUTF8Size(value);
        this._cachedSize = -1;
        return this;
    }
    public SecondaryIndex clearIndexName() {
        // Only the bit is dropped; the getter then returns the empty string.
        this._bitField0 &= ~_INDEX_NAME_MASK;
        this._cachedSize = -1;
        return this;
    }

    // Field: secondary_key
    private String secondaryKey;
    private int _secondaryKeyBufferIdx = -1;
    private int _secondaryKeyBufferLen = -1;
    private static final int _SECONDARY_KEY_FIELD_NUMBER = 2;
    /**
     * Tag 18 is field 2 with wire type 2.
     */
    private static final int _SECONDARY_KEY_TAG = 18;
    private static final int _SECONDARY_KEY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SECONDARY_KEY_TAG);
    private static final int _SECONDARY_KEY_MASK = 2;
    public String getSecondaryKey() {
        if ((_bitField0 & _SECONDARY_KEY_MASK) == 0) {
            return "";
        }
        if (secondaryKey == null) {
            secondaryKey = LightProtoCodec.readString(_parsedBuffer, _secondaryKeyBufferIdx, _secondaryKeyBufferLen);
        }
        return secondaryKey;
    }
    public SecondaryIndex setSecondaryKey(String value) {
        this.secondaryKey = value;
        this._bitField0 |= _SECONDARY_KEY_MASK;
        this._secondaryKeyBufferIdx = -1;
        this._secondaryKeyBufferLen = LightProtoCodec.computeStringUTF8Size(value);
        this._cachedSize = -1;
        return this;
    }
    public SecondaryIndex clearSecondaryKey() {
        this._bitField0 &= ~_SECONDARY_KEY_MASK;
        this._cachedSize = -1;
        return this;
    }

    private int _bitField0;
    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    private int _cachedSize;
    private byte[] _scratch;
    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf buf) {
        int _serializedSize = getSerializedSize();
        if (buf.hasArray()) {
            buf.ensureWritable(_serializedSize);
            int _writeIdx = buf.writerIndex();
            _writeTo(buf.array(), buf.arrayOffset() + _writeIdx);
            buf.writerIndex(_writeIdx + _serializedSize);
        } else {
            byte[] tmp = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            // Only keep scratch buffers up to 1 MiB for reuse
            if (tmp.length <= 1048576) {
                _scratch = tmp;
            }
            _writeTo(tmp, 0);
            buf.writeBytes(tmp, 0, _serializedSize);
        }
        return _serializedSize;
    }

    public int _writeTo(byte[] dst, int pos) {
        // Set but empty strings are left out, so a field set to "" and an unset one produce the
        // same bytes.
        if ((_bitField0 & _INDEX_NAME_MASK) != 0 && _indexNameBufferLen > 0) {
            pos = LightProtoCodec.writeRawByte(dst, pos, _INDEX_NAME_TAG);
            pos = LightProtoCodec.writeRawVarInt(dst, pos, _indexNameBufferLen);
            // An offset of -1 means the value is a String to encode; otherwise the parsed bytes
            // are copied verbatim from _parsedBuffer.
            if (_indexNameBufferIdx == -1) {
                pos = LightProtoCodec.writeRawString(dst, pos, indexName, _indexNameBufferLen);
            } else {
                _parsedBuffer.getBytes(_indexNameBufferIdx, dst, pos, _indexNameBufferLen);
                pos += _indexNameBufferLen;
            }
        }
        if ((_bitField0 & _SECONDARY_KEY_MASK) != 0 && _secondaryKeyBufferLen > 0) {
            pos = LightProtoCodec.writeRawByte(dst, pos, _SECONDARY_KEY_TAG);
            pos = LightProtoCodec.writeRawVarInt(dst, pos, _secondaryKeyBufferLen);
            if (_secondaryKeyBufferIdx == -1) {
                pos = LightProtoCodec.writeRawString(dst, pos, secondaryKey, _secondaryKeyBufferLen);
            } else {
                _parsedBuffer.getBytes(_secondaryKeyBufferIdx, dst, pos, _secondaryKeyBufferLen);
                pos += _secondaryKeyBufferLen;
            }
        }
        return pos;
    }

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }
        int _size = 0;
            // Example: index name "ab" and an unset key give 1 tag byte + 1 length byte + 2 bytes
            // = 4.
            if ((_bitField0 & _INDEX_NAME_MASK) != 0 && _indexNameBufferLen > 0) {
                _size += _INDEX_NAME_TAG_SIZE;
                _size += LightProtoCodec.computeVarIntSize(_indexNameBufferLen);
                _size += _indexNameBufferLen;
            }
            if ((_bitField0 & _SECONDARY_KEY_MASK) != 0 && _secondaryKeyBufferLen > 0) {
                _size += _SECONDARY_KEY_TAG_SIZE;
                _size += LightProtoCodec.computeVarIntSize(_secondaryKeyBufferLen);
                _size += _secondaryKeyBufferLen;
            }
        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        // clear does not reset the offsets, but each string case below overwrites offset and
        // length before the bit is relied on.
        clear();
        int _endIdx = _buffer.readerIndex() + _size;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _INDEX_NAME_TAG -> {
                    _bitField0 |= _INDEX_NAME_MASK;
                    indexName = null;
                    // The length is read and the bytes skipped without decoding; a repeated field
                    // replaces the earlier offset, so the last one wins.
                    _indexNameBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _indexNameBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_indexNameBufferLen);
                }
                case _SECONDARY_KEY_TAG -> {
                    _bitField0 |= _SECONDARY_KEY_MASK;
                    secondaryKey = null;
                    _secondaryKeyBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _secondaryKeyBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_secondaryKeyBufferLen);
                }
                default -> {
                    // Skipped fields are not written back.
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }
        // A string whose length runs past _endIdx leaves the reader beyond it, which is reported
        // as truncation.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        // Kept so the getters, _writeTo and materialize can reach the undecoded bytes later.
        this._parsedBuffer = _buffer;
    }

    public SecondaryIndex clear() {
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    public SecondaryIndex copyFrom(SecondaryIndex _other) {
        _cachedSize = -1;
        // Goes through the source's getters, so its strings are decoded and this copy never points
        // into the source's buffer; empty or unset source fields leave this message's fields as
        // they were.
        if ((_other._bitField0 & _INDEX_NAME_MASK) != 0 && _other._indexNameBufferLen > 0) {
            setIndexName(_other.getIndexName());
        }
        if ((_other._bitField0 & _SECONDARY_KEY_MASK) != 0 && _other._secondaryKeyBufferLen > 0) {
            setSecondaryKey(_other.getSecondaryKey());
        }
        return this;
    }

    @Override
    public void materialize() {
        if ((_bitField0 & _INDEX_NAME_MASK) != 0) {
            // Decodes only strings still backed by the buffer, then sets their offsets to -1 so
            // writing falls back to the String and the length kept from parsing.
            if (_indexNameBufferIdx >= 0) {
                indexName = LightProtoCodec.readString(_parsedBuffer, _indexNameBufferIdx, _indexNameBufferLen);
                _indexNameBufferIdx = -1;
            }
        }
        if ((_bitField0 & _SECONDARY_KEY_MASK) != 0) {
            if (_secondaryKeyBufferIdx >= 0) {
                secondaryKey = LightProtoCodec.readString(_parsedBuffer, _secondaryKeyBufferIdx, _secondaryKeyBufferLen);
                _secondaryKeyBufferIdx = -1;
            }
        }
        // After this the parsed buffer can be released or reused without affecting this message.
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SecondaryIndex _other)) return false;
        // Compared through the getters, so unset and empty strings are equal, matching the
        // identical bytes _writeTo produces for them.
        if (!Objects.equals(this.getIndexName(), _other.getIndexName())) return false;
        if (!Objects.equals(this.getSecondaryKey(), _other.getSecondaryKey())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        _h = 31 * _h + Objects.hashCode(getIndexName());
        _h = 31 * _h + Objects.hashCode(getSecondaryKey());
        return _h;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        _writeTo(bytes, 0);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }

}
