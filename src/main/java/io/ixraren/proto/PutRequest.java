/*
 * Holds one protobuf message in memory and converts it to and from the protobuf wire format over
 * Netty ByteBufs. Its fields are a string key, a bytes value, optional int64 numbers, optional
 * strings, a packed repeated int64 list and a repeated nested SecondaryIndex list. Setters and
 * parseFrom record which singular fields are present in the _bitField0 bit mask, and every mutator
 * resets _cachedSize. parseFrom does not copy strings or bytes: it stores their offsets into the
 * source buffer, getters decode them on first use, and materialize copies them out so the buffer
 * can be let go. Writing always computes getSerializedSize before _writeTo fills a byte array of
 * exactly that size, and writeTo and toByteArray follow that order.
 */
package io.ixraren.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Instances are mutable and reusable: clear() and parseFrom reset the state in place but keep the
 * grown arrays and nested objects for the next use.
 */
public final class PutRequest implements LightProtoCodec.LightProtoMessage {
    /**
     * Decoded key string; after parsing it stays null until getKey or materialize decodes it from
     * _parsedBuffer.
     */
    private String key;

    /**
     * Offset of the key bytes in _parsedBuffer, or -1 when the bytes must be encoded from the key
     * String (after setKey or materialize).
     */
    private int _keyBufferIdx = -1;

    /**
     * UTF-8 byte length of the key, whether it came from parsing or from setKey; the size and
     * write code both use it, so the String is never measured again.
     */
    private int _keyBufferLen = -1;

    private static final int _KEY_FIELD_NUMBER = 1;

    /**
     * Protobuf tag byte (field number << 3) | wire type: (1 << 3) | 2 = 10, where wire type 2
     * means a length-delimited field.
     */
    private static final int _KEY_TAG = 10;

