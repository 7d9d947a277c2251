/*
 * Holds a protobuf message whose single field is a map from string keys to
 * NamespaceShardsAssignment values, kept as parallel key and value arrays counted by
 * _namespacesCount. parseFrom fills these arrays and leaves each key as an offset and length into
 * the source buffer. Lookups, iteration, equals and hashCode decode a key into a String the first
 * time they need it, and materialize decodes every key so the buffer can be dropped.
 * getSerializedSize computes and caches the encoded length, which writeTo and toByteArray need
 * before _writeTo fills an array. Every mutator resets that cache to -1.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BiConsumer;

@SuppressWarnings("all")
public final class ShardAssignments implements LightProtoCodec.LightProtoMessage {
    // map<string, NamespaceShardsAssignment> namespaces = 1;
    private LightProtoCodec.StringHolder[] _namespacesKeys       = null;
    /**
     * Slot i of the key and value arrays holds one entry. Each key holder stores either a decoded
     * String (idx -1) or the offset and UTF-8 length of the key bytes in _parsedBuffer. Only the
     * first _namespacesCount slots are live; slots past that keep their old objects for reuse.
     */
    private NamespaceShardsAssignment[]   _namespacesValues     = null;
    private int                           _namespacesCount      = 0;
    /**
     * The key-to-slot index is built only once a lookup runs with more than 10 entries. It is null
     * otherwise, and it is reset whenever the entries are cleared.
     */
    private HashMap<String, Integer>      _namespacesIndex      = null;

    public int getNamespacesCount() {
        return _namespacesCount;
    }
    /**
     * Throws IllegalArgumentException instead of returning null when the key is absent.
     */
    public NamespaceShardsAssignment getNamespaces(String key) {
        int _idx = _findNamespacesKeyIndex(key);
        if (_idx < 0) {
            throw new IllegalArgumentException("Key not found in map field 'namespaces'");
        }
        return _namespacesValues[_idx];
    }
    /**
     * Visits entries in slot order, which is insertion or wire order, decoding each lazy key once
     * and caching it in its holder.
     */
    public void forEachNamespaces(BiConsumer<String, NamespaceShardsAssignment> consumer) {
        for (int _i = 0; _i < _namespacesCount; _i++) {
            LightProtoCodec.StringHolder _ksh = _namespacesKeys[_i];
            if (_ksh.s == null) {
                _ksh.s = LightProtoCodec.readString(_parsedBuffer, _ksh.idx, _ksh.len);
            }
            String _k = _ksh.s;
            NamespaceShardsAssignment _v = _namespacesValues[_i];
            consumer.accept(_k, _v);
        }
    }
    /**
     * Returns the slot of key, or -1. With up to 10 entries it scans linearly and decodes keys as
     * needed. With 11 or more, the first lookup decodes the whole key set into _namespacesIndex,
     * and later lookups use that map.
     */
    private int _findNamespacesKeyIndex(String key) {
        if (_namespacesCount == 0) return -1;
        if (_namespacesCount > 10) {
            if (_namespacesIndex == null) {
                _namespacesIndex = new HashMap<>();
                for (int _i = 0; _i < _namespacesCount; _i++) {
                    LightProtoCodec.StringHolder _sh = _namespacesKeys[_i];
                    if (_sh.s == null) {
                        _sh.s = LightProtoCodec.readString(_parsedBuffer, _sh.idx, _sh.len);
                    }
                    _namespacesIndex.put(_sh.s, _i);
                }
            }
            Integer _idx = _namespacesIndex.get(key);
            return _idx != null ? _idx : -1;
        }
        for (int _i = 0; _i < _namespacesCount; _i++) {
            LightProtoCodec.StringHolder _sh = _namespacesKeys[_i];
            if (_sh.s == null) {
                _sh.s = LightProtoCodec.readString(_parsedBuffer, _sh.idx, _sh.len);
            }
            if (key.equals(_sh.s)) {
                return _i;
            }
        }
        return -1;
    }
    /**
     * Creates 4-slot arrays on first use and doubles both when they are full, so capacity goes 4,
     * 8, 16. Key and value arrays always grow together, so a slot index means the same entry in
     * both.
     */
    private void _ensureNamespacesCapacity() {
        if (_namespacesKeys == null) {
            _namespacesKeys   = new LightProtoCodec.StringHolder[4];
            _namespacesValues = new NamespaceShardsAssignment[4];
        }
        if (_namespacesKeys.length == _namespacesCount) {
            _namespacesKeys   = Arrays.copyOf(_namespacesKeys, _namespacesCount * 2);
            _namespacesValues = Arrays.copyOf(_namespacesValues, _namespacesCount * 2);
        }
    }
    /**
     * Returns the value for key, appending a new empty one at the end if the key is not yet
     * present.
     */
    public NamespaceShardsAssignment putNamespaces(String key) {
        int _idx = _findNamespacesKeyIndex(key);
        // For an existing key the live value is returned, and the cached size is reset because the
        // caller may change that value.
        if (_idx >= 0) {
            _cachedSize = -1;
            return _namespacesValues[_idx];
        }
        _ensureNamespacesCapacity();
        LightProtoCodec.StringHolder _ksh = _namespacesKeys[_namespacesCount];
        if (_ksh == null) {
            _ksh = new LightProtoCodec.StringHolder();
            _namespacesKeys[_namespacesCount] = _ksh;
        }
        _ksh.s = key;
        // idx -1 tells _writeTo and materialize that the key is held as a String, and len is its
        // encoded UTF-8 size, used for sizing and writing.
        _ksh.idx = -1;
        _ksh.len = LightProtoCodec.computeStringUTF8Size(key);
        // A value object left in the slot by an earlier clear is cleared and reused instead of
        // being allocated again.
        if (_namespacesValues[_namespacesCount] == null) {
            _namespacesValues[_namespacesCount] = new NamespaceShardsAssignment();
        } else {
            _namespacesValues[_namespacesCount].clear();
        }
        // Keeps an already built index in step. If none exists yet, the next lookup past 10
        // entries builds it from all keys.
        if (_namespacesIndex != null) {
            _namespacesIndex.put(key, _namespacesCount);
        }
        _cachedSize = -1;
        return _namespacesValues[_namespacesCount++];
    }
    /**
     * Only the count is reset; the arrays and their holder and value objects stay for reuse.
     */
    public ShardAssignments clearNamespaces() {
        _namespacesCount = 0;
        _namespacesIndex = null;
        _cachedSize = -1;
        return this;
    }

    /**
     * No presence bits are used, since the map field has none and the required-fields mask is 0.
     */
    private int _bitField0;

    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    /**
     * -1 means the size must be recomputed; any value of 0 or more is returned as is.
     */
    private int _cachedSize;
    private byte[] _scratch;
    /**
     * Buffer the keys were parsed from. It is read until every key is decoded, so it must not be
     * released or changed while lazy keys remain.
     */
    private ByteBuf _parsedBuffer;

    // map<string, NamespaceShardsAssignment> namespaces = 1;
    private static final int _NAMESPACES_FIELD_NUMBER = 1;
    /**
     * 10 is field 1 with the length-delimited wire type ((1 << 3) | 2). Inside an entry, 10 and 18
     * are key field 1 and value field 2 of the standard protobuf map-entry layout.
     */
    private static final int _NAMESPACES_TAG = 10;
    private static final int _NAMESPACES_TAG_SIZE = LightProtoCodec.computeVarIntSize(_NAMESPACES_TAG);

    private static final int _NAMESPACES_TAG_KEY_TAG = 10;
    private static final int _NAMESPACES_TAG_VALUE_TAG = 18;

    @Override
    public int writeTo(final ByteBuf _b) {
        // The size is computed first so the destination can be grown once and the writer index
        // moved by exactly that many bytes.
        final int _serializedSize = getSerializedSize();

        // Array-backed buffers are written in place at arrayOffset plus writerIndex. Other buffers
        // are encoded into a scratch array and then copied.
        if (_b.hasArray()) {
            // fast path: writable and array-backed (avoid extra copy)
            _b.ensureWritable(_serializedSize);
            int _writeIdx = _b.writerIndex();
            _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            final byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            // The scratch array is kept in the field for later writes only when its length is at
            // most 1048576 bytes.
            if (_s.length <= 1048576) {
                _scratch = _s;
            }

            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }

        return _serializedSize;
    }

    /**
     * Writes the encoding starting at offset _i and returns the offset just past it. The array
     * must have getSerializedSize() bytes free from _i.
     */
    public int _writeTo(final byte[] _a, int _i) {
        // map<string, NamespaceShardsAssignment> namespaces = 1;
        for (int _entryIdx = 0; _entryIdx < _namespacesCount; _entryIdx++) {
            // Entry size is the tag, length varint and bytes of the key, plus the same for the
            // value. For a 3-byte key and a 5-byte value that is 1 + 1 + 3 + 1 + 1 + 5 = 12,
            // written after the outer tag and the varint 12.
            int _entrySize = 0;
            _entrySize += 1;
            _entrySize += LightProtoCodec.computeVarIntSize(_namespacesKeys[_entryIdx].len) + _namespacesKeys[_entryIdx].len;
            _entrySize += 1;
            int _msgSize__entryIdx = _namespacesValues[_entryIdx].getSerializedSize();
            _entrySize += LightProtoCodec.computeVarIntSize(_msgSize__entryIdx) + _msgSize__entryIdx;
            _i = LightProtoCodec.writeRawByte(_a, _i, _NAMESPACES_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _entrySize);
            _i = LightProtoCodec.writeRawByte(_a, _i, _NAMESPACES_TAG_KEY_TAG);
            LightProtoCodec.StringHolder _ksh = _namespacesKeys[_entryIdx];
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _ksh.len);
            // Parsed keys are copied straight from the source buffer without being decoded.
            if (_ksh.idx == -1) {
                _i = LightProtoCodec.writeRawString(_a, _i, _ksh.s, _ksh.len);
            } else {
                _parsedBuffer.getBytes(_ksh.idx, _a, _i, _ksh.len);
                _i += _ksh.len;
            }
            _i = LightProtoCodec.writeRawByte(_a, _i, _NAMESPACES_TAG_VALUE_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _namespacesValues[_entryIdx].getSerializedSize());
            _i = _namespacesValues[_entryIdx]._writeTo(_a, _i);
        }

        return _i;
    }

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int _size = 0;

        // map<string, NamespaceShardsAssignment> namespaces = 1;
        for (int _i = 0; _i < _namespacesCount; _i++) {
            // Each entry adds its outer tag, the varint of its entry size and the entry itself.
            // With the 12-byte entry above that is 1 + 1 + 12 = 14 bytes.
            int _entrySize = 0;
            _entrySize += 1;
            _entrySize += LightProtoCodec.computeVarIntSize(_namespacesKeys[_i].len) + _namespacesKeys[_i].len;
            _entrySize += 1;
            int _msgSize__i = _namespacesValues[_i].getSerializedSize();
            _entrySize += LightProtoCodec.computeVarIntSize(_msgSize__i) + _msgSize__i;
            _size += _NAMESPACES_TAG_SIZE + LightProtoCodec.computeVarIntSize(_entrySize) + _entrySize;
        }

        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, final int _size) {
        // Clearing first makes parseFrom replace the current content rather than merge into it.
        clear();

        // Reads exactly _size bytes from the reader index; bytes past that end are left for the
        // caller.
        int _endIdx = _buffer.readerIndex() + _size;
        int _tag;

        while (_buffer.readerIndex() < _endIdx) {
            _tag = LightProtoCodec.readVarInt(_buffer);

            switch (_tag) {
                case _NAMESPACES_TAG: {
                    // map<string, NamespaceShardsAssignment> namespaces = 1;
                    int _namespacesEntrySize = LightProtoCodec.readVarInt(_buffer);
                    int _namespacesEntryEnd = _buffer.readerIndex() + _namespacesEntrySize;
                    int _namespacesKeyLen = 0;
                    int _namespacesKeyIdx = -1;
                    // A value slot is prepared before the entry fields are read, since the value
                    // field parses straight into it.
                    _ensureNamespacesCapacity();
                    if (_namespacesValues[_namespacesCount] == null) {
                        _namespacesValues[_namespacesCount] = new NamespaceShardsAssignment();
                    } else {
                        _namespacesValues[_namespacesCount].clear();
                    }
                    // Entry fields may arrive in any order, and unknown ones are skipped. A
                    // missing key leaves length 0 and offset -1.
                    while (_buffer.readerIndex() < _namespacesEntryEnd) {
                        int _namespacesEntryTag = LightProtoCodec.readVarInt(_buffer);
                        switch (_namespacesEntryTag) {
                            // The key is recorded as an offset and length and skipped, not
                            // decoded.
                            case _NAMESPACES_TAG_KEY_TAG: {
                                _namespacesKeyLen = LightProtoCodec.readVarInt(_buffer);
                                _namespacesKeyIdx = _buffer.readerIndex();
                                _buffer.skipBytes(_namespacesKeyLen);
                                break;
                            }
                            case _NAMESPACES_TAG_VALUE_TAG: {
                                int _namespacesMsgSize = LightProtoCodec.readVarInt(_buffer);
                                _namespacesValues[_namespacesCount].parseFrom(_buffer, _namespacesMsgSize);
                                break;
                            }
                            default:
                                LightProtoCodec.skipUnknownField(_namespacesEntryTag, _buffer);
                                break;
                        }
                    }
                    // Each entry is appended as it arrives, with no check for an earlier entry
                    // with the same key.
                    LightProtoCodec.StringHolder _namespacesKsh = _namespacesKeys[_namespacesCount];
                    if (_namespacesKsh == null) {
                        _namespacesKsh = new LightProtoCodec.StringHolder();
                        _namespacesKeys[_namespacesCount] = _namespacesKsh;
                    }
                    _namespacesKsh.s = null;
                    _namespacesKsh.idx = _namespacesKeyIdx;
                    _namespacesKsh.len = _namespacesKeyLen;
                    _namespacesCount++;
                    break;
                }

                default:
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                    break;
            }
        }

        // A reader index past the declared end means a field ran beyond the size given for the
        // message.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }

        // keep a reference to the buffer so map keys can be decoded lazily
        _parsedBuffer = _buffer;
    }

    /**
     * The arrays and their slot objects are kept for reuse, and the buffer reference is dropped.
     */
    public ShardAssignments clear() {
        _namespacesCount = 0;
        _namespacesIndex = null;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Merges into the current entries rather than replacing them: a key already present keeps its
     * value object, which then copies from the other's value. Lazy keys of the other message are
     * decoded and cached in its holders.
     */
    public ShardAssignments copyFrom(ShardAssignments _other) {
        _cachedSize = -1;
        for (int _i = 0; _i < _other._namespacesCount; _i++) {
            LightProtoCodec.StringHolder _ksh = _other._namespacesKeys[_i];
            if (_ksh.s == null) {
                _ksh.s = LightProtoCodec.readString(_other._parsedBuffer, _ksh.idx, _ksh.len);
            }
            String _key = _ksh.s;
            putNamespaces(_key).copyFrom(_other._namespacesValues[_i]);
        }
        return this;
    }

    @Override
    public void materialize() {
        // Decodes every lazy key and recurses into each value, then drops the buffer reference, so
        // the message no longer depends on the source buffer.
        for (int _i = 0; _i < _namespacesCount; _i++) {
            LightProtoCodec.StringHolder _ksh = _namespacesKeys[_i];
            if (_ksh.idx >= 0) {
                _ksh.s = LightProtoCodec.readString(_parsedBuffer, _ksh.idx, _ksh.len);
                _ksh.idx = -1;
            }
        }
        for (int _i = 0; _i < _namespacesCount; _i++) {
            _namespacesValues[_i].materialize();
        }
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        // Order does not matter: the counts must match, and each key here must be found in the
        // other message with an equal value.
        if (this == _o) return true;
        if (!(_o instanceof ShardAssignments)) return false;
        ShardAssignments _other = (ShardAssignments) _o;
        if (_namespacesCount != _other._namespacesCount) return false;
        for (int _i = 0; _i < _namespacesCount; _i++) {
            LightProtoCodec.StringHolder _ksh = _namespacesKeys[_i];
            if (_ksh.s == null) {
                _ksh.s = LightProtoCodec.readString(_parsedBuffer, _ksh.idx, _ksh.len);
            }
            int _oIdx = _other._findNamespacesKeyIndex(_ksh.s);
            if (_oIdx < 0) {
                return false;
            }
            if (!_namespacesValues[_i].equals(_other._namespacesValues[_oIdx])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Entry hashes are summed, so slot order does not change the result, matching equals.
        int _h = 0;
        int _namespacesHash = 0;
        for (int _i = 0; _i < _namespacesCount; _i++) {
            int _eH = 0;
            LightProtoCodec.StringHolder _ksh = _namespacesKeys[_i];
            if (_ksh.s == null) {
                _ksh.s = LightProtoCodec.readString(_parsedBuffer, _ksh.idx, _ksh.len);
            }
            _eH = 31 * _eH + _ksh.s.hashCode();
            _eH = 31 * _eH + _namespacesValues[_i].hashCode();
            _namespacesHash += _eH;
        }
        _h = 31 * _h + _namespacesHash;
        return _h;
    }

    // Convenience helpers.
    public byte[] toByteArray() {
        // Returns a new array of exactly the serialized size.
        byte[] bytes = new byte[getSerializedSize()];
        _writeTo(bytes, 0);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        // wrappedBuffer shares the array instead of copying it, so lazy keys keep reading from it
        // until materialize is called.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }

}
