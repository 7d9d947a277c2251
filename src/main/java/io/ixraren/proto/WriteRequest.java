/*
 * Holds an optional 64-bit shard value and three ordered lists of nested put, delete and
 * delete-range messages, and encodes them to and decodes them from the protobuf wire format.
 * Setters and add methods set a presence bit or grow a reused array, and each resets the cached
 * size. getSerializedSize computes and caches the byte count; writeTo uses it to reserve space
 * before _writeTo lays out the fields in field-number order. parseFrom clears the message, then
 * reads tagged fields until the given length is used up, filling nested items in place.
 * materialize then passes down to the nested items and drops the stored buffer reference.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class WriteRequest implements LightProtoCodec.LightProtoMessage {

  // shard = 1;
  private long shard;
  private static final int _SHARD_FIELD_NUMBER = 1;
  /**
   * A tag is (field number << 3) | wire type; field 1 with varint type 0 gives 8, which fits in
   * one byte, so _writeTo emits it with writeRawByte.
   */
  private static final int _SHARD_TAG = 8;
  private static final int _SHARD_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SHARD_TAG);
  /**
   * Bit in _bitField0 that records whether shard was set; the shard field keeps its old value
   * after clearShard or clear, so readers must check this bit.
   */
  private static final int _SHARD_MASK = 1;

  public boolean hasShard() {
    return (_bitField0 & _SHARD_MASK) != 0;
  }

  /**
   * Returns 0 when the presence bit is off, even if an earlier value is still stored in the field.
   */
  public long getShard() {
    if ((_bitField0 & _SHARD_MASK) == 0) {
      return 0;
    }

    return shard;
  }

  public WriteRequest setShard(long shard) {
    this.shard = shard;
    _bitField0 |= _SHARD_MASK;
    // Any change resets the cached size to -1 so the next getSerializedSize recomputes it.
    _cachedSize = -1;

    return this;
  }

  public WriteRequest clearShard() {
    _bitField0 &= ~_SHARD_MASK;
    _cachedSize = -1;
    return this;
  }

  // repeated .io.ixraren.proto.PutRequest puts = 2;
  private PutRequest[] puts = null;
  /**
   * Live length of puts; slots at or beyond it may hold old objects kept for reuse.
   */
  private int _putsCount = 0;
  private static final int _PUTS_FIELD_NUMBER = 2;
  /**
   * Field 2 with the length-delimited wire type 2: (2 << 3) | 2 = 18.
   */
  private static final int _PUTS_TAG = 18;
  private static final int _PUTS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_PUTS_TAG);

  public int getPutsCount() {
    return _putsCount;
  }

  public PutRequest getPutAt(int idx) {
    if (idx < 0 || idx >= _putsCount) {
      throw new IndexOutOfBoundsException(
          "Index " + idx + " is out of the list size (" + _putsCount + ") for field 'puts'");
    }

    return puts[idx];
  }

  public java.util.List<PutRequest> getPutsList() {
    if (_putsCount == 0) {
      return Collections.emptyList();
    }

    // Copies the live range into a new fixed-size list; its slots are independent of this message,
    // but the PutRequest objects are the same instances.
    return Arrays.asList(Arrays.copyOfRange(puts, 0, _putsCount));
  }

  public PutRequest addPut() {
    PutRequest _item = _addPutForParse();

    // A reused slot may hold data from before clearPuts or clear, so the item is cleared before
    // the caller fills it.
    _item.clear();
    _cachedSize = -1;

    return _item;
  }

  /**
   * Shared by addPut and parseFrom; it does not clear the item, so the caller must reset it
   * (addPut clears it, parse hands it to the item's parseFrom).
   */
  private PutRequest _addPutForParse() {
    if (puts == null) {
      puts = new PutRequest[4];
    }
    if (puts.length == _putsCount) {
      // Capacity starts at 4 and doubles when full (4, 8, 16, ...); copyOf keeps the existing
      // objects.
      puts = Arrays.copyOf(puts, _putsCount * 2);
    }
    // Allocates only when the slot is empty, so objects left behind by clearPuts are reused.
    if (puts[_putsCount] == null) {
      puts[_putsCount] = new PutRequest();
    }
    return puts[_putsCount++];
  }

  /**
   * Appends deep copies through copyFrom, so later changes to the source items do not reach this
   * message.
   */
  public WriteRequest addAllPuts(Iterable<PutRequest> puts) {
    for (PutRequest _o : puts) {
      addPut().copyFrom(_o);
    }

    return this;
  }

  public WriteRequest clearPuts() {
    // Resets only the count; the array and its objects stay for reuse by later adds.
    _putsCount = 0;
    _cachedSize = -1;

    return this;
  }

  // repeated .io.ixraren.proto.DeleteRequest deletes = 3;
  private DeleteRequest[] deletes = null;
  private int _deletesCount = 0;
  private static final int _DELETES_FIELD_NUMBER = 3;
  /**
   * Field 3, wire type 2: (3 << 3) | 2 = 26.
   */
  private static final int _DELETES_TAG = 26;
  private static final int _DELETES_TAG_SIZE = LightProtoCodec.computeVarIntSize(_DELETES_TAG);

  public int getDeletesCount() {
    return _deletesCount;
  }

  public DeleteRequest getDeleteAt(int idx) {
    if (idx < 0 || idx >= _deletesCount) {
      throw new IndexOutOfBoundsException(
          "Index " + idx + " is out of the list size (" + _deletesCount + ") for field 'deletes'");
    }

    return deletes[idx];
  }

  public java.util.List<DeleteRequest> getDeletesList() {
    if (_deletesCount == 0) {
      return Collections.emptyList();
    }

    return Arrays.asList(Arrays.copyOfRange(deletes, 0, _deletesCount));
  }

  public DeleteRequest addDelete() {
    DeleteRequest _item = _addDeleteForParse();

    _item.clear();
    _cachedSize = -1;

    return _item;
  }

  private DeleteRequest _addDeleteForParse() {
    if (deletes == null) {
      deletes = new DeleteRequest[4];
    }
    if (deletes.length == _deletesCount) {
      deletes = Arrays.copyOf(deletes, _deletesCount * 2);
    }
    if (deletes[_deletesCount] == null) {
      deletes[_deletesCount] = new DeleteRequest();
    }
    return deletes[_deletesCount++];
  }

  public WriteRequest addAllDeletes(Iterable<DeleteRequest> deletes) {
    for (DeleteRequest _o : deletes) {
      addDelete().copyFrom(_o);
    }

    return this;
  }

  public WriteRequest clearDeletes() {
    _deletesCount = 0;
    _cachedSize = -1;

    return this;
  }

  // repeated .io.ixraren.proto.DeleteRangeRequest delete_ranges = 4;
  private DeleteRangeRequest[] deleteRanges = null;
  private int _deleteRangesCount = 0;
  private static final int _DELETE_RANGES_FIELD_NUMBER = 4;
  /**
   * Field 4, wire type 2: (4 << 3) | 2 = 34.
   */
  private static final int _DELETE_RANGES_TAG = 34;
  private static final int _DELETE_RANGES_TAG_SIZE =
      LightProtoCodec.computeVarIntSize(_DELETE_RANGES_TAG);

  public int getDeleteRangesCount() {
    return _deleteRangesCount;
  }

  public DeleteRangeRequest getDeleteRangeAt(int idx) {
    if (idx < 0 || idx >= _deleteRangesCount) {
      throw new IndexOutOfBoundsException(
          "Index "
              + idx
              + " is out of the list size ("
              + _deleteRangesCount
              + ") for field 'delete_ranges'");
    }

    return deleteRanges[idx];
  }

  public java.util.List<DeleteRangeRequest> getDeleteRangesList() {
    if (_deleteRangesCount == 0) {
      return Collections.emptyList();
    }

    return Arrays.asList(Arrays.copyOfRange(deleteRanges, 0, _deleteRangesCount));
  }

  public DeleteRangeRequest addDeleteRange() {
    DeleteRangeRequest _item = _addDeleteRangeForParse();

    _item.clear();
    _cachedSize = -1;

    return _item;
  }

  private DeleteRangeRequest _addDeleteRangeForParse() {
    if (deleteRanges == null) {
      deleteRanges = new DeleteRangeRequest[4];
    }
    if (deleteRanges.length == _deleteRangesCount) {
      deleteRanges = Arrays.copyOf(deleteRanges, _deleteRangesCount * 2);
    }
    if (deleteRanges[_deleteRangesCount] == null) {
      deleteRanges[_deleteRangesCount] = new DeleteRangeRequest();
    }
    return deleteRanges[_deleteRangesCount++];
  }

  public WriteRequest addAllDeleteRanges(Iterable<DeleteRangeRequest> deleteRanges) {
    for (DeleteRangeRequest _o : deleteRanges) {
      addDeleteRange().copyFrom(_o);
    }

    return this;
  }

  public WriteRequest clearDeleteRanges() {
    _deleteRangesCount = 0;
    _cachedSize = -1;

    return this;
  }

  /**
   * Presence bits for optional fields; only _SHARD_MASK is used in this class.
   */
  private int _bitField0;

  private static final int _REQUIRED_FIELDS_MASK0 = 0;

  private static final int _PRESENCE_CMP_MASK0 = 0 | _SHARD_MASK;

  /**
   * Serialized byte count, or -1 when stale; every mutator sets it to -1.
   */
  private int _cachedSize;
  /**
   * Reusable byte array for writing into buffers that expose no backing array.
   */
  private byte[] _scratch;
  /**
   * Buffer most recently parsed from, held until clear or materialize drops it.
   */
  private io.netty.buffer.ByteBuf _parsedBuffer;

  @Override
  public int writeTo(final io.netty.buffer.ByteBuf _b) {
    final int _serializedSize = getSerializedSize();

    if (_b.hasArray()) {
      // Backed by byte array, we can write directly to it
      _b.ensureWritable(_serializedSize);
      final int _writeIdx = _b.writerIndex();
      _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
      // _writeTo writes into the raw array without moving the buffer's indices, so the writer
      // index is advanced here.
      _b.writerIndex(_writeIdx + _serializedSize);
    } else {
      final byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
      // Only keep the scratch buffer for reuse when it is not too large
      if (_s.length <= 1048576) {
        _scratch = _s;
      }
      _writeTo(_s, 0);
      // Copies only _serializedSize bytes, since the scratch array may be longer than needed.
      _b.writeBytes(_s, 0, _serializedSize);
    }

    return _serializedSize;
  }

  /**
   * Writes fields in field-number order starting at offset _i and returns the offset just past the
   * last byte; the array must have room for getSerializedSize bytes from _i.
   */
  public int _writeTo(final byte[] _a, int _i) {
    if ((_bitField0 & _SHARD_MASK) != 0) {
      // writing field 'shard'
      _i = LightProtoCodec.writeRawByte(_a, _i, _SHARD_TAG);
      _i = LightProtoCodec.writeRawVarInt64(_a, _i, shard);
    }

    for (int i = 0; i < _putsCount; i++) {
      final PutRequest _item = puts[i];

      // writing field 'puts'
      _i = LightProtoCodec.writeRawByte(_a, _i, _PUTS_TAG);
      // Each nested message is length-prefixed so a reader can find where it ends.
      _i = LightProtoCodec.writeRawVarInt(_a, _i, _item.getSerializedSize());
      _i = _item._writeTo(_a, _i);
    }

    for (int i = 0; i < _deletesCount; i++) {
      final DeleteRequest _item = deletes[i];

      // writing field 'deletes'
      _i = LightProtoCodec.writeRawByte(_a, _i, _DELETES_TAG);
      _i = LightProtoCodec.writeRawVarInt(_a, _i, _item.getSerializedSize());
      _i = _item._writeTo(_a, _i);
    }

    for (int i = 0; i < _deleteRangesCount; i++) {
      final DeleteRangeRequest _item = deleteRanges[i];

      // writing field 'delete_ranges'
      _i = LightProtoCodec.writeRawByte(_a, _i, _DELETE_RANGES_TAG);
      _i = LightProtoCodec.writeRawVarInt(_a, _i, _item.getSerializedSize());
      _i = _item._writeTo(_a, _i);
    }

    return _i;
  }

  @Override
  public int getSerializedSize() {
    // A cached value is reused until a mutator resets it to -1.
    if (_cachedSize > -1) {
      return _cachedSize;
    }

    int _size = 0;

    // field 'shard'
    if ((_bitField0 & _SHARD_MASK) != 0) {
      // Example: shard = 5 with empty lists gives 1 tag byte plus 1 varint byte, so 2 bytes.
      _size += _SHARD_TAG_SIZE;
      _size += LightProtoCodec.computeVarInt64Size(shard);
    }

    for (int i = 0; i < _putsCount; i++) {
      final PutRequest _item = puts[i];

      // field 'puts'
      _size += _PUTS_TAG_SIZE;
      int MsgsizePuts = _item.getSerializedSize();
      // The length prefix is itself a varint: a 10-byte item costs 1 + 1 + 10 = 12 bytes, and a
      // 200-byte item costs 1 + 2 + 200 = 203 because 200 needs two varint bytes.
      _size += LightProtoCodec.computeVarIntSize(MsgsizePuts) + MsgsizePuts;
    }

    for (int i = 0; i < _deletesCount; i++) {
      final DeleteRequest _item = deletes[i];

      // field 'deletes'
      _size += _DELETES_TAG_SIZE;
      int MsgsizeDeletes = _item.getSerializedSize();
      _size += LightProtoCodec.computeVarIntSize(MsgsizeDeletes) + MsgsizeDeletes;
    }

    for (int i = 0; i < _deleteRangesCount; i++) {
      final DeleteRangeRequest _item = deleteRanges[i];

      // field 'delete_ranges'
      _size += _DELETE_RANGES_TAG_SIZE;
      int MsgsizeDeleteRanges = _item.getSerializedSize();
      _size += LightProtoCodec.computeVarIntSize(MsgsizeDeleteRanges) + MsgsizeDeleteRanges;
    }

    _cachedSize = _size;
    return _size;
  }

  @Override
  public void parseFrom(final io.netty.buffer.ByteBuf _buffer, final int _size) {
    // Clears first, so parsing replaces any previous contents rather than merging into them.
    clear();
    // _size bounds this message inside a buffer that may hold more data after it.
    final int _endIdx = _buffer.readerIndex() + _size;

    while (_buffer.readerIndex() < _endIdx) {
      final int _tag = LightProtoCodec.readVarInt(_buffer);

      switch (_tag) {
        case _SHARD_TAG:
          {
            _bitField0 |= _SHARD_MASK;
            // If the tag appears more than once, the later value replaces the earlier one.
            shard = LightProtoCodec.readVarInt64(_buffer);

            break;
          }
        case _PUTS_TAG:
          {
            final int _putsSize = LightProtoCodec.readVarInt(_buffer);
            // The length read just before this bounds the nested parse to that item's bytes.
            this._addPutForParse().parseFrom(_buffer, _putsSize);

            break;
          }
        case _DELETES_TAG:
          {
            final int _deletesSize = LightProtoCodec.readVarInt(_buffer);
            this._addDeleteForParse().parseFrom(_buffer, _deletesSize);

            break;
          }
        case _DELETE_RANGES_TAG:
          {
            final int _deleteRangesSize = LightProtoCodec.readVarInt(_buffer);
            this._addDeleteRangeForParse().parseFrom(_buffer, _deleteRangesSize);

            break;
          }
        default:
          {
            // Unknown tags are skipped, so messages with extra fields still parse.
            LightProtoCodec.skipUnknownField(_tag, _buffer);
          }
      } // End of switch (_tag)
    } // End of while loop

    // A field that ran past the end of this message's bytes means the declared size was too short
    // or the data was cut off.
    if (_buffer.readerIndex() > _endIdx) {
      throw new IndexOutOfBoundsException("Truncated protobuf message");
    }


    // The source buffer stays referenced after parsing; materialize releases it.
    this._parsedBuffer = _buffer;
  }

  public WriteRequest clear() {
    _putsCount = 0;
    _deletesCount = 0;
    _deleteRangesCount = 0;
    _parsedBuffer = null;
    _cachedSize = -1;
    _bitField0 = 0;

    return this;
  }

  /**
   * Does not clear first: shard is overwritten only if the other message has it, and repeated
   * items are appended after any existing ones.
   */
  public WriteRequest copyFrom(final WriteRequest _other) {
    _cachedSize = -1;

    if (_other.hasShard()) {
      setShard(_other.shard);
    }
    for (int i = 0; i < _other.getPutsCount(); i++) {
      addPut().copyFrom(_other.getPutAt(i));
    }

    for (int i = 0; i < _other.getDeletesCount(); i++) {
      addDelete().copyFrom(_other.getDeleteAt(i));
    }

    for (int i = 0; i < _other.getDeleteRangesCount(); i++) {
      addDeleteRange().copyFrom(_other.getDeleteRangeAt(i));
    }

    return this;
  }

  @Override
  public void materialize() {
    for (int i = 0; i < _putsCount; i++) {
      puts[i].materialize();
    }
    for (int i = 0; i < _deletesCount; i++) {
      deletes[i].materialize();
    }
    for (int i = 0; i < _deleteRangesCount; i++) {
      deleteRanges[i].materialize();
    }
    _parsedBuffer = null;
  }

  @Override
  public boolean equals(final Object _o) {
    if (this == _o) {
      return true;
    }
    if (!(_o instanceof WriteRequest)) {
      return false;
    }
    final WriteRequest _other = (WriteRequest) _o;

    // Presence must match before values are compared; a stored shard whose bit is off is ignored.
    if ((_bitField0 & _SHARD_MASK) != (_other._bitField0 & _SHARD_MASK)) {
      return false;
    }
    if (hasShard()) {
      if (this.shard != _other.shard) {
        return false;
      }
    }

    if (this._putsCount != _other._putsCount) {
      return false;
    }
    // Lists must match item by item, in the same order.
    for (int _i = 0; _i < this._putsCount; _i++) {
      if (!this.puts[_i].equals(_other.puts[_i])) {
        return false;
      }
    }

    if (this._deletesCount != _other._deletesCount) {
      return false;
    }
    for (int _i = 0; _i < this._deletesCount; _i++) {
      if (!this.deletes[_i].equals(_other.deletes[_i])) {
        return false;
      }
    }

    if (this._deleteRangesCount != _other._deleteRangesCount) {
      return false;
    }
    for (int _i = 0; _i < this._deleteRangesCount; _i++) {
      if (!this.deleteRanges[_i].equals(_other.deleteRanges[_i])) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    int _h = 0;
    // Mixes in the same parts that equals compares, in the same order, so equal messages hash
    // equally.
    _h = 31 * _h + (_bitField0 & _SHARD_MASK);
    if (hasShard()) {
      _h = 31 * _h + Long.hashCode(shard);
    }

    // Folding in the counts makes the hash depend on how items are split between the three lists.
    _h = 31 * _h + this._putsCount;
    for (int _i = 0; _i < this._putsCount; _i++) {
      _h = 31 * _h + this.puts[_i].hashCode();
    }

    _h = 31 * _h + this._deletesCount;
    for (int _i = 0; _i < this._deletesCount; _i++) {
      _h = 31 * _h + this.deletes[_i].hashCode();
    }

    _h = 31 * _h + this._deleteRangesCount;
    for (int _i = 0; _i < this._deleteRangesCount; _i++) {
      _h = 31 * _h + this.deleteRanges[_i].hashCode();
    }

    return _h;
  }

  public byte[] toByteArray() {
    // Sized exactly to the encoded length, so no trimming is needed.
    byte[] bytes = new byte[getSerializedSize()];
    this._writeTo(bytes, 0);
    return bytes;
  }

  @Override
  public void parseFrom(byte[] bytes) {
    // wrappedBuffer wraps the array without copying, and the whole readable length is parsed as
    // one message.
    ByteBuf buf = Unpooled.wrappedBuffer(bytes);
    parseFrom(buf, buf.readableBytes());
  }
}
