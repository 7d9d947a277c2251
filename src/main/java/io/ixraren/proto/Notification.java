/*
 * Holds a notification with three optional fields, an enum type, a 64-bit version id and a string,
 * and moves them to and from the protobuf wire format. Presence of each field is one bit in
 * _bitField0, and getters return defaults when the bit is clear. After parseFrom the string is not
 * decoded: only its offset and length in the parsed buffer are kept, getKeyRangeLast decodes and
 * caches it on first use, and _writeTo copies the raw bytes back out, so those bytes must stay
 * intact until materialize decodes the string and drops the buffer. Every mutator resets the
 * cached size, which sizes the output of writeTo and toByteArray.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class Notification implements LightProtoCodec.LightProtoMessage {

    private NotificationType type = NotificationType.valueOf(0);
    private static final int _TYPE_FIELD_NUMBER = 1;
    /**
     * Tag for field 1 with wire type 0 (varint): (1 << 3) | 0 = 8.
     */
    private static final int _TYPE_TAG = 8;
    private static final int _TYPE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_TYPE_TAG);
    /**
     * Bits 1, 2 and 4 mark type, versionId and keyRangeLast as present.
     */
    private static final int _TYPE_MASK = 1;

    public NotificationType getType() {
        // Has default value
        if ((_bitField0 & _TYPE_MASK) == 0) {
            return NotificationType.valueOf(0);
        }
        return type;
    }

    public Notification setType(NotificationType type) {
        this.type = type;
        _bitField0 |= _TYPE_MASK;
        this._cachedSize = -1;
        return this;
    }

    public Notification clearType() {
        _bitField0 &= ~_TYPE_MASK;
        _cachedSize = -1;
        return this;
    }

    private long versionId;
    private static final int _VERSION_ID_FIELD_NUMBER = 2;
    /**
     * Tag for field 2 with wire type 0: (2 << 3) | 0 = 16.
     */
    private static final int _VERSION_ID_TAG = 16;
    private static final int _VERSION_ID_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(_VERSION_ID_TAG);
    private static final int _VERSION_ID_MASK = 2;

    public boolean hasVersionId() {
        return (_bitField0 & _VERSION_ID_MASK) != 0;
    }

    public long getVersionId() {
        // Scalar primitive field with default value
        if ((_bitField0 & _VERSION_ID_MASK) == 0) {
            return 0;
        }
        return versionId;
    }

    public Notification setVersionId(long versionId) {
        this.versionId = versionId;
        _bitField0 |= _VERSION_ID_MASK;
        this._cachedSize = -1;
        return this;
    }

    public Notification clearVersionId() {
        _bitField0 &= ~_VERSION_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    private String keyRangeLast;
    /**
     * Absolute reader index of the string bytes in _parsedBuffer, or -1 when the string was set
     * directly and must be encoded from keyRangeLast.
     */
    private int _keyRangeLastBufferIdx = -1;
    /**
     * Length in UTF-8 bytes in both cases, used for the length prefix and for copying or encoding.
     */
    private int _keyRangeLastBufferLen = -1;
    private static final int _KEY_RANGE_LAST_FIELD_NUMBER = 3;
    /**
     * Tag for field 3 with wire type 2 (length-delimited): (3 << 3) | 2 = 26.
     */
    private static final int _KEY_RANGE_LAST_TAG = 26;
    private static final int _KEY_RANGE_LAST_TAG_SIZE =
            LightProtoCodec.computeVarIntSize(_KEY_RANGE_LAST_TAG);
    private static final int _KEY_RANGE_LAST_MASK = 4;

    public boolean hasKeyRangeLast() {
        return (_bitField0 & _KEY_RANGE_LAST_MASK) != 0;
    }

    public String getKeyRangeLast() {
        // String field with default value, decoded lazily from the parsed buffer
        if ((_bitField0 & _KEY_RANGE_LAST_MASK) == 0) {
            return "";
        }
        // Null after parsing, so the first call decodes from the parsed buffer and later calls
        // reuse the result.
        if (keyRangeLast == null) {
            keyRangeLast =
                    LightProtoCodec.readString(
                            _parsedBuffer, _keyRangeLastBufferIdx, _keyRangeLastBufferLen);
        }
        return keyRangeLast;
    }

    /**
     * Switches writing to the encode path and precomputes the UTF-8 length so sizing need not
     * re-encode.
     */
    public Notification setKeyRangeLast(String keyRangeLast) {
        this.keyRangeLast = keyRangeLast;
        _bitField0 |= _KEY_RANGE_LAST_MASK;
        this._keyRangeLastBufferIdx = -1;
        this._keyRangeLastBufferLen = LightProtoCodec.computeStringUTF8Size(keyRangeLast);
        this._cachedSize = -1;
        return this;
    }

    public Notification clearKeyRangeLast() {
        _bitField0 &= ~_KEY_RANGE_LAST_MASK;
        _cachedSize = -1;
        return this;
    }

    @Override
    public int writeTo(io.netty.buffer.ByteBuf _b) {
        int _serializedSize = this.getSerializedSize();
        if (_b.hasArray()) {
            // Fast path: write directly into the backing array when available.
            _b.ensureWritable(_serializedSize);
            int _writeIdx = _b.writerIndex();
            // The backing array is fetched after ensureWritable, which may swap it for a larger
            // one.
            this._writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            // Non-contiguous buffer (e.g. composite): serialize into a reused
            // scratch buffer, then copy via writeBytes. Avoids a
            // per-call byte[] allocation.
            byte[] _s = LightProtoCodec.scratchFor(this._scratch, _serializedSize);
            // Only scratch arrays of up to 1048576 bytes are kept for reuse.
            if (_s.length <= 1048576) {
                this._scratch = _s;
            }
            this._writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }
        return _serializedSize;
    }

    public int _writeTo(byte[] _a, int _i) {
        // A type with value 0 is left out and so decodes as unset, while versionId below is
        // written whenever present, even as 0.
        if ((_bitField0 & _TYPE_MASK) != 0 && type.getValue() != 0) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _TYPE_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, type.getValue());
        }
        if ((_bitField0 & _VERSION_ID_MASK) != 0) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _VERSION_ID_TAG);
            _i = LightProtoCodec.writeRawVarInt64(_a, _i, versionId);
        }
        if ((_bitField0 & _KEY_RANGE_LAST_MASK) != 0) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _KEY_RANGE_LAST_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _keyRangeLastBufferLen);
            // -1 means the string came from setKeyRangeLast and is encoded now; otherwise the
            // parsed bytes are copied unchanged, with no decoding.
            if (_keyRangeLastBufferIdx == -1) {
                _i = LightProtoCodec.writeRawString(_a, _i, keyRangeLast, _keyRangeLastBufferLen);
            } else {
                // getBytes reads at an absolute index and leaves the parsed buffer's reader index
                // where it is.
                _parsedBuffer.getBytes(_keyRangeLastBufferIdx, _a, _i, _keyRangeLastBufferLen);
                _i += _keyRangeLastBufferLen;
            }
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

        // Example: versionId 5 and keyRangeLast "ab" with type unset give 1 tag byte and 1 varint
        // byte for the id, then 1 tag byte, 1 length byte and 2 string bytes, 6 in all.
        int _size = 0;
        if ((_bitField0 & _TYPE_MASK) != 0 && type.getValue() != 0) {
            _size += _TYPE_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(type.getValue());
        }
        if ((_bitField0 & _VERSION_ID_MASK) != 0) {
            _size += _VERSION_ID_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(versionId);
        }
        if ((_bitField0 & _KEY_RANGE_LAST_MASK) != 0) {
            _size += _KEY_RANGE_LAST_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_keyRangeLastBufferLen);
            _size += _keyRangeLastBufferLen;
        }

        this._cachedSize = _size;
        return _size;
    }

    private static final int _REQUIRED_FIELDS_MASK0 = 0;
    /**
     * Covers the versionId and keyRangeLast bits (2 | 4); type is left out because equals compares
     * it through its getter, which maps unset to the default.
     */
    private static final int _PRESENCE_CMP_MASK0 = 6;

    @Override
    public void parseFrom(io.netty.buffer.ByteBuf _buffer, int _size) {
        this.clear();

        // Absolute reader index where this message ends; _size counts only this message's bytes.
        int _endIdx = _buffer.readerIndex() + _size;

        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);

            switch (_tag) {
                case _TYPE_TAG -> {
                    NotificationType _type =
                            NotificationType.valueOf(LightProtoCodec.readVarInt(_buffer));
                    // An unrecognised enum number is consumed but ignored, so the field keeps its
                    // current state.
                    if (_type != null) {
                        _bitField0 |= _TYPE_MASK;
                        type = _type;
                    }
                }
                case _VERSION_ID_TAG -> {
                    // Presence is set even for a value of 0, so an explicit 0 survives a round
                    // trip.
                    _bitField0 |= _VERSION_ID_MASK;
                    versionId = LightProtoCodec.readVarInt64(_buffer);
                }
                case _KEY_RANGE_LAST_TAG -> {
                    _bitField0 |= _KEY_RANGE_LAST_MASK;
                    // Drops any previously decoded string so the getter decodes these new bytes.
                    keyRangeLast = null;
                    _keyRangeLastBufferLen = LightProtoCodec.readVarInt(_buffer);
                    // Only the position is recorded; skipBytes throws if the declared length runs
                    // past the buffer's readable bytes.
                    _keyRangeLastBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_keyRangeLastBufferLen);
                }
                default -> {
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }

        // Catches a field that ends beyond _endIdx yet still inside the buffer.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        // getKeyRangeLast and _writeTo read the string bytes from here later, so they must stay
        // unchanged until materialize.
        _parsedBuffer = _buffer;
    }

    /**
     * Only presence bits, the cached size and the buffer reference are reset; old values stay in
     * the fields but are hidden by the getters and skipped when writing.
     */
    public Notification clear() {
        _parsedBuffer = null;
        this._cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Fields set in _other overwrite this message's, while fields unset there, and a type of value
     * 0, leave this message's values as they are. The string goes through getKeyRangeLast, so the
     * copy holds a decoded String and does not reference _other's parsed buffer.
     */
    public Notification copyFrom(Notification _other) {
        this._cachedSize = -1;
        if ((_other._bitField0 & _TYPE_MASK) != 0 && _other.type.getValue() != 0) {
            this.setType(_other.type);
        }
        if (_other.hasVersionId()) {
            this.setVersionId(_other.versionId);
        }
        if (_other.hasKeyRangeLast()) {
            this.setKeyRangeLast(_other.getKeyRangeLast());
        }
        return this;
    }

    @Override
    public void materialize() {
        // Decodes only a string still backed by the buffer; resetting the index to -1 makes later
        // writes encode from the String, so the buffer reference can then be dropped.
        if ((_bitField0 & _KEY_RANGE_LAST_MASK) != 0 && _keyRangeLastBufferIdx >= 0) {
            this.keyRangeLast =
                    LightProtoCodec.readString(
                            _parsedBuffer, _keyRangeLastBufferIdx, _keyRangeLastBufferLen);
            _keyRangeLastBufferIdx = -1;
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
        if (!(_o instanceof Notification _other)) {
            return false;
        }

        // Fields that are present are encoded as true
        if ((this._bitField0 & _PRESENCE_CMP_MASK0)
                != (_other._bitField0 & _PRESENCE_CMP_MASK0)) {
            return false;
        }
        if (this.getType() != _other.getType()) {
            return false;
        }
        // Presence already matched above, so each value needs comparing only when this side has
        // it.
        if (this.hasVersionId() && this.versionId != _other.versionId) {
            return false;
        }
        if (this.hasKeyRangeLast()
                && !java.util.Objects.equals(this.getKeyRangeLast(), _other.getKeyRangeLast())) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        // The presence bits that equals compares are hashed, so equal messages hash the same.
        _h = 31 * _h + (_bitField0 & _PRESENCE_CMP_MASK0);
        // The type is hashed through its getter, matching equals, so unset and default hash alike.
        _h = 31 * _h + this.getType().getValue();
        if ((_bitField0 & _VERSION_ID_MASK) != 0) {
            _h = 31 * _h + Long.hashCode(versionId);
        }
        if ((_bitField0 & _KEY_RANGE_LAST_MASK) != 0) {
            _h = 31 * _h + java.util.Objects.hashCode(this.getKeyRangeLast());
        }

        return _h;
    }

    public byte[] toByteArray() {
        // Sized exactly from getSerializedSize, so _writeTo fills it.
        byte[] a = new byte[getSerializedSize()];
        _writeTo(a, 0);
        return a;
    }

    @Override
    public void parseFrom(byte[] a) {
        // The wrapped array is not copied, so it backs the lazily decoded string until
        // materialize.
        ByteBuf b = Unpooled.wrappedBuffer(a);
        parseFrom(b, b.readableBytes());
    }
}
