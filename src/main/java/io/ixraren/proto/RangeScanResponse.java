/*
 * Holds a list of GetResponse records as repeated protobuf field 1 and encodes and decodes it in
 * protobuf wire format, each record as a length-prefixed nested message. Records live in a
 * growable array whose first _recordsCount slots are live; slots past it keep earlier GetResponse
 * objects that later adds clear and reuse. getSerializedSize sums each record's size with its tag
 * and length prefix and caches the total, which both write paths use.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class RangeScanResponse implements LightProtoCodec.LightProtoMessage {

    /**
     * Grows by doubling from 4; entries beyond _recordsCount are kept for reuse, not freed.
     */
    private GetResponse[] records;
    private int _recordsCount;

    private static final int _RECORDS_FIELD_NUMBER = 1;
    /**
     * (1 << 3) | 2 = 10: field 1, length-delimited.
     */
    private static final int _RECORDS_TAG = 10;
    private static final int _RECORDS_TAG_SIZE
            = LightProtoCodec.computeVarIntSize(_RECORDS_TAG);

    public int getRecordsCount() {
        return _recordsCount;
    }

    public GetResponse getRecordAt(int idx) {
        // Checked against the live count rather than the array length, so stale reused slots are
        // never returned.
        if (idx < 0 || idx >= _recordsCount) {
            throw new IndexOutOfBoundsException(
                    "Index " + idx + " is out of the list size (" + _recordsCount + ") for field 'records'");
        }
        return records[idx];
    }

    public List<GetResponse> getRecordsList() {
        if (_recordsCount == 0) {
            return Collections.emptyList();
        }
        // A fixed-size copy of the live slots; the GetResponse objects in it are the same
        // instances, so changing them changes this message.
        return Arrays.asList(Arrays.copyOfRange(records, 0, _recordsCount));
    }

    public GetResponse addRecord() {
        final GetResponse _item = _addRecordForParse();
        // The slot may hold a record from before a clear, so it is reset before being handed out.
        _item.clear();
        _cachedSize = -1;
        return _item;
    }

    private GetResponse _addRecordForParse() {
        if (records == null) {
            records = new GetResponse[4];
        }
        if (records.length == _recordsCount) {
            // Doubling keeps appends amortized constant: capacity goes 4, 8, 16 and so on.
            records = Arrays.copyOf(records, _recordsCount * 2);
        }
        // A slot is allocated only on first use; later adds recycle the same object.
        if (records[_recordsCount] == null) {
            records[_recordsCount] = new GetResponse();
        }
        return records[_recordsCount++];
    }

    public RangeScanResponse addAllRecords(Iterable<GetResponse> records) {
        for (final GetResponse _o : records) {
            // Each source record is copied into a slot of this list rather than stored by
            // reference.
            this.addRecord().copyFrom(_o);
        }
        return this;
    }

    public RangeScanResponse clearRecords() {
        // Only the count resets; the record objects stay for reuse.
        _recordsCount = 0;
        _cachedSize = -1;
        return this;
    }

    private int _bitField0;
    private static final int _REQUIRED_FIELDS_MASK0 = 0x0;

    private int _cachedSize;
    private byte[] _scratch;
    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf _b) {
        final int _serializedSize = getSerializedSize();
        if (_b.hasArray()) {
            _b.ensureWritable(_serializedSize);
            final int _writeIdx = _b.writerIndex();
            _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            final byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);
            // Scratch arrays longer than 1048576 bytes serve this call only.
            if (_s.length <= 1048576) {
                _scratch = _s;
            }
            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }
        return _serializedSize;
    }

    public int _writeTo(final byte[] _a, int _i) {
        for (int i = 0; i < _recordsCount; i++) {
            final GetResponse _item = records[i];
            _i = LightProtoCodec.writeRawByte(_a, _i, _RECORDS_TAG);
            // The length prefix is the record's encoded size and must match the bytes its _writeTo
            // emits next.
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _item.getSerializedSize());
            _i = _item._writeTo(_a, _i);
        }
        return _i;
    }

    @Override
    public int getSerializedSize() {
        // The cached total is reset only by this class's add, clear and parse calls, not by edits
        // made to a record obtained from getRecordAt.
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        // Worked example: records of 5 and 200 bytes give (1 + 1 + 5) + (1 + 2 + 200) = 210, since
        // 200 needs a two-byte varint length.
        int _size = 0;

        for (int i = 0; i < _recordsCount; i++) {
            final GetResponse _item = records[i];
            _size += _RECORDS_TAG_SIZE;
            final int recordSize = _item.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(recordSize);
            _size += recordSize;
        }

        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        clear();
        final int _endIdx = _buffer.readerIndex() + _size;
        while (_buffer.readerIndex() < _endIdx) {
            final int _tag = LightProtoCodec.readVarInt(_buffer);
            switch (_tag) {
                case _RECORDS_TAG: {
                    final int _recordsSize = LightProtoCodec.readVarInt(_buffer);
                    // The parse path skips addRecord's clear; the record's parseFrom is given the
                    // length prefix as its byte count.
                    GetResponse _list = _addRecordForParse();
                    _list.parseFrom(_buffer, _recordsSize);
                    break;
                }
                default:
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
                    break;
            }
        }
        // A record whose length runs past _size leaves the reader beyond _endIdx, caught here
        // after the loop.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }
        _parsedBuffer = _buffer;
    }

    public RangeScanResponse clear() {
        _recordsCount = 0;

        _parsedBuffer = null;
        _cachedSize = -1;
        _bitField0 = 0;
        return this;
    }

    public RangeScanResponse copyFrom(RangeScanResponse _other) {
        // Records are appended after any already present, so call clear() first for an exact copy.
        _cachedSize = -1;
        for (int i = 0; i < _other.getRecordsCount(); i++) {
            addRecord().copyFrom(_other.getRecordAt(i));
        }
        return this;
    }

    @Override
    public void materialize() {
        for (int i = 0; i < _recordsCount; i++) {
            records[i].materialize();
        }

        _parsedBuffer = null;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (!(_o instanceof RangeScanResponse _other)) return false;
        // Order matters: the same records in another order are unequal.
        if (_recordsCount != _other._recordsCount) return false;
        for (int _i = 0; _i < _recordsCount; _i++) {
            if (!records[_i].equals(_other.records[_i])) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;
        // Mixes the count and then each record in order, matching equals.
        _h = 31 * _h + _recordsCount;
        for (int _i = 0; _i < _recordsCount; _i++) {
            _h = 31 * _h + records[_i].hashCode();
        }
        return _h;
    }

    // Convenience bridge methods
    public byte[] toByteArray() {
        // Sized exactly from getSerializedSize, so the array is filled to its end.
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
