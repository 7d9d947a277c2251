/*
 * Defines the gRPC client and server plumbing for the eleven calls of the service named by
 * SERVICE_NAME, whose messages are LightProtoCodec messages carried in Netty ByteBufs.
 * marshaller() turns a message factory into a gRPC Marshaller, and each getXxxMethod() builds its
 * MethodDescriptor once, lazily and under the class lock, from two of those marshallers. The async
 * and blocking stubs send calls through these descriptors over a Channel. On the server side,
 * bindService() pairs each descriptor with a MethodHandlers keyed by a METHODID constant, which
 * casts the messages and forwards the call to the matching AsyncService method. The descriptor
 * getters read the marshaller constants, so they must not run before class initialization has
 * assigned those fields.
 */
package io.ixraren.proto;

import static io.grpc.MethodDescriptor.generateFullMethodName;

import io.grpc.Drainable;
import io.grpc.KnownLength;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A service to allow clients to interact with a shard for a particular namespace
 */
public final class OxiaClientGrpc {

  /**
   * Prefix of every full method name: generateFullMethodName joins it to the method with a slash,
   * so Write is registered as SERVICE_NAME followed by "/Write", and getServiceDescriptor() uses
   * the same name for the service.
   */
  public static final String SERVICE_NAME = "io.streamnative.oxia.proto.OxiaClient";

  // ByteBufInputStream's internal buffer, read reflectively so incoming messages can be parsed
  // straight from the ByteBuf without copying them into a byte[] first; null when not accessible.
  private static final java.lang.reflect.Field BYTE_BUF_INPUT_STREAM_BUFFER;

  /**
   * Wraps the serialized bytes of an outgoing message. Drainable lets gRPC copy the bytes straight
   * to its output in one write instead of reading them through the stream, and KnownLength tells
   * gRPC that available() is the exact message size.
   */
  private final static class DrainableByteArrayInputStream
          extends ByteArrayInputStream implements Drainable, KnownLength {

    /**
     * ByteArrayInputStream starts pos at offset and sets count to the end of the window, so the
     * readable bytes are buf[offset, offset + length).
     */
    DrainableByteArrayInputStream(byte[] buf, int offset, int length) {
      super(buf, offset, length);
    }

    @Override
    public int drainTo(OutputStream target) throws IOException {
      // The local count shadows the field, hence this.count: for a 10-byte window of which 3 bytes
      // were already read, count is 10 and pos is 3, so 7 bytes are written.
      int count = this.count - pos;
      if (count > 0) {
        target.write(buf, pos, count);
        // Moving pos to the end marks the stream as consumed, so later reads return -1 and a
        // second drainTo writes nothing and returns 0.
        pos = this.count;
      }
      // Returns the number of bytes written, which is 0 when the stream was already exhausted or
      // empty.
      return count;
    }
  }

  static {
    // Starts as null so that the final field stays null whenever the lookup below fails, which
    // switches parse() to its copying path.
    java.lang.reflect.Field bufField = null;
    try {
      // Looks up the private field named "buffer" and opens it for reflective reads; a missing
      // field or a refused setAccessible both throw, and any exception thrown here is caught
      // below.
      bufField = io.netty.buffer.ByteBufInputStream.class.getDeclaredField("buffer");
      bufField.setAccessible(true);
    } catch (Exception e) {
      // fall back to the original path
    }
    // The final field is assigned exactly once here, whether or not the reflective lookup
    // succeeded.
    BYTE_BUF_INPUT_STREAM_BUFFER = bufField;
  }

  /**
   * Holds only static members, so it is never instantiated.
   */
  private OxiaClientGrpc() {}

  /**
   * Each Marshaller returned here serializes a message into an exactly sized buffer and parses
   * incoming bytes into a fresh message obtained from factory on every call, so parsed messages
   * are never shared between calls. All the marshaller constants below come from this method.
   */
  private static <T extends LightProtoCodec.LightProtoMessage> io.grpc.MethodDescriptor.Marshaller<T> marshaller(
          java.util.function.Supplier<T> factory) {
    return new io.grpc.MethodDescriptor.Marshaller<T>() {
      @Override
      public InputStream stream(T value) {
        // The exact serialized size sizes the buffer, so no bytes are over-allocated and no
        // regrowth happens.
        int size = value.getSerializedSize();
        // Initial and maximum capacity are both size, so the heap buffer can hold exactly the
        // message and a larger write would fail rather than grow it; being a heap buffer, it has
        // the backing array used below.
        io.netty.buffer.ByteBuf buf = io.netty.buffer.Unpooled.buffer(size, size);
        // Writing advances the writer index from 0, so readableBytes() afterwards equals the
        // number of bytes written.
        value.writeTo(buf);
        // Hands gRPC the backing array itself, limited to the readable bytes, so the message is
        // not copied a second time.
        return new DrainableByteArrayInputStream(buf.array(), 0, buf.readableBytes());
      }

      @Override
      public T parse(InputStream stream) {
        // Try-with-resources closes the incoming stream on both paths and also when parsing
        // throws.
        try (var resource = stream) {
          // The direct path needs both a field obtained by the static block and a stream that
          // really is a ByteBufInputStream; any other stream type, or a failed lookup, falls
          // through to the copying path.
          if (BYTE_BUF_INPUT_STREAM_BUFFER != null
              && resource instanceof io.netty.buffer.ByteBufInputStream ins) {
            // The parse covers buf from its reader index for available(), i.e. what the stream
            // has left, which ends where the stream's length does even if buf goes on.
            var buf = (io.netty.buffer.ByteBuf) BYTE_BUF_INPUT_STREAM_BUFFER.get(ins);
            // A fresh message comes from the factory for each parse, so no state is carried over
            // from an earlier message.
            var msg = factory.get();
            msg.parseFrom(buf, ins.available());
            // Runs inside the try, while the stream and its buffer are still open; only the direct
            // path calls it.
            msg.materialize();
            return msg;
          }
          // Fallback path: copies every remaining byte into a byte[] and parses from that array,
          // which works for any InputStream.
          var msg = factory.get();
          msg.parseFrom(stream.readAllBytes());
          return msg;
        } catch (java.io.IOException | IllegalAccessException e) {
          throw new RuntimeException(e);
        }
      }
    };
  }

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<io.ixraren.proto.ShardAssignmentsRequest, io.ixraren.proto.ShardAssignments> getGetShardAssignmentsMethod;

