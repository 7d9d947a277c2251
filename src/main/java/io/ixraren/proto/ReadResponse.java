/*
 * Holds a protobuf-wire message whose only field is a repeated list of nested GetResponse
 * messages, encoded and decoded by hand. addGet and clearGets reset _cachedSize, so
 * getSerializedSize recomputes the length that writeTo and toByteArray need before _writeTo fills
 * the bytes. parseFrom clears and refills the list, reusing instances already held in the array.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ReadResponse implements LightProtoCodec.LightProtoMessage {

    // Field: gets
    private GetResponse[] gets = null;
    private int _getsCount = 0;
    private static final int _GETS_FIELD_NUMBER = 1;
    /**
     * Tag 10 is field 1 with wire type 2 (length-delimited), so each entry is the tag byte, a
     * varint size, then the nested bytes.
     */
    private static final int _GETS_TAG = 10;
    private static final int _GETS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_GETS_TAG);
    /**
     * No field here uses a presence bit; clear still zeroes it.
     */
    private int _bitField0;
    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    private int _cachedSize;
    private byte[] _scratch;
    private ByteBuf _parsedBuffer;

    public int getGetsCount() {
        return _getsCount;
    }
    public GetResponse getGetAt(int idx) {
        if (idx < 0 || idx >= _getsCount) {
            throw new IndexOutOfBoundsException("Index " + idx + " is out of the list size (" + _getsCount + ") for field 'gets'");
        }
        return gets[idx];
    }
    public List<GetResponse> getGetsList() {
        if (_getsCount == 0) {
            return Collections.emptyList();
        }
        // Returns a copy of the live slots as a fixed-size list; the elements are shared with the
        // message.
        return Arrays.asList(Arrays.copyOfRange(gets, 0, _getsCount));
    }
    public GetResponse addGet() {
        GetResponse _item = _addGetForParse();
        _item.clear();
        this._cachedSize = -1;
        return _item;
    }
    /**
     * Starts at 4 slots and doubles when full; an existing instance in the slot is reused without
     * clear(), since parseFrom fills it directly.
     */
    private GetResponse _addGetForParse() {
        if (gets == null) {
            gets = new GetResponse[4];
        }
        if (gets.length == _getsCount) {
            gets = Arrays.copyOf(gets, _getsCount * 2);
        }
        if (gets[_getsCount] == null) {
            gets[_getsCount] = new GetResponse();
        }
        return gets[_getsCount++];
    }
    public ReadResponse addAllGets(Iterable<GetResponse> items) {
        for (GetResponse item : items) {
            addGet().copyFrom(item);
        }
        return this;
    }
    public ReadResponse clearGets() {
        // Keeps the instances so later addGet calls can reuse them.
        this._getsCount = 0;
        this._cachedSize = -1;
        return this;
    }

    @Override
    public int writeTo(ByteBuf buf) {
        int _serializedSize = getSerializedSize();
        if (buf.hasArray()) {
            // Backing-array buffers are written directly, so ensureWritable must run first and the
            // writer index is moved by hand.
            buf.ensureWritable(_serializedSize);
            int _writeIdx = buf.writerIndex();
            _writeTo(buf.array(), buf.arrayOffset() + _writeIdx);
            buf.writerIndex(_writeIdx + _serializedSize);
        } else {
            // Non-array buffers go through a scratch byte array and one copy.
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
        for (int i = 0; i < _getsCount; i++) {
            GetResponse _item = gets[i];
            pos = LightProtoCodec.writeRawByte(dst, pos, _GETS_TAG);
            // The varint length prefix must precede each nested message so a reader knows where it
            // ends.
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
        for (int i = 0; i < _getsCount; i++) {
            GetResponse _item = gets[i];
            _size += _GETS_TAG_SIZE;
            int MsgsizeGets = _item.getSerializedSize();
            // Example: two entries of 3 and 200 bytes give (1 + 1 + 3) + (1 + 2 + 200) = 208, as
            // 200 needs a 2-byte varint.
            _size += LightProtoCodec.computeVarIntSize(MsgsizeGets) + MsgsizeGets;
        }
        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        clear();
        // Only _size bytes from the current reader index are consumed; an empty range yields an
        // empty list.
        int _endIdx = _buffer.readerIndex() + _size;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _GETS_TAG -> {
                    final int _getsSize = LightProtoCodec.readVarInt(_buffer);
                    // Each entry appends; the nested parse reads exactly the length-prefixed
                    // bytes.
                    _addGetForParse().parseFrom(_buffer, _getsSize);
                }
                default -> {
                    // Unknown fields are dropped on re-serialization.
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }
        // A nested length reaching past _endIdx leaves the reader beyond it and is reported as
        // truncation.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        this._parsedBuffer = _buffer;
    }

    public ReadResponse clear() {
        this._getsCount = 0;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Appends the source entries after any existing ones rather than replacing them.
     */
    public ReadResponse copyFrom(ReadResponse _other) {
        _cachedSize = -1;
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
        if (!(obj instanceof ReadResponse _other)) return false;
        if (this._getsCount != _other._getsCount) return false;
        for (int _i = 0; _i < _getsCount; _i++) {
            if (!this.gets[_i].equals(_other.gets[_i])) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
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
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }

}
