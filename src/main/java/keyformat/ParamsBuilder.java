/*
 * Builder for Params that starts from Params' shared default instance; the int constructor ignores
 * its argument and only delegates to the private one.
 */
package keyformat;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;

public final class ParamsBuilder extends GeneratedMessageLite.Builder<Params, ParamsBuilder> implements MessageLiteOrBuilder {
    private ParamsBuilder() {
        super(Params.DEFAULT_INSTANCE);
    }

    ParamsBuilder(int i) {
        this();
    }
}
