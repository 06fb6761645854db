package app.rtm.echo;

import o0O0Oo0O.OooO0OO_2;
import o0O0Oo0O.o00000_2;

import o0O0OoO0.o0O0O00_2;

import oo0OOoo.OooO00o_2;
import oo0OOoo.OooOO0O_2;
import oo0OOoo.OooO_2;

public abstract class RtmEchoServiceGrpc {

    /**
     * volatile, so a fully built descriptor is visible to threads that skip the lock.
     */
    private static volatile o00000_2 echoMethodDescriptor;

    public static o00000_2 getEchoMethodDescriptor() {
        o00000_2 method = echoMethodDescriptor;
        // Double-checked locking: the lock is taken only while the descriptor is null. The second
        // check makes sure it is built only once even if several threads race here.
        if ((method = echoMethodDescriptor) == null) {
            synchronized (RtmEchoServiceGrpc.class) {
                if ((method = echoMethodDescriptor) == null) {
                    // Declared as BIDI_STREAMING under the service and method names below, with
                    // RtmEcho used for both request and response.
                    echoMethodDescriptor = method = o00000_2.<RtmEcho, RtmEcho>OooO0oO()
                            .OooO0o(o00000_2.OooO0o_2.BIDI_STREAMING)
                            .OooO0O0(o00000_2.OooO0O0(
                                    "com.acme.rtm.echo.lib.RtmEchoService", "echo"))
                            .OooO0o0(true)
                            .OooO0OO(o0O0O00_2.OooO0O0(
                                    RtmEcho.getDefaultInstance()))
                            .OooO0Oo(o0O0O00_2.OooO0O0(
                                    RtmEcho.getDefaultInstance()))

                            .OooO00o();
                }
            }
        }
        return method;
    }


    /**
     * Creates a new stub for the service on the given channel.
     */
    public static RtmEchoStub newStub(OooO0OO_2 channel) {
        return (RtmEchoStub) OooO00o_2.OooO0o0(new oo0OOoo.OooO0O0_2.OooO00o_2() {
            @Override
            public RtmEchoStub OooO00o(OooO0OO_2 channel, io.grpc.OooO0O0_2 callOptions) {
                return new RtmEchoStub(channel, callOptions);
            }
        }, channel);
    }

    public static final class RtmEchoStub extends OooO00o_2 {

        private RtmEchoStub(OooO0OO_2 channel, io.grpc.OooO0O0_2 callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected RtmEchoStub OooO00o(OooO0OO_2 channel, io.grpc.OooO0O0_2 callOptions) {
            return new RtmEchoStub(channel, callOptions);
        }

        public OooOO0O_2 echo(OooOO0O_2 observer) {
            // Uses the shared method descriptor, which is built on the first call.
            return OooO_2.OooO00o(
                    OooO0OO().OooO0oo(RtmEchoServiceGrpc.getEchoMethodDescriptor(), OooO0O0()), observer);
        }
    }
}
