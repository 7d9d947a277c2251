/*
 * Drives the OxiaClient gRPC service over an in-process channel, mostly against StandInServer,
 * using both blocking and async stubs. serve starts a server for the given service and builds the
 * channel and both stubs, and stop tears them down after each test, so every test must call serve
 * or serveStandIn first. Blocking calls to streaming methods return iterators, while async calls
 * report to a Collector that queues values and completes a future when the stream ends. Tests seed
 * records through the put helper and read them back with list, read and rangeScan, and also check
 * statuses, sessions, notifications and sequence keys.
 */
package io.ixraren.proto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.grpc.BindableService;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.StatusRuntimeException;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.StreamObserver;
import io.ixraren.client.grpc.OxiaStatusException;
import io.ixraren.client.grpc.observer.GuardedStreamObserver;
import io.ixraren.stubs.StandInServer;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Each RPC through the stubs, the marshallers and bindService, against the stand-in server. */
class OxiaClientGrpcTest {
    /**
     * These four are assigned only in serve and used by stop, so they are null until a test calls
     * serve.
     */
    private Server server;
    private ManagedChannel channel;
    private OxiaClientGrpc.OxiaClientBlockingStub blocking;
    private OxiaClientGrpc.OxiaClientStub async;

    /** Collects what a call sends; end completes with null, or with the error. */
    static final class Collector<T> implements StreamObserver<T> {
        /**
         * gRPC callback threads fill the queue while the test thread takes from it, which is why
         * it is a blocking queue.
         */
        final BlockingQueue<T> values = new LinkedBlockingQueue<>();
        final CompletableFuture<Throwable> end = new CompletableFuture<>();

        T next() throws InterruptedException {
            // Waiting at most 5 seconds makes a missing message fail the test instead of hanging
            // it.
            T value = values.poll(5, TimeUnit.SECONDS);
            assertTrue(value != null, "no value in time");
            return value;
        }

        Throwable awaitEnd() throws Exception {
            // Returns null on normal completion, the error otherwise, and throws TimeoutException
            // if the stream does not end within 5 seconds.
            return end.get(5, TimeUnit.SECONDS);
        }

        @Override
        public void onNext(T value) {
            values.add(value);
        }

        @Override
        public void onError(Throwable t) {
            end.complete(t);
        }

        @Override
        public void onCompleted() {
            end.complete(null);
        }
    }

    private void serve(BindableService service) throws Exception {
        // A generated name gives each test its own in-process server.
        String name = InProcessServerBuilder.generateName();
        server = InProcessServerBuilder.forName(name).addService(service).build().start();
        channel = InProcessChannelBuilder.forName(name).build();
        blocking = OxiaClientGrpc.newBlockingStub(channel);
        async = OxiaClientGrpc.newStub(channel);
    }

    private void serveStandIn() throws Exception {
        // getShardAssignments later expects localhost:6648 as the leader, which matches the number
        // passed here.
        serve(new StandInServer(6648));
    }

