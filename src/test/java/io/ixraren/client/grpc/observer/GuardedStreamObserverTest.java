/*
 * Checks that GuardedStreamObserver hands signals to its delegate only until the first completion
 * or error, dropping all later ones. It also checks that an error reaches the delegate as an
 * OxiaStatusException keeping the original status code, description and cause.
 * OxiaStatusException.from is checked on both of its paths.
 */
package io.ixraren.client.grpc.observer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;
import io.ixraren.client.grpc.OxiaStatusException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GuardedStreamObserverTest {
    /** Records every signal it gets, in order. */
    static final class Recorder implements StreamObserver<String> {
        /**
         * Values, errors and the marker string "completed" share one list, so the tests compare
         * the exact sequence of signals.
         */
        final List<Object> signals = new ArrayList<>();

        @Override
        public void onNext(String value) {
            signals.add(value);
        }

        @Override
        public void onError(Throwable t) {
            signals.add(t);
        }

        @Override
        public void onCompleted() {
            signals.add("completed");
        }
    }

    @Test
    void dropsValuesAndSignalsAfterTheEnd() {
        Recorder recorder = new Recorder();
        GuardedStreamObserver<String> observer = new GuardedStreamObserver<>(recorder);
        observer.onNext("a");
        // Everything after this completion must be dropped: the value b, the late error and a
        // second completion.
        observer.onCompleted();
        observer.onNext("b");
        observer.onError(new RuntimeException("late"));
        observer.onCompleted();
        assertEquals(List.of("a", "completed"), recorder.signals);
    }

    @Test
    void errorsArriveAsOxiaStatusExceptionsWithTheirStatus() {
        Recorder recorder = new Recorder();
        GuardedStreamObserver<String> observer = new GuardedStreamObserver<>(recorder);
        var notFound = Status.NOT_FOUND.withDescription("no session").asRuntimeException();
        observer.onError(notFound);
        // The first error already ended the stream, so this error and the completion below are
        // dropped, leaving one signal.
        observer.onError(new IllegalStateException("second"));
        observer.onCompleted();
        assertEquals(1, recorder.signals.size());
        var error = (OxiaStatusException) recorder.signals.get(0);
        assertEquals(Status.Code.NOT_FOUND, error.getStatus().getCode());
        assertEquals("no session", error.getStatus().getDescription());
        assertSame(notFound, error.getCause());
        assertSame(error, OxiaStatusException.from(error));

        // A throwable with no gRPC status becomes UNKNOWN, with the throwable kept as the cause.
        var plain = OxiaStatusException.from(new IllegalStateException("boom"));
        assertEquals(Status.Code.UNKNOWN, plain.getStatus().getCode());
        assertEquals("boom", plain.getCause().getMessage());
    }
}
