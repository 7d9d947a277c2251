/*
 * Checks the gRPC marshaller of the write method in three ways. A request streamed out and parsed
 * back is a new but equal object. A request parsed from a Netty stream stays correct after its
 * buffer is wiped. A length-limited Netty stream is parsed only up to that length.
 */
package io.ixraren.proto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import io.grpc.MethodDescriptor;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.Unpooled;

import java.io.InputStream;

import org.junit.jupiter.api.Test;

class MarshallerTest {
    private final MethodDescriptor<WriteRequest, WriteResponse> method = OxiaClientGrpc.getWriteMethod();

    @Test
    void parsesFromAnyStreamAndFromANettyStream() throws Exception {
        WriteRequest request = new WriteRequest().setShard(2);
        MessagesTest.fullPut(request.addPut());
        request.addDelete().setKey("gone");

        InputStream stream = method.streamRequest(request);
        assertEquals(request.getSerializedSize(), stream.available());
        WriteRequest fromStream = method.parseRequest(stream);
        assertNotSame(request, fromStream);
        assertEquals(request, fromStream);

        // A direct buffer has no backing array, so writeTo takes its scratch-array path.
        ByteBuf buf = Unpooled.directBuffer();
        request.writeTo(buf);
        WriteRequest direct = method.parseRequest(new ByteBufInputStream(buf));
        // The message was materialized: it no longer needs the buffer.
        buf.setZero(0, buf.capacity());
        assertEquals(request, direct);
        assertEquals("key-1", direct.getPutAt(0).getKey());
    }

    @Test
    void nettyStreamParsesOnlyItsOwnLength() {
        WriteRequest first = new WriteRequest().setShard(1);
        first.addPut().setKey("abcd");
        WriteRequest second = new WriteRequest().setShard(2);
        second.addPut().setKey("efgh");
        ByteBuf buf = Unpooled.buffer();
        // The two requests differ only in shard 1 versus 2 and in same-length keys, so each takes
        // 10 bytes and they sit back to back.
        assertEquals(10, first.writeTo(buf));
        assertEquals(10, second.writeTo(buf));

        // The stream is limited to the first 10 bytes; parsing must stop there and not merge in
        // the second request.
        WriteRequest parsed = method.parseRequest(new ByteBufInputStream(buf, 10));
        assertEquals(first, parsed);
    }
}
