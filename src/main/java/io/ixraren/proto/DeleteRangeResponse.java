/*
 * Carries one optional Status result and converts it to and from the protobuf wire format as field
 * 1, a varint holding the status's numeric value. A presence bit in _bitField0 tracks whether
 * status was set. getSerializedSize caches its size in _cachedSize until the setter, clear,
 * copyFrom or parseFrom resets it to -1. writeTo and toByteArray both size the message and then
 * fill bytes through _writeTo. parseFrom clears the message and then reads tags up to the given
 * length, mapping numbers back to Status through Status.valueOf.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class DeleteRangeResponse implements LightProtoCodec.LightProtoMessage {

    /**
     * Starts at Status.valueOf(0). clear only drops the presence bit, so afterwards this still
     * holds whatever was last set or parsed, and the getter hides it.
     */
    private Status status = Status.valueOf(0);
    private static final int _STATUS_FIELD_NUMBER = 1;
    private static final int _STATUS_TAG = 8;
    private static final int _STATUS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_STATUS_TAG);
    private static final int _STATUS_MASK = 1 << 0;
    private int _bitField0;

    /**
     * Get the `status` field value.
     * @return the field value, or the default when the field is not set
     */
    public Status getStatus() {
        if ((_bitField0 & _STATUS_MASK) == 0) {
            // Return default value when the field is not set
            return Status.valueOf(0);
        }
        return status;
    }

    /**
     * Set the `status` field value.
     * @param status the status to set
     * @return this message
     */
    public DeleteRangeResponse setStatus(Status status) {
        this.status = status;
        _bitField0 |= _STATUS_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Clear the `status` field.
     */
    public DeleteRangeResponse clearStatus() {
        _bitField0 &= ~_STATUS_MASK;
        _cachedSize = -1;
        return this;
    }
    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    private int _cachedSize;
    private byte[] _scratch;

    @Override
    public int writeTo(ByteBuf buf) {
        int _size = getSerializedSize();

        if (buf.hasArray()) {
            // ensureWritable must come before array() because growing can replace the backing
            // array; arrayOffset maps the writer index onto that array.
            buf.ensureWritable(_size);
            int idx = buf.writerIndex();
            _writeTo(buf.array(), buf.arrayOffset() + idx);
            buf.writerIndex(idx + _size);
        } else {
            byte[] tmpBuffer = LightProtoCodec.scratchFor(_scratch, _size);
            // Scratch arrays over 1048576 bytes are used once and not kept.
            if (tmpBuffer.length <= 1048576) {
                _scratch = tmpBuffer;
            }
            _writeTo(tmpBuffer, 0);
            buf.writeBytes(tmpBuffer, 0, _size);
        }
        return _size;
    }

    public int _writeTo(byte[] ba, int idx) {
        // 1. Write: status
        if ((_bitField0 & _STATUS_MASK) != 0 && status.getValue() != 0) {
            idx = LightProtoCodec.writeRawByte(ba, idx, _STATUS_TAG);
            idx = LightProtoCodec.writeRawVarInt(ba, idx, status.getValue());
        }

        return idx;
    }

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int size = 0;

        // 1. size: status
        if ((_bitField0 & _STATUS_MASK) != 0 && status.getValue() != 0) {
                // Example: a status value of 5 costs 1 tag byte plus 1 varint byte, 2 bytes in
                // all.
                size += _STATUS_TAG_SIZE + LightProtoCodec.computeVarIntSize(status.getValue());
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
                case _STATUS_TAG:
                    // status (enum)
                    {
                        // When Status.valueOf returns null for the number read, the varint is
                        // still consumed but the field is left as it was. An unrecognized status
                        // then parses as unset unless an earlier occurrence in the same message
                        // set it.
                        var _enum = Status.valueOf(LightProtoCodec.readVarInt(_buffer));
                        if (_enum != null) {
                            _bitField0 |= _STATUS_MASK;
                            status = _enum;
                        }
                    }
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
        _parsedBuffer = _buffer;
    }

    public DeleteRangeResponse clear() {
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    public DeleteRangeResponse copyFrom(DeleteRangeResponse other) {
        _cachedSize = -1;
        // Copies only a set status with a non-zero value; otherwise this message keeps its own
        // status.
        if ((other._bitField0 & _STATUS_MASK) != 0 && other.status.getValue() != 0) {
               this.setStatus(other.status);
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
        if (!(other instanceof DeleteRangeResponse)) {
            return false;
        }
        var _other = (DeleteRangeResponse) other;

        // Compare: status
        if (getStatus() !=
            _other.getStatus()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        var hash = 0;
        var _status = getStatus();
               // With one field the result is 31 * 0 + value, the status's numeric value itself.
               hash = 31 * hash + _status.getValue();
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
