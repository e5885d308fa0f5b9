/*
 * Builder for OtherMessage that starts from OtherMessage's shared default instance; the int
 * constructor ignores its argument and only delegates to the private one.
 */
package keyformat;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;

public final class OtherMessageBuilder extends GeneratedMessageLite.Builder<OtherMessage, OtherMessageBuilder> implements MessageLiteOrBuilder {
    private OtherMessageBuilder() {
        super(OtherMessage.DEFAULT_INSTANCE);
    }

    OtherMessageBuilder(int i) {
        this();
    }
}
