/*
 * Holds a protobuf-wire message with an optional varint shard and a repeated list of nested
 * GetRequest messages, encoded and decoded by hand. Mutators set presence bits in _bitField0 and
 * reset _cachedSize to -1. getSerializedSize then recomputes and caches the byte count, which
 * writeTo and toByteArray use to size the output before _writeTo fills it. parseFrom clears the
 * message and refills it, reusing GetRequest instances already in the array.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ReadRequest implements LightProtoCodec.LightProtoMessage {

    // Field: shard
    private long shard;
    private static final int _SHARD_FIELD_NUMBER = 1;
    /**
     * Tag 8 is field 1 with wire type 0 (varint), one byte on the wire.
     */
    private static final int _SHARD_TAG = 8;
    private static final int _SHARD_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SHARD_TAG);
    private static final int _SHARD_MASK = 1;
    public boolean hasShard(){return (_bitField0 & _SHARD_MASK) != 0;}
    public long getShard() {
        // Unset reads as 0 even if an old value remains, since clearShard only drops the bit.
        if ((_bitField0 & _SHARD_MASK) == 0) {
            return 0L;
        }
        return shard;
    }
    public ReadRequest setShard(long value) {
        this.shard = value;
        this._bitField0 |= _SHARD_MASK;
        this._cachedSize = -1;
        return this;
    }
    public ReadRequest clearShard() {
        this._bitField0 &= ~_SHARD_MASK;
        this._cachedSize = -1;
        return this;
    }

    // Field: gets
    private GetRequest[] gets = null;
    private int _getsCount = 0;
    private static final int _GETS_FIELD_NUMBER = 2;
    /**
     * Tag 18 is field 2 with wire type 2: each entry is the tag, its size as a varint, then its
     * bytes.
     */
    private static final int _GETS_TAG = 18;
    private static final int _GETS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_GETS_TAG);
    private int _bitField0;
    private static final int _REQUIRED_FIELDS_MASK0 = 0;
    private static final int _PRESENCE_CMP_MASK0 = 1;

    private int _cachedSize;
    private byte[] _scratch;
    private ByteBuf _parsedBuffer;

    public int getGetsCount() {
        return _getsCount;
    }
    public GetRequest getGetAt(int idx) {
        if (idx < 0 || idx >= _getsCount) {
            throw new IndexOutOfBoundsException("Index " + idx + " is out of the list size (" + _getsCount + ") for field 'gets'");
        }
        return gets[idx];
    }
    public List<GetRequest> getGetsList() {
        if (_getsCount == 0) {
            return Collections.emptyList();
        }
        // A fixed-size list over a copy of the live slots; resizing it leaves the message alone,
        // but its elements are the same instances.
        return Arrays.asList(Arrays.copyOfRange(gets, 0, _getsCount));
    }
    public GetRequest addGet() {
        GetRequest _item = _addGetForParse();
        _item.clear();
        this._cachedSize = -1;
        return _item;
    }
    /**
     * Grows from 4 slots by doubling (4, 8, 16) and creates an instance only for a slot that was
     * never filled. Unlike addGet it does not clear a reused instance; parseFrom hands it straight
     * to the element's parseFrom.
     */
    private GetRequest _addGetForParse() {
        if (gets == null) {
            gets = new GetRequest[4];
        }
        if (gets.length == _getsCount) {
            gets = Arrays.copyOf(gets, _getsCount * 2);
        }
        if (gets[_getsCount] == null) {
            gets[_getsCount] = new GetRequest();
        }
        return gets[_getsCount++];
    }
    public ReadRequest addAllGets(Iterable<GetRequest> items) {
        for (GetRequest item : items) {
            addGet().copyFrom(item);
        }
        return this;
    }
    public ReadRequest clearGets() {
        // Only the count resets; instances stay for reuse and are cleared when addGet hands them
        // out again.
        this._getsCount = 0;
        this._cachedSize = -1;
        return this;
    }

    @Override
    public int writeTo(ByteBuf buf) {
        int _serializedSize = getSerializedSize();
        if (buf.hasArray()) {
            // Heap buffers are written in place at arrayOffset plus writerIndex, so the writer
            // index must be advanced by hand afterwards.
            buf.ensureWritable(_serializedSize);
            int _writeIdx = buf.writerIndex();
            _writeTo(buf.array(), buf.arrayOffset() + _writeIdx);
            buf.writerIndex(_writeIdx + _serializedSize);
        } else {
            // Other buffers, such as direct ones, get the bytes through a scratch array and one
            // copy.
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
        if (hasShard()) {
            pos = LightProtoCodec.writeRawByte(dst, pos, _SHARD_TAG);
            pos = LightProtoCodec.writeRawVarInt64(dst, pos, shard);
        }
        for (int i = 0; i < _getsCount; i++) {
            GetRequest _item = gets[i];
            pos = LightProtoCodec.writeRawByte(dst, pos, _GETS_TAG);
            pos = LightProtoCodec.writeRawVarInt(dst, pos, _item.getSerializedSize());
            pos = _item._writeTo(dst, pos);
        }
        return pos;
    }

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }
        int _size = 0;
        if (hasShard()) {
            _size += _SHARD_TAG_SIZE;
            // Example: shard 300 takes a 1-byte tag plus a 2-byte varint, and one 5-byte
            // GetRequest adds 1 + 1 + 5, for 10 bytes.
            _size += LightProtoCodec.computeVarInt64Size(shard);
        }
        for (int i = 0; i < _getsCount; i++) {
            GetRequest _item = gets[i];
            _size += _GETS_TAG_SIZE;
            int MsgsizeGets = _item.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(MsgsizeGets) + MsgsizeGets;
        }
        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        clear();
        // Only _size bytes from the reader index belong to this message; duplicate shard fields
        // overwrite, and each gets field appends.
        int _endIdx = _buffer.readerIndex() + _size;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _SHARD_TAG -> {
                    _bitField0 |= _SHARD_MASK;
                    shard = LightProtoCodec.readVarInt64(_buffer);
                }
                case _GETS_TAG -> {
                    final int _getsSize = LightProtoCodec.readVarInt(_buffer);
                    _addGetForParse().parseFrom(_buffer, _getsSize);
                }
                default -> {
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }
        // A field whose length runs past the end leaves the reader beyond _endIdx, which is
        // reported as truncation.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        this._parsedBuffer = _buffer;
    }

    public ReadRequest clear() {
        // Presence bits and count reset; the array and its instances are kept.
        this._getsCount = 0;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Merges rather than replaces: shard is set only if present in the source, and source entries
     * are appended after existing ones.
     */
    public ReadRequest copyFrom(ReadRequest _other) {
        _cachedSize = -1;
        if (_other.hasShard()) {
            setShard(_other.shard);
        }
        for (int i = 0; i < _other.getGetsCount(); i++) {
            addGet().copyFrom(_other.getGetAt(i));
        }
        return this;
    }

    @Override
    public void materialize() {
        for (int i = 0; i < _getsCount; i++) {
            gets[i].materialize();
        }
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ReadRequest _other)) return false;
        // Presence is compared first, so an unset shard and a shard of 0 differ.
        if ((_bitField0 & _SHARD_MASK) != (_other._bitField0 & _SHARD_MASK)) return false;
        if (hasShard() && this.shard != _other.shard) return false;
        if (this._getsCount != _other._getsCount) return false;
        for (int _i = 0; _i < _getsCount; _i++) {
            if (!this.gets[_i].equals(_other.gets[_i])) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        _h = 31 * _h + (_bitField0 & _SHARD_MASK);
        if (hasShard()) {
            _h = 31 * _h + Long.hashCode(shard);
        }
        _h = 31 * _h + _getsCount;
        for (int _i = 0; _i < _getsCount; _i++) {
            _h = 31 * _h + gets[_i].hashCode();
        }
        return _h;
    }

    public byte[] toByteArray() {
        byte[] bytes = new byte[getSerializedSize()];
        _writeTo(bytes, 0);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        // wrappedBuffer shares the array, so parsing does not copy it.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }

}
