/*
 * Message holding a nested Params and an integer key size, with field numbers 1 and 2. As with the
 * other messages here, a default instance is registered when the class loads, parseFrom parses the
 * bytes against it, and the runtime reaches the message through h for instances, builders,
 * metadata and a lazily created parser. The getters never return null: a missing Params is
 * replaced by its default instance.
 */
package keyformat;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.Parser;
import com.google.crypto.tink.shaded.protobuf.f0_2;

public final class KeyFormat extends GeneratedMessageLite<KeyFormat, KeyFormatBuilder> {
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 1;
    static final KeyFormat DEFAULT_INSTANCE = new KeyFormat();
    private static volatile Parser<KeyFormat> PARSER;
    /**
     * Holds 0 until the field is parsed or otherwise set.
     */
    private int keySize_;
    /**
     * Stays null when the field is absent; getParams hides this from callers.
     */
    private Params params_;

    public static KeyFormat parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (KeyFormat) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(KeyFormat.class, DEFAULT_INSTANCE);
    }

    // Dispatches the protobuf-lite runtime operations for this message.
    @Override
    protected final Object h(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new KeyFormat();
            case NEW_BUILDER:
                return new KeyFormatBuilder(0);
            case BUILD_MESSAGE_INFO:
                // These names must match the field declarations above, because the runtime finds
                // the fields by name. They are listed in field-number order: params_ is 1 and
                // keySize_ is 2.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"params_", "keySize_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<KeyFormat> parser = PARSER;
                if (parser == null) {
                    // The second read under the lock ensures only one parser is stored even if
                    // threads race on the first request.
                    synchronized (KeyFormat.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new f0_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always 1, so every instance counts as initialized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    public final Params getParams() {
        Params params2 = this.params_;
        // A null field means the field was never set, so the shared Params default is returned in
        // its place.
        return params2 == null ? Params.getDefaultInstance() : params2;
    }
}
