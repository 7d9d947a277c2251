/*
 * A request message with four fields, a key string, an include-value flag, a key comparison type
 * and an optional secondary index name, in protobuf wire format. Encoding and decoding go through
 * LightProtoCodec. Each field's presence is a bit in _bitField0, and getters return a default
 * while that bit is clear. parseFrom only records where string fields sit in the source buffer,
 * and the getters decode them on first use. getSerializedSize caches the total length, and
 * writeTo, _writeTo and toByteArray emit exactly that many bytes, so both must test the same
 * conditions for each field.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Objects;

@SuppressWarnings("all")
public final class GetRequest implements LightProtoCodec.LightProtoMessage {

    // fields
    private String key;

    /**
     * -1 means the key comes from the key field after setKey; otherwise this is the offset of its
     * UTF-8 bytes in _parsedBuffer. _keyBufferLen is the UTF-8 byte length in both cases.
     */
    private int _keyBufferIdx = -1;
    private int _keyBufferLen = -1;

    private static final int _KEY_FIELD_NUMBER = 1;


    // field number << 3 | length-delimited wire type (2)
    private static final int _KEY_TAG = (_KEY_FIELD_NUMBER << 3)
            | 2;

    /**
     * Tag 10 is below 128, so it takes one varint byte; the writer relies on this when it emits
     * tags with writeRawByte.
     */
    private static final int _KEY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_KEY_TAG);

    private static final int _KEY_MASK = 0b1;

    public String getKey() {
        // Presence is checked first, so after clearKey this returns "" even though the key field
        // may still hold an old string.
        if ((_bitField0 & _KEY_MASK) == 0) {
            return "";
        }
        // Decodes from the parsed buffer once and caches the string; the buffer must still hold
        // the message at this point.
        if (key == null) {
            key = LightProtoCodec.readString(_parsedBuffer, _keyBufferIdx, _keyBufferLen);
        }
        return key;
    }

    public GetRequest setKey(String key) {
            this.key = key;
            _bitField0 |= _KEY_MASK;
        _keyBufferIdx = -1;
        // The UTF-8 length is computed here so that sizing and writing need no second encoding
        // pass; index -1 makes the writer encode from the string.
        _keyBufferLen = LightProtoCodec.computeStringUTF8Size(key);
        _cachedSize = -1;
        return this;
    }

    public GetRequest clearKey() {
        // Only the presence bit is cleared; the stale string and offsets stay but are ignored,
        // because every read checks the bit.
        _bitField0 &= ~_KEY_MASK;
        _cachedSize = -1;
        return this;
    }

    private boolean includeValue;

    private static final int _INCLUDE_VALUE_FIELD_NUMBER = 2;


    // field number << 3 | varint wire type (0)
    private static final int _INCLUDE_VALUE_TAG = (_INCLUDE_VALUE_FIELD_NUMBER << 3)
            | 0;

    private static final int _INCLUDE_VALUE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_INCLUDE_VALUE_TAG);

    private static final int _INCLUDE_VALUE_MASK = 0b10;

    public boolean isIncludeValue() {
        if ((_bitField0 & _INCLUDE_VALUE_MASK) == 0) {
            return false;
        }
        return includeValue;
    }

    public GetRequest setIncludeValue(boolean includeValue) {
            // Calling this with false marks the field present, but false is never written, so it
            // does not survive a round trip as present.
            this.includeValue = includeValue;
            _bitField0 |= _INCLUDE_VALUE_MASK;
        _cachedSize = -1;
        return this;
    }

    public GetRequest clearIncludeValue() {
        _bitField0 &= ~_INCLUDE_VALUE_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Entry 0 of KeyComparisonType is both the initial value and the value getComparisonType
     * returns when the field is absent.
     */
    private KeyComparisonType comparisonType = KeyComparisonType.valueOf(0);

    private static final int _COMPARISON_TYPE_FIELD_NUMBER = 3;


    // field number << 3 | varint wire type (0)
    private static final int _COMPARISON_TYPE_TAG = (_COMPARISON_TYPE_FIELD_NUMBER << 3)
            | 0;

    private static final int _COMPARISON_TYPE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_COMPARISON_TYPE_TAG);

    private static final int _COMPARISON_TYPE_MASK = 0b100;

    public KeyComparisonType getComparisonType() {
        if ((_bitField0 & _COMPARISON_TYPE_MASK) == 0) {
            return KeyComparisonType.valueOf(0);
        }
        return comparisonType;
    }

    public GetRequest setComparisonType(KeyComparisonType comparisonType) {
        // A type whose getValue() is 0 is marked present but skipped by the writer, like any
        // default value.
        this.comparisonType = comparisonType;
        _bitField0 |= _COMPARISON_TYPE_MASK;
        _cachedSize = -1;
        return this;
    }

    public GetRequest clearComparisonType() {
        _bitField0 &= ~_COMPARISON_TYPE_MASK;
        _cachedSize = -1;
        return this;
    }

    private String secondaryIndexName;

    private int _secondaryIndexNameBufferIdx = -1;
    private int _secondaryIndexNameBufferLen = -1;

    private static final int _SECONDARY_INDEX_NAME_FIELD_NUMBER = 4;


    // field number << 3 | length-delimited wire type (2)
    private static final int _SECONDARY_INDEX_NAME_TAG = (_SECONDARY_INDEX_NAME_FIELD_NUMBER << 3)
            | 2;

    private static final int _SECONDARY_INDEX_NAME_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SECONDARY_INDEX_NAME_TAG);

    /**
     * Unlike the other fields, the secondary index name keeps explicit presence, so an empty name
     * is still written, checked by equals and copied.
     */
    private static final int _SECONDARY_INDEX_NAME_MASK = 0b1000;

    public boolean hasSecondaryIndexName() {
        return (_bitField0 & _SECONDARY_INDEX_NAME_MASK) != 0;
    }

    public String getSecondaryIndexName() {
        if ((_bitField0 & _SECONDARY_INDEX_NAME_MASK) == 0) {
            return "";
        }
        if (secondaryIndexName == null) {
            secondaryIndexName = LightProtoCodec.readString(_parsedBuffer, _secondaryIndexNameBufferIdx, _secondaryIndexNameBufferLen);
        }
        return secondaryIndexName;
    }

    public GetRequest setSecondaryIndexName(String secondaryIndexName) {
            this.secondaryIndexName = secondaryIndexName;
            _bitField0 |= _SECONDARY_INDEX_NAME_MASK;
        _secondaryIndexNameBufferIdx = -1;
        _secondaryIndexNameBufferLen = LightProtoCodec.computeStringUTF8Size(secondaryIndexName);
        _cachedSize = -1;
        return this;
    }

    public GetRequest clearSecondaryIndexName() {
        _bitField0 &= ~_SECONDARY_INDEX_NAME_MASK;
        _cachedSize = -1;
        return this;
    }


    /**
     * Bit 0b1 is key, 0b10 includeValue, 0b100 comparisonType and 0b1000 secondaryIndexName.
     */
    private int _bitField0;

    private static final int _REQUIRED_FIELDS_MASK0 =
            0;

    private static final int _PRESENCE_CMP_MASK0 =
            _SECONDARY_INDEX_NAME_MASK;

    /**
     * -1 means stale. Every setter and clear resets it; Java's initial 0 is correct only while no
     * field is set.
     */
    private int _cachedSize;
    private byte[] _scratch;
    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf _b) {
        int _serializedSize = getSerializedSize();
        // Heap buffers are encoded straight into their backing array. The array is fetched after
        // ensureWritable, because that call may reallocate it.
        if (_b.hasArray()) {
            _b.ensureWritable(_serializedSize);
            int _writeIdx = _b.writerIndex();
            _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            // Direct buffers are encoded into a scratch array and then copied in.
            byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            // The scratch array is kept for reuse only up to 1048576 bytes, so one large message
            // does not pin a large array on this object.
            if (_s.length <= 1048_576) {
                _scratch = _s;
            }
            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }
        return _serializedSize;
    }

    /**
     * Writes fields in field-number order starting at _i and returns the index after the last
     * byte. The array must have getSerializedSize() bytes free from _i.
     */
    public int _writeTo(byte[] _a, int _i) {
        // An empty key is skipped, so a key of "" produces no bytes at all.
        if ((_bitField0 & _KEY_MASK) != 0 && _keyBufferLen > 0) {

            _i = LightProtoCodec.writeRawByte(_a,_i, _KEY_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a,_i, _keyBufferLen);
            // A set string is encoded here; a parsed one has its raw bytes copied from the source
            // buffer without being decoded.
            if (_keyBufferIdx == -1) {
                _i = LightProtoCodec.writeRawString(_a,_i, key, _keyBufferLen);
            } else {
                _parsedBuffer.getBytes(_keyBufferIdx, _a, _i, _keyBufferLen);
                _i += _keyBufferLen;
            }

        }

        if ((_bitField0 & _INCLUDE_VALUE_MASK) != 0 && includeValue) {

            _i = LightProtoCodec.writeRawByte(_a,_i, _INCLUDE_VALUE_TAG);

            // Always writes 1 here, since false values were excluded by the condition above.
            _i = LightProtoCodec.writeRawByte(_a, _i, includeValue ? 1 : 0);
        }

        if ((_bitField0 & _COMPARISON_TYPE_MASK) != 0 && comparisonType.getValue() != 0) {

            _i = LightProtoCodec.writeRawByte(_a,_i, _COMPARISON_TYPE_TAG);

            _i = LightProtoCodec.writeRawVarInt(_a, _i, comparisonType.getValue());
        }

        // For example, an empty name is written as tag 34 followed by length 0, which is two
        // bytes.
        if (hasSecondaryIndexName()) {

            _i = LightProtoCodec.writeRawByte(_a,_i, _SECONDARY_INDEX_NAME_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a,_i, _secondaryIndexNameBufferLen);
            if (_secondaryIndexNameBufferIdx == -1) {
                _i = LightProtoCodec.writeRawString(_a,_i, secondaryIndexName, _secondaryIndexNameBufferLen);
            } else {
                _parsedBuffer.getBytes(_secondaryIndexNameBufferIdx, _a, _i, _secondaryIndexNameBufferLen);
                _i += _secondaryIndexNameBufferLen;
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

        // These conditions mirror _writeTo. For example, key "abc" adds 1 tag byte, 1 length byte
        // and 3 data bytes, 5 bytes in all.
        if ((_bitField0 & _KEY_MASK) != 0 && _keyBufferLen > 0) {

            _size += _KEY_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_keyBufferLen);
            _size += _keyBufferLen;
        }

        if ((_bitField0 & _INCLUDE_VALUE_MASK) != 0 && includeValue) {

            _size += _INCLUDE_VALUE_TAG_SIZE;
            _size += 1;
        }

        if ((_bitField0 & _COMPARISON_TYPE_MASK) != 0 && comparisonType.getValue() != 0) {

            _size += _COMPARISON_TYPE_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(comparisonType.getValue());
        }

        if (hasSecondaryIndexName()) {

            _size += _SECONDARY_INDEX_NAME_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_secondaryIndexNameBufferLen);
            _size += _secondaryIndexNameBufferLen;
        }


        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        // Presence bits are reset first, so fields missing from the new input read as defaults
        // rather than keeping old values.
        clear();
        // Reads exactly _size bytes starting at the current reader index.
        int _endIdx = _buffer.readerIndex() + _size;

        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _KEY_TAG: {
                    _bitField0 |= _KEY_MASK;
                    // Nulling the cached string makes getKey decode from the new offset instead of
                    // returning the previous message's key.
                    key = null;
                    _keyBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _keyBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_keyBufferLen);
                    break;
                }

                case _INCLUDE_VALUE_TAG: {
                    _bitField0 |= _INCLUDE_VALUE_MASK;
                    // Only a varint equal to 1 is read as true; any other value gives false.
                    includeValue = LightProtoCodec.readVarInt(_buffer) == 1;
                    break;
                }

                case _COMPARISON_TYPE_TAG: {

                    KeyComparisonType _comparisonType = KeyComparisonType.valueOf(LightProtoCodec.readVarInt(_buffer));
                    // An unknown number, which valueOf reports as null, leaves the field absent
                    // and getComparisonType returns the default.
                    if (_comparisonType != null) {
                        _bitField0 |= _COMPARISON_TYPE_MASK;
                        comparisonType = _comparisonType;
                    }
                    break;
                }

                case _SECONDARY_INDEX_NAME_TAG: {
                    _bitField0 |= _SECONDARY_INDEX_NAME_MASK;
                    secondaryIndexName = null;
                    _secondaryIndexNameBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _secondaryIndexNameBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_secondaryIndexNameBufferLen);
                    break;
                }

                default: {
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                    break;
                }

            }
        }

        // A length that runs past _endIdx leaves the reader index beyond the end, and the message
        // is rejected.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }

        // The buffer is kept by reference for lazy decoding, so its bytes must stay unchanged
        // until materialize or until the strings have been read.
        _parsedBuffer = _buffer;
    }

    public GetRequest clear() {
        // Only presence and caches are reset; string fields and offsets are overwritten by the
        // next parse or setter.
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Merges into this object without clearing it, so fields absent in _other keep their current
     * values. Only fields that _other would serialize are copied, and strings are copied as
     * decoded values, so no reference to _other's buffer is kept.
     */
    public GetRequest copyFrom(GetRequest _other) {
        _cachedSize = -1;
        if ((_other._bitField0 & _KEY_MASK) != 0 && _other._keyBufferLen > 0) {
            setKey(_other.getKey());
        }
        if ((_other._bitField0 & _INCLUDE_VALUE_MASK) != 0 && _other.includeValue) {
            setIncludeValue(_other.includeValue);
        }
        if ((_other._bitField0 & _COMPARISON_TYPE_MASK) != 0 && _other.comparisonType.getValue() != 0) {
            setComparisonType(_other.comparisonType);
        }
        if (_other.hasSecondaryIndexName()) {
            setSecondaryIndexName(_other.getSecondaryIndexName());
        }
        return this;
    }

    @Override
    public void materialize() {
        if ((_bitField0 & _KEY_MASK) != 0 && _keyBufferIdx >= 0) {
            key = LightProtoCodec.readString(_parsedBuffer, _keyBufferIdx, _keyBufferLen);
            _keyBufferIdx = -1;
        }
        if ((_bitField0 & _SECONDARY_INDEX_NAME_MASK) != 0 && _secondaryIndexNameBufferIdx >= 0) {
            secondaryIndexName = LightProtoCodec.readString(_parsedBuffer, _secondaryIndexNameBufferIdx, _secondaryIndexNameBufferLen);
            _secondaryIndexNameBufferIdx = -1;
        }
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (!(_o instanceof GetRequest _other)) {
            return false;
        }

        // Presence affects equality only for the secondary index name. Other fields are compared
        // by getter value, so an absent key equals a key of "".
        if ((_bitField0 & _SECONDARY_INDEX_NAME_MASK) != (_other._bitField0 & _SECONDARY_INDEX_NAME_MASK)) {
            return false;
        }
        if (!Objects.equals(getKey(), _other.getKey())) {
            return false;
        }    if (!( isIncludeValue() ==  _other.isIncludeValue())) {
            return false;
        }    if (!( getComparisonType() ==  _other.getComparisonType())) {
            return false;
        }
        // Presence was already found equal, so comparing names only when present is enough.
        if (hasSecondaryIndexName() && !Objects.equals(getSecondaryIndexName(), _other.getSecondaryIndexName())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        // The same fields as in equals are combined. 1231 and 1237 are the values Boolean.hashCode
        // uses.
        _h = 31 * _h + (_bitField0 & _SECONDARY_INDEX_NAME_MASK);
        _h = 31 * _h + Objects.hashCode(getKey());
        _h = 31 * _h + (isIncludeValue() ? 1231 : 1237);
        _h = 31 * _h + (getComparisonType().getValue());
        if (hasSecondaryIndexName()) {
            _h = 31 * _h + Objects.hashCode(getSecondaryIndexName());
        }
        return _h;
    }

    public byte[] toByteArray()  {
        byte[] bytes = new byte[getSerializedSize()];
        _writeTo(bytes,0);
        return bytes;
    }


    @Override
    public void parseFrom(byte[] bytes)  {
        // The byte array is wrapped without copying, so lazily parsed strings read from it until
        // materialize is called.
        ByteBuf buffer = Unpooled.wrappedBuffer(bytes);
        parseFrom(buffer, buffer.readableBytes());
    }

}
