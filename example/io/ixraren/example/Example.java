/*
 * Connects to the HOST:PORT in args[0] over a plaintext gRPC channel and drives the service on
 * shard 0 step by step, printing each result. A blocking stub handles the calls that answer at
 * once or as a stream, where next() takes only the first message. An async stub carries the
 * notification subscription and the write stream. The session id created near the start is
 * attached to the last command-line put, reused for the keep-alive, and closed before the final
 * list.
 */
package io.ixraren.example;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.stub.StreamObserver;
import io.ixraren.client.grpc.observer.GuardedStreamObserver;
import io.ixraren.proto.*;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Calls each RPC of the OxiaClient service once and prints what comes back. Usage:
 * Example HOST:PORT KEY=VALUE...
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // Needs the target plus at least one KEY=VALUE pair; with fewer it exits with status 1.
        if (args.length < 2) {
            System.err.println("usage: Example HOST:PORT KEY=VALUE...");
            System.exit(1);
        }
        ManagedChannel channel = ManagedChannelBuilder.forTarget(args[0]).usePlaintext().build();
        var blocking = OxiaClientGrpc.newBlockingStub(channel);
        var async = OxiaClientGrpc.newStub(channel);

        blocking.getShardAssignments(new ShardAssignmentsRequest()).next().forEachNamespaces((namespace, shards) -> {
            for (ShardAssignment shard : shards.getAssignmentsList()) {
                System.out.printf("namespace %s: shard %d, leader %s, hashes %08x..%08x%n", namespace, shard.getShard(),
                        shard.getLeader(), shard.getInt32HashRange().getMinHashInclusive(),
                        shard.getInt32HashRange().getMaxHashInclusive());
            }
        });

        // Subscribing before any write lets the later puts show up here; the guard passes on
        // signals only until the stream ends, and errors and completion are ignored.
        async.getNotifications(new NotificationsRequest().setShard(0), new GuardedStreamObserver<>(new StreamObserver<>() {
            @Override
            public void onNext(NotificationBatch batch) {
                // Every notification in one batch is printed with that batch's offset.
                batch.forEachNotifications((key, n) -> System.out.printf("  notification %d: %s %s%n",
                        batch.getOffset(), key, n.getType()));
            }

            @Override
            public void onError(Throwable t) {}

            @Override
            public void onCompleted() {}
        }));

        long sessionId = blocking.createSession(new CreateSessionRequest().setShard(0).setSessionTimeoutMs(10_000))
                .getSessionId();
        blocking.keepAlive(new SessionHeartbeat().setShard(0).setSessionId(sessionId));
        System.out.println("session " + sessionId + " created and kept alive");

        WriteRequest write = new WriteRequest().setShard(0);
        for (int i = 1; i < args.length; i++) {
            // The limit of 2 keeps any later '=' in the value: a=b=c gives key a, value b=c.
            // Without '=' the array has one element, so x puts key x with value x.
            String[] pair = args[i].split("=", 2);
            PutRequest put = write.addPut().setKey(pair[0]).setValue(pair[pair.length - 1].getBytes(StandardCharsets.UTF_8));
            if (i == args.length - 1) put.setSessionId(sessionId);
        }
        write.addPut().setKey("seq").setValue("1".getBytes(StandardCharsets.UTF_8)).addSequenceKeyDelta(1);
        write.addDelete().setKey("no-such-key");
        WriteResponse written = blocking.write(write);
        for (PutResponse put : written.getPutsList()) {
            System.out.println("put: " + put.getStatus() + ", version " + put.getVersion().getVersionId()
                    + (put.hasKey() ? ", key " + put.getKey() : ""));
        }
        System.out.println("delete no-such-key: " + written.getDeleteAt(0).getStatus());

        ReadRequest read = new ReadRequest().setShard(0);
        // Reads back every put, the seq put included, pairing request and response by index; the
        // key from the response is used when it has one, else the requested key.
        for (int i = 0; i < write.getPutsCount(); i++) {
            PutResponse put = written.getPutAt(i);
            read.addGet().setKey(put.hasKey() ? put.getKey() : write.getPutAt(i).getKey()).setIncludeValue(true);
        }
        ReadResponse values = blocking.read(read).next();
        // Gets are matched to their request keys by index.
        for (int i = 0; i < values.getGetsCount(); i++) {
            System.out.println("read " + read.getGetAt(i).getKey() + ": " + values.getGetAt(i).getStatus() + " "
                    + new String(values.getGetAt(i).getValue(), StandardCharsets.UTF_8));
        }

        System.out.println("list: " + blocking.list(new ListRequest().setShard(0)).next().getKeysList());
        for (GetResponse record : blocking.rangeScan(new RangeScanRequest().setShard(0)).next().getRecordsList()) {
            System.out.println("range scan: " + record.getKey() + " version " + record.getVersion().getVersionId());
        }
        System.out.println("highest sequence key: " + blocking.getSequenceUpdates(
                new GetSequenceUpdatesRequest().setShard(0).setKey("seq")).next().getHighestSequenceKey());

        // Bridges the async write stream to a blocking wait: the first response or error settles
        // the future, and later ones change nothing.
        CompletableFuture<WriteResponse> streamed = new CompletableFuture<>();
        StreamObserver<WriteRequest> stream = async.writeStream(new StreamObserver<>() {
            @Override
            public void onNext(WriteResponse response) {
                streamed.complete(response);
            }

            @Override
            public void onError(Throwable t) {
                streamed.completeExceptionally(t);
            }

            @Override
            public void onCompleted() {}
        });
        WriteRequest more = new WriteRequest().setShard(0);
        more.addPut().setKey("streamed").setValue(new byte[] {2});
        stream.onNext(more);
        // Waits at most 10 seconds; a timeout or a stream error throws here, before the stream is
        // half-closed.
        System.out.println("write stream: " + streamed.get(10, TimeUnit.SECONDS).getPutAt(0).getStatus());
        stream.onCompleted();

        blocking.closeSession(new CloseSessionRequest().setShard(0).setSessionId(sessionId));
        System.out.println("session closed; list: " + blocking.list(new ListRequest().setShard(0)).next().getKeysList());

        Thread.sleep(200); // lets the last notifications arrive
        // shutdownNow also cancels the still-open notification stream; termination is awaited for
        // up to 5 seconds.
        channel.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
    }
}
