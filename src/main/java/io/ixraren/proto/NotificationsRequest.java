/*
 * Holds a two-field protobuf message, a 64-bit shard and a 64-bit start offset, and encodes it to
 * and decodes it from Netty buffers or byte arrays. Each setter records presence in _bitField0 and
 * invalidates _cachedSize. getSerializedSize computes and caches the byte count, which writeTo and
 * toByteArray use to size the output before _writeTo emits tag/varint pairs. parseFrom resets the
 * presence bits and then reads tags until the declared length is consumed, so one instance can be
 * reused for successive messages.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class NotificationsRequest implements LightProtoCodec.LightProtoMessage {

    private long shard;
    private static final int _SHARD_FIELD_NUMBER = 1;
    /**
     * Wire tag is (field number << 3) | wire type, here (1 << 3) | 0 = 8, a varint; being below
     * 128 it fits in one byte, which is why writeRawByte can emit it.
     */
    private static final int _SHARD_TAG = 8;
    private static final int _SHARD_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SHARD_TAG);
    private static final int _SHARD_MASK = 0x1;

    public long getShard() {
        // The presence check matters because clear only resets bits and leaves the old shard value
        // in place.
        if ((_bitField0 & _SHARD_MASK) == 0) return 0L;
        return this.shard;
    }

    public NotificationsRequest setShard(long value) {
        this.shard = value;
        _bitField0 |= _SHARD_MASK;
        _cachedSize = -1;
        return this;
    }

    public NotificationsRequest clearShard() {
        _bitField0 &= ~_SHARD_MASK;
        _cachedSize = -1;
        return this;
    }

    private long startOffsetExclusive;
    private static final int _START_OFFSET_EXCLUSIVE_FIELD_NUMBER = 2;
    /**
     * (2 << 3) | 0 = 16, another one-byte varint tag.
     */
    private static final int _START_OFFSET_EXCLUSIVE_TAG = 16;
    private static final int _START_OFFSET_EXCLUSIVE_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(_START_OFFSET_EXCLUSIVE_TAG);
    private static final int _START_OFFSET_EXCLUSIVE_MASK = 0x2;

    public boolean hasStartOffsetExclusive() {
        return (_bitField0 & _START_OFFSET_EXCLUSIVE_MASK) != 0;
    }

    public long getStartOffsetExclusive() {
        if ((_bitField0 & _START_OFFSET_EXCLUSIVE_MASK) == 0) return 0L;
        return this.startOffsetExclusive;
    }

    public NotificationsRequest setStartOffsetExclusive(long value) {
        this.startOffsetExclusive = value;
        _bitField0 |= _START_OFFSET_EXCLUSIVE_MASK;
        _cachedSize = -1;
        return this;
    }

    public NotificationsRequest clearStartOffsetExclusive() {
        _bitField0 &= ~_START_OFFSET_EXCLUSIVE_MASK;
        _cachedSize = -1;
        return this;
    }

    private int _bitField0;
    private static final int _REQUIRED_FIELDS_MASK0 = 0x0;
    /**
     * Only the start-offset bit takes part in equals and hashCode; an unset shard and a shard of 0
     * both read as 0 and neither is written.
     */
    private static final int _PRESENCE_CMP_MASK0 = 0x2;

    /**
     * -1 means stale; every setter, clearer, clear and copyFrom resets it so the next
     * getSerializedSize recomputes.
     */
    private int _cachedSize;

    private byte[] _scratch; // indexed-write fallback

    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf _b) {
        int _serializedSize = getSerializedSize();
        if (_b.hasArray()) {
            // Reserves the full size first so the raw array write stays within capacity;
            // arrayOffset is added because the buffer's data may start partway into its backing
            // array.
            _b.ensureWritable(_serializedSize);
            int _writeIdx = _b.writerIndex();
            _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            // _writeTo bypasses the buffer's indices, so the writer index is advanced by hand.
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            // writeTo(byte[]) dereferences the array directly — can't write
            // into a non-array buffer.  Fall back to a reusable scratch array.
            byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            // Arrays up to 1 << 20 bytes (1,048,576) are kept for the next call; larger ones are
            // not stored in the message.
            if (_s.length <= 1 << 20) _scratch = _s;
            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }
        return _serializedSize;
    }

    public int _writeTo(byte[] _a, int _i) {
        // A shard of 0 is skipped even when set, matching the getter's default, while the start
        // offset is written whenever present, so an explicit 0 survives a round trip; shard 300
        // gives tag byte 8 then varint 0xAC 0x02, three bytes in all.
        if ((_bitField0 & _SHARD_MASK) != 0 && shard != 0L) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _SHARD_TAG);
            _i = LightProtoCodec.writeRawVarInt64(_a, _i, shard);
        }

        if (hasStartOffsetExclusive()) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _START_OFFSET_EXCLUSIVE_TAG);
            _i = LightProtoCodec.writeRawVarInt64(_a, _i, startOffsetExclusive);
        }
        return _i;
    }

    @Override
    public int getSerializedSize() {
        // Must stay in step with _writeTo, since writeTo advances the writer index by this value
        // rather than by what _writeTo produced.
        if (_cachedSize > -1) return _cachedSize;
        int _size = 0;
        if ((_bitField0 & _SHARD_MASK) != 0 && shard != 0L) {
            _size += _SHARD_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(shard);
        }

        if (hasStartOffsetExclusive()) {
            _size += _START_OFFSET_EXCLUSIVE_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(startOffsetExclusive);
        }
        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        this.clear();
        // _size is relative to the current reader index, so the message can sit inside a larger
        // buffer.
        int _endIdx = _buffer.readerIndex() + _size;

        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _SHARD_TAG:
                    _bitField0 |= _SHARD_MASK;
                    // A repeated tag overwrites the earlier value, so the last occurrence wins.
                    shard = LightProtoCodec.readVarInt64(_buffer);
                    break;

                case _START_OFFSET_EXCLUSIVE_TAG:
                    _bitField0 |= _START_OFFSET_EXCLUSIVE_MASK;
                    startOffsetExclusive = LightProtoCodec.readVarInt64(_buffer);
                    break;
                default: {
                    // Unrecognised tags are skipped rather than rejected.
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }

        // A field whose bytes ran past _endIdx leaves the reader beyond the message, reported here
        // as truncation.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }

        // Only held so materialize can drop it; no field here is read lazily from it.
        _parsedBuffer = _buffer;
    }

    public NotificationsRequest clear() {
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Merges rather than replaces: fields absent in _other leave this instance's values and bits
     * untouched, and a zero shard is not copied.
     */
    public NotificationsRequest copyFrom(NotificationsRequest _other) {
        _cachedSize = -1;
        if ((_other._bitField0 & _SHARD_MASK) != 0 && _other.shard != 0L) setShard(_other.shard);
        if (_other.hasStartOffsetExclusive()) {
            setStartOffsetExclusive(_other.startOffsetExclusive);
        }

        return this;
    }

    @Override
    public void materialize() {
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (!(_o instanceof NotificationsRequest _other)) return false;
        if ((_bitField0 & _PRESENCE_CMP_MASK0) != (_other._bitField0 & _PRESENCE_CMP_MASK0))
            return false;
        // getShard returns 0 for an unset shard, so unset and 0 compare equal.
        if (getShard() != _other.getShard()) return false;
        if (hasStartOffsetExclusive()
                && this.startOffsetExclusive != _other.startOffsetExclusive) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        _h = 31 * _h + (_bitField0 & _PRESENCE_CMP_MASK0);
        _h = 31 * _h + (Long.hashCode(getShard()));
        if (hasStartOffsetExclusive()) _h = 31 * _h + (Long.hashCode(startOffsetExclusive));

        return _h;
    }

    public byte[] toByteArray() {
        // Sized exactly from getSerializedSize, so _writeTo fills it to the end.
        byte[] a = new byte[getSerializedSize()];
        _writeTo(a, 0);
        return a;
    }

    @Override
    public void parseFrom(byte[] a) {
        // Parses the whole array as one message.
        ByteBuf b = Unpooled.wrappedBuffer(a);
        parseFrom(b, b.readableBytes());
    }
}
