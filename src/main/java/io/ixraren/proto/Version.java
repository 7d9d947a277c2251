/*
 * Holds a six-field protobuf message and encodes it to and from the protobuf wire format on Netty
 * ByteBufs. Each field has a presence bit in _bitField0. Setters set that bit and mark _cachedSize
 * stale. getSerializedSize and _writeTo walk the fields in number order under the same conditions,
 * so the computed size always matches the bytes written. parseFrom keeps the client identity as an
 * offset into the source buffer until getClientIdentity, materialize or copyFrom decodes it. The
 * first four fields are written only when set and nonzero, while sessionId and clientIdentity are
 * written whenever their bit is set, even if zero or empty.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Objects;

public final class Version implements LightProtoCodec.LightProtoMessage {
  public long getVersionId() {
    // An unset value reads as 0, the same as an explicit 0, which is why the writer can skip zero
    // values for this field.
    if ((_bitField0 & _VERSION_ID_MASK) == 0) {
      return 0L;
    }
    return versionId;
  }

  public Version setVersionId(long versionId) {
    this.versionId = versionId;
    _bitField0 |= _VERSION_ID_MASK;
    // -1 marks the cached size stale so the next getSerializedSize recomputes it; every setter and
    // clear method does this.
    _cachedSize = -1;
    return this;
  }

  public Version clearVersionId() {
    // Only the bit is cleared; the old value stays in the field but the getter and writer ignore
    // it.
    _bitField0 &= ~_VERSION_ID_MASK;
    _cachedSize = -1;
    return this;
  }

  private long versionId;

  private static final int _VERSION_ID_FIELD_NUMBER = 1;

  /**
   * Tag is field number << 3 | wire type: 1<<3|0 = 8, a varint; each tag here is below 128, so the
   * single byte from writeRawByte holds it.
   */
  private static final int _VERSION_ID_TAG = 8;

  private static final int _VERSION_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_VERSION_ID_TAG);

  /**
   * One presence bit per field, 0x1 through 0x20 in field-number order.
   */
  private static final int _VERSION_ID_MASK = 0x1;

  public long getModificationsCount() {
    if ((_bitField0 & _MODIFICATIONS_COUNT_MASK) == 0) {
      return 0L;
    }
    return modificationsCount;
  }

  public Version setModificationsCount(long modificationsCount) {
    this.modificationsCount = modificationsCount;
    _bitField0 |= _MODIFICATIONS_COUNT_MASK;
    _cachedSize = -1;
    return this;
  }

  public Version clearModificationsCount() {
    _bitField0 &= ~_MODIFICATIONS_COUNT_MASK;
    _cachedSize = -1;
    return this;
  }

  private long modificationsCount;

  private static final int _MODIFICATIONS_COUNT_FIELD_NUMBER = 2;

  private static final int _MODIFICATIONS_COUNT_TAG = 16;

  private static final int _MODIFICATIONS_COUNT_TAG_SIZE = LightProtoCodec.computeVarIntSize(_MODIFICATIONS_COUNT_TAG);

  private static final int _MODIFICATIONS_COUNT_MASK = 0x2;

  public long getCreatedTimestamp() {
    if ((_bitField0 & _CREATED_TIMESTAMP_MASK) == 0) {
      return 0L;
    }
    return createdTimestamp;
  }

  public Version setCreatedTimestamp(long createdTimestamp) {
    this.createdTimestamp = createdTimestamp;
    _bitField0 |= _CREATED_TIMESTAMP_MASK;
    _cachedSize = -1;
    return this;
  }

  public Version clearCreatedTimestamp() {
    _bitField0 &= ~_CREATED_TIMESTAMP_MASK;
    _cachedSize = -1;
    return this;
  }

  private long createdTimestamp;

  private static final int _CREATED_TIMESTAMP_FIELD_NUMBER = 3;

  /**
   * 3<<3|1 = 25, where wire type 1 is a fixed 64-bit little-endian value.
   */
  private static final int _CREATED_TIMESTAMP_TAG = 25;

  private static final int _CREATED_TIMESTAMP_TAG_SIZE = LightProtoCodec.computeVarIntSize(_CREATED_TIMESTAMP_TAG);

  private static final int _CREATED_TIMESTAMP_MASK = 0x4;

  /**
   * Tag byte plus eight data bytes, so this field always costs 9 bytes whatever its value.
   */
  private static final int _CREATED_TIMESTAMP_TAG_TOTAL_SIZE = _CREATED_TIMESTAMP_TAG_SIZE + 8;

  public long getModifiedTimestamp() {
    if ((_bitField0 & _MODIFIED_TIMESTAMP_MASK) == 0) {
      return 0L;
    }
    return modifiedTimestamp;
  }

  public Version setModifiedTimestamp(long modifiedTimestamp) {
    this.modifiedTimestamp = modifiedTimestamp;
    _bitField0 |= _MODIFIED_TIMESTAMP_MASK;
    _cachedSize = -1;
    return this;
  }

  public Version clearModifiedTimestamp() {
    _bitField0 &= ~_MODIFIED_TIMESTAMP_MASK;
    _cachedSize = -1;
    return this;
  }

  private long modifiedTimestamp;

  private static final int _MODIFIED_TIMESTAMP_FIELD_NUMBER = 4;

  private static final int _MODIFIED_TIMESTAMP_TAG = 33;

  private static final int _MODIFIED_TIMESTAMP_TAG_SIZE = LightProtoCodec.computeVarIntSize(_MODIFIED_TIMESTAMP_TAG);

  private static final int _MODIFIED_TIMESTAMP_MASK = 0x8;

  private static final int _MODIFIED_TIMESTAMP_TAG_TOTAL_SIZE = _MODIFIED_TIMESTAMP_TAG_SIZE + 8;

  /**
   * Unlike the first four fields, sessionId has explicit presence: a set 0 is still written and
   * still counts in equals.
   */
  public boolean hasSessionId() {
    return (_bitField0 & _SESSION_ID_MASK) != 0;
  }

  public long getSessionId() {
    if ((_bitField0 & _SESSION_ID_MASK) == 0) {
      return 0L;
    }
    return sessionId;
  }

  public Version setSessionId(long sessionId) {
    this.sessionId = sessionId;
    _bitField0 |= _SESSION_ID_MASK;
    _cachedSize = -1;
    return this;
  }

  public Version clearSessionId() {
    _bitField0 &= ~_SESSION_ID_MASK;
    _cachedSize = -1;
    return this;
  }

  private long sessionId;

  private static final int _SESSION_ID_FIELD_NUMBER = 5;

  private static final int _SESSION_ID_TAG = 40;

  private static final int _SESSION_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SESSION_ID_TAG);

  private static final int _SESSION_ID_MASK = 0x10;

  public boolean hasClientIdentity() {
    return (_bitField0 & _CLIENT_IDENTITY_MASK) != 0;
  }

  public String getClientIdentity() {
    if ((_bitField0 & _CLIENT_IDENTITY_MASK) == 0) {
      // An unset identity reads as an empty string rather than null.
      return "";
    }
    // After parseFrom only the string's location in _parsedBuffer is known; it is decoded on first
    // call and cached, so that buffer must still be readable here.
    if (clientIdentity == null) {
      clientIdentity = LightProtoCodec.readString(_parsedBuffer, _clientIdentityBufferIdx, _clientIdentityBufferLen);
    }
    return clientIdentity;
  }

  public Version setClientIdentity(String clientIdentity) {
    this.clientIdentity = clientIdentity;
    _bitField0 |= _CLIENT_IDENTITY_MASK;
    // -1 tells _writeTo to encode from the String; the UTF-8 length is needed now because it is
    // the length prefix and part of the size.
    _clientIdentityBufferIdx = -1;
    _clientIdentityBufferLen = LightProtoCodec.computeStringUTF8Size(clientIdentity);
    _cachedSize = -1;
    return this;
  }

  public Version clearClientIdentity() {
    _bitField0 &= ~_CLIENT_IDENTITY_MASK;
    _cachedSize = -1;
    return this;
  }

  private String clientIdentity;

  /**
   * Start of the string's UTF-8 bytes in _parsedBuffer, or -1 when the String field is the source.
   */
  private int _clientIdentityBufferIdx = -1;

  private int _clientIdentityBufferLen = -1;

  private static final int _CLIENT_IDENTITY_FIELD_NUMBER = 6;

  /**
   * 6<<3|2 = 50: length-delimited, so a varint byte count precedes the bytes.
   */
  private static final int _CLIENT_IDENTITY_TAG = 50;

  private static final int _CLIENT_IDENTITY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_CLIENT_IDENTITY_TAG);

  private static final int _CLIENT_IDENTITY_MASK = 0x20;

  private int _bitField0;

  private static final int _REQUIRED_FIELDS_MASK0 = 0;

  /**
   * 0x30 covers only sessionId and clientIdentity; the other fields are compared by value through
   * their getters, so unset and 0 count as equal.
   */
  private static final int _PRESENCE_CMP_MASK0 = 0x30;

  /**
   * Byte count from the last getSerializedSize, or -1 when stale; a new instance holds 0, which is
   * the size of an empty message.
   */
  private int _cachedSize;

  private byte[] _scratch;

  /**
   * Set by parseFrom and needed by a lazily held clientIdentity until materialize or clear drops
   * it.
   */
  private ByteBuf _parsedBuffer;

  @Override
  public int writeTo(ByteBuf _b) {
    // The size is needed up front to reserve room in _b before raw bytes are written.
    int _serializedSize = getSerializedSize();
    if (_b.hasArray()) {
      // ensureWritable may replace the backing array, so array() and arrayOffset() are read only
      // after it.
      _b.ensureWritable(_serializedSize);
      int _writeIdx = _b.writerIndex();
      _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
      // _writeTo writes into the array without touching the writer index, so it is advanced here.
      _b.writerIndex(_writeIdx + _serializedSize);
    } else {
      // Without an accessible backing array the message is encoded into a scratch array and then
      // copied into _b.
      byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
      // Scratch arrays over 1 MiB are not kept, so one large message does not hold that memory in
      // this instance.
      if (_s.length <= 1048576) {
        _scratch = _s;
      }
      _writeTo(_s, 0);
      _b.writeBytes(_s, 0, _serializedSize);
    }
    return _serializedSize;
  }

  /**
   * Encodes into _a from index _i and returns the index just past the last byte; callers must
   * leave room for getSerializedSize bytes.
   */
  public int _writeTo(byte[] _a, int _i) {
    // writing field 1 (versionId): WriteVarInt
    if ((_bitField0 & _VERSION_ID_MASK) != 0 && versionId != 0L) {
      _i = LightProtoCodec.writeRawByte(_a, _i, _VERSION_ID_TAG);
      _i = LightProtoCodec.writeRawVarInt64(_a, _i, versionId);
    }
    // writing field 2 (modificationsCount): WriteVarInt
    if ((_bitField0 & _MODIFICATIONS_COUNT_MASK) != 0 && modificationsCount != 0L) {
      _i = LightProtoCodec.writeRawByte(_a, _i, _MODIFICATIONS_COUNT_TAG);
      _i = LightProtoCodec.writeRawVarInt64(_a, _i, modificationsCount);
    }
    // writing field 3 (createdTimestamp): WriteFixedInt
    if ((_bitField0 & _CREATED_TIMESTAMP_MASK) != 0 && createdTimestamp != 0L) {
      _i = LightProtoCodec.writeRawByte(_a, _i, _CREATED_TIMESTAMP_TAG);
      _i = LightProtoCodec.writeRawLittleEndian64(_a, _i, createdTimestamp);
    }
    // writing field 4 (modifiedTimestamp): WriteFixedInt
    if ((_bitField0 & _MODIFIED_TIMESTAMP_MASK) != 0 && modifiedTimestamp != 0L) {
      _i = LightProtoCodec.writeRawByte(_a, _i, _MODIFIED_TIMESTAMP_TAG);
      _i = LightProtoCodec.writeRawLittleEndian64(_a, _i, modifiedTimestamp);
    }
    // writing field 5 (sessionId): WriteVarInt
    if (hasSessionId()) {
      _i = LightProtoCodec.writeRawByte(_a, _i, _SESSION_ID_TAG);
      _i = LightProtoCodec.writeRawVarInt64(_a, _i, sessionId);
    }
    // writing field 6 (clientIdentity): WriteStringWithCachedSize
    if (hasClientIdentity()) {
      _i = LightProtoCodec.writeRawByte(_a, _i, _CLIENT_IDENTITY_TAG);
      _i = LightProtoCodec.writeRawVarInt(_a, _i, _clientIdentityBufferLen);
      // When parsed bytes are still referenced they are copied as-is, avoiding a decode and
      // re-encode.
      if (_clientIdentityBufferIdx == -1) {
        _i = LightProtoCodec.writeRawString(_a, _i, clientIdentity, _clientIdentityBufferLen);
      } else {
        _parsedBuffer.getBytes(_clientIdentityBufferIdx, _a, _i, _clientIdentityBufferLen);
        _i += _clientIdentityBufferLen;
      }
    }
    return _i;
  }

  @Override
  public int getSerializedSize() {
    if (_cachedSize > -1) {
      return _cachedSize;
    }
    int _size = 0;
    // field 1 (versionId) : writeVarInt
    if ((_bitField0 & _VERSION_ID_MASK) != 0 && versionId != 0L) {
      _size += _VERSION_ID_TAG_SIZE;
      // Example: versionId 300 needs 9 bits, so a 2-byte varint; with the tag byte the field costs
      // 3 bytes.
      _size += LightProtoCodec.computeVarInt64Size(versionId);
    }
    // field 2 (modificationsCount) : writeVarInt
    if ((_bitField0 & _MODIFICATIONS_COUNT_MASK) != 0 && modificationsCount != 0L) {
      _size += _MODIFICATIONS_COUNT_TAG_SIZE;
      _size += LightProtoCodec.computeVarInt64Size(modificationsCount);
    }
    // field 3 (createdTimestamp) : writeFixedInt
    if ((_bitField0 & _CREATED_TIMESTAMP_MASK) != 0 && createdTimestamp != 0L) {
      _size += _CREATED_TIMESTAMP_TAG_TOTAL_SIZE;
    }
    // field 4 (modifiedTimestamp) : writeFixedInt
    if ((_bitField0 & _MODIFIED_TIMESTAMP_MASK) != 0 && modifiedTimestamp != 0L) {
      _size += _MODIFIED_TIMESTAMP_TAG_TOTAL_SIZE;
    }
    // field 5 (sessionId) : writeVarInt
    if (hasSessionId()) {
      _size += _SESSION_ID_TAG_SIZE;
      _size += LightProtoCodec.computeVarInt64Size(sessionId);
    }
    // field 6 (clientIdentity) : writeString
    if (hasClientIdentity()) {
      // Example: "abc" costs 1 tag byte, 1 length byte and 3 data bytes, 5 in all.
      _size += _CLIENT_IDENTITY_TAG_SIZE;
      _size += LightProtoCodec.computeVarIntSize(_clientIdentityBufferLen);
      _size += _clientIdentityBufferLen;
    }
    _cachedSize = _size;
    return _size;
  }

  @Override
  public void parseFrom(ByteBuf _buffer, int _size) {
    // Clearing first makes fields missing from the input read as unset.
    clear();
    // _size counts from the current reader index, so messages can be read one after another from
    // one buffer.
    int _endIdx = _buffer.readerIndex() + _size;
    while (_buffer.readerIndex() < _endIdx) {
      // A repeated tag overwrites the earlier value, so the last occurrence wins.
      int _tag = LightProtoCodec.readVarInt(_buffer);
      switch (_tag) {
        case _VERSION_ID_TAG:
          {
            _bitField0 |= _VERSION_ID_MASK;
            versionId = LightProtoCodec.readVarInt64(_buffer);
            break;
          }
        case _MODIFICATIONS_COUNT_TAG:
          {
            _bitField0 |= _MODIFICATIONS_COUNT_MASK;
            modificationsCount = LightProtoCodec.readVarInt64(_buffer);
            break;
          }
        case _CREATED_TIMESTAMP_TAG:
          {
            _bitField0 |= _CREATED_TIMESTAMP_MASK;
            createdTimestamp = LightProtoCodec.readFixedInt64(_buffer);
            break;
          }
        case _MODIFIED_TIMESTAMP_TAG:
          {
            _bitField0 |= _MODIFIED_TIMESTAMP_MASK;
            modifiedTimestamp = LightProtoCodec.readFixedInt64(_buffer);
            break;
          }
        case _SESSION_ID_TAG:
          {
            _bitField0 |= _SESSION_ID_MASK;
            sessionId = LightProtoCodec.readVarInt64(_buffer);
            break;
          }
        case _CLIENT_IDENTITY_TAG:
          {
            _bitField0 |= _CLIENT_IDENTITY_MASK;
            // Drops any earlier decoded string so the getter decodes the new bytes.
            clientIdentity = null;
            _clientIdentityBufferLen = LightProtoCodec.readVarInt(_buffer);
            // Only the location is recorded here; the bytes are skipped, not decoded.
            _clientIdentityBufferIdx = _buffer.readerIndex();
            _buffer.skipBytes(_clientIdentityBufferLen);
            break;
          }
        default:
          {
            // Unrecognised tags are skipped, so input carrying extra fields still parses.
            LightProtoCodec.skipUnknownField(_tag, _buffer);
          }
      }
    }
    // Reads are not bounded by _endIdx, so a last field running past the declared size is caught
    // here.
    if (_buffer.readerIndex() > _endIdx) {
      throw new IndexOutOfBoundsException("Truncated protobuf message");
    }
    // Set last so the clientIdentity offsets resolve against this buffer; the caller must keep it
    // readable and unchanged until materialize, clear or the next parse.
    _parsedBuffer = _buffer;
  }

  /**
   * Only presence bits, the cache and the buffer reference reset; field values and _scratch stay.
   */
  public Version clear() {
    // Release the reference to the source ByteBuf.
    _parsedBuffer = null;
    _cachedSize = -1;
    _bitField0 = 0;
    return this;
  }

  /**
   * Writes over this instance only the fields present in _other (and nonzero, for the first four);
   * fields that only this instance has are kept, so call clear first for an exact copy.
   */
  public Version copyFrom(Version _other) {
    _cachedSize = -1;
    if ((_other._bitField0 & _VERSION_ID_MASK) != 0 && _other.versionId != 0L) {
      setVersionId(_other.versionId);
    }
    if ((_other._bitField0 & _MODIFICATIONS_COUNT_MASK) != 0 && _other.modificationsCount != 0L) {
      setModificationsCount(_other.modificationsCount);
    }
    if ((_other._bitField0 & _CREATED_TIMESTAMP_MASK) != 0 && _other.createdTimestamp != 0L) {
      setCreatedTimestamp(_other.createdTimestamp);
    }
    if ((_other._bitField0 & _MODIFIED_TIMESTAMP_MASK) != 0 && _other.modifiedTimestamp != 0L) {
      setModifiedTimestamp(_other.modifiedTimestamp);
    }
    if (_other.hasSessionId()) {
      setSessionId(_other.sessionId);
    }
    if (_other.hasClientIdentity()) {
      // The getter decodes a lazily held string from _other's buffer, so the copy holds a String
      // and no buffer reference.
      setClientIdentity(_other.getClientIdentity());
    }
    return this;
  }

  @Override
  public void materialize() {
    // Materialize any field that references the source buffer, then release
    // the reference.
    if ((_bitField0 & _CLIENT_IDENTITY_MASK) != 0 && _clientIdentityBufferIdx >= 0) {
      clientIdentity = LightProtoCodec.readString(_parsedBuffer, _clientIdentityBufferIdx, _clientIdentityBufferLen);
      _clientIdentityBufferIdx = -1;
    }
    _parsedBuffer = null;
  }

  @Override
  public boolean equals(Object _o) {
    if (this == _o) return true;
    if (!(_o instanceof Version)) return false;
    final Version _other = (Version) _o;
    if ((_bitField0 & _PRESENCE_CMP_MASK0) != (_other._bitField0 & _PRESENCE_CMP_MASK0)) return false;
    if (getVersionId() != _other.getVersionId()) return false;
    if (getModificationsCount() != _other.getModificationsCount()) return false;
    if (getCreatedTimestamp() != _other.getCreatedTimestamp()) return false;
    if (getModifiedTimestamp() != _other.getModifiedTimestamp()) return false;
    // The presence bits already matched, so _other has sessionId too; when neither has it,
    // leftover values are ignored.
    if (hasSessionId() && sessionId != _other.sessionId) return false;
    if (hasClientIdentity() && !Objects.equals(this.getClientIdentity(), _other.getClientIdentity())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int _h = 0;
    // Mixes in exactly what equals compares, so equal messages hash alike.
    _h = 31 * _h + (_bitField0 & _PRESENCE_CMP_MASK0);
    _h = 31 * _h + Long.hashCode(getVersionId());
    _h = 31 * _h + Long.hashCode(getModificationsCount());
    _h = 31 * _h + Long.hashCode(getCreatedTimestamp());
    _h = 31 * _h + Long.hashCode(getModifiedTimestamp());
    if (hasSessionId()) _h = 31 * _h + Long.hashCode(sessionId);
    if (hasClientIdentity()) _h = 31 * _h + Objects.hashCode(this.getClientIdentity());
    return _h;
  }

  /**
   * Encodes into an array of exactly the serialized size, without using _scratch.
   */
  public byte[] toByteArray() {
    byte[] bytes = new byte[getSerializedSize()];
    _writeTo(bytes, 0);
    return bytes;
  }

  @Override
  public void parseFrom(byte[] bytes) {
    // wrappedBuffer shares the array, and parseFrom keeps a reference to it, so bytes must stay
    // unchanged while clientIdentity is still undecoded.
    ByteBuf buffer = Unpooled.wrappedBuffer(bytes);
    parseFrom(buffer, buffer.readableBytes());
  }
}
