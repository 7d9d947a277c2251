/*
 * Holds one batch message with three 64-bit scalar fields and a map from string keys to nested
 * Notification messages, and encodes and decodes it in protobuf wire format through
 * LightProtoCodec over Netty ByteBufs. Presence of each scalar is one bit in _bitField0. Every
 * mutator resets _cachedSize to -1, so getSerializedSize recomputes the size, which writeTo needs
 * before _writeTo fills a byte array. parseFrom stores map keys only as positions in the source
 * buffer and decodes them on first use. materialize decodes every key and then drops the buffer
 * reference.
 */
package io.ixraren.proto;

public final class NotificationBatch implements LightProtoCodec.LightProtoMessage {
    private long shard;
    private static final int _SHARD_FIELD_NUMBER = 1;
    /**
     * Tag 8 is (field 1 << 3) | wire type 0, a varint.
     */
    private static final int _SHARD_TAG = 8;
    private static final int _SHARD_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SHARD_TAG);
    /**
     * Bit 0 of _bitField0 records whether shard has been set or parsed.
     */
    private static final int _SHARD_MASK = 1;

    public long getShard() {
        // An unset field reads as 0 even if an earlier set left a value in the field, because
        // clearing only drops the bit.
        if ((_bitField0 & _SHARD_MASK) == 0) return 0L;
        return shard;
    }

    public NotificationBatch setShard(long value) {
        this.shard = value;
        this._bitField0 |= _SHARD_MASK;
        // The encoded size may change, so the cached size is marked unknown.
        this._cachedSize = -1;
        return this;
    }

    public NotificationBatch clearShard() {
        // Only the presence bit is cleared; the old value stays stored but is hidden by getShard.
        this._bitField0 &= ~_SHARD_MASK;
        this._cachedSize = -1;
        return this;
    }

    private long offset;
    private static final int _OFFSET_FIELD_NUMBER = 2;
    /**
     * Tag 16 is (field 2 << 3) | wire type 0.
     */
    private static final int _OFFSET_TAG = 16;
    private static final int _OFFSET_TAG_SIZE = LightProtoCodec.computeVarIntSize(_OFFSET_TAG);
    private static final int _OFFSET_MASK = 2;

    public long getOffset() {
        if ((_bitField0 & _OFFSET_MASK) == 0) return 0L;
        return offset;
    }

    public NotificationBatch setOffset(long value) {
        this.offset = value;
        this._bitField0 |= _OFFSET_MASK;
        this._cachedSize = -1;
        return this;
    }

    public NotificationBatch clearOffset() {
        this._bitField0 &= ~_OFFSET_MASK;
        this._cachedSize = -1;
        return this;
    }

    private long timestamp;
    private static final int _TIMESTAMP_FIELD_NUMBER = 3;
    /**
     * Tag 25 is (field 3 << 3) | wire type 1, a fixed 8-byte little-endian value rather than a
     * varint.
     */
    private static final int _TIMESTAMP_TAG = 25;
    private static final int _TIMESTAMP_TAG_SIZE = LightProtoCodec.computeVarIntSize(_TIMESTAMP_TAG);
    private static final int _TIMESTAMP_MASK = 4;

    public long getTimestamp() {
        if ((_bitField0 & _TIMESTAMP_MASK) == 0) return 0L;
        return timestamp;
    }

    public NotificationBatch setTimestamp(long value) {
        this.timestamp = value;
        this._bitField0 |= _TIMESTAMP_MASK;
        this._cachedSize = -1;
        return this;
    }

    public NotificationBatch clearTimestamp() {
        this._bitField0 &= ~_TIMESTAMP_MASK;
        this._cachedSize = -1;
        return this;
    }

    /**
     * The timestamp always costs its tag plus 8 bytes whatever its value, so this total is
     * computed once.
     */
    private static final int _TIMESTAMP_TAG_TOTAL_SIZE = _TIMESTAMP_TAG_SIZE + 8;

    /**
     * Keys and values are parallel arrays in which slots 0 to _notificationsCount - 1 are live.
     * Holders and messages in later slots survive clearing and are reused by later puts and
     * parses.
     */
    private LightProtoCodec.StringHolder[] _notificationsKeys = null;
    private Notification[] _notificationsValues = null;
    private int _notificationsCount = 0;
    /**
     * Key-to-slot map, built only when a lookup runs on more than 10 entries.
     */
    private java.util.HashMap<String, Integer> _notificationsIndex = null;
    private static final int _NOTIFICATIONS_FIELD_NUMBER = 4;
    /**
     * Tag 34 is (field 4 << 3) | wire type 2. Each map entry is a length-delimited sub-message
     * with the key as field 1 (tag 10) and the value as field 2 (tag 18).
     */
    private static final int _NOTIFICATIONS_TAG = 34;
    private static final int _NOTIFICATIONS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_NOTIFICATIONS_TAG);
    private static final int _NOTIFICATIONS_TAG_KEY_TAG = 10;

    private static final int _NOTIFICATIONS_TAG_VALUE_TAG = 18;

    public int getNotificationsCount() {
        return _notificationsCount;
    }

    /**
     * An absent key throws instead of returning null.
     */
    public Notification getNotifications(String key) {
        final int _idx = _findNotificationsKeyIndex(key);
        if (_idx < 0)
            throw new IllegalArgumentException("Key not found in map field 'notifications'");
        return _notificationsValues[_idx];
    }

    /**
     * Entries are visited in insertion or parse order. A key still held as buffer bytes is decoded
     * here and cached in its holder.
     */
    public void forEachNotifications(java.util.function.BiConsumer<String, Notification> _action) {
        for (int _i = 0; _i < _notificationsCount; _i++) {
            LightProtoCodec.StringHolder _ksh = _notificationsKeys[_i];
            if (_ksh.s == null) {
                _ksh.s = LightProtoCodec.readString(_parsedBuffer, _ksh.idx, _ksh.len);
            }
            final String _k = _ksh.s;
            final Notification _v = _notificationsValues[_i];
            _action.accept(_k, _v);
        }
    }

    /**
     * With 10 or fewer entries a linear scan is used. With 11 or more, a HashMap over all live
     * keys is built once and reused, decoding lazy keys along the way.
     */
    private int _findNotificationsKeyIndex(String key) {
        if (_notificationsCount == 0) return -1;
        if (_notificationsCount > 10) {
            // The index stays valid because putNotifications adds new keys to it and both clearing
            // methods discard it.
            if (_notificationsIndex == null) {
                _notificationsIndex = new java.util.HashMap<>();
                for (int _i = 0; _i < _notificationsCount; _i++) {
                    LightProtoCodec.StringHolder _sh = _notificationsKeys[_i];
                    if (_sh.s == null) {
                        _sh.s = LightProtoCodec.readString(_parsedBuffer, _sh.idx, _sh.len);
                    }
                    _notificationsIndex.put(_sh.s, _i);
                }
            }
            Integer _idx = _notificationsIndex.get(key);
            return _idx != null ? _idx : -1;
        }
        for (int _i = 0; _i < _notificationsCount; _i++) {
            final LightProtoCodec.StringHolder _sh = _notificationsKeys[_i];
            if (_sh.s == null) {
                _sh.s = LightProtoCodec.readString(_parsedBuffer, _sh.idx, _sh.len);
            }
            if (key.equals(_sh.s)) return _i;
        }
        return -1;
    }

    /**
     * Capacity starts at 4 slots and doubles when full: 4, 8, 16, and so on. Both arrays grow
     * together so indices stay aligned.
     */
    private void _ensureNotificationsCapacity() {
        if (_notificationsKeys == null) {
            _notificationsKeys = new LightProtoCodec.StringHolder[4];
            _notificationsValues = new Notification[4];
        }
        if (_notificationsKeys.length == _notificationsCount) {
            _notificationsKeys = java.util.Arrays.copyOf(_notificationsKeys, _notificationsCount * 2);
            _notificationsValues = java.util.Arrays.copyOf(_notificationsValues, _notificationsCount * 2);
        }
    }

    /**
     * Returns the existing nested message for the key, or appends a new entry with an empty one.
     * The caller edits the returned object in place.
     */
    public Notification putNotifications(String key) {
        int _idx = _findNotificationsKeyIndex(key);
        if (_idx >= 0) {
            // The caller may modify the returned message, so the cached size is discarded.
            this._cachedSize = -1;
            return _notificationsValues[_idx];
        }
        _ensureNotificationsCapacity();
        LightProtoCodec.StringHolder _ksh = _notificationsKeys[_notificationsCount];
        if (_ksh == null) {
            _ksh = new LightProtoCodec.StringHolder();
            _notificationsKeys[_notificationsCount] = _ksh;
        }
        _ksh.s = key;
        // idx of -1 tells _writeTo and materialize that the key lives in s rather than in the
        // parsed buffer.
        _ksh.idx = -1;
        // len is the UTF-8 byte count, not the char count, and is used both for sizing and for
        // writing.
        _ksh.len = LightProtoCodec.computeStringUTF8Size(key);
        if (_notificationsValues[_notificationsCount] == null) {
            _notificationsValues[_notificationsCount] = new Notification();
        } else {
            // A reused slot may still hold an earlier message, so it is cleared before being
            // handed out.
            _notificationsValues[_notificationsCount].clear();
        }
        // If the lookup index was already built, it must learn the new slot or later lookups would
        // miss this key.
        if (_notificationsIndex != null) {
            _notificationsIndex.put(key, _notificationsCount);
        }
        this._cachedSize = -1;
        return _notificationsValues[_notificationsCount++];
    }

    /**
     * Only the count is reset; the arrays are kept for reuse.
     */
    public NotificationBatch clearNotifications() {
        this._notificationsCount = 0;
        this._notificationsIndex = null;
        this._cachedSize = -1;
        return this;
    }

    private int _bitField0;
    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    /**
     * A value of -1 means the size must be recomputed.
     */
    private int _cachedSize;
    /**
     * Reusable encode buffer for ByteBufs that have no backing array.
     */
    private byte[] _scratch;
    /**
     * Source of key bytes for holders whose idx is 0 or more. It must stay readable and unchanged
     * until materialize or clear runs.
     */
    private io.netty.buffer.ByteBuf _parsedBuffer;

    @Override
    public int writeTo(io.netty.buffer.ByteBuf b) {
        // The size is computed first so the target can be grown and the writer index advanced by
        // exactly that many bytes.
        final int _serializedSize = getSerializedSize();
        // Heap buffer: encode straight into its backing array at arrayOffset plus writerIndex,
        // then move the writer index past the written bytes.
        if (b.hasArray()) {
            b.ensureWritable(_serializedSize);
            int _writeIdx = b.writerIndex();
            _writeTo(b.array(), b.arrayOffset() + _writeIdx);
            b.writerIndex(_writeIdx + _serializedSize);
        } else {
            // Direct buffer: encode into a scratch array, then copy the used prefix into the
            // buffer.
            final byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            // Only keep scratch buffers of up to 1 MiB for reuse
            if (_s.length <= 1048576) _scratch = _s;
            _writeTo(_s, 0);
            b.writeBytes(_s, 0, _serializedSize);
        }
        return _serializedSize;
    }

    /**
     * Writes fields in field-number order and returns the index just past the last byte. The array
     * needs room for getSerializedSize() bytes from _i. A set field holding 0 is not written, so
     * after a round trip it reads as unset, and its getter still returns 0.
     */
    public int _writeTo(byte[] _a, int _i) {
        if ((_bitField0 & _SHARD_MASK) != 0) {
            if (this.shard != 0) {
                _i = LightProtoCodec.writeRawByte(_a, _i, _SHARD_TAG);
                _i = LightProtoCodec.writeRawVarInt64(_a, _i, this.shard);
            }
        }
        if ((_bitField0 & _OFFSET_MASK) != 0) {
            if (this.offset != 0) {
                _i = LightProtoCodec.writeRawByte(_a, _i, _OFFSET_TAG);
                _i = LightProtoCodec.writeRawVarInt64(_a, _i, this.offset);
            }
        }
        if ((_bitField0 & _TIMESTAMP_MASK) != 0) {
            if (this.timestamp != 0) {
                _i = LightProtoCodec.writeRawByte(_a, _i, _TIMESTAMP_TAG);
                _i = LightProtoCodec.writeRawLittleEndian64(_a, _i, this.timestamp);
            }
        }
        for (int _entryIdx = 0; _entryIdx < _notificationsCount; _entryIdx++) {
            int _entrySize = 0;

            // One byte for key tag 10. For example, a 2-byte key and a 5-byte value give 1 + 1 + 2
            // for the key and 1 + 1 + 5 for the value, so the entry size is 11.
            _entrySize += 1;
            _entrySize += LightProtoCodec.computeVarIntSize(_notificationsKeys[_entryIdx].len)
                    + _notificationsKeys[_entryIdx].len;
            _entrySize += 1;
            int _msgSize__entryIdx = _notificationsValues[_entryIdx].getSerializedSize();
            _entrySize += LightProtoCodec.computeVarIntSize(_msgSize__entryIdx) + _msgSize__entryIdx;
            _i = LightProtoCodec.writeRawByte(_a, _i, _NOTIFICATIONS_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _entrySize);

            _i = LightProtoCodec.writeRawByte(_a, _i, _NOTIFICATIONS_TAG_KEY_TAG);
            LightProtoCodec.StringHolder _ksh = _notificationsKeys[_entryIdx];
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _ksh.len);
            // A key set from a String is encoded from it. A parsed key is copied byte for byte
            // from the parsed buffer without decoding.
            if (_ksh.idx == -1) {
                _i = LightProtoCodec.writeRawString(_a, _i, _ksh.s, _ksh.len);
            } else {
                _parsedBuffer.getBytes(_ksh.idx, _a, _i, _ksh.len);
                _i += _ksh.len;
            }
            _i = LightProtoCodec.writeRawByte(_a, _i, _NOTIFICATIONS_TAG_VALUE_TAG);
            // The nested message's getSerializedSize returns its cached size after the first call,
            // so repeating it here does not re-walk the message.
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _notificationsValues[_entryIdx].getSerializedSize());
            _i = _notificationsValues[_entryIdx]._writeTo(_a, _i);
        }
        return _i;
    }

    @Override
    public int getSerializedSize() {
        // The cache is valid until a mutator resets it. Changes made inside a returned nested
        // message do not reset this cache.
        if (_cachedSize > -1) return _cachedSize;
        int _size = 0;

        if ((_bitField0 & _SHARD_MASK) != 0) {
            if (this.shard != 0) {
                _size += _SHARD_TAG_SIZE;
                _size += LightProtoCodec.computeVarInt64Size(this.shard);
            }
        }

        if ((_bitField0 & _OFFSET_MASK) != 0) {
            if (this.offset != 0) {
                _size += _OFFSET_TAG_SIZE;
                _size += LightProtoCodec.computeVarInt64Size(this.offset);
            }
        }

        if ((_bitField0 & _TIMESTAMP_MASK) != 0) {
            if (this.timestamp != 0) {
                // The nonzero check mirrors _writeTo so the computed size matches the bytes
                // written.
                _size += _TIMESTAMP_TAG_TOTAL_SIZE;
            }
        }
        for (int _i = 0; _i < _notificationsCount; _i++) {
            int _entrySize = 0;
            _entrySize += 1;
            _entrySize += LightProtoCodec.computeVarIntSize(_notificationsKeys[_i].len) + _notificationsKeys[_i].len;
            _entrySize += 1;
            int _msgSize__i = _notificationsValues[_i].getSerializedSize();
            _entrySize += LightProtoCodec.computeVarIntSize(_msgSize__i) + _msgSize__i;
            // Per entry: outer tag, entry length varint, then the entry. With the 11-byte entry
            // from the example, that adds 1 + 1 + 11 = 13 bytes.
            _size += _NOTIFICATIONS_TAG_SIZE + LightProtoCodec.computeVarIntSize(_entrySize) + _entrySize;
        }
        this._cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(io.netty.buffer.ByteBuf _buffer, int _size) {
        // Resets presence bits and the map count; scalar fields read as 0 because their bits are
        // cleared.
        clear();

        // Reads exactly _size bytes from the current reader index. Nested messages are parsed the
        // same way, bounded by their own lengths.
        final int _endIdx = _buffer.readerIndex() + _size;
        while (_buffer.readerIndex() < _endIdx) {
            // The switch matches the full tag, so a known field number arriving with another wire
            // type is skipped as unknown.
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _SHARD_TAG:
                    this._bitField0 |= _SHARD_MASK;
                    // If a field repeats, the last occurrence wins.
                    this.shard = LightProtoCodec.readVarInt64(_buffer);
                    break;

                case _OFFSET_TAG:
                    this._bitField0 |= _OFFSET_MASK;
                    this.offset = LightProtoCodec.readVarInt64(_buffer);
                    break;

                case _TIMESTAMP_TAG:
                    this._bitField0 |= _TIMESTAMP_MASK;
                    this.timestamp = LightProtoCodec.readFixedInt64(_buffer);
                    break;

                // Each entry is appended without checking for an existing key, so a repeated key
                // on the wire takes two slots.
                case _NOTIFICATIONS_TAG: {
                    final int _notificationsEntrySize = LightProtoCodec.readVarInt(_buffer);
                    int _notificationsEntryEnd = _buffer.readerIndex() + _notificationsEntrySize;
                    int _notificationsKeyLen = 0;
                    int _notificationsKeyIdx = -1;
                    // The value slot is prepared before the sub-fields are read, so an entry with
                    // no value sub-field yields an empty Notification.
                    _ensureNotificationsCapacity();
                    if (_notificationsValues[_notificationsCount] == null) {
                        _notificationsValues[_notificationsCount] = new Notification();
                    } else {
                        _notificationsValues[_notificationsCount].clear();
                    }

                    while (_buffer.readerIndex() < _notificationsEntryEnd) {
                        int _notificationsEntryTag = LightProtoCodec.readVarInt(_buffer);
                        switch (_notificationsEntryTag) {
                            case _NOTIFICATIONS_TAG_KEY_TAG:
                                _notificationsKeyLen = LightProtoCodec.readVarInt(_buffer);
                                // Only the key's position and length are kept; its bytes are
                                // skipped and decoded later on demand.
                                _notificationsKeyIdx = _buffer.readerIndex();
                                _buffer.skipBytes(_notificationsKeyLen);
                                break;
                            case _NOTIFICATIONS_TAG_VALUE_TAG:
                                int _notificationsMsgSize = LightProtoCodec.readVarInt(_buffer);
                                // The value is parsed in place and consumes exactly its declared
                                // length.
                                _notificationsValues[_notificationsCount].parseFrom(_buffer, _notificationsMsgSize);
                                break;
                            default:
                                LightProtoCodec.skipUnknownField(_notificationsEntryTag, _buffer);
                        }
                    }
                    LightProtoCodec.StringHolder _notificationsKsh = _notificationsKeys[_notificationsCount];
                    if (_notificationsKsh == null) {
                        _notificationsKsh = new LightProtoCodec.StringHolder();
                        _notificationsKeys[_notificationsCount] = _notificationsKsh;
                    }
                    // Setting s to null together with an idx of 0 or more marks the key as lazy.
                    _notificationsKsh.s = null;
                    _notificationsKsh.idx = _notificationsKeyIdx;
                    _notificationsKsh.len = _notificationsKeyLen;
                    _notificationsCount++;
                    break;
                }
                default:
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
            }
        }
        // A final field whose length runs past the declared end is detected only after the loop.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        // The buffer is kept because lazy key holders point into it.
        this._parsedBuffer = _buffer;
    }

    /**
     * Arrays, holders and nested message objects are kept for reuse; only counts, bits, index,
     * cache and the buffer reference are reset.
     */
    public NotificationBatch clear() {
        this._notificationsCount = 0;
        this._notificationsIndex = null;
        this._parsedBuffer = null;
        this._cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Merges rather than replaces: nothing is cleared first. Scalars are copied only when set and
     * nonzero in _other. Each key goes through putNotifications, so an existing key's message is
     * merged into by its own copyFrom. Lazy keys in _other are decoded and cached there as a side
     * effect.
     */
    public NotificationBatch copyFrom(NotificationBatch _other) {
        this._cachedSize = -1;
        if ((_other._bitField0 & _SHARD_MASK) != 0) {
            if (_other.shard != 0) {
                setShard(_other.shard);
            }
        }
        if ((_other._bitField0 & _OFFSET_MASK) != 0) {
            if (_other.offset != 0) {
                setOffset(_other.offset);
            }
        }
        if ((_other._bitField0 & _TIMESTAMP_MASK) != 0) {
            if (_other.timestamp != 0) {
                setTimestamp(_other.timestamp);
            }
        }
        for (int _i = 0; _i < _other._notificationsCount; _i++) {
            LightProtoCodec.StringHolder _ksh = _other._notificationsKeys[_i];
            if (_ksh.s == null) {
                _ksh.s = LightProtoCodec.readString(_other._parsedBuffer, _ksh.idx, _ksh.len);
            }
            final String _key = _ksh.s;
            putNotifications(_key).copyFrom(_other._notificationsValues[_i]);
        }
        return this;
    }

    /**
     * Decodes every lazy key, marks it with idx -1, recurses into the nested values, and then
     * drops the buffer reference. After this the instance no longer reads from that buffer.
     */
    @Override
    public void materialize() {
        for (int _i = 0; _i < _notificationsCount; _i++) {
            LightProtoCodec.StringHolder _ksh = _notificationsKeys[_i];
            if (_ksh.idx >= 0) {
                _ksh.s = LightProtoCodec.readString(_parsedBuffer, _ksh.idx, _ksh.len);
                _ksh.idx = -1;
            }
        }
        for (int _i = 0; _i < _notificationsCount; _i++) {
            _notificationsValues[_i].materialize();
        }
        _parsedBuffer = null;
    }

    /**
     * Scalars are compared through getters, so unset and zero compare equal. Map entries are
     * matched by key through the other side's lookup, so order does not matter once the counts
     * agree.
     */
    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (!(_o instanceof NotificationBatch _other)) return false;
        if (getShard() != _other.getShard()) return false;
        if (getOffset() != _other.getOffset()) return false;
        if (getTimestamp() != _other.getTimestamp()) return false;
        if (_notificationsCount != _other._notificationsCount) return false;
        for (int _i = 0; _i < _notificationsCount; _i++) {
            LightProtoCodec.StringHolder _ksh = _notificationsKeys[_i];
            if (_ksh.s == null) {
                _ksh.s = LightProtoCodec.readString(_parsedBuffer, _ksh.idx, _ksh.len);
            }
            final int _oIdx = _other._findNotificationsKeyIndex(_ksh.s);
            if (_oIdx < 0) return false;
            if (!_notificationsValues[_i].equals(_other._notificationsValues[_oIdx])) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        _h = 31 * _h + Long.hashCode(getShard());
        _h = 31 * _h + Long.hashCode(getOffset());
        _h = 31 * _h + Long.hashCode(getTimestamp());
        int _notificationsHash = 0;
        // Entry hashes are summed, so the result does not depend on entry order, matching equals.
        for (int _i = 0; _i < _notificationsCount; _i++) {
            int _eH = 0;
            LightProtoCodec.StringHolder _ksh = _notificationsKeys[_i];
            if (_ksh.s == null) {
                _ksh.s = LightProtoCodec.readString(_parsedBuffer, _ksh.idx, _ksh.len);
            }
            _eH = 31 * _eH + _ksh.s.hashCode();
            _eH = 31 * _eH + _notificationsValues[_i].hashCode();
            _notificationsHash += _eH;
        }
        _h = 31 * _h + _notificationsHash;
        return _h;
    }

    public byte[] toByteArray() {
        // The array is sized exactly, so _writeTo fills it completely.
        final byte[] bytes = new byte[getSerializedSize()];
        _writeTo(bytes, 0);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        // The wrapper shares the given array. Keys parsed from it stay lazy and read from that
        // array until materialize runs.
        final io.netty.buffer.ByteBuf buffer = io.netty.buffer.Unpooled.wrappedBuffer(bytes);
        parseFrom(buffer, buffer.readableBytes());
    }
}
