package io.ixraren.client.grpc;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;

/**
 * A gRPC failure of a call to the service: the status and trailers of the original error, which it
 * keeps as its cause.
 */
public class OxiaStatusException extends StatusRuntimeException {
    private OxiaStatusException(Throwable error) {
        super(Status.fromThrowable(error).withCause(error), Status.trailersFromThrowable(error));
    }

    /**
     * An OxiaStatusException comes back as it is; anything else is wrapped.
     */
    public static OxiaStatusException from(Throwable error) {
        return error instanceof OxiaStatusException e ? e : new OxiaStatusException(error);
    }
}