    @AfterEach
    void stop() throws Exception {
        channel.shutdownNow();
        // The channel is shut down first, and the wait for the server is bounded so stop cannot
        // hang.
        server.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private WriteResponse put(String key, String value, String indexName, String secondaryKey) {
        WriteRequest request = new WriteRequest().setShard(0);
        PutRequest put = request.addPut().setKey(key).setValue(utf8(value));
        // The secondary index is added only when indexName is non-null.
        if (indexName != null) put.addSecondaryIndexe().setIndexName(indexName).setSecondaryKey(secondaryKey);
        return blocking.write(request);
    }

    private List<String> list(String start, String end) {
        // Only the first response of the stream is read.
        return blocking.list(new ListRequest().setShard(0).setStartInclusive(start).setEndExclusive(end)).next().getKeysList();
    }

    @Test
    void getShardAssignments() throws Exception {
        serveStandIn();
        var responses = blocking.getShardAssignments(new ShardAssignmentsRequest());
        ShardAssignment shard = responses.next().getNamespaces("default").getAssignmentAt(0);
        assertFalse(responses.hasNext());
        assertEquals("localhost:6648", shard.getLeader());
        assertEquals(0, shard.getInt32HashRange().getMinHashInclusive());
        // The single shard's range ends at 0xFFFFFFFF, read unsigned because as an int it is -1.
        assertEquals(0xFFFFFFFFL, Integer.toUnsignedLong(shard.getInt32HashRange().getMaxHashInclusive()));
    }

    @Test
    void write() throws Exception {
        serveStandIn();
        // This version id is used below as the expected version for both conditional puts.
        long versionId = put("a", "1", null, null).getPutAt(0).getVersion().getVersionId();
        put("b", "2", null, null);
        put("c", "3", null, null);

        WriteRequest request = new WriteRequest().setShard(0);
        request.addPut().setKey("a").setValue(utf8("1b")).setExpectedVersionId(versionId);
        // Both puts expect the same version. The first succeeds and raises the modification count
        // to 1, so the second no longer matches and gets UNEXPECTED_VERSION_ID.
        request.addPut().setKey("a").setValue(utf8("1c")).setExpectedVersionId(versionId);
        // Session 99 was never created, so this put gets SESSION_DOES_NOT_EXIST.
        request.addPut().setKey("e").setValue(utf8("x")).setSessionId(99);
        request.addDelete().setKey("missing");
        request.addDelete().setKey("b");
        // The range [c, d) removes c; with b deleted and e rejected, only a is left.
        request.addDeleteRange().setStartInclusive("c").setEndExclusive("d");
        WriteResponse response = blocking.write(request);

        assertEquals(Status.OK, response.getPutAt(0).getStatus());
        assertEquals(1, response.getPutAt(0).getVersion().getModificationsCount());
        assertEquals(Status.UNEXPECTED_VERSION_ID, response.getPutAt(1).getStatus());
        assertEquals(Status.SESSION_DOES_NOT_EXIST, response.getPutAt(2).getStatus());
        assertEquals(Status.KEY_NOT_FOUND, response.getDeleteAt(0).getStatus());
        assertEquals(Status.OK, response.getDeleteAt(1).getStatus());
        assertEquals(Status.OK, response.getDeleteRangeAt(0).getStatus());
        assertEquals(List.of("a"), list("", ""));
    }

    @Test
    void writeStream() throws Exception {
        serveStandIn();
        Collector<WriteResponse> responses = new Collector<>();
        // writeStream returns the observer for sending requests, and each request gets its
        // response in order.
        StreamObserver<WriteRequest> requests = async.writeStream(responses);
        WriteRequest first = new WriteRequest();
        first.addPut().setKey("k").setValue(utf8("v1"));
        requests.onNext(first);
        // The first write to k has modification count 0 and the second has 1.
        assertEquals(0, responses.next().getPutAt(0).getVersion().getModificationsCount());
        WriteRequest second = new WriteRequest();
        second.addPut().setKey("k").setValue(utf8("v2"));
        requests.onNext(second);
        assertEquals(1, responses.next().getPutAt(0).getVersion().getModificationsCount());
        requests.onCompleted();
        assertNull(responses.awaitEnd());
    }

    @Test
    void read() throws Exception {
        serveStandIn();
        put("b", "vb", "idx", "y");
        put("d", "vd", "idx", "x");
        ReadRequest request = new ReadRequest().setShard(0);
        request.addGet().setKey("b").setIncludeValue(true);
        // Stored keys are b and d. FLOOR of c gives b, CEILING of c gives d, LOWER of b finds
        // nothing, HIGHER of b gives d, and an exact get of c finds nothing.
        request.addGet().setKey("c").setComparisonType(KeyComparisonType.FLOOR);
        request.addGet().setKey("c").setComparisonType(KeyComparisonType.CEILING);
        request.addGet().setKey("b").setComparisonType(KeyComparisonType.LOWER);
        request.addGet().setKey("b").setComparisonType(KeyComparisonType.HIGHER);
        request.addGet().setKey("c");
        // Looks up secondary key x in idx, which belongs to record d.
        request.addGet().setKey("x").setSecondaryIndexName("idx").setIncludeValue(true);
        var responses = blocking.read(request);
        ReadResponse response = responses.next();
        // All seven gets are answered in one response.
        assertFalse(responses.hasNext());

        assertArrayEquals(utf8("vb"), response.getGetAt(0).getValue());
        // The exact-key get leaves the key unset, while the FLOOR get reports its matched key.
        assertFalse(response.getGetAt(0).hasKey());
        assertEquals("b", response.getGetAt(1).getKey());
        // FLOOR returns no value because includeValue was not set.
        assertFalse(response.getGetAt(1).hasValue());
        assertEquals("d", response.getGetAt(2).getKey());
        assertEquals(Status.KEY_NOT_FOUND, response.getGetAt(3).getStatus());
        assertEquals("d", response.getGetAt(4).getKey());
        assertEquals(Status.KEY_NOT_FOUND, response.getGetAt(5).getStatus());
        GetResponse bySecondary = response.getGetAt(6);
        assertEquals("d", bySecondary.getKey());
        assertEquals("x", bySecondary.getSecondaryIndexKey());
        assertArrayEquals(utf8("vd"), bySecondary.getValue());
    }

    /** a, b and c, whose secondary keys in the index idx are z, y and x. */
    private void serveStandInWithThreeIndexedRecords() throws Exception {
        serveStandIn();
        put("a", "1", "idx", "z");
        put("b", "2", "idx", "y");
        put("c", "3", "idx", "x");
    }

    @Test
    void list() throws Exception {
        serveStandInWithThreeIndexedRecords();
        assertEquals(List.of("a", "b"), list("a", "c"));
        // An empty end bound lists to the last key, so starting at b gives b and c.
        assertEquals(List.of("b", "c"), list("b", ""));
        ListRequest byIndex = new ListRequest().setStartInclusive("x").setEndExclusive("z").setSecondaryIndexName("idx");
        // The range [x, z) over secondary keys covers x (c) and y (b), and keys come back in
        // secondary-key order, so c comes before b.
        assertEquals(List.of("c", "b"), blocking.list(byIndex).next().getKeysList());
    }

    @Test
    void rangeScan() throws Exception {
        serveStandInWithThreeIndexedRecords();
        // Scanning from b with an empty end returns b and c, and record 1 is c with value "3".
        RangeScanResponse scan = blocking.rangeScan(new RangeScanRequest().setStartInclusive("b").setEndExclusive("")).next();
        assertEquals(2, scan.getRecordsCount());
        assertEquals("b", scan.getRecordAt(0).getKey());
        assertArrayEquals(utf8("3"), scan.getRecordAt(1).getValue());

        Collector<RangeScanResponse> byIndex = new Collector<>();
        // The range [y, zz) covers secondary keys y (b) and z (a), in that order, so record 1 is
        // a.
        async.rangeScan(new RangeScanRequest().setStartInclusive("y").setEndExclusive("zz").setSecondaryIndexName("idx"), byIndex);
        RangeScanResponse records = byIndex.next();
        // The whole scan arrives as one response, followed by normal completion.
        assertNull(byIndex.awaitEnd());
        assertEquals("b", records.getRecordAt(0).getKey());
        assertEquals("z", records.getRecordAt(1).getSecondaryIndexKey());
        assertArrayEquals(utf8("1"), records.getRecordAt(1).getValue());
    }

    @Test
    void getSequenceUpdates() throws Exception {
        serveStandIn();
        WriteRequest request = new WriteRequest();
        // A delta of 2 makes the first write's key end in 2; the same request sent again below
        // gives 4.
        request.addPut().setKey("seq").setValue(utf8("v")).addSequenceKeyDelta(2);
        assertEquals("seq-00000000000000000002", blocking.write(request).getPutAt(0).getKey());

        Collector<GetSequenceUpdatesResponse> updates = new Collector<>();
        async.getSequenceUpdates(new GetSequenceUpdatesRequest().setKey("seq"), updates);
        // The stream first reports the current highest key, then the new one after each later
        // write.
        assertEquals("seq-00000000000000000002", updates.next().getHighestSequenceKey());
        blocking.write(request);
        assertEquals("seq-00000000000000000004", updates.next().getHighestSequenceKey());
    }

    @Test
    void getNotifications() throws Exception {
        serveStandIn();
        put("k", "1", null, null);
        Collector<NotificationBatch> batches = new Collector<>();
        async.getNotifications(new NotificationsRequest().setShard(0), new GuardedStreamObserver<>(batches));
        // The stream is open once a write made after it comes back as a batch of one.
        do {
            put("k", "2", null, null);
        } while (batches.values.poll(100, TimeUnit.MILLISECONDS) == null);

        WriteRequest request = new WriteRequest();
        request.addPut().setKey("n").setValue(utf8("1"));
        request.addDelete().setKey("k");
        // This write creates n and deletes k, and the loop below skips single-entry batches left
        // from the warm-up until the batch of two arrives.
        long versionId = blocking.write(request).getPutAt(0).getVersion().getVersionId();
        NotificationBatch batch;
        do {
            batch = batches.next();
        } while (batch.getNotificationsCount() != 2);
        assertEquals(NotificationType.KEY_CREATED, batch.getNotifications("n").getType());
        assertEquals(versionId, batch.getNotifications("n").getVersionId());
        assertEquals(NotificationType.KEY_DELETED, batch.getNotifications("k").getType());
    }

    @Test
    void createSession() throws Exception {
        serveStandIn();
        CreateSessionRequest request = new CreateSessionRequest().setShard(0).setSessionTimeoutMs(30_000);
        // Session ids on a fresh server start at 1 and go up by one.
        assertEquals(1, blocking.createSession(request).getSessionId());
        assertEquals(2, blocking.createSession(request).getSessionId());
    }

    @Test
    void keepAlive() throws Exception {
        serveStandIn();
        long id = blocking.createSession(new CreateSessionRequest().setSessionTimeoutMs(30_000)).getSessionId();
        assertEquals(new KeepAliveResponse(), blocking.keepAlive(new SessionHeartbeat().setSessionId(id)));
    }

    @Test
    void closeSession() throws Exception {
        serveStandIn();
        long id = blocking.createSession(new CreateSessionRequest().setSessionTimeoutMs(30_000)).getSessionId();
        WriteRequest request = new WriteRequest();
        // The first put is tied to the session and the second is not.
        request.addPut().setKey("ephemeral").setValue(utf8("e")).setSessionId(id);
        request.addPut().setKey("lasting").setValue(utf8("l"));
        blocking.write(request);
        assertEquals(List.of("ephemeral", "lasting"), list("", ""));

        blocking.closeSession(new CloseSessionRequest().setShard(0).setSessionId(id));
        // Closing the session removed its record and left the other.
        assertEquals(List.of("lasting"), list("", ""));
        var error = assertThrows(StatusRuntimeException.class,
                () -> blocking.closeSession(new CloseSessionRequest().setSessionId(id)));
        assertEquals(io.grpc.Status.Code.NOT_FOUND, error.getStatus().getCode());
    }

    @Test
    void unimplementedMethodAnswersUnimplemented() throws Exception {
        // An anonymous subclass with no overrides, so every call is answered UNIMPLEMENTED.
        serve(new OxiaClientGrpc.OxiaClientImplBase() {});
        var error = assertThrows(StatusRuntimeException.class, () -> blocking.write(new WriteRequest()));
        assertEquals(io.grpc.Status.Code.UNIMPLEMENTED, error.getStatus().getCode());
        Collector<WriteResponse> responses = new Collector<>();
        // On the streaming call the error arrives through onError, and Status.fromThrowable
        // recovers its code.
        async.writeStream(responses).onNext(new WriteRequest());
        assertEquals(io.grpc.Status.Code.UNIMPLEMENTED, io.grpc.Status.fromThrowable(responses.awaitEnd()).getCode());
    }

    @Test
    void failedCallReachesGuardedObserverAsOxiaStatusException() throws Exception {
        serveStandIn();
        Collector<KeepAliveResponse> responses = new Collector<>();
        // Session 42 was never created, so the call fails with NOT_FOUND, and the guarded observer
        // hands the error on as an OxiaStatusException.
        async.keepAlive(new SessionHeartbeat().setSessionId(42), new GuardedStreamObserver<>(responses));
        var error = (OxiaStatusException) responses.awaitEnd();
        assertEquals(io.grpc.Status.Code.NOT_FOUND, error.getStatus().getCode());
        // No value reached the collector before the error.
        assertTrue(responses.values.isEmpty());
    }
}
