/*
 * Builder for ChildMessage that starts from ChildMessage's shared default instance; the int
 * constructor ignores its argument and only delegates to the private one.
 */
package keyformat;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;

public final class ChildMessageBuilder extends GeneratedMessageLite.Builder<ChildMessage, ChildMessageBuilder> implements MessageLiteOrBuilder {
    private ChildMessageBuilder() {
        super(ChildMessage.DEFAULT_INSTANCE);
    }

    ChildMessageBuilder(int i) {
        this();
    }
}
