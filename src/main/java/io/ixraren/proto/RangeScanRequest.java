/*
 * Holds a range-scan request of four protobuf fields and encodes and decodes them in protobuf wire
 * format through LightProtoCodec. A bit field marks which fields are set; every setter and clear
 * method changes those bits and resets the cached encoded size that getSerializedSize computes and
 * both write paths use. parseFrom copies no string bytes: it keeps the source ByteBuf plus each
 * string's offset and length, the getters decode on first call, and materialize decodes them all
 * and drops the buffer. Start and end are written only when non-empty; shard and index name are
 * written whenever set.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Objects;

public final class RangeScanRequest implements LightProtoCodec.LightProtoMessage {

    /**
     * Meaningful only while _SHARD_MASK is set in _bitField0; clearShard leaves the old value
     * here, but getShard then reports 0.
     */
    private long shard;
    private static final int _SHARD_FIELD_NUMBER = 1;
    /**
     * Field 1 with wire type 0 (varint): (1 << 3) | 0 = 8, a single byte, which is why _writeTo
     * can emit it with writeRawByte.
     */
    private static final int _SHARD_TAG = 8;
    private static final int _SHARD_TAG_SIZE
            = LightProtoCodec.computeVarIntSize(_SHARD_TAG);
    /**
     * Each field owns one bit of _bitField0: 0x1, 0x2, 0x4 and 0x8 for fields 1 to 4.
     */
    private static final int _SHARD_MASK = 0x1;

    public boolean hasShard() {
        return (_bitField0 & _SHARD_MASK) != 0;
    }

    public long getShard() {
        // An unset shard reads as 0, the protobuf default, whatever the backing field still holds.
        if ((_bitField0 & _SHARD_MASK) == 0) {
            return 0;
        }
        return shard;
    }

    public RangeScanRequest setShard(long shard) {
        this.shard = shard;
        _bitField0 |= _SHARD_MASK;
        // Every change invalidates the cached size, so the next getSerializedSize recomputes it.
        _cachedSize = -1;
        return this;
    }

    public RangeScanRequest clearShard() {
        _bitField0 &= ~_SHARD_MASK;
        _cachedSize = -1;
        return this;
    }

    private String startInclusive;
    /**
     * An index of -1 means the value lives in startInclusive; a non-negative index points into
     * _parsedBuffer after parseFrom. The length is the UTF-8 byte count whichever source holds the
     * bytes.
     */
    private int _startInclusiveBufferIdx = -1;
    private int _startInclusiveBufferLen = -1;
    private static final int _START_INCLUSIVE_FIELD_NUMBER = 2;
    /**
     * (2 << 3) | 2 = 18 marks field 2 as length-delimited; 26 and 34 follow the same rule for
     * fields 3 and 4.
     */
    private static final int _START_INCLUSIVE_TAG = 18;
    private static final int _START_INCLUSIVE_TAG_SIZE
            = LightProtoCodec.computeVarIntSize(_START_INCLUSIVE_TAG);
    private static final int _START_INCLUSIVE_MASK = 0x2;

    public String getStartInclusive() {
        if ((_bitField0 & _START_INCLUSIVE_MASK) == 0) {
            return "";
        }
        // Null after parseFrom until the first read; the decoded string is then cached so later
        // calls skip decoding.
        if (startInclusive == null) {
            startInclusive = LightProtoCodec.readString(_parsedBuffer, _startInclusiveBufferIdx, _startInclusiveBufferLen);
        }
        return startInclusive;
    }

    public RangeScanRequest setStartInclusive(String startInclusive) {
        this.startInclusive = startInclusive;
        _bitField0 |= _START_INCLUSIVE_MASK;
        // Moving the index off the parsed buffer makes _writeTo encode this string instead of
        // copying the old parsed bytes.
        _startInclusiveBufferIdx = -1;
        // The byte length is taken now so sizing and writing need not re-encode; for example "é"
        // counts as 2 bytes, not 1 char.
        _startInclusiveBufferLen = LightProtoCodec.computeStringUTF8Size(startInclusive);
        _cachedSize = -1;
        return this;
    }

    public RangeScanRequest clearStartInclusive() {
        _bitField0 &= ~_START_INCLUSIVE_MASK;
        _cachedSize = -1;
        return this;
    }

    private String endExclusive;
    private int _endExclusiveBufferIdx = -1;
    private int _endExclusiveBufferLen = -1;
    private static final int _END_EXCLUSIVE_FIELD_NUMBER = 3;
    private static final int _END_EXCLUSIVE_TAG = 26;
    private static final int _END_EXCLUSIVE_TAG_SIZE
            = LightProtoCodec.computeVarIntSize(_END_EXCLUSIVE_TAG);
    private static final int _END_EXCLUSIVE_MASK = 0x4;

    public String getEndExclusive() {
        if ((_bitField0 & _END_EXCLUSIVE_MASK) == 0) {
            return "";
        }
        if (endExclusive == null) {
            endExclusive = LightProtoCodec.readString(_parsedBuffer, _endExclusiveBufferIdx, _endExclusiveBufferLen);
        }
        return endExclusive;
    }

    public RangeScanRequest setEndExclusive(String endExclusive) {
        this.endExclusive = endExclusive;
        _bitField0 |= _END_EXCLUSIVE_MASK;
        _endExclusiveBufferIdx = -1;
        _endExclusiveBufferLen = LightProtoCodec.computeStringUTF8Size(endExclusive);
        _cachedSize = -1;
        return this;
    }

    public RangeScanRequest clearEndExclusive() {
        _bitField0 &= ~_END_EXCLUSIVE_MASK;
        _cachedSize = -1;
        return this;
    }

    private String secondaryIndexName;
    private int _secondaryIndexNameBufferIdx = -1;
    private int _secondaryIndexNameBufferLen = -1;
    private static final int _SECONDARY_INDEX_NAME_FIELD_NUMBER = 4;
    private static final int _SECONDARY_INDEX_NAME_TAG = 34;
    private static final int _SECONDARY_INDEX_NAME_TAG_SIZE
            = LightProtoCodec.computeVarIntSize(_SECONDARY_INDEX_NAME_TAG);
    private static final int _SECONDARY_INDEX_NAME_MASK = 0x8;

    public boolean hasSecondaryIndexName() {
        return (_bitField0 & _SECONDARY_INDEX_NAME_MASK) != 0;
    }

    public String getSecondaryIndexName() {
        // Unlike start and end, this field has explicit presence, so a name set to "" is still
        // distinct from an unset one in encoding and equals.
        if ((_bitField0 & _SECONDARY_INDEX_NAME_MASK) == 0) {
            return "";
        }
        if (secondaryIndexName == null) {
            secondaryIndexName = LightProtoCodec.readString(_parsedBuffer, _secondaryIndexNameBufferIdx, _secondaryIndexNameBufferLen);
        }
        return secondaryIndexName;
    }

    public RangeScanRequest setSecondaryIndexName(String secondaryIndexName) {
        this.secondaryIndexName = secondaryIndexName;
        _bitField0 |= _SECONDARY_INDEX_NAME_MASK;
        _secondaryIndexNameBufferIdx = -1;
        _secondaryIndexNameBufferLen = LightProtoCodec.computeStringUTF8Size(secondaryIndexName);
        _cachedSize = -1;
        return this;
    }

    public RangeScanRequest clearSecondaryIndexName() {
        _bitField0 &= ~_SECONDARY_INDEX_NAME_MASK;
        _cachedSize = -1;
        return this;
    }

    private int _bitField0;
    private static final int _REQUIRED_FIELDS_MASK0 = 0x0;
    /**
     * Only shard and index name have explicit presence, so equals and hashCode compare just these
     * bits; start and end compare by value, where unset and empty both read as "".
     */
    private static final int _PRESENCE_CMP_MASK0 = _SHARD_MASK | _SECONDARY_INDEX_NAME_MASK;

    /**
     * -1 means stale; any larger value is returned unchanged by getSerializedSize. A fresh
     * instance starts at 0, which matches its empty encoding.
     */
    private int _cachedSize;
    private byte[] _scratch;
    /**
     * Source of the lazily decoded strings; its bytes at the recorded offsets must stay unchanged
     * and readable until materialize or clear drops this reference.
     */
    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf _b) {
        // Size is known first so the target can be grown once and the writer index advanced by
        // exactly that much.
        final int _serializedSize = getSerializedSize();
        if (_b.hasArray()) {
            // Must come before array(): growing may swap in a new backing array, and the bytes
            // must land in the array the buffer ends up using.
            _b.ensureWritable(_serializedSize);
            final int _writeIdx = _b.writerIndex();
            // arrayOffset is added because the buffer's index 0 may sit inside a larger shared
            // array.
            _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            // A buffer without an accessible array gets the message encoded into a byte array
            // first and then copied in.
            final byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            // Arrays longer than 1048576 bytes serve this call only and are not kept on the
            // instance.
            if (_s.length <= 1048576) {
                _scratch = _s;
            }
            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }
        return _serializedSize;
    }

    /**
     * Writes the present fields in field-number order from offset _i and returns the offset just
     * past the last byte; the caller must provide room for getSerializedSize() bytes from _i.
     */
    public int _writeTo(final byte[] _a, int _i) {
        // --- field: shard ---
        if (hasShard()) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _SHARD_TAG);
            _i = LightProtoCodec.writeRawVarInt64(_a, _i, shard);
        }

        // --- field: start_inclusive ---
        if ((_bitField0 & _START_INCLUSIVE_MASK) != 0 && _startInclusiveBufferLen > 0) {
            // An unset or empty start is omitted entirely, as protobuf does for implicit-presence
            // strings; the length prefix is the UTF-8 byte count.
            _i = LightProtoCodec.writeRawByte(_a, _i, _START_INCLUSIVE_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _startInclusiveBufferLen);
            // -1 means the string was set in memory and must be encoded; otherwise the parsed
            // UTF-8 bytes are copied straight from the source buffer without decoding.
            if (_startInclusiveBufferIdx == -1) {
                _i = LightProtoCodec.writeRawString(_a, _i, startInclusive, _startInclusiveBufferLen);
            } else {
                _parsedBuffer.getBytes(_startInclusiveBufferIdx, _a, _i, _startInclusiveBufferLen);
                // getBytes returns no new offset, so the position is advanced by hand.
                _i += _startInclusiveBufferLen;
            }
        }

        // --- field: end_exclusive ---
        if ((_bitField0 & _END_EXCLUSIVE_MASK) != 0 && _endExclusiveBufferLen > 0) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _END_EXCLUSIVE_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _endExclusiveBufferLen);
            if (_endExclusiveBufferIdx == -1) {
                _i = LightProtoCodec.writeRawString(_a, _i, endExclusive, _endExclusiveBufferLen);
            } else {
                _parsedBuffer.getBytes(_endExclusiveBufferIdx, _a, _i, _endExclusiveBufferLen);
                _i += _endExclusiveBufferLen;
            }
        }

        // --- field: secondary_index_name ---
        if (hasSecondaryIndexName()) {
            // Written even when the name is empty, because this field has explicit presence.
            _i = LightProtoCodec.writeRawByte(_a, _i, _SECONDARY_INDEX_NAME_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _secondaryIndexNameBufferLen);
            if (_secondaryIndexNameBufferIdx == -1) {
                _i = LightProtoCodec.writeRawString(_a, _i, secondaryIndexName, _secondaryIndexNameBufferLen);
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

        // Worked example: shard 300 adds 1 tag byte plus 2 varint bytes, and start "ab" adds 1 tag
        // + 1 length + 2 data bytes, giving 7.
        int _size = 0;

        // --- field: shard ---
        if (hasShard()) {
            _size += _SHARD_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(shard);
        }

        // --- field: start_inclusive ---
        if ((_bitField0 & _START_INCLUSIVE_MASK) != 0 && _startInclusiveBufferLen > 0) {
            _size += _START_INCLUSIVE_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_startInclusiveBufferLen);
            _size += _startInclusiveBufferLen;
        }

        // --- field: end_exclusive ---
        if ((_bitField0 & _END_EXCLUSIVE_MASK) != 0 && _endExclusiveBufferLen > 0) {
            _size += _END_EXCLUSIVE_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_endExclusiveBufferLen);
            _size += _endExclusiveBufferLen;
        }

        // --- field: secondary_index_name ---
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
        clear();
        // _size counts bytes from the current reader index, so the loop stops at this message's
        // end even when the buffer holds more data after it.
        final int _endIdx = _buffer.readerIndex() + _size;
        while (_buffer.readerIndex() < _endIdx) {
            // Tags are read as varints so unknown fields with large numbers still parse; every
            // known tag fits in one byte.
            final int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _SHARD_TAG:
                    _bitField0 |= _SHARD_MASK;
                    // A repeated tag overwrites the earlier value, so the last occurrence wins.
                    this.shard = LightProtoCodec.readVarInt64(_buffer);
                    break;
                case _START_INCLUSIVE_TAG: {
                    _bitField0 |= _START_INCLUSIVE_MASK;
                    // Dropping any cached string forces the getter to decode from the new offset.
                    this.startInclusive = null;
                    _startInclusiveBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _startInclusiveBufferIdx = _buffer.readerIndex();
                    // Only offset and length are kept; the string bytes are skipped, not copied.
                    _buffer.skipBytes(_startInclusiveBufferLen);
                    break;
                }
                case _END_EXCLUSIVE_TAG: {
                    _bitField0 |= _END_EXCLUSIVE_MASK;
                    this.endExclusive = null;
                    _endExclusiveBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _endExclusiveBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_endExclusiveBufferLen);
                    break;
                }
                case _SECONDARY_INDEX_NAME_TAG: {
                    _bitField0 |= _SECONDARY_INDEX_NAME_MASK;
                    this.secondaryIndexName = null;
                    _secondaryIndexNameBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _secondaryIndexNameBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_secondaryIndexNameBufferLen);
                    break;
                }
                default:
                    // Unknown fields are skipped and not retained, so re-encoding drops them.
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                    break;
            }
        }
        // A field that claims more bytes than _size leaves pushes the reader past _endIdx, which
        // is detected only once the loop ends.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        // The lazy offsets recorded above all refer to this buffer.
        _parsedBuffer = _buffer;
    }

    public RangeScanRequest clear() {
        // Only presence bits, cache and buffer are reset; old field values remain but are hidden
        // by the zeroed bits until a setter or parseFrom overwrites them.
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    public RangeScanRequest copyFrom(RangeScanRequest _other) {
        // Fields unset in _other are left as they are here, so call clear() first for an exact
        // copy.
        _cachedSize = -1;
        if (_other.hasShard()) {
            setShard(_other.shard);
        }
        if ((_other._bitField0 & _START_INCLUSIVE_MASK) != 0 && _other._startInclusiveBufferLen > 0) {
            // Going through the getter decodes a lazy string of _other and caches it there, so
            // this copy never points into _other's buffer.
            setStartInclusive(_other.getStartInclusive());
        }
        if ((_other._bitField0 & _END_EXCLUSIVE_MASK) != 0 && _other._endExclusiveBufferLen > 0) {
            setEndExclusive(_other.getEndExclusive());
        }
        if (_other.hasSecondaryIndexName()) {
            setSecondaryIndexName(_other.getSecondaryIndexName());
        }
        return this;
    }

    @Override
    public void materialize() {
        // Only strings still backed by the parsed buffer (index >= 0) are decoded; each index then
        // becomes -1 so _writeTo encodes from the string.
        if ((_bitField0 & _START_INCLUSIVE_MASK) != 0 && _startInclusiveBufferIdx >= 0) {
            startInclusive = LightProtoCodec.readString(_parsedBuffer, _startInclusiveBufferIdx, _startInclusiveBufferLen);
            _startInclusiveBufferIdx = -1;
        }
        if ((_bitField0 & _END_EXCLUSIVE_MASK) != 0 && _endExclusiveBufferIdx >= 0) {
            endExclusive = LightProtoCodec.readString(_parsedBuffer, _endExclusiveBufferIdx, _endExclusiveBufferLen);
            _endExclusiveBufferIdx = -1;
        }
        if ((_bitField0 & _SECONDARY_INDEX_NAME_MASK) != 0 && _secondaryIndexNameBufferIdx >= 0) {
            secondaryIndexName = LightProtoCodec.readString(_parsedBuffer, _secondaryIndexNameBufferIdx, _secondaryIndexNameBufferLen);
            _secondaryIndexNameBufferIdx = -1;
        }
        // From here on, the source buffer may be released or reused without affecting this
        // message.
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (!(_o instanceof RangeScanRequest _other)) return false;
        // Presence must match first: a shard set to 0 differs from an unset shard.
        if ((_bitField0 & _PRESENCE_CMP_MASK0) != (_other._bitField0 & _PRESENCE_CMP_MASK0)) return false;
        if (hasShard() && shard != _other.shard) return false;
        // The getters may decode lazy strings here as a side effect.
        if (!Objects.equals(getStartInclusive(), _other.getStartInclusive())) return false;
        if (!Objects.equals(getEndExclusive(), _other.getEndExclusive())) return false;
        if (hasSecondaryIndexName() && !Objects.equals(getSecondaryIndexName(), _other.getSecondaryIndexName()))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        // Mirrors equals by mixing in only the explicit-presence bits and present values, so equal
        // messages hash alike.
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

    // Convenience bridge methods
    public byte[] toByteArray() {
        // Sized exactly, so the returned end offset of _writeTo equals the array length and is not
        // needed.
        byte[] bytes = new byte[getSerializedSize()];
        _writeTo(bytes, 0);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        // wrappedBuffer shares the array rather than copying it, so the array must not change
        // while lazy strings still point into it.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }
}