  /**
   * Double-checked lazy initialization: the volatile field is read once into a local on the fast
   * path, and the descriptor is built under the class lock only when it is still null.
   * SERVER_STREAMING means one request and a stream of ShardAssignments responses.
   */
  public static io.grpc.MethodDescriptor<io.ixraren.proto.ShardAssignmentsRequest, io.ixraren.proto.ShardAssignments> getGetShardAssignmentsMethod() {
    io.grpc.MethodDescriptor<io.ixraren.proto.ShardAssignmentsRequest, io.ixraren.proto.ShardAssignments> getGetShardAssignmentsMethod;
    // The unsynchronized read returns without locking once the descriptor exists, which is the
    // case for every call after the first.
    if ((getGetShardAssignmentsMethod = OxiaClientGrpc.getGetShardAssignmentsMethod) == null) {
      synchronized (OxiaClientGrpc.class) {
        // Re-reads under the lock so that two threads racing past the first check build only one
        // descriptor and both return the same instance.
        if ((getGetShardAssignmentsMethod = OxiaClientGrpc.getGetShardAssignmentsMethod) == null) {
          // Assigns the volatile field and the local together; the volatile write publishes the
          // fully built descriptor to threads taking the fast path.
          OxiaClientGrpc.getGetShardAssignmentsMethod = getGetShardAssignmentsMethod =
              io.grpc.MethodDescriptor.<io.ixraren.proto.ShardAssignmentsRequest, io.ixraren.proto.ShardAssignments>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetShardAssignments"))
              .setRequestMarshaller(SHARD_ASSIGNMENTS_REQUEST_MARSHALLER)
              .setResponseMarshaller(SHARD_ASSIGNMENTS_MARSHALLER)
              .build();
        }
      }
    }
    // Returns the local, never re-reading the volatile field after it was loaded.
    return getGetShardAssignmentsMethod;
  }

  /**
   * Built during class initialization, in textual order after the static block, and reused by
   * every call of this method; the descriptor getter reads these fields, so it relies on class
   * initialization having completed.
   */
  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.ShardAssignmentsRequest> SHARD_ASSIGNMENTS_REQUEST_MARSHALLER = marshaller(io.ixraren.proto.ShardAssignmentsRequest::new);
  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.ShardAssignments> SHARD_ASSIGNMENTS_MARSHALLER = marshaller(io.ixraren.proto.ShardAssignments::new);

  private static volatile io.grpc.MethodDescriptor<io.ixraren.proto.WriteRequest, io.ixraren.proto.WriteResponse> getWriteMethod;

  /**
   * Same double-checked pattern as above; UNARY means exactly one WriteRequest and one
   * WriteResponse per call.
   */
  public static io.grpc.MethodDescriptor<io.ixraren.proto.WriteRequest, io.ixraren.proto.WriteResponse> getWriteMethod() {
    io.grpc.MethodDescriptor<io.ixraren.proto.WriteRequest, io.ixraren.proto.WriteResponse> getWriteMethod;
    if ((getWriteMethod = OxiaClientGrpc.getWriteMethod) == null) {
      synchronized (OxiaClientGrpc.class) {
        if ((getWriteMethod = OxiaClientGrpc.getWriteMethod) == null) {
          OxiaClientGrpc.getWriteMethod = getWriteMethod =
              io.grpc.MethodDescriptor.<io.ixraren.proto.WriteRequest, io.ixraren.proto.WriteResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Write"))
              .setRequestMarshaller(WRITE_REQUEST_MARSHALLER)
              .setResponseMarshaller(WRITE_RESPONSE_MARSHALLER)
              .build();
        }
      }
    }
    return getWriteMethod;
  }

  /**
   * These two marshallers serve both the unary Write descriptor and the streaming WriteStream
   * descriptor, since both carry the same message types.
   */
  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.WriteRequest> WRITE_REQUEST_MARSHALLER = marshaller(io.ixraren.proto.WriteRequest::new);
  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.WriteResponse> WRITE_RESPONSE_MARSHALLER = marshaller(io.ixraren.proto.WriteResponse::new);

  private static volatile io.grpc.MethodDescriptor<io.ixraren.proto.WriteRequest, io.ixraren.proto.WriteResponse> getWriteStreamMethod;

