/*
 * Wraps a gRPC StreamObserver so that the delegate sees at most one terminal call. The first
 * onError or onCompleted sets the shared flag, later terminal calls are dropped, and onNext is
 * dropped once the flag is set.
 */
package io.ixraren.client.grpc.observer;

import io.grpc.stub.StreamObserver;
import io.ixraren.client.grpc.OxiaStatusException;

import java.util.concurrent.atomic.AtomicBoolean;

import lombok.NonNull;

public final class GuardedStreamObserver<T> implements StreamObserver<T> {
    private final StreamObserver<T> streamObserver;
    private final AtomicBoolean terminated = new AtomicBoolean();

    public GuardedStreamObserver(@NonNull final StreamObserver<T> streamObserver) {
        this.streamObserver = streamObserver;
    }

    @Override
    public void onNext(@NonNull final T response) {
        if (!this.terminated.get()) this.streamObserver.onNext(response);
    }

    @Override
    public void onError(@NonNull final Throwable error) {
        // compareAndSet lets exactly one concurrent caller win. The error is passed through
        // OxiaStatusException.from before delivery.
        if (this.terminated.compareAndSet(false, true))
            this.streamObserver.onError(OxiaStatusException.from(error));
    }

    @Override
    public void onCompleted() {
        if (this.terminated.compareAndSet(false, true)) this.streamObserver.onCompleted();
    }
}
