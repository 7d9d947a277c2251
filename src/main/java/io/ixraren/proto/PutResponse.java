/*
 * Holds a response with a status code, a nested Version and a string key, and converts it to and
 * from the protobuf wire format over Netty buffers. Setters mark presence in _bitField0 and
 * invalidate the cached size that writeTo relies on. Parsing leaves the key undecoded, recording
 * its offset and length in the source buffer; getKey, _writeTo and materialize read those bytes
 * later, so the buffer must stay unchanged until materialize runs. The nested Version is written
 * and parsed in place, prefixed by its length.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Objects;

public final class PutResponse implements LightProtoCodec.LightProtoMessage {

    /**
     * Status.valueOf(0) is both the initial value and what getStatus returns while the field is
     * unset.
     */
    private Status status = Status.valueOf(0);
    private static final int _STATUS_FIELD_NUMBER = 1;
    /**
     * (1 << 3) | 0 = 8, a one-byte varint tag.
     */
    private static final int _STATUS_TAG = 8;
    private static final int _STATUS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_STATUS_TAG);
    private static final int _STATUS_MASK = 0x1;

    public Status getStatus() {
        if ((_bitField0 & _STATUS_MASK) == 0) return Status.valueOf(0);
        return this.status;
    }

    public PutResponse setStatus(Status value) {
        this.status = value;
        _bitField0 |= _STATUS_MASK;
        _cachedSize = -1;
        return this;
    }

    public PutResponse clearStatus() {
        _bitField0 &= ~_STATUS_MASK;
        _cachedSize = -1;
        return this;
    }

    private Version version;
    private static final int _VERSION_FIELD_NUMBER = 2;
    /**
     * (2 << 3) | 2 = 18; wire type 2 is length-delimited, used for the nested message.
     */
    private static final int _VERSION_TAG = 18;
    private static final int _VERSION_TAG_SIZE = LightProtoCodec.computeVarIntSize(_VERSION_TAG);
    private static final int _VERSION_MASK = 0x2;

    public boolean hasVersion() {
        return (_bitField0 & _VERSION_MASK) != 0;
    }

    /**
     * Creates an empty Version on first call without setting the presence bit, so reading it never
     * puts the field in the output; setVersion is what marks it present.
     */
    public Version getVersion() {
        if (version == null) version = new Version();
        return version;
    }

    /**
     * Fill the returned Version before calling getSerializedSize or writeTo, since this message's
     * cached size includes the nested size and later changes to the Version do not reset it.
     */
    public Version setVersion() {
        if (version == null) version = new Version();
        _bitField0 |= _VERSION_MASK;
        _cachedSize = -1;
        return version;
    }

    public PutResponse clearVersion() {
        // The Version object is cleared and kept for reuse rather than dropped.
        if (hasVersion()) version.clear();
        _bitField0 &= ~_VERSION_MASK;
        _cachedSize = -1;
        return this;
    }

    private String key;
    /**
     * Offset in _parsedBuffer where the undecoded key bytes start, or -1 when the key came from
     * setKey or was materialized; _keyBufferLen is the UTF-8 byte length in both cases.
     */
    private int _keyBufferIdx = -1;
    private int _keyBufferLen = -1;
    private static final int _KEY_FIELD_NUMBER = 3;
    /**
     * (3 << 3) | 2 = 26, a length-delimited string.
     */
    private static final int _KEY_TAG = 26;
    private static final int _KEY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_KEY_TAG);
    private static final int _KEY_MASK = 0x4;

    public boolean hasKey() {
        return (_bitField0 & _KEY_MASK) != 0;
    }

    public String getKey() {
        if ((_bitField0 & _KEY_MASK) == 0) return "";
        // Decodes on first access and caches the String; _parsedBuffer must still hold the parsed
        // bytes at that point.
        if (key == null) {
            key = LightProtoCodec.readString(_parsedBuffer, _keyBufferIdx, _keyBufferLen);
        }
        return this.key;
    }

    public PutResponse setKey(String value) {
        this.key = value;
        _bitField0 |= _KEY_MASK;
        _keyBufferIdx = -1;
        // Computing the UTF-8 length here lets size and write use it without re-encoding, and
        // index -1 makes _writeTo encode from the String.
        _keyBufferLen = LightProtoCodec.computeStringUTF8Size(value);
        _cachedSize = -1;
        return this;
    }

    public PutResponse clearKey() {
        _bitField0 &= ~_KEY_MASK;
        _cachedSize = -1;
        return this;
    }

    private int _bitField0;
    private static final int _REQUIRED_FIELDS_MASK0 = 0x0;
    /**
     * Version and key presence take part in equals and hashCode; status has no bit here and is
     * compared through getStatus.
     */
    private static final int _PRESENCE_CMP_MASK0 = 0x6;

    private int _cachedSize;

    private byte[] _scratch; // indexed-write fallback

    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf _b) {
        int _serializedSize = getSerializedSize();
        if (_b.hasArray()) {
            _b.ensureWritable(_serializedSize);
            int _writeIdx = _b.writerIndex();
            _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            // writeTo(byte[]) dereferences the array directly — can't write
            // into a non-array buffer.  Fall back to a reusable scratch array.
            byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            // Arrays up to 1 << 20 bytes are kept for reuse; larger ones are not stored.
            if (_s.length <= 1 << 20) _scratch = _s;
            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }
        return _serializedSize;
    }

    public int _writeTo(byte[] _a, int _i) {
        // A status whose value is 0 is omitted even when set; a status with value 1 costs two
        // bytes, tag 8 then varint 1.
        if ((_bitField0 & _STATUS_MASK) != 0 && status.getValue() != 0) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _STATUS_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, status.getValue());
        }

        if (hasVersion()) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _VERSION_TAG);
            // The nested size is written before the nested fields so a reader knows where Version
            // ends.
            _i = LightProtoCodec.writeRawVarInt(_a, _i, version.getSerializedSize());
            _i = version._writeTo(_a, _i);
        }

        if (hasKey()) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _KEY_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _keyBufferLen);
            // A key still backed by the parsed buffer is copied byte for byte, skipping a decode
            // and re-encode; key "ab" takes four bytes: tag 26, length 2, then its two bytes.
            if (_keyBufferIdx == -1) {
                _i = LightProtoCodec.writeRawString(_a, _i, key, _keyBufferLen);
            } else {
                _parsedBuffer.getBytes(_keyBufferIdx, _a, _i, _keyBufferLen);
                _i += _keyBufferLen;
            }
        }
        return _i;
    }

    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) return _cachedSize;
        int _size = 0;
        if ((_bitField0 & _STATUS_MASK) != 0 && status.getValue() != 0) {
            _size += _STATUS_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(status.getValue());
        }

        if (hasVersion()) {
            // Counts the tag, the varint length prefix and the nested body, mirroring _writeTo.
            _size += LightProtoCodec.computeVarIntSize(_VERSION_TAG);
            int MsgsizeVersion = version.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(MsgsizeVersion) + MsgsizeVersion;
        }

        if (hasKey()) {
            _size += _KEY_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_keyBufferLen);
            _size += _keyBufferLen;
        }
        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        this.clear();
        int _endIdx = _buffer.readerIndex() + _size;

        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _STATUS_TAG:
                    final Status status;
                    // When valueOf yields null the varint is still consumed but the field stays
                    // unset.
                    status = Status.valueOf(LightProtoCodec.readVarInt(_buffer));
                    if (status != null) {
                        _bitField0 |= _STATUS_MASK;

                        this.status = status;
                    }
                    break;

                case _VERSION_TAG:
                    _bitField0 |= _VERSION_MASK;
                    final int versionSize;
                    versionSize = LightProtoCodec.readVarInt(_buffer);
                    // setVersion reuses any existing Version object and marks it present; the
                    // nested parse is given versionSize bytes to read.
                    setVersion().parseFrom(_buffer, versionSize);
                    break;

                case _KEY_TAG:
                    _bitField0 |= _KEY_MASK;
                    // Drops any previously decoded String so getKey decodes the new bytes; only
                    // the position is recorded and the bytes are skipped.
                    key = null;
                    _keyBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _keyBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_keyBufferLen);
                    break;
                default: {
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }

        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        // Kept so getKey, _writeTo and materialize can read the key bytes later.
        _parsedBuffer = _buffer;
    }

    public PutResponse clear() {
        // Must run before _bitField0 is reset, since hasVersion reads that bit.
        if (hasVersion()) version.clear();
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Merges into this instance, leaving fields absent in _other as they are; the key goes through
     * getKey, so this copy holds a String rather than depending on _other's buffer.
     */
    public PutResponse copyFrom(PutResponse _other) {
        _cachedSize = -1;
        if ((_other._bitField0 & _STATUS_MASK) != 0 && _other.status.getValue() != 0)
            setStatus(_other.status);
        if (_other.hasVersion()) {
            setVersion().copyFrom(_other.version);
        }

        if (_other.hasKey()) {
            setKey(_other.getKey());
        }

        return this;
    }

    @Override
    public void materialize() {
        // nested messages: no-op if not set
        if (hasVersion()) {
            version.materialize();
        }

        // Decodes a buffer-backed key into a String and sets the index to -1 so later writes
        // encode from the String; after this no field reads _parsedBuffer.
        if ((_bitField0 & _KEY_MASK) != 0 && _keyBufferIdx >= 0) {
            key = LightProtoCodec.readString(_parsedBuffer, _keyBufferIdx, _keyBufferLen);
            _keyBufferIdx = -1;
        }
        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (!(_o instanceof PutResponse _other)) return false;
        if ((_bitField0 & _PRESENCE_CMP_MASK0) != (_other._bitField0 & _PRESENCE_CMP_MASK0))
            return false;
        // Status is compared by identity of the getStatus results.
        if (getStatus() != _other.getStatus()) return false;
        if (hasVersion() && !version.equals(_other.version)) return false;

        if (hasKey() && !Objects.equals(getKey(), _other.getKey())) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        _h = 31 * _h + (_bitField0 & _PRESENCE_CMP_MASK0);
        // Hashes the numeric value, so an unset status contributes the value of Status.valueOf(0).
        _h = 31 * _h + (getStatus().getValue());
        if (hasVersion()) _h = 31 * _h + (version.hashCode());

        if (hasKey()) _h = 31 * _h + (Objects.hashCode(getKey()));

        return _h;
    }

    public byte[] toByteArray() {
        byte[] a = new byte[getSerializedSize()];
        _writeTo(a, 0);
        return a;
    }

    @Override
    public void parseFrom(byte[] a) {
        // Wraps without copying, so a buffer-backed key keeps reading from this array until
        // materialize.
        ByteBuf b = Unpooled.wrappedBuffer(a);
        parseFrom(b, b.readableBytes());
    }
}
