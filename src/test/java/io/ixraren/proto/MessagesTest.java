/*
 * Round-trips the protocol's request and response messages through their wire encoding and pins
 * down edge cases of that encoding. Most tests build a message with setters, take its toByteArray
 * output as the expected bytes, and hand both to roundTrip, which checks the size, writes to Netty
 * buffers, parses back and compares equality and hash. The remaining tests feed hand-built byte
 * arrays to parseFrom and check unknown-field skipping, bounds errors, packed repeated fields,
 * enum fallback, UTF-8 handling, cached sizes, copyFrom and materialize. The fixture builders fill
 * the same values each time, so a freshly filled message can serve as the expected value.
 */
package io.ixraren.proto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class MessagesTest {

    /**
     * Writes msg to a heap and a direct buffer behind one byte, checks both against bytes (its
     * toByteArray), then parses it from the array and from the buffer (with a second copy after
     * it) and checks that both copies equal msg, with an equal hash.
     */
    static <T extends LightProtoCodec.LightProtoMessage> T roundTrip(T msg, byte[] bytes, Supplier<T> factory) {
        // The size is checked before anything is written, so a wrong getSerializedSize fails here
        // rather than as a shifted byte comparison further down.
        assertEquals(bytes.length, msg.getSerializedSize());
        // The leading 0x7f marker makes writeTo append at the writer index instead of at offset 0;
        // the comparisons below skip it by starting at index 1.
        ByteBuf heap = Unpooled.buffer(1).writeByte(0x7f);
        ByteBuf direct = Unpooled.directBuffer(1).writeByte(0x7f);
        // writeTo returns the number of bytes it appended, which must equal the expected length.
        assertEquals(bytes.length, msg.writeTo(heap));
        assertEquals(bytes.length, msg.writeTo(direct));
        // The reader index is still 0, so readableBytes includes the marker; subtracting 1 leaves
        // exactly the message bytes after it.
        assertArrayEquals(bytes, ByteBufUtil.getBytes(heap, 1, heap.readableBytes() - 1));
        assertArrayEquals(bytes, ByteBufUtil.getBytes(direct, 1, direct.readableBytes() - 1));

        T fromArray = factory.get();
        fromArray.parseFrom(bytes);
        assertEquals(msg, fromArray);
        assertEquals(msg.hashCode(), fromArray.hashCode());

        // A second copy is appended, so the direct buffer now holds marker, message, message;
        // parsing with an explicit length has to stop at the end of the first copy.
        msg.writeTo(direct);
        T fromBuffer = factory.get();
        // Skips the marker; nothing has been read from the buffer yet, so its reader index was
        // still 0.
        direct.readerIndex(1);
        fromBuffer.parseFrom(direct, bytes.length);
        // parseFrom must consume exactly the given length, e.g. for a 6-byte message the reader
        // index ends at 7 and the second copy stays unread.
        assertEquals(1 + bytes.length, direct.readerIndex());
        assertEquals(msg, fromBuffer);
        // The buffer-parsed copy is returned so callers can check getters on a message parsed from
        // a buffer that also held other data.
        return fromBuffer;
    }

    /**
     * Narrows each int to a byte so tests can write 0x80 to 0xff without casts; (byte) 0xac keeps
     * the low eight bits, giving -84.
     */
    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    /**
     * Fills scalar, string, bytes, repeated integer and repeated nested fields and returns the
     * same instance, so it can fill both a message under test and a fresh one used as the expected
     * value.
     */
    static PutRequest fullPut(PutRequest put) {
        put.setKey("key-1").setValue("value".getBytes(StandardCharsets.UTF_8))
                .setExpectedVersionId(7).setSessionId(5).setClientIdentity("client")
                .setPartitionKey("partition").setOverrideVersionId(100).setOverrideModificationsCount(3);
        put.addSequenceKeyDelta(1);
        // 300 needs a two-byte varint, unlike 1, so the repeated integers cover both lengths.
        put.addSequenceKeyDelta(300);
        put.addSecondaryIndexe().setIndexName("by-name").setSecondaryKey("alice");
        put.addSecondaryIndexe().setIndexName("by-age").setSecondaryKey("42");
        return put;
    }

    /**
     * The millisecond timestamps exceed 2^32, so they need long varints longer than five bytes.
     */
    static void fullVersion(Version version) {
        version.setVersionId(9).setModificationsCount(2).setCreatedTimestamp(1_700_000_000_000L)
                .setModifiedTimestamp(1_700_000_000_123L).setSessionId(5).setClientIdentity("client");
    }

    @Test
    void writeMessagesRoundTrip() {
        WriteRequest request = new WriteRequest().setShard(3);
        // addPut returns the new nested entry, which fullPut fills in place.
        fullPut(request.addPut());
        // The second put sets only key and a value starting with a zero byte, so the list holds a
        // fully set entry next to a sparse one.
        request.addPut().setKey("key-2").setValue(new byte[] {0, 1, 2});
        request.addDelete().setKey("gone").setExpectedVersionId(4);
        request.addDeleteRange().setStartInclusive("a").setEndExclusive("m");
        // The expected bytes come from the message itself, so this checks that toByteArray,
        // getSerializedSize, writeTo and parseFrom agree, not that they match a fixed encoding.
        WriteRequest parsed = roundTrip(request, request.toByteArray(), WriteRequest::new);
        PutRequest put = parsed.getPutAt(0);
        assertEquals("partition", put.getPartitionKey());
        assertEquals(300, put.getSequenceKeyDeltaAt(1));
        assertEquals("42", put.getSecondaryIndexeAt(1).getSecondaryKey());
        assertArrayEquals("value".getBytes(StandardCharsets.UTF_8), put.getValue());
        assertEquals("m", parsed.getDeleteRangeAt(0).getEndExclusive());

        WriteResponse response = new WriteResponse();
        PutResponse putResponse = response.addPut().setStatus(Status.OK).setKey("key-1-00000000000000000001");
        // setVersion returns the nested Version, which fullVersion fills in place.
        fullVersion(putResponse.setVersion());
        // The second put response sets only a status, mixing a full entry with a sparse one.
        response.addPut().setStatus(Status.UNEXPECTED_VERSION_ID);
        response.addDelete().setStatus(Status.KEY_NOT_FOUND);
        response.addDeleteRange().setStatus(Status.OK);
        WriteResponse parsedResponse = roundTrip(response, response.toByteArray(), WriteResponse::new);
        assertEquals(1_700_000_000_123L, parsedResponse.getPutAt(0).getVersion().getModifiedTimestamp());
        assertEquals(Status.KEY_NOT_FOUND, parsedResponse.getDeleteAt(0).getStatus());
    }

    @Test
    void readMessagesRoundTrip() {
        ReadRequest request = new ReadRequest().setShard(0);
        for (KeyComparisonType type : KeyComparisonType.values()) {
            // Adds one get per comparison type, in values() order.
            request.addGet().setKey("k-" + type).setIncludeValue(true).setComparisonType(type).setSecondaryIndexName("idx");
        }
        ReadRequest parsed = roundTrip(request, request.toByteArray(), ReadRequest::new);
        for (KeyComparisonType type : KeyComparisonType.values()) {
            // Looking gets up by getValue only works if the enum numbers run 0, 1, 2 and so on in
            // values() order, matching the order in which the gets were added.
            assertEquals(type, parsed.getGetAt(type.getValue()).getComparisonType());
        }

        ReadResponse response = new ReadResponse();
        // One get response carries value, key, secondary index key and a version, while the next
        // carries only a status.
        GetResponse get = response.addGet().setStatus(Status.OK).setValue(new byte[] {9, 8}).setKey("k").setSecondaryIndexKey("s");
        fullVersion(get.setVersion());
        response.addGet().setStatus(Status.KEY_NOT_FOUND);
        ReadResponse parsedResponse = roundTrip(response, response.toByteArray(), ReadResponse::new);
        assertArrayEquals(new byte[] {9, 8}, parsedResponse.getGetAt(0).getValue());
        assertEquals(Status.KEY_NOT_FOUND, parsedResponse.getGetAt(1).getStatus());
    }

    @Test
    void listAndRangeScanMessagesRoundTrip() {
        // ListRequest and RangeScanRequest are given the same four fields; roundTrip's equality is
        // the only check on them.
        ListRequest list = new ListRequest().setShard(1).setStartInclusive("a").setEndExclusive("z").setSecondaryIndexName("idx");
        roundTrip(list, list.toByteArray(), ListRequest::new);
        ListResponse keys = new ListResponse().addAllKeys(List.of("a", "b", "c"));
        // The three keys are repeated entries, and the parsed list must keep their order.
        assertEquals(List.of("a", "b", "c"), roundTrip(keys, keys.toByteArray(), ListResponse::new).getKeysList());

        RangeScanRequest scan = new RangeScanRequest().setShard(1).setStartInclusive("a").setEndExclusive("z").setSecondaryIndexName("idx");
        roundTrip(scan, scan.toByteArray(), RangeScanRequest::new);
        RangeScanResponse records = new RangeScanResponse();
        // The chain ends in setVersion, so fullVersion fills the first record's Version.
        fullVersion(records.addRecord().setKey("a").setValue(new byte[] {1}).setVersion());
        records.addRecord().setKey("b");
        assertEquals("b", roundTrip(records, records.toByteArray(), RangeScanResponse::new).getRecordAt(1).getKey());
    }

    @Test
    void shardAssignmentMessagesRoundTrip() {
        ShardAssignmentsRequest request = new ShardAssignmentsRequest().setNamespace("default");
        roundTrip(request, request.toByteArray(), ShardAssignmentsRequest::new);

        ShardAssignments assignments = new ShardAssignments();
        // putNamespaces returns the map value for "default", which is then filled in place.
        NamespaceShardsAssignment ns = assignments.putNamespaces("default").setShardKeyRouter(ShardKeyRouter.XXHASH3);
        ns.addAssignment().setShard(0).setLeader("localhost:6648").setInt32HashRange()
                .setMinHashInclusive(0).setMaxHashInclusive(0x7fffffff);
        // Both bounds of the second range have the sign bit set, so as ints they are negative, and
        // the round trip must keep them bit for bit.
        ns.addAssignment().setShard(1).setLeader("localhost:6649").setInt32HashRange()
                .setMinHashInclusive(0x80000000).setMaxHashInclusive(0xfffffff0);
        // A second map entry whose value has only a router set, which makes two namespaces.
        assignments.putNamespaces("other").setShardKeyRouter(ShardKeyRouter.XXHASH3);
        ShardAssignments parsed = roundTrip(assignments, assignments.toByteArray(), ShardAssignments::new);
        assertEquals(2, parsed.getNamespacesCount());
        ShardAssignment second = parsed.getNamespaces("default").getAssignmentAt(1);
        // Calling setInt32HashRange chose the oneof case, and parsing has to restore that choice.
        assertEquals(ShardAssignment.ShardBoundariesCase.INT32_HASH_RANGE, second.getShardBoundariesCase());
        // toUnsignedLong reads the int bits as unsigned, so 0xfffffff0 compares as 4294967280
        // instead of -16.
        assertEquals(0xfffffff0L, Integer.toUnsignedLong(second.getInt32HashRange().getMaxHashInclusive()));
    }

    @Test
    void notificationMessagesRoundTrip() {
        NotificationsRequest request = new NotificationsRequest().setShard(0).setStartOffsetExclusive(12);
        roundTrip(request, request.toByteArray(), NotificationsRequest::new);

        NotificationBatch batch = new NotificationBatch().setShard(0).setOffset(13).setTimestamp(1_700_000_000_000L);
        // The notifications map is keyed by record key, so each put adds a separate entry.
        batch.putNotifications("created").setType(NotificationType.KEY_CREATED).setVersionId(1);
        batch.putNotifications("modified").setType(NotificationType.KEY_MODIFIED).setVersionId(2);
        batch.putNotifications("deleted").setType(NotificationType.KEY_DELETED);
        // The range deletion is keyed by its first key "a" and carries "m" as its last key.
        batch.putNotifications("a").setType(NotificationType.KEY_RANGE_DELETED).setKeyRangeLast("m");
        NotificationBatch parsed = roundTrip(batch, batch.toByteArray(), NotificationBatch::new);
        assertEquals(4, parsed.getNotificationsCount());
        assertEquals(NotificationType.KEY_MODIFIED, parsed.getNotifications("modified").getType());
        assertEquals("m", parsed.getNotifications("a").getKeyRangeLast());
    }

    @Test
    void sessionMessagesRoundTrip() {
        CreateSessionRequest create = new CreateSessionRequest().setShard(2).setSessionTimeoutMs(30_000);
        // Fixed encoding: 0x08 tags field 1 as a varint holding 2, and 0x10 tags field 2; 30000
        // splits into 7-bit groups 48, 106 and 1, and the first two get the continuation bit,
        // giving 0xb0 0xea 0x01.
        assertArrayEquals(bytes(0x08, 0x02, 0x10, 0xb0, 0xea, 0x01), create.toByteArray());
        roundTrip(create, create.toByteArray(), CreateSessionRequest::new);
        CreateSessionResponse created = new CreateSessionResponse().setSessionId(11);
        roundTrip(created, created.toByteArray(), CreateSessionResponse::new);
        SessionHeartbeat heartbeat = new SessionHeartbeat().setShard(2).setSessionId(11);
        roundTrip(heartbeat, heartbeat.toByteArray(), SessionHeartbeat::new);
        // With no fields set the encoding is empty, and parsing zero bytes must give an equal
        // message.
        roundTrip(new KeepAliveResponse(), new byte[0], KeepAliveResponse::new);
        CloseSessionRequest close = new CloseSessionRequest().setShard(2).setSessionId(11);
        assertEquals(11, roundTrip(close, close.toByteArray(), CloseSessionRequest::new).getSessionId());
        roundTrip(new CloseSessionResponse(), new byte[0], CloseSessionResponse::new);
    }

    @Test
    void sequenceUpdateMessagesRoundTrip() {
        GetSequenceUpdatesRequest request = new GetSequenceUpdatesRequest().setShard(0).setKey("seq");
        roundTrip(request, request.toByteArray(), GetSequenceUpdatesRequest::new);
        GetSequenceUpdatesResponse response = new GetSequenceUpdatesResponse().setHighestSequenceKey("seq-00000000000000000002");
        roundTrip(response, response.toByteArray(), GetSequenceUpdatesResponse::new);
    }

    @Test
    void unknownFieldsOfEachWireTypeAreSkipped() {
        // The known fields are placed after the unknown ones, so the parser must skip each unknown
        // field by its exact length before it reaches shard and session id.
        byte[] known = new SessionHeartbeat().setShard(2).setSessionId(11).toByteArray();
        byte[] unknown = bytes(
                0x48, 0x96, 0x01,                               // field 9, varint
                0x51, 1, 2, 3, 4, 5, 6, 7, 8,                   // field 10, fixed64
                0x5a, 0x02, 'a', 'b',                           // field 11, length-delimited
                0x65, 1, 2, 3, 4);                              // field 12, fixed32
        byte[] input = Arrays.copyOf(unknown, unknown.length + known.length);
        System.arraycopy(known, 0, input, unknown.length, known.length);
        SessionHeartbeat parsed = new SessionHeartbeat();
        parsed.parseFrom(input);
        assertEquals(new SessionHeartbeat().setShard(2).setSessionId(11), parsed);
        // Skipped fields are not kept, so writing back gives only the known bytes.
        assertArrayEquals(known, parsed.toByteArray());

        // Wire type 3 (a group) is not skipped.
        assertThrows(IllegalArgumentException.class, () -> new SessionHeartbeat().parseFrom(bytes(0x4b, 0x00)));
    }

    @Test
    void lengthRunningPastTheMessageThrows() {
        // The key claims 5 bytes, but the message is 3 bytes long; the rest of the buffer is
        // another message's.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes(0x0a, 0x05, 'a', 'b', 'c', 'd', 'e', 'f'));
        // The buffer holds 8 readable bytes, so the error shows that the given length of 3, not
        // the buffer's size, bounds the 5-byte string.
        assertThrows(IndexOutOfBoundsException.class, () -> new PutRequest().parseFrom(buf, 3));
        // And past the end of the bytes themselves.
        assertThrows(IndexOutOfBoundsException.class, () -> new ListResponse().parseFrom(bytes(0x0a, 0x05, 'a')));
        // A nested item that runs past its enclosing message, into the next one.
        ByteBuf reads = Unpooled.wrappedBuffer(bytes(0x0a, 0x04, 0x08, 0x01, 0x08, 0x02));
        // The outer entry spans 3 bytes (tag, length 4, then 0x08), but the nested get claims 4
        // bytes and would run into the 0x08 0x02 that follow.
        assertThrows(IndexOutOfBoundsException.class, () -> new ReadResponse().parseFrom(reads, 3));
    }

    @Test
    void parsedInputIsWrittenBackAsItsFields() {
        // An explicit zero and a repeated field are read, then written as the fields now stand.
        SessionHeartbeat heartbeat = new SessionHeartbeat();
        // The shard is sent as an explicit 0 and the session id twice, 5 then 11; the last value
        // wins and the zero shard is not written, so only 0x10 0x0b remains.
        heartbeat.parseFrom(bytes(0x08, 0x00, 0x10, 0x05, 0x10, 0x0b));
        assertArrayEquals(bytes(0x10, 0x0b), heartbeat.toByteArray());
        WriteResponse response = new WriteResponse();
        // One put entry whose only field is status 0; written back it becomes an empty entry, 0x0a
        // 0x00.
        response.parseFrom(bytes(0x0a, 0x02, 0x08, 0x00));
        assertArrayEquals(bytes(0x0a, 0x00), response.toByteArray());
        // An unknown field inside a map entry is dropped too.
        ShardAssignments assignments = new ShardAssignments();
        // The entry is 6 bytes: key "d", then 0x28, which tags field 5 as a varint holding 150.
        // Rewritten, that field is gone and an empty value (tag 0x12, length 0) is written, so the
        // entry is 5 bytes.
        assignments.parseFrom(bytes(0x0a, 0x06, 0x0a, 0x01, 'd', 0x28, 0x96, 0x01));
        assertArrayEquals(bytes(0x0a, 0x05, 0x0a, 0x01, 'd', 0x12, 0x00), assignments.toByteArray());
    }

    @Test
    void packedAndUnpackedSequenceKeyDeltasBothParse() {
        PutRequest unpacked = new PutRequest();
        // 0x38 tags field 7 as a varint, repeated once per delta; the packed form's 0x3a tags the
        // same field as length-delimited, with 3 bytes holding 1 and then 300 as 0xac 0x02.
        unpacked.parseFrom(bytes(0x0a, 0x01, 'k', 0x38, 0x01, 0x38, 0xac, 0x02));
        PutRequest packed = new PutRequest();
        packed.parseFrom(bytes(0x0a, 0x01, 'k', 0x3a, 0x03, 0x01, 0xac, 0x02));
        for (PutRequest put : List.of(unpacked, packed)) {
            assertEquals(2, put.getSequenceKeyDeltasCount());
            assertEquals(1, put.getSequenceKeyDeltaAt(0));
            assertEquals(300, put.getSequenceKeyDeltaAt(1));
        }
        // Written packed.
        assertArrayEquals(bytes(0x0a, 0x01, 'k', 0x3a, 0x03, 0x01, 0xac, 0x02), unpacked.toByteArray());
    }

    @Test
    void negativeNumbersAndNonAsciiStringsSurvive() {
        SessionHeartbeat heartbeat = new SessionHeartbeat().setShard(-1);
        // A negative value is sign-extended to 64 bits, so -1 takes ten varint bytes: nine 0xff
        // and a final 0x01.
        assertArrayEquals(bytes(0x08, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0x01), heartbeat.toByteArray());
        roundTrip(heartbeat, heartbeat.toByteArray(), SessionHeartbeat::new);

        // session_timeout_ms is a uint32, so it takes at most 5 bytes.
        byte[] timeout = bytes(0x10, 0x80, 0x80, 0x80, 0x80, 0x08);
        // 0x80000000 is negative as an int; 2^31 is 8 times 2^28, so it encodes as four empty
        // 7-bit groups with the continuation bit set, then 0x08.
        CreateSessionRequest create = new CreateSessionRequest().setSessionTimeoutMs(0x80000000);
        assertArrayEquals(timeout, roundTrip(create, timeout, CreateSessionRequest::new).toByteArray());

        Int32HashRange range = new Int32HashRange().setMinHashInclusive(-2).setMaxHashInclusive(0xffffffff);
        // These are fixed32 fields (tags 0x0d and 0x15, wire type 5), written little-endian, so -2
        // becomes 0xfe 0xff 0xff 0xff.
        assertArrayEquals(bytes(0x0d, 0xfe, 0xff, 0xff, 0xff, 0x15, 0xff, 0xff, 0xff, 0xff), range.toByteArray());
        roundTrip(range, range.toByteArray(), Int32HashRange::new);

        String key = "clé/键/\uD83D\uDE00";
        PutRequest put = new PutRequest().setKey(key).setClientIdentity("ñ");
        // 2 is the key's tag and one-byte length, and 4 is the client identity's tag, length and
        // the two UTF-8 bytes of "ñ"; the key itself is 13 UTF-8 bytes, including a four-byte
        // emoji.
        assertEquals(2 + key.getBytes(StandardCharsets.UTF_8).length + 4, put.getSerializedSize());
        assertEquals(key, roundTrip(put, put.toByteArray(), PutRequest::new).getKey());

        // An unpaired surrogate is written as '?', and the pair after it stays whole.
        PutRequest unpaired = new PutRequest().setKey("\uD800\uD83D\uDE00");
        assertArrayEquals(bytes(0x0a, 0x05, '?', 0xf0, 0x9f, 0x98, 0x80), unpaired.toByteArray());
    }

    @Test
    void materializedValuesOutliveTheParsedBytes() {
        byte[] putBytes = fullPut(new PutRequest()).toByteArray();
        PutRequest put = new PutRequest();
        put.parseFrom(putBytes);
        put.materialize();
        // The source bytes are zeroed after materialize, so equality with a freshly filled message
        // shows the values no longer depend on that array.
        Arrays.fill(putBytes, (byte) 0);
        assertEquals(fullPut(new PutRequest()), put);
        assertEquals("alice", put.getSecondaryIndexeAt(0).getSecondaryKey());

        byte[] listBytes = new ListResponse().addAllKeys(List.of("a", "bc")).toByteArray();
        ListResponse list = new ListResponse();
        list.parseFrom(listBytes);
        list.materialize();
        // The same check for repeated strings.
        Arrays.fill(listBytes, (byte) 0);
        assertEquals(List.of("a", "bc"), list.getKeysList());
    }

    @Test
    void copyFromGivesAnEqualMessage() {
        WriteRequest request = new WriteRequest().setShard(3);
        fullPut(request.addPut());
        request.addDelete().setKey("gone").setExpectedVersionId(4);
        request.addDeleteRange().setStartInclusive("a").setEndExclusive("m");
        WriteRequest parsed = new WriteRequest();
        parsed.parseFrom(request.toByteArray());
        // The copy is taken from a parsed message rather than a built one, so copyFrom has to work
        // on parsed fields.
        WriteRequest copy = new WriteRequest().copyFrom(parsed);
        assertEquals(request, copy);
        assertEquals(request.hashCode(), copy.hashCode());
        // The nested put is a separate object, not a reference shared with the source.
        assertNotSame(parsed.getPutAt(0), copy.getPutAt(0));
        assertArrayEquals(request.toByteArray(), copy.toByteArray());

        NotificationBatch batch = new NotificationBatch().setShard(1).setOffset(2);
        batch.putNotifications("k").setType(NotificationType.KEY_DELETED);
        // The same check for a message whose field is a map.
        NotificationBatch batchCopy = new NotificationBatch().copyFrom(batch);
        assertEquals(batch, batchCopy);
        assertEquals(batch.hashCode(), batchCopy.hashCode());
    }

    @Test
    void unknownEnumNumberReadsAsUnset() {
        GetRequest get = new GetRequest();
        // 0x18 tags field 3 as a varint holding 9, a number no KeyComparisonType has, and the
        // field reads as EQUAL.
        get.parseFrom(bytes(0x0a, 0x01, 'k', 0x18, 0x09));
        assertEquals(KeyComparisonType.EQUAL, get.getComparisonType());
        // The dropped number is not written back, so the parsed size is not reused.
        assertArrayEquals(bytes(0x0a, 0x01, 'k'), get.toByteArray());
        PutResponse put = new PutResponse();
        // Status 7 has no constant either (valueOf returns null for it, as checked below), so the
        // status reads as OK and nothing is written.
        put.parseFrom(bytes(0x08, 0x07));
        assertEquals(Status.OK, put.getStatus());
        assertArrayEquals(new byte[0], put.toByteArray());
        assertEquals(null, Status.valueOf(7));
        // valueOf maps a wire number to its constant, and 3 gives KEY_RANGE_DELETED.
        assertEquals(NotificationType.KEY_RANGE_DELETED, NotificationType.valueOf(3));
    }

    @Test
    void clearingAFieldResetsTheCachedSize() {
        DeleteResponse delete = new DeleteResponse().setStatus(Status.KEY_NOT_FOUND);
        // Computing the size first leaves a cached value, and the empty output shows that
        // clearStatus dropped it.
        delete.getSerializedSize();
        assertArrayEquals(new byte[0], delete.clearStatus().toByteArray());

        PutRequest put = new PutRequest().setKey("k");
        put.addSequenceKeyDelta(1);
        put.getSerializedSize();
        put.clearSequenceKeyDelta();
        ByteBuf heap = Unpooled.buffer();
        // After clearing, writeTo must report 3 bytes, the key field alone, not the size cached
        // while the delta was present.
        assertEquals(3, put.writeTo(heap));
        assertArrayEquals(bytes(0x0a, 0x01, 'k'), ByteBufUtil.getBytes(heap));

        WriteResponse response = new WriteResponse();
        response.addPut().setStatus(Status.KEY_NOT_FOUND);
        response.getSerializedSize();
        // The same check when a repeated message field is cleared.
        assertArrayEquals(new byte[0], response.clearPuts().toByteArray());
    }

    @Test
    void materializeDetachesKeysAlreadyRead() {
        byte[] listBytes = bytes(0x0a, 0x01, 'a', 0x0a, 0x02, 'b', 'c');
        ListResponse list = new ListResponse();
        // Parsing from a clone keeps listBytes intact for the comparison below.
        list.parseFrom(listBytes.clone());
        // A key read before materialize must still be written back unchanged afterwards.
        list.getKeyAt(0);
        list.materialize();
        assertArrayEquals(listBytes, list.toByteArray());

        ShardAssignments assignments = new ShardAssignments();
        assignments.putNamespaces("default").setShardKeyRouter(ShardKeyRouter.XXHASH3);
        byte[] assignmentBytes = assignments.toByteArray();
        ShardAssignments parsedAssignments = new ShardAssignments();
        parsedAssignments.parseFrom(assignmentBytes.clone());
        // A map value fetched before materialize must come through unchanged too.
        parsedAssignments.getNamespaces("default");
        parsedAssignments.materialize();
        assertArrayEquals(assignmentBytes, parsedAssignments.toByteArray());

        NotificationBatch batch = new NotificationBatch().setOffset(1);
        batch.putNotifications("k").setType(NotificationType.KEY_DELETED);
        byte[] batchBytes = batch.toByteArray();
        NotificationBatch parsedBatch = new NotificationBatch();
        parsedBatch.parseFrom(batchBytes.clone());
        // hashCode reads the fields before materialize, and the output must still match.
        parsedBatch.hashCode();
        parsedBatch.materialize();
        assertArrayEquals(batchBytes, parsedBatch.toByteArray());
    }

    @Test
    void notificationTypeHasNoPresenceInEquality() {
        Notification created = new Notification().setType(NotificationType.KEY_CREATED).setVersionId(3);
        Notification parsed = new Notification();
        parsed.parseFrom(created.toByteArray());
        assertEquals(created, parsed);
        assertEquals(created.hashCode(), parsed.hashCode());
        // A notification with the same type but no version id is unequal, so equality still
        // compares the version id.
        assertNotEquals(created, new Notification().setType(NotificationType.KEY_CREATED));
    }
}
