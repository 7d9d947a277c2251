/*
 * Encodes and decodes a protobuf message with one 64-bit varint field and three length-delimited
 * string fields, and tracks which fields are set in a single bit field. Parsing does not copy
 * string bytes: it records each string's offset and length in the source buffer. Getters decode a
 * string on first use, and writes copy the raw bytes straight back out. getSerializedSize caches
 * the encoded length that writeTo and toByteArray rely on, and every mutator resets that cache.
 * The two range strings are written only when non-empty, while shard and the index name are
 * written whenever set.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Objects;

public final class ListRequest implements LightProtoCodec.LightProtoMessage {
    /**
     * Only meaningful while _SHARD_MASK is set in _bitField0; clearing the bit leaves the old
     * value in place, which is why getShard checks the bit rather than the field.
     */
    private long shard;
    private static final int _SHARD_FIELD_NUMBER = 1;
    /**
     * The wire tag is the field number shifted left three bits with wire type 0 (varint) in the
     * low bits, giving 8; it fits in one byte, so _writeTo emits it with writeRawByte.
     */
    private static final int _SHARD_TAG = (_SHARD_FIELD_NUMBER << 3);
    private static final int _SHARD_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SHARD_TAG);
    /**
     * Each optional field owns one bit of _bitField0: shard bit 0, start bit 1, end bit 2, index
     * name bit 3.
     */
    private static final int _SHARD_MASK = (1 << 0);
    public boolean hasShard() {
        return (_bitField0 & _SHARD_MASK) != 0;
    }
    public long getShard() {
        // An absent shard reads as 0L, so callers use hasShard to tell an unset shard from a shard
        // set to zero.
        if ((_bitField0 & _SHARD_MASK) == 0) {
            return 0L;
        }
        return shard;
    }
    public ListRequest setShard(long shard) {
        this.shard = shard;
        _bitField0 |= _SHARD_MASK;
        // -1 marks the cached size as stale so the next getSerializedSize recomputes it; without
        // this, writeTo would size the output from the old value.
        _cachedSize = -1;
        return this;
    }
    public ListRequest clearShard() {
        _bitField0 &= ~_SHARD_MASK;
        _cachedSize = -1;
        return this;
    }
    private String startInclusive;
    /**
     * The offset of the string's UTF-8 bytes in _parsedBuffer, or -1 when the bytes come from the
     * startInclusive String; the length field below holds that byte count.
     */
    private int _startInclusiveBufferIdx = -1;
    private int _startInclusiveBufferLen = -1;
    private static final int _START_INCLUSIVE_FIELD_NUMBER = 2;
    /**
     * Wire type 2 marks a length-delimited field: (2 << 3) | 2 = 18, which still fits in one byte.
     */
    private static final int _START_INCLUSIVE_TAG = (_START_INCLUSIVE_FIELD_NUMBER << 3) | 2;
    private static final int _START_INCLUSIVE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_START_INCLUSIVE_TAG);
    private static final int _START_INCLUSIVE_MASK = (1 << 1);
    public String getStartInclusive() {
        // There is no hasStartInclusive, so an unset value reads as the empty string, the same as
        // a set empty one.
        if ((_bitField0 & _START_INCLUSIVE_MASK) == 0) {
            return "";
        }
        // A null String with the bit set means the value was parsed and not yet decoded, so it is
        // read from _parsedBuffer once and cached.
        if (startInclusive == null) {
            startInclusive = LightProtoCodec.readString(_parsedBuffer, _startInclusiveBufferIdx, _startInclusiveBufferLen);
        }
        return startInclusive;
    }
    public ListRequest setStartInclusive(String startInclusive) {
        this.startInclusive = startInclusive;
        _bitField0 |= _START_INCLUSIVE_MASK;
        // Dropping the parse offset makes writes encode the new String instead of copying stale
        // buffer bytes, and the UTF-8 length is precomputed for sizing and writing.
        _startInclusiveBufferIdx = -1;
        _startInclusiveBufferLen = LightProtoCodec.computeStringUTF8Size(startInclusive);
        _cachedSize = -1;
        return this;
    }
    public ListRequest clearStartInclusive() {
        _bitField0 &= ~_START_INCLUSIVE_MASK;
        _cachedSize = -1;
        return this;
    }
    private String endExclusive;
    private int _endExclusiveBufferIdx = -1;
    private int _endExclusiveBufferLen = -1;
    private static final int _END_EXCLUSIVE_FIELD_NUMBER = 3;
    private static final int _END_EXCLUSIVE_TAG = (_END_EXCLUSIVE_FIELD_NUMBER << 3) | 2;
    private static final int _END_EXCLUSIVE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_END_EXCLUSIVE_TAG);
    private static final int _END_EXCLUSIVE_MASK = (1 << 2);
    /**
     * Same lazy decoding as getStartInclusive, using the end field's buffer offset and length.
     */
    public String getEndExclusive() {
        if ((_bitField0 & _END_EXCLUSIVE_MASK) == 0) {
            return "";
        }
        if (endExclusive == null) {
            endExclusive = LightProtoCodec.readString(_parsedBuffer, _endExclusiveBufferIdx, _endExclusiveBufferLen);
        }
        return endExclusive;
    }
    public ListRequest setEndExclusive(String endExclusive) {
        this.endExclusive = endExclusive;
        _bitField0 |= _END_EXCLUSIVE_MASK;
        _endExclusiveBufferIdx = -1;
        _endExclusiveBufferLen = LightProtoCodec.computeStringUTF8Size(endExclusive);
        _cachedSize = -1;
        return this;
    }
    public ListRequest clearEndExclusive() {
        _bitField0 &= ~_END_EXCLUSIVE_MASK;
        _cachedSize = -1;
        return this;
    }
    private String secondaryIndexName;
    private int _secondaryIndexNameBufferIdx = -1;
    private int _secondaryIndexNameBufferLen = -1;
    private static final int _SECONDARY_INDEX_NAME_FIELD_NUMBER = 4;
    private static final int _SECONDARY_INDEX_NAME_TAG = (_SECONDARY_INDEX_NAME_FIELD_NUMBER << 3) | 2;
    private static final int _SECONDARY_INDEX_NAME_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SECONDARY_INDEX_NAME_TAG);
    private static final int _SECONDARY_INDEX_NAME_MASK = (1 << 3);
    /**
     * Unlike the two range strings, the index name has explicit presence: a set empty name is
     * still written and counts in equals.
     */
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
    public ListRequest setSecondaryIndexName(String secondaryIndexName) {
        this.secondaryIndexName = secondaryIndexName;
        _bitField0 |= _SECONDARY_INDEX_NAME_MASK;
        _secondaryIndexNameBufferIdx = -1;
        _secondaryIndexNameBufferLen = LightProtoCodec.computeStringUTF8Size(secondaryIndexName);
        _cachedSize = -1;
        return this;
    }
    public ListRequest clearSecondaryIndexName() {
        _bitField0 &= ~_SECONDARY_INDEX_NAME_MASK;
        _cachedSize = -1;
        return this;
    }
    private int _bitField0;
    /**
     * Zero: the message has no required fields.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = 0;
    /**
     * Only shard and the index name take part in the presence comparison in equals and hashCode;
     * the range strings are compared by value alone.
     */
    private static final int _PRESENCE_CMP_MASK0 = _SHARD_MASK | _SECONDARY_INDEX_NAME_MASK;
    private int _cachedSize;
    // Scratch buffer reused across writeTo() calls for buffers without a backing array.
    // Not thread-safe.
    private byte[] _scratch;
    /**
     * The buffer the last parseFrom read from; lazily held strings point into it until materialize
     * or clear drops it, so its bytes must stay unchanged while any field still holds a buffer
     * offset.
     */
    private ByteBuf _parsedBuffer;
    @Override
    public int writeTo(ByteBuf _buf) {
        int _serializedSize = getSerializedSize();
        // For heap buffers the message is encoded straight into the backing array at arrayOffset
        // plus writerIndex, after ensureWritable makes room, and the writer index is then advanced
        // by the precomputed size.
        if (_buf.hasArray()) {
            _buf.ensureWritable(_serializedSize);
            int _writeIdx = _buf.writerIndex();
            _writeTo(_buf.array(), _buf.arrayOffset() + _writeIdx);
            _buf.writerIndex(_writeIdx + _serializedSize);
        } else {
            byte[] _bytes = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            // The scratch array is kept for reuse only up to 1048576 bytes, so larger arrays are
            // not held after the call.
            if (_bytes.length <= 1048576) {
                _scratch = _bytes;
            }
            _writeTo(_bytes, 0);
            _buf.writeBytes(_bytes, 0, _serializedSize);
        }
        return _serializedSize;
    }
    /**
     * Writes the fields in field-number order and returns the position after the last byte; the
     * caller sizes _out from getSerializedSize, so every branch here must match the one there.
     */
    public int _writeTo(final byte[] _out, int _pos) {
        if (hasShard()) {
            _pos = LightProtoCodec.writeRawByte(_out, _pos, _SHARD_TAG);
            // Example: shard 300 encodes as tag byte 8 followed by the two-byte varint of 300,
            // three bytes in all.
            _pos = LightProtoCodec.writeRawVarInt64(_out, _pos, shard);
        }
        if ((_bitField0 & _START_INCLUSIVE_MASK) != 0) {
            // An empty range string is left out of the output even though its bit is set, matching
            // the length check in getSerializedSize.
            if (_startInclusiveBufferLen > 0) {
                _pos = LightProtoCodec.writeRawByte(_out, _pos, _START_INCLUSIVE_TAG);
                _pos = LightProtoCodec.writeRawVarInt(_out, _pos, _startInclusiveBufferLen);
                // Index -1 means the value came from a setter and is encoded from the String;
                // otherwise the parsed UTF-8 bytes are copied without decoding.
                if (_startInclusiveBufferIdx == -1) {
                    _pos = LightProtoCodec.writeRawString(_out, _pos, startInclusive, _startInclusiveBufferLen);
                } else {
                    _parsedBuffer.getBytes(_startInclusiveBufferIdx, _out, _pos, _startInclusiveBufferLen);
                    _pos += _startInclusiveBufferLen;
                }
            }
        }
        if ((_bitField0 & _END_EXCLUSIVE_MASK) != 0) {
            if (_endExclusiveBufferLen > 0) {
                _pos = LightProtoCodec.writeRawByte(_out, _pos, _END_EXCLUSIVE_TAG);
                _pos = LightProtoCodec.writeRawVarInt(_out, _pos, _endExclusiveBufferLen);
                if (_endExclusiveBufferIdx == -1) {
                    _pos = LightProtoCodec.writeRawString(_out, _pos, endExclusive, _endExclusiveBufferLen);
                } else {
                    _parsedBuffer.getBytes(_endExclusiveBufferIdx, _out, _pos, _endExclusiveBufferLen);
                    _pos += _endExclusiveBufferLen;
                }
            }
        }
        // The index name is written whenever present, even with length zero.
        if (hasSecondaryIndexName()) {
            _pos = LightProtoCodec.writeRawByte(_out, _pos, _SECONDARY_INDEX_NAME_TAG);
            _pos = LightProtoCodec.writeRawVarInt(_out, _pos, _secondaryIndexNameBufferLen);
            if (_secondaryIndexNameBufferIdx == -1) {
                _pos = LightProtoCodec.writeRawString(_out, _pos, secondaryIndexName, _secondaryIndexNameBufferLen);
            } else {
                _parsedBuffer.getBytes(_secondaryIndexNameBufferIdx, _out, _pos, _secondaryIndexNameBufferLen);
                _pos += _secondaryIndexNameBufferLen;
            }
        }
        return _pos;
    }
    @Override
    public int getSerializedSize() {
        // The cache is valid whenever it is not -1, and stays valid until a mutator resets it.
        if (_cachedSize > -1) {
            return _cachedSize;
        }
        int _size = 0;
        if (hasShard()) {
            _size += _SHARD_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(shard);
        }
        if ((_bitField0 & _START_INCLUSIVE_MASK) != 0) {
            if (_startInclusiveBufferLen > 0) {
                _size += _START_INCLUSIVE_TAG_SIZE;
                // Example: startInclusive "abc" adds 1 tag byte, 1 length byte and 3 data bytes, 5
                // in all.
                _size += LightProtoCodec.computeVarIntSize(_startInclusiveBufferLen);
                _size += _startInclusiveBufferLen;
            }
        }
        if ((_bitField0 & _END_EXCLUSIVE_MASK) != 0) {
            if (_endExclusiveBufferLen > 0) {
                _size += _END_EXCLUSIVE_TAG_SIZE;
                _size += LightProtoCodec.computeVarIntSize(_endExclusiveBufferLen);
                _size += _endExclusiveBufferLen;
            }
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
        // clear resets presence bits and the size cache but not the stored values, so each case
        // below sets its bit and nulls any cached String before recording new offsets.
        clear();
        int _endIdx = _buffer.readerIndex() + _size;
        // Reads tags until the reader is _size bytes past where it started; a repeated tag
        // overwrites the earlier value, so the last occurrence wins.
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _SHARD_TAG: {
                    _bitField0 |= _SHARD_MASK;
                    shard = LightProtoCodec.readVarInt64(_buffer);
                    break;
                }
                case _START_INCLUSIVE_TAG: {
                    _bitField0 |= _START_INCLUSIVE_MASK;
                    startInclusive = null;
                    _startInclusiveBufferLen = LightProtoCodec.readVarInt(_buffer);
                    // Records where the string's bytes start and skips over them; decoding is
                    // deferred to the getter or to materialize.
                    _startInclusiveBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_startInclusiveBufferLen);
                    break;
                }
                case _END_EXCLUSIVE_TAG: {
                    _bitField0 |= _END_EXCLUSIVE_MASK;
                    endExclusive = null;
                    _endExclusiveBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _endExclusiveBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_endExclusiveBufferLen);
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
                    // Any other tag is passed to skipUnknownField, which consumes it from the
                    // buffer; nothing from it is stored on this message.
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }
        // A reader index past _endIdx means the declared size cut off the last field.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        // Stored only after a full parse so the lazy getters can read from it; the caller's reader
        // index now sits at the message end.
        _parsedBuffer = _buffer;
    }
    public ListRequest clear() {
        // Only presence, the size cache and the buffer link are reset; old values stay in the
        // fields but are hidden behind the cleared bits.
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }
    /**
     * Merges into this message without clearing it first: only fields set on _other overwrite, and
     * an empty range string on _other is not copied. Strings go through the getters, so the copy
     * never points into _other's buffer.
     */
    public ListRequest copyFrom(ListRequest _other) {
        _cachedSize = -1;
        if (_other.hasShard()) {
            setShard(_other.shard);
        }
        if ((_other._bitField0 & _START_INCLUSIVE_MASK) != 0) {
            if (_other._startInclusiveBufferLen > 0) {
                setStartInclusive(_other.getStartInclusive());
            }
        }
        if ((_other._bitField0 & _END_EXCLUSIVE_MASK) != 0) {
            if (_other._endExclusiveBufferLen > 0) {
                setEndExclusive(_other.getEndExclusive());
            }
        }
        if (_other.hasSecondaryIndexName()) {
            setSecondaryIndexName(_other.getSecondaryIndexName());
        }
        return this;
    }
    @Override
    public void materialize() {
        if ((_bitField0 & _START_INCLUSIVE_MASK) != 0) {
            if (_startInclusiveBufferIdx >= 0) {
                startInclusive = LightProtoCodec.readString(_parsedBuffer, _startInclusiveBufferIdx, _startInclusiveBufferLen);
                _startInclusiveBufferIdx = -1;
            }
        }
        if ((_bitField0 & _END_EXCLUSIVE_MASK) != 0) {
            if (_endExclusiveBufferIdx >= 0) {
                endExclusive = LightProtoCodec.readString(_parsedBuffer, _endExclusiveBufferIdx, _endExclusiveBufferLen);
                _endExclusiveBufferIdx = -1;
            }
        }
        if ((_bitField0 & _SECONDARY_INDEX_NAME_MASK) != 0) {
            if (_secondaryIndexNameBufferIdx >= 0) {
                secondaryIndexName = LightProtoCodec.readString(_parsedBuffer, _secondaryIndexNameBufferIdx, _secondaryIndexNameBufferLen);
                _secondaryIndexNameBufferIdx = -1;
            }
        }
        _parsedBuffer = null;
    }
    @Override
    public boolean equals(Object _obj) {
        if (this == _obj) {
            return true;
        }
        if (!(_obj instanceof ListRequest _other)) {
            return false;
        }
        // Example: shard set to 0 on one side and unset on the other differs here, even though
        // both getShard calls return 0.
        if ((this._bitField0 & _PRESENCE_CMP_MASK0) != (_other._bitField0 & _PRESENCE_CMP_MASK0)) {
            return false;
        }
        if (hasShard()) {
            if (this.shard != _other.shard) {
                return false;
            }
        }
        // No presence check here: an unset and an empty start string compare equal, because both
        // getters return an empty string.
        if (!Objects.equals(getStartInclusive(), _other.getStartInclusive())) {
            return false;
        }
        if (!Objects.equals(getEndExclusive(), _other.getEndExclusive())) {
            return false;
        }
        if (hasSecondaryIndexName()) {
            if (!Objects.equals(getSecondaryIndexName(), _other.getSecondaryIndexName())) {
                return false;
            }
        }
        return true;
    }
    @Override
    public int hashCode() {
        int _h = 0;
        // Folds in the same presence bits and values that equals compares, so equal messages hash
        // alike.
        _h = 31 * _h + (_bitField0 & _PRESENCE_CMP_MASK0);
        if (hasShard()) {
            _h = 31 * _h + Long.hashCode(shard);
        }
        _h = 31 * _h + Objects.hashCode(getStartInclusive());
        _h = 31 * _h + Objects.hashCode(getEndExclusive());
        if (hasSecondaryIndexName()) {
            _h = 31 * _h + Objects.hashCode(getSecondaryIndexName());
        }
        return _h;
    }
    /**
     * Allocates exactly getSerializedSize bytes, which is the length _writeTo fills.
     */
    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        _writeTo(bytes, 0);
        return bytes;
    }
    @Override
    public void parseFrom(byte[] bytes) {
        // wrappedBuffer shares the array rather than copying it, so later changes to bytes show
        // through the lazy getters until materialize is called.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }
}
