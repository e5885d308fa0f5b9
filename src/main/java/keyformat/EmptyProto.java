/*
 * Message type with no declared fields, wired into the protobuf-lite runtime. One default instance
 * is created and registered with the runtime when the class loads, and parseFrom hands the bytes
 * to the runtime to parse against that instance. The runtime then calls h to get new instances,
 * builders, message metadata and a parser that is created lazily on first request.
 */
package keyformat;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.Parser;
import com.google.crypto.tink.shaded.protobuf.f0_2;

public final class EmptyProto extends GeneratedMessageLite<EmptyProto, EmptyProtoBuilder> {
    static final EmptyProto DEFAULT_INSTANCE = new EmptyProto();
    /**
     * Volatile so that the double-checked creation in h hands other threads a fully constructed
     * parser.
     */
    private static volatile Parser<EmptyProto> PARSER;

    public static EmptyProto parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (EmptyProto) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    static {
        // Runs at class load, so the runtime can look up this type's default by class before any
        // parse or builder request.
        GeneratedMessageLite.registerDefaultInstance(EmptyProto.class, DEFAULT_INSTANCE);
    }

    // Dispatches the protobuf-lite runtime operations for this message.
    @Override
    protected final Object h(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EmptyProto();
            case NEW_BUILDER:
                return new EmptyProtoBuilder(0);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\0", null);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<EmptyProto> parser = PARSER;
                if (parser == null) {
                    // The second read under the class lock means at most one parser is created and
                    // stored when several threads race on the first request.
                    synchronized (EmptyProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new f0_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports 1, so the runtime treats every instance as initialized, and the
                // set case below has nothing to record.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
