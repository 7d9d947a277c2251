/*
 * Holds a repeated list of shard assignments plus an optional shard key router enum, and converts
 * them to and from the protobuf wire format. Assignments live in a growable array whose slots past
 * the live count keep their objects, so clearing and reparsing can reuse them. Every mutator
 * resets the cached serialized size, which getSerializedSize recomputes on demand and which
 * writeTo and toByteArray rely on to size their output before _writeTo fills it. parseFrom clears
 * first, then reads tagged fields up to the given length and hands each assignment's bytes to that
 * element's own parseFrom.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class NamespaceShardsAssignment implements LightProtoCodec.LightProtoMessage {

    /**
     * Only the first _assignmentsCount slots are live; slots beyond that may still hold objects
     * from earlier use.
     */
    private ShardAssignment[] assignments = null;
    private int _assignmentsCount = 0;
    private static final int _ASSIGNMENTS_FIELD_NUMBER = 1;
    /**
     * Protobuf tag for field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10.
     */
    private static final int _ASSIGNMENTS_TAG = 10;
    private static final int _ASSIGNMENTS_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(_ASSIGNMENTS_TAG);

    public int getAssignmentsCount() {
        return _assignmentsCount;
    }

    public ShardAssignment getAssignmentAt(int idx) {
        if (idx < 0 || idx >= this._assignmentsCount) {
            throw new IndexOutOfBoundsException(
                    "Index "
                            + idx
                            + " is out of the list size ("
                            + this._assignmentsCount
                            + ") for field 'assignments'");
        }
        return assignments[idx];
    }

    /**
     * Returns a fixed-size list over a copy of the live slice, so the backing array is untouched;
     * the elements are the same objects held here, so changes to them show through.
     */
    public java.util.List<ShardAssignment> getAssignmentsList() {
        if (_assignmentsCount == 0) {
            return java.util.Collections.emptyList();
        }
        return java.util.Arrays.asList(
                java.util.Arrays.copyOfRange(assignments, 0, this._assignmentsCount));
    }

    /**
     * The slot is cleared because _addAssignmentForParse may hand back a recycled object still
     * holding old values.
     */
    public ShardAssignment addAssignment() {
        ShardAssignment _item = this._addAssignmentForParse();
        _item.clear();
        this._cachedSize = -1;
        return _item;
    }

    /**
     * Starts at length 4 and doubles when full, e.g. a count of 4 in a length-4 array gives a
     * length-8 copy; an object already in the next slot is reused as it is, and resetting it is
     * left to the caller.
     */
    private ShardAssignment _addAssignmentForParse() {
        if (assignments == null) {
            assignments = new ShardAssignment[4];
        }
        if (assignments.length == this._assignmentsCount) {
            assignments = java.util.Arrays.copyOf(assignments, this._assignmentsCount * 2);
        }
        if (assignments[this._assignmentsCount] == null) {
            assignments[this._assignmentsCount] = new ShardAssignment();
        }
        return assignments[this._assignmentsCount++];
    }

    /**
     * Appends rather than replaces; entries already held stay in front.
     */
    public NamespaceShardsAssignment addAllAssignments(
            java.lang.Iterable<ShardAssignment> assignments) {
        for (ShardAssignment _o : assignments) {
            this.addAssignment().copyFrom(_o);
        }
        return this;
    }

    /**
     * Only the count drops to zero; element objects stay in the array for later adds to reuse.
     */
    public NamespaceShardsAssignment clearAssignments() {
        this._assignmentsCount = 0;
        _cachedSize = -1;
        return this;
    }

    private ShardKeyRouter shardKeyRouter = ShardKeyRouter.valueOf(0);
    private static final int _SHARD_KEY_ROUTER_FIELD_NUMBER = 2;
    /**
     * Tag for field 2 with wire type 0 (varint): (2 << 3) | 0 = 16.
     */
    private static final int _SHARD_KEY_ROUTER_TAG = 16;
    private static final int _SHARD_KEY_ROUTER_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(_SHARD_KEY_ROUTER_TAG);
    /**
     * Presence bit for the router within _bitField0.
     */
    private static final int _SHARD_KEY_ROUTER_MASK = 2;

    public ShardKeyRouter getShardKeyRouter() {
        // Has default value
        if ((_bitField0 & _SHARD_KEY_ROUTER_MASK) == 0) {
            return ShardKeyRouter.valueOf(0);
        }
        return shardKeyRouter;
    }

    public NamespaceShardsAssignment setShardKeyRouter(ShardKeyRouter shardKeyRouter) {
        this.shardKeyRouter = shardKeyRouter;
        _bitField0 |= _SHARD_KEY_ROUTER_MASK;
        this._cachedSize = -1;
        return this;
    }

    public NamespaceShardsAssignment clearShardKeyRouter() {
        _bitField0 &= ~_SHARD_KEY_ROUTER_MASK;
        _cachedSize = -1;
        return this;
    }

    @Override
    public int writeTo(io.netty.buffer.ByteBuf _b) {
        // Both branches need the exact byte count before writing, so the size is computed first.
        int _serializedSize = this.getSerializedSize();
        if (_b.hasArray()) {
            // Fast path: write directly into the backing array when available.
            _b.ensureWritable(_serializedSize);
            int _writeIdx = _b.writerIndex();
            // The backing array is read only after ensureWritable, which may replace it when it
            // has to grow.
            this._writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            // _writeTo fills the array directly, so the writer index has to be advanced by hand.
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            // Non-contiguous buffer (e.g. composite): serialize into a reused
            // scratch buffer, then copy via writeBytes. Avoids a
            // per-call byte[] allocation.
            byte[] _s = LightProtoCodec.scratchFor(this._scratch, _serializedSize);
            // Scratch arrays longer than 1048576 bytes serve this call only and are not kept on
            // the instance.
            if (_s.length <= 1048576) {
                this._scratch = _s;
            }
            this._writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }
        return _serializedSize;
    }

    /**
     * Writes from offset _i and returns the offset after the last byte; the layout must match
     * getSerializedSize field for field, and tags go out as single bytes because 10 and 16 are
     * below 128.
     */
    public int _writeTo(byte[] _a, int _i) {
        for (int i = 0; i < this._assignmentsCount; i++) {
            ShardAssignment _item = assignments[i];
            _i = LightProtoCodec.writeRawByte(_a, _i, _ASSIGNMENTS_TAG);
            // Each embedded message is prefixed by its length, taken from its own serialized size.
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _item.getSerializedSize());
            _i = _item._writeTo(_a, _i);
        }
        // A router with value 0 is never written, set or not, so it reads back as unset.
        if ((_bitField0 & _SHARD_KEY_ROUTER_MASK) != 0 && shardKeyRouter.getValue() != 0) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _SHARD_KEY_ROUTER_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, shardKeyRouter.getValue());
        }

        return _i;
    }

    /**
     * -1 marks the size as stale; any value from 0 up is reused until the next mutation.
     */
    private int _cachedSize;

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        // Example: one 3-byte assignment adds 1 tag byte, 1 length byte and 3, giving 5; a router
        // of value 1 adds 2 more, for 7.
        int _size = 0;
        for (int i = 0; i < _assignmentsCount; i++) {
            ShardAssignment _item = assignments[i];
            _size += _ASSIGNMENTS_TAG_SIZE;
            int MsgsizeAssignments = _item.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(MsgsizeAssignments) + MsgsizeAssignments;
        }
        if ((_bitField0 & _SHARD_KEY_ROUTER_MASK) != 0 && shardKeyRouter.getValue() != 0) {
            _size += _SHARD_KEY_ROUTER_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(shardKeyRouter.getValue());
        }

        this._cachedSize = _size;
        return _size;
    }

    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    @Override
    public void parseFrom(io.netty.buffer.ByteBuf _buffer, int _size) {
        // Clearing first makes parsing replace the current contents instead of merging into them.
        this.clear();

        // Fields are read until the reader reaches this absolute end index; _size counts only this
        // message's bytes.
        int _endIdx = _buffer.readerIndex() + _size;

        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);

            switch (_tag) {
                case _ASSIGNMENTS_TAG: {
                    int _assignmentsSize = LightProtoCodec.readVarInt(_buffer);
                    // The element parses from the current reader position over the length just
                    // read.
                    _addAssignmentForParse().parseFrom(_buffer, _assignmentsSize);

                    continue;
                }

                case _SHARD_KEY_ROUTER_TAG: {
                    ShardKeyRouter _shardKeyRouter =
                            ShardKeyRouter.valueOf(LightProtoCodec.readVarInt(_buffer));
                    // When valueOf gives null, the varint has still been consumed and the field
                    // stays as it was.
                    if (_shardKeyRouter != null) {
                        _bitField0 |= _SHARD_KEY_ROUTER_MASK;
                        shardKeyRouter = _shardKeyRouter;
                    }
                    continue;
                }
            }

            // Reached only for tags matching neither case, since both cases continue the loop.
            LightProtoCodec.skipUnknownField(_tag, _buffer);
        }

        // A reader past the end index means the declared size cut the last field short.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        _parsedBuffer = _buffer;
    }

    /**
     * Resets the presence bit but not the stored router, which getShardKeyRouter then hides behind
     * the default.
     */
    public NamespaceShardsAssignment clear() {
        this._assignmentsCount = 0;
        _parsedBuffer = null;
        this._cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Merges onto existing state: assignments are appended after any already present, and an unset
     * or zero-valued router in _other leaves this router unchanged.
     */
    public NamespaceShardsAssignment copyFrom(NamespaceShardsAssignment _other) {
        this._cachedSize = -1;
        for (int i = 0; i < _other.getAssignmentsCount(); i++) {
            this.addAssignment().copyFrom(_other.getAssignmentAt(i));
        }
        if ((_other._bitField0 & _SHARD_KEY_ROUTER_MASK) != 0
                && _other.shardKeyRouter.getValue() != 0) {
            this.setShardKeyRouter(_other.shardKeyRouter);
        }
        return this;
    }

    @Override
    public void materialize() {
        for (int i = 0; i < _assignmentsCount; i++) {
            assignments[i].materialize();
        }
        _parsedBuffer = null;
    }

    private int _bitField0;
    private io.netty.buffer.ByteBuf _parsedBuffer;
    // Reused buffer for the non-contiguous (composite) writeTo path; see
    // LightProtoCodec.scratchFor. Not part of equals/hashCode/copyFrom.
    private byte[] _scratch;

    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }

        // Intentionally skips cachedSize and the raw parsed buffer
        // (_parsedBuffer): field equality is value-based over the parsed fields only.
        if (!(_o instanceof NamespaceShardsAssignment _other)) {
            return false;
        }

        if (this._assignmentsCount != _other._assignmentsCount) {
            return false;
        }
        for (int _i = 0; _i < this._assignmentsCount; _i++) {
            if (!assignments[_i].equals(_other.assignments[_i])) {
                return false;
            }
        }
        // Compared through the getter so an unset router counts as the default value.
        if (this.getShardKeyRouter() != _other.getShardKeyRouter()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the inputs equals compares: count, each element in order, and the router as the
        // getter reports it.
        int _h = 0;
        _h = 31 * _h + this._assignmentsCount;
        for (int _i = 0; _i < this._assignmentsCount; _i++) {
            _h = 31 * _h + assignments[_i].hashCode();
        }
        _h = 31 * _h + this.getShardKeyRouter().getValue();

        return _h;
    }

    /**
     * The array is sized from getSerializedSize, so _writeTo fills it exactly.
     */
    public byte[] toByteArray() {
        byte[] a = new byte[getSerializedSize()];
        _writeTo(a, 0);
        return a;
    }

    @Override
    public void parseFrom(byte[] a) {
        // wrappedBuffer shares a without copying, and the message keeps that buffer as
        // _parsedBuffer until materialize.
        ByteBuf b = Unpooled.wrappedBuffer(a);
        parseFrom(b, b.readableBytes());
    }

}
