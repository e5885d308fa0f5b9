/*
 * Builder for EmptyProto that starts from EmptyProto's shared default instance; the int
 * constructor ignores its argument and only delegates to the private one.
 */
package keyformat;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;

public final class EmptyProtoBuilder extends GeneratedMessageLite.Builder<EmptyProto, EmptyProtoBuilder> implements MessageLiteOrBuilder {
    private EmptyProtoBuilder() {
        super(EmptyProto.DEFAULT_INSTANCE);
    }

    EmptyProtoBuilder(int i) {
        this();
    }
}
