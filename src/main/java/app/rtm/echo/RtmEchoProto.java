/*
 * Builds, once at class load, the protobuf descriptors that RtmEcho uses for type information and
 * reflection. The static block parses embedded serialized descriptor data into a FileDescriptor,
 * takes its first message type, and wraps that type in a field accessor table shared by the
 * message and its Builder.
 */
package app.rtm.echo;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

public abstract class RtmEchoProto {

    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return fileDescriptor;
    }

    /**
     * Set by the assigner callback while the static block runs, before getDescriptor is first
     * called.
     */
    private static com.google.protobuf.Descriptors.FileDescriptor fileDescriptor;

    static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;
    static final Descriptors.Descriptor rtmEchoDescriptor;

    static {
        String[] descriptorData = new String[]{
                "\n\024RtmEchoService.proto\022\025com.acme.rtm.ec" +
                        "ho.lib\"E\n\007RtmEcho\022\n\n\002sn\030\001 \001(\t\022\n\n\002ts\030\002 \001(" +
                        "\003\022\n\n\002rx\030\003 \001(\003\022\n\n\002di\030\004 \001(\t\022\n\n\002ui\030\005 \001(\t2^" +
                        "\n\016RtmEchoService\022L\n\004echo\022\036.com.acme.rtm." +
                        "echo.lib.RtmEcho\032\036.com.acme.rtm.echo.lib" +
                        ".RtmEcho\"\000(\0010\001B\031\n\025com.acme.rtm.echo.libP" +
                        "\001b\006proto3"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        fileDescriptor = root;
                        return null;
                    }
                };
        // The empty array means the descriptor depends on no other files; the assigner runs during
        // this call, so fileDescriptor is set before the lookup that follows.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                }, assigner);
        rtmEchoDescriptor =
                getDescriptor().getMessageTypes().get(0);
        // These camel-case names become accessor names such as getSn for reflection, one per field
        // in field-number order.
        fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                rtmEchoDescriptor,
                new String[]{"Sn", "Ts", "Rx", "Di", "Ui",});
    }


}
