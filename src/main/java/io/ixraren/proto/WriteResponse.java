/*
 * Holds a protobuf message with three repeated submessage fields, puts, deletes and delete ranges,
 * each kept in a pooled array with a separate live count. Mutators reset the cached serialized
 * size. getSerializedSize recomputes it on demand, and writeTo or toByteArray then emit every
 * element as tag byte, varint length and body, all puts first, then all deletes, then all delete
 * ranges. parseFrom clears the counts and appends elements in wire order, reusing element objects
 * left in the arrays from earlier use.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("all")
public final class WriteResponse implements LightProtoCodec.LightProtoMessage {


    /**
     * Allocated lazily on the first add; slots at or beyond _putsCount may still hold old objects
     * kept for reuse, so only the count says how many entries are live.
     */
    private PutResponse[] puts = null;

    private int _putsCount = 0;

    public int getPutsCount() {
        return _putsCount;
    }

    /**
     * Bounds are checked against the live count rather than the array length, because slots past
     * the count hold stale pooled objects.
     */
    public PutResponse getPutAt(int idx) {
        if (idx < 0 || idx >= _putsCount) {
            throw new IndexOutOfBoundsException("Index " + (idx) + " is out of the list size (" + (_putsCount) + ") for field 'puts'");
        }

        return puts[idx];
    }

    public List<PutResponse> getPutsList() {
        if (_putsCount == 0) {
            return Collections.emptyList();
        }
        // Returns a fixed-size list over a copy of the live range, so later adds or clears do not
        // change it, though the element objects themselves are shared with this message.
        return Arrays.asList(Arrays.copyOfRange(puts, 0, _putsCount));
    }

    private int _bitField0;

    private static final int _PUTS_FIELD_NUMBER = 1;

    /**
     * Protobuf tag for field 1 with wire type 2 (length-delimited): 1 << 3 | 2 = 10; the other
     * tags follow the same rule, 2 << 3 | 2 = 18 and 3 << 3 | 2 = 26, all below 128, which is why
     * _writeTo can emit each with writeRawByte.
     */
    private static final int _PUTS_TAG = 10;
    private static final int _PUTS_TAG_SIZE = LightProtoCodec.computeVarIntSize(_PUTS_TAG);

    /**
     * Clears the reused slot so no data from an earlier message leaks in, and drops the cached
     * size because the message grew.
     */
    public PutResponse addPut() {
        PutResponse _item = _addPutForParse();
        _item.clear();
        _cachedSize = -1;
        return _item;
    }

    /**
     * Capacity starts at 4 and doubles when full (4, 8, 16, ...); an existing object in the next
     * slot is reused and only a null slot gets a new instance. No clear here, since the parse path
     * passes the element straight to its own parseFrom.
     */
    private PutResponse _addPutForParse() {
        if (puts == null) {
            puts = new PutResponse[4];
        }
        if (puts.length == _putsCount) {
            puts = Arrays.copyOf(puts, _putsCount * 2);
        }
        if (puts[_putsCount] == null) {
            puts[_putsCount] = new PutResponse();
        }
        return puts[_putsCount++];
    }

    /**
     * Each source element is copied into a pooled slot, so the caller's objects are not kept.
     */
    public WriteResponse addAllPuts(Iterable<PutResponse> puts) {
        for (PutResponse _o : puts) {
            addPut().copyFrom(_o);
        }
        return this;
    }

    /**
     * Only the count is reset; the element objects stay in the array for the next add to reuse.
     */
    public WriteResponse clearPuts() {
        this._putsCount = 0;
        _cachedSize = -1;
        return this;
    }

    private DeleteResponse[] deletes = null;

    private int _deletesCount = 0;

    public int getDeletesCount() {
        return _deletesCount;
    }

    public DeleteResponse getDeleteAt(int idx) {
        if (idx < 0 || idx >= _deletesCount) {
            throw new IndexOutOfBoundsException("Index " + (idx) + " is out of the list size (" + (_deletesCount) + ") for field 'deletes'");
        }

        return deletes[idx];
    }

    public List<DeleteResponse> getDeletesList() {
        if (_deletesCount == 0) {
            return Collections.emptyList();
        }
        return Arrays.asList(Arrays.copyOfRange(deletes, 0, _deletesCount));
    }

    private static final int _DELETES_FIELD_NUMBER = 2;

    private static final int _DELETES_TAG = 18;
    private static final int _DELETES_TAG_SIZE = LightProtoCodec.computeVarIntSize(_DELETES_TAG);

    public DeleteResponse addDelete() {
        DeleteResponse _item = _addDeleteForParse();
        _item.clear();
        _cachedSize = -1;
        return _item;
    }

    private DeleteResponse _addDeleteForParse() {
        if (deletes == null) {
            deletes = new DeleteResponse[4];
        }
        if (deletes.length == _deletesCount) {
            deletes = Arrays.copyOf(deletes, _deletesCount * 2);
        }
        if (deletes[_deletesCount] == null) {
            deletes[_deletesCount] = new DeleteResponse();
        }
        return deletes[_deletesCount++];
    }

    public WriteResponse addAllDeletes(Iterable<DeleteResponse> deletes) {
        for (DeleteResponse _o : deletes) {
            addDelete().copyFrom(_o);
        }
        return this;
    }

    public WriteResponse clearDeletes() {
        this._deletesCount = 0;
        _cachedSize = -1;
        return this;
    }

    private DeleteRangeResponse[] deleteRanges = null;

    private int _deleteRangesCount = 0;

    public int getDeleteRangesCount() {
        return _deleteRangesCount;
    }

    public DeleteRangeResponse getDeleteRangeAt(int idx) {
        if (idx < 0 || idx >= _deleteRangesCount) {
            throw new IndexOutOfBoundsException("Index " + (idx) + " is out of the list size (" + (_deleteRangesCount) + ") for field 'delete_ranges'");
        }

        return deleteRanges[idx];
    }

    public List<DeleteRangeResponse> getDeleteRangesList() {
        if (_deleteRangesCount == 0) {
            return Collections.emptyList();
        }
        return Arrays.asList(Arrays.copyOfRange(deleteRanges, 0, _deleteRangesCount));
    }

    private static final int _DELETE_RANGES_FIELD_NUMBER = 3;

    private static final int _DELETE_RANGES_TAG = 26;
    private static final int _DELETE_RANGES_TAG_SIZE = LightProtoCodec.computeVarIntSize(_DELETE_RANGES_TAG);

    public DeleteRangeResponse addDeleteRange() {
        DeleteRangeResponse _item = _addDeleteRangeForParse();
        _item.clear();
        _cachedSize = -1;
        return _item;
    }

    private DeleteRangeResponse _addDeleteRangeForParse() {
        if (deleteRanges == null) {
            deleteRanges = new DeleteRangeResponse[4];
        }
        if (deleteRanges.length == _deleteRangesCount) {
            deleteRanges = Arrays.copyOf(deleteRanges, _deleteRangesCount * 2);
        }
        if (deleteRanges[_deleteRangesCount] == null) {
            deleteRanges[_deleteRangesCount] = new DeleteRangeResponse();
        }
        return deleteRanges[_deleteRangesCount++];
    }

    public WriteResponse addAllDeleteRanges(Iterable<DeleteRangeResponse> deleteRanges) {
        for (DeleteRangeResponse _o : deleteRanges) {
            addDeleteRange().copyFrom(_o);
        }
        return this;
    }

    public WriteResponse clearDeleteRanges() {
        this._deleteRangesCount = 0;
        _cachedSize = -1;
        return this;
    }

    /**
     * The message has no required fields, so the mask is 0 and _bitField0 is only ever reset in
     * clear.
     */
    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    /**
     * -1 means unknown. A new instance starts at 0, which matches the serialized size of an empty
     * message.
     */
    private int _cachedSize;
    /**
     * Reused between writeTo calls on buffers without a backing array.
     */
    private byte[] _scratch;

    /**
     * Set after a successful parse and dropped by clear and materialize.
     */
    private ByteBuf _parsedBuffer;

    public WriteResponse() {
    }

    @Override
    public int writeTo(ByteBuf _b) {
        // Computed first because both branches need the exact byte count to reserve space and
        // advance the writer index.
        final int _serializedSize = getSerializedSize();
        // ensureWritable has to run before array() is read, because growing the buffer can replace
        // its backing array.
        if (_b.hasArray()) {
            _b.ensureWritable(_serializedSize);
            int _writeIdx = _b.writerIndex();
            _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            // Buffers without an accessible array are filled through the scratch array and then
            // copied in one writeBytes call.
            final byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            // keep the scratch buffer for reuse only while it stays at most 1 MiB
            if (_s.length <= 1048576) {
                _scratch = _s;
            }
            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }

        return _serializedSize;
    }

    /**
     * Writes into _a starting at _i and returns the index just past the last byte. The caller must
     * supply at least getSerializedSize() bytes of room, and each length prefix comes from the
     * element's own getSerializedSize.
     */
    public int _writeTo(final byte[] _a, int _i) {

        for (int _idx_puts = 0; _idx_puts < _putsCount; _idx_puts++) {
            final PutResponse _item = puts[_idx_puts];
            _i = LightProtoCodec.writeRawByte(_a, _i, _PUTS_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _item.getSerializedSize());
            _i = _item._writeTo(_a, _i);
        }

        for (int _idx_deletes = 0; _idx_deletes < _deletesCount; _idx_deletes++) {
            final DeleteResponse _item = deletes[_idx_deletes];
            _i = LightProtoCodec.writeRawByte(_a, _i, _DELETES_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _item.getSerializedSize());
            _i = _item._writeTo(_a, _i);
        }

        for (int _idx_delete_ranges = 0; _idx_delete_ranges < _deleteRangesCount; _idx_delete_ranges++) {
            final DeleteRangeResponse _item = deleteRanges[_idx_delete_ranges];
            _i = LightProtoCodec.writeRawByte(_a, _i, _DELETE_RANGES_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _item.getSerializedSize());
            _i = _item._writeTo(_a, _i);
        }

        return _i;
    }

    /**
     * For example, one put whose body is 5 bytes costs 1 tag byte + 1 length byte + 5 = 7; a
     * 200-byte body needs a 2-byte varint length, giving 203. The result is cached until a mutator
     * resets it.
     */
    @Override
    public int getSerializedSize() {
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int _size = 0;

        for (int _idx_puts = 0; _idx_puts < _putsCount; _idx_puts++) {
            final PutResponse _item = puts[_idx_puts];
            _size += _PUTS_TAG_SIZE;
            int MsgsizePuts = _item.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(MsgsizePuts) + MsgsizePuts;
        }

        for (int _idx_deletes = 0; _idx_deletes < _deletesCount; _idx_deletes++) {
            final DeleteResponse _item = deletes[_idx_deletes];
            _size += _DELETES_TAG_SIZE;
            int MsgsizeDeletes = _item.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(MsgsizeDeletes) + MsgsizeDeletes;
        }

        for (int _idx_delete_ranges = 0; _idx_delete_ranges < _deleteRangesCount; _idx_delete_ranges++) {
            final DeleteRangeResponse _item = deleteRanges[_idx_delete_ranges];
            _size += _DELETE_RANGES_TAG_SIZE;
            int MsgsizeDeleteRanges = _item.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(MsgsizeDeleteRanges) + MsgsizeDeleteRanges;
        }

        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(final ByteBuf _buffer, int _size) {
        clear();

        // _size counts bytes from the current reader index, so the loop stops at that absolute end
        // position rather than at the end of the buffer.
        int _endIdx = _buffer.readerIndex() + _size;
        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);
            // Entries of different fields may arrive interleaved; each one is appended to its
            // field's array, so order within a field follows the wire.
            switch (_tag) {
                case _PUTS_TAG -> {
                    int _putsSize = LightProtoCodec.readVarInt(_buffer);
                    _addPutForParse().parseFrom(_buffer, _putsSize);
                }
                case _DELETES_TAG -> {
                    int _deletesSize = LightProtoCodec.readVarInt(_buffer);
                    _addDeleteForParse().parseFrom(_buffer, _deletesSize);
                }
                case _DELETE_RANGES_TAG -> {
                    int _deleteRangesSize = LightProtoCodec.readVarInt(_buffer);
                    _addDeleteRangeForParse().parseFrom(_buffer, _deleteRangesSize);
                }
                // Unknown tags are skipped and never written back out.
                default -> {
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                }
            }
        }

        // Reading past the end means a nested length or skipped field ran beyond the declared
        // size.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        _parsedBuffer = _buffer;
    }

    /**
     * Counts are zeroed but arrays and element objects are kept, so later parses and adds reuse
     * them without allocating.
     */
    public WriteResponse clear() {
        _putsCount = 0;
        _deletesCount = 0;
        _deleteRangesCount = 0;
        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    /**
     * Appends to whatever this message already holds rather than replacing it; call clear first
     * for an exact copy.
     */
    public WriteResponse copyFrom(WriteResponse _other) {
        _cachedSize = -1;
        for (int _i_puts = 0; _i_puts < _other.getPutsCount(); _i_puts++) {
            addPut().copyFrom(_other.getPutAt(_i_puts));
        }
        for (int _i_deletes = 0; _i_deletes < _other.getDeletesCount(); _i_deletes++) {
            addDelete().copyFrom(_other.getDeleteAt(_i_deletes));
        }
        for (int _i_delete_ranges = 0; _i_delete_ranges < _other.getDeleteRangesCount(); _i_delete_ranges++) {
            addDeleteRange().copyFrom(_other.getDeleteRangeAt(_i_delete_ranges));
        }
        return this;
    }

    /**
     * Each live element is materialized before the parsed buffer reference is dropped.
     */
    @Override
    public void materialize() {
        for (int _i = 0; _i < _putsCount; _i++) {
            puts[_i].materialize();
        }
        for (int _i = 0; _i < _deletesCount; _i++) {
            deletes[_i].materialize();
        }
        for (int _i = 0; _i < _deleteRangesCount; _i++) {
            deleteRanges[_i].materialize();
        }
        _parsedBuffer = null;
    }

    /**
     * Compares only the live elements, in order, field by field; array capacity and pooled objects
     * beyond the counts are ignored.
     */
    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (!(_o instanceof WriteResponse _other)) return false;

        if (_putsCount != _other._putsCount) return false;
        for (int _i = 0; _i < _putsCount; _i++) {
            if (!puts[_i].equals(_other.puts[_i])) return false;
        }
        if (_deletesCount != _other._deletesCount) return false;
        for (int _i = 0; _i < _deletesCount; _i++) {
            if (!deletes[_i].equals(_other.deletes[_i])) return false;
        }
        if (_deleteRangesCount != _other._deleteRangesCount) return false;
        for (int _i = 0; _i < _deleteRangesCount; _i++) {
            if (!deleteRanges[_i].equals(_other.deleteRanges[_i])) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds in each count and each live element's hash in the same order equals compares them,
        // so equal messages hash alike.
        int _h = 0;
        _h = 31 * _h + _putsCount;
        for (int _i = 0; _i < _putsCount; _i++) {
            _h = 31 * _h + puts[_i].hashCode();
        }
        _h = 31 * _h + _deletesCount;
        for (int _i = 0; _i < _deletesCount; _i++) {
            _h = 31 * _h + deletes[_i].hashCode();
        }
        _h = 31 * _h + _deleteRangesCount;
        for (int _i = 0; _i < _deleteRangesCount; _i++) {
            _h = 31 * _h + deleteRanges[_i].hashCode();
        }
        return _h;
    }



    /**
     * The array is sized exactly to the serialized size, so _writeTo fills it completely.
     */
    public byte[] toByteArray() {
        final byte[] bytes = new byte[getSerializedSize()];
        _writeTo(bytes, 0);
        return bytes;
    }

    @Override
    public void parseFrom(final byte[] bytes) {
        // Wraps the array and parses all of its readable bytes as one message.
        final ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }
}
