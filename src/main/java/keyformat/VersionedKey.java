/*
 * Message carrying an integer version, raw key bytes and a nested FragmentViewFinder, with field
 * numbers 1, 2 and 3. Its default instance is registered when the class loads; parseFrom parses
 * against that instance, and newBuilder asks the runtime for a builder, which the runtime gets
 * from the NEW_BUILDER case in h. The package-private static helpers write fields directly on the
 * instance they are given, so in-package code can change a message without a builder.
 */
package keyformat;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.Parser;
import com.google.crypto.tink.shaded.protobuf.f0_2;

public final class VersionedKey extends GeneratedMessageLite<VersionedKey, VersionedKeyBuilder> {
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    public static final int VERSION_FIELD_NUMBER = 1;
    static final VersionedKey DEFAULT_INSTANCE = new VersionedKey();
    private static volatile Parser<VersionedKey> PARSER;
    private int version_;
    /**
     * Starts as the empty ByteString instead of null, so getKeyValue on an instance whose key
     * bytes were never set returns an empty value.
     */
    private ByteString keyValue_ = ByteString.EMPTY;
    /**
     * Stays null until set; getParams substitutes FragmentViewFinder's default instance.
     */
    private FragmentViewFinder params_;

    private VersionedKey() {
    }

    public static VersionedKey parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (VersionedKey) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(VersionedKey.class, DEFAULT_INSTANCE);
    }

    static void clearVersion(VersionedKey message) {
        // Resets the field to 0, the same value a fresh instance starts with.
        message.version_ = 0;
    }

    static void setKeyValue(VersionedKey message, ByteString keyValue_) {
        // getClass() serves only as a null check here: a null message throws NullPointerException
        // before the field is written.
        message.getClass();
        message.keyValue_ = keyValue_;
    }

    static void setParams(VersionedKey message, FragmentViewFinder params_) {
        message.getClass();
        // The parameter is null-checked the same way, so a null params_ throws before anything is
        // stored.
        params_.getClass();
        message.params_ = params_;
    }

    public static VersionedKeyBuilder newBuilder() {
        // The runtime's createBuilder requests NEW_BUILDER from h, so each call returns a new
        // VersionedKeyBuilder.
        return (VersionedKeyBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    // Dispatches the protobuf-lite runtime operations for this message.
    @Override
    protected final Object h(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionedKey();
            case NEW_BUILDER:
                return new VersionedKeyBuilder(0);
            case BUILD_MESSAGE_INFO:
                // The names must match the fields declared above, because the runtime finds them
                // by name. They are listed in field-number order: version_ is 1, keyValue_ is 2
                // and params_ is 3.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_", "params_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<VersionedKey> parser = PARSER;
                if (parser == null) {
                    // The second read under the class lock ensures only one parser is created and
                    // stored when threads race on the first request.
                    synchronized (VersionedKey.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new f0_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always 1, so every instance counts as initialized, and the set case has nothing
                // to store.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final ByteString getKeyValue() {
        return this.keyValue_;
    }

    public final FragmentViewFinder getParams() {
        FragmentViewFinder fragmentViewFinder = this.params_;
        // A null field means params were never set, so the shared default is returned and callers
        // never see null.
        return fragmentViewFinder == null ? FragmentViewFinder.getDefaultInstance() : fragmentViewFinder;
    }

    public final int getVersion() {
        return this.version_;
    }
}
