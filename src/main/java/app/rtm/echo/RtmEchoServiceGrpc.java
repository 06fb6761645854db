/*
 * Client side of a bidirectional-streaming gRPC call whose requests and responses are both RtmEcho
 * messages. getEchoMethodDescriptor lazily creates and caches the method descriptor. newStub
 * builds an asynchronous stub on a Channel, and the stub's echo method starts a call using that
 * descriptor and the stub's call options.
 */
package app.rtm.echo;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;

import io.grpc.protobuf.ProtoUtils;

import io.grpc.stub.AbstractAsyncStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.StreamObserver;

public abstract class RtmEchoServiceGrpc {

    /**
     * Null until first requested; volatile so the double-checked lookup sees a fully built
     * descriptor.
     */
    private static volatile MethodDescriptor<RtmEcho, RtmEcho> echoMethodDescriptor;

    public static MethodDescriptor<RtmEcho, RtmEcho> getEchoMethodDescriptor() {
        MethodDescriptor<RtmEcho, RtmEcho> method = echoMethodDescriptor;
        // Fast path without locking; the check repeats inside the lock so only one thread builds
        // the descriptor.
        if ((method = echoMethodDescriptor) == null) {
            synchronized (RtmEchoServiceGrpc.class) {
                if ((method = echoMethodDescriptor) == null) {
                    // Both marshallers serialize and parse through RtmEcho's default instance and
                    // its parser.
                    echoMethodDescriptor = method = MethodDescriptor.<RtmEcho, RtmEcho>newBuilder()
                            .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                    "com.acme.rtm.echo.lib.RtmEchoService", "echo"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoUtils.marshaller(
                                    RtmEcho.getDefaultInstance()))
                            .setResponseMarshaller(ProtoUtils.marshaller(
                                    RtmEcho.getDefaultInstance()))

                            .build();
                }
            }
        }
        return method;
    }


    /**
     * Creates a new stub for the service on the given channel.
     */
    public static RtmEchoStub newStub(Channel channel) {
        // The factory lets the stub base class make copies with new call options through the same
        // constructor.
        return AbstractAsyncStub.newStub(new AbstractStub.StubFactory<RtmEchoStub>() {
            @Override
            public RtmEchoStub newStub(Channel channel, CallOptions callOptions) {
                return new RtmEchoStub(channel, callOptions);
            }
        }, channel);
    }

    public static final class RtmEchoStub extends AbstractAsyncStub<RtmEchoStub> {

        private RtmEchoStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected RtmEchoStub build(Channel channel, CallOptions callOptions) {
            // Called by the base class when call options change, returning a new stub on the same
            // channel.
            return new RtmEchoStub(channel, callOptions);
        }

        public StreamObserver<RtmEcho> echo(StreamObserver<RtmEcho> observer) {
            // Returns the observer used to send requests; responses, errors and completion arrive
            // on the given observer, and each call opens a new stream.
            return ClientCalls.asyncBidiStreamingCall(
                    getChannel().newCall(RtmEchoServiceGrpc.getEchoMethodDescriptor(), getCallOptions()), observer);
        }
    }
}
