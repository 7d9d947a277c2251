/*
 * Holds a response made of an enum status, a nested Version message, a byte payload and two
 * strings, and encodes and decodes it in protobuf wire format through LightProtoCodec. Each
 * field's presence is one bit in _bitField0. Setters and clearers flip that bit and reset
 * _cachedSize so getSerializedSize recomputes. After parseFrom, the payload and strings are not
 * copied: only their offsets and lengths in the parsed buffer are kept, and getters slice or
 * decode on demand until materialize copies them out. writeTo and toByteArray size the message
 * first, then _writeTo emits fields in field-number order.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.Objects;

public final class GetResponse implements LightProtoCodec.LightProtoMessage {
    /**
     * Meaningful only while the status bit in _bitField0 is set; clearStatus leaves this value in
     * place and relies on the bit alone.
     */
    private Status status = Status.valueOf(0);

    private static final int _STATUS_FIELD_NUMBER = 1;

    /**
     * Protobuf tag = field number << 3 | wire type, here 1 << 3 | 0 (varint) = 8. Every tag in
     * this class is below 128, so it fits in one varint byte and _writeTo emits it with
     * writeRawByte.
     */
    private static final int _STATUS_TAG = 8;

    private static final int _STATUS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_STATUS_TAG);

    private static final int _STATUS_MASK = 1;

    public Status getStatus() {
        // An absent status reads as Status.valueOf(0), the same value _writeTo skips, so unset and
        // zero look alike to callers.
        if ((_bitField0 & _STATUS_MASK) == 0) return Status.valueOf(0);
        return status;
    }

    public GetResponse setStatus(Status status) {
        this.status = status;
        _bitField0 |= _STATUS_MASK;
        _cachedSize = -1;
        return this;
    }

    public GetResponse clearStatus() {
        _bitField0 &= ~_STATUS_MASK;
        _cachedSize = -1;
        return this;
    }

    private Version version;

    private static final int _VERSION_FIELD_NUMBER = 2;

    /**
     * 2 << 3 | 2 (length-delimited) = 18; fields 3, 4 and 5 follow the same rule, giving 26, 34
     * and 42.
     */
    private static final int _VERSION_TAG = 18;

    private static final int _VERSION_TAG_SIZE = LightProtoCodec.computeVarIntSize(_VERSION_TAG);

    private static final int _VERSION_MASK = 2;

    public boolean hasVersion() {
        return (_bitField0 & _VERSION_MASK) != 0;
    }

    /**
     * Creates the nested instance on first access but does not set the presence bit, so changes
     * made through this getter are not serialized unless setVersion was called or a version was
     * parsed.
     */
    public Version getVersion() {
        if (version == null) version = new Version();
        return version;
    }

    /**
     * Marks version present and returns the nested message itself for in-place filling; parseFrom
     * uses this to decode straight into it.
     */
    public Version setVersion() {
        if (version == null) version = new Version();
        _bitField0 |= _VERSION_MASK;
        _cachedSize = -1;
        return version;
    }

    /**
     * The nested message is cleared only when it was present, so a version created by getVersion
     * alone keeps its contents.
     */
    public GetResponse clearVersion() {
        if (hasVersion()) {
            version.clear();
        }
        _bitField0 &= ~_VERSION_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Holds the payload when it came from setValue or materialize; after parseFrom it is null and
     * the bytes live in _parsedBuffer at _valueIdx.
     */
    private ByteBuf value = null;

    /**
     * -1 means the payload is in value; otherwise this is the absolute index of the payload in
     * _parsedBuffer. _valueLen is its byte count in both cases.
     */
    private int _valueIdx = -1;

    private int _valueLen = -1;

    private static final int _VALUE_FIELD_NUMBER = 3;

    private static final int _VALUE_TAG = 26;

    private static final int _VALUE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_VALUE_TAG);

    private static final int _VALUE_MASK = 4;

    public boolean hasValue() {
        return (_bitField0 & _VALUE_MASK) != 0;
    }

    public int getValueSize() {
        if ((_bitField0 & _VALUE_MASK) == 0) return 0;
        return _valueLen;
    }

    /**
     * Returns a fresh array copied from the slice, so callers can modify it without touching the
     * message; an absent payload yields an empty array.
     */
    public byte[] getValue() {
        if ((_bitField0 & _VALUE_MASK) == 0) return new byte[0];
        var _b = getValueSlice();
        var res = new byte[_b.readableBytes()];
        _b.getBytes(0, res);
        return res;
    }

    /**
     * Returns a view, not a copy, sharing bytes with the parsed buffer or with the buffer given to
     * setValue. For a set buffer the slice starts at its current readerIndex with the length
     * captured by setValue, so moving that buffer's reader index later shifts which bytes are
     * seen.
     */
    public ByteBuf getValueSlice() {
        if ((_bitField0 & _VALUE_MASK) == 0) return Unpooled.EMPTY_BUFFER;
        if (value == null) return _parsedBuffer.slice(_valueIdx, _valueLen);
        return value.slice(value.readerIndex(), _valueLen);
    }

    public GetResponse setValue(byte[] value) {
        setValue(Unpooled.wrappedBuffer(value));
        return this;
    }

    /**
     * Keeps a reference to the buffer instead of copying it and records its readable byte count at
     * this moment; its reader index is not advanced.
     */
    public GetResponse setValue(ByteBuf value) {
        this.value = value;
        _bitField0 |= _VALUE_MASK;
        _valueIdx = -1;
        this._valueLen = value.readableBytes();
        _cachedSize = -1;
        return this;
    }

    public GetResponse clearValue() {
        _bitField0 &= ~_VALUE_MASK;
        _cachedSize = -1;
        return this;
    }

    private String key;

    /**
     * Same scheme as the payload: -1 means key holds the string, otherwise its UTF-8 bytes sit at
     * this index in _parsedBuffer. _keyBufferLen is the UTF-8 byte length, not the char count,
     * because it is the length prefix on the wire.
     */
    private int _keyBufferIdx = -1;

    private int _keyBufferLen = -1;

    private static final int _KEY_FIELD_NUMBER = 4;

    private static final int _KEY_TAG = 34;

    private static final int _KEY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_KEY_TAG);

    private static final int _KEY_MASK = 8;

    public boolean hasKey() {
        return (_bitField0 & _KEY_MASK) != 0;
    }

    /**
     * Decodes the UTF-8 bytes from the parsed buffer on first call and caches the String;
     * parseFrom nulls key so a new parse forces a fresh decode.
     */
    public String getKey() {
        if ((_bitField0 & _KEY_MASK) == 0) return "";
        if (key == null) {
            key = LightProtoCodec.readString(_parsedBuffer, _keyBufferIdx, _keyBufferLen);
        }
        return key;
    }

    public GetResponse setKey(String key) {
        this.key = key;
        _bitField0 |= _KEY_MASK;
        _keyBufferIdx = -1;
        // The byte length is computed now so getSerializedSize need not re-encode; for example a
        // key of "é" gives 2, not 1.
        this._keyBufferLen = LightProtoCodec.computeStringUTF8Size(key);
        _cachedSize = -1;
        return this;
    }

    public GetResponse clearKey() {
        _bitField0 &= ~_KEY_MASK;
        _cachedSize = -1;
        return this;
    }

    private String secondaryIndexKey;

    private int _secondaryIndexKeyBufferIdx = -1;

    private int _secondaryIndexKeyBufferLen = -1;

    private static final int _SECONDARY_INDEX_KEY_FIELD_NUMBER = 5;

    private static final int _SECONDARY_INDEX_KEY_TAG = 42;

    private static final int _SECONDARY_INDEX_KEY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SECONDARY_INDEX_KEY_TAG);

    private static final int _SECONDARY_INDEX_KEY_MASK = 16;

    public boolean hasSecondaryIndexKey() {
        return (_bitField0 & _SECONDARY_INDEX_KEY_MASK) != 0;
    }

    public String getSecondaryIndexKey() {
        if ((_bitField0 & _SECONDARY_INDEX_KEY_MASK) == 0) return "";
        if (secondaryIndexKey == null) {
            secondaryIndexKey = LightProtoCodec.readString(_parsedBuffer, _secondaryIndexKeyBufferIdx, _secondaryIndexKeyBufferLen);
        }
        return secondaryIndexKey;
    }

    public GetResponse setSecondaryIndexKey(String secondaryIndexKey) {
        this.secondaryIndexKey = secondaryIndexKey;
        _bitField0 |= _SECONDARY_INDEX_KEY_MASK;
        _secondaryIndexKeyBufferIdx = -1;
        this._secondaryIndexKeyBufferLen = LightProtoCodec.computeStringUTF8Size(secondaryIndexKey);
        _cachedSize = -1;
        return this;
    }

    public GetResponse clearSecondaryIndexKey() {
        _bitField0 &= ~_SECONDARY_INDEX_KEY_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Presence bits: 1 status, 2 version, 4 value, 8 key, 16 secondaryIndexKey.
     */
    private int _bitField0;

    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    /**
     * 30 = 2 + 4 + 8 + 16, every presence bit except status. equals and hashCode compare status
     * through getStatus instead, so an unset status and a set zero status compare equal.
     */
    private static final int _PRESENCE_CMP_MASK0 = _REQUIRED_FIELDS_MASK0 | 30;

    /**
     * -1 marks the size as stale; every setter and clearer resets it, and getSerializedSize
     * refills it.
     */
    private int _cachedSize;

    /**
     * Encoding array reused by writeTo for buffers without a backing array.
     */
    private byte[] _scratch;

    /**
     * Buffer the last parseFrom read from. Lazy fields index into it, so its bytes at those
     * positions must stay unchanged until materialize copies them and drops the reference.
     */
    private ByteBuf _parsedBuffer;

    /**
     * Heap buffers are written in place through their backing array after ensureWritable reserves
     * room, and the writer index is then advanced by hand. Other buffers get the bytes through a
     * scratch array, which is kept for reuse only up to 1048576 bytes so one large message does
     * not pin a large array. Returns the byte count written.
     */
    @Override
    public int writeTo(ByteBuf _b) {
        int _serializedSize = getSerializedSize();
        if (_b.hasArray()) {
            _b.ensureWritable(_serializedSize);
            int _writeIdx = _b.writerIndex();
            _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            if (_s.length <= 1048576) {
                _scratch = _s;
            }
            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }
        return _serializedSize;
    }

    /**
     * Writes every present field into _a starting at _i and returns the index just past the last
     * byte; the caller must ensure room for getSerializedSize bytes.
     */
    public int _writeTo(byte[] _a, int _i) {
        // A status whose value is 0 is not written even when set, matching getSerializedSize.
        if ((_bitField0 & _STATUS_MASK) != 0 && this.status.getValue() != 0) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _STATUS_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, this.status.getValue());
        }
        if (hasVersion()) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _VERSION_TAG);
            // The nested message's length prefix comes from its own getSerializedSize.
            _i = LightProtoCodec.writeRawVarInt(_a, _i, this.version.getSerializedSize());
            _i = this.version._writeTo(_a, _i);
        }
        if (hasValue()) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _VALUE_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _valueLen);
            // -1 means the payload came from setValue, so it is copied from value starting at its
            // reader index; otherwise it is copied from the parsed buffer.
            if (_valueIdx == -1) {
                value.getBytes(value.readerIndex(), _a, _i, _valueLen);
            } else {
                _parsedBuffer.getBytes(_valueIdx, _a, _i, _valueLen);
            }
            _i += _valueLen;
        }
        if (hasKey()) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _KEY_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _keyBufferLen);
            if (_keyBufferIdx == -1) {
                _i = LightProtoCodec.writeRawString(_a, _i, key, _keyBufferLen);
            } else {
                _parsedBuffer.getBytes(_keyBufferIdx, _a, _i, _keyBufferLen);
                _i += _keyBufferLen;
            }
        }
        if (hasSecondaryIndexKey()) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _SECONDARY_INDEX_KEY_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _secondaryIndexKeyBufferLen);
            if (_secondaryIndexKeyBufferIdx == -1) {
                _i = LightProtoCodec.writeRawString(_a, _i, secondaryIndexKey, _secondaryIndexKeyBufferLen);
            } else {
                _parsedBuffer.getBytes(_secondaryIndexKeyBufferIdx, _a, _i, _secondaryIndexKeyBufferLen);
                _i += _secondaryIndexKeyBufferLen;
            }
        }
        return _i;
    }

    @Override
    public int getSerializedSize() {
        // Must mirror _writeTo field by field, because writeTo trusts this number for
        // ensureWritable and the writer index. Example: a 300-byte payload alone gives 1 tag byte
        // + 2 length bytes + 300 = 303.
        if (_cachedSize > -1) return _cachedSize;
        var _size = 0;
        if ((_bitField0 & _STATUS_MASK) != 0 && this.status.getValue() != 0) {
            _size += _STATUS_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(this.status.getValue());
        }
        if (hasVersion()) {
            _size += LightProtoCodec.computeVarIntSize(_VERSION_TAG);
            int MsgsizeVersion = this.version.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(MsgsizeVersion) + MsgsizeVersion;
        }
        if (hasValue()) {
            _size += _VALUE_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_valueLen) + _valueLen;
        }
        if (hasKey()) {
            _size += _KEY_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_keyBufferLen);
            _size += _keyBufferLen;
        }
        if (hasSecondaryIndexKey()) {
            _size += _SECONDARY_INDEX_KEY_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_secondaryIndexKeyBufferLen);
            _size += _secondaryIndexKeyBufferLen;
        }
        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        // Starts from an empty message, so fields absent from the input read as defaults rather
        // than keeping old values.
        clear();
        // The _size bytes from the current reader index form this message; fields are read until
        // the reader index reaches this end.
        int _endIdx = _buffer.readerIndex() + _size;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch(_tag) {
                case _STATUS_TAG:
                    // When Status.valueOf yields null for the number read, the number is consumed
                    // but the field stays unset.
                    var _status = Status.valueOf(LightProtoCodec.readVarInt(_buffer));
                    if (_status != null) {
                        _bitField0 |= _STATUS_MASK;
                        this.status = _status;
                    }
                    break;
                case _VERSION_TAG:
                    {
                        _bitField0 |= _VERSION_MASK;
                        int versionSize = LightProtoCodec.readVarInt(_buffer);
                        // The nested message parses exactly versionSize bytes from the same
                        // buffer, advancing its reader index past them.
                        setVersion().parseFrom(_buffer, versionSize);
                        break;
                    }
                case _VALUE_TAG:
                    _bitField0 |= _VALUE_MASK;
                    this.value = null;
                    _valueLen = LightProtoCodec.readVarInt(_buffer);
                    // Only the position and length are recorded, and skipBytes moves past the
                    // payload without copying it. A repeated field overwrites the earlier
                    // position, so the last occurrence wins.
                    this._valueIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_valueLen);
                    break;
                case _KEY_TAG:
                    _bitField0 |= _KEY_MASK;
                    key = null;
                    this._keyBufferLen = LightProtoCodec.readVarInt(_buffer);
                    this._keyBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_keyBufferLen);
                    break;
                case _SECONDARY_INDEX_KEY_TAG:
                    _bitField0 |= _SECONDARY_INDEX_KEY_MASK;
                    secondaryIndexKey = null;
                    this._secondaryIndexKeyBufferLen = LightProtoCodec.readVarInt(_buffer);
                    this._secondaryIndexKeyBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_secondaryIndexKeyBufferLen);
                    break;
                default:
                    {
                        LightProtoCodec.skipUnknownField(_tag, _buffer);
                    }
            }
        }
        // A length prefix pointing past _endIdx leaves the reader beyond the end, and the message
        // is rejected here.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        // Set last, because clear() at the top reset it to null.
        this._parsedBuffer = _buffer;
    }

    /**
     * Resets presence bits and the size cache only; stored values remain but are hidden because
     * every getter checks its bit first. The nested version is cleared in place so a later
     * setVersion starts empty.
     */
    public GetResponse clear() {
        if (hasVersion()) {
            version.clear();
        }
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Merges into this message without clearing it first: fields absent in _other, and a zero
     * status, leave this message's current values in place.
     */
    public GetResponse copyFrom(GetResponse _other) {
        _cachedSize = -1;
        if ((_other._bitField0 & _STATUS_MASK) != 0 && _other.status.getValue() != 0) {
            setStatus(_other.status);
        }
        if (_other.hasVersion()) setVersion().copyFrom(_other.version);
        if (_other.hasValue()) {
            // getValue copies the bytes, so the two messages do not share payload storage
            // afterwards.
            setValue(_other.getValue());
        }
        if (_other.hasKey()) {
            setKey(_other.getKey());
        }
        if (_other.hasSecondaryIndexKey()) {
            setSecondaryIndexKey(_other.getSecondaryIndexKey());
        }
        return this;
    }

    /**
     * Copies every field still backed by the parsed buffer into owned storage and drops the buffer
     * reference, so the message stays valid after that buffer is released or reused. Fields set
     * through setters, whose index is -1, are skipped.
     */
    @Override
    public void materialize() {
        if (hasVersion()) {
            version.materialize();
        }
        if ((_bitField0 & _VALUE_MASK) != 0 && _valueIdx >= 0) {
            var _tmp = new byte[_valueLen];
            _parsedBuffer.getBytes(_valueIdx, _tmp);
            this.value = Unpooled.wrappedBuffer(_tmp);
            _valueIdx = -1;
        }
        if ((_bitField0 & _KEY_MASK) != 0 && _keyBufferIdx >= 0) {
            this.key = LightProtoCodec.readString(_parsedBuffer, _keyBufferIdx, _keyBufferLen);
            _keyBufferIdx = -1;
        }
        if ((_bitField0 & _SECONDARY_INDEX_KEY_MASK) != 0 && _secondaryIndexKeyBufferIdx >= 0) {
            this.secondaryIndexKey = LightProtoCodec.readString(_parsedBuffer, _secondaryIndexKeyBufferIdx, _secondaryIndexKeyBufferLen);
            _secondaryIndexKeyBufferIdx = -1;
        }
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (!(_o instanceof GetResponse _other)) return false;
        // Checks that the same fields among version, value, key and secondaryIndexKey are present;
        // status presence is ignored.
        if ((_bitField0 & _PRESENCE_CMP_MASK0) != (_other._bitField0 & _PRESENCE_CMP_MASK0)) return false;
        if (!(getStatus() == _other.getStatus())) return false;
        if (hasVersion() && !version.equals(_other.version)) {
            return false;
        }
        // The payload is compared byte by byte over the slices, whether each side is backed by
        // value or by a parsed buffer.
        if (hasValue() && !ByteBufUtil.equals(getValueSlice(), _other.getValueSlice())) return false;
        if (hasKey() && !Objects.equals(getKey(), _other.getKey())) {
            return false;
        }
        if (hasSecondaryIndexKey() && !Objects.equals(getSecondaryIndexKey(), _other.getSecondaryIndexKey())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        var _h = 0;
        // Mixes in the same presence bits and values that equals inspects, so equal messages hash
        // equally.
        _h = 31 * _h + (_bitField0 & _PRESENCE_CMP_MASK0);
        _h = 31 * _h + getStatus().getValue();
        if (hasVersion()) _h = 31 * _h + version.hashCode();
        if (hasValue()) _h = 31 * _h + ByteBufUtil.hashCode(getValueSlice());
        if (hasKey()) _h = 31 * _h + Objects.hashCode(getKey());
        if (hasSecondaryIndexKey()) _h = 31 * _h + Objects.hashCode(getSecondaryIndexKey());
        return _h;
    }

    /**
     * Encodes into an exactly sized new array, using the cached or freshly computed size.
     */
    public byte[] toByteArray() {
        var sz = getSerializedSize();
        var a = new byte[sz];
        _writeTo(a, 0);
        return a;
    }

    /**
     * Wraps the array without copying, so it becomes the parsed buffer and must not be changed
     * while lazy fields still read from it.
     */
    @Override
    public void parseFrom(byte[] a) {
        var b = Unpooled.wrappedBuffer(a);
        parseFrom(b, b.readableBytes());
    }
}
