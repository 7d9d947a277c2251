/*
 * A stand-in for the key-value server that this library talks to, which cannot be had here: it
 * keeps its records in memory, has one shard, no replication and no persistence. It is built on
 * the library's own OxiaClientGrpc.OxiaClientImplBase and answers each RPC from the request.
 */
package io.ixraren.stubs;

import io.grpc.Server;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.ServerCallStreamObserver;
import io.grpc.stub.StreamObserver;
import io.ixraren.proto.*;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StandInServer extends OxiaClientGrpc.OxiaClientImplBase {
    /** A stored record: its value, its version and its secondary index entries. */
    private record Record(byte[] value, Version version, List<SecondaryIndex> indexes) {}

    private static final class Session {
        final int timeoutMs;
        long lastHeartbeat = System.currentTimeMillis();

        Session(int timeoutMs) {
            this.timeoutMs = timeoutMs;
        }
    }

    private final String leader;
    private final TreeMap<String, Record> records = new TreeMap<>();
    private long nextVersionId = 1;
    private long offset = -1;
    private long nextSessionId = 1;
    private final Map<Long, Session> sessions = new HashMap<>();
    /** The counter of each sequence key delta, under its key and position. */
    private final Map<String, Long> sequences = new HashMap<>();
    /** Every batch published so far, in offset order, for subscribers that start from an offset. */
    private final List<NotificationBatch> published = new ArrayList<>();
    private final List<StreamObserver<NotificationBatch>> notificationStreams = new ArrayList<>();
    private final Map<StreamObserver<GetSequenceUpdatesResponse>, String> sequenceStreams = new HashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in-sessions");
        t.setDaemon(true);
        return t;
    });

    /** port is the one it is served on, which it names as the shard's leader. */
    public StandInServer(int port) {
        this.leader = "localhost:" + port;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 6648;
        Server server = NettyServerBuilder.forAddress(new InetSocketAddress("localhost", port))
                .addService(new StandInServer(port)).build().start();
        System.out.println("Stand-in server listening on localhost:" + port);
        server.awaitTermination();
    }

    @Override
    public void getShardAssignments(ShardAssignmentsRequest request, StreamObserver<ShardAssignments> responseObserver) {
        var assignments = new ShardAssignments();
        String namespace = request.getNamespace().isEmpty() ? "default" : request.getNamespace();
        assignments.putNamespaces(namespace).setShardKeyRouter(ShardKeyRouter.XXHASH3)
                .addAssignment().setShard(0).setLeader(leader)
                .setInt32HashRange().setMinHashInclusive(0).setMaxHashInclusive(0xFFFFFFFF);
        responseObserver.onNext(assignments);
        // The stub ends the assignments stream after this single message, while a real server
        // keeps the stream open so that it can push later changes in shard leadership or ranges.
        responseObserver.onCompleted();
    }

    @Override
    public void write(WriteRequest request, StreamObserver<WriteResponse> responseObserver) {
        responseObserver.onNext(apply(request));
        responseObserver.onCompleted();
    }

    @Override
    public StreamObserver<WriteRequest> writeStream(StreamObserver<WriteResponse> responseObserver) {
        return new StreamObserver<>() {
            @Override
            public void onNext(WriteRequest request) {
                responseObserver.onNext(apply(request));
            }

            @Override
            public void onError(Throwable t) {}

            @Override
            public void onCompleted() {
                responseObserver.onCompleted();
            }
        };
    }

    private synchronized WriteResponse apply(WriteRequest request) {
        var response = new WriteResponse();
        var batch = new NotificationBatch();
        for (PutRequest put : request.getPutsList()) {
            put(put, response.addPut(), batch);
        }
        for (DeleteRequest delete : request.getDeletesList()) {
            Record old = records.get(delete.getKey());
            DeleteResponse result = response.addDelete();
            if (old == null) {
                result.setStatus(Status.KEY_NOT_FOUND);
            } else if (delete.hasExpectedVersionId() && delete.getExpectedVersionId() != old.version().getVersionId()) {
                result.setStatus(Status.UNEXPECTED_VERSION_ID);
            } else {
                records.remove(delete.getKey());
                batch.putNotifications(delete.getKey()).setType(NotificationType.KEY_DELETED);
                result.setStatus(Status.OK);
            }
        }
        for (DeleteRangeRequest range : request.getDeleteRangesList()) {
            range(records, range.getStartInclusive(), range.getEndExclusive()).clear();
            batch.putNotifications(range.getStartInclusive()).setType(NotificationType.KEY_RANGE_DELETED)
                    .setKeyRangeLast(range.getEndExclusive());
            response.addDeleteRange().setStatus(Status.OK);
        }
        publish(batch);
        return response;
    }

    private void put(PutRequest put, PutResponse result, NotificationBatch batch) {
        Record old = records.get(put.getKey());
        if (put.hasSessionId() && !sessions.containsKey(put.getSessionId())) {
            result.setStatus(Status.SESSION_DOES_NOT_EXIST);
            return;
        }
        if (put.hasExpectedVersionId() && (old == null || old.version().getVersionId() != put.getExpectedVersionId())) {
            result.setStatus(Status.UNEXPECTED_VERSION_ID);
            return;
        }
        String key = put.getKey();
        int deltas = put.getSequenceKeyDeltasCount();
        if (deltas > 0) {
            var sequenceKey = new StringBuilder(key);
            for (int i = 0; i < deltas; i++) {
                long counter = sequences.merge(key + "\0" + i, put.getSequenceKeyDeltaAt(i), Long::sum);
                sequenceKey.append(String.format("-%020d", counter));
            }
            key = sequenceKey.toString();
            old = records.get(key);
            result.setKey(key);
        }
        long now = System.currentTimeMillis();
        var version = new Version()
                .setVersionId(put.hasOverrideVersionId() ? put.getOverrideVersionId() : nextVersionId++)
                .setModificationsCount(put.hasOverrideModificationsCount() ? put.getOverrideModificationsCount()
                        : old == null ? 0 : old.version().getModificationsCount() + 1)
                .setCreatedTimestamp(old == null ? now : old.version().getCreatedTimestamp())
                .setModifiedTimestamp(now);
        if (put.hasSessionId()) version.setSessionId(put.getSessionId());
        if (put.hasClientIdentity()) version.setClientIdentity(put.getClientIdentity());
        records.put(key, new Record(put.getValue(), version, put.getSecondaryIndexesList()));
        result.setStatus(Status.OK).setVersion().copyFrom(version);
        batch.putNotifications(key).setType(old == null ? NotificationType.KEY_CREATED : NotificationType.KEY_MODIFIED)
                .setVersionId(version.getVersionId());
        if (deltas > 0) {
            String prefix = put.getKey();
            String highest = highestSequenceKey(prefix);
            sequenceStreams.forEach((stream, watched) -> {
                if (watched.equals(prefix)) stream.onNext(new GetSequenceUpdatesResponse().setHighestSequenceKey(highest));
            });
        }
    }

    /** Sends a batch that holds changes to every open notification stream. */
    private void publish(NotificationBatch batch) {
        if (batch.getNotificationsCount() == 0) return;
        batch.setShard(0).setOffset(++offset).setTimestamp(System.currentTimeMillis());
        published.add(batch);
        notificationStreams.forEach(stream -> stream.onNext(batch));
    }

    private static <V> NavigableMap<String, V> range(NavigableMap<String, V> map, String start, String end) {
        return end.isEmpty() ? map.tailMap(start, true) : map.subMap(start, true, end, false);
    }

    /** The secondary keys of one index, each with the primary keys that carry it, in key order. */
    private NavigableMap<String, List<String>> index(String name) {
        var index = new TreeMap<String, List<String>>();
        records.forEach((key, record) -> record.indexes().forEach(entry -> {
            if (entry.getIndexName().equals(name)) index.computeIfAbsent(entry.getSecondaryKey(), k -> new ArrayList<>()).add(key);
        }));
        return index;
    }

    /** The key of keys that stands to key as type says, or null. */
    private static String find(NavigableSet<String> keys, String key, KeyComparisonType type) {
        switch (type) {
            case FLOOR: return keys.floor(key);
            case CEILING: return keys.ceiling(key);
            case LOWER: return keys.lower(key);
            case HIGHER: return keys.higher(key);
            default: return keys.contains(key) ? key : null;
        }
    }

    /** Fills result with the record under key, and with its value when includeValue. */
    private void answer(GetResponse result, String key, boolean includeValue) {
        Record record = records.get(key);
        result.setStatus(Status.OK).setVersion().copyFrom(record.version());
        if (includeValue) result.setValue(record.value());
    }

    @Override
    public synchronized void read(ReadRequest request, StreamObserver<ReadResponse> responseObserver) {
        var response = new ReadResponse();
        for (GetRequest get : request.getGetsList()) {
            GetResponse result = response.addGet();
            var index = get.hasSecondaryIndexName() ? index(get.getSecondaryIndexName()) : null;
            String found = find(index != null ? index.navigableKeySet() : records.navigableKeySet(), get.getKey(),
                    get.getComparisonType());
            if (found == null) {
                result.setStatus(Status.KEY_NOT_FOUND);
                continue;
            }
            String key = index != null ? index.get(found).get(0) : found;
            if (index != null) result.setSecondaryIndexKey(found);
            if (index != null || get.getComparisonType() != KeyComparisonType.EQUAL) result.setKey(key);
            answer(result, key, get.isIncludeValue());
        }
        responseObserver.onNext(response);
        responseObserver.onCompleted();
    }

    @Override
    public synchronized void list(ListRequest request, StreamObserver<ListResponse> responseObserver) {
        var response = new ListResponse();
        if (request.hasSecondaryIndexName()) {
            range(index(request.getSecondaryIndexName()), request.getStartInclusive(), request.getEndExclusive())
                    .values().forEach(response::addAllKeys);
        } else {
            response.addAllKeys(range(records, request.getStartInclusive(), request.getEndExclusive()).keySet());
        }
        responseObserver.onNext(response);
        responseObserver.onCompleted();
    }

    @Override
    public synchronized void rangeScan(RangeScanRequest request, StreamObserver<RangeScanResponse> responseObserver) {
        var response = new RangeScanResponse();
        if (request.hasSecondaryIndexName()) {
            range(index(request.getSecondaryIndexName()), request.getStartInclusive(), request.getEndExclusive())
                    .forEach((secondaryKey, keys) -> keys.forEach(key ->
                            answer(response.addRecord().setKey(key).setSecondaryIndexKey(secondaryKey), key, true)));
        } else {
            range(records, request.getStartInclusive(), request.getEndExclusive()).keySet()
                    .forEach(key -> answer(response.addRecord().setKey(key), key, true));
        }
        responseObserver.onNext(response);
        responseObserver.onCompleted();
    }

    /** The highest stored key under prefix followed by '-', or null. */
    private String highestSequenceKey(String prefix) {
        String key = records.lowerKey(prefix + ".");
        return key != null && key.startsWith(prefix + "-") ? key : null;
    }

    @Override
    public synchronized void getSequenceUpdates(GetSequenceUpdatesRequest request,
            StreamObserver<GetSequenceUpdatesResponse> responseObserver) {
        String highest = highestSequenceKey(request.getKey());
        if (highest != null) responseObserver.onNext(new GetSequenceUpdatesResponse().setHighestSequenceKey(highest));
        sequenceStreams.put(responseObserver, request.getKey());
        onCancel(responseObserver, () -> sequenceStreams.remove(responseObserver));
    }

    @Override
    public synchronized void getNotifications(NotificationsRequest request, StreamObserver<NotificationBatch> responseObserver) {
        if (request.hasStartOffsetExclusive()) {
            published.stream().filter(batch -> batch.getOffset() > request.getStartOffsetExclusive())
                    .forEach(responseObserver::onNext);
        }
        notificationStreams.add(responseObserver);
        onCancel(responseObserver, () -> notificationStreams.remove(responseObserver));
    }

    /** Runs forget, under the lock, when the client cancels the call. */
    private void onCancel(StreamObserver<?> responseObserver, Runnable forget) {
        ((ServerCallStreamObserver<?>) responseObserver).setOnCancelHandler(() -> {
            synchronized (this) {
                forget.run();
            }
        });
    }

    @Override
    public synchronized void createSession(CreateSessionRequest request, StreamObserver<CreateSessionResponse> responseObserver) {
        long id = nextSessionId++;
        sessions.put(id, new Session(request.getSessionTimeoutMs()));
        expireLater(id, request.getSessionTimeoutMs());
        responseObserver.onNext(new CreateSessionResponse().setSessionId(id));
        responseObserver.onCompleted();
    }

    /** Closes the session unless a heartbeat came within its timeout; else looks again then. */
    private void expireLater(long id, long delayMs) {
        timer.schedule(() -> {
            synchronized (this) {
                Session session = sessions.get(id);
                if (session == null) return;
                long left = session.lastHeartbeat + session.timeoutMs - System.currentTimeMillis();
                if (left > 0) {
                    expireLater(id, left);
                } else {
                    close(id);
                }
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void keepAlive(SessionHeartbeat request, StreamObserver<KeepAliveResponse> responseObserver) {
        Session session = sessions.get(request.getSessionId());
        if (session == null) {
            responseObserver.onError(sessionNotFound(request.getSessionId()));
            return;
        }
        session.lastHeartbeat = System.currentTimeMillis();
        responseObserver.onNext(new KeepAliveResponse());
        responseObserver.onCompleted();
    }

    @Override
    public synchronized void closeSession(CloseSessionRequest request, StreamObserver<CloseSessionResponse> responseObserver) {
        if (!sessions.containsKey(request.getSessionId())) {
            responseObserver.onError(sessionNotFound(request.getSessionId()));
            return;
        }
        close(request.getSessionId());
        responseObserver.onNext(new CloseSessionResponse());
        responseObserver.onCompleted();
    }

    private static RuntimeException sessionNotFound(long id) {
        return io.grpc.Status.NOT_FOUND.withDescription("session " + id + " not found").asRuntimeException();
    }

    /** Removes the session and deletes its ephemeral records. */
    private void close(long id) {
        sessions.remove(id);
        var batch = new NotificationBatch();
        records.entrySet().removeIf(entry -> {
            Version version = entry.getValue().version();
            boolean ephemeral = version.hasSessionId() && version.getSessionId() == id;
            if (ephemeral) batch.putNotifications(entry.getKey()).setType(NotificationType.KEY_DELETED);
            return ephemeral;
        });
        publish(batch);
    }
}
