/*
 * Describes one shard: a 64-bit shard number, a leader string, and an optional Int32HashRange sent
 * as a nested message inside a one-of group. Presence of shard and leader is tracked in
 * _bitField0, while _shardBoundariesCase holds the field number of the chosen group member, or 0
 * if none is chosen. parseFrom keeps leader as an offset and length into the parsed buffer and
 * decodes the text only when getLeader or materialize asks for it. _writeTo can copy those raw
 * bytes back out without decoding them. Setters reset the cached size that writeTo and toByteArray
 * rely on.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Objects;

public final class ShardAssignment implements LightProtoCodec.LightProtoMessage {
    private long shard;

    private static final int _SHARD_FIELD_NUMBER = 1;
    private static final int _SHARD_TAG = 8;
    private static final int _SHARD_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SHARD_TAG);
    private static final int _SHARD_MASK = 0b1;

    public long getShard() {
        if ((_bitField0 & _SHARD_MASK) == 0) {
            return 0L;
        }
        return shard;
    }

    public ShardAssignment setShard(long shard) {
        this.shard = shard;
        _bitField0 |= _SHARD_MASK;
        _cachedSize = -1;
        return this;
    }

    public ShardAssignment clearShard() {
        _bitField0 &= ~_SHARD_MASK;
        _cachedSize = -1;
        return this;
    }

    private String leader;
    /**
     * While _leaderBufferIdx is 0 or more, the leader text lives in _parsedBuffer at that offset
     * for _leaderBufferLen bytes; -1 means the leader String field is the source.
     */
    private int _leaderBufferIdx = -1;
    private int _leaderBufferLen = -1;

    private static final int _LEADER_FIELD_NUMBER = 2;
    /**
     * 2<<3 | 2 = 18: field 2 with the length-delimited wire type, followed by a byte count and
     * then the UTF-8 bytes.
     */
    private static final int _LEADER_TAG = 18;
    private static final int _LEADER_TAG_SIZE = LightProtoCodec.computeVarIntSize(_LEADER_TAG);
    private static final int _LEADER_MASK = 0b10;

    public String getLeader() {
        if ((_bitField0 & _LEADER_MASK) == 0) {
            // An unset leader reads as the empty string.
            return "";
        }
        // leader is null after a parse until the first read; decoding reads _parsedBuffer, so that
        // buffer must still hold the same bytes at this point.
        if (leader == null) {
            leader = LightProtoCodec.readString(_parsedBuffer, _leaderBufferIdx, _leaderBufferLen);
        }
        return leader;
    }

    public ShardAssignment setLeader(String leader) {
        this.leader = leader;
        _bitField0 |= _LEADER_MASK;
        // Setting the index to -1 makes _writeTo encode the String instead of copying from the
        // parsed buffer; the UTF-8 length is measured once here and used for both sizing and
        // writing.
        _leaderBufferIdx = -1;
        _leaderBufferLen = LightProtoCodec.computeStringUTF8Size(leader);
        _cachedSize = -1;
        return this;
    }

    public ShardAssignment clearLeader() {
        _bitField0 &= ~_LEADER_MASK;
        _cachedSize = -1;
        return this;
    }

    private Int32HashRange int32HashRange;

    private static final int _INT32_HASH_RANGE_FIELD_NUMBER = 3;
    /**
     * 3<<3 | 2 = 26: field 3, length-delimited, wrapping the nested message.
     */
    private static final int _INT32_HASH_RANGE_TAG = 26;
    private static final int _INT32_HASH_RANGE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_INT32_HASH_RANGE_TAG);

    public boolean hasInt32HashRange() {
        return _shardBoundariesCase == _INT32_HASH_RANGE_FIELD_NUMBER;
    }

    public Int32HashRange getInt32HashRange() {
        // Returns an instance even when this group member is not selected; calling this alone does
        // not select it, so the nested message is not written unless setInt32HashRange is called.
        if (int32HashRange == null) {
            int32HashRange = new Int32HashRange();
        }
        return int32HashRange;
    }

    /**
     * Selects this group member and returns the nested message for the caller to fill; an existing
     * instance is reused, not replaced.
     */
    public Int32HashRange setInt32HashRange() {
        if (this.int32HashRange == null) {
            this.int32HashRange = new Int32HashRange();
        }
        this._shardBoundariesCase = _INT32_HASH_RANGE_FIELD_NUMBER;
        this._cachedSize = -1;
        return int32HashRange;
    }

    public ShardAssignment clearInt32HashRange() {
        if (this._shardBoundariesCase == _INT32_HASH_RANGE_FIELD_NUMBER) {
            if (hasInt32HashRange()) {
                this.int32HashRange.clear();
            }
            this._shardBoundariesCase = 0;
            this._cachedSize = -1;
        }
        return this;
    }

    private int _bitField0;
    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    public enum ShardBoundariesCase {
        INT32_HASH_RANGE(3),
        NOT_SET(0);

        private final int value;

        ShardBoundariesCase(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Field number of the group member in use, or 0 when none is selected; writing, sizing,
     * equality and hashing all branch on it.
     */
    private int _shardBoundariesCase = 0;

    public ShardBoundariesCase getShardBoundariesCase() {
        return switch (_shardBoundariesCase) {
            case _INT32_HASH_RANGE_FIELD_NUMBER -> ShardBoundariesCase.INT32_HASH_RANGE;
            default -> ShardBoundariesCase.NOT_SET;
        };
    }

    public ShardAssignment clearShardBoundaries() {
        if (hasInt32HashRange()) {
            this.int32HashRange.clear();
        }
        this._shardBoundariesCase = 0;
        this._cachedSize = -1;
        return this;
    }

    private int _cachedSize;
    private byte[] _scratch; // scratch buffer for serialization fallback

    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf _b) {
        int _serializedSize = getSerializedSize();
        // Heap buffers receive the bytes in place; other buffers go through the reusable scratch
        // array, which is kept only when it is at most 1048576 bytes.
        if (_b.hasArray()) {
            _b.ensureWritable(_serializedSize);
            int _writeIdx = _b.writerIndex();
            _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            if (_s.length <= 1048576) _scratch = _s;
            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }
        return _serializedSize;
    }

    public int _writeTo(byte[] _a, int _i) {
        if ((_bitField0 & _SHARD_MASK) != 0 && shard != 0L) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _SHARD_TAG);
            _i = LightProtoCodec.writeRawVarInt64(_a, _i, shard);
        }
        // A leader of zero bytes is left out, so an empty string and an unset leader encode the
        // same way.
        if ((_bitField0 & _LEADER_MASK) != 0 && _leaderBufferLen > 0) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _LEADER_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _leaderBufferLen);
            // -1 means the text came from setLeader; otherwise the still-encoded bytes are copied
            // straight from the parsed buffer without decoding.
            if (_leaderBufferIdx == -1) {
                _i = LightProtoCodec.writeRawString(_a, _i, this.leader, _leaderBufferLen);
            } else {
                _parsedBuffer.getBytes(_leaderBufferIdx, _a, _i, _leaderBufferLen);
                _i += _leaderBufferLen;
            }
        }
        if (hasInt32HashRange()) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _INT32_HASH_RANGE_TAG);
            // The length prefix comes from the nested size, which must match what
            // int32HashRange._writeTo then writes.
            _i = LightProtoCodec.writeRawVarInt(_a, _i, int32HashRange.getSerializedSize());
            _i = int32HashRange._writeTo(_a, _i);
        }
        return _i;
    }

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int _size = 0;
        if ((_bitField0 & _SHARD_MASK) != 0 && shard != 0L) {
            _size += _SHARD_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(shard);
        }
        if ((_bitField0 & _LEADER_MASK) != 0 && _leaderBufferLen > 0) {
            _size += _LEADER_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_leaderBufferLen);
            _size += _leaderBufferLen;
        }
        if (hasInt32HashRange()) {
            _size += _INT32_HASH_RANGE_TAG_SIZE;
            int MsgsizeInt32HashRange = int32HashRange.getSerializedSize();
            // For example, a nested size of 10 adds 1 tag byte, 1 length byte and 10 content
            // bytes, for 12 in total.
            _size += LightProtoCodec.computeVarIntSize(MsgsizeInt32HashRange) + MsgsizeInt32HashRange;
        }
        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        clear();

        int _endIdx = _buffer.readerIndex() + _size;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _SHARD_TAG: {
                    _bitField0 |= _SHARD_MASK;
                    this.shard = LightProtoCodec.readVarInt64(_buffer);
                    continue;
                }
                case _LEADER_TAG: {
                    _bitField0 |= _LEADER_MASK;
                    // Dropping any earlier String makes getLeader decode the new bytes instead of
                    // returning the old text.
                    this.leader = null;
                    this._leaderBufferLen = LightProtoCodec.readVarInt(_buffer);
                    this._leaderBufferIdx = _buffer.readerIndex();
                    // Only the position is recorded and the bytes are skipped; decoding waits for
                    // getLeader or materialize.
                    _buffer.skipBytes(this._leaderBufferLen);
                    continue;
                }
                case _INT32_HASH_RANGE_TAG: {
                    _shardBoundariesCase = _INT32_HASH_RANGE_FIELD_NUMBER;
                    int int32HashRangeSize = LightProtoCodec.readVarInt(_buffer);
                    // The nested parser reads exactly the byte count given by the length prefix
                    // from the shared buffer, leaving the reader just after the nested message.
                    setInt32HashRange().parseFrom(_buffer, int32HashRangeSize);
                    continue;
                }
                default: {
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }

        // The buffer is kept so that lazy leader reads, and the raw copy in _writeTo, can reach
        // the bytes after parsing.
        _parsedBuffer = _buffer;
    }

    public ShardAssignment clear() {
        // The nested message is cleared and kept for reuse rather than dropped.
        if (hasInt32HashRange()) {
            this.int32HashRange.clear();
        }
        this._parsedBuffer = null;
        this._cachedSize = -1;
        this._bitField0 = 0;
        this._shardBoundariesCase = 0;
        return this;
    }

    public ShardAssignment copyFrom(ShardAssignment _other) {
        this._cachedSize = -1;
        if ((_other._bitField0 & _SHARD_MASK) != 0 && _other.shard != 0L) {
            setShard(_other.shard);
        }
        if ((_other._bitField0 & _LEADER_MASK) != 0 && _other._leaderBufferLen > 0) {
            // getLeader decodes any lazily held text, so this copy owns a String and does not
            // depend on _other's buffer.
            setLeader(_other.getLeader());
        }
        if (_other.hasInt32HashRange()) {
            // Selecting the member here, then copying, makes the group choice follow _other's.
            setInt32HashRange().copyFrom(_other.int32HashRange);
        }
        return this;
    }

    @Override
    public void materialize() {
        // Decodes the leader into a String and detaches it from the buffer so _parsedBuffer can be
        // released; the nested message is materialized the same way.
        if ((_bitField0 & _LEADER_MASK) != 0 && this._leaderBufferIdx >= 0) {
            this.leader = LightProtoCodec.readString(_parsedBuffer, this._leaderBufferIdx, this._leaderBufferLen);
            this._leaderBufferIdx = -1;
        }
        if (hasInt32HashRange()) {
            this.int32HashRange.materialize();
        }
        this._parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (!(_o instanceof ShardAssignment _other)) return false;
        // Different group selections make two messages unequal even when every other field
        // matches; int32HashRange is compared only when it is selected, because an instance can
        // exist without being selected.
        if (this._shardBoundariesCase != _other._shardBoundariesCase) return false;
        if (this.getShard() != _other.getShard()) return false;
        if (!java.util.Objects.equals(this.getLeader(), _other.getLeader())) return false;
        if (this._shardBoundariesCase == _INT32_HASH_RANGE_FIELD_NUMBER && !int32HashRange.equals(_other.int32HashRange))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        // The hash mixes in the same selection and fields that equals compares, so equal messages
        // hash alike.
        _h = 31 * _h + _shardBoundariesCase;
        _h = 31 * _h + Long.hashCode(this.getShard());
        _h = 31 * _h + java.util.Objects.hashCode(this.getLeader());
        if (this._shardBoundariesCase == _INT32_HASH_RANGE_FIELD_NUMBER) _h = 31 * _h + int32HashRange.hashCode();
        return _h;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        _writeTo(bytes, 0);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        // The array is shared, not copied, and leader text is decoded from it later, so changing
        // the array before getLeader or materialize changes the decoded text.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }
}