    /**
     * One byte here, since a varint below 128 fits in a single byte.
     */
    private static final int _KEY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_KEY_TAG);

    /**
     * Presence bit for the key in _bitField0; each singular field owns one bit.
     */
    private static final int _KEY_MASK = 1 << 0;

    /**
     * <pre>
     * Identifier for the record
     * </pre>
     * <p>
     * {@code string key = 1;}
     */
    public String getKey() {
        // An unset key reads as the empty string, which is also how equals and hashCode see it.
        if ((_bitField0 & _KEY_MASK) == 0) return "";

        // Lazy decode: after parseFrom only the offset and length are known, so the first call
        // decodes from _parsedBuffer and caches the String; that buffer must still hold the parsed
        // bytes at this point.
        if (key == null) {
            key = LightProtoCodec.readString(_parsedBuffer, _keyBufferIdx, _keyBufferLen);
        }

        return key;
    }

    /**
     * <pre>
     * Identifier for the record
     * </pre>
     * <p>
     * {@code string key = 1;}
     */
    public PutRequest setKey(String key) {
        this.key = key;
        _bitField0 |= _KEY_MASK;
        // -1 tells _writeTo to encode from the String instead of copying from _parsedBuffer.
        _keyBufferIdx = -1;
        // Measuring once here lets getSerializedSize count the bytes without encoding the string.
        _keyBufferLen = LightProtoCodec.computeStringUTF8Size(key);
        // Every mutator resets the cached size, so the next getSerializedSize recomputes it.
        _cachedSize = -1;
        return this;
    }

    /**
     * <pre>
     * Identifier for the record
     * </pre>
     * <p>
     * {@code string key = 1;}
     */
    public PutRequest clearKey() {
        // Only the presence bit is dropped; the old String and lengths stay but are ignored while
        // the bit is clear.
        _bitField0 &= ~_KEY_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Buffer given to setValue; after parsing it stays null, and _valueIdx and _valueLen point
     * into _parsedBuffer instead.
     */
    private ByteBuf value = null;

    private int _valueIdx = -1;

    /**
     * Number of value bytes, taken from readableBytes when set or from the length prefix when
     * parsed.
     */
    private int _valueLen = -1;

    private static final int _VALUE_FIELD_NUMBER = 2;

    private static final int _VALUE_TAG = 18;

    private static final int _VALUE_TAG_SIZE = LightProtoCodec.computeVarIntSize(_VALUE_TAG);

    private static final int _VALUE_MASK = 1 << 1;

    /**
     * <pre>
     * The value of the record
     * </pre>
     * <p>
     * {@code bytes value = 2;}
     */
    public int getValueSize() {
        if ((_bitField0 & _VALUE_MASK) == 0) return 0;
        // Returns the stored length without touching either buffer.
        return _valueLen;
    }

    /**
     * <pre>
     * The value of the record
     * </pre>
     * <p>
     * {@code bytes value = 2;}
     */
    public byte[] getValue() {
        if ((_bitField0 & _VALUE_MASK) == 0) return new byte[0];

        // Copies the bytes into a fresh array, so the caller may change the result without
        // affecting the message.
        ByteBuf _b = getValueSlice();
        byte[] res = new byte[_b.readableBytes()];
        _b.getBytes(0, res);
        return res;
    }

    /**
     * <pre>
     * The value of the record
     * </pre>
     * <p>
     * {@code bytes value = 2;}
     */
    public ByteBuf getValueSlice() {
        if ((_bitField0 & _VALUE_MASK) == 0) return Unpooled.EMPTY_BUFFER;

        if (value == null) {
            // Parsed case: the slice shares memory with the source buffer, so it stays valid only
            // as long as that buffer does.
            return _parsedBuffer.slice(_valueIdx, _valueLen);
        }

        // Set case: the view starts at the buffer's current reader index, the same place _writeTo
        // reads from, and spans the length recorded when setValue was called.
        return value.slice(value.readerIndex(), _valueLen);
    }

    /**
     * <pre>
     * The value of the record
     * </pre>
     * <p>
     * {@code bytes value = 2;}
     */
    public PutRequest setValue(byte[] value) {
        // Unpooled.wrappedBuffer shares the array rather than copying it, so changes to the array
        // before writing show up in the output.
        setValue(Unpooled.wrappedBuffer(value));
        return this;
    }

    /**
     * <pre>
     * The value of the record
     * </pre>
     * <p>
     * {@code bytes value = 2;}
     */
    public PutRequest setValue(ByteBuf value) {
        // Keeps the buffer by reference: the length is fixed now, but _writeTo reads the bytes
        // from the buffer's reader index at write time.
        this.value = value;
        _bitField0 |= _VALUE_MASK;
        _valueIdx = -1;
        _valueLen = value.readableBytes();
        _cachedSize = -1;
        return this;
    }

    /**
     * <pre>
     * The value of the record
     * </pre>
     * <p>
     * {@code bytes value = 2;}
     */
    public PutRequest clearValue() {
        _bitField0 &= ~_VALUE_MASK;
        _cachedSize = -1;
        return this;
    }

    private long expectedVersionId;

    private static final int _EXPECTED_VERSION_ID_FIELD_NUMBER = 3;

    /**
     * Tag (3 << 3) | 0 = 24: wire type 0 is a varint.
     */
    private static final int _EXPECTED_VERSION_ID_TAG = 24;

    private static final int _EXPECTED_VERSION_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_EXPECTED_VERSION_ID_TAG);

    private static final int _EXPECTED_VERSION_ID_MASK = 1 << 2;

    public boolean hasExpectedVersionId() {
        return (_bitField0 & _EXPECTED_VERSION_ID_MASK) != 0;
    }

    /**
     * <pre>
     * Optional expected version-id value
     * </pre>
     * <p>
     * {@code optional int64 expected_version_id = 3;}
     */
    public long getExpectedVersionId() {
        // Unset reads as 0, so a caller that must tell 0 apart from absent uses
        // hasExpectedVersionId.
        if ((_bitField0 & _EXPECTED_VERSION_ID_MASK) == 0) return 0L;
        return expectedVersionId;
    }

    /**
     * <pre>
     * Optional expected version-id value
     * </pre>
     * <p>
     * {@code optional int64 expected_version_id = 3;}
     */
    public PutRequest setExpectedVersionId(long expectedVersionId) {
        this.expectedVersionId = expectedVersionId;
        _bitField0 |= _EXPECTED_VERSION_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * <pre>
     * Optional expected version-id value
     * </pre>
     * <p>
     * {@code optional int64 expected_version_id = 3;}
     */
    public PutRequest clearExpectedVersionId() {
        _bitField0 &= ~_EXPECTED_VERSION_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    private long sessionId;

    private static final int _SESSION_ID_FIELD_NUMBER = 4;

    /**
     * (4 << 3) | 0 = 32, a varint like field 3.
     */
    private static final int _SESSION_ID_TAG = 32;

    private static final int _SESSION_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SESSION_ID_TAG);

    private static final int _SESSION_ID_MASK = 1 << 3;

    public boolean hasSessionId() {
        return (_bitField0 & _SESSION_ID_MASK) != 0;
    }

    /**
     * {@code optional int64 session_id = 4;}
     */
    public long getSessionId() {
        if ((_bitField0 & _SESSION_ID_MASK) == 0) return 0L;
        return sessionId;
    }

    /**
     * {@code optional int64 session_id = 4;}
     */
    public PutRequest setSessionId(long sessionId) {
        this.sessionId = sessionId;
        _bitField0 |= _SESSION_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * {@code optional int64 session_id = 4;}
     */
    public PutRequest clearSessionId() {
        _bitField0 &= ~_SESSION_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    private String clientIdentity;

    private int _clientIdentityBufferIdx = -1;

    private int _clientIdentityBufferLen = -1;

    private static final int _CLIENT_IDENTITY_FIELD_NUMBER = 5;

    /**
     * (5 << 3) | 2 = 42, length-delimited like the key.
     */
    private static final int _CLIENT_IDENTITY_TAG = 42;

    private static final int _CLIENT_IDENTITY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_CLIENT_IDENTITY_TAG);

    private static final int _CLIENT_IDENTITY_MASK = 1 << 4;

    public boolean hasClientIdentity() {
        return (_bitField0 & _CLIENT_IDENTITY_MASK) != 0;
    }

    /**
     * {@code optional string client_identity = 5;}
     */
    public String getClientIdentity() {
        // Same lazy decode and caching as getKey, reading from the offset recorded by parseFrom.
        if ((_bitField0 & _CLIENT_IDENTITY_MASK) == 0) return "";

        if (clientIdentity == null) {
            clientIdentity = LightProtoCodec.readString(_parsedBuffer, _clientIdentityBufferIdx, _clientIdentityBufferLen);
        }

        return clientIdentity;
    }

    /**
     * {@code optional string client_identity = 5;}
     */
    public PutRequest setClientIdentity(String clientIdentity) {
        this.clientIdentity = clientIdentity;
        _bitField0 |= _CLIENT_IDENTITY_MASK;
        _clientIdentityBufferIdx = -1;
        // Measured up front for the same reason as the key length, so sizing never needs to encode
        // the String.
        _clientIdentityBufferLen = LightProtoCodec.computeStringUTF8Size(clientIdentity);
        _cachedSize = -1;
        return this;
    }

    /**
     * {@code optional string client_identity = 5;}
     */
    public PutRequest clearClientIdentity() {
        _bitField0 &= ~_CLIENT_IDENTITY_MASK;
        _cachedSize = -1;
        return this;
    }

    private String partitionKey;

    private int _partitionKeyBufferIdx = -1;

    private int _partitionKeyBufferLen = -1;

    private static final int _PARTITION_KEY_FIELD_NUMBER = 6;

    /**
     * (6 << 3) | 2 = 50, length-delimited.
     */
    private static final int _PARTITION_KEY_TAG = 50;

    private static final int _PARTITION_KEY_TAG_SIZE = LightProtoCodec.computeVarIntSize(_PARTITION_KEY_TAG);

    private static final int _PARTITION_KEY_MASK = 1 << 5;

    /**
     * <pre>
     * Optional partition key
     * </pre>
     * <p>
     * {@code optional string partition_key = 6;}
     */
    public boolean hasPartitionKey() {
        return (_bitField0 & _PARTITION_KEY_MASK) != 0;
    }

    /**
     * <pre>
     * Optional partition key
     * </pre>
     * <p>
     * {@code optional string partition_key = 6;}
     */
    public String getPartitionKey() {
        if ((_bitField0 & _PARTITION_KEY_MASK) == 0) return "";

        if (partitionKey == null) {
            partitionKey = LightProtoCodec.readString(_parsedBuffer, _partitionKeyBufferIdx, _partitionKeyBufferLen);
        }

        return partitionKey;
    }

    /**
     * <pre>
     * Optional partition key
     * </pre>
     * <p>
     * {@code optional string partition_key = 6;}
     */
    public PutRequest setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
        _bitField0 |= _PARTITION_KEY_MASK;
        _partitionKeyBufferIdx = -1;
        _partitionKeyBufferLen = LightProtoCodec.computeStringUTF8Size(partitionKey);
        _cachedSize = -1;
        return this;
    }

    /**
     * <pre>
     * Optional partition key
     * </pre>
     * <p>
     * {@code optional string partition_key = 6;}
     */
    public PutRequest clearPartitionKey() {
        _bitField0 &= ~_PARTITION_KEY_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * Backing array for the repeated deltas: its length is the capacity, and only the first
     * _sequenceKeyDeltasCount entries are live.
     */
    private long[] sequenceKeyDeltas = null;

    private int _sequenceKeyDeltasCount = 0;

    private static final int _SEQUENCE_KEY_DELTA_FIELD_NUMBER = 7;

    /**
     * Tag 56 = (7 << 3) | 0 marks one unpacked varint element; parseFrom accepts it, but _writeTo
     * never emits it.
     */
    private static final int _SEQUENCE_KEY_DELTA_TAG = 56;

    private static final int _SEQUENCE_KEY_DELTA_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SEQUENCE_KEY_DELTA_TAG);

    /**
     * Tag 58 = (7 << 3) | 2 marks the packed form: one length prefix followed by all elements as
     * varints. _writeTo always uses this form.
     */
    private static final int _SEQUENCE_KEY_DELTA_TAG_PACKED = 58;

    /**
     * {@code repeated int64 sequence_key_delta = 7;}
     */
    public int getSequenceKeyDeltasCount() {
        return _sequenceKeyDeltasCount;
    }

    /**
     * {@code repeated int64 sequence_key_delta = 7;}
     */
    public long getSequenceKeyDeltaAt(int idx) {
        // Checks against the live count, not the array length, so slots left over after
        // clearSequenceKeyDelta cannot be reached.
        if (idx >= 0 && idx < _sequenceKeyDeltasCount) return sequenceKeyDeltas[idx];

        throw new IndexOutOfBoundsException("Index " + idx + " is out of the list size (" + _sequenceKeyDeltasCount + ") for field 'sequence_key_delta'");
    }

    /**
     * {@code repeated int64 sequence_key_delta = 7;}
     */
    public void addSequenceKeyDelta(long sequenceKeyDelta) {
        if (sequenceKeyDeltas == null) {
            // Allocated on the first add with room for 4.
            sequenceKeyDeltas = new long[4];
        }

        // Doubles a full array: the fifth add copies 4 slots into 8, and the ninth copies 8 into
        // 16.
        if (sequenceKeyDeltas.length == _sequenceKeyDeltasCount) {
            sequenceKeyDeltas = Arrays.copyOf(sequenceKeyDeltas, _sequenceKeyDeltasCount * 2);
        }

        _cachedSize = -1;
        sequenceKeyDeltas[_sequenceKeyDeltasCount++] = sequenceKeyDelta;
    }

    /**
     * {@code repeated int64 sequence_key_delta = 7;}
     */
    public PutRequest clearSequenceKeyDelta() {
        // Keeps the array for reuse; only the count drops to 0.
        this._sequenceKeyDeltasCount = 0;
        _cachedSize = -1;
        return this;
    }

    /**
     * Pool of nested messages: slots past _secondaryIndexesCount keep objects from earlier use, so
     * later adds and parses reuse them instead of allocating.
     */
    private SecondaryIndex[] secondaryIndexes = null;

    private int _secondaryIndexesCount = 0;

    private static final int _SECONDARY_INDEXES_FIELD_NUMBER = 8;

    /**
     * (8 << 3) | 2 = 66; each element is written as its own length-delimited record, not packed.
     */
    private static final int _SECONDARY_INDEXES_TAG = 66;

    private static final int _SECONDARY_INDEXES_TAG_SIZE = LightProtoCodec.computeVarIntSize(_SECONDARY_INDEXES_TAG);

    /**
     * {@code repeated .io.ixraren.proto.SecondaryIndex secondary_indexes = 8;}
     */
    public int getSecondaryIndexesCount() {
        return _secondaryIndexesCount;
    }

    /**
     * {@code repeated .io.ixraren.proto.SecondaryIndex secondary_indexes = 8;}
     */
    public SecondaryIndex getSecondaryIndexeAt(int idx) {
        // Returns the live element, so changes made to it alter this message.
        if (idx >= 0 && idx < _secondaryIndexesCount) return secondaryIndexes[idx];

        throw new IndexOutOfBoundsException("Index " + idx + " is out of the list size (" + _secondaryIndexesCount + ") for field 'secondary_indexes'");
    }

    /**
     * {@code repeated .io.ixraren.proto.SecondaryIndex secondary_indexes = 8;}
     */
    public List<SecondaryIndex> getSecondaryIndexesList() {
        if (_secondaryIndexesCount == 0) {
            return Collections.emptyList();
        }

        // Copies the live range into a fixed-size list; the elements themselves are shared with
        // this message.
        return Arrays.asList(Arrays.copyOfRange(secondaryIndexes, 0, _secondaryIndexesCount));
    }

    /**
     * {@code repeated .io.ixraren.proto.SecondaryIndex secondary_indexes = 8;}
     */
    public SecondaryIndex addSecondaryIndexe() {
        // Reuses a pooled slot and clears it, so leftovers from earlier use never leak in. Fill
        // the returned item before getSerializedSize or writeTo: later changes to it do not reset
        // this message's cached size, because that field is private to this class.
        SecondaryIndex _item = _addSecondaryIndexeForParse();
        _item.clear();
        _cachedSize = -1;
        return _item;
    }

    /**
     * Unlike addSecondaryIndexe, this neither clears the slot's object nor resets the cached size;
     * parseFrom hands the object straight to the nested parseFrom.
     */
    private SecondaryIndex _addSecondaryIndexeForParse() {
        if (secondaryIndexes == null) {
            secondaryIndexes = new SecondaryIndex[4];
        }

        if (secondaryIndexes.length == _secondaryIndexesCount) {
            secondaryIndexes = Arrays.copyOf(secondaryIndexes, _secondaryIndexesCount * 2);
        }

        // A slot is allocated only when empty; after doubling, the new upper half of the array is
        // null.
        if (secondaryIndexes[_secondaryIndexesCount] == null) {
            secondaryIndexes[_secondaryIndexesCount] = new SecondaryIndex();
        }

        return secondaryIndexes[_secondaryIndexesCount++];
    }

    public PutRequest addAllSecondaryIndexes(Iterable<SecondaryIndex> secondaryIndexes) {
        // Copies each source element into a new or reused slot, so the source objects themselves
        // are not stored.
        for (SecondaryIndex _o : secondaryIndexes)
            addSecondaryIndexe().copyFrom(_o);
        return this;
    }

    /**
     * {@code repeated .io.ixraren.proto.SecondaryIndex secondary_indexes = 8;}
     */
    public PutRequest clearSecondaryIndexes() {
        // Nested objects stay in the array for reuse by later adds or parses.
        _secondaryIndexesCount = 0;
        _cachedSize = -1;
        return this;
    }

    private long overrideVersionId;

    private static final int _OVERRIDE_VERSION_ID_FIELD_NUMBER = 9;

    private static final int _OVERRIDE_VERSION_ID_TAG = 72;

    private static final int _OVERRIDE_VERSION_ID_TAG_SIZE = LightProtoCodec.computeVarIntSize(_OVERRIDE_VERSION_ID_TAG);

    /**
     * Bits 6 and 7 are unused here; the repeated fields 7 and 8 track presence through their
     * counts instead.
     */
    private static final int _OVERRIDE_VERSION_ID_MASK = 1 << 8;

    public boolean hasOverrideVersionId() {
        return (_bitField0 & _OVERRIDE_VERSION_ID_MASK) != 0;
    }

    /**
     * {@code optional int64 override_version_id = 9;}
     */
    public long getOverrideVersionId() {
        if ((_bitField0 & _OVERRIDE_VERSION_ID_MASK) == 0) return 0L;
        return overrideVersionId;
    }

    /**
     * {@code optional int64 override_version_id = 9;}
     */
    public PutRequest setOverrideVersionId(long overrideVersionId) {
        this.overrideVersionId = overrideVersionId;
        _bitField0 |= _OVERRIDE_VERSION_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * {@code optional int64 override_version_id = 9;}
     */
    public PutRequest clearOverrideVersionId() {
        _bitField0 &= ~_OVERRIDE_VERSION_ID_MASK;
        _cachedSize = -1;
        return this;
    }

    private long overrideModificationsCount;

    private static final int _OVERRIDE_MODIFICATIONS_COUNT_FIELD_NUMBER = 10;

    private static final int _OVERRIDE_MODIFICATIONS_COUNT_TAG = 80;

    private static final int _OVERRIDE_MODIFICATIONS_COUNT_TAG_SIZE = LightProtoCodec.computeVarIntSize(_OVERRIDE_MODIFICATIONS_COUNT_TAG);

    private static final int _OVERRIDE_MODIFICATIONS_COUNT_MASK = 1 << 9;

    public boolean hasOverrideModificationsCount() {
        return (_bitField0 & _OVERRIDE_MODIFICATIONS_COUNT_MASK) != 0;
    }

    /**
     * {@code optional int64 override_modifications_count = 10;}
     */
    public long getOverrideModificationsCount() {
        if ((_bitField0 & _OVERRIDE_MODIFICATIONS_COUNT_MASK) == 0) return 0L;
        return overrideModificationsCount;
    }

    /**
     * {@code optional int64 override_modifications_count = 10;}
     */
    public PutRequest setOverrideModificationsCount(long overrideModificationsCount) {
        this.overrideModificationsCount = overrideModificationsCount;
        _bitField0 |= _OVERRIDE_MODIFICATIONS_COUNT_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * {@code optional int64 override_modifications_count = 10;}
     */
    public PutRequest clearOverrideModificationsCount() {
        _bitField0 &= ~_OVERRIDE_MODIFICATIONS_COUNT_MASK;
        _cachedSize = -1;
        return this;
    }

    /**
     * One presence bit per singular field: set by setters and parseFrom, cleared by the clear
     * methods and by clear().
     */
    private int _bitField0;

    private static final int _REQUIRED_FIELDS_MASK0 = 0;

    /**
     * Presence bits compared by equals and hashed by hashCode, covering only the optional fields.
     * Key and value are left out, so an unset key equals one set to the empty string, and an unset
     * value equals an empty one.
     */
    private static final int _PRESENCE_CMP_MASK0 = 0 | _EXPECTED_VERSION_ID_MASK | _SESSION_ID_MASK | _CLIENT_IDENTITY_MASK | _PARTITION_KEY_MASK | _OVERRIDE_VERSION_ID_MASK | _OVERRIDE_MODIFICATIONS_COUNT_MASK;

    /**
     * Serialized size in bytes, or -1 when it must be recomputed.
     */
    private int _cachedSize;

    /**
     * Reusable byte array for writing into ByteBufs that have no accessible backing array.
     */
    private byte[] _scratch;

    /**
     * Source of the last parseFrom; lazy fields read their bytes from it until materialize or
     * clear drops it.
     */
    private ByteBuf _parsedBuffer;

    @Override
    public int writeTo(ByteBuf _b) {
        // Computed first: it sizes the target and also tells how far to advance the writer index.
        int _serializedSize = getSerializedSize();

        // Heap buffers are written in place through their backing array; other buffers go through
        // a byte array and one extra copy.
        if (_b.hasArray()) {
            // ensureWritable may move the data to a new backing array, so array() and writerIndex
            // must be read after it.
            _b.ensureWritable(_serializedSize);
            int _writeIdx = _b.writerIndex();
            // The writer index is advanced by _serializedSize rather than by the index _writeTo
            // returns, which is correct only while _writeTo and getSerializedSize count the same
            // bytes.
            _writeTo(_b.array(), _b.arrayOffset() + _writeIdx);
            _b.writerIndex(_writeIdx + _serializedSize);
        } else {
            // The result must have at least _serializedSize bytes, since _writeTo fills that many
            // from index 0.
            byte[] _s = LightProtoCodec.scratchFor(_scratch, _serializedSize);

            // Only keep the scratch buffer for reuse when it stays small
            if (_s.length <= 1048576) {
                _scratch = _s;
            }

            _writeTo(_s, 0);
            _b.writeBytes(_s, 0, _serializedSize);
        }

        return _serializedSize;
    }

    /**
     * Writes the fields in field-number order into _a from _i and returns the index after the last
     * byte. It does no capacity check of its own, so _a must have getSerializedSize() bytes free
     * from _i.
     */
    public int _writeTo(byte[] _a, int _i) {
        // A key of zero bytes writes nothing even when its bit is set; getSerializedSize uses the
        // same condition.
        if ((_bitField0 & _KEY_MASK) != 0 && _keyBufferLen > 0) {
            // All tags in this message are below 128, so one raw byte is their whole varint.
            _i = LightProtoCodec.writeRawByte(_a, _i, _KEY_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _keyBufferLen);

            // -1 means the key came from setKey or materialize and is encoded from the String;
            // otherwise the parsed bytes are copied unchanged from _parsedBuffer.
            if (_keyBufferIdx == -1) {
                _i = LightProtoCodec.writeRawString(_a, _i, key, _keyBufferLen);
            } else {
                _parsedBuffer.getBytes(_keyBufferIdx, _a, _i, _keyBufferLen);
                _i += _keyBufferLen;
            }
        }

        if ((_bitField0 & _VALUE_MASK) != 0 && _valueLen > 0) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _VALUE_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _valueLen);

            if (_valueIdx == -1) {
                // getBytes with an explicit index leaves the buffer's reader and writer indices
                // untouched, so the same message can be written again.
                value.getBytes(value.readerIndex(), _a, _i, _valueLen);
            } else {
                _parsedBuffer.getBytes(_valueIdx, _a, _i, _valueLen);
            }

            // Both branches copy exactly _valueLen bytes, so the index moves once here.
            _i += _valueLen;
        }

        // Optional scalars are written whenever present, including the value 0.
        if (hasExpectedVersionId()) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _EXPECTED_VERSION_ID_TAG);
            _i = LightProtoCodec.writeRawVarInt64(_a, _i, expectedVersionId);
        }

        if (hasSessionId()) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _SESSION_ID_TAG);
            _i = LightProtoCodec.writeRawVarInt64(_a, _i, sessionId);
        }

        if (hasClientIdentity()) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _CLIENT_IDENTITY_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _clientIdentityBufferLen);

            if (_clientIdentityBufferIdx == -1) {
                _i = LightProtoCodec.writeRawString(_a, _i, clientIdentity, _clientIdentityBufferLen);
            } else {
                _parsedBuffer.getBytes(_clientIdentityBufferIdx, _a, _i, _clientIdentityBufferLen);
                _i += _clientIdentityBufferLen;
            }
        }

        if (hasPartitionKey()) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _PARTITION_KEY_TAG);
            _i = LightProtoCodec.writeRawVarInt(_a, _i, _partitionKeyBufferLen);

            if (_partitionKeyBufferIdx == -1) {
                _i = LightProtoCodec.writeRawString(_a, _i, partitionKey, _partitionKeyBufferLen);
            } else {
                _parsedBuffer.getBytes(_partitionKeyBufferIdx, _a, _i, _partitionKeyBufferLen);
                _i += _partitionKeyBufferLen;
            }
        }

        // Written packed: tag 58, then the byte length of all the varints, then the varints.
        // Example: deltas {1, 300} take 1 + 2 = 3 bytes, so the output is 58, 3 and three data
        // bytes.
        if (_sequenceKeyDeltasCount > 0) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _SEQUENCE_KEY_DELTA_TAG_PACKED);

            // The length prefix comes before the data, so the sizes are summed in a first pass and
            // the values are written in a second.
            int _sequenceKeyDeltasSize = 0;
            for (int i = 0; i < _sequenceKeyDeltasCount; i++) {
                long _item = sequenceKeyDeltas[i];
                _sequenceKeyDeltasSize += LightProtoCodec.computeVarInt64Size(_item);
            }

            _i = LightProtoCodec.writeRawVarInt(_a, _i, _sequenceKeyDeltasSize);

            for (int i = 0; i < _sequenceKeyDeltasCount; i++) {
                long _item = sequenceKeyDeltas[i];
                _i = LightProtoCodec.writeRawVarInt64(_a, _i, _item);
            }
        }

        if (_secondaryIndexesCount > 0) {
            for (int i = 0; i < _secondaryIndexesCount; i++) {
                SecondaryIndex _item = secondaryIndexes[i];

                _i = LightProtoCodec.writeRawByte(_a, _i, _SECONDARY_INDEXES_TAG);

                // The nested size is asked for again here; it must match what the nested _writeTo
                // then emits, or the offsets of every later field shift.
                _i = LightProtoCodec.writeRawVarInt(_a, _i, _item.getSerializedSize());
                _i = _item._writeTo(_a, _i);
            }
        }

        if (hasOverrideVersionId()) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _OVERRIDE_VERSION_ID_TAG);
            _i = LightProtoCodec.writeRawVarInt64(_a, _i, overrideVersionId);
        }

        if (hasOverrideModificationsCount()) {
            _i = LightProtoCodec.writeRawByte(_a, _i, _OVERRIDE_MODIFICATIONS_COUNT_TAG);
            _i = LightProtoCodec.writeRawVarInt64(_a, _i, overrideModificationsCount);
        }

        return _i;
    }

    /**
     * Mirrors _writeTo field for field, using the same conditions for what is counted. Each
     * length-delimited field adds its tag, a varint length prefix and the payload: a 5-byte key
     * costs 1 + 1 + 5 = 7 bytes.
     */
    @Override
    public int getSerializedSize() {
        // Valid until a mutator sets it back to -1.
        if (_cachedSize > -1) {
            return _cachedSize;
        }

        int _size = 0;

        // Compute size of 'key'
        if ((_bitField0 & _KEY_MASK) != 0 && _keyBufferLen > 0) {
            _size += _KEY_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_keyBufferLen);
            _size += _keyBufferLen;
        }

        // Compute size of 'value'
        if ((_bitField0 & _VALUE_MASK) != 0 && _valueLen > 0) {
            _size += _VALUE_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_valueLen) + _valueLen;
        }

        // Compute size of 'expectedVersionId'
        if (hasExpectedVersionId()) {
            _size += _EXPECTED_VERSION_ID_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(expectedVersionId);
        }

        // Compute size of 'sessionId'
        if (hasSessionId()) {
            _size += _SESSION_ID_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(sessionId);
        }

        // Compute size of 'clientIdentity'
        if (hasClientIdentity()) {
            _size += _CLIENT_IDENTITY_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_clientIdentityBufferLen);
            _size += _clientIdentityBufferLen;
        }

        // Compute size of 'partitionKey'
        if (hasPartitionKey()) {
            _size += _PARTITION_KEY_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_partitionKeyBufferLen);
            _size += _partitionKeyBufferLen;
        }

        // Compute size of 'sequenceKeyDeltas'
        if (_sequenceKeyDeltasCount > 0) {
            int _sequenceKeyDeltasSize = 0;
            for (int i = 0; i < _sequenceKeyDeltasCount; i++) {
                long _item = sequenceKeyDeltas[i];
                _sequenceKeyDeltasSize += LightProtoCodec.computeVarInt64Size(_item);
            }

            // The size of tag 56 stands in for the packed tag 58 that is written; both take one
            // byte.
            _size += _SEQUENCE_KEY_DELTA_TAG_SIZE;
            _size += LightProtoCodec.computeVarIntSize(_sequenceKeyDeltasSize);
            _size += _sequenceKeyDeltasSize;
        }

        // Compute size of 'secondaryIndexes'
        for (int i = 0; i < _secondaryIndexesCount; i++) {
            SecondaryIndex _item = secondaryIndexes[i];
            _size += _SECONDARY_INDEXES_TAG_SIZE;
            // Each nested message supplies its own size, computed by its own getSerializedSize.
            int MsgsizeSecondaryIndexes = _item.getSerializedSize();
            _size += LightProtoCodec.computeVarIntSize(MsgsizeSecondaryIndexes) + MsgsizeSecondaryIndexes;
        }

        // Compute size of 'overrideVersionId'
        if (hasOverrideVersionId()) {
            _size += _OVERRIDE_VERSION_ID_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(overrideVersionId);
        }

        // Compute size of 'overrideModificationsCount'
        if (hasOverrideModificationsCount()) {
            _size += _OVERRIDE_MODIFICATIONS_COUNT_TAG_SIZE;
            _size += LightProtoCodec.computeVarInt64Size(overrideModificationsCount);
        }

        // Caching matters for nesting: _writeTo asks each nested message for its size again after
        // the total was computed.
        _cachedSize = _size;
        return _size;
    }

    @Override
    public void parseFrom(ByteBuf _buffer, int _size) {
        // Starts from an empty message, so fields missing from the input read as defaults and the
        // repeated fields restart from count 0.
        clear();

        int _endIdx = _buffer.readerIndex() + _size;

        while (_buffer.readerIndex() < _endIdx) {
            int _tag = LightProtoCodec.readVarInt(_buffer);

            switch (_tag) {
                case _KEY_TAG:
                    // If a singular field occurs more than once, each occurrence overwrites the
                    // last, so the last one wins.
                    _bitField0 |= _KEY_MASK;
                    // Drops any cached String so getKey decodes the new bytes.
                    key = null;
                    _keyBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _keyBufferIdx = _buffer.readerIndex();
                    // Moves past the payload without copying it; _keyBufferIdx now points at it
                    // inside _buffer.
                    _buffer.skipBytes(_keyBufferLen);
                    break;

                case _VALUE_TAG:
                    _bitField0 |= _VALUE_MASK;
                    value = null;
                    _valueLen = LightProtoCodec.readVarInt(_buffer);
                    _valueIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_valueLen);
                    break;

                case _EXPECTED_VERSION_ID_TAG:
                    _bitField0 |= _EXPECTED_VERSION_ID_MASK;
                    expectedVersionId = LightProtoCodec.readVarInt64(_buffer);
                    break;

                case _SESSION_ID_TAG:
                    _bitField0 |= _SESSION_ID_MASK;
                    sessionId = LightProtoCodec.readVarInt64(_buffer);
                    break;

                case _CLIENT_IDENTITY_TAG:
                    _bitField0 |= _CLIENT_IDENTITY_MASK;
                    clientIdentity = null;
                    _clientIdentityBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _clientIdentityBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_clientIdentityBufferLen);
                    break;

                case _PARTITION_KEY_TAG:
                    _bitField0 |= _PARTITION_KEY_MASK;
                    partitionKey = null;
                    _partitionKeyBufferLen = LightProtoCodec.readVarInt(_buffer);
                    _partitionKeyBufferIdx = _buffer.readerIndex();
                    _buffer.skipBytes(_partitionKeyBufferLen);
                    break;

                // Both encodings of the list are accepted: one varint per tag-56 record, or a
                // packed tag-58 block read up to its end offset. Elements from several records are
                // appended in input order.
                case _SEQUENCE_KEY_DELTA_TAG:
                    addSequenceKeyDelta(LightProtoCodec.readVarInt64(_buffer));
                    break;
                case _SEQUENCE_KEY_DELTA_TAG_PACKED:
                    int _sequenceKeyDeltaSize = LightProtoCodec.readVarInt(_buffer);
                    int _sequenceKeyDeltaEndIdx = _buffer.readerIndex() + _sequenceKeyDeltaSize;

                    while (_buffer.readerIndex() < _sequenceKeyDeltaEndIdx) {
                        addSequenceKeyDelta(LightProtoCodec.readVarInt64(_buffer));
                    }
                    break;

                case _SECONDARY_INDEXES_TAG:
                    // Takes the next pooled slot and lets the nested parseFrom read this many
                    // bytes at the current position.
                    int _secondaryIndexesSize = LightProtoCodec.readVarInt(_buffer);
                    _addSecondaryIndexeForParse().parseFrom(_buffer, _secondaryIndexesSize);
                    break;

                case _OVERRIDE_VERSION_ID_TAG:
                    _bitField0 |= _OVERRIDE_VERSION_ID_MASK;
                    overrideVersionId = LightProtoCodec.readVarInt64(_buffer);
                    break;

                case _OVERRIDE_MODIFICATIONS_COUNT_TAG:
                    _bitField0 |= _OVERRIDE_MODIFICATIONS_COUNT_MASK;
                    overrideModificationsCount = LightProtoCodec.readVarInt64(_buffer);
                    break;

                default:
                    // Unknown fields are skipped and not stored, so they are missing when the
                    // message is written again.
                    LightProtoCodec.skipUnknownField(_tag, _buffer);
            }
        }

        // A field whose length runs past _endIdx leaves the reader index beyond it; this is
        // reported as a truncated message instead of quietly accepting bytes that belong to
        // whatever follows.
        if (_buffer.readerIndex() > _endIdx) {
            throw new IndexOutOfBoundsException("Truncated protobuf message");
        }


        // Set last; getters and materialize read lazy fields from this buffer.
        this._parsedBuffer = _buffer;
    }

    /**
     * Resets presence, counts, the cache and the parsed-buffer reference in place. Arrays, nested
     * objects and old Strings are kept, and the bit and count checks make them unreachable.
     */
    public PutRequest clear() {
        _sequenceKeyDeltasCount = 0;
        _secondaryIndexesCount = 0;
        _parsedBuffer = null;
        _cachedSize = -1;
        this._bitField0 = 0;
        return this;
    }

    /**
     * Merges _other into this message without clearing it first: singular fields present in _other
     * overwrite, and repeated fields are appended. Strings are decoded and the value is copied
     * through getValue, so these do not share _other's buffer.
     */
    public PutRequest copyFrom(PutRequest _other) {
        _cachedSize = -1;

        // A key or value of zero bytes is not copied, which leaves its presence bit here as it
        // was.
        if ((_other._bitField0 & _KEY_MASK) != 0 && _other._keyBufferLen > 0) {
            setKey(_other.getKey());
        }

        if ((_other._bitField0 & _VALUE_MASK) != 0 && _other._valueLen > 0) {
            setValue(_other.getValue());
        }

        if (_other.hasExpectedVersionId()) {
            setExpectedVersionId(_other.expectedVersionId);
        }

        if (_other.hasSessionId()) {
            setSessionId(_other.sessionId);
        }

        if (_other.hasClientIdentity()) {
            setClientIdentity(_other.getClientIdentity());
        }

        if (_other.hasPartitionKey()) {
            setPartitionKey(_other.getPartitionKey());
        }

        for (int i = 0; i < _other.getSequenceKeyDeltasCount(); i++) {
            addSequenceKeyDelta(_other.getSequenceKeyDeltaAt(i));
        }

        for (int i = 0; i < _other.getSecondaryIndexesCount(); i++) {
            addSecondaryIndexe().copyFrom(_other.getSecondaryIndexeAt(i));
        }

        if (_other.hasOverrideVersionId()) {
            setOverrideVersionId(_other.overrideVersionId);
        }

        if (_other.hasOverrideModificationsCount()) {
            setOverrideModificationsCount(_other.overrideModificationsCount);
        }

        return this;
    }

    @Override
    public void materialize() {
        if ((_bitField0 & _KEY_MASK) != 0 && _keyBufferIdx >= 0) {
            // Decodes again even if getKey had already cached the string.
            key = LightProtoCodec.readString(_parsedBuffer, _keyBufferIdx, _keyBufferLen);
            _keyBufferIdx = -1;
        }

        if ((_bitField0 & _VALUE_MASK) != 0 && _valueIdx >= 0) {
            byte[] _tmp = new byte[_valueLen];
            _parsedBuffer.getBytes(_valueIdx, _tmp);
            // The wrapped array starts at reader index 0 with _valueLen readable bytes, which
            // matches what getValueSlice and _writeTo expect.
            value = Unpooled.wrappedBuffer(_tmp);
            _valueIdx = -1;
        }

        if ((_bitField0 & _CLIENT_IDENTITY_MASK) != 0 && _clientIdentityBufferIdx >= 0) {
            clientIdentity = LightProtoCodec.readString(_parsedBuffer, _clientIdentityBufferIdx, _clientIdentityBufferLen);
            _clientIdentityBufferIdx = -1;
        }

        if ((_bitField0 & _PARTITION_KEY_MASK) != 0 && _partitionKeyBufferIdx >= 0) {
            partitionKey = LightProtoCodec.readString(_parsedBuffer, _partitionKeyBufferIdx, _partitionKeyBufferLen);
            _partitionKeyBufferIdx = -1;
        }

        for (int i = 0; i < _secondaryIndexesCount; i++) {
            secondaryIndexes[i].materialize();
        }

        // Dropped last, after every field that needs it has been read.
        _parsedBuffer = null;
    }

    /**
     * Compares field values, not encodings: optional-field presence must match, key and value
     * compare by content with unset reading as empty, scalars compare only when present, and lists
     * compare by count and then element by element. The string getters may decode and cache lazily
     * parsed strings along the way.
     */
    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }

        if (!(_o instanceof PutRequest _other)) {
            return false;
        }

        if ((_bitField0 & _PRESENCE_CMP_MASK0) != (_other._bitField0 & _PRESENCE_CMP_MASK0)) {
            return false;
        }

        if (!Objects.equals(getKey(), _other.getKey())) {
            return false;
        }

        // Compares the readable bytes of both slices, so a parsed value and a set value with the
        // same bytes are equal.
        if (!ByteBufUtil.equals(getValueSlice(), _other.getValueSlice())) {
            return false;
        }

        // The presence check above guarantees _other has the same bit, so comparing only when
        // present is enough.
        if (hasExpectedVersionId()) {
            if (expectedVersionId != _other.expectedVersionId) {
                return false;
            }
        }

        if (hasSessionId()) {
            if (sessionId != _other.sessionId) {
                return false;
            }
        }

        if (hasClientIdentity()) {
            if (!Objects.equals(getClientIdentity(), _other.getClientIdentity())) {
                return false;
            }
        }

        if (hasPartitionKey()) {
            if (!Objects.equals(getPartitionKey(), _other.getPartitionKey())) {
                return false;
            }
        }

        if (_sequenceKeyDeltasCount != _other._sequenceKeyDeltasCount) {
            return false;
        }
        for (int _i = 0; _i < _sequenceKeyDeltasCount; _i++) {
            // Only live entries are compared; spare capacity in either array is ignored.
            if (sequenceKeyDeltas[_i] != _other.sequenceKeyDeltas[_i]) {
                return false;
            }
        }

        if (_secondaryIndexesCount != _other._secondaryIndexesCount) {
            return false;
        }
        for (int _i = 0; _i < _secondaryIndexesCount; _i++) {
            if (!secondaryIndexes[_i].equals(_other.secondaryIndexes[_i])) {
                return false;
            }
        }

        if (hasOverrideVersionId()) {
            if (overrideVersionId != _other.overrideVersionId) {
                return false;
            }
        }

        if (hasOverrideModificationsCount()) {
            if (overrideModificationsCount != _other.overrideModificationsCount) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        int _h = 0;

        _h = 31 * _h + (_bitField0 & _PRESENCE_CMP_MASK0);

        _h = 31 * _h + Objects.hashCode(getKey());

        _h = 31 * _h + ByteBufUtil.hashCode(getValueSlice());

        if (hasExpectedVersionId()) {
            _h = 31 * _h + Long.hashCode(expectedVersionId);
        }

        if (hasSessionId()) {
            _h = 31 * _h + Long.hashCode(sessionId);
        }

        if (hasClientIdentity()) {
            _h = 31 * _h + Objects.hashCode(getClientIdentity());
        }

        if (hasPartitionKey()) {
            _h = 31 * _h + Objects.hashCode(getPartitionKey());
        }

        _h = 31 * _h + _sequenceKeyDeltasCount;
        for (int _i = 0; _i < _sequenceKeyDeltasCount; _i++) {
            _h = 31 * _h + Long.hashCode(sequenceKeyDeltas[_i]);
        }

        _h = 31 * _h + _secondaryIndexesCount;
        for (int _i = 0; _i < _secondaryIndexesCount; _i++) {
            _h = 31 * _h + secondaryIndexes[_i].hashCode();
        }

        if (hasOverrideVersionId()) {
            _h = 31 * _h + Long.hashCode(overrideVersionId);
        }

        if (hasOverrideModificationsCount()) {
            _h = 31 * _h + Long.hashCode(overrideModificationsCount);
        }

        return _h;
    }

    public byte[] toByteArray() {
        // Allocates exactly getSerializedSize() bytes, which _writeTo then fills completely from
        // index 0.
        byte[] bytes = new byte[getSerializedSize()];
        _writeTo(bytes, 0);
        return bytes;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        // Wraps the array without copying and parses all of it; lazily read fields point into the
        // array, so it must not change before materialize.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parseFrom(buf, buf.readableBytes());
    }

}
