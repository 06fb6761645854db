/*
 * Gives a client an asynchronous stub for one bidirectional streaming call whose requests and
 * responses are both RecordMessage. The call's method descriptor is built lazily on first use and
 * cached in a shared static field that every Stub reads. newStub creates the first Stub, and the
 * private build method makes copies when call options change.
 */
package app.auth;

import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.CallOptions;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.AbstractAsyncStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.StreamObserver;

public abstract class RtmServiceGrpc {
    /**
     * Volatile so that a descriptor written inside the lock is seen fully built by threads that
     * read it without locking.
     */
    private static volatile MethodDescriptor<RecordMessage, RecordMessage> serviceMethod;

    public static final class Stub extends AbstractAsyncStub<Stub> {
        private Stub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected Stub build(Channel channel, CallOptions callOptions) {
            return new Stub(channel, callOptions);
        }

        // Opens the bidirectional stream; the returned observer sends outgoing messages
        public StreamObserver<RecordMessage> sendMessage(StreamObserver<RecordMessage> responseObserver) {
            return ClientCalls.asyncBidiStreamingCall(getChannel().newCall(RtmServiceGrpc.getSendMessageMethod(), getCallOptions()), responseObserver);
        }
    }

    public static MethodDescriptor<RecordMessage, RecordMessage> getSendMessageMethod() {
        // Double-checked locking: the unlocked read serves the common case, and the second read
        // under the lock stops two threads that both saw null from each building a descriptor.
        MethodDescriptor<RecordMessage, RecordMessage> method = serviceMethod;
        if (method == null) {
            synchronized (RtmServiceGrpc.class) {
                method = serviceMethod;
                if (method == null) {
                    // One marshaller, based on RecordMessage's default instance, serves both
                    // directions, so both sides of the stream carry that message type.
                    method = MethodDescriptor.<RecordMessage, RecordMessage>newBuilder().setType(MethodDescriptor.MethodType.BIDI_STREAMING).setFullMethodName(MethodDescriptor.generateFullMethodName("com.mamu.rtm.grpc.lib.RtmService", "sendMessage")).setSampledToLocalTracing(true).setRequestMarshaller(ProtoUtils.marshaller(RecordMessage.getDefaultInstance())).setResponseMarshaller(ProtoUtils.marshaller(RecordMessage.getDefaultInstance())).build();
                    serviceMethod = method;
                }
            }
        }
        return method;
    }

    public static Stub newStub(Channel channel) {
        return AbstractAsyncStub.newStub(new AbstractStub.StubFactory<Stub>() {
            @Override
            public Stub newStub(Channel channel, CallOptions callOptions) {
                return new Stub(channel, callOptions);
            }
        }, channel);
    }
}
