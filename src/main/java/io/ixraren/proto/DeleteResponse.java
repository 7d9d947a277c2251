/*
 * Holds a delete response carrying one Status enum and encodes and decodes it in protobuf wire
 * format through LightProtoCodec. The status counts as present only when its bit in _bitField0 is
 * set, and a zero value is never written, so a zero status and an unset one encode the same.
 * writeTo and toByteArray size the output with the cached getSerializedSize before _writeTo fills
 * it, and setters reset that cache.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class DeleteResponse implements LightProtoCodec.LightProtoMessage {
    /**
     * Status.valueOf(0) is also what getStatus returns whenever the field is unset.
     */
    private Status status = Status.valueOf(0);
    public Status getStatus() {
        if ((_bitField0 & _STATUS_MASK) == 0) return Status.valueOf(0);
        return status;
    }
    public DeleteResponse setStatus(Status status) {
        this.status = status;
        _bitField0 |= _STATUS_MASK;
        _cachedSize = -1;
        return this;
    }
    public DeleteResponse clearStatus() {
        _bitField0 &= ~_STATUS_MASK;
        _cachedSize = -1;
        return this;
    }

    private static final int _STATUS_FIELD_NUMBER = 1;

    /**
     * Field number 1 with varint wire type 0 gives tag 1<<3 | 0 = 8.
     */
    private static final int _STATUS_TAG = 8;

    private static final int _STATUS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_STATUS_TAG);

    private static final int _STATUS_MASK = 0x1;

    private int _bitField0;

    private static final int _REQUIRED_FIELDS_MASK0 =
        0;

    private int _cachedSize;

    private byte[] _scratch;

    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf _b) {
        final int _serializedSize = getSerializedSize();

        // Heap buffers are filled in place; other buffers go through a scratch array that is kept
        // only when at most 1 MiB.
        if (_b.hasArray()) {
            _b.ensureWritable(_serializedSize);
            final int _writeIdx = _b.writerIndex();
            _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            final byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            if (_s.length <= 1024 * 1024) {
                _scratch = _s;
            }
            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }

        return _serializedSize;
    }

    public int _writeTo(byte[] _a, int _i) {

        // Writes the tag then the enum's numeric value; for a value of 3 that is two bytes, the
        // same count getSerializedSize reports.
        if ((_bitField0 & _STATUS_MASK) != 0 && status.getValue() != 0) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _STATUS_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, status.getValue());
        }

        return _i;
    }

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int _size = 0;

        if ((_bitField0 & _STATUS_MASK) != 0 && status.getValue() != 0) {
            _size += _STATUS_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(status.getValue());
        }

        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        // Clearing first resets the presence bit, so input without a status field reads back the
        // default.
        this.clear();
        int _endIdx = _buffer.readerIndex() + _size;

        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);

            switch(_tag) {
                case _STATUS_TAG:
                    final Status _status = Status.valueOf(LightProtoCodec.readVarInt(_buffer));
                    // A number with no matching Status leaves the field unset, so getStatus
                    // returns the default rather than null.
                    if (_status != null) {
                        _bitField0 |= _STATUS_MASK;
                        this.status = _status;
                    }
                    break;

                default:
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
            }
        }


        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        
        // No field here is read lazily from the buffer; materialize and clear drop this reference
        // again.
        this._parsedBuffer = _buffer;
    }

    public DeleteResponse clear() {
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    public DeleteResponse copyFrom(DeleteResponse _other) {
        _cachedSize = -1;
        // Only a set, non-zero status is copied; otherwise this message keeps its current status.
        if ((_other._bitField0 & _STATUS_MASK) != 0 && _other.status.getValue() != 0) {
            setStatus(_other.status);
        }

        return this;
    }

    @Override
    public void materialize() {
        this._parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (!(_o instanceof DeleteResponse _other)) return false;

        // Statuses are compared by identity through getStatus, so an unset status equals an
        // explicit zero status.
        if (getStatus() != _other.getStatus()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;

        // Uses the same getStatus value that equals relies on, so equal messages hash alike.
        _h = 31 * _h + getStatus().getValue();

        return _h;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        _writeTo(bytes, 0);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        // The array is wrapped without copying and parsed in full.
        ByteBuf buffer = Unpooled.wrappedBuffer(bytes);
        parseFrom(buffer, buffer.readableBytes());
    }
}
