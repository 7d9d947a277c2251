/*
 * Encodes and decodes a protobuf message that holds one repeated string field. Keys live in a
 * growable array of StringHolder slots. A parsed slot records the key's offset and length in the
 * source buffer and decodes on first access, while an added slot carries its String and a -1
 * offset. getSerializedSize caches the encoded length used by writeTo, and every change to the
 * keys resets it.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ListResponse implements LightProtoCodec.LightProtoMessage {
    /**
     * Slots past _keysCount may still hold StringHolder objects from earlier use; they are reused
     * rather than reallocated.
     */
    private LightProtoCodec.StringHolder[] keys = null;
    private int _keysCount = 0;
    private static final int _KEYS_FIELD_NUMBER = 1;
    /**
     * (1 << 3) | 2 = 10, a single byte, written with writeRawByte.
     */
    private static final int _KEYS_TAG = (_KEYS_FIELD_NUMBER << 3) | 2;
    private static final int _KEYS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_KEYS_TAG);
    // Accesses the keys items. Items are materialized on demand
    public int getKeysCount() {
        return _keysCount;
    }
    public String getKeyAt(int idx) {
        if (idx < 0 || idx >= _keysCount) {
            throw new IndexOutOfBoundsException("Index " + idx + " is out of the list size (" + _keysCount + ") for field 'keys'");
        }
        LightProtoCodec.StringHolder _sh = keys[idx];
        // Null means the slot came from parsing and has not been decoded yet; the decoded String
        // is then cached in the slot.
        if (_sh.s == null) {
            _sh.s = LightProtoCodec.readString(_parsedBuffer, _sh.idx, _sh.len);
        }
        return _sh.s;
    }
    public List<String> getKeysList() {
        // An empty message returns an immutable empty list; otherwise a fresh list of decoded keys
        // is built on each call.
        if (_keysCount == 0) {
            return Collections.emptyList();
        }
        List<String> _list = new ArrayList<>();
        for (int i = 0; i < _keysCount; i++) {
            _list.add(getKeyAt(i));
        }
        return _list;
    }
    public void addKey(String key) {
        LightProtoCodec.StringHolder _sh = _newKeyStringHolder();
        _cachedSize = -1;
        _sh.s = key;
        // -1 marks the slot as owning its String, so writes encode it instead of copying from
        // _parsedBuffer.
        _sh.idx = -1;
        _sh.len = LightProtoCodec.computeStringUTF8Size(_sh.s);
    }
    public ListResponse addAllKeys(Iterable<String> keys) {
        for (String _s : keys) {
            addKey(_s);
        }
        return this;
    }
    /**
     * Returns the next slot and counts it: capacity starts at 4 and doubles when full, so adding
     * the fifth key copies the slots into an array of 8.
     */
    private LightProtoCodec.StringHolder _newKeyStringHolder() {
        if (keys == null) {
            keys = new LightProtoCodec.StringHolder[4];
        }
        if (keys.length == _keysCount) {
            keys = Arrays.copyOf(keys, _keysCount * 2);
        }
        LightProtoCodec.StringHolder _sh = keys[_keysCount];
        if (_sh == null) {
            _sh = new LightProtoCodec.StringHolder();
            keys[_keysCount] = _sh;
        }
        _keysCount++;
        return _sh;
    }
    public ListResponse clearKeys() {
        // Only the count is reset; holder objects stay in the array for reuse by later adds or
        // parses.
        _keysCount = 0;
        _cachedSize = -1;
        return this;
    }
    private int _bitField0;
    private static final int _REQUIRED_FIELDS_MASK0 = 0;
    private int _cachedSize;
    // Scratch buffer reused across writeTo() calls for buffers without a backing array.
    // Not thread-safe.
    private byte[] _scratch;
    private ByteBuf _parsedBuffer;
    @Override
    public int writeTo(ByteBuf _buf) {
        int _serializedSize = getSerializedSize();
        // Same heap-array fast path and bounded scratch reuse as in ListRequest.writeTo.
        if (_buf.hasArray()) {
            _buf.ensureWritable(_serializedSize);
            int _writeIdx = _buf.writerIndex();
            _writeTo(_buf.array(), _buf.arrayOffset() + _writeIdx);
            _buf.writerIndex(_writeIdx + _serializedSize);
        } else {
            byte[] _bytes = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            if (_bytes.length <= 1048576) {
                _scratch = _bytes;
            }
            _writeTo(_bytes, 0);
            _buf.writeBytes(_bytes, 0, _serializedSize);
        }
        return _serializedSize;
    }
    public int _writeTo(final byte[] _out, int _pos) {
        // Keys are written in list order, and an empty key is still written with a zero length.
        for (int i = 0; i < _keysCount; i++) {
            LightProtoCodec.StringHolder _sh = keys[i];
            _pos = LightProtoCodec.writeRawByte(_out, _pos, _KEYS_TAG);
            _pos = LightProtoCodec.writeRawVarInt(_out, _pos, _sh.len);
            if (_sh.idx == -1) {
                _pos = LightProtoCodec.writeRawString(_out, _pos, _sh.s, _sh.len);
            } else {
                _parsedBuffer.getBytes(_sh.idx, _out, _pos, _sh.len);
                _pos += _sh.len;
            }
        }
        return _pos;
    }
    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }
        int _size = 0;
        for (int i = 0; i < _keysCount; i++) {
            LightProtoCodec.StringHolder _sh = keys[i];
            _size += _KEYS_TAG_SIZE;
            // Example: key "abc" costs 1 tag byte, 1 length byte and 3 data bytes, 5 in all.
            _size += LightProtoCodec.computeVarIntSize(_sh.len) + _sh.len;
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
                case _KEYS_TAG: {
                    // Each keys tag appends one slot, so parsed keys keep their wire order; the
                    // bytes are skipped, not decoded.
                    LightProtoCodec.StringHolder _keysSh = _newKeyStringHolder();
                    _keysSh.s = null;
                    _keysSh.len = LightProtoCodec.readVarInt(_buffer);
                    _keysSh.idx = _buffer.readerIndex();
                    _buffer.skipBytes(_keysSh.len);
                    break;
                }
                default: {
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }
        // Thrown when the last key's length ran past the declared size.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        _parsedBuffer = _buffer;
    }
    public ListResponse clear() {
        _keysCount = 0;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }
    /**
     * Appends _other's keys after any existing ones rather than replacing them; getKeyAt decodes
     * each key, so the copies do not depend on _other's buffer.
     */
    public ListResponse copyFrom(ListResponse _other) {
        _cachedSize = -1;
        for (int i = 0; i < _other.getKeysCount(); i++) {
            addKey(_other.getKeyAt(i));
        }
        return this;
    }
    @Override
    public void materialize() {
        for (int i = 0; i < _keysCount; i++) {
            LightProtoCodec.StringHolder _sh = keys[i];
            if (_sh.idx >= 0) {
                _sh.s = LightProtoCodec.readString(_parsedBuffer, _sh.idx, _sh.len);
                _sh.idx = -1;
            }
        }
        _parsedBuffer = null;
    }
    @Override
    public boolean equals(Object _obj) {
        if (this == _obj) {
            return true;
        }
        if (!(_obj instanceof ListResponse _other)) {
            return false;
        }
        // Keys are compared first by count and then by decoded value in order.
        if (this._keysCount != _other._keysCount) {
            return false;
        }
        for (int _i = 0; _i < this._keysCount; _i++) {
            if (!Objects.equals(this.getKeyAt(_i), _other.getKeyAt(_i))) {
                return false;
            }
        }
        return true;
    }
    @Override
    public int hashCode() {
        int _h = 0;
        // Mixes in the count and then each key in order, the same data that equals compares.
        _h = 31 * _h + _keysCount;
        for (int _i = 0; _i < _keysCount; _i++) {
            _h = 31 * _h + Objects.hashCode(getKeyAt(_i));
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
        // The wrapped buffer shares the array's bytes, so lazy keys read from it until materialize
        // is called.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }
}
