/*
 * Carries a key range, an inclusive start and an exclusive end, as optional strings in
 * length-delimited protobuf fields 1 and 2. parseFrom does not decode the strings: it records each
 * field's offset and byte length in the source ByteBuf and keeps that buffer in _parsedBuffer. The
 * getters then decode UTF-8 on first access and cache the String. Writing copies the original
 * bytes from that buffer when a field came from parsing, or encodes the String when it came from a
 * setter. Until materialize runs, the parsed buffer's contents must stay unchanged, since getters
 * and writes read from it.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Objects;

public final class DeleteRangeRequest implements LightProtoCodec.LightProtoMessage {

    private String startInclusive;
    /**
     * Offset of the field's bytes in _parsedBuffer, or -1 when the String field is the source of
     * the value, after a setter or materialize.
     */
    private int _startInclusiveBufferIdx = -1;
    /**
     * Length of the value in UTF-8 bytes, whichever source holds it; a length of 0 means the field
     * is left out when writing.
     */
    private int _startInclusiveBufferLen = -1;
    private static final int _START_INCLUSIVE_FIELD_NUMBER = 1;
    /**
     * Field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10; field 2 below gives (2 << 3)
     * | 2 = 18.
     */
    private static final int _START_INCLUSIVE_TAG = 10;
    private static final int _START_INCLUSIVE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_START_INCLUSIVE_TAG);
    private static final int _START_INCLUSIVE_MASK = 1 << 0;
    private int _bitField0;

    /**
     * Get the `startInclusive` field value.
     * @return the field value, or the default when the field is not set
     */
    public String getStartInclusive() {
        if ((_bitField0 & _START_INCLUSIVE_MASK) == 0) {
            // Return default value when the field is not set
            return "";
        }
        // With the presence bit set, a null String means the value is still only in _parsedBuffer
        // at the recorded offset and length. The decoded String is cached, while the offset stays
        // so writes keep copying the raw bytes.
        if (startInclusive == null) {
        // Parse from buffer
            startInclusive = LightProtoCodec.readString(_parsedBuffer, _startInclusiveBufferIdx, _startInclusiveBufferLen);
        }
        return startInclusive;
    }

    /**
     * Set the `startInclusive` field value.
     * @param startInclusive the startInclusive to set
     * @return this message
     */
    public DeleteRangeRequest setStartInclusive(String startInclusive) {
        this.startInclusive = startInclusive;
        _bitField0 |= _START_INCLUSIVE_MASK;
        // Resetting the offset makes _writeTo encode this String instead of copying bytes from a
        // parsed buffer, and computing the UTF-8 length now lets sizing skip a second encoding
        // pass.
        _startInclusiveBufferIdx = -1;
        _startInclusiveBufferLen = LightProtoCodec.computeStringUTF8Size(startInclusive);
        _cachedSize = -1;
        return this;
    }

    /**
     * Clear the `startInclusive` field.
     */
    public DeleteRangeRequest clearStartInclusive() {
        // Only the presence bit is cleared; the old String and offsets remain but are ignored
        // until a setter or parse replaces them.
        _bitField0 &= ~_START_INCLUSIVE_MASK;
        _cachedSize = -1;
        return this;
    }

    private String endExclusive;
    private int _endExclusiveBufferIdx = -1;
    private int _endExclusiveBufferLen = -1;
    private static final int _END_EXCLUSIVE_FIELD_NUMBER = 2;
    private static final int _END_EXCLUSIVE_TAG = 18;
    private static final int _END_EXCLUSIVE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_END_EXCLUSIVE_TAG);
    private static final int _END_EXCLUSIVE_MASK = 1 << 1;

    /**
     * Get the `endExclusive` field value.
     * @return the field value, or the default when the field is not set
     */
    public String getEndExclusive() {
        if ((_bitField0 & _END_EXCLUSIVE_MASK) == 0) {
            // Return default value when the field is not set
            return "";
        }
        // Same lazy decode as getStartInclusive, using the endExclusive offset and length.
        if (endExclusive == null) {
        // Parse from buffer
            endExclusive = LightProtoCodec.readString(_parsedBuffer, _endExclusiveBufferIdx, _endExclusiveBufferLen);
        }
        return endExclusive;
    }

    /**
     * Set the `endExclusive` field value.
     * @param endExclusive the endExclusive to set
     * @return this message
     */
    public DeleteRangeRequest setEndExclusive(String endExclusive) {
        this.endExclusive = endExclusive;
        _bitField0 |= _END_EXCLUSIVE_MASK;
        _endExclusiveBufferIdx = -1;
        _endExclusiveBufferLen = LightProtoCodec.computeStringUTF8Size(endExclusive);
        _cachedSize = -1;
        return this;
    }

    /**
     * Clear the `endExclusive` field.
     */
    public DeleteRangeRequest clearEndExclusive() {
        _bitField0 &= ~_END_EXCLUSIVE_MASK;
        _cachedSize = -1;
        return this;
    }
    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    private int _cachedSize;
    private byte[] _scratch;

    @Override
    public int writeTo(ByteBuf buf) {
        int _size = getSerializedSize();

        // ensureWritable must come before array() because growing can swap the backing array;
        // arrayOffset maps the writer index onto that array.
        if (buf.hasArray()) {
            buf.ensureWritable(_size);
            int idx = buf.writerIndex();
            _writeTo(buf.array(), buf.arrayOffset() + idx);
            buf.writerIndex(idx + _size);
        } else {
            byte[] tmpBuffer = LightProtoCodec.scratchFor(_scratch, _size);
            // Scratch arrays over 1048576 bytes are used once and not kept for reuse.
            if (tmpBuffer.length <= 1048576) {
                _scratch = tmpBuffer;
            }
            _writeTo(tmpBuffer, 0);
            buf.writeBytes(tmpBuffer, 0, _size);
        }
        return _size;
    }

    public int _writeTo(byte[] ba, int idx) {
        // 1. Write: startInclusive
        if ((_bitField0 & _START_INCLUSIVE_MASK) != 0 && _startInclusiveBufferLen > 0) {
            idx = LightProtoCodec.writeRawByte(ba, idx, _START_INCLUSIVE_TAG);
            idx = LightProtoCodec.writeRawVarInt(ba, idx, _startInclusiveBufferLen);
            // -1 means the String must be encoded; otherwise the exact bytes read earlier are
            // copied from _parsedBuffer without decoding.
            if (_startInclusiveBufferIdx == -1) {
                idx = LightProtoCodec.writeRawString(ba, idx, startInclusive, _startInclusiveBufferLen);
            } else {
                _parsedBuffer.getBytes(_startInclusiveBufferIdx, ba, idx, _startInclusiveBufferLen);
                idx += _startInclusiveBufferLen;
            }
        }

        // 2. Write: endExclusive
        if ((_bitField0 & _END_EXCLUSIVE_MASK) != 0 && _endExclusiveBufferLen > 0) {
            idx = LightProtoCodec.writeRawByte(ba, idx, _END_EXCLUSIVE_TAG);
            idx = LightProtoCodec.writeRawVarInt(ba, idx, _endExclusiveBufferLen);
            if (_endExclusiveBufferIdx == -1) {
                idx = LightProtoCodec.writeRawString(ba, idx, endExclusive, _endExclusiveBufferLen);
            } else {
                _parsedBuffer.getBytes(_endExclusiveBufferIdx, ba, idx, _endExclusiveBufferLen);
                idx += _endExclusiveBufferLen;
            }
        }

        return idx;
    }

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int size = 0;

        // 1. size: startInclusive
        if ((_bitField0 & _START_INCLUSIVE_MASK) != 0 && _startInclusiveBufferLen > 0) {
            // Example: a 3-byte start key costs 1 tag byte + 1 length byte + 3 = 5 bytes; lengths
            // of 128 or more need a longer length varint.
            size += _START_INCLUSIVE_TAG_SIZE + LightProtoCodec.computeVarIntSize(_startInclusiveBufferLen) + _startInclusiveBufferLen;
        }

        // 2. size: endExclusive
        if ((_bitField0 & _END_EXCLUSIVE_MASK) != 0 && _endExclusiveBufferLen > 0) {
            size += _END_EXCLUSIVE_TAG_SIZE + LightProtoCodec.computeVarIntSize(_endExclusiveBufferLen) + _endExclusiveBufferLen;
        }

        _cachedSize = size;
        return size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        clear();

        int endIdx = _buffer.readerIndex() + _size;

        while (_buffer.readerIndex() < endIdx) {
            int tag = LightProtoCodec.readVarInt(_buffer);
            switch (tag) {
                case _START_INCLUSIVE_TAG:
                    _bitField0 |= _START_INCLUSIVE_MASK;
                    // Drops any String decoded for an earlier occurrence of this tag so the getter
                    // decodes the new bytes.
                    this.startInclusive = null;
                    // The length prefix is read first, so the recorded offset points at the first
                    // byte of the string itself, and skipBytes moves past the string without
                    // decoding it. A later duplicate of the tag replaces both values.
                    _startInclusiveBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _startInclusiveBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_startInclusiveBufferLen);
                    break;

                case _END_EXCLUSIVE_TAG:
                    _bitField0 |= _END_EXCLUSIVE_MASK;
                    this.endExclusive = null;
                    _endExclusiveBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _endExclusiveBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_endExclusiveBufferLen);
                    break;

                default:
                    LightProtoCodec.skipUnknownField(tag, _buffer);
                    break;
            }
        }


        // A field whose declared length ran past the message end leaves the reader beyond endIdx.
        if (_buffer.readerIndex() > endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        // The buffer is kept because the recorded offsets point into it; materialize is what ends
        // that dependency.
        _parsedBuffer = _buffer;
    }

    public DeleteRangeRequest clear() {
        _parsedBuffer = null;
        _cachedSize = -1;
        // Offsets and cached Strings are not reset here; the zeroed bit field alone makes every
        // field read as unset.
        _bitField0 = 0;
        return this;
    }

    public DeleteRangeRequest copyFrom(DeleteRangeRequest other) {
        _cachedSize = -1;
        if ((other._bitField0 & _START_INCLUSIVE_MASK) != 0 && other._startInclusiveBufferLen > 0) {
            // Copying through the getter decodes from other's buffer, so this message ends up
            // owning a String and does not read other's _parsedBuffer.
            this.setStartInclusive(other.getStartInclusive());
        }
        if ((other._bitField0 & _END_EXCLUSIVE_MASK) != 0 && other._endExclusiveBufferLen > 0) {
            this.setEndExclusive(other.getEndExclusive());
        }
        return this;
    }

    @Override
    public void materialize() {
        // Decodes each still-buffered field and sets its offset to -1 so later writes encode the
        // String. After this the message no longer reads from _parsedBuffer.
        if ((_bitField0 & _START_INCLUSIVE_MASK) != 0 && _startInclusiveBufferIdx >= 0) {
            this.startInclusive = LightProtoCodec.readString(_parsedBuffer, _startInclusiveBufferIdx, _startInclusiveBufferLen);
            _startInclusiveBufferIdx = -1;
        }
        if ((_bitField0 & _END_EXCLUSIVE_MASK) != 0 && _endExclusiveBufferIdx >= 0) {
            this.endExclusive = LightProtoCodec.readString(_parsedBuffer, _endExclusiveBufferIdx, _endExclusiveBufferLen);
            _endExclusiveBufferIdx = -1;
        }
    _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeleteRangeRequest)) {
            return false;
        }
        var _other = (DeleteRangeRequest) other;

        // Compare: startInclusive
        if (!Objects.equals(getStartInclusive(), _other.getStartInclusive())) {
            return false;
        }

        // Compare: endExclusive
        if (!Objects.equals(getEndExclusive(), _other.getEndExclusive())) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        var hash = 0;
        var _startInclusive = getStartInclusive();
        hash = 31 * hash + Objects.hashCode(_startInclusive);
        var _endExclusive = getEndExclusive();
        hash = 31 * hash + Objects.hashCode(_endExclusive);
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
        // wrappedBuffer shares b rather than copying it, so b must stay unchanged while any field
        // is still buffered.
        var buf = Unpooled.wrappedBuffer(b);
        this.parseFrom(buf, buf.readableBytes());
    }
    private ByteBuf _parsedBuffer;
}