  /**
   * Same message types as Write but BIDI_STREAMING: either side may send any number of messages,
   * and it has its own id in MethodHandlers.
   */
  public static io.grpc.MethodDescriptor<io.ixraren.proto.WriteRequest, io.ixraren.proto.WriteResponse> getWriteStreamMethod() {
    io.grpc.MethodDescriptor<io.ixraren.proto.WriteRequest, io.ixraren.proto.WriteResponse> getWriteStreamMethod;
    if ((getWriteStreamMethod = OxiaClientGrpc.getWriteStreamMethod) == null) {
      synchronized (OxiaClientGrpc.class) {
        if ((getWriteStreamMethod = OxiaClientGrpc.getWriteStreamMethod) == null) {
          OxiaClientGrpc.getWriteStreamMethod = getWriteStreamMethod =
              io.grpc.MethodDescriptor.<io.ixraren.proto.WriteRequest, io.ixraren.proto.WriteResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "WriteStream"))
              .setRequestMarshaller(WRITE_REQUEST_MARSHALLER)
              .setResponseMarshaller(WRITE_RESPONSE_MARSHALLER)
              .build();
        }
      }
    }
    return getWriteStreamMethod;
  }

  private static volatile io.grpc.MethodDescriptor<io.ixraren.proto.ReadRequest, io.ixraren.proto.ReadResponse> getReadMethod;

  /**
   * Same pattern, server-streaming: one ReadRequest yields a stream of ReadResponse messages.
   */
  public static io.grpc.MethodDescriptor<io.ixraren.proto.ReadRequest, io.ixraren.proto.ReadResponse> getReadMethod() {
    io.grpc.MethodDescriptor<io.ixraren.proto.ReadRequest, io.ixraren.proto.ReadResponse> getReadMethod;
    if ((getReadMethod = OxiaClientGrpc.getReadMethod) == null) {
      synchronized (OxiaClientGrpc.class) {
        if ((getReadMethod = OxiaClientGrpc.getReadMethod) == null) {
          OxiaClientGrpc.getReadMethod = getReadMethod =
              io.grpc.MethodDescriptor.<io.ixraren.proto.ReadRequest, io.ixraren.proto.ReadResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Read"))
              .setRequestMarshaller(READ_REQUEST_MARSHALLER)
              .setResponseMarshaller(READ_RESPONSE_MARSHALLER)
              .build();
        }
      }
    }
    return getReadMethod;
  }

  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.ReadRequest> READ_REQUEST_MARSHALLER = marshaller(io.ixraren.proto.ReadRequest::new);
  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.ReadResponse> READ_RESPONSE_MARSHALLER = marshaller(io.ixraren.proto.ReadResponse::new);

  private static volatile io.grpc.MethodDescriptor<io.ixraren.proto.ListRequest, io.ixraren.proto.ListResponse> getListMethod;

  /**
   * Same pattern, server-streaming: one ListRequest yields a stream of ListResponse messages.
   */
  public static io.grpc.MethodDescriptor<io.ixraren.proto.ListRequest, io.ixraren.proto.ListResponse> getListMethod() {
    io.grpc.MethodDescriptor<io.ixraren.proto.ListRequest, io.ixraren.proto.ListResponse> getListMethod;
    if ((getListMethod = OxiaClientGrpc.getListMethod) == null) {
      synchronized (OxiaClientGrpc.class) {
        if ((getListMethod = OxiaClientGrpc.getListMethod) == null) {
          OxiaClientGrpc.getListMethod = getListMethod =
              io.grpc.MethodDescriptor.<io.ixraren.proto.ListRequest, io.ixraren.proto.ListResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "List"))
              .setRequestMarshaller(LIST_REQUEST_MARSHALLER)
              .setResponseMarshaller(LIST_RESPONSE_MARSHALLER)
              .build();
        }
      }
    }
    return getListMethod;
  }

  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.ListRequest> LIST_REQUEST_MARSHALLER = marshaller(io.ixraren.proto.ListRequest::new);
  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.ListResponse> LIST_RESPONSE_MARSHALLER = marshaller(io.ixraren.proto.ListResponse::new);

  private static volatile io.grpc.MethodDescriptor<io.ixraren.proto.RangeScanRequest, io.ixraren.proto.RangeScanResponse> getRangeScanMethod;

  /**
   * Same pattern, server-streaming: one RangeScanRequest yields a stream of RangeScanResponse
   * messages.
   */
  public static io.grpc.MethodDescriptor<io.ixraren.proto.RangeScanRequest, io.ixraren.proto.RangeScanResponse> getRangeScanMethod() {
    io.grpc.MethodDescriptor<io.ixraren.proto.RangeScanRequest, io.ixraren.proto.RangeScanResponse> getRangeScanMethod;
    if ((getRangeScanMethod = OxiaClientGrpc.getRangeScanMethod) == null) {
      synchronized (OxiaClientGrpc.class) {
        if ((getRangeScanMethod = OxiaClientGrpc.getRangeScanMethod) == null) {
          OxiaClientGrpc.getRangeScanMethod = getRangeScanMethod =
              io.grpc.MethodDescriptor.<io.ixraren.proto.RangeScanRequest, io.ixraren.proto.RangeScanResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "RangeScan"))
              .setRequestMarshaller(RANGE_SCAN_REQUEST_MARSHALLER)
              .setResponseMarshaller(RANGE_SCAN_RESPONSE_MARSHALLER)
              .build();
        }
      }
    }
    return getRangeScanMethod;
  }

  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.RangeScanRequest> RANGE_SCAN_REQUEST_MARSHALLER = marshaller(io.ixraren.proto.RangeScanRequest::new);
  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.RangeScanResponse> RANGE_SCAN_RESPONSE_MARSHALLER = marshaller(io.ixraren.proto.RangeScanResponse::new);

  private static volatile io.grpc.MethodDescriptor<io.ixraren.proto.GetSequenceUpdatesRequest, io.ixraren.proto.GetSequenceUpdatesResponse> getGetSequenceUpdatesMethod;

  /**
   * Same pattern, server-streaming: one GetSequenceUpdatesRequest yields a stream of
   * GetSequenceUpdatesResponse messages.
   */
  public static io.grpc.MethodDescriptor<io.ixraren.proto.GetSequenceUpdatesRequest, io.ixraren.proto.GetSequenceUpdatesResponse> getGetSequenceUpdatesMethod() {
    io.grpc.MethodDescriptor<io.ixraren.proto.GetSequenceUpdatesRequest, io.ixraren.proto.GetSequenceUpdatesResponse> getGetSequenceUpdatesMethod;
    if ((getGetSequenceUpdatesMethod = OxiaClientGrpc.getGetSequenceUpdatesMethod) == null) {
      synchronized (OxiaClientGrpc.class) {
        if ((getGetSequenceUpdatesMethod = OxiaClientGrpc.getGetSequenceUpdatesMethod) == null) {
          OxiaClientGrpc.getGetSequenceUpdatesMethod = getGetSequenceUpdatesMethod =
              io.grpc.MethodDescriptor.<io.ixraren.proto.GetSequenceUpdatesRequest, io.ixraren.proto.GetSequenceUpdatesResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetSequenceUpdates"))
              .setRequestMarshaller(GET_SEQUENCE_UPDATES_REQUEST_MARSHALLER)
              .setResponseMarshaller(GET_SEQUENCE_UPDATES_RESPONSE_MARSHALLER)
              .build();
        }
      }
    }
    return getGetSequenceUpdatesMethod;
  }

  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.GetSequenceUpdatesRequest> GET_SEQUENCE_UPDATES_REQUEST_MARSHALLER = marshaller(io.ixraren.proto.GetSequenceUpdatesRequest::new);
  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.GetSequenceUpdatesResponse> GET_SEQUENCE_UPDATES_RESPONSE_MARSHALLER = marshaller(io.ixraren.proto.GetSequenceUpdatesResponse::new);

  private static volatile io.grpc.MethodDescriptor<io.ixraren.proto.NotificationsRequest, io.ixraren.proto.NotificationBatch> getGetNotificationsMethod;

  /**
   * Same pattern, server-streaming: the request type is NotificationsRequest and each streamed
   * response is a NotificationBatch, so the marshaller constants are named after those two types.
   */
  public static io.grpc.MethodDescriptor<io.ixraren.proto.NotificationsRequest, io.ixraren.proto.NotificationBatch> getGetNotificationsMethod() {
    io.grpc.MethodDescriptor<io.ixraren.proto.NotificationsRequest, io.ixraren.proto.NotificationBatch> getGetNotificationsMethod;
    if ((getGetNotificationsMethod = OxiaClientGrpc.getGetNotificationsMethod) == null) {
      synchronized (OxiaClientGrpc.class) {
        if ((getGetNotificationsMethod = OxiaClientGrpc.getGetNotificationsMethod) == null) {
          OxiaClientGrpc.getGetNotificationsMethod = getGetNotificationsMethod =
              io.grpc.MethodDescriptor.<io.ixraren.proto.NotificationsRequest, io.ixraren.proto.NotificationBatch>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetNotifications"))
              .setRequestMarshaller(NOTIFICATIONS_REQUEST_MARSHALLER)
              .setResponseMarshaller(NOTIFICATION_BATCH_MARSHALLER)
              .build();
        }
      }
    }
    return getGetNotificationsMethod;
  }

  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.NotificationsRequest> NOTIFICATIONS_REQUEST_MARSHALLER = marshaller(io.ixraren.proto.NotificationsRequest::new);
  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.NotificationBatch> NOTIFICATION_BATCH_MARSHALLER = marshaller(io.ixraren.proto.NotificationBatch::new);

  private static volatile io.grpc.MethodDescriptor<io.ixraren.proto.CreateSessionRequest, io.ixraren.proto.CreateSessionResponse> getCreateSessionMethod;

  /**
   * Same pattern, unary: one CreateSessionRequest, one CreateSessionResponse.
   */
  public static io.grpc.MethodDescriptor<io.ixraren.proto.CreateSessionRequest, io.ixraren.proto.CreateSessionResponse> getCreateSessionMethod() {
    io.grpc.MethodDescriptor<io.ixraren.proto.CreateSessionRequest, io.ixraren.proto.CreateSessionResponse> getCreateSessionMethod;
    if ((getCreateSessionMethod = OxiaClientGrpc.getCreateSessionMethod) == null) {
      synchronized (OxiaClientGrpc.class) {
        if ((getCreateSessionMethod = OxiaClientGrpc.getCreateSessionMethod) == null) {
          OxiaClientGrpc.getCreateSessionMethod = getCreateSessionMethod =
              io.grpc.MethodDescriptor.<io.ixraren.proto.CreateSessionRequest, io.ixraren.proto.CreateSessionResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "CreateSession"))
              .setRequestMarshaller(CREATE_SESSION_REQUEST_MARSHALLER)
              .setResponseMarshaller(CREATE_SESSION_RESPONSE_MARSHALLER)
              .build();
        }
      }
    }
    return getCreateSessionMethod;
  }

  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.CreateSessionRequest> CREATE_SESSION_REQUEST_MARSHALLER = marshaller(io.ixraren.proto.CreateSessionRequest::new);
  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.CreateSessionResponse> CREATE_SESSION_RESPONSE_MARSHALLER = marshaller(io.ixraren.proto.CreateSessionResponse::new);

  private static volatile io.grpc.MethodDescriptor<io.ixraren.proto.SessionHeartbeat, io.ixraren.proto.KeepAliveResponse> getKeepAliveMethod;

  /**
   * Same pattern, unary; the request type is SessionHeartbeat rather than a type named after the
   * method, which is why its marshaller is SESSION_HEARTBEAT_MARSHALLER.
   */
  public static io.grpc.MethodDescriptor<io.ixraren.proto.SessionHeartbeat, io.ixraren.proto.KeepAliveResponse> getKeepAliveMethod() {
    io.grpc.MethodDescriptor<io.ixraren.proto.SessionHeartbeat, io.ixraren.proto.KeepAliveResponse> getKeepAliveMethod;
    if ((getKeepAliveMethod = OxiaClientGrpc.getKeepAliveMethod) == null) {
      synchronized (OxiaClientGrpc.class) {
        if ((getKeepAliveMethod = OxiaClientGrpc.getKeepAliveMethod) == null) {
          OxiaClientGrpc.getKeepAliveMethod = getKeepAliveMethod =
              io.grpc.MethodDescriptor.<io.ixraren.proto.SessionHeartbeat, io.ixraren.proto.KeepAliveResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "KeepAlive"))
              .setRequestMarshaller(SESSION_HEARTBEAT_MARSHALLER)
              .setResponseMarshaller(KEEP_ALIVE_RESPONSE_MARSHALLER)
              .build();
        }
      }
    }
    return getKeepAliveMethod;
  }

  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.SessionHeartbeat> SESSION_HEARTBEAT_MARSHALLER = marshaller(io.ixraren.proto.SessionHeartbeat::new);
  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.KeepAliveResponse> KEEP_ALIVE_RESPONSE_MARSHALLER = marshaller(io.ixraren.proto.KeepAliveResponse::new);

  private static volatile io.grpc.MethodDescriptor<io.ixraren.proto.CloseSessionRequest, io.ixraren.proto.CloseSessionResponse> getCloseSessionMethod;

  /**
   * Same pattern, unary: one CloseSessionRequest, one CloseSessionResponse.
   */
  public static io.grpc.MethodDescriptor<io.ixraren.proto.CloseSessionRequest, io.ixraren.proto.CloseSessionResponse> getCloseSessionMethod() {
    io.grpc.MethodDescriptor<io.ixraren.proto.CloseSessionRequest, io.ixraren.proto.CloseSessionResponse> getCloseSessionMethod;
    if ((getCloseSessionMethod = OxiaClientGrpc.getCloseSessionMethod) == null) {
      synchronized (OxiaClientGrpc.class) {
        if ((getCloseSessionMethod = OxiaClientGrpc.getCloseSessionMethod) == null) {
          OxiaClientGrpc.getCloseSessionMethod = getCloseSessionMethod =
              io.grpc.MethodDescriptor.<io.ixraren.proto.CloseSessionRequest, io.ixraren.proto.CloseSessionResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "CloseSession"))
              .setRequestMarshaller(CLOSE_SESSION_REQUEST_MARSHALLER)
              .setResponseMarshaller(CLOSE_SESSION_RESPONSE_MARSHALLER)
              .build();
        }
      }
    }
    return getCloseSessionMethod;
  }

  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.CloseSessionRequest> CLOSE_SESSION_REQUEST_MARSHALLER = marshaller(io.ixraren.proto.CloseSessionRequest::new);
  private static final io.grpc.MethodDescriptor.Marshaller<io.ixraren.proto.CloseSessionResponse> CLOSE_SESSION_RESPONSE_MARSHALLER = marshaller(io.ixraren.proto.CloseSessionResponse::new);

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static OxiaClientStub newStub(io.grpc.Channel channel) {
    // The factory lets AbstractStub create the first stub with default call options; the stub's
    // own build() is what later creates copies with changed options.
    io.grpc.stub.AbstractStub.StubFactory<OxiaClientStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<OxiaClientStub>() {
        @Override
        public OxiaClientStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new OxiaClientStub(channel, callOptions);
        }
      };
    // AbstractStub.newStub hands the channel to the factory above, which calls the private
    // constructor.
    return OxiaClientStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports all types of calls on the service
   */
  public static OxiaClientBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Same factory arrangement as newStub, producing the blocking variant instead.
    io.grpc.stub.AbstractStub.StubFactory<OxiaClientBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<OxiaClientBlockingStub>() {
        @Override
        public OxiaClientBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new OxiaClientBlockingStub(channel, callOptions);
        }
      };
    return OxiaClientBlockingStub.newStub(factory, channel);
  }

  /**
   * Server-side interface for the service OxiaClient
   */
  public interface AsyncService {

    /**
     * Obtain the current shard to server mapping from the server, streamed as it changes.
     */
    default void getShardAssignments(io.ixraren.proto.ShardAssignmentsRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.ShardAssignments> responseObserver) {
      // Default for any method a server does not override: it ignores the request and fails the
      // call with UNIMPLEMENTED for this method's descriptor. The "unary" helper also serves
      // server-streaming methods such as this one, since both take one request.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetShardAssignmentsMethod(), responseObserver);
    }

    /**
     * <pre>
     * Write operation
     * </pre>
     */
    default void write(io.ixraren.proto.WriteRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.WriteResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getWriteMethod(), responseObserver);
    }

    default io.grpc.stub.StreamObserver<io.ixraren.proto.WriteRequest> writeStream(
        io.grpc.stub.StreamObserver<io.ixraren.proto.WriteResponse> responseObserver) {
      // Streaming default: fails the call with UNIMPLEMENTED and returns an observer for the
      // client's requests, which the call needs because it has no single request argument.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getWriteStreamMethod(), responseObserver);
    }

    /**
     * <pre>
     * Read operations
     * </pre>
     */
    default void read(io.ixraren.proto.ReadRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.ReadResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getReadMethod(), responseObserver);
    }

    /**
     * <pre>
     * List the existing keys in the selected shards. Returns only the keys without values.
     * </pre>
     */
    default void list(io.ixraren.proto.ListRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.ListResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getListMethod(), responseObserver);
    }

    /**
     * <pre>
     * Scan the records in the selected shards for a particular key range. Returns all the values as well.
     * </pre>
     */
    default void rangeScan(io.ixraren.proto.RangeScanRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.RangeScanResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getRangeScanMethod(), responseObserver);
    }

    /**
     * <pre>
     * Get the database updates after a given offset
     * </pre>
     */
    default void getSequenceUpdates(io.ixraren.proto.GetSequenceUpdatesRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.GetSequenceUpdatesResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetSequenceUpdatesMethod(), responseObserver);
    }

    /**
     * <pre>
     * Stream of notifications
     * </pre>
     */
    default void getNotifications(io.ixraren.proto.NotificationsRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.NotificationBatch> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetNotificationsMethod(), responseObserver);
    }

    /**
     * <pre>
     * Establish a session with the server to maintain ephemeral records
     * </pre>
     */
    default void createSession(io.ixraren.proto.CreateSessionRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.CreateSessionResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getCreateSessionMethod(), responseObserver);
    }

    /**
     * <pre>
     * Keep alive a session.
     * </pre>
     */
    default void keepAlive(io.ixraren.proto.SessionHeartbeat request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.KeepAliveResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getKeepAliveMethod(), responseObserver);
    }

    /**
     * <pre>
     * Close a session in the server
     * </pre>
     */
    default void closeSession(io.ixraren.proto.CloseSessionRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.CloseSessionResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getCloseSessionMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service OxiaClient
   */
  public static abstract class OxiaClientImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * Final so that subclasses cannot alter the binding: every method is wired through the static
     * bindService, and any method a subclass leaves out answers with the AsyncService default.
     */
    @Override public final io.grpc.ServerServiceDefinition bindService() {
      return OxiaClientGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service OxiaClient
   */
  public static final class OxiaClientStub
      extends io.grpc.stub.AbstractStub<OxiaClientStub> {
    /**
     * Private so that instances come only from newStub() or from build() when AbstractStub derives
     * a copy.
     */
    private OxiaClientStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this from its with* methods (deadlines, interceptors and the like) to
     * produce a new stub on the same channel with the changed call options.
     */
    @Override
    protected OxiaClientStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new OxiaClientStub(channel, callOptions);
    }

    /**
     * Obtain the current shard to server mapping from the server, streamed as it changes.
     */
    public void getShardAssignments(io.ixraren.proto.ShardAssignmentsRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.ShardAssignments> responseObserver) {
      // Starts a new call on the channel, sends the single request, half-closes, and delivers each
      // streamed response and the final status to responseObserver; it returns without waiting for
      // any of them.
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getGetShardAssignmentsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Write operation
     * </pre>
     */
    public void write(io.ixraren.proto.WriteRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.WriteResponse> responseObserver) {
      // Unary async call: responseObserver receives either one response followed by completion, or
      // an error.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getWriteMethod(), getCallOptions()), request, responseObserver);
    }

    public io.grpc.stub.StreamObserver<io.ixraren.proto.WriteRequest> writeStream(
        io.grpc.stub.StreamObserver<io.ixraren.proto.WriteResponse> responseObserver) {
      // Returns the observer the caller writes WriteRequest messages into; the caller must finish
      // it with onCompleted or onError, while responses arrive on responseObserver at the same
      // time.
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getWriteStreamMethod(), getCallOptions()), responseObserver);
    }

    /**
     * <pre>
     * Read operations
     * </pre>
     */
    public void read(io.ixraren.proto.ReadRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.ReadResponse> responseObserver) {
      // Async server-streaming call, the same as getShardAssignments but with Read messages.
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getReadMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * List the existing keys in the selected shards. Returns only the keys without values.
     * </pre>
     */
    public void list(io.ixraren.proto.ListRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.ListResponse> responseObserver) {
      // Async server-streaming call for List messages; every response goes to responseObserver.
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getListMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Scan the records in the selected shards for a particular key range. Returns all the values as well.
     * </pre>
     */
    public void rangeScan(io.ixraren.proto.RangeScanRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.RangeScanResponse> responseObserver) {
      // Async server-streaming call for RangeScan messages; every response goes to
      // responseObserver.
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getRangeScanMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Get the database updates after a given offset
     * </pre>
     */
    public void getSequenceUpdates(io.ixraren.proto.GetSequenceUpdatesRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.GetSequenceUpdatesResponse> responseObserver) {
      // Async server-streaming call for GetSequenceUpdates messages; every response goes to
      // responseObserver.
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getGetSequenceUpdatesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Stream of notifications
     * </pre>
     */
    public void getNotifications(io.ixraren.proto.NotificationsRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.NotificationBatch> responseObserver) {
      // Async server-streaming call whose streamed items are NotificationBatch messages.
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getGetNotificationsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Establish a session with the server to maintain ephemeral records
     * </pre>
     */
    public void createSession(io.ixraren.proto.CreateSessionRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.CreateSessionResponse> responseObserver) {
      // Async unary call; the single response or an error goes to responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCreateSessionMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Keep alive a session.
     * </pre>
     */
    public void keepAlive(io.ixraren.proto.SessionHeartbeat request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.KeepAliveResponse> responseObserver) {
      // Async unary call that sends a SessionHeartbeat and receives one KeepAliveResponse.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getKeepAliveMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Close a session in the server
     * </pre>
     */
    public void closeSession(io.ixraren.proto.CloseSessionRequest request,
        io.grpc.stub.StreamObserver<io.ixraren.proto.CloseSessionResponse> responseObserver) {
      // Async unary call; the single response or an error goes to responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCloseSessionMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service OxiaClient
   */
  public static final class OxiaClientBlockingStub
      extends io.grpc.stub.AbstractStub<OxiaClientBlockingStub> {
    /**
     * Private for the same reason as the async stub: created only by newBlockingStub() or build().
     */
    private OxiaClientBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Used by AbstractStub to create copies with changed call options, keeping the blocking
     * variant.
     */
    @Override
    protected OxiaClientBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new OxiaClientBlockingStub(channel, callOptions);
    }

    /**
     * Obtain the current shard to server mapping from the server, streamed as it changes.
     */
    public java.util.Iterator<io.ixraren.proto.ShardAssignments> getShardAssignments(
        io.ixraren.proto.ShardAssignmentsRequest request) {
      // Returns an iterator whose hasNext() and next() block until the next response arrives or
      // the stream ends; a failed call surfaces as an exception from the iterator. The blocking
      // stub has no writeStream method, since a bidirectional stream cannot be driven through a
      // single blocking call.
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getGetShardAssignmentsMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Write operation
     * </pre>
     */
    public io.ixraren.proto.WriteResponse write(io.ixraren.proto.WriteRequest request) {
      // Blocks the calling thread until the single response arrives and returns it; a failed call
      // throws instead of returning.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getWriteMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Read operations
     * </pre>
     */
    public java.util.Iterator<io.ixraren.proto.ReadResponse> read(
        io.ixraren.proto.ReadRequest request) {
      // Blocking server-streaming call; the returned iterator yields ReadResponse messages as they
      // arrive.
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getReadMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * List the existing keys in the selected shards. Returns only the keys without values.
     * </pre>
     */
    public java.util.Iterator<io.ixraren.proto.ListResponse> list(
        io.ixraren.proto.ListRequest request) {
      // Blocking server-streaming call; the returned iterator yields ListResponse messages as they
      // arrive.
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getListMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Scan the records in the selected shards for a particular key range. Returns all the values as well.
     * </pre>
     */
    public java.util.Iterator<io.ixraren.proto.RangeScanResponse> rangeScan(
        io.ixraren.proto.RangeScanRequest request) {
      // Blocking server-streaming call; the returned iterator yields RangeScanResponse messages as
      // they arrive.
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getRangeScanMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Get the database updates after a given offset
     * </pre>
     */
    public java.util.Iterator<io.ixraren.proto.GetSequenceUpdatesResponse> getSequenceUpdates(
        io.ixraren.proto.GetSequenceUpdatesRequest request) {
      // Blocking server-streaming call; the returned iterator yields GetSequenceUpdatesResponse
      // messages as they arrive.
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getGetSequenceUpdatesMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Stream of notifications
     * </pre>
     */
    public java.util.Iterator<io.ixraren.proto.NotificationBatch> getNotifications(
        io.ixraren.proto.NotificationsRequest request) {
      // Blocking server-streaming call; the returned iterator yields NotificationBatch messages as
      // they arrive.
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getGetNotificationsMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Establish a session with the server to maintain ephemeral records
     * </pre>
     */
    public io.ixraren.proto.CreateSessionResponse createSession(
        io.ixraren.proto.CreateSessionRequest request) {
      // Blocks until the single CreateSessionResponse arrives and returns it.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCreateSessionMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Keep alive a session.
     * </pre>
     */
    public io.ixraren.proto.KeepAliveResponse keepAlive(
        io.ixraren.proto.SessionHeartbeat request) {
      // Blocks until the single KeepAliveResponse arrives and returns it.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getKeepAliveMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Close a session in the server
     * </pre>
     */
    public io.ixraren.proto.CloseSessionResponse closeSession(
        io.ixraren.proto.CloseSessionRequest request) {
      // Blocks until the single CloseSessionResponse arrives and returns it.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCloseSessionMethod(), getCallOptions(), request);
    }
  }

  /**
   * Switch keys for MethodHandlers: each id must be unique, and the id given to a handler in
   * bindService must be the one its invoke() switch maps to the same method, or the call reaches
   * the wrong service method or hits the AssertionError.
   */
  private static final int METHODID_GET_SHARD_ASSIGNMENTS = 0;
  private static final int METHODID_WRITE = 1;
  /**
   * The only streaming id, handled by the streaming invoke() rather than the request-taking one.
   */
  private static final int METHODID_WRITE_STREAM = 2;
  private static final int METHODID_READ = 3;
  private static final int METHODID_LIST = 4;
  private static final int METHODID_RANGE_SCAN = 5;
  private static final int METHODID_GET_SEQUENCE_UPDATES = 6;
  private static final int METHODID_GET_NOTIFICATIONS = 7;
  private static final int METHODID_CREATE_SESSION = 8;
  private static final int METHODID_KEEP_ALIVE = 9;
  private static final int METHODID_CLOSE_SESSION = 10;

  /**
   * Implements all four ServerCalls handler interfaces so that one class serves every call type;
   * the ServerCalls adapter chosen in bindService decides which invoke() gRPC calls, and methodId
   * decides which service method runs.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The implementation every call is forwarded to; one MethodHandlers is created per method, all
     * sharing this instance.
     */
    private final AsyncService serviceImpl;
    private final int methodId;

    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Serves the unary and server-streaming calls: the adapters in bindService already fixed the
     * message types, so the unchecked casts match. Any other id, such as METHODID_WRITE_STREAM
     * (2), reaching this switch throws AssertionError.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_GET_SHARD_ASSIGNMENTS:
          serviceImpl.getShardAssignments((io.ixraren.proto.ShardAssignmentsRequest) request,
              (io.grpc.stub.StreamObserver<io.ixraren.proto.ShardAssignments>) responseObserver);
          break;
        case METHODID_WRITE:
          serviceImpl.write((io.ixraren.proto.WriteRequest) request,
              (io.grpc.stub.StreamObserver<io.ixraren.proto.WriteResponse>) responseObserver);
          break;
        case METHODID_READ:
          serviceImpl.read((io.ixraren.proto.ReadRequest) request,
              (io.grpc.stub.StreamObserver<io.ixraren.proto.ReadResponse>) responseObserver);
          break;
        case METHODID_LIST:
          serviceImpl.list((io.ixraren.proto.ListRequest) request,
              (io.grpc.stub.StreamObserver<io.ixraren.proto.ListResponse>) responseObserver);
          break;
        case METHODID_RANGE_SCAN:
          serviceImpl.rangeScan((io.ixraren.proto.RangeScanRequest) request,
              (io.grpc.stub.StreamObserver<io.ixraren.proto.RangeScanResponse>) responseObserver);
          break;
        case METHODID_GET_SEQUENCE_UPDATES:
          serviceImpl.getSequenceUpdates((io.ixraren.proto.GetSequenceUpdatesRequest) request,
              (io.grpc.stub.StreamObserver<io.ixraren.proto.GetSequenceUpdatesResponse>) responseObserver);
          break;
        case METHODID_GET_NOTIFICATIONS:
          serviceImpl.getNotifications((io.ixraren.proto.NotificationsRequest) request,
              (io.grpc.stub.StreamObserver<io.ixraren.proto.NotificationBatch>) responseObserver);
          break;
        case METHODID_CREATE_SESSION:
          serviceImpl.createSession((io.ixraren.proto.CreateSessionRequest) request,
              (io.grpc.stub.StreamObserver<io.ixraren.proto.CreateSessionResponse>) responseObserver);
          break;
        case METHODID_KEEP_ALIVE:
          serviceImpl.keepAlive((io.ixraren.proto.SessionHeartbeat) request,
              (io.grpc.stub.StreamObserver<io.ixraren.proto.KeepAliveResponse>) responseObserver);
          break;
        case METHODID_CLOSE_SESSION:
          serviceImpl.closeSession((io.ixraren.proto.CloseSessionRequest) request,
              (io.grpc.stub.StreamObserver<io.ixraren.proto.CloseSessionResponse>) responseObserver);
          break;
        // Reached only if a handler was built with an id this switch does not list, which
        // bindService never does for the unary and server-streaming adapters.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Serves streaming calls, where gRPC passes no request and instead receives the observer for
     * incoming requests; only METHODID_WRITE_STREAM is mapped, so any other id throws
     * AssertionError.
     */
    @Override
    @SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_WRITE_STREAM:
          // The cast back to StreamObserver<Req> is unchecked but matches, since this handler was
          // created with WriteRequest as Req.
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.writeStream(
              (io.grpc.stub.StreamObserver<io.ixraren.proto.WriteResponse>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Cached service descriptor, built once by getServiceDescriptor() and published through the
   * volatile write.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Same double-checked lazy initialization as the method getters, using result as the single read
   * of the volatile field; the descriptor lists all eleven method descriptors under SERVICE_NAME.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (OxiaClientGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Calling the method getters here also forces each method descriptor to be built, and
          // re-entering the class lock from the same thread is allowed, so the nested synchronized
          // blocks do not deadlock.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getGetShardAssignmentsMethod())
              .addMethod(getWriteMethod())
              .addMethod(getWriteStreamMethod())
              .addMethod(getReadMethod())
              .addMethod(getListMethod())
              .addMethod(getRangeScanMethod())
              .addMethod(getGetSequenceUpdatesMethod())
              .addMethod(getGetNotificationsMethod())
              .addMethod(getCreateSessionMethod())
              .addMethod(getKeepAliveMethod())
              .addMethod(getCloseSessionMethod())
              .build();
        }
      }
    }
    // Returns the cached or newly built descriptor through the local, never re-reading the
    // volatile field.
    return result;
  }

  /**
   * Builds the server definition by pairing each method descriptor with a ServerCalls adapter of
   * the matching call type (server-streaming, unary or bidi) and a MethodHandlers carrying that
   * method's id. Adding a method means a descriptor, an id, a switch case in MethodHandlers and an
   * entry both here and in getServiceDescriptor().
   */
  public static io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    // The definition is built on the cached service descriptor, so the methods added below must be
    // those listed there, each under SERVICE_NAME.
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getGetShardAssignmentsMethod(),
          io.grpc.stub.ServerCalls.asyncServerStreamingCall(
            new MethodHandlers<
              io.ixraren.proto.ShardAssignmentsRequest,
              io.ixraren.proto.ShardAssignments>(
                service, METHODID_GET_SHARD_ASSIGNMENTS)))
        .addMethod(
          getWriteMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              io.ixraren.proto.WriteRequest,
              io.ixraren.proto.WriteResponse>(
                service, METHODID_WRITE)))
        .addMethod(
          getWriteStreamMethod(),
          io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
            new MethodHandlers<
              io.ixraren.proto.WriteRequest,
              io.ixraren.proto.WriteResponse>(
                service, METHODID_WRITE_STREAM)))
        .addMethod(
          getReadMethod(),
          io.grpc.stub.ServerCalls.asyncServerStreamingCall(
            new MethodHandlers<
              io.ixraren.proto.ReadRequest,
              io.ixraren.proto.ReadResponse>(
                service, METHODID_READ)))
        .addMethod(
          getListMethod(),
          io.grpc.stub.ServerCalls.asyncServerStreamingCall(
            new MethodHandlers<
              io.ixraren.proto.ListRequest,
              io.ixraren.proto.ListResponse>(
                service, METHODID_LIST)))
        .addMethod(
          getRangeScanMethod(),
          io.grpc.stub.ServerCalls.asyncServerStreamingCall(
            new MethodHandlers<
              io.ixraren.proto.RangeScanRequest,
              io.ixraren.proto.RangeScanResponse>(
                service, METHODID_RANGE_SCAN)))
        .addMethod(
          getGetSequenceUpdatesMethod(),
          io.grpc.stub.ServerCalls.asyncServerStreamingCall(
            new MethodHandlers<
              io.ixraren.proto.GetSequenceUpdatesRequest,
              io.ixraren.proto.GetSequenceUpdatesResponse>(
                service, METHODID_GET_SEQUENCE_UPDATES)))
        .addMethod(
          getGetNotificationsMethod(),
          io.grpc.stub.ServerCalls.asyncServerStreamingCall(
            new MethodHandlers<
              io.ixraren.proto.NotificationsRequest,
              io.ixraren.proto.NotificationBatch>(
                service, METHODID_GET_NOTIFICATIONS)))
        .addMethod(
          getCreateSessionMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              io.ixraren.proto.CreateSessionRequest,
              io.ixraren.proto.CreateSessionResponse>(
                service, METHODID_CREATE_SESSION)))
        .addMethod(
          getKeepAliveMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              io.ixraren.proto.SessionHeartbeat,
              io.ixraren.proto.KeepAliveResponse>(
                service, METHODID_KEEP_ALIVE)))
        .addMethod(
          getCloseSessionMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              io.ixraren.proto.CloseSessionRequest,
              io.ixraren.proto.CloseSessionResponse>(
                service, METHODID_CLOSE_SESSION)))
        .build();
  }
}
